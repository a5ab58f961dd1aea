package com.garsatix.on.download;

import android.util.Log;

// 下载日志
public class DLLogs {
    private static final String TAG = "DLLogs";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
