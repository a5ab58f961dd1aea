/* Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not served here: only the members the app calls. */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * A WebView whose page sends messages to Java handlers by name. The page calls
 * jsBridge.send(handlerName, data, callbackId); the registered handler (or the default handler)
 * gets the data on the main thread, and its answer is passed back by calling the page's
 * jsBridgeResponse(callbackId, answer) when callbackId is not empty.
 */
public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private BridgeHandler mDefaultHandler;

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addJavascriptInterface(new Bridge(), "jsBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        mHandlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    private void dispatch(String handlerName, String data, String callbackId) {
        BridgeHandler handler = mHandlers.containsKey(handlerName) ? mHandlers.get(handlerName) : mDefaultHandler;
        if (handler == null) return;
        handler.handler(data, answer -> {
            if (callbackId != null && !callbackId.isEmpty()) {
                evaluateJavascript("jsBridgeResponse(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")", null);
            }
        });
    }

    /** The object the page sees as jsBridge; its calls arrive off the main thread. */
    public class Bridge {
        @JavascriptInterface
        public void send(String handlerName, String data, String callbackId) {
            new Handler(Looper.getMainLooper()).post(() -> dispatch(handlerName, data, callbackId));
        }
    }
}
