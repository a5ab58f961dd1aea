package com.garsatix.on.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseFragment;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.bean.JsInterface;
import com.garsatix.on.bean.SomeThing;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.http.HttpConstants;
import com.garsatix.on.ui.FriendSleepActivity;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.NetworkUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscoverFragment extends BaseFragment {

    /**
     * These are the pending chooser callbacks: the single-Uri one comes from the openFileChooser
     * overloads and the array one from onShowFileChooser. Each is cleared after it is answered.
     */
    ValueCallback<Uri> mUploadMessage;
    ValueCallback<Uri[]> mUploadMessageArray;
    BridgeWebView webView;
    /**
     * Set on the first CLICK_DISCOVER so that doParseBle reruns initWebView only once; the call
     * from initView does not set it.
     */
    private boolean IS_LOAD_FLAG = false;

    @Override
    public int getContentViewId() {
        return R.layout.fr_discover;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView(View v) {
        webView = v.findViewById(R.id.fr_discover_wb);
        initWebView();
    }

    private void initWebView() {

        webView.setDefaultHandler(new DefaultHandler());
        WebSettings webSettings = webView.getSettings();
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        getActivity().getApplicationContext().getDir("cache", Context.MODE_PRIVATE).getPath();
        webSettings.setGeolocationEnabled(true);

        webSettings.setSaveFormData(true);
        webSettings.setNeedInitialFocus(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setBlockNetworkLoads(false);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webSettings.setMediaPlaybackRequiresUserGesture(true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webSettings.setOffscreenPreRaster(false);
        }
        // The cache mode is picked once, from the network state at setup; when offline, cached
        // pages are used even if stale.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Page scripts reach the JsInterface object under the name web_view.
        webView.addJavascriptInterface(new JsInterface(), "web_view");
        webView.loadUrl(HttpConstants.getH5Discover(getActivity()));
        webView.setWebChromeClient(new WebChromeClient() {
            // The openFileChooser overloads carry no @Override because older WebView versions find
            // them by signature, while onShowFileChooser serves newer ones.
            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                LogUtils.i("WebView", "1.openFileChooser-->AcceptType:" + acceptType + ",capture:" + capture);
                mUploadMessage = uploadFile;
                pickFile();
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                LogUtils.i("WebView", "2.openFileChooser-->AcceptType:" + acceptType);
                mUploadMessage = uploadFile;
                pickFile();
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                LogUtils.i("WebView", "3.openFileChooser");
                mUploadMessage = uploadFile;
                pickFile();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                LogUtils.i("WebView", "4.onShowFileChooser");
                mUploadMessageArray = filePathCallback;
                pickFile();
                // Returning true means this fragment must call filePathCallback itself, which
                // onActivityResult does once the picker returns.
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url == null) {
                    return false;
                }
                // The check uses contains, not startsWith, so the marker matches anywhere in the
                // URL; such URLs never load and only feed parseCode.
                if (url.contains("protocol://h5")) {
                    Map<String, String> paramsMap = getParamsMap(url, "protocol://h5");
                    String event = paramsMap.get("event");
                    String data = paramsMap.get("data");
                    parseCode(event, data);
                    return true;
                }
                try {
                    // A link leaves the WebView when its scheme is not http or https, or when its
                    // host differs from the discover page's host. For example, a tel: link or a
                    // link to another site opens in an outside app, while another page on the
                    // discover host loads here.
                    String discoverHost = Uri.parse(HttpConstants.getH5Discover(getActivity())).getHost();
                    if ((!url.startsWith("http:") && !url.startsWith("https:"))
                            || !TextUtils.equals(Uri.parse(url).getHost(), discoverHost)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector leaves the intent to be resolved
                        // only by intent filters that accept BROWSABLE links.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        startActivity(intent);
                        return true;
                    }
                    view.loadUrl(url);
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                LogUtils.i("WebView", "onPageStarted:" + url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                LogUtils.i("WebView", "onPageFinished");
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                LogUtils.i("WebView", "onReceivedHttpError");
            }
        });
        // The bridge handler submitFromWeb logs what the page sends and always answers with a
        // fixed string.
        webView.registerHandler("submitFromWeb", (data, function) -> {
            LogUtils.i("WebView", "handler = submitFromWeb, data from web = " + data);
            function.onCallBack("submitFromWeb exe, response data 中文 from Java");
        });
    }

    /**
     * Request code 0 ties the image picker to onActivityResult, and only image types are offered.
     */
    public void pickFile() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.setType("image/*");
        startActivityForResult(i, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 0) {
            // Only one kind of callback is answered per result. A null intent or a non-OK result
            // gives null to a single-Uri callback and an empty array to an array callback. Each
            // field is then nulled so that a later result is not sent twice.
            if (mUploadMessage != null || mUploadMessageArray != null) {
                if (mUploadMessage != null && mUploadMessageArray == null) {
                    Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                }
                if (mUploadMessage == null && mUploadMessageArray != null) {
                    Uri result1 = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
                    if (result1 != null) {
                        mUploadMessageArray.onReceiveValue(new Uri[]{result1});
                    } else {
                        mUploadMessageArray.onReceiveValue(new Uri[]{});
                    }
                    mUploadMessageArray = null;
                }
            }
        }
    }

    @Override
    public void doParseBle(BleType type, BleState state, Object... orderWord) {
        if (state == BleState.CLICK_DISCOVER) {
            if (!IS_LOAD_FLAG) {
                IS_LOAD_FLAG = true;
                initWebView();
            }
        }
    }

    // 解析QueryString
    private Map<String, String> getParamsMap(String url, String str) {
        ArrayMap<String, String> arrayMap = new ArrayMap<>();
        if (url.contains(str)) {
            // Math.min keeps the start inside the string when the marker ends the URL, so
            // substring yields empty text instead of throwing.
            int startIndex = Math.min(url.indexOf(str) + str.length() + 1, url.length());
            String paramsStr = url.substring(startIndex);
            String[] params = paramsStr.split("&");
            for (String param : params) {
                if (param.toLowerCase().startsWith("data=")) {
                    int i = paramsStr.toLowerCase().indexOf("data=");
                    String value = paramsStr.substring(i + 5);
                    arrayMap.put("data", value);
                } else {
                    String[] kv = param.split("=");
                    String value = kv.length > 1 ? kv[1] : "";
                    arrayMap.put(kv[0].toLowerCase(), value);
                }
            }
        }
        return arrayMap;
    }

    private void parseCode(String event, String data) {
        LogUtils.i("parseCode:" + event);
        // For event_sleep_details, data is JSON with id and type, and optString gives an empty
        // string for missing fields. Type file hands a Friend with that id to the host activity as
        // ST_FRIEND when a callback is set. Type dynamic passes it to goAction with
        // FriendSleepActivity under _friend. Other types do nothing.
        if (event.equals("event_sleep_details")) {
            try {
                JSONObject obj = new JSONObject(data);
                String id = obj.optString("id");
                String type = obj.optString("type");
                LogUtils.i("id:" + id + ",type:" + type);
                Friend friend = new Friend();
                friend.setFriendId(id);
                if (TextUtils.equals(type, "file")) {
                    if (fragment2ActivityCallback != null) {
                        fragment2ActivityCallback.doSomeThing(SomeThing.ST_FRIEND, friend);
                    }
                } else if (TextUtils.equals(type, "dynamic")) {
                    goAction(FriendSleepActivity.class, "_friend", friend);
                }

            } catch (JSONException e) {
                // Malformed JSON is only logged.
                e.printStackTrace();
            }
        } else if (event.equals("web_skip")) {
            // For web_skip, data is treated as a URI for an outside app, with the intent built the
            // same way as the external links above. A failed start, such as when no app can handle
            // it, is only logged.
            Uri uri = Uri.parse(data);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
