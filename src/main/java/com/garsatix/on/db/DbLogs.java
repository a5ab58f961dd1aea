package com.garsatix.on.db;

import android.util.Log;

/**
 * 数据库日志
 */
public class DbLogs {
    private static final String TAG = "DbLogs";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
