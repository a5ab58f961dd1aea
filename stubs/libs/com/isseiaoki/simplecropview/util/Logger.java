/* Stand-in for SimpleCropView (com.isseiaoki.simplecropview), not served here: only the members the app calls. */
package com.isseiaoki.simplecropview.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void i(String msg) {
        Log.i("SimpleCropView", msg);
    }
}
