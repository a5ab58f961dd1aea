/* Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not served here: only the members the app calls. */
package com.github.lzyzsd.jsbridge;

/** Takes the messages that name no registered handler, and answers each with its own data. */
public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        if (function != null) {
            function.onCallBack(data);
        }
    }
}
