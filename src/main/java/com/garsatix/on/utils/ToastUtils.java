/*
 * Shows short toasts from a string resource or a plain message; a null context makes either call
 * do nothing instead of throwing.
 */
package com.garsatix.on.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void doShowToast(Context context, int resId) {
        if (context == null) return;
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void doShowToast(Context context, String msg) {
        if (context == null) return;
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
