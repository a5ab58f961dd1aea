/*
 * Shows the About screen. The layout comes from initResId, and initViews sets the toolbar title
 * and fills the version row from AppUtils.getAppVersionName. onClick routes taps: the back button
 * finishes the activity, while the agreement and policy rows append a document path to the base
 * address from HttpConstants.getH5Url and open it in WebActivity through goActionWeb, with a title
 * resource.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.http.HttpConstants;
import com.garsatix.on.utils.AppUtils;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int initResId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        TextView tvTitle =  findViewById(R.id.toolbar_title);
        tvTitle.setText(getString(R.string.setup_about));
        TextView textView =  findViewById(R.id.tv_about_version);
        textView.setText(AppUtils.getAppVersionName(mContext));
        findViewById(R.id.ll_about_version).setOnClickListener(this);
        findViewById(R.id.ll_about_agree).setOnClickListener(this);
        findViewById(R.id.ll_about_policy).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.ll_about_agree:
                // The base address is fetched again on every tap, so the link follows whatever
                // getH5Url returns for the current context at that moment.
                String h5Url = HttpConstants.getH5Url(mContext);
                h5Url += "/doc/service.html";
                goActionWeb(WebActivity.class, R.string.about_agreement, h5Url);
                break;
            case R.id.ll_about_policy:
                String h5UrlPolicy = HttpConstants.getH5Url(mContext);
                h5UrlPolicy += "/doc/privacy.html";
                goActionWeb(WebActivity.class, R.string.about_policy, h5UrlPolicy);
                break;
        }
    }
}
