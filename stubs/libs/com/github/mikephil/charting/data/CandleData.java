/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: only the members the
 * app calls, written for this project from those calls. The candles of a candle chart.
 */
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class CandleData extends ChartData<CandleDataSet> {

    public CandleData(CandleDataSet... sets) {
        super(Arrays.asList(sets));
    }
}
