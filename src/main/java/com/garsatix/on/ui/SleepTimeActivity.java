/*
 * Shows a sleep-timing detail screen on top of the data and period state held by
 * SleepDetailActivity (mCurrentEntry, mDefaultMode, mCurrentDay/Week/Month). Each refresh of
 * doDataUpdate first reloads entries and stops if there are none. In DAY mode it then fills a list
 * of entries; in week or month modes it builds a bar chart plus bedtime and wake-time line charts.
 * In every mode it then updates a reference bar comparing sleep duration with a 7–9 hour range. A
 * goal panel is rebuilt from SPUtils values on every onResume, and the back button returns the
 * current period to the caller as an activity result.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.garsatix.on.R;
import com.garsatix.on.adapter.TimeAdapter;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.MarkerWeek;
import com.garsatix.on.widget.ReferenceView;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on the superclass for layout inflation through initResId, for view binding and for
 * calling initViews, initData and doDataUpdate. It also provides shared fields such as
 * mCurrentEntry, isReference and firebaseAnalytics.
 */
public class SleepTimeActivity extends SleepDetailActivity implements View.OnClickListener {

    @BindView(R.id.detail_time_title)
    TextView tvTimeTitle;

    BGABadgeTextView tvTimeSwitch;

    @BindView(R.id.detail_time_avg)
    TextView tvTimeAvg;
    @BindView(R.id.detail_time_day_count)
    TextView tvDayCount;

    @BindView(R.id.reference_time)
    ReferenceView timeReference;

    @BindView(R.id.detail_bottom_layout)
    View layoutBottom;

    @BindView(R.id.detail_time_day_llt)
    View layoutDay;

    @BindView(R.id.detail_time_days_llt)
    View layoutDays;

    @BindView(R.id.detail_time_days_llt_sleep_time)
    View layoutDaysSleepChart;
    @BindView(R.id.tv_sleep_time_line_chart)
    TextView tvSleepTimeChart;
    @BindView(R.id.sleep_time_line_chart)
    LineChart sleepLineChart;

    //wake chart
    @BindView(R.id.detail_time_days_llt_wake_time)
    View layoutDaysWakeChart;
    @BindView(R.id.tv_wake_time_line_chart)
    TextView tvWakeTimeChart;
    @BindView(R.id.wake_time_line_chart)
    LineChart wakeLineChart;

    @BindView(R.id.sleepIn_time_start)
    TextView tvGoalStart;
    @BindView(R.id.wake_time_end)
    TextView tvGoalEnd;

    @BindView(R.id.tv_goal_edit)
    TextView tvGoalEdit;
    @BindView(R.id.tv_no_goal)
    TextView tvNoGoal;
    @BindView(R.id.ll_goal)
    LinearLayout llGoal;

    //判断是否有目标
    private boolean isGoalSetting;

