/*
 * Help menu screen. Its rows open the problem list, the tutorial, and two web pages built from the
 * base address returned by HttpConstants.getH5Url plus a document path. The explanation row is
 * hidden when AppUtils reports Japanese or Chinese. One click listener handles every row and the
 * back button by switching on the view id.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.http.HttpConstants;
import com.garsatix.on.utils.AppUtils;

public class HelpActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int initResId() {
        return R.layout.activity_help;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.help_title);
        // The divider under the toolbar is turned on for this screen.
        findViewById(R.id.toolbar_divide).setVisibility(View.VISIBLE);

        findViewById(R.id.help_explain).setOnClickListener(this);
        findViewById(R.id.help_problem).setOnClickListener(this);
        findViewById(R.id.help_guide).setOnClickListener(this);
        findViewById(R.id.help_contact).setOnClickListener(this);

        // The explanation row keeps its listener, but while GONE it cannot be tapped, so its case
        // in onClick is not reached.
        if (AppUtils.isJa(this) || AppUtils.isZh(this)) {
            findViewById(R.id.help_explain).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.help_problem:
                goAction(ProblemActivity.class);
                break;
            case R.id.help_guide:
                goAction(TutorialActivity.class);
                break;
            case R.id.help_contact:
                // The page address is the base address with "/doc/contact_us.html" appended,
                // opened with the contact string as its title.
                String temp2 = HttpConstants.getH5Url(mContext) + "/doc/contact_us.html";
                goActionWeb(WebActivity.class, R.string.help_contact, temp2);
                break;
            case R.id.help_explain:
                String temp3 = HttpConstants.getH5Url(mContext) + "/doc/explanation.html";
                // The explanation page gets an empty title string, unlike the contact page, which
                // uses a string resource.
                goActionWeb(WebActivity.class, "", temp3);
                break;
        }
    }
}
