/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: only the members the
 * app calls, written for this project from those calls. The bars of a bar chart; a stacked bar
 * takes its colours in stack order, a single bar the colour at its index.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    public BarDataSet(List<BarEntry> values, String label) {
        super(values, label);
    }
}
