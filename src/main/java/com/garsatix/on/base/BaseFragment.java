/*
 * Gives app screens a shared fragment base that requires the host activity to take callbacks,
 * inflates and binds the subclass layout, and passes EventBus messages to the abstract doParseBle
 * on the main thread while the view exists. Subclasses supply the layout id and fill in initData
 * and initView, which onCreateView calls in that order after binding. The rest are helpers that
 * subclasses call: activity launch shortcuts, dialogs, styled tip and rating text, and
 * MPAndroidChart setups. Each chart helper turns interaction off, fetches its entries from
 * Simulate and clears the chart when that returns null; otherwise it installs one data set and
 * redraws.
 */
package com.garsatix.on.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garsatix.on.R;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.EventMsg;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.SomeThing;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.permission.PermissionsManager;
import com.garsatix.on.widget.MarkerWeek;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses must be attached to an activity that implements Fragment2ActivityCallback, or
 * onAttach throws.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Set to the host activity in onCreateView just before initData and initView run, so it is
     * null until the first view is created.
     */
    public Context mContext;
    /**
     * The host activity, cast in onAttach; subclasses use it to hand a SomeThing request and its
     * data up to the activity.
     */
    public Fragment2ActivityCallback fragment2ActivityCallback;

    /**
     * Assigned only after initData and initView return, so on the first view creation it is still
     * null inside those two methods.
     */
    protected FirebaseAnalytics firebaseAnalytics;

    /**
     * Implemented by the host activity; doSomeThing takes a SomeThing tag plus a payload of any
     * type, which the receiver must cast.
     */
    public interface Fragment2ActivityCallback {
        void doSomeThing(SomeThing something, Object data);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The instanceof test makes the interface a hard precondition: a host without it fails at
        // attach time with a RuntimeException naming the context, not later at the first callback.
        if (context instanceof Fragment2ActivityCallback) {
            fragment2ActivityCallback = (Fragment2ActivityCallback) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement Fragment2ActivityCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; true would add it twice.
        View view = inflater.inflate(getContentViewId(), container, false);
        // Registration lasts as long as the view: onDestroyView ends it, so a view made again
        // registers again and no event reaches doParseBle while no view exists.
        EventBus.getDefault().register(this);
        mContext = getActivity();
        // Views are bound before initData and initView run, so both can use bound fields; binding
        // after them would leave those fields null.
        ButterKnife.bind(this, view);
        initData();
        initView(view);
        // Created last, after the subclass hooks; see the note on the field.
        firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        return view;
    }

    /**
     * Layout resource that onCreateView inflates for this fragment.
     */
    public abstract int getContentViewId();

    /**
     * Called once per view creation, after binding and before initView.
     */
    public abstract void initData();

    /**
     * Receives the freshly inflated root view, already bound.
     */
    public abstract void initView(View view);

    /**
     * Called on the main thread for each non-null EventMsg posted while the view exists, with the
     * message's type, state and object as arguments.
     */
    public abstract void doParseBle(BleType type, BleState state, Object... object);

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the results to the shared PermissionsManager so the pending request learns the
        // outcome; requestCode is not passed on.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Matches the register call in onCreateView; without it the bus would keep holding this
        // fragment after its view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers events posted from any thread on the main thread, so doParseBle may
     * update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMsg(EventMsg em) {
        // A null message is dropped rather than passed on as empty arguments.
        if (em == null) {
            return;
        }
        doParseBle(em.getType(), em.getState(), em.getObj());
    }

    /**
     * Starts cls with a plain explicit intent carrying no extras.
     */
    protected void goAction(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    protected void goAction(Class<?> cls, boolean finish) {
        // The launch is requested first; only when finish is true is the host activity then
        // finished, which removes the calling screen from the back stack.
        goAction(cls);
        if (finish) {
            getActivity().finish();
        }
    }

    protected void goAction(Class<?> cls, String name, Object value) {
        Intent intent = new Intent(getActivity(), cls);
        // String and Boolean are tested before Serializable because both are Serializable too, so
        // the order keeps them as typed extras. Any other Serializable value, such as an Integer
        // or a bean, goes in through a Bundle under the same name; a null or non-Serializable
        // value adds no extra, and the activity still starts.
        if (value instanceof String) {
            intent.putExtra(name, (String) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(name, (Boolean) value);
        } else if (value instanceof Serializable) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(name, (Serializable) value);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void doExplain(String content) {
        // One confirm button with a null listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(content)
                .setPositiveButton(getString(R.string.app_confirm), null)
                .show();
    }

    /**
     * Sets tv to the tip with the drawable res shown at its start, the text up to and including
     * the last colon coloured resId1 and the rest coloured resId2. An empty or null tip leaves tv
     * unchanged.
     */
    protected void doSleepTips(TextView tv, String tips, int res, int resId1, int resId2) {
        if (TextUtils.isEmpty(tips)) return;
        // The added leading space is the character the ImageSpan covers, so the icon takes its
        // place instead of hiding the tip's first letter.
        tips = " " + tips;
        int length = tips.length();
        // Example: " Deep:2h" has length 8 and its last colon at 5, so resId1 colours 0..6 ("
        // Deep:") and resId2 colours 6..8 ("2h"). Because lastIndexOf is used, earlier colons stay
        // in the first colour.
        int index = tips.lastIndexOf(":");
        SpannableString ss = new SpannableString(tips);
        ForegroundColorSpan color1 = new ForegroundColorSpan(getResources().getColor(resId1));
        ForegroundColorSpan color2 = new ForegroundColorSpan(getResources().getColor(resId2));
        ss.setSpan(color1, 0, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(color2, index + 1, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        Drawable drawable = getResources().getDrawable(res);
        // ImageSpan draws the drawable within its bounds, so they are set to its intrinsic size
        // first; without bounds it would have no size.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // ALIGN_BASELINE rests the bottom of the icon on the text baseline.
        ss.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
    }

    /**
     * Draws one day's score as a static line: touch, drag, zoom, axes and legend are all off, so
     * only the line and its dots show.
     */
    protected void drawDayScoreChart(LineChart chart, Date date) {
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        // Simulate builds the points from the activity and the date; null means no data, and
        // clear() empties the chart so an earlier line is not left on screen.
        ArrayList<Entry> entries = Simulate.getDayScoreEntry(getActivity(), date);
        if (entries == null) {
            chart.clear();
            return;
        }
        LineDataSet dataSet = new LineDataSet(entries, "Score");
        // LINEAR joins the points with straight segments, and solid 2-pixel circles mark each
        // sample.
        dataSet.setMode(LineDataSet.Mode.LINEAR);
        dataSet.setColor(getResources().getColor(R.color.rep_color_score));
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(true);
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleRadius(2f);
        dataSet.setCircleColor(getResources().getColor(R.color.rep_color_score));
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(false);
        dataSet.setHighlightEnabled(false);
        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(dataSet);
        LineData lineData = new LineData(sets);
        chart.setData(lineData);
        // invalidate forces a redraw with the data just set.
        chart.invalidate();
    }

    /**
     * Draws the scores of the period as bars, with a labelled x axis, a fixed 0 to 100 left axis
     * and a marker shown on tap.
     */
    protected void drawWeekScoreChart(BarChart chart, List<Summary> summaries, DateMode dateMode, Date sourceDate) {
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);
        // Touch stays on, unlike the other charts, so tapping a bar highlights it and shows the
        // MarkerWeek; drag and zoom stay off.
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        ArrayList<BarEntry> entries = Simulate.getWeekScoreEntry(dateMode, summaries, sourceDate);
        if (entries == null) {
            chart.clear();
            return;
        }

        // Labels and bar colours are both derived from the same entries, with the label count
        // taken from entries.size().
        String[] xLabel = Simulate.getXLabel(getActivity(), dateMode, entries.size(), summaries, sourceDate);
        List<Integer> colors = Simulate.getScoreColors(getActivity(), entries);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setLabelCount(xLabel.length);
        xAxis.setAxisLineColor(Color.TRANSPARENT);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        // Maps an x value to a label by index with wrap-around: with 7 labels, x 8.0 gives index
        // 1. The lambda captures the xLabel array of this call.
        xAxis.setValueFormatter((value, axis) -> {
            return xLabel[(int) value % xLabel.length];
        });

        YAxis leftAxis = chart.getAxisLeft();
        // Clears any limit lines left on the axis by an earlier call on the same chart.
        leftAxis.removeAllLimitLines();
        leftAxis.setEnabled(true);
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        // A fixed 0..100 range keeps bars on the same scale across periods instead of fitting the
        // axis to the highest bar.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(100f);
        leftAxis.setDrawGridLines(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        chart.getLegend().setEnabled(false);
        // The marker gets the same summaries so it can describe the tapped bar; setChartView lets
        // it keep itself inside the chart's bounds.
        MarkerWeek markerWeek = new MarkerWeek(getActivity(), R.layout.chart_marker_week, "Score", summaries);
        markerWeek.setChartView(chart);
        chart.setMarker(markerWeek);

        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setDrawValues(false);
        dataSet.setColors(colors);
        // Tied to the left axis so the bars use its 0..100 range, since the right axis is
        // disabled.
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setDrawIcons(false);
        BarData lineData = new BarData(dataSet);
        // Simulate picks the bar width, in x-axis units, from the mode and the number of entries.
        float barWidth = Simulate.getBarWidth(dateMode, entries.size());
        lineData.setBarWidth(barWidth);
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * Draws sleep time across the summaries as a line with no axes and no interaction.
     */
    protected void drawTimeChart(LineChart chart, List<Summary> summaries, DateMode dateMode, Date sourceDate) {
        // Outside DAY mode, a list of exactly one summary hides the chart with INVISIBLE, which
        // keeps its space in the layout, and returns without touching its data. The
        // setVisibility(VISIBLE) below undoes this when the chart is drawn again.
        if (dateMode != DateMode.DAY && summaries.size() == 1) {
            chart.setVisibility(View.INVISIBLE);
            return;
        }
        chart.setVisibility(View.VISIBLE);

        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        ArrayList<Entry> entries = Simulate.getTimeEntry(getActivity(), dateMode, summaries, sourceDate);
        if (entries == null) {
            chart.clear();
            return;
        }

        LineDataSet dataSet = new LineDataSet(entries, "Time");
        // DAY mode draws straight segments with dots at each sample; other modes draw a horizontal
        // Bezier curve and, by the setDrawCircles line, no dots.
        if (dateMode == DateMode.DAY) {
            dataSet.setMode(LineDataSet.Mode.LINEAR);
        } else {
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        }
        dataSet.setColor(getResources().getColor(R.color.rep_color_sleep_time));
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(dateMode == DateMode.DAY);
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleRadius(2f);
        dataSet.setCircleColor(getResources().getColor(R.color.rep_color_sleep_time));
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(false);
        dataSet.setHighlightEnabled(false);
        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(dataSet);
        LineData lineData = new LineData(sets);
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * Draws apnea as bars with no axes, legend or interaction; each bar gets its own colour.
     */
    protected void drawDayApneaChart(BarChart chart, List<Summary> summaries, DateMode dateMode, Date sourceDate) {
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        ArrayList<BarEntry> entries = Simulate.getApneaEntry(dateMode, summaries, sourceDate);
        if (entries == null) {
            chart.clear();
            return;
        }
        // Simulate picks one colour per entry from the mode and the entries; setColors applies
        // them to the bars in order.
        List<Integer> colors = Simulate.getApneaColors(getActivity(), dateMode, entries);
        BarDataSet dataSet = new BarDataSet(entries, "Apnea");
        dataSet.setDrawValues(false);
        dataSet.setColors(colors);
        BarData lineData = new BarData(dataSet);
        float barWidth = Simulate.getBarWidth(dateMode, entries.size());
        lineData.setBarWidth(barWidth);
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * Draws apnea across the summaries as a smooth Bezier line without dots, in every mode that
     * reaches the data step.
     */
    protected void drawWeekApneaChart(LineChart chart, List<Summary> summaries, DateMode dateMode) {
        // Same single-summary rule as drawTimeChart: INVISIBLE keeps the layout space, and the
        // next draw makes the chart visible again.
        if (dateMode != DateMode.DAY && summaries.size() == 1) {
            chart.setVisibility(View.INVISIBLE);
            return;
        }
        chart.setVisibility(View.VISIBLE);

        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        ArrayList<Entry> entries = Simulate.getWeekApneaEntry(dateMode, summaries);
        if (entries == null) {
            chart.clear();
            return;
        }

        LineDataSet dataSet = new LineDataSet(entries, "Apnea");
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setColor(getResources().getColor(R.color.rep_color_breath));
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(false);
        dataSet.setHighlightEnabled(false);
        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(dataSet);
        LineData lineData = new LineData(sets);
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * Draws HRV as a smooth red line with no axes and no interaction, using the same
     * single-summary hiding rule as drawTimeChart.
     */
    protected void drawHrvChart(LineChart chart, List<Summary> summaries, DateMode dateMode) {
        if (dateMode != DateMode.DAY && summaries.size() == 1) {
            chart.setVisibility(View.INVISIBLE);
            return;
        }
        chart.setVisibility(View.VISIBLE);

        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        ArrayList<Entry> entries = Simulate.getHrvEntry(dateMode, summaries);
        if (entries == null) {
            chart.clear();
            return;
        }

        LineDataSet dataSet = new LineDataSet(entries, "Hrv");
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setColor(getResources().getColor(R.color.system_red));
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setValueTextSize(9f);
        // The area under the line is filled only in DAY mode; the fade drawable is set in every
        // mode but painted only when fill is on.
        dataSet.setDrawFilled(dateMode == DateMode.DAY);
        dataSet.setFillDrawable(getResources().getDrawable(R.drawable.ic_fade_red));
        dataSet.setHighlightEnabled(false);
        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(dataSet);
        LineData lineData = new LineData(sets);
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * Draws heart rate the same way as drawHrvChart: red Bezier line, with the fade fill under it
     * only in DAY mode.
     */
    protected void drawHeartChart(LineChart chart, List<Summary> summaries, DateMode dateMode) {
        if (dateMode != DateMode.DAY && summaries.size() == 1) {
            chart.setVisibility(View.INVISIBLE);
            return;
        }
        chart.setVisibility(View.VISIBLE);

        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        ArrayList<Entry> entries = Simulate.getHeartEntry(dateMode, summaries);
        if (entries == null) {
            chart.clear();
            return;
        }

        LineDataSet dataSet = new LineDataSet(entries, "Heart");
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setColor(getResources().getColor(R.color.system_red));
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setValueTextSize(9f);
        dataSet.setDrawFilled(dateMode == DateMode.DAY);
        dataSet.setFillDrawable(getResources().getDrawable(R.drawable.ic_fade_red));
        dataSet.setHighlightEnabled(false);
        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(dataSet);
        LineData lineData = new LineData(sets);
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * Draws SpO2 as a smooth line in the normal blood colour, with a blue fade under it only in
     * DAY mode.
     */
    protected void drawSpo2Chart(LineChart chart, List<Summary> summaries, DateMode dateMode) {
        if (dateMode != DateMode.DAY && summaries.size() == 1) {
            chart.setVisibility(View.INVISIBLE);
            return;
        }
        chart.setVisibility(View.VISIBLE);

        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        ArrayList<Entry> entries = Simulate.getSpo2Entry(dateMode, summaries);
        if (entries == null) {
            chart.clear();
            return;
        }

        LineDataSet dataSet = new LineDataSet(entries, "Spo2");
        dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSet.setColor(getResources().getColor(R.color.rep_color_blood_normal));
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(false);
        dataSet.setDrawCircleHole(false);
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setValueTextSize(9f);
        dataSet.setDrawFilled(dateMode == DateMode.DAY);
        dataSet.setFillDrawable(getResources().getDrawable(R.drawable.ic_fade_blue));
        dataSet.setHighlightEnabled(false);
        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(dataSet);
        LineData lineData = new LineData(sets);
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * Draws toss values as a straight-segment line, with dots only in DAY mode and no fill.
     */
    protected void drawTossChart(LineChart chart, List<Summary> summaries, DateMode dateMode) {
        if (dateMode != DateMode.DAY && summaries.size() == 1) {
            chart.setVisibility(View.INVISIBLE);
            return;
        }
        chart.setVisibility(View.VISIBLE);
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setEnabled(false);
        chart.getAxisLeft().setEnabled(false);
        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        ArrayList<Entry> entries = Simulate.getSimpleTossEntry(dateMode, summaries);
        if (entries == null) {
            chart.clear();
            return;
        }

        LineDataSet dataSet = new LineDataSet(entries, "Toss");
        dataSet.setMode(LineDataSet.Mode.LINEAR);
        dataSet.setColor(getResources().getColor(R.color.rep_color_toss));
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(dateMode == DateMode.DAY);
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleRadius(2f);
        dataSet.setCircleColor(getResources().getColor(R.color.rep_color_toss));
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setValueTextSize(9f);
        dataSet.setHighlightEnabled(false);
        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(dataSet);
        LineData lineData = new LineData(sets);
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * Draws debt bars against a zero line, with labels, grid, axis lines and legend hidden and no
     * interaction.
     */
    protected void drawDebtChart(BarChart chart, List<Summary> summaries, DateMode dateMode, Date standardDate, Date sourceDate) {
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        // Both standardDate and sourceDate go to Simulate along with the mode and summaries; a
        // null result clears the chart.
        ArrayList<BarEntry> entries = Simulate.getDebtEntry(getActivity(), dateMode, summaries, standardDate, sourceDate);
        if (entries == null) {
            chart.clear();
            return;
        }

        // Colours come from Simulate per entry and are applied to the bars in order.
        List<Integer> colors = Simulate.getDebtColors(getActivity(), entries);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setEnabled(false);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        xAxis.setLabelCount(entries.size());
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularity(1);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setDrawLabels(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        // The zero line is the only axis mark drawn, a thin grey line at y 0, which gives the bars
        // a visible baseline while labels, grid and axis line are off.
        leftAxis.setDrawZeroLine(true);
        leftAxis.setZeroLineColor(Color.GRAY);
        leftAxis.setZeroLineWidth(0.5f);
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        chart.getLegend().setEnabled(false);

        BarDataSet dataSet = new BarDataSet(entries, "Debt");
        dataSet.setDrawValues(false);
        dataSet.setColors(colors);
        BarData lineData = new BarData(dataSet);
        // The bar width rule is the same Simulate call as in the other bar charts.
        float barWidth = Simulate.getBarWidth(dateMode, entries.size());
        lineData.setBarWidth(barWidth);
        chart.setData(lineData);
        chart.invalidate();
    }

    /**
     * Shows standardValue in tv with a coloured oval on its left: standard 0 gives red text and a
     * red oval, 1 green text and a green oval, and 2 orange text and a yellow oval. A null tv is
     * ignored.
     */
    protected void setSleepStandard(TextView tv, int standard, String standardValue) {
        if (tv == null) return;
        int textColor = 0;
        int backgroundRes = 0;
        switch (standard) {
            case 0: {
                textColor = R.color.support_color_red;
                backgroundRes = R.drawable.ic_oval_red;
                break;
            }
            case 1: {
                textColor = R.color.support_color_green;
                backgroundRes = R.drawable.ic_oval_green;
                break;
            }
            case 2: {
                textColor = R.color.support_color_orange;
                backgroundRes = R.drawable.ic_oval_yellow;
                break;
            }
        }
        Drawable drawable = getResources().getDrawable(backgroundRes);
        // setCompoundDrawables draws the drawable within its own bounds, so they are set to its
        // minimum size first; without bounds the oval would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv.setCompoundDrawables(drawable, null, null, null);
        tv.setText(standardValue);
        tv.setTextColor(getResources().getColor(textColor));
    }

    /**
     * True when the stored user ID equals the current ID; TextUtils.equals treats two nulls as
     * equal and one null as unequal.
     */
    protected boolean isMyself() {
        return TextUtils.equals(UserPrf.getUserID(getActivity()), UserPrf.getCurrentID(getActivity()));
    }

    protected void descFlight() {
        // Explains flight mode in a dialog whose single button only dismisses it.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.flight_mode)
                .setMessage(R.string.flight_desc)
                .setPositiveButton(R.string.plugin_know, null)
                .show();
    }

    /**
     * Removes every page the child fragment manager holds, so that a new pager adapter does not
     * find the old pages again by tag.
     */
    protected void removeChildFragments() {
        // commitNowAllowingStateLoss runs the removals at once, so the pages are gone when this
        // method returns, and it does not throw if the fragment's state has already been saved.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : getChildFragmentManager().getFragments()) transaction.remove(fragment);
        transaction.commitNowAllowingStateLoss();
    }
}
