/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: only the members the
 * app calls, written for this project from those calls. Axis labels as percentages: the value
 * through the given format, then "%" (95f with "###,###,##0" gives "95%").
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

import java.text.DecimalFormat;

public class PercentFormatter implements IAxisValueFormatter {
    private final DecimalFormat format;

    public PercentFormatter(DecimalFormat format) {
        this.format = format;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        return format.format(value) + "%";
    }
}