    @Override
    protected int initResId() {
        return R.layout.activity_detail_time;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.time_details);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);
        // The badge dot appears on every launch and is hidden only once the user taps this switch
        // in onClick.
        tvTimeSwitch = findViewById(R.id.detail_time_switch);
        showCirclePointBadge(tvTimeSwitch);

        tvTimeTitle.setOnClickListener(this);
        tvTimeSwitch.setOnClickListener(this);
        tvGoalEdit.setOnClickListener(this);
        tvNoGoal.setOnClickListener(this);
        doDateHeader();

        // Analytics may be absent, so the event is logged only when the superclass supplied an
        // instance.
        if (firebaseAnalytics != null) {

            firebaseAnalytics.logEvent("A_report_sleeptime", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running this in onResume refreshes the goal panel after returning from SleepGoalActivity
        // or GoalWakeupActivity, which are started from onClick.
        setYourGoal();
    }

    /**
     * 设置目标
     */
    private void setYourGoal() {
        // The wake-up goal is read as minutes since midnight; 0 or a missing key means no goal, so
        // the panel is hidden and the early return skips all formatting. For example, 450 gives
        // h=7 and m=30.
        int time = (int) SPUtils.getParam(mContext, "sp.goal.wakeup", 0);
        if (time > 0) {
            llGoal.setVisibility(View.VISIBLE);
            tvNoGoal.setVisibility(View.GONE);

        } else {
            llGoal.setVisibility(View.GONE);
            tvNoGoal.setVisibility(View.VISIBLE);
            return;
        }
        int h = time / 60;
        int m = time % 60;

        // Pads each part to two digits, so 450 becomes "07:30" and 605 becomes "10:05".
        String h1 = ((h < 10 ? "0" : "") + (h));
        String m1 = ((m < 10 ? "0" : "") + (m));
        tvGoalEnd.setText(h1 + ":" + m1);

        // The value stored under "sp.goal.time" is subtracted from the wake time with wrap-around
        // past midnight to get the displayed start time.
        int time_1 = (int) SPUtils.getParam(mContext, "sp.goal.time", 0);
        if (time_1 > 0) {
            // 与目标时间比较
            int interval = 0;
            // For wake 420 (07:00) and 480 stored, time_1 > time gives 1440 - 60 = 1380, shown as
            // "23:00". For wake 420 and 300 stored, the else branch gives 120, shown as "02:00".
            // Equal values give 0, shown as "00:00".
            if (time_1 > time) {
                interval = 1440 - Math.abs(time - time_1);
            } else {
                interval = time - time_1;
            }
            h = interval / 60;
            m = interval % 60;
            h1 = ((h < 10 ? "0" : "") + (h));
            m1 = ((m < 10 ? "0" : "") + (m));
            tvGoalStart.setText(h1 + ":" + m1);
        } else {
            // Without a stored "sp.goal.time" value, the start shows the same text as the end.
            tvGoalStart.setText(tvGoalEnd.getText());
        }


    }

    @Override
    protected void initData() {
        initDate();
        // This flag picks which goal screen the edit link opens in onClick. Both this method and
        // setYourGoal set tvNoGoal's visibility, so whichever runs last decides it.
        isGoalSetting = (boolean) SPUtils.getParam(mContext, "sp.sleep.goal", false);
        if (isGoalSetting) {
            tvNoGoal.setVisibility(View.GONE);
            tvGoalEdit.setVisibility(View.VISIBLE);
        } else {
            tvNoGoal.setVisibility(View.VISIBLE);
            tvGoalEdit.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doDateInfo(String before) {

    }

    @Override
    protected void doDateChange(DateMode mode) {
        // DAY mode shows the count of sleep records, while week and month modes show the average
        // instead.
        if (mode == DateMode.DAY) {
            tvTimeAvg.setVisibility(View.GONE);
            tvDayCount.setVisibility(View.VISIBLE);
        } else {
            tvTimeAvg.setVisibility(View.VISIBLE);
            tvDayCount.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doDataUpdate() {
        // Entries are reloaded first. With no data the method returns before any list, chart or
        // reference view is touched, so those keep whatever they last showed.
        doInitData(true);
        if (isDataEmpty()) return;
        doDayOrDays();
        doTimeReference();
    }

    /**
     * The day and multi-day layouts are mutually exclusive. Only the visible branch is rebuilt, so
     * the charts are not touched in DAY mode.
     */
    private void doDayOrDays() {
        if (mDefaultMode == DateMode.DAY) {
            layoutDay.setVisibility(View.VISIBLE);
            layoutDays.setVisibility(View.GONE);
            layoutDaysSleepChart.setVisibility(View.GONE);
            layoutDaysWakeChart.setVisibility(View.GONE);
            doItemAdapter();
        } else {
            layoutDay.setVisibility(View.GONE);
            layoutDays.setVisibility(View.VISIBLE);
            layoutDaysSleepChart.setVisibility(View.VISIBLE);
            layoutDaysWakeChart.setVisibility(View.VISIBLE);
            doDaysLayout();
            doDaysSleepChart();
            doDaysWakeChart();
        }
    }

    //list adapter
    private void doItemAdapter() {
        // A fresh adapter is attached on every refresh, so the list always reflects the current
        // mCurrentEntry.
        ListView timeListView = findViewById(R.id.detail_time_list);
        TimeAdapter adapter = new TimeAdapter(mContext, mCurrentEntry);
        // Deleting a row reruns the full doDataUpdate, which reloads entries and rebuilds the list
        // or charts and the reference bar.
        adapter.setOnDelListener(this::doDataUpdate);
        timeListView.setAdapter(adapter);
    }

    /**
     * 默认推荐为7~9小时
     */
    private void doTimeReference() {
        // The count is the number of Summary entries for the period.
        tvDayCount.setText(String.format(getString(R.string.time_sleep_times), "" + mCurrentEntry.size()));
        // The flag is true for week and month modes. Index 7 of the returned array is used as the
        // sleep duration in minutes, both for the bar position and for the hour text.
        int[] times = Simulate.doDataSum(mDefaultMode != DateMode.DAY, mCurrentEntry);
        int realTime = times[7];
        // The bar spans 0–720 minutes (12 hours), and the reference range starts at 420 minutes (7
        // hours).
        timeReference.setMaxValue(720);
        timeReference.setRealRightX(realTime);
        timeReference.setReferenceLeftX(420);
        timeReference.setRealName(getString(R.string.fr_sleep_duration));
        timeReference.setRealText(StringUtils.doMin2Hour(mContext, realTime));
        timeReference.setReferenceText("7~9" + getString(R.string.hour));
        // Durations of 420 or less and 540 or more both get level 2; only values strictly between
        // 7 and 9 hours get level 1. For example, 480 gives level 1 and 600 gives level 2.
        if (realTime <= 420) {
            timeReference.setLevel(2);
        } else if (realTime >= 540) {
            timeReference.setLevel(2);
        } else {
            timeReference.setLevel(1);
        }
        timeReference.setReference(isReference);
    }

    //days
    private void doDaysLayout() {
        TextView timeAvg = findViewById(R.id.sleep_time_avg);
        TextView timeStart = findViewById(R.id.sleep_time_start);
        TextView timeEnd = findViewById(R.id.sleep_time_end);
        BarChart barChart = findViewById(R.id.detail_sleep_time_bar);
        // Avg
        int realTime = Simulate.doDataSum(true, mCurrentEntry)[7];
        timeAvg.setText(StringUtils.doMin2Hour_1(mContext, realTime, StringUtils.getColorString(mContext, R.color.text_color_black_2), StringUtils.getColorString(mContext, R.color.text_color_gray_9)));
        //Time
        String[] strings = Simulate.doAvgTime(mCurrentEntry);
        timeStart.setText(strings[0]);
        timeEnd.setText(strings[1]);
        drawTimeChart(barChart, mCurrentEntry);
    }

    private void drawTimeChart(BarChart barChart, List<Summary> entries) {
        barChart.setDrawGridBackground(false);
        barChart.setDrawBorders(false);
        Description description = barChart.getDescription();
        description.setEnabled(false);
        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(false);
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDoubleTapToZoomEnabled(false);

        ArrayList<BarEntry> yVals1;
        yVals1 = Simulate.getWeekTimeEntry(mDefaultMode, entries, mCurrentMonth);

        // A null entry list clears any old bars so that the previous period's chart is not left on
        // screen.
        if (yVals1 == null) {
            barChart.clear();
            return;
        }

        String[] xLabel = Simulate.getXLabel(SleepTimeActivity.this, mDefaultMode, yVals1.size(), entries, mCurrentMonth);
        List<Integer> colorList = Simulate.getTimeColors(SleepTimeActivity.this, yVals1);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setLabelCount(xLabel.length);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        // The x value is truncated to an int and taken modulo the label count, so any non-negative
        // bar index maps to a label in range.
        xAxis.setValueFormatter((value, axis) -> {
            return xLabel[(int) value % xLabel.length];
        });
        YAxis yAxisLeft = barChart.getAxisLeft();
        // Clears any limit lines left on this axis by an earlier draw.
        yAxisLeft.removeAllLimitLines();
        yAxisLeft.setEnabled(true);
        yAxisLeft.setAxisMinimum(0);//min
        yAxisLeft.setLabelCount(4, false);
        yAxisLeft.setDrawAxisLine(false);
        yAxisLeft.setTextColor(getResources().getColor(R.color.text_color_6));

        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.enableGridDashedLine(10f, 10f, 0f);

        YAxis yAxisRight = barChart.getAxisRight();
        yAxisRight.setEnabled(false);
        Legend legend = barChart.getLegend();
        legend.setEnabled(false);

        // A new marker bound to the current entries is created on each draw, so taps show data for
        // the period now displayed.
        MarkerWeek mv = new MarkerWeek(mContext, R.layout.chart_marker_week, "Time", entries);
        barChart.setMarker(mv);
        mv.setChartView(barChart);

        BarDataSet setData;
        setData = new BarDataSet(yVals1, "Time");
        setData.setDrawValues(false);
        setData.setColors(colorList);

        BarData data = new BarData(setData);
        // Bar width depends on the mode and the number of bars, so a month gets narrower bars than
        // a week.
        data.setBarWidth(Simulate.getBarWidth(mDefaultMode, yVals1.size()));

        barChart.setData(data);
        // Each redraw replays the vertical animation.
        barChart.animateY(Simulate.getAnimateTime());
    }

    private void doDaysSleepChart() {
        String[] avgTimes = Simulate.doAvgTime(mCurrentEntry);
        tvSleepTimeChart.setText(avgTimes[0]);
        sleepLineChart.setDrawGridBackground(false);
        sleepLineChart.setDrawBorders(false);
        Description description = sleepLineChart.getDescription();
        description.setEnabled(false);
        sleepLineChart.setTouchEnabled(true);
        sleepLineChart.setDragEnabled(false);
        sleepLineChart.setScaleXEnabled(false);
        sleepLineChart.setScaleYEnabled(false);
        sleepLineChart.setPinchZoom(false);
        sleepLineChart.setDoubleTapToZoomEnabled(false);
        // The right axis is disabled here but re-enabled further down before data is set, so only
        // the later setting takes effect.
        sleepLineChart.getAxisRight().setEnabled(false);
        sleepLineChart.getLegend().setEnabled(false);

        // This text appears whenever the chart holds no data, including after the clear() below.
        sleepLineChart.setNoDataText(getString(R.string.fr_sleep_no_data));
        sleepLineChart.setNoDataTextColor(mContext.getResources().getColor(R.color.text_color_c));

        ArrayList<Entry> values = Simulate.getWeekSleepAverage(mCurrentEntry);

        // A null series clears the chart and returns before any axis or limit line is configured.
        if (values == null) {
            sleepLineChart.clear();
            return;
        }
        // Labels are always built in WEEK style here, whatever mDefaultMode is.
        final String[] xLabel = Simulate.getXLabel(mContext, DateMode.WEEK, values.size(), mCurrentEntry, mCurrentMonth);
        XAxis xAxis = sleepLineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_c));
        xAxis.setAxisLineColor(Color.TRANSPARENT);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return xLabel[(int) value % xLabel.length];
            }
        });

        YAxis yAxisLeft = sleepLineChart.getAxisLeft();
        yAxisLeft.setEnabled(false);

        YAxis yAxisRight = sleepLineChart.getAxisRight();
        // A new average LimitLine is added on every refresh, so earlier ones must be removed first
        // or they would pile up.
        yAxisRight.removeAllLimitLines();
        yAxisRight.setEnabled(true);

        // Forcing exactly 4 labels across 0–1440 places them at 0, 480, 960 and 1440, which are
        // the only values the formatter below names.
        yAxisRight.setLabelCount(4, true);
        yAxisRight.setTextColor(getResources().getColor(R.color.text_color_c));
        yAxisRight.setAxisMaximum(1440);//max
        yAxisRight.setAxisMinimum(0);//min
        yAxisRight.setDrawGridLines(false);
        yAxisRight.enableGridDashedLine(10f, 10f, 0f);

        // The axis counts minutes backward from 18:00: value v means 18:00 minus v minutes, so 480
        // is 10:00 and 960 is 02:00. Any other value gets an empty label.
        yAxisRight.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String text = "";
                if (value == 0) {
                    text = "18:00";
                } else if (value == 480) {
                    text = "10:00";
                } else if (value == 960) {
                    text = "02:00";
                } else if (value == 1440) {
                    text = "18:00";
                }
                return text;
            }
        });

        MarkerWeek mv = new MarkerWeek(mContext, R.layout.chart_marker_week, "SleepTime", mCurrentEntry);
        sleepLineChart.setMarker(mv);
        mv.setChartView(sleepLineChart);

        // average line position, measured from 18:00
        int diff = 1;
        // Converts avgTimes[2] into the same backward-from-18:00 scale. An average of 1380 (23:00)
        // gives 1440 - 300 = 1140, and 60 (01:00) gives 1080 - 60 = 1020. An average of exactly
        // 1080 keeps the initial 1.
        if (Integer.valueOf(avgTimes[2]) > (18 * 60)) {
            diff = 1440 - (Integer.valueOf(avgTimes[2]) - 18 * 60);
        } else if (Integer.valueOf(avgTimes[2]) < (int) (18 * 60)) {
            diff = 18 * 60 - Integer.valueOf(avgTimes[2]);
        }
        LimitLine ll1 = new LimitLine(diff, mContext.getString(R.string.avg));
        ll1.setTextColor(mContext.getResources().getColor(R.color.line_color));
        ll1.setLineWidth(1f);
        ll1.setEnabled(true);
        ll1.setLineColor(mContext.getResources().getColor(R.color.line_color));
        ll1.enableDashedLine(5f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(12f);
        sleepLineChart.getAxisRight().addLimitLine(ll1);


        LineDataSet set1;
        // The label is never visible because the legend is disabled above.
        set1 = new LineDataSet(values, "Toss");
        set1.setDrawValues(false);
        set1.setLineWidth(2f);
        set1.setColor(getResources().getColor(R.color.system_purple));
        set1.setDrawCircles(true);
        set1.setDrawCircleHole(false);
        set1.setCircleRadius(4f);
        set1.setCircleColor(getResources().getColor(R.color.system_purple));
        // The data must follow the right axis, because that axis holds the fixed 0–1440 range and
        // the limit line, and the left axis is disabled.
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set1.setDrawIcons(false);
        set1.setDrawFilled(false);

        set1.setHighlightEnabled(true);
        set1.setHighlightLineWidth(1f);
        set1.enableDashedHighlightLine(10f, 10f, 0f);
        set1.setHighLightColor(getResources().getColor(R.color.line_color));
        // Only the vertical dashed highlight line is drawn when a point is tapped.
        set1.setDrawHorizontalHighlightIndicator(false);

        // create a data object with the dataset
        LineData data = new LineData(set1);
        sleepLineChart.setData(data);
        // Unlike the bar chart, this chart redraws immediately without an animation.
        sleepLineChart.invalidate();
    }

    // wake time
    private void doDaysWakeChart() {
        // Index 1 gives the average wake-time text shown above this chart.
        String[] avgTimes = Simulate.doAvgTime(mCurrentEntry);
        tvWakeTimeChart.setText(avgTimes[1]);
        wakeLineChart.setDrawGridBackground(false);
        wakeLineChart.setDrawBorders(false);
        Description description = wakeLineChart.getDescription();
        description.setEnabled(false);
        wakeLineChart.setTouchEnabled(true);
        wakeLineChart.setDragEnabled(false);
        wakeLineChart.setScaleXEnabled(false);
        wakeLineChart.setScaleYEnabled(false);
        wakeLineChart.setPinchZoom(false);
        wakeLineChart.setDoubleTapToZoomEnabled(false);
        wakeLineChart.getAxisRight().setEnabled(false);
        wakeLineChart.getLegend().setEnabled(false);

        wakeLineChart.setNoDataText(getString(R.string.fr_sleep_no_data));
        wakeLineChart.setNoDataTextColor(mContext.getResources().getColor(R.color.text_color_c));

        // If the wake-time series is null, the chart is cleared and the early return skips all
        // setup.
        ArrayList<Entry> values = Simulate.getWeekWakeSleepAverage(mCurrentEntry);
        if (values == null) {
            wakeLineChart.clear();
            return;
        }
        final String[] xLabel = Simulate.getXLabel(mContext, DateMode.WEEK, values.size(), mCurrentEntry, mCurrentMonth);
        XAxis xAxis = wakeLineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_c));
        xAxis.setAxisLineColor(Color.TRANSPARENT);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return xLabel[(int) value % xLabel.length];
            }
        });

        YAxis yAxisLeft = wakeLineChart.getAxisLeft();
        yAxisLeft.setEnabled(false);

        YAxis yAxisRight = wakeLineChart.getAxisRight();
        // As with the sleep chart, old average lines are removed because a new one is added on
        // each refresh.
        yAxisRight.removeAllLimitLines();
        yAxisRight.setEnabled(true);

        yAxisRight.setLabelCount(4, true);
        yAxisRight.setTextColor(getResources().getColor(R.color.text_color_c));
        yAxisRight.setAxisMaximum(1440);//max
        yAxisRight.setAxisMinimum(0);//min
        yAxisRight.setDrawGridLines(false);
        yAxisRight.enableGridDashedLine(10f, 10f, 0f);

        // Uses the same backward-from-18:00 minute scale as the sleep chart, so both charts line
        // up label for label.
        yAxisRight.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String text = "";
                if (value == 0) {
                    text = "18:00";
                } else if (value == 480) {
                    text = "10:00";
                } else if (value == 960) {
                    text = "02:00";
                } else if (value == 1440) {
                    text = "18:00";
                }
                return text;
            }
        });


        MarkerWeek mv = new MarkerWeek(mContext, R.layout.chart_marker_week, "WakeTime", mCurrentEntry);
        wakeLineChart.setMarker(mv);
        mv.setChartView(wakeLineChart);

        // Computes the limit line position from avgTimes[2] using the same conversion and the same
        // example values as in doDaysSleepChart.
        int diff = 1;
        if (Integer.valueOf(avgTimes[2]) > (18 * 60)) {
            diff = 1440 - (Integer.valueOf(avgTimes[2]) - 18 * 60);
        } else if (Integer.valueOf(avgTimes[2]) < (int) (18 * 60)) {
            diff = 18 * 60 - Integer.valueOf(avgTimes[2]);
        }
        LimitLine ll1 = new LimitLine(diff, mContext.getString(R.string.avg));
        ll1.setTextColor(mContext.getResources().getColor(R.color.line_color));
        ll1.setLineWidth(1f);
        ll1.setEnabled(true);
        ll1.setLineColor(mContext.getResources().getColor(R.color.line_color));
        ll1.enableDashedLine(5f, 10f, 0f);
        ll1.setLabelPosition(LimitLine.LimitLabelPosition.RIGHT_BOTTOM);
        ll1.setTextSize(12f);
        wakeLineChart.getAxisRight().addLimitLine(ll1);

        LineDataSet set1;
        set1 = new LineDataSet(values, "Toss");
        set1.setDrawValues(false);
        set1.setLineWidth(2f);
        set1.setColor(getResources().getColor(R.color.system_purple));
        set1.setDrawCircles(true);
        set1.setDrawCircleHole(false);
        set1.setCircleRadius(4f);
        set1.setCircleColor(getResources().getColor(R.color.system_purple));
        set1.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set1.setDrawIcons(false);
        set1.setDrawFilled(false);

        set1.setHighlightEnabled(true);
        set1.setHighlightLineWidth(1f);
        set1.enableDashedHighlightLine(10f, 10f, 0f);
        set1.setHighLightColor(getResources().getColor(R.color.line_color));
        set1.setDrawHorizontalHighlightIndicator(false);

        // create a data object with the dataset
        LineData data = new LineData(set1);
        wakeLineChart.setData(data);
        wakeLineChart.invalidate();
    }


    private String getDescHtml() {
        // Builds HTML with the title on one line and a smaller explanation below. onClick converts
        // it back to plain text, so only the line break survives.
        return getString(R.string.fr_sleep_duration) + "<br><small>" + getString(R.string.explain_time) + "</small>";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                // The selected day, week and month, plus the mode, are returned with RESULT_OK, so
                // the calling screen can restore the same period.
                String day = DbFormat.date2DayString(mCurrentDay);
                String week = DbFormat.date2DayString(mCurrentWeek);
                String month = DbFormat.date2DayString(mCurrentMonth);
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("KEY_DAY", day);
                bundle.putString("KEY_WEEK", week);
                bundle.putString("KEY_MONTH", month);
                // DateMode is put into the bundle with putSerializable rather than as a string.
                bundle.putSerializable("KEY_MODE", mDefaultMode);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.detail_time_title:
                doExplain(Html.fromHtml(getDescHtml()).toString());
                break;
            case R.id.detail_time_switch:
                hideCirclePointBadge(tvTimeSwitch);
                // After doSwitchReference runs, the current isReference value is pushed to
                // timeReference so the bar matches the toggle.
                doSwitchReference(tvTimeSwitch, layoutBottom);
                timeReference.setReference(isReference);
                break;
            case R.id.tv_goal_edit:
                // With a stored sleep goal, the edit link opens SleepGoalActivity; otherwise it
                // starts with the wake-up goal screen.
                if (isGoalSetting) {
                    goAction(SleepGoalActivity.class);
                } else {
                    goAction(GoalWakeupActivity.class);
                }

                break;
            case R.id.tv_no_goal:
                // With no goal yet, the link always starts at the wake-up goal screen.
                goAction(GoalWakeupActivity.class);
                break;

        }
    }
}
