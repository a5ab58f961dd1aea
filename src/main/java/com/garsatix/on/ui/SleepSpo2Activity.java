/*
 * Shows a sleep blood-oxygen report that switches between one night (DAY) and a WEEK or MONTH
 * span. When the inherited data update fires, doDataUpdate resets the selected record to the first
 * one and, if there is data, doData fills three sections from mCurrentEntry: the high/low/average
 * reference card, the trend chart (a line chart for one night, a bar chart across days) and, in
 * DAY mode only, the normal/low distribution card. currentIndex is the shared state that picks
 * which night the DAY views read. The data-source dialog changes it and redraws through doData,
 * while doDateChange only toggles which cards are visible for each mode.
 */
package com.garsatix.on.ui;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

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
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.garsatix.on.R;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.dialog.SleepDataListDialog;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.MarkerDay;
import com.garsatix.on.widget.MarkerWeek;
import com.garsatix.on.widget.ReferenceView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * mDefaultMode, mCurrentEntry, mCurrentDay, mCurrentMonth and isReference are not declared here
 * and are only read by this class.
 */
public class SleepSpo2Activity extends SleepDetailActivity implements View.OnClickListener {
   
    @BindView(R.id.detail_spo2_avg)
    TextView tvSpo2Avg;

    @BindView(R.id.tv_spo2_average_title)
    TextView tvSpo2AverageTitle;

    @BindView(R.id.detail_spo2_title)
    TextView tvSpo2Title;

    /**
     * Unlike its neighbours this field has no binding annotation; it is looked up in initViews, so
     * it stays null until that call.
     */
    BGABadgeTextView tvSpo2Switch;

    @BindView(R.id.reference_spo2)
    ReferenceView spo2Reference;

    @BindView(R.id.detail_bottom_layout)
    View layoutBottom;

    @BindView(R.id.tv_which)
    TextView mTvWhich;

    @BindView(R.id.card_item_data_sources)
    CardView mCardItemDataSources;

    @BindView(R.id.item_data_source)
    RelativeLayout mItemDataSource;

    @BindView(R.id.tv_time)
    TextView mTvTime;

    @Override
    protected int initResId() {
        return R.layout.activity_detail_spo2;
    }

