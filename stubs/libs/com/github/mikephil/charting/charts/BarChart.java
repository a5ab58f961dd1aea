/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: only the members
 * the app calls, written for this project from those calls. A bar chart: each entry is drawn as a
 * bar (or a stack of bars) of the data's bar width.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
