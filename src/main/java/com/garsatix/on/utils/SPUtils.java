package com.garsatix.on.utils;

import android.content.Context;

import com.garsatix.on.AppConstant;
import com.garsatix.on.blue.control.BlePrf;

/**
 * The app's preferences. getParam and setParam are BlePrf's: the same file ("sleep_on_prf"), so a
 * key written through one class is read through the other.
 */
public class SPUtils extends BlePrf {

    // Day mode unless night was chosen
    public static boolean isDayMode(Context context) {
        return (Boolean) getParam(context, AppConstant.SP_DAY_OR_NIGHT, true);
    }

    // Show-once flag: returns whether it was already set, and sets it
    public static boolean isLocalFlag(Context context, String key) {
        boolean flag = (Boolean) getParam(context, key, false);
        if (!flag) setParam(context, key, true);
        return flag;
    }
}
