/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: only the members the
 * app calls, written for this project from those calls. A bar: one value, or a stack of values
 * whose y is their sum (positive values stack up from 0, negative ones down).
 */
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private final float[] yVals;

    public BarEntry(float x, float y) {
        super(x, y);
        yVals = null;
    }

    public BarEntry(float x, float[] vals) {
        super(x, sum(vals, 0));
        yVals = vals;
    }

    private static float sum(float[] vals, int sign) {
        float sum = 0;
        for (float v : vals) {
            if (sign == 0 || Math.signum(v) == sign) sum += v;
        }
        return sum;
    }

    /** The stacked values, or null for a single-value bar. */
    public float[] getYVals() {
        return yVals;
    }

    @Override
    float lowest() {
        return yVals == null ? getY() : sum(yVals, -1);
    }

    @Override
    float highest() {
        return yVals == null ? getY() : sum(yVals, 1);
    }
}
