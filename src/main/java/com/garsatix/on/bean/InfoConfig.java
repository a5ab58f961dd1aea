/*
 * Stores the user's height and weight unit choices as booleans through SPUtils, under two fixed
 * keys; each save method pairs with the getter that reads the same key.
 */
package com.garsatix.on.bean;

import android.content.Context;

import com.garsatix.on.utils.SPUtils;

public class InfoConfig {

    private static final String PRF_HEIGHT_UNIT = "prf.height.unit";
    private static final String PRF_WEIGHT_UNIT = "prf.weight.unit";

    /**
     * 保存身高单位
     */
    public static void saveHeightUnit(Context context, boolean isMeter) {
        SPUtils.setParam(context, PRF_HEIGHT_UNIT, isMeter);
    }

    /**
     * 获取身高单位
     */
    public static boolean getHeightUnit(Context context) {
        // Falls back to true when nothing has been saved, which matches isMeter being true; the
        // cast expects the stored value to be a Boolean.
        return (boolean)SPUtils.getParam(context, PRF_HEIGHT_UNIT, true);
    }

    /**
     * 保存体重单位
     */
    public static void saveWeightUnit(Context context, boolean isKg) {
        SPUtils.setParam(context, PRF_WEIGHT_UNIT, isKg);
    }

    /**
     * 获取体重单位
     */
    public static boolean getWeightUnit(Context context) {
        // Also falls back to true when unset, which matches isKg being true.
        return (boolean)SPUtils.getParam(context, PRF_WEIGHT_UNIT, true);
    }
}
