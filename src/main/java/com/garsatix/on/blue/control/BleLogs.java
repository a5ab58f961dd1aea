package com.garsatix.on.blue.control;

import android.util.Log;

// 蓝牙日志
public class BleLogs {
    private static final String TAG = "BleLogs";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
