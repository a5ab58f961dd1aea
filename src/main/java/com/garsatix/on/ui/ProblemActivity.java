package com.garsatix.on.ui;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.http.HttpConstants;
import com.garsatix.on.utils.LogUtils;

import java.util.Map;

public class ProblemActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int initResId() {
        return R.layout.activity_problem;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        doWebView();
    }

    private void doWebView() {
        String url = HttpConstants.getH5Problem(mContext);
        LogUtils.i("Web:" + url);
        WebView web = findViewById(R.id.web);
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);        // 使用JavaScript
        settings.setSupportZoom(true);              // 支持放大缩小
        settings.setBuiltInZoomControls(true);      // 显示放大缩小按钮
        settings.setDomStorageEnabled(true);        // 开启DOM
        settings.setUseWideViewPort(true);          // 将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true);         // 缩放至屏幕的大小

        web.loadUrl(url);                           // 设置显示网页链接
        web.setWebViewClient(new WebViewClient() { // 设置网页在本app打开

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null URL falls back to default loading; any other URL is consumed by returning
                // true, so the WebView never navigates to it itself.
                if (url == null) return false;
                LogUtils.i("shouldOverrideUrlLoading:" + url);

                Map<String, String> params = getParamsMap(url, "protocol://h5");
                LogUtils.i("shouldOverrideUrlLoading11:" + params.toString());
                String event = params.get("event");
                String action = params.get("action");

                parseCode(event, action);
                return true;
            }
        });

        web.setWebChromeClient(new WebChromeClient()); // 网页UI控制
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back: // 返回
                finish();
                break;
        }
    }

    private Map<String, String> getParamsMap(String url, String scheme) {
        Map<String, String> params = new ArrayMap<>();
        if (!url.contains(scheme)) {
            return params;
        }

        // Math.min keeps the start index in range when the URL ends right at the scheme.
        url = url.substring(Math.min(url.indexOf(scheme) + scheme.length() + "/".length(), url.length()));
        String[] data = url.split("&");
        for (String item : data) {
            String key = item;
            String value = "";
            // A data item takes everything after the first data= in the remaining text, ampersands
            // included; the items after it are still parsed, so data=a=1&b=2 also adds b=2.
            if (key.toLowerCase().startsWith("data=")) {
                int pos = url.toLowerCase().indexOf("data=") + "data=".length();
                value = url.substring(pos);
                key = "data";
                params.put(key, value);
                continue;
            }

            // Only the part after the first = is kept, and an item without = gets an empty value;
            // keys are lower-cased, values are not.
            String[] itemData = item.split("=");
            if (itemData.length > 1) {
                value = itemData[1];
            }
            key = itemData[0];

            params.put(key.toLowerCase(), value);
        }
        return params;
    }

    private void parseCode(String event, String action) {
        LogUtils.i("parseCode:" + event + ",action:" + action);
        if ("h5".equals(event)) {
            // The contains checks are case-sensitive, so an action of gotoBack would not match
            // back.
            if (action != null && action.contains("goto") && action.contains("back")) {
                finish();
            }
        }
    }
}
