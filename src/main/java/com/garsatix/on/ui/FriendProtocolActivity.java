/*
 * Shows the family privacy agreement in a web view. Once the user ticks the checkbox and confirms,
 * it turns the family function on at the server. On success it stores sp.friend.function as true
 * and finishes, returning to the caller. A rejection by the server leaves the page open with no
 * message, while a network failure shows a prompt.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpConstants;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 功能：家庭协议页面<br>
 */

public class FriendProtocolActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_back)    ImageView ivBack;
    @BindView(R.id.toolbar_title)   TextView tvTitle;

    @BindView(R.id.friend_protocol_cb)   CheckBox cbProtocol;
    @BindView(R.id.friend_protocol_txt)  TextView tvProtocolTxt;
    @BindView(R.id.friend_protocol_web)  WebView wvProtocol;
    @BindView(R.id.friend_protocol_ok)   TextView tvProtocolOk;

    @Override protected int initResId() { return R.layout.activity_friend_protocol; }

    @Override protected void initData() { }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        tvTitle.setText(getString(R.string.friend_protocol));

        String grayColor = StringUtils.getColorString(mContext, R.color.text_color_gray_9);
        String greenColor = StringUtils.getColorString(mContext, R.color.product_color);
        LogUtils.i("green:" + greenColor);
        // Two font spans colour the lead-in text gray and the agreement name in the product
        // colour; Html.fromHtml turns the markup into styled text for the label.
        String htmlString = "<font color=" + grayColor + ">" + getString(R.string.friend_protocol_read) + "</font>"
                + "<font color=" + greenColor + "> " + getString(R.string.friend_protocol_txt) + "</font>";
        tvProtocolTxt.setText(Html.fromHtml(htmlString));
        cbProtocol.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only a user tap recolours the confirm button: green when ticked, gray when not.
            if (!buttonView.isPressed()) { return; }
            if (isChecked) {
                tvProtocolOk.setBackgroundResource(R.drawable.btn_green_n);
            } else {
                tvProtocolOk.setBackgroundResource(R.drawable.btn_gray_n);
            }
        });
        tvProtocolOk.setOnClickListener(this);

        doWebView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back: finish(); break;

            case R.id.friend_protocol_ok:
                // The confirm button stays clickable while gray; the checkbox state is what
                // actually gates the request.
                if (!cbProtocol.isChecked()) {
                    ToastUtils.doShowToast(this, R.string.friend_protocol_agree_ok);
                    return;
                }
                doAgreeProtocol();
                break;
        }
    }

    private void doWebView() {
        // The page path is fixed and appended to the H5 base address that HttpConstants supplies.
        String url = HttpConstants.getH5Url(mContext) + "/doc/Family_privacy.html";
        WebSettings webSettings = wvProtocol.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        wvProtocol.loadUrl(url);
        // Returning true after loading the URL itself keeps every followed link inside this web
        // view instead of handing it to another app.
        wvProtocol.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        wvProtocol.setWebChromeClient(new WebChromeClient());
    }

    private void doAgreeProtocol() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Offline, no request is made; the error appears in the prompt view rather than as a
            // toast.
            mPromptView.setNoShadowTheme()
                    .setMsgAndType(getString(R.string.error_network), 3)
                    .setTipTime(2000)
                    .show();
            return;
        }
        // Agreeing sends notice false and family function true in a single save. The notice value
        // is fixed here, not read from the privacy screen.
        HttpSend.getInstance().sendSetPrivacy(mContext, false, true, new HttpCallback() {
            @Override public void requestSuccess(JSONObject object) {
                if (object == null) { return; }
                HttpLogs.i("sendSetPrivacy:" + object.toString());
                int status = object.optInt("status");
                if (status == 2000) {
                    // Only status 2000 stores the flag and closes the page; other statuses are
                    // ignored here.
                    SPUtils.setParam(mContext, "sp.friend.function", true);
                    finish();
                }
            }

            @Override public void requestFail() {
                mPromptView.setNoShadowTheme()
                        .setMsgAndType(getString(R.string.friend_info_send_fail), 3)
                        .setTipTime(2000)
                        .show();
            }
        });
    }
}
