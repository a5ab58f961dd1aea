/*
 * Plain holder for one request's settings: context, mode, URL, POST body, callback and timing
 * values, all public and mutable.
 */
package com.garsatix.on.http;

import android.content.Context;

/**
 * http请求数据模型
 */

public class HttpBean {
    public boolean isDelay;
    public Context context;
    public int httpMode;    //请求方式
    public String url;
    public String body;     //post请求体
    public boolean prompt;
    public HttpCallback callback;
    public long delay;
    public long preTime;
}
