/*
 * Receives a request's outcome: a JSONObject on success, or a bare failure signal.
 */
package com.garsatix.on.http;

import org.json.JSONObject;

public interface HttpCallback {

    /**
     * 网络请求成功
     */
    void requestSuccess(JSONObject object);

    /**
     * 网络请求失败
     */
    void requestFail();

}
