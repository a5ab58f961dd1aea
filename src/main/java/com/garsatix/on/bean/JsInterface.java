/*
 * Lets page JavaScript drive a native menu: each annotated method logs and posts a MessageEvent
 * with "menu.show" or "menu.hide" on the default EventBus.
 */
package com.garsatix.on.bean;

import android.webkit.JavascriptInterface;

import com.garsatix.on.utils.LogUtils;

import org.greenrobot.eventbus.EventBus;

public class JsInterface {

    @JavascriptInterface
    public void show() {
        LogUtils.i("menu show");
        EventBus.getDefault().post(new MessageEvent("menu.show"));
    }

    @JavascriptInterface
    public void hide() {
        LogUtils.i("menu hide");
        EventBus.getDefault().post(new MessageEvent("menu.hide"));
    }
}
