/*
 * Shows a heart-rate-variability detail screen for sleep records, on top of an inherited date-mode
 * detail screen that supplies mDefaultMode, mCurrentEntry, mCurrentDay and mCurrentMonth. On each
 * data refresh, doDataUpdate resets currentIndex and calls doHrvReference. That method picks
 * either the selected record (day mode) or every record (week or month), fills the average,
 * minimum and maximum labels from Simulate, and draws one of two LineCharts. currentIndex is the
 * shared selection: the data-source dialog changes it and redraws without a reset, and the day
 * marker is built with it.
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

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.garsatix.on.R;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.dialog.SleepDataListDialog;
import com.garsatix.on.widget.MarkerDay;
import com.garsatix.on.widget.MarkerWeek;

import java.util.ArrayList;
import java.util.List;

public class SleepHrvActivity extends SleepDetailActivity implements View.OnClickListener {

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.tv_avg)
    TextView mTvAvg;

    @BindView(R.id.tv_avg_number)
    TextView mTvAvgNumber;

    @BindView(R.id.detail_hrv_chart)
    LineChart mLineChart;

    @BindView(R.id.detail_hrv_chart_week_month)
    LineChart mWeekMonthChart;

    @BindView(R.id.detail_hrv_fall_sleep)
    TextView mDetailFall;

    @BindView(R.id.detail_hrv_wake_up)
    TextView mDetailWake;

    @BindView(R.id.tv_avg_number_max)
    TextView mTvMax;

    @BindView(R.id.tv_avg_number_max_time)
    TextView mTvMaxTime;

    @BindView(R.id.tv_avg_number_min)
    TextView mTvMin;

    @BindView(R.id.tv_avg_number_min_time)
    TextView mTvMinTime;

    @BindView(R.id.tv_which)
    TextView mTvWhich;

    @BindView(R.id.card_item_data_sources)
    CardView mCardItemDataSources;

    @BindView(R.id.item_data_source)
    RelativeLayout mItemDataSource;

    @BindView(R.id.tv_time)
    TextView mTvTime;

    /**
     * A new dialog is created on every data-source click, and sleepDataListener attaches its
     * listener afterwards, so this field always refers to the dialog most recently opened.
     */
    private SleepDataListDialog mSleepDataListDialog;

    // 当前数据索引(日模式时)
    private int currentIndex = 0;

    @Override
    protected int initResId() {
        return R.layout.activity_detail_hrv;
    }

    @Override
    protected void initData() {
        // Delegates to the inherited initDate, which sets up the date state the later data
        // refreshes read.
        initDate();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The back arrow, the title and the data-source row all use this activity as their
        // listener, so onClick tells them apart by view id.
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mItemDataSource.setOnClickListener(this);

        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.sort_sleep_hrv);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);
        // Analytics may be absent, so the event is logged only when the instance exists.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("A_report_hrv", null);
        }

        doDateHeader();
    }

    @Override
    protected void doDateChange(DateMode dateMode) {
        // Day mode uses INVISIBLE rather than GONE, so the average label keeps its space and the
        // layout does not shift between modes.
        if (dateMode == DateMode.DAY) {
            mTvAvg.setVisibility(View.INVISIBLE);
        } else {
            mTvAvg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doDataUpdate() {
        // The inherited data load runs first. The index is then reset, so a newly loaded range
        // always starts at its first record. The empty check stops doHrvReference from indexing
        // into an empty list.
        doInitData(true);
        currentIndex = 0;
        if (isDataEmpty()) {
            return;
        }
        doData();
    }

    /**
     * Kept separate from doDataUpdate so that a dialog selection can redraw with its chosen index
     * instead of the reset to 0.
     */
    private void doData() {
        doHrvReference();
    }

    @Override
    protected void doDateInfo(String info) {
    }

    private void doHrvReference() {
        List<Summary> tags = new ArrayList<>();
        // In day mode only the record at currentIndex is summarised; week and month modes
        // aggregate the whole loaded list.
        if (mDefaultMode == DateMode.DAY) {
            tags.add(mCurrentEntry.get(currentIndex));
        } else {
            tags.addAll(mCurrentEntry);
        }
        // Index 0 fills the average label, index 1 the minimum label and index 2 the maximum
        // label.
        int[] avgArray = Simulate.getHrvArr(tags);
        mTvAvgNumber.setText(avgArray[0] + "");
        mTvMin.setText(avgArray[1] + "");
        mTvMax.setText(avgArray[2] + "");

        String[] sortArr = Simulate.getHrvSort(mDefaultMode, tags);
        // The max time is read from index 2 and the min time from index 3, and only when the array
        // has more than three elements; otherwise both time labels keep their earlier text.
        if (sortArr.length > 3) {
            mTvMaxTime.setText(sortArr[2]);
        }
        if (sortArr.length > 3) {
            mTvMinTime.setText(sortArr[3]);
        }

        // The first tag supplies the sleep times. In day mode this is the selected record, because
        // tags then holds just that one entry.
        Summary summary = tags.get(0);
        String startTime = summary.getStartTime();
        String endTime = summary.getEndTime();

        if (mDefaultMode == DateMode.DAY) {
            mCardItemDataSources.setVisibility(View.VISIBLE);
            // The time is taken from the second space-separated part, first five characters.
            // Example: a value of the form "<date> 23:15:40" becomes "23:15", so the row reads
            // "23:15 - 07:02".
            if (!TextUtils.isEmpty(startTime) && startTime.length() > 5 && !TextUtils.isEmpty(endTime) && endTime.length() > 5) {
                mTvTime.setText(startTime.split(" ")[1].substring(0, 5) + " - " + endTime.split(" ")[1].substring(0, 5));
                mDetailFall.setText(startTime.split(" ")[1].substring(0, 5));
                mDetailWake.setText(endTime.split(" ")[1].substring(0, 5));
            }
            // A record without raw heart data is labelled with the sleepon_ball string; otherwise
            // the device_sleep_name string is used.
            if (summary.getHeartRaw() == null) {
                mTvWhich.setText(getString(R.string.sleepon_ball));
            } else {
                mTvWhich.setText(getString(R.string.device_sleep_name));
            }
        } else {
            mCardItemDataSources.setVisibility(View.GONE);
        }

        drawHeartChart(tags);
    }

    private void drawHeartChart(List<Summary> tags) {
        View mBottomRlt = findViewById(R.id.detail_hrv_bottom_rlt);
        drawHrvChart(mBottomRlt, mLineChart, mWeekMonthChart, tags);
    }

    private void drawHrvChart(View mBottomRlt, LineChart mLineChart, LineChart mWeekMonthChart, List<Summary> tags) {

        // Day mode shows the bottom detail area and the day chart. Week and month show only the
        // week/month chart. Any other mode changes no visibility and draws nothing.
        switch (mDefaultMode) {
            case DAY:
                mBottomRlt.setVisibility(View.VISIBLE);
                mLineChart.setVisibility(View.VISIBLE);
                mWeekMonthChart.setVisibility(View.GONE);
                drawHeartLineChart(mLineChart, tags);
                break;
            case WEEK:
            case MONTH:
                mBottomRlt.setVisibility(View.GONE);
                mLineChart.setVisibility(View.GONE);
                mWeekMonthChart.setVisibility(View.VISIBLE);
                drawHeartWeekMonthChart(mWeekMonthChart, tags);
                break;
            default:
                break;
        }
    }

    /**
     * Touch and drag are on, but scaling is off on both axes and double-tap zoom is off, so the
     * user can scrub the marker but not zoom.
     */
    private void drawHeartLineChart(LineChart mLineChart, List<Summary> tags) {
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDrawBorders(false);
        mLineChart.getDescription().setEnabled(false); // 不允许描述
        mLineChart.setTouchEnabled(true); // 是否可触摸，设置false后，下面的设置都没有效果
        mLineChart.setDragEnabled(true); // 是否可拖拽
        mLineChart.setScaleEnabled(true); // 是否可缩放 x轴和y轴
        mLineChart.setPinchZoom(true);
        mLineChart.setScaleXEnabled(false);// 设置是否可在X轴缩放图表
        mLineChart.setScaleYEnabled(false);
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.setNoDataText(getString(R.string.fr_sleep_no_data));
        mLineChart.setNoDataTextColor(mContext.getResources().getColor(R.color.text_color_c));
        List<Entry> entry = Simulate.getDayHrvEntry(this, tags);
        // A null entry list clears the chart, so the no-data text set above replaces any earlier
        // drawing.
        if (entry == null) {
            mLineChart.clear();
            return;
        }

        // 不显示网格
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setDrawGridLines(false);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(false); // 不显示 X轴 的数字，如需显示则设置为true
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        xAxis.setGranularity(1f); // 设置 X轴 的数据间隔
        YAxis yLeft = mLineChart.getAxisLeft();
        yLeft.removeAllLimitLines(); // 移除所有 LimitLines

        yLeft.setEnabled(true);// 显示 Y轴 的数字
        yLeft.setLabelCount(4, false); //设置Y轴上标签个数
        // 显示左右 Y轴 的边线 参数为颜色
        yLeft.setAxisLineColor(0);
        yLeft.setTextColor(getResources().getColor(R.color.text_color_6)); // Y轴 上标签的颜色
        yLeft.setDrawGridLines(true); // 参数 true 为 显示 Y轴 上的网格线，false为不显示
        yLeft.enableGridDashedLine(10f, 10f, 0.0f); // 虚线网格：线长10像素，间隔10像素
        // Both charts use the same fixed Y range from 0 to 80, so day and week/month views stay
        // comparable.
        yLeft.setStartAtZero(true);
        yLeft.setAxisMaxValue(80);
        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.getLegend().setEnabled(false); // 关掉 Legend

        // The cap is twice the entry count, so it never falls below the number of points drawn.
        mLineChart.setMaxVisibleValueCount(entry.size() * 2);//设置最多显示多少条数据标记值，超出自动关闭
        // 自定义气泡
        MarkerDay mv = new MarkerDay(this, R.layout.chart_marker_day, "Hrv", mCurrentDay, currentIndex);
        // The marker above captures mCurrentDay and currentIndex when it is built. This method
        // builds it again on each redraw, so it follows a changed selection.
        mv.setChartView(mLineChart);
        mLineChart.setMarker(mv);
        LineDataSet mDataSet = new LineDataSet(entry, "Hrv");
        mDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER); //设置曲率，变成曲线图标了
        mDataSet.setColor(getResources().getColor(R.color.system_red));

        mDataSet.setLineWidth(1f);
        mDataSet.setDrawCircles(false); // 是否绘制点
        mDataSet.setDrawCircleHole(false); // 是否绘制圆洞
        mDataSet.setDrawIcons(true);
        mDataSet.setDrawValues(false); // 是否显示数值
        mDataSet.setValueTextSize(9f); // 文本大小
        mDataSet.setHighlightEnabled(true); // 高亮开关
        mDataSet.setHighlightLineWidth(1f); // 十字标记线
        mDataSet.enableDashedHighlightLine(10f, 10f, 0f); // 高亮线为虚线
        mDataSet.setHighLightColor(getResources().getColor(R.color.product_color));
        mDataSet.setDrawHorizontalHighlightIndicator(false);
        mDataSet.setDrawFilled(true);
        // The fill fades vertically from a red at alpha 0x40 to fully transparent under the curve.
        mDataSet.setFillDrawable(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                Color.parseColor("#40FF4A4A"),
                Color.parseColor("#00FF6F61")}));

        List<ILineDataSet> mILineDataSet = new ArrayList<>();
        mILineDataSet.add(mDataSet);
        LineData mLineData = new LineData(mILineDataSet);
        mLineChart.setData(mLineData);
        // The day chart animates along X, while the week/month chart animates along Y.
        mLineChart.animateX(Simulate.getAnimateTime());
    }

    /**
     * Unlike the day chart, this one disables dragging and pinch zoom, shows X-axis labels and
     * draws a circle at each point.
     */
    private void drawHeartWeekMonthChart(LineChart mLineChart, List<Summary> tags) {
        mLineChart.setDrawGridBackground(false);
        mLineChart.setDrawBorders(false);
        mLineChart.getDescription().setEnabled(false); // 不允许描述
        mLineChart.setTouchEnabled(true); // 是否可触摸，设置false后，下面的设置都没有效果
        mLineChart.setDragEnabled(false); // 是否可拖拽
        mLineChart.setScaleXEnabled(false);// 设置是否可在X轴缩放图表
        mLineChart.setScaleYEnabled(false);
        mLineChart.setPinchZoom(false);
        mLineChart.setDoubleTapToZoomEnabled(false);
        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.getLegend().setEnabled(false); // 关掉 Legend
        mLineChart.setNoDataText(getString(R.string.fr_sleep_no_data));
        mLineChart.setNoDataTextColor(mContext.getResources().getColor(R.color.text_color_c));

        // mCurrentMonth is passed so month mode can size and place its entries for that month.
        List<Entry> entry = Simulate.getWeekHrvEntry(mDefaultMode, tags, mCurrentMonth);
        if (entry == null) {
            mLineChart.clear();
            return;
        }

        // The labels are built for entry.size() points. The formatter below captures them as
        // final.
        final String[] xHrvLabel = Simulate.getXLabel(mContext, mDefaultMode, entry.size(), tags, mCurrentMonth);
        // 不显示网格
        XAxis xAxis = mLineChart.getXAxis();
        xAxis.setDrawGridLines(false);

        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true); // 显示 X轴 的数字
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        // The X value is cast to int and wrapped by the label count. Example: with 7 labels, x = 8
        // gives label 1.
        xAxis.setValueFormatter((value, axis) -> xHrvLabel[((int) value) % xHrvLabel.length]);
        xAxis.setAxisLineColor(0);
        YAxis yLeft = mLineChart.getAxisLeft();
        yLeft.removeAllLimitLines(); // 移除所有 LimitLines

        yLeft.setEnabled(true);// 显示 Y轴 的数字
        yLeft.setLabelCount(4, false); //设置Y轴上标签个数
        // 显示左右 Y轴 的边线 参数为颜色
        yLeft.setAxisLineColor(getResources().getColor(R.color.support_color_trans));
        yLeft.setTextColor(getResources().getColor(R.color.text_color_6)); // Y轴 上标签的颜色

        yLeft.setDrawGridLines(true); // 参数 true 为 显示 Y轴 上的网格线，false为不显示
        yLeft.enableGridDashedLine(10f, 10f, 0.0f); // 虚线网格：线长10像素，间隔10像素
        yLeft.setStartAtZero(true);
        yLeft.setAxisMaxValue(80);
        mLineChart.getAxisRight().setEnabled(false);
        mLineChart.getLegend().setEnabled(false); // 关掉 Legend

        // 自定义气泡
        MarkerWeek mv = new MarkerWeek(this, R.layout.chart_marker_week, "Hrv", tags);
        // MarkerWeek is built with the whole tag list, so its popup can refer to the record behind
        // the highlighted point.
        mv.setChartView(mLineChart);
        mLineChart.setMarker(mv);
        LineDataSet mDataSet = new LineDataSet(entry, "");
        mDataSet.setDrawValues(false); // 是否显示数值
        mDataSet.setLineWidth(2f);
        mDataSet.setColor(getResources().getColor(R.color.system_red));

        mDataSet.setDrawCircles(true); // 是否绘制点
        mDataSet.setDrawCircleHole(false); // 是否绘制圆洞
        mDataSet.setCircleRadius(4f); // 数据点 半径
        mDataSet.setCircleColor(getResources().getColor(R.color.system_red));
        mDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        mDataSet.setDrawIcons(false);
        mDataSet.setDrawFilled(false); // 填充颜色

        mDataSet.setHighlightEnabled(true); // 高亮开关
        mDataSet.setHighlightLineWidth(1f); // 十字标记线
        mDataSet.enableDashedHighlightLine(10f, 10f, 0f); // 高亮线为虚线
        mDataSet.setHighLightColor(getResources().getColor(R.color.product_color));
        mDataSet.setDrawHorizontalHighlightIndicator(false);

        LineData mLineData = new LineData(mDataSet);
        mLineChart.setData(mLineData);
        mLineChart.animateY(Simulate.getAnimateTime());
    }

    private String getDescHtml() {
        // Html.fromHtml(...).toString() in onClick drops the font span, so only the text and the
        // line breaks from the br tags reach doExplain.
        return getString(R.string.explain_hrv_detail) + "<br><font color='#00B9AD'>" + getString(R.string.current_free) + "</font><br>";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.tv_title:
                doExplain(Html.fromHtml(getDescHtml()).toString());
                break;
            case R.id.item_data_source:
                // The dialog receives the full loaded list and the current index, so it can mark
                // which record is shown.
                mSleepDataListDialog = new SleepDataListDialog(SleepHrvActivity.this, mCurrentEntry, currentIndex);
                mSleepDataListDialog.show();
                // The item listener is attached after show(), on the dialog instance created just
                // above.
                sleepDataListener();
                break;
        }
    }

    private void sleepDataListener() {
        mSleepDataListDialog.setOnItemClickListener((adapter, view1, position) -> {
            // The selection is stored before doData runs, so the summary, source label and marker
            // all use the chosen record. The dialog closes afterwards.
            currentIndex = position;
            doData();
            mSleepDataListDialog.dismiss();
        });
    }

}
