/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: only the members the
 * app calls, written for this project from those calls. What the x and y axes share: their range
 * (set by the app or taken from the data), label spacing, label formatter, lines and limit lines.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AxisBase extends ComponentBase {

    /** Labels are drawn at no more than this many places, whatever label count is set. */
    private static final int MAX_LABELS = 25;

    private static final DecimalFormat PLAIN = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));

    private IAxisValueFormatter valueFormatter = (value, axis) -> PLAIN.format(value);
    private final List<LimitLine> limitLines = new ArrayList<>();
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean drawLabels = true;
    private int gridColor = Color.LTGRAY;
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private DashPathEffect gridDashPathEffect;
    private int labelCount = 6;
    private boolean forceLabels;
    private float granularity = 1f;
    private boolean granularityEnabled;
    private boolean centerAxisLabels;
    private boolean customMinimum;
    private boolean customMaximum;
    private float axisMinimum;
    private float axisMaximum = 1f;

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void addLimitLine(LimitLine line) {
        limitLines.add(line);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setDrawGridLines(boolean draw) {
        drawGridLines = draw;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean draw) {
        drawAxisLine = draw;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean draw) {
        drawLabels = draw;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setGridColor(int color) {
        gridColor = color;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
        gridDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public DashPathEffect getGridDashPathEffect() {
        return gridDashPathEffect;
    }

    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** force puts exactly count labels, evenly from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /** The smallest step between labels; setting it turns it on. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    public boolean isGranularityEnabled() {
        return granularityEnabled;
    }

    /** Labels go halfway between the steps instead of on them. */
    public void setCenterAxisLabels(boolean center) {
        centerAxisLabels = center;
    }

    public void setAxisMinimum(float min) {
        customMinimum = true;
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        customMaximum = true;
        axisMaximum = max;
    }

    public void setAxisMaxValue(float max) {
        setAxisMaximum(max);
    }

    public void resetAxisMinimum() {
        customMinimum = false;
    }

    /** The minimum set by the app, else the data's lowest value as of the last setData or draw. */
    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** Takes the range from the data where the app has not fixed it; the range is never empty. */
    public void calculate(float dataMin, float dataMax) {
        if (!customMinimum) axisMinimum = dataMin;
        if (!customMaximum) axisMaximum = dataMax;
        if (axisMaximum <= axisMinimum) {
            if (customMaximum && !customMinimum) {
                axisMinimum = axisMaximum - 1f;
            } else {
                axisMaximum = axisMinimum + 1f;
            }
        }
    }

    /**
     * The values at which labels (and grid lines) go for the current range. Forced: labelCount
     * values from minimum to maximum. Otherwise a round step (1, 2, 2.5 or 5 times a power of ten,
     * at least the granularity when that is on) that gives about labelCount labels.
     */
    public float[] getLabelValues() {
        int count = Math.max(2, Math.min(MAX_LABELS, labelCount));
        float range = axisMaximum - axisMinimum;
        if (forceLabels) {
            float[] values = new float[count];
            for (int i = 0; i < count; i++) values[i] = axisMinimum + i * range / (count - 1);
            return values;
        }
        double raw = range / (count - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double r = raw / magnitude;
        double step = (r <= 1 ? 1 : r <= 2 ? 2 : r <= 2.5 ? 2.5 : r <= 5 ? 5 : 10) * magnitude;
        if (granularityEnabled && step < granularity) step = granularity;
        double first = centerAxisLabels ? Math.floor(axisMinimum / step) * step + step / 2 : Math.ceil(axisMinimum / step) * step;
        List<Float> values = new ArrayList<>();
        for (int k = 0; values.size() <= 4 * MAX_LABELS; k++) {
            double v = first + k * step;
            if (v > axisMaximum + step * 1e-6) break;
            if (v >= axisMinimum - step * 1e-6) values.add((float) v);
        }
        float[] result = new float[values.size()];
        for (int i = 0; i < result.length; i++) result[i] = values.get(i);
        return result;
    }
}
