/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: only the members the
 * app calls, written for this project from those calls. The data sets a chart shows, and their
 * totals over all sets.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T extends DataSet<? extends Entry>> {
    private final List<T> dataSets = new ArrayList<>();

    protected ChartData(List<? extends T> sets) {
        dataSets.addAll(sets);
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public void addDataSet(T set) {
        dataSets.add(set);
    }

    public T getDataSetByIndex(int index) {
        return getDataSets().get(index);
    }

    public int getDataSetCount() {
        return getDataSets().size();
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : getDataSets()) count += set.getEntryCount();
        return count;
    }

    public float getXMin() {
        float min = Float.MAX_VALUE;
        for (T set : getDataSets()) min = Math.min(min, set.getXMin());
        return min;
    }

    public float getXMax() {
        float max = -Float.MAX_VALUE;
        for (T set : getDataSets()) max = Math.max(max, set.getXMax());
        return max;
    }

    /** The lowest value of the sets scaled on the given axis, or of all sets when none is. */
    public float getYMin(YAxis.AxisDependency axis) {
        float min = Float.MAX_VALUE, all = Float.MAX_VALUE;
        for (T set : getDataSets()) {
            all = Math.min(all, set.getYMin());
            if (set.getAxisDependency() == axis) min = Math.min(min, set.getYMin());
        }
        return min == Float.MAX_VALUE ? all : min;
    }

    public float getYMax(YAxis.AxisDependency axis) {
        float max = -Float.MAX_VALUE, all = -Float.MAX_VALUE;
        for (T set : getDataSets()) {
            all = Math.max(all, set.getYMax());
            if (set.getAxisDependency() == axis) max = Math.max(max, set.getYMax());
        }
        return max == -Float.MAX_VALUE ? all : max;
    }
}
