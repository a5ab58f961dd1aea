/*
 * Supplies a fixed series of 48 sample values that rises from -500 to a peak of 468 and then falls
 * back to -500.
 */
package com.garsatix.on.bean;

public class PPGData {

    /**
     * The array initializer builds a new array on every call, so a caller can change its copy
     * without affecting later calls.
     */
    public static float[] initPPGData() {
        float ppgValue[] = {-500, -494, -464, -436, -394, -338, -270, -186, -90, 30, 150, 268, 360, 416, 452, 468,
                450, 400, 304, 186, 76, -32, -112, -180, -234, -280, -324, -362, -388, -394, -386, -370, -348, -326,
                -316, -312, -316, -328, -344, -364, -384, -402, -420, -440, -458, -472, -484, -500};
        return ppgValue;
    }
}
