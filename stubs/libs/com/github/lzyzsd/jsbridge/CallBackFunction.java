/* Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not served here: only the members the app calls. */
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
