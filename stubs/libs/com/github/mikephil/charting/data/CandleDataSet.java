/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: only the members the
 * app calls, written for this project from those calls. The candles of a candle chart. A body is
 * 1 - 2 * barSpace wide (a negative space widens it past its slot); it takes the increasing or
 * decreasing colour, or its own colour from the set's colours when that colour is fully
 * transparent (as 0x112233 is).
 */
package com.github.mikephil.charting.data;

import android.graphics.Paint;

import java.util.List;

public class CandleDataSet extends DataSet<CandleEntry> {
    private float barSpace = 0.1f;
    private float shadowWidth = 1f;
    private int increasingColor;
    private int decreasingColor;
    private Paint.Style increasingPaintStyle = Paint.Style.FILL;
    private Paint.Style decreasingPaintStyle = Paint.Style.FILL;

    public CandleDataSet(List<CandleEntry> values, String label) {
        super(values, label);
    }

    public void setBarSpace(float space) {
        barSpace = space;
    }

    public float getBarSpace() {
        return barSpace;
    }

    public void setShadowWidth(float width) {
        shadowWidth = width;
    }

    public float getShadowWidth() {
        return shadowWidth;
    }

    public void setIncreasingColor(int color) {
        increasingColor = color;
    }

    public int getIncreasingColor() {
        return increasingColor;
    }

    public void setDecreasingColor(int color) {
        decreasingColor = color;
    }

    public int getDecreasingColor() {
        return decreasingColor;
    }

    public void setIncreasingPaintStyle(Paint.Style style) {
        increasingPaintStyle = style;
    }

    public Paint.Style getIncreasingPaintStyle() {
        return increasingPaintStyle;
    }

    public void setDecreasingPaintStyle(Paint.Style style) {
        decreasingPaintStyle = style;
    }

    public Paint.Style getDecreasingPaintStyle() {
        return decreasingPaintStyle;
    }
}
