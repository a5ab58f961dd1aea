/* Stand-in for JsBridge (com.github.lzyzsd.jsbridge), not served here: only the members the app calls. */
package com.github.lzyzsd.jsbridge;

/** Handles one message from the page; the answer goes back through function. */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
