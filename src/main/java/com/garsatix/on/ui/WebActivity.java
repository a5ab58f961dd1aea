package com.garsatix.on.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpConstants;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.ToastUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Title shown in the toolbar; a null or empty value hides the whole header in initViews.
     */
    private String _title;
    private String _url;

    @Override
    protected int initResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {
        // Both fields stay null when there is no intent or a key is missing.
        Intent intent = getIntent();
        if (intent != null) {
            _title = intent.getStringExtra("WEB_TITLE");
            _url = intent.getStringExtra("WEB_URL");
        }
    }

    @Override
    protected void initViews(Bundle state) {
        // Only the header is hidden; the title text is still set below, and a null title leaves
        // the TextView empty.
        if (TextUtils.isEmpty(_title)) {
            findViewById(R.id.web_header).setVisibility(View.GONE);
        }

        findViewById(R.id.toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(_title);
        doWebView();
    }

    private void doWebView() {
        LogUtils.i("Web:" + _url);
        WebView web = findViewById(R.id.web);
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //可以支持缩放
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);
        //缩放至屏幕大小
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        web.loadUrl(_url);
        web.setWebViewClient(new WebViewClient() {
            // Returning true tells the WebView the app has handled the link itself; returning
            // false lets the WebView load it as usual.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                if (url == null) {
                    return false;
                }

                String _head = "protocol://h5";
                // The marker may appear anywhere in the URL, not only at its start, because
                // contains is used.
                if (url.contains(_head)) {
                    Map<String, String> param = getParamsMap(url, _head);
                    String event = param.get("event");
                    String data = param.get("data");
                    parseCode(event, data);
                } else {
                    try {
                        // Web links are loaded into the same WebView by hand, so they stay inside
                        // this screen.
                        if (url.startsWith("http:") || url.startsWith("https:")) {
                            view.loadUrl(url);
                        } else {
                            // Any other scheme, such as mailto: or tel:, is offered to the system;
                            // if startActivity throws, false lets the WebView try the URL instead.
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(intent);
                        }
                    } catch (Exception e) {
                        return false;
                    }
                }

                return true;
            }
        });
        web.setWebChromeClient(new WebChromeClient());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back) {
            finish();
        }
    }

    private Map<String, String> getParamsMap(String value, String start) {
        Map<String, String> _params = new ArrayMap<>();
        if (value.contains(start)) {
            String _substring = value.substring(value.indexOf(start) + start.length() + 1);
            String[] _pair = _substring.split("&");
            for (String pair : _pair) {
                // The data value is everything after the first "data=" in the parsed text, up to
                // the end of the URL with '&' and '=' included, so a JSON payload stays whole. The
                // loop still goes on, and any pieces after it are added as their own keys.
                if (pair.toLowerCase().startsWith("data=")) {
                    _params.put("data", _substring.substring(_substring.indexOf("data=") + 5));
                } else {
                    String[] values = pair.split("=");
                    String _value = "";
                    if (values.length > 1) {
                        _value = values[1];
                    }
                    _params.put(values[0].toLowerCase(), _value);
                }
            }
        }
        return _params;
    }

    /**
     * Dispatches on the event name; events other than these four are ignored.
     */
    private void parseCode(String event, String data) {
        LogUtils.i("parseCode:" + event);
        if (event.equals("vip_active")) {
            try {
                // A JSON parse error is only logged and nothing is sent. A missing code field
                // becomes an empty string through optString, which doActiveVip then rejects.
                JSONObject object = new JSONObject(data);
                String _code = object.optString("code");
                doActiveVip(_code);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (event.equals("vip_active_ok")) {
            // Marks the user as VIP locally and broadcasts br.active.vip to any registered
            // receivers before closing.
            UserPrf.saveUserVip(this, "1");
            sendBroadcast(new Intent("br.active.vip"));
            finish();
        } else if (event.equals("go_back")) {
            finish();
        } else if (event.equals("do_email")) {
            AppUtils.sendEmail(this);
        }
    }

    /**
     * 激活VIP
     *
     * @param code String
     */
    private void doActiveVip(String code) {
        // The code is checked before any network call: it must be non-empty and exactly 5
        // characters long, so "AB12" gets the length message.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.doShowToast(this, R.string.vip_error_empty);
            return;
        }

        int length = code.length();
        if (length != 5) {
            ToastUtils.doShowToast(this, R.string.vip_error_length);
            return;
        }

        // The loading prompt is dismissed in both callbacks, so it is cleared whether the request
        // succeeds or fails.
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendActiveVip(this, code, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject object) {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                // A null response returns without showing any message.
                if (object == null) {
                    return;
                }
                HttpLogs.i("sendActiveVip:" + object.toString());
                int status = object.optInt("status");
                // Status 2000 opens the VIP card page in a new WebActivity and closes this one.
                // The three listed codes map to specific messages. Any other status shows the
                // generic failure text with the code appended, e.g. "…[20003]".
                switch (status) {
                    case 2000:
                        String _activeVip = HttpConstants.getH5Url(mContext) + "/vip/vipcard.html";
                        goActionWeb(WebActivity.class, getString(R.string.mine_active_vip), _activeVip);
                        finish();
                        break;
                    case 20000:
                        ToastUtils.doShowToast(mContext, R.string.vip_error_length);
                        break;
                    case 20005:
                        ToastUtils.doShowToast(mContext, R.string.vip_error_had);
                        break;
                    case 20006:
                        ToastUtils.doShowToast(mContext, R.string.vip_error_used);
                        break;
                    default:
                        ToastUtils.doShowToast(mContext, getString(R.string.vip_error_failed) + "[" + status + "]");
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                ToastUtils.doShowToast(mContext, R.string.vip_error_failed);
            }
        });
    }
}
