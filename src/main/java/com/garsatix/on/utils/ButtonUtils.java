package com.garsatix.on.utils;

public class ButtonUtils {
    private static long lastClickTime;

    // True for a click within 500 ms of the last accepted one
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long interval = time - lastClickTime;
        if (interval >= 0 && interval < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
