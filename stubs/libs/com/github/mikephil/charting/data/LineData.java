/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: only the members the
 * app calls, written for this project from those calls. The lines of a line chart.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData extends ChartData<LineDataSet> {

    public LineData(ILineDataSet... sets) {
        this(Arrays.asList(sets));
    }

    public LineData(List<? extends ILineDataSet> sets) {
        super(lineSets(sets));
    }

    // LineDataSet is the one ILineDataSet.
    private static List<LineDataSet> lineSets(List<? extends ILineDataSet> sets) {
        List<LineDataSet> list = new ArrayList<>();
        for (ILineDataSet set : sets) list.add((LineDataSet) set);
        return list;
    }
}