    @Override
    protected void initData() {
        initDate();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.toolbar_title)).setText(R.string.spo2_detail);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);

        tvSpo2Switch = findViewById(R.id.detail_spo2_switch);
        // The dot badge stays on the switch until its first tap, when onClick hides it.
        showCirclePointBadge(tvSpo2Switch);

        tvSpo2Title.setOnClickListener(this);
        tvSpo2Switch.setOnClickListener(this);
        mItemDataSource.setOnClickListener(this);

        // The event is logged only when the analytics instance exists, so a null instance skips
        // logging instead of failing.
        if (firebaseAnalytics != null) firebaseAnalytics.logEvent("A_report_oxygen", null);

        // 初始化日期选择器与加载数据
        doDateHeader();
    }

    @Override
    protected void doDateChange(DateMode mode) {
        // DAY mode shows the data-source card, because one of several records per night can be
        // picked, and hides the average row; WEEK and MONTH do the reverse.
        if (mode == DateMode.DAY) {
            tvSpo2Avg.setVisibility(View.GONE);
            tvSpo2AverageTitle.setVisibility(View.GONE);

            mCardItemDataSources.setVisibility(View.VISIBLE);
        } else {
            mCardItemDataSources.setVisibility(View.GONE);

            tvSpo2Avg.setVisibility(View.VISIBLE);
            tvSpo2AverageTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doDataUpdate() {
        // currentIndex is reset right after doInitData(true), so the DAY views and the data-source
        // dialog start from the first record of the new list even if the old list was longer.
        doInitData(true);
        currentIndex = 0;

        // With no data nothing is redrawn, and the views keep whatever they showed before.
        if (isDataEmpty()){
            return;
        }

        // 执行数据解析
        doData();
    }

    @Override
    protected void doDateInfo(String date) {

    }

    /**
     * Shared by doDataUpdate and the dialog callback, so it reads currentIndex each time instead
     * of taking it as an argument.
     */
    private void doData(){
        // ******************* Spo2 指标 *******************
        doSpo2Reference();
        drawSpo2Chart();

        // ******************* Spo2 分布 *******************
        doSpo2Distributed();
    }


    /**
     * Spo2（今日/参考值）- 高低值/平均值
     */
    private void doSpo2Reference(){
        TextView tvHighTime = findViewById(R.id.spo2_high_time);
        TextView tvLowTime = findViewById(R.id.spo2_low_time);
        TextView tvHighValue = findViewById(R.id.spo2_high_value);
        TextView tvLowValue = findViewById(R.id.spo2_low_value);
        TextView tvAverage = findViewById(R.id.tv_spo2_average);

        // 计算参考值所需数据
        List<Summary> list = new ArrayList<>();
        // DAY mode uses only the selected night; other modes pass every record, so the numbers
        // summarise the whole span.
        if (mDefaultMode == DateMode.DAY){
            list.add(mCurrentEntry.get(currentIndex));
        } else {
            list.addAll(mCurrentEntry);
        }

        // Of the returned array, index 5 is shown as the high value, 4 as the low value and 3 as
        // the average.
        int[] ints = Simulate.getHrSpo2Arr(list);
        tvHighValue.setText(ints[5] + getString(R.string.unit_spo2));
        tvLowValue.setText(ints[4] + getString(R.string.unit_spo2));

        // 高低值参考
        String[] highSort = Simulate.getSpo2Sort(true, list);
        String[] lowSort = Simulate.getSpo2Sort(false, list);
        // A time label is set only when the sorted result has at least three elements; otherwise
        // it keeps its earlier text.
        if (highSort.length > 2) tvHighTime.setText(getString(R.string.highest) + " " + highSort[2]);
        if (lowSort.length > 2) tvLowTime.setText(getString(R.string.lowest) + " " + lowSort[2]);

        // 平均值
        int avg = ints[3];
        tvAverage.setText(StringUtils.doSimpleSmall(String.valueOf(avg),
                StringUtils.getColorString(mContext, R.color.text_color_2),
                StringUtils.getColorString(mContext, R.color.text_color_2),
                mContext.getString(R.string.unit_spo2)));

        // 血氧参考图
        int leftValue = 100;

        // The scale tops out at 100, the average is placed as the real value and the reference
        // begins at 94, matching the "94~99" label set below.
        spo2Reference.setMaxValue(leftValue);

        // 实际值
        spo2Reference.setRealRightX(avg);
        // 参考值
        spo2Reference.setReferenceLeftX(94);
        spo2Reference.setRealName(getString(R.string.fr_sleep_spo2));
        spo2Reference.setRealText(avg + getString(R.string.unit_spo2));
        spo2Reference.setReferenceText("94~99" + getString(R.string.unit_spo2));

        // 按平均值划分等级
        if (avg <= 80){
            // Level bands: avg ≤ 80 gives 0, avg ≥ 94 gives 1, anything between gives 2; an
            // average of 90 fails both tests and lands on level 2.
            spo2Reference.setLevel(0);
        } else if (avg >= 94) {
            spo2Reference.setLevel(1);
        } else {
            spo2Reference.setLevel(2);
        }

        // 参考值展示定义
        spo2Reference.setReference(isReference);
    }

    /**
     * Spo2（今日/趋势）- 图表
     */
    private void drawSpo2Chart(){
        // This layout holds the fall-asleep and wake-up labels and is visible only in DAY mode.
        View bottomLayout = findViewById(R.id.detail_spo2_bottom_rlt);

        //第一个表示入睡时间，第二个表示醒来时间
        TextView tvFallSleep = findViewById(R.id.detail_spo2_fall_sleep);
        TextView tvWakeUp = findViewById(R.id.detail_spo2_wake_up);

        // ******************* Spo2 图表 *******************
        LineChart chart = findViewById(R.id.detail_spo2_chart);
        BarChart barChart = findViewById(R.id.detail_spo2_chart_bar);

        // 绘制图表
        drawSpo2Chart(bottomLayout, chart, barChart, mCurrentEntry);

        // In WEEK and MONTH currentIndex is 0, so the time labels take the first record's times
        // while their layout is hidden.
        Summary summary = mCurrentEntry.get(currentIndex);
        // A null record or a missing start or end time leaves the labels unchanged.
        if (summary == null) return;
        String startTime = summary.getStartTime();
        String endTime = summary.getEndTime();
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) return;

        // Expects a "date time" string with a space before at least five time characters; "…
        // 23:15:40" becomes "23:15". Without a space the [1] index throws.
        tvFallSleep.setText(startTime.split(" ")[1].substring(0, 5));
        tvWakeUp.setText(endTime.split(" ")[1].substring(0, 5));

        // The data-source row text depends only on whether getHeartRaw() is null.
        if (mDefaultMode == DateMode.DAY) {
            mTvTime.setText(startTime.split(" ")[1].substring(0, 5) + " - " + endTime.split(" ")[1].substring(0, 5));

            if (summary.getHeartRaw() == null) {
                mTvWhich.setText(getString(R.string.sleepon_ball));
            } else {
                mTvWhich.setText(getString(R.string.device_sleep_name));
            }
        }

    }

    private void drawSpo2Chart(View bottomLayout, LineChart chart, BarChart barChart, List<Summary> list) {
        // A mode other than DAY, WEEK or MONTH leaves visibility and both charts untouched.
        switch (mDefaultMode) {
            case DAY:
                bottomLayout.setVisibility(View.VISIBLE);
                chart.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);

                drawSpo2LineChart(chart, list);

                break;

            case WEEK:
            case MONTH:
                bottomLayout.setVisibility(View.GONE);
                chart.setVisibility(View.GONE);
                barChart.setVisibility(View.VISIBLE);

                drawSpo2BarChart(barChart, list);

                break;

        }
    }

    //设置血氧线状图
    private void drawSpo2LineChart(LineChart chart, List<Summary> list){
        // The line chart can be dragged but not scaled on either axis.
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(true);
        chart.setDoubleTapToZoomEnabled(false);

        //X轴
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setEnabled(false);

        // A fixed 70–100 range, the same as the WEEK/MONTH bar chart, keeps both views on one
        // scale.
        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.setLabelCount(4, false);
        leftYAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        leftYAxis.setAxisMaximum(100f);
        leftYAxis.setAxisMinimum(70f);
        leftYAxis.setEnabled(true);
        leftYAxis.enableGridDashedLine(10, 10, 0);
        leftYAxis.setDrawZeroLine(true);  // 绘制0线

        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        // 设置标记
        MarkerDay mv = new MarkerDay(this, R.layout.chart_marker_day, "Spo2", mCurrentDay, currentIndex);
        mv.setChartView(chart);
        chart.setMarker(mv);

        // Only the selected night is plotted, never the whole list.
        ArrayList<Summary> single = new ArrayList<>();
        single.add(list.get(currentIndex));

        ArrayList<Entry> values = Simulate.getDaySpo2Entry(this, single);

        // A null result clears the chart, so data from a previous night is not left on screen.
        if (values == null) {
            chart.clear();
            return;
        }

        LineDataSet set1;
        set1 = new LineDataSet(values, "Spo2");
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setColor(getResources().getColor(R.color.rep_color_blood_normal));
        set1.setLineWidth(1f);
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);
        set1.setDrawIcons(true);
        set1.setDrawValues(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(true);
        set1.setFillDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{Color.parseColor("#80C7EBFF"), Color.parseColor("#00B0E3FF")}));
        // 突出演示
        set1.setHighlightEnabled(true);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setHighlightLineWidth(1);
        set1.enableDashedHighlightLine(10, 10, 0);
        set1.setHighLightColor(getResources().getColor(R.color.product_color));

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets
        // create a data object with the data sets
        LineData data = new LineData(dataSets);
        // set data
        chart.setData(data);
        // Twice the entry count keeps the library's visible-value limit above the number of
        // points.
        chart.setMaxVisibleValueCount(values.size() * 2);

        chart.animateX(Simulate.getAnimateTime());
    }

    //设置血氧柱状图
    private void drawSpo2BarChart(BarChart chart, List<Summary> list ){
         /* 点击柱状图弹出一个pop并显示当天数据 */

        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        // 设置数据
        ArrayList<BarEntry> values = Simulate.getWeekSpo2Entry(mDefaultMode, list, mCurrentMonth);
        if (values == null) {
            chart.clear();
            return;
        }
        // One label is requested per bar, so label count and bar count match.
        String[] xValues = Simulate.getXLabel(this, mDefaultMode, values.size(), list, mCurrentMonth);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setLabelCount(xValues.length);
        xAxis.setAxisLineColor(Color.TRANSPARENT);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        // The index wraps by modulo; with 7 labels an axis value of 8 shows label 1.
        xAxis.setValueFormatter((value, axis) -> xValues[(int) value % xValues.length]);

        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.removeAllLimitLines();
        leftYAxis.setEnabled(true);
        leftYAxis.setLabelCount(4, false);
        leftYAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        leftYAxis.setAxisMaximum(100f);
        leftYAxis.setAxisMinimum(70f);
        leftYAxis.setDrawGridLines(true);
        leftYAxis.enableGridDashedLine(10, 10, 0);

        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        // 设置标记
        MarkerWeek mv = new MarkerWeek(this, R.layout.chart_marker_week, "Spo2", list);
        mv.setChartView(chart);
        chart.setMarker(mv);

        BarDataSet set;
        set = new BarDataSet(values, "");
        set.setDrawValues(false);
        // The library cycles these three colours by entry index: entry 0 takes the first, 1 the
        // second, 2 the third, and 3 starts over.
        set.setColors(getResources().getColor(R.color.support_color_trans),
                getResources().getColor(R.color.rep_color_blood_notice),
                getResources().getColor(R.color.rep_color_blood_normal));
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setDrawIcons(false);
        set.setHighlightEnabled(true);
        BarData data = new BarData(set);
        // Bar width is derived from the mode and the bar count, so a month's bars are sized
        // differently from a week's.
        data.setBarWidth(Simulate.getBarWidth(mDefaultMode, values.size()));
        chart.setData(data);

        chart.animateY(Simulate.getAnimateTime());
    }


    /**
     * A new dialog is created on every data-source tap, and its item listener is attached after
     * show.
     */
    private SleepDataListDialog mSleepDataListDialog;
    /**
     * Index into mCurrentEntry for the DAY views; doDataUpdate resets it to 0 and the dialog sets
     * it to the picked position.
     */
    private int currentIndex = 0;

    @BindView(R.id.card_detail_spo2_distributed)
    CardView cardSpo2Distributed;

    /**
     * Spo2（今日/分布）- 百分比 & 时长 & 图表
     */
    private void doSpo2Distributed() {
        // 计算参考值所需数据
        List<Summary> list = new ArrayList<>();
        // Outside DAY mode the card is hidden and the method returns before any record is read.
        if (mDefaultMode != DateMode.DAY) {
            cardSpo2Distributed.setVisibility(View.GONE);
            return;
        }
        list.add(mCurrentEntry.get(currentIndex));
        cardSpo2Distributed.setVisibility(View.VISIBLE);

        TextView tvTitle = findViewById(R.id.detail_spo2_d_title);
        tvTitle.setOnClickListener(view -> doExplain(getString(R.string.spo2_distributed_desc)));

        // 百分比
        TextView tvNormalPercent = findViewById(R.id.detail_spo2_d_normal_percent);
        TextView tvLowPercent = findViewById(R.id.detail_spo2_d_low_percent);

        // 时长
        TextView tvNormalTime = findViewById(R.id.detail_spo2_d_normal_time);
        TextView tvLowTime = findViewById(R.id.detail_spo2_d_low_time);

        // Spo2 图表
        BarChart chart = findViewById(R.id.detail_spo2_d_chart);

        // Minutes are split by the boolean flag against Simulate.AVG_SPO2; the true result is
        // shown as normal time and the false result as low time.
        float minutesHigh = Simulate.getSpo2Divide(true, list, Simulate.AVG_SPO2);
        float minutesLow = Simulate.getSpo2Divide(false, list, Simulate.AVG_SPO2);
        float count = minutesHigh + minutesLow;
        // Guards the division: with no minutes the divisor becomes 1, giving 0.0 normal and 100.0
        // low.
        if (count == 0) count = 1f;

        // Low is 100 minus high, so the two always add up to 100; 300 and 100 minutes give 75.0
        // and 25.0.
        float highPercent = minutesHigh * 100 / count;
        float lowPercent = 100 - highPercent;

        tvNormalPercent.setText(String.format("%.1f", highPercent));
        tvLowPercent.setText(String.format("%.1f", lowPercent));

        // The cast truncates, so 90.7 minutes is shown as 90.
        tvNormalTime.setText(StringUtils.doMin2Hour_1_Simple(this, (int)minutesHigh,
                StringUtils.getColorString(mContext, R.color.text_color_6),
                StringUtils.getColorString(mContext, R.color.text_color_6)));
        tvLowTime.setText(StringUtils.doMin2Hour_1_Simple(this, (int)minutesLow,
                StringUtils.getColorString(mContext, R.color.text_color_6),
                StringUtils.getColorString(mContext, R.color.text_color_6)));


        // 设置图表
        drawDistributedChart(chart, list);
    }

    private void drawDistributedChart(BarChart chart, List<Summary> list) {
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        // 设置数据
        ArrayList<BarEntry> values = Simulate.getSpo2DistributedEntry(list);
        if (values == null) {
            chart.clear();
            return;
        }

        // Ten fixed labels from 96% down to 60% in steps of 4; bar i takes label i through the
        // modulo formatter below.
        String[] xValues = new String[]{"96%", "92%", "88%", "84%", "80%", "76%", "72%", "68%", "64%", "60%"};
        // Colours are computed per value, so each bar can be coloured by its own reading.
        List<Integer> colors = Simulate.getSpo2DistributedColors(mContext, values);

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setLabelCount(10);
        xAxis.setAxisLineColor(Color.TRANSPARENT);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        xAxis.setValueFormatter((value, axis) -> xValues[(int) value % xValues.length]);

        YAxis leftYAxis = chart.getAxisLeft();
        leftYAxis.removeAllLimitLines();
        leftYAxis.setEnabled(true);
        // Forcing 5 labels on a 0–100 range gives ticks at 0, 25, 50, 75 and 100, each shown with
        // a percent sign.
        leftYAxis.setLabelCount(5, true);
        leftYAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        leftYAxis.setAxisMaximum(100f);
        leftYAxis.setAxisMinimum(0f);
        leftYAxis.setDrawGridLines(false);
        leftYAxis.setValueFormatter(new PercentFormatter(new DecimalFormat("###,###,##0")));

        chart.getAxisRight().setEnabled(false);
        chart.getLegend().setEnabled(false);

        // 设置标记
        MarkerWeek mv = new MarkerWeek(this, R.layout.chart_marker_week, "Spo2-Distributed", list);
        mv.setChartView(chart);
        chart.setMarker(mv);

        BarDataSet set;
        set = new BarDataSet(values, "Distributed");
        set.setDrawValues(false);
        set.setColors(colors);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setDrawIcons(false);
        set.setHighlightEnabled(true);
        BarData data = new BarData(set);
        // This chart is only drawn in DAY mode, so the width is always computed for DAY.
        data.setBarWidth(Simulate.getBarWidth(mDefaultMode, values.size()));
        chart.setData(data);

        chart.animateY(Simulate.getAnimateTime());
    }

    /**
     * Spo2 描述文本（HTML）
     */
    private String getDescHtml(){
        // A title line, then the explanation in smaller text, joined by a line break.
        return getString(R.string.fr_sleep_spo2) + "<br><small>" + getString(R.string.explain_spo2) + "</small>";
    }

    @Override
    public void onClick(View view) {
        // One listener serves the back button, the switch, the title and the data-source row, told
        // apart by view id.
        switch (view.getId()){
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.detail_spo2_switch:
                hideCirclePointBadge(tvSpo2Switch);
                // Toggling updates isReference, and the reference view is then synced with the new
                // value.
                doSwitchReference(tvSpo2Switch, layoutBottom);
                spo2Reference.setReference(isReference);
                break;

            case R.id.detail_spo2_title:
                // fromHtml followed by toString drops the markup, so the explanation receives
                // plain text.
                doExplain(Html.fromHtml(getDescHtml()).toString());
                break;

            case R.id.item_data_source:
                // The dialog gets the current list and the selected index so it can mark the
                // active record.
                mSleepDataListDialog = new SleepDataListDialog(this, mCurrentEntry, currentIndex);
                mSleepDataListDialog.show();
                sleepDataListener();
                break;
        }
    }

    private void sleepDataListener() {
        // Picking a record sets currentIndex and redraws all three sections through doData without
        // reloading the list, then closes the dialog.
        mSleepDataListDialog.setOnItemClickListener((adapter, view, pos) -> {
            currentIndex = pos;
            doData();
            mSleepDataListDialog.dismiss();
        });
    }



}
