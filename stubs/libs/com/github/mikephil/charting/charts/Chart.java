/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), not served here: only the members the
 * app calls, written for this project from those calls. The base of the chart views: it keeps the
 * data, axes, description, legend, marker and flags that the app hands it, and draws them plainly
 * (no animation, no dragging or zooming). A tap highlights the nearest entry of a set that allows
 * highlighting and shows the marker there.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

/**
 * Keeps the data, axes, legend, marker and flags it is handed, and draws line, bar and candle sets
 * straight onto the view. The axis ranges and the plot area are worked out again at each draw and
 * at each touch, and px and py map values into that area. Unlike MPAndroidChart, this stub never
 * animates, drags or zooms, and never draws the description.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    private T data;
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private MarkerView marker;
    private Highlight[] highlighted;
    private String noDataText = "No data";
    private int noDataTextColor = Color.BLACK;
    private boolean touchEnabled = true;
    /**
     * These flags are only stored and read back. No drag, scale, pinch or double-tap zoom ever
     * acts on them in this stub, while MPAndroidChart honours them.
     */
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoomEnabled = true;
    private boolean drawGridBackground;
    private boolean drawBorders;
    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;
    private int maxVisibleValueCount = 100;

    private final RectF content = new RectF();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Shows the data; the axis ranges are worked out from it at once (and again at each draw). */
    public void setData(T data) {
        this.data = data;
        highlighted = null;
        if (hasEntries()) calcRanges();
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Drops the data: the chart shows its no-data text. */
    public void clear() {
        data = null;
        highlighted = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    /** The highlighted values, or null when none is. */
    public Highlight[] getHighlighted() {
        return highlighted;
    }

    public void clearHighlighted() {
        highlighted = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return scaleXEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    public void setDrawBorders(boolean draw) {
        drawBorders = draw;
    }

    public void setDrawBarShadow(boolean draw) {
        drawBarShadow = draw;
    }

    public void setDrawValueAboveBar(boolean above) {
        drawValueAboveBar = above;
    }

    /** Value texts are drawn only while the data has no more entries than this. */
    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public int getMaxVisibleValueCount() {
        return maxVisibleValueCount;
    }

    /** There is no animation: the chart is drawn at once. */
    public void animateX(int durationMillis) {
        // Redraws at once and ignores the duration, unlike MPAndroidChart, which animates the
        // chart in over that time.
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    private boolean hasEntries() {
        return data != null && data.getEntryCount() > 0;
    }

    /** X runs over the entries' x (widened by half a bar or candle), each y axis over its sets' values. */
    private void calcRanges() {
        float pad = 0;
        boolean bars = data instanceof BarData;
        if (bars) pad = ((BarData) data).getBarWidth() / 2f;
        for (DataSet<?> set : data.getDataSets()) {
            if (set instanceof CandleDataSet) pad = Math.max(pad, 0.5f);
        }
        xAxis.calculate(data.getXMin() - pad, data.getXMax() + pad);
        for (YAxis axis : new YAxis[]{axisLeft, axisRight}) {
            float min = data.getYMin(axis.getAxisDependency());
            float max = data.getYMax(axis.getAxisDependency());
            // Bars grow from 0.
            axis.calculate(bars ? Math.min(min, 0) : min, bars ? Math.max(max, 0) : max);
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float labelWidth(YAxis axis) {
        paint.setTextSize(dp(axis.getTextSize()));
        float width = 0;
        for (float v : axis.getLabelValues()) {
            width = Math.max(width, paint.measureText(axis.getValueFormatter().getFormattedValue(v, axis)));
        }
        return width + dp(4);
    }

    /** The plot area: the view less the room for axis labels and the legend. */
    private void calcContent() {
        float left = getPaddingLeft() + dp(4), top = getPaddingTop() + dp(8);
        float right = getWidth() - getPaddingRight() - dp(4), bottom = getHeight() - getPaddingBottom() - dp(4);
        if (legend.isEnabled()) bottom -= dp(legend.getTextSize()) + dp(6);
        if (showsLabels(xAxis)) bottom -= dp(xAxis.getTextSize()) + dp(4);
        if (showsLabels(axisLeft)) left += labelWidth(axisLeft);
        if (showsLabels(axisRight)) right -= labelWidth(axisRight);
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    private YAxis axisOf(DataSet<?> set) {
        return set.getAxisDependency() == YAxis.AxisDependency.RIGHT ? axisRight : axisLeft;
    }

    private float px(float x) {
        return content.left + (x - xAxis.getAxisMinimum()) / (xAxis.getAxisMaximum() - xAxis.getAxisMinimum()) * content.width();
    }

    private float py(float y, YAxis axis) {
        return content.bottom - (y - axis.getAxisMinimum()) / (axis.getAxisMaximum() - axis.getAxisMinimum()) * content.height();
    }

    private void stroke(int color, float widthDp, DashPathEffect dash) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
        paint.setPathEffect(dash);
    }

    private void text(int color, float sizeDp, Paint.Align align) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(color);
        paint.setTextSize(dp(sizeDp));
        paint.setTextAlign(align);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            if (noDataText != null) {
                text(noDataTextColor, 12f, Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        calcRanges();
        calcContent();
        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        drawXAxis(canvas);
        drawYAxis(canvas, axisLeft, content.left, Paint.Align.RIGHT, -dp(4));
        drawYAxis(canvas, axisRight, content.right, Paint.Align.LEFT, dp(4));
        List<? extends DataSet<?>> sets = data.getDataSets();
        boolean values = data.getEntryCount() <= maxVisibleValueCount;
        canvas.save();
        canvas.clipRect(content.left - dp(4), content.top - dp(8), content.right + dp(4), content.bottom + dp(4));
        for (DataSet<?> set : sets) {
            if (set instanceof LineDataSet) drawLine(canvas, (LineDataSet) set, values);
            else if (set instanceof BarDataSet) drawBars(canvas, (BarDataSet) set, values);
            else if (set instanceof CandleDataSet) drawCandles(canvas, (CandleDataSet) set);
        }
        canvas.restore();
        if (drawBorders) {
            stroke(Color.BLACK, 1f, null);
            canvas.drawRect(content, paint);
        }
        drawHighlights(canvas, sets);
        if (legend.isEnabled()) drawLegend(canvas, sets);
    }

    private void drawXAxis(Canvas canvas) {
        if (!xAxis.isEnabled()) return;
        float[] labels = xAxis.getLabelValues();
        if (xAxis.isDrawGridLinesEnabled()) {
            stroke(xAxis.getGridColor(), 1f, xAxis.getGridDashPathEffect());
            for (float v : labels) canvas.drawLine(px(v), content.top, px(v), content.bottom, paint);
        }
        if (xAxis.isDrawAxisLineEnabled()) {
            stroke(xAxis.getAxisLineColor(), xAxis.getAxisLineWidth(), null);
            canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
        }
        if (xAxis.isDrawLabelsEnabled()) {
            text(xAxis.getTextColor(), xAxis.getTextSize(), Paint.Align.CENTER);
            for (float v : labels) {
                canvas.drawText(xAxis.getValueFormatter().getFormattedValue(v, xAxis), px(v), content.bottom + dp(2) + paint.getTextSize(), paint);
            }
        }
        for (LimitLine line : xAxis.getLimitLines()) {
            if (!line.isEnabled()) continue;
            float x = px(line.getLimit());
            stroke(line.getLineColor(), line.getLineWidth(), line.getDashPathEffect());
            canvas.drawLine(x, content.top, x, content.bottom, paint);
            text(line.getTextColor(), line.getTextSize(), Paint.Align.LEFT);
            canvas.drawText(line.getLabel() == null ? "" : line.getLabel(), x + dp(2), content.bottom - dp(2), paint);
        }
    }

    /** A y axis with its labels beside the plot at edge (shifted by gap), grid, zero line and limit lines. */
    private void drawYAxis(Canvas canvas, YAxis axis, float edge, Paint.Align align, float gap) {
        if (!axis.isEnabled()) return;
        float[] labels = axis.getLabelValues();
        if (axis.isDrawGridLinesEnabled()) {
            stroke(axis.getGridColor(), 1f, axis.getGridDashPathEffect());
            for (float v : labels) canvas.drawLine(content.left, py(v, axis), content.right, py(v, axis), paint);
        }
        if (axis.isDrawZeroLineEnabled() && axis.getAxisMinimum() <= 0 && axis.getAxisMaximum() >= 0) {
            stroke(axis.getZeroLineColor(), axis.getZeroLineWidth(), null);
            canvas.drawLine(content.left, py(0, axis), content.right, py(0, axis), paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            stroke(axis.getAxisLineColor(), axis.getAxisLineWidth(), null);
            canvas.drawLine(edge, content.top, edge, content.bottom, paint);
        }
        if (axis.isDrawLabelsEnabled()) {
            text(axis.getTextColor(), axis.getTextSize(), align);
            for (float v : labels) {
                canvas.drawText(axis.getValueFormatter().getFormattedValue(v, axis), edge + gap, py(v, axis) + paint.getTextSize() / 3, paint);
            }
        }
        for (LimitLine line : axis.getLimitLines()) {
            if (!line.isEnabled()) continue;
            float y = py(line.getLimit(), axis);
            stroke(line.getLineColor(), line.getLineWidth(), line.getDashPathEffect());
            canvas.drawLine(content.left, y, content.right, y, paint);
            text(line.getTextColor(), line.getTextSize(), Paint.Align.RIGHT);
            canvas.drawText(line.getLabel() == null ? "" : line.getLabel(), content.right - dp(2), y + dp(2) + paint.getTextSize(), paint);
        }
    }

    private void drawValue(Canvas canvas, DataSet<?> set, float value, float x, float y) {
        text(set.getColor(), set.getValueTextSize(), Paint.Align.CENTER);
        // The text is formatted by Utils.formatNumber and coloured with the set's colour. This
        // ignores any value formatter or value text colour set on the data set, unlike
        // MPAndroidChart, which uses both.
        canvas.drawText(Utils.formatNumber(value, value == Math.round(value) ? 0 : 1, false), x, y, paint);
    }

    private void drawLine(Canvas canvas, LineDataSet set, boolean values) {
        int count = set.getEntryCount();
        if (count == 0) return;
        YAxis axis = axisOf(set);
        Path path = new Path();
        float firstX = 0, prevX = 0, prevY = 0;
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX()), y = py(e.getY(), axis);
            if (i == 0) {
                path.moveTo(x, y);
                firstX = x;
            } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                path.lineTo(x, prevY);
                path.lineTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float mid = (prevX + x) / 2;
                path.cubicTo(mid, prevY, mid, y, x, y);
            } else {
                path.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(prevX, content.bottom);
            fill.lineTo(firstX, content.bottom);
            fill.close();
            Drawable drawable = set.getFillDrawable();
            if (drawable != null) {
                canvas.save();
                canvas.clipPath(fill);
                drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                drawable.draw(canvas);
                canvas.restore();
            } else {
                paint.setStyle(Paint.Style.FILL);
                paint.setPathEffect(null);
                paint.setColor(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
        }
        stroke(set.getColor(), set.getLineWidth(), null);
        canvas.drawPath(path, paint);
        for (int i = 0; i < count; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX()), y = py(e.getY(), axis);
            if (set.isDrawCirclesEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getCircleColor(i));
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
                if (set.isDrawCircleHoleEnabled()) {
                    paint.setColor(Color.WHITE);
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2, paint);
                }
            }
            Drawable icon = e.getIcon();
            if (set.isDrawIconsEnabled() && icon != null) {
                int w = icon.getIntrinsicWidth() / 2, h = icon.getIntrinsicHeight() / 2;
                icon.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
                icon.draw(canvas);
            }
            if (values && set.isDrawValuesEnabled()) drawValue(canvas, set, e.getY(), x, y - dp(5));
        }
    }

    private void drawBars(Canvas canvas, BarDataSet set, boolean values) {
        YAxis axis = axisOf(set);
        float half = ((BarData) data).getBarWidth() / 2;
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry e = set.getEntryForIndex(i);
            float left = px(e.getX() - half), right = px(e.getX() + half);
            paint.setStyle(Paint.Style.FILL);
            if (drawBarShadow) {
                paint.setColor(Color.argb(40, 0, 0, 0));
                canvas.drawRect(left, content.top, right, content.bottom, paint);
            }
            float[] stack = e.getYVals();
            if (stack == null) {
                paint.setColor(set.getColor(i));
                canvas.drawRect(left, Math.min(py(0, axis), py(e.getY(), axis)), right, Math.max(py(0, axis), py(e.getY(), axis)), paint);
            } else {
                float up = 0, down = 0;
                for (int k = 0; k < stack.length; k++) {
                    float from = stack[k] >= 0 ? up : down;
                    float to = from + stack[k];
                    if (stack[k] >= 0) up = to;
                    else down = to;
                    paint.setColor(set.getColor(k));
                    canvas.drawRect(left, Math.min(py(from, axis), py(to, axis)), right, Math.max(py(from, axis), py(to, axis)), paint);
                }
            }
            if (values && set.isDrawValuesEnabled()) {
                float top = py(e.getY(), axis);
                drawValue(canvas, set, e.getY(), (left + right) / 2, drawValueAboveBar ? top - dp(3) : top + dp(3) + dp(set.getValueTextSize()));
            }
        }
    }

    private void drawCandles(Canvas canvas, CandleDataSet set) {
        YAxis axis = axisOf(set);
        float half = 0.5f - set.getBarSpace();
        for (int i = 0; i < set.getEntryCount(); i++) {
            CandleEntry e = set.getEntryForIndex(i);
            boolean increasing = e.getClose() >= e.getOpen();
            int color = increasing ? set.getIncreasingColor() : set.getDecreasingColor();
            if (Color.alpha(color) == 0) color = set.getColor(i);
            float x = px(e.getX());
            if (set.getShadowWidth() > 0) {
                stroke(color, set.getShadowWidth(), null);
                canvas.drawLine(x, py(e.getHigh(), axis), x, py(e.getLow(), axis), paint);
            }
            stroke(color, 1f, null);
            paint.setStyle(increasing ? set.getIncreasingPaintStyle() : set.getDecreasingPaintStyle());
            float top = py(Math.max(e.getOpen(), e.getClose()), axis), bottom = py(Math.min(e.getOpen(), e.getClose()), axis);
            canvas.drawRect(px(e.getX() - half), top, px(e.getX() + half), Math.max(bottom, top + 1), paint);
        }
    }

    private void drawHighlights(Canvas canvas, List<? extends DataSet<?>> sets) {
        if (highlighted == null) return;
        for (Highlight h : highlighted) {
            if (h.getDataSetIndex() >= sets.size()) continue;
            DataSet<?> set = sets.get(h.getDataSetIndex());
            stroke(set.getHighLightColor(), set.getHighlightLineWidth(), set.getHighlightDashPathEffect());
            canvas.drawLine(h.getXPx(), content.top, h.getXPx(), content.bottom, paint);
            if (set.isHorizontalHighlightIndicatorEnabled()) {
                canvas.drawLine(content.left, h.getYPx(), content.right, h.getYPx(), paint);
            }
            Entry entry = null;
            for (int i = 0; i < set.getEntryCount() && entry == null; i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() == h.getX() && e.getY() == h.getY()) entry = e;
            }
            if (marker != null && entry != null) {
                marker.refreshContent(entry, h);
                marker.draw(canvas, h.getXPx(), h.getYPx());
            }
        }
    }

    private void drawLegend(Canvas canvas, List<? extends DataSet<?>> sets) {
        float size = dp(legend.getTextSize());
        float x = content.left, y = getHeight() - getPaddingBottom() - dp(4);
        for (DataSet<?> set : sets) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - size, x + size, y, paint);
            text(legend.getTextColor(), legend.getTextSize(), Paint.Align.LEFT);
            canvas.drawText(set.getLabel(), x + size * 1.5f, y, paint);
            x += size * 3f + paint.measureText(set.getLabel());
        }
    }

    /** A touch highlights the entry nearest to it along x, among the sets that allow highlighting. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch event, moves included, picks the entry nearest to it by x alone and replaces
        // the highlight. MPAndroidChart instead highlights on a tap and clears the highlight when
        // the same value is tapped again.
        if (!touchEnabled || !hasEntries()) return super.onTouchEvent(event);
        calcRanges();
        calcContent();
        Highlight nearest = null;
        float distance = Float.MAX_VALUE;
        List<? extends DataSet<?>> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            DataSet<?> set = sets.get(s);
            if (!set.isHighlightEnabled()) continue;
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                float x = px(e.getX());
                if (Math.abs(x - event.getX()) < distance) {
                    distance = Math.abs(x - event.getX());
                    nearest = new Highlight(e.getX(), e.getY(), x, py(e.getY(), axisOf(set)), s);
                }
            }
        }
        highlighted = nearest == null ? null : new Highlight[]{nearest};
        invalidate();
        return true;
    }
}
