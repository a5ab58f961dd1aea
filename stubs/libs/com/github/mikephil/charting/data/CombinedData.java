/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: only the members the
 * app calls, written for this project from those calls. The data of a combined chart: the app
 * combines candle data only. Its data sets are any added to it, then those of the candle data as
 * it is now.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CombinedData extends ChartData<DataSet<? extends Entry>> {
    private CandleData candleData;

    public CombinedData() {
        super(Collections.emptyList());
    }

    public void setData(CandleData data) {
        candleData = data;
    }

    public CandleData getCandleData() {
        return candleData;
    }

    @Override
    public List<DataSet<? extends Entry>> getDataSets() {
        List<DataSet<? extends Entry>> sets = new ArrayList<>(super.getDataSets());
        if (candleData != null) sets.addAll(candleData.getDataSets());
        return sets;
    }
}
