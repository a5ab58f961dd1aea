/*
 * Shows a sleep-stage report, either for one night or for a week or month of summaries, using the
 * date mode and summary list it inherits from SleepDetailActivity. When new data arrives,
 * doDataUpdate resets the selection and calls doData. doData sums stage minutes with
 * Simulate.doDataSum and passes the totals to the chart, the efficiency figure, the per-stage
 * progress bars, the reference bars and, in day mode only, the sleep-structure card. Day mode
 * draws a candle chart of the one record chosen by currentIndex; week and month modes draw a bar
 * chart of the whole list. Tapping a title or a row shows explanation text, and choosing a record
 * in the data-source dialog changes currentIndex and reruns doData.
 */
package com.garsatix.on.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.garsatix.on.R;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.dialog.SleepDataListDialog;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.MarkerDay;
import com.garsatix.on.widget.MarkerWeek;
import com.garsatix.on.widget.ReferenceView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Every click registered in initViews is handled here in onClick, so a new clickable view needs
 * both a listener there and a case in the switch.
 */
public class SleepStageActivity extends SleepDetailActivity
        implements View.OnClickListener {

    @BindView(R.id.detail_bottom_layout)
    View layoutBottom;
    @BindView(R.id.stage_progress_layout)
    View layoutStageProgress;
    @BindView(R.id.stage_chart_title)
    TextView tvChartTitle;
    @BindView(R.id.tv_rem_title)
    TextView tvRemTitle;
    @BindView(R.id.tv_wake_title)
    TextView tvWakeTitle;
    @BindView(R.id.tv_light_title_n1)
    TextView tvLightTitleN1;
    @BindView(R.id.tv_light_title_n2)
    TextView tvLightTitleN2;
    @BindView(R.id.tv_deep_title)
    TextView tvDeepTitle;
    @BindView(R.id.detail_refer_title)
    TextView tvReferTitle;
    @BindView(R.id.detail_stage_avg)
    TextView tvStageAvg;
    @BindView(R.id.stage_efficiency_title)
    TextView tvEfficiencyTitle;
    @BindView(R.id.reference_stage_deep)
    ReferenceView deepStageReference;
    @BindView(R.id.reference_stage_light)
    ReferenceView lightStageReference;
    @BindView(R.id.reference_stage_rem)
    ReferenceView remStageReference;
    @BindView(R.id.reference_stage_wake)
    ReferenceView wakeStageReference;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_which)
    TextView mTvWhich;
    @BindView(R.id.card_item_data_sources)
    CardView mCardItemDataSources;
    @BindView(R.id.tv_sleep_structure_title)
    TextView mTvSleepStructureTitle;
    @BindView(R.id.tv_wake_up_time_counts)
    TextView mTvWakeUpTimeCounts;
    @BindView(R.id.rl_wake_up_counts)
    RelativeLayout mRlWakeUpCounts;
    @BindView(R.id.tv_wake_up_time_total)
    TextView mTvWakeUpTimeTotal;
    @BindView(R.id.rl_wake_up_total)
    RelativeLayout mRlWakUpTotal;
    @BindView(R.id.tv_start_time)
    TextView mTvStartTime;
    @BindView(R.id.rl_start_time)
    RelativeLayout mRlStartTime;
    @BindView(R.id.tv_sleep_latency_time)
    TextView mTvSleepLatencyTime;
    @BindView(R.id.rl_sleep_latency_time)
    RelativeLayout mRlSleepLatency;
    @BindView(R.id.tv_sleep_time)
    TextView mTvSleepTime;
    @BindView(R.id.rl_sleep_time)
    RelativeLayout mRlSleepTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.rl_end_time)
    RelativeLayout mRlEndTime;
    @BindView(R.id.tv_recording_time_total)
    TextView mTvRecordingTimeTotal;
    @BindView(R.id.rl_recording_time_total)
    RelativeLayout mRlRecordingTime;
    @BindView(R.id.tv_sleep_total_time)
    TextView mTvSleepTotalTime;
    @BindView(R.id.rl_sleep_total_time)
    RelativeLayout mRlSleepTotalTime;
    @BindView(R.id.tv_real_sleep_time)
    TextView mTvRealSleepTime;
    @BindView(R.id.rl_real_sleep_time)
    RelativeLayout mRlRealSleepTime;
    @BindView(R.id.tv_sleep_efficiency)
    TextView mTvSleepEfficiency;
    @BindView(R.id.rl_sleep_efficiency)
    RelativeLayout mRlSleepEfficiency;
    @BindView(R.id.item_data_source)
    RelativeLayout mItemDataSource;
    @BindView(R.id.card_item_sleep_structure)
    CardView mCardItemSleepStructure;
    @BindView(R.id.ll_basic)
    LinearLayout mLlBasic;
    @BindView(R.id.ll_major)
    LinearLayout mLlMajor;
    /**
     * Looked up in drawStageChart rather than bound, so they are null until the first doData;
     * doStageReference writes mTvDeepPercent and relies on that earlier lookup.
     */
    private TextView mTvDeepPercent,mTvDeepPercentTitle;
    /**
     * Looked up by findViewById in initViews; its text shows whether the basic or the professional
     * structure layout is active.
     */
    BGABadgeTextView mBgaStructureSwitch;
    /**
     * Position in mCurrentEntry of the record shown in day mode; doDataUpdate resets it to 0 and
     * the data-source dialog sets it.
     */
    private int currentIndex = 0;
    /**
     * isBasic mirrors the structure switch (true means only mLlBasic is shown); isDisplay is the
     * expanded state that isStageProgress toggles.
     */
    private boolean isBasic = true, isDisplay;
    /**
     * Kept as a field so the item-click listener attached in sleepDataListener can dismiss the
     * same dialog after a selection.
     */
    private SleepDataListDialog mSleepDataListDialog;

    @Override
    protected int initResId() {
        return R.layout.activity_detail_stage;
    }

    @Override
    protected void initData() {

        // Setup is left to initDate; the charts are filled later through doDataUpdate.
        initDate();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The toolbar views come from the shared layout, so they are looked up here instead of
        // being bound.
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.sleep_structure);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);
        mBgaStructureSwitch = findViewById(R.id.bga_structure_switch);
        tvChartTitle.setOnClickListener(this);
        tvEfficiencyTitle.setOnClickListener(this);
        tvReferTitle.setOnClickListener(this);
        mItemDataSource.setOnClickListener(this);
        mTvSleepStructureTitle.setOnClickListener(this);
        mBgaStructureSwitch.setOnClickListener(this);
        mRlWakUpTotal.setOnClickListener(this);
        mRlWakeUpCounts.setOnClickListener(this);
        mRlStartTime.setOnClickListener(this);
        mRlSleepLatency.setOnClickListener(this);
        mRlSleepTime.setOnClickListener(this);
        mRlEndTime.setOnClickListener(this);
        mRlRecordingTime.setOnClickListener(this);
        mRlSleepTotalTime.setOnClickListener(this);
        mRlRealSleepTime.setOnClickListener(this);
        mRlSleepEfficiency.setOnClickListener(this);
        // Called after all listeners are attached; the date header is handled by the base class.
        doDateHeader();
        // The analytics instance may be absent, and the event is logged only when it exists.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("A_report_sleepstage", null);
        }
    }

    @Override
    protected void doDateChange(DateMode dateMode) {
        // The average label only makes sense over several nights, so it is hidden for a single day
        // and shown for week and month.
        if (dateMode == DateMode.DAY) {
            tvStageAvg.setVisibility(View.GONE);
        } else {
            tvStageAvg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doDateInfo(String info) {

    }

    @Override
    protected void doDataUpdate() {

        // The view is re-initialised before the selection is reset, so every new data set opens
        // with the first record and the basic structure layout.
        doInitData(true);
        // The new list may be shorter than the old one, so keeping an old index could point past
        // its end.
        currentIndex = 0;
        isBasic = true;
        // Every later step reads mCurrentEntry.get(currentIndex), so nothing is drawn when there
        // is no data.
        if (isDataEmpty()) return;
        doData();
    }

    private void doData() {

        // In day mode only the selected record is summed; in week and month modes the whole list
        // is used, and the same list object is shared rather than copied.
        List<Summary> summaryList = new ArrayList<>();
        if (mDefaultMode == DateMode.DAY) {
            summaryList.add(mCurrentEntry.get(currentIndex));
        } else {
            summaryList = mCurrentEntry;
        }
        // Array positions 0 to 5 hold N1, N2, N3, N4, REM and wake minutes, and position 7 holds
        // actual sleep minutes; this order must match Simulate.doDataSum.
        int[] sleepTime = Simulate.doDataSum(true, summaryList);
        int n1Time = sleepTime[0];
        int n2Time = sleepTime[1];
        int n3Time = sleepTime[2];
        int n4Time = sleepTime[3];
        int remTime = sleepTime[4];
        int wakeTime = sleepTime[5];
        int sleepTotal = sleepTime[7];

        // Set before drawing because drawStageChart and doStageReference both pass this flag to
        // the reference views.
        isReference = true;
        // The order matters: drawStageChart looks up mTvDeepPercent, which doStageReference writes
        // to further down.
        drawStageChart();
        doStageEfficiency(wakeTime, sleepTotal);
        doStageProgress(n1Time, n2Time, n3Time, n4Time, remTime, wakeTime);
        doStageReference(n1Time, n2Time, n3Time, n4Time, remTime, wakeTime);
        doStructure(summaryList, wakeTime, sleepTotal);
    }

    /**
     * Fills the sleep-structure card for the single selected record in day mode and hides it in
     * the other modes. Each time it runs, the switch goes back to the basic edition, so any
     * professional view chosen earlier is cleared after a reload or a record change.
     */
    private void doStructure(List<Summary> dataList, int wakeTime, int sleepTotal) {

        if (mDefaultMode == DateMode.DAY) {
            mCardItemSleepStructure.setVisibility(View.VISIBLE);
            mLlBasic.setVisibility(View.VISIBLE);
            mLlMajor.setVisibility(View.GONE);
            isBasic = true;
            mBgaStructureSwitch.setText(mContext.getString(R.string.basic_edition));
            Summary currentSummary = dataList.get(0);
            // 觉醒时间
            HashMap<Integer, Integer> awakenTimeAndCounts = Simulate.getAwakenAndCounts(currentSummary);
            // Key 0 is shown as a duration and key 1 as a count; when the map is empty, both views
            // keep their earlier text.
            if (!awakenTimeAndCounts.isEmpty()) {
                Integer integer = awakenTimeAndCounts.get(0);
                Integer integer2 = awakenTimeAndCounts.get(1);
                mTvWakeUpTimeTotal.setText(StringUtils.doMin2Hour_1(mContext, integer,
                        StringUtils.getColorString(mContext, R.color.text_color_2),
                        StringUtils.getColorString(mContext, R.color.text_color_2)));
                mTvWakeUpTimeCounts.setText(StringUtils.doSimpleSmall(String.valueOf(integer2),
                        StringUtils.getColorString(mContext, R.color.text_color_2),
                        StringUtils.getColorString(mContext, R.color.text_color_2),
                        mContext.getString(R.string.unit_apnea)));
            }
            // 开始时间
            String startTime = currentSummary.getStartTime();
            String endTime = currentSummary.getEndTime();
            // Start and end are split on the first space, and the first five characters of the
            // time part are kept, so a time part "23:41:07" gives "23:41". A non-empty value with
            // no space would throw here.
            if (!TextUtils.isEmpty(startTime))
                mTvStartTime.setText(startTime.split(" ")[1].substring(0, 5));
            // 入睡时长
            int awakenLatencyTime = Simulate.getAwakenLatencyTime(currentSummary);
            mTvSleepLatencyTime.setText(StringUtils.doMin2Hour_1(mContext, awakenLatencyTime,
                    StringUtils.getColorString(mContext, R.color.text_color_2),
                    StringUtils.getColorString(mContext, R.color.text_color_2)));
            // 入睡
            String sleepInTime = Simulate.getAwakenSleepInTime(currentSummary);
            mTvSleepTime.setText(sleepInTime);
            if (!TextUtils.isEmpty(endTime))
                mTvEndTime.setText(endTime.split(" ")[1].substring(0, 5));
            // 记录总时长
            mTvRecordingTimeTotal.setText(StringUtils.doMin2Hour_1(mContext, currentSummary.getInBed(),
                    StringUtils.getColorString(mContext, R.color.text_color_2),
                    StringUtils.getColorString(mContext, R.color.text_color_2)));
            // 睡眠时长
            int sleepTime = currentSummary.getInBed() - awakenLatencyTime;
            mTvSleepTotalTime.setText(StringUtils.doMin2Hour_1(mContext, sleepTime,
                    StringUtils.getColorString(mContext, R.color.text_color_2),
                    StringUtils.getColorString(mContext, R.color.text_color_2)));
            // 真实睡眠时间
            mTvRealSleepTime.setText(StringUtils.doMin2Hour_1(this, sleepTotal,
                    StringUtils.getColorString(mContext, R.color.text_color_black_2),
                    StringUtils.getColorString(mContext, R.color.text_color_black_2)));
            // 睡眠效率
            int efficiency = (wakeTime + sleepTotal) > 0 ? sleepTotal * 100 / (wakeTime + sleepTotal) : 0;
            mTvSleepEfficiency.setText(efficiency + mContext.getString(R.string.unit_spo2));
        } else {
            // Week and month views hide the whole card, including both layouts.
            mCardItemSleepStructure.setVisibility(View.GONE);
            mLlBasic.setVisibility(View.GONE);
            mLlMajor.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the chart views and labels on each call, draws the chart for the current mode, and
     * switches the day-only parts on or off. Because it reads mCurrentEntry.get(currentIndex) in
     * every mode, the list must not be empty.
     */
    private void drawStageChart() {

        CombinedChart mCombinedChart = findViewById(R.id.detail_stage_chart);
        BarChart mBarChart = findViewById(R.id.detail_stage_chart_bar);
        View mRelativeLayout = findViewById(R.id.detail_stage_bottom_rlt);
        TextView mLeftText = findViewById(R.id.detail_stage_fall_sleep);
        TextView mRightText = findViewById(R.id.detail_stage_wake_up);
        mTvDeepPercent = findViewById(R.id.tv_deep_percent);
        mTvDeepPercentTitle = findViewById(R.id.tv_deep_percent_title);
        Summary currentSummary = mCurrentEntry.get(currentIndex);
        String startTime = currentSummary.getStartTime();
        String endTime = currentSummary.getEndTime();
        if (!TextUtils.isEmpty(startTime))
            mLeftText.setText(startTime.split(" ")[1].substring(0, 5));
        if (!TextUtils.isEmpty(endTime))
            mRightText.setText(endTime.split(" ")[1].substring(0, 5));

        drawStageChart(mCombinedChart, mBarChart, mCurrentEntry);

        if (mDefaultMode == DateMode.DAY) {
            mRelativeLayout.setVisibility(View.VISIBLE);
            mCardItemDataSources.setVisibility(View.VISIBLE);
            mTvDeepPercent.setVisibility(View.VISIBLE);
            mTvDeepPercentTitle.setVisibility(View.VISIBLE);
            // The time range is written only when both ends are present; otherwise mTvTime keeps
            // its earlier text.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime))
                mTvTime.setText(startTime.split(" ")[1].substring(0, 5)
                    + " - " + endTime.split(" ")[1].substring(0, 5));
            // A record without raw heart data gets one source label and a record with it gets the
            // other.
            if (currentSummary.getHeartRaw() == null) {
                mTvWhich.setText(getString(R.string.sleepon_ball));
            } else {
                mTvWhich.setText(getString(R.string.device_sleep_name));
            }
        } else {
            // INVISIBLE keeps the space of the time row so the layout does not shift, while the
            // data-source card is removed with GONE.
            mRelativeLayout.setVisibility(View.INVISIBLE);
            mCardItemDataSources.setVisibility(View.GONE);
        }
        layoutBottom.setVisibility(View.VISIBLE);
        // The reference views get the flag set in doData before this method was called.
        wakeStageReference.setReference(isReference);
        remStageReference.setReference(isReference);
        lightStageReference.setReference(isReference);
        deepStageReference.setReference(isReference);
    }

    /**
     * Chooses between the combined candle chart for a day and the bar chart for week or month,
     * hiding the other one; any other mode leaves both charts as they were.
     */
    private void drawStageChart(CombinedChart mCombinedChart, BarChart mBarChart, List<Summary> entry) {

        switch (mDefaultMode) {
            case DAY:
                mCombinedChart.setVisibility(View.VISIBLE);
                mBarChart.setVisibility(View.GONE);
                drawStageCandleChart(mCombinedChart, entry);
                break;
            case WEEK:
            case MONTH:
                mCombinedChart.setVisibility(View.GONE);
                mBarChart.setVisibility(View.VISIBLE);
                drawStageBarChart(mBarChart, entry);
                break;
            default:
                break;
        }
    }

    /**
     * Styles the day chart and sets its data. The candle data is built first, and when
     * getCandleChart finds nothing to draw, it clears the chart and returns an empty CandleData,
     * which is still wrapped and set here.
     */
    private void drawStageCandleChart(CombinedChart mCombinedChart, List<Summary> entry) {

        CandleData data = getCandleChart(mCombinedChart, entry);
        mCombinedChart.setDrawGridBackground(false);
        mCombinedChart.setDrawBorders(false);
        mCombinedChart.getDescription().setEnabled(false);
        mCombinedChart.setTouchEnabled(true);
        mCombinedChart.setDragEnabled(true);
        // Axis scaling is turned off and pinch zoom is turned on; dragging stays available for
        // scrolling along the night.
        mCombinedChart.setScaleXEnabled(false);
        mCombinedChart.setScaleYEnabled(false);
        mCombinedChart.setPinchZoom(true);
        mCombinedChart.setDoubleTapToZoomEnabled(false);

        XAxis xAxis = mCombinedChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(false);
        xAxis.setGranularity(50f);
        xAxis.setGranularityEnabled(false);

        YAxis leftAxis = mCombinedChart.getAxisLeft();
        // The chart object is reused between redraws, so old limit lines are removed before the
        // axis is set up again.
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.setEnabled(true);
        leftAxis.setTextColor(Color.TRANSPARENT);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        // A fixed 0 to 5 range keeps the dashed grid lines at the same heights for every night,
        // whatever values the data holds.
        leftAxis.setAxisMaximum(5f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
        leftAxis.setLabelCount(4, false);

        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        YAxis rightAxis = mCombinedChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mCombinedChart.getLegend();
        l.setEnabled(false);

        // The marker gets the current day and index, so it must be rebuilt whenever currentIndex
        // changes; doData does that by redrawing.
        MarkerDay mv = new MarkerDay(this, R.layout.chart_marker_day, "Stage", mCurrentDay, currentIndex);
        mv.setChartView(mCombinedChart); // For bounds control
        mCombinedChart.setMarker(mv);

        CombinedData mCombinedData = new CombinedData();
        mCombinedData.setData(data);
        mCombinedChart.setData(mCombinedData);
        // The animation length comes from Simulate so both chart types share it.
        mCombinedChart.animateX(Simulate.getAnimateTime());
    }

    /**
     * 睡眠K线图
     */
    private CandleData getCandleChart(CombinedChart mCombinedChart, List<Summary> entry) {

        // Wraps the selected record in a one-item list for Simulate.getDayStageEntry, which
        // returns candle entries under key 0 and one colour per entry under key 1. If the map, the
        // entries or the colours are missing, the chart is cleared and an empty data object is
        // returned, so callers never get null.
        CandleData mCandleData = new CandleData();
        ArrayList<Summary> summaryList = new ArrayList<>();
        Summary currentSummary = entry.get(currentIndex);
        summaryList.add(currentSummary);
        HashMap<Integer, Object> mapData = Simulate.getDayStageEntry(this, summaryList);
        if (mapData == null || mapData.size() == 0) {
            mCombinedChart.clear();
            return mCandleData;
        }

        // Unchecked casts: the map values must really be lists of CandleEntry and Integer, or a
        // ClassCastException will occur later when they are used.
        ArrayList<CandleEntry> mStageValue = (ArrayList<CandleEntry>) mapData.get(0);
        if (mStageValue == null) {
            mCombinedChart.clear();
            return mCandleData;
        }
        ArrayList<Integer> mStageColor = (ArrayList<Integer>) mapData.get(1);
        if (mStageColor == null || mStageColor.size() == 0) {
            mCombinedChart.clear();
            return mCandleData;
        }

        CandleDataSet set = new CandleDataSet(mStageValue, "Stage");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setDrawIcons(false);
        set.setDrawValues(false);

        // Negative spacing makes each candle body wider than its slot, so neighbouring stage
        // segments meet without gaps.
        set.setBarSpace(-0.1f);
        set.setShadowWidth(0f);
        set.setIncreasingColor(1122867);
        set.setDecreasingColor(1122867);
        // Each candle takes its colour from the list that matches the entries by position.
        set.setColors(mStageColor);
        set.setDecreasingPaintStyle(Paint.Style.STROKE);
        set.setIncreasingPaintStyle(Paint.Style.FILL);

        // Only a dashed vertical line in the product colour marks the selection; the horizontal
        // indicator is turned off.
        set.setHighlightEnabled(true);
        set.setDrawHorizontalHighlightIndicator(false);
        set.setHighlightLineWidth(1f);
        set.enableDashedHighlightLine(10f, 10f, 0f); // 设置选中线虚线
        set.setHighLightColor(getResources().getColor(R.color.product_color));

        mCandleData.addDataSet(set);
        return mCandleData;
    }

    /**
     * Styles the week or month bar chart and fills it. The entries and the x labels both come from
     * Simulate for the current mode and month; if either is missing, the chart is cleared and left
     * without data or a marker.
     */
    private void drawStageBarChart(BarChart mBarChart, List<Summary> entry) {

        mBarChart.setDrawGridBackground(false);
        mBarChart.setDrawBorders(false);
        mBarChart.getDescription().setEnabled(false);
        mBarChart.setTouchEnabled(true);
        mBarChart.setDragEnabled(false);
        mBarChart.setScaleXEnabled(false);
        mBarChart.setScaleYEnabled(false);
        mBarChart.setPinchZoom(false);
        mBarChart.setDoubleTapToZoomEnabled(false);

        // A null result means nothing to plot. An empty list is not caught here and continues to
        // label lookup with a size of 0.
        List<BarEntry> values = Simulate.getWeekStageEntry(mDefaultMode, entry, mCurrentMonth);
        if (values == null) {
            mBarChart.clear();
            return;
        }
        String[] xLabel = Simulate.getXLabel(this, mDefaultMode, values.size(), entry, mCurrentMonth);
        if (xLabel == null || xLabel.length == 0) {
            mBarChart.clear();
            return;
        }

        XAxis xAxis = mBarChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setLabelCount(xLabel.length);
        xAxis.setAxisLineColor(getResources().getColor(R.color.text_color_6));
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        // The label index wraps with modulo, so an x value of 8 with 7 labels shows label 1
        // instead of going out of bounds.
        xAxis.setValueFormatter((value, axis) -> xLabel[(int) value % xLabel.length]);

        YAxis leftAxis = mBarChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        leftAxis.setEnabled(true);
        leftAxis.setTextColor(Color.TRANSPARENT);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        // Only the minimum is fixed, so the top of the axis scales to the tallest bar.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        YAxis rightAxis = mBarChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mBarChart.getLegend();
        l.setEnabled(false);

        // The week marker gets the whole summary list, so tapping a bar can show data for that
        // entry.
        MarkerWeek mv = new MarkerWeek(this, R.layout.chart_marker_week, "Stage", entry);
        mv.setChartView(mBarChart);
        mBarChart.setMarker(mv);

        BarDataSet set1 = new BarDataSet(values, "");
        set1.setDrawValues(false);
        // Six colours, in order: deep, deep, light, light, REM, wake. The library applies them by
        // stack position for stacked entries, so this order must match the segment order
        // Simulate.getWeekStageEntry builds.
        set1.setColors(getResources().getColor(R.color.rep_color_stage_deep),
                getResources().getColor(R.color.rep_color_stage_deep),
                getResources().getColor(R.color.rep_color_stage_light),
                getResources().getColor(R.color.rep_color_stage_light),
                getResources().getColor(R.color.rep_color_stage_rem),
                getResources().getColor(R.color.rep_color_stage_wake)
        );
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawIcons(false);
        set1.setHighlightEnabled(true);
        BarData data = new BarData(set1);
        // Bar width depends on mode and bar count, so a month of narrow bars and a week of wide
        // bars both fit the axis.
        data.setBarWidth(Simulate.getBarWidth(mDefaultMode, values.size()));
        mBarChart.setData(data);
        mBarChart.animateY(Simulate.getAnimateTime());
    }

    /**
     * Shows efficiency as an integer percentage of actual sleep over sleep plus wake; for example,
     * 400 and 50 minutes give 88. When both are zero, neither view is updated and both keep their
     * earlier values.
     */
    private void doStageEfficiency(int wakeTime, int sleepTotal) {
        TextView mView = findViewById(R.id.stage_efficiency_percent);
        TextView mValue = findViewById(R.id.stage_efficiency_sleep);
        int recordTime = wakeTime + sleepTotal;
        if (recordTime > 0) {
            int temp = (sleepTotal) * 100 / recordTime;
            mView.setText(temp + "");
            mValue.setText(StringUtils.doMin2Hour_1(this, sleepTotal,
                    StringUtils.getColorString(mContext, R.color.text_color_black_2),
                    StringUtils.getColorString(mContext, R.color.text_color_black_2)));
        }
    }

    /**
     * Fills the per-stage percentage titles and progress bars. Every bar shares one maximum, the
     * sum of all six stage times, so bar lengths compare directly; deep combines N3 and N4 into
     * one bar.
     */
    private void doStageProgress(int n1Time, int n2Time, int n3Time, int n4Time,
                                 int remTime, int wakeTime) {
        TextView mWakeText = findViewById(R.id.detail_stage_p_wake);
        TextView mRemText = findViewById(R.id.detail_stage_p_rem);
        TextView mLight1Text = findViewById(R.id.detail_stage_p_n1);
        TextView mLight2Text = findViewById(R.id.detail_stage_p_n2);
        TextView mDeepText = findViewById(R.id.detail_stage_p_n3);
        TextView mDeep3Text = findViewById(R.id.detail_stage_p_n4);
        ProgressBar mWakePb = findViewById(R.id.detail_stage_wake_hpb);
        ProgressBar mRemPb = findViewById(R.id.detail_stage_rem_hpb);
        ProgressBar mLight1Pb = findViewById(R.id.detail_stage_n1_hpb);
        ProgressBar mLight2Pb = findViewById(R.id.detail_stage_n2_hpb);
        ProgressBar mDeepPb = findViewById(R.id.detail_stage_n3_hpb);
        ProgressBar mDeep3Pb = findViewById(R.id.detail_stage_n4_hpb);

        int sleepSum = (wakeTime + remTime + n1Time + n2Time + n3Time + n4Time);
        // Raising a zero sum to 1 avoids dividing by zero; all percentages then come out as 0.
        if (sleepSum == 0) sleepSum = 1;
        // Integer division happens before the widening to float, so fractions are dropped. Wake
        // 30, REM 90, N1 40, N2 160, N3 60 and N4 40 sum to 420 and give 7, 21, 9, 38 and 23
        // percent, which add up to 98 rather than 100.
        float wakePercent = wakeTime * 100 / sleepSum;
        String wakeString = getString(R.string.sleep_chart_wake) + " · " + (int) wakePercent + "%";
        tvWakeTitle.setText(wakeString);
        float remPercent = remTime * 100 / sleepSum;
        String remString = getString(R.string.stage_rem) + " · " + (int) remPercent + "%";
        tvRemTitle.setText(remString);
        float light1Percent = n1Time * 100 / sleepSum;
        String light1String = getString(R.string.light_sleep_duration_n1) + " · " + (int) light1Percent + "%";
        tvLightTitleN1.setText(light1String);
        float light2Percent = n2Time * 100 / sleepSum;
        String light2String = getString(R.string.light_sleep_duration_n2) + " · " + (int) light2Percent + "%";
        tvLightTitleN2.setText(light2String);
        int deepTotal = n3Time + n4Time;
        float deepPercent = deepTotal * 100 / sleepSum;
        String deepString = getString(R.string.deep_sleep_duration) + " · " + (int) deepPercent + "%";
        tvDeepTitle.setText(deepString);

        // The values use the simpler duration formatter and secondary colour, unlike the headline
        // durations in the structure card.
        mWakeText.setText(StringUtils.doMin2Hour_1_Simple(this, wakeTime,
                StringUtils.getColorString(mContext, R.color.text_color_6),
                StringUtils.getColorString(mContext, R.color.text_color_6)));
        mRemText.setText(StringUtils.doMin2Hour_1_Simple(this, remTime,
                StringUtils.getColorString(mContext, R.color.text_color_6),
                StringUtils.getColorString(mContext, R.color.text_color_6)));
        mLight1Text.setText(StringUtils.doMin2Hour_1_Simple(this, n1Time,
                StringUtils.getColorString(mContext, R.color.text_color_6),
                StringUtils.getColorString(mContext, R.color.text_color_6)));
        mLight2Text.setText(StringUtils.doMin2Hour_1_Simple(this, n2Time,
                StringUtils.getColorString(mContext, R.color.text_color_6),
                StringUtils.getColorString(mContext, R.color.text_color_6)));
        mDeepText.setText(StringUtils.doMin2Hour_1_Simple(this, deepTotal,
                StringUtils.getColorString(mContext, R.color.text_color_6),
                StringUtils.getColorString(mContext, R.color.text_color_6)));

        // Each maximum is set before its progress value so the progress is not clamped against the
        // bar's old maximum.
        mWakePb.setMax(sleepSum);
        mWakePb.setProgress(wakeTime);
        mRemPb.setMax(sleepSum);
        mRemPb.setProgress(remTime);
        mLight1Pb.setMax(sleepSum);
        mLight1Pb.setProgress(n1Time);
        mLight2Pb.setMax(sleepSum);
        mLight2Pb.setProgress(n2Time);
        mDeepPb.setMax(sleepSum);
        mDeepPb.setProgress(deepTotal);
    }

    /**
     * Positions each stage percentage against a typical range on a shared 0 to 80 scale. The left
     * reference position equals the lower bound of the range text (0, 20, 45 and 13), so changing
     * a range means editing both values together. Light combines N1 and N2, and deep combines N3
     * and N4.
     */
    private void doStageReference(int n1Time, int n2Time, int n3Time, int n4Time,
                                  int remTime, int wakeTime) {
        int sleepSum = (wakeTime + remTime + n1Time + n2Time + n3Time + n4Time);
        if (sleepSum == 0) sleepSum = 1;

        int wakePercent = wakeTime * 100 / sleepSum;
        // All four views share a maximum of 80, so a stage above 80 percent goes past the scale;
        // this keeps the bars comparable with one another.
        wakeStageReference.setMaxValue(80);
        wakeStageReference.setRealRightX(wakePercent);
        wakeStageReference.setReferenceLeftX(0);
        wakeStageReference.setRealName(getString(R.string.fr_sleep_wake));
        wakeStageReference.setRealText(wakePercent + "%");
        wakeStageReference.setReferenceText("0%~10%");
        wakeStageReference.setLevel(-1);
        wakeStageReference.setReference(isReference);

        int remPercent = remTime * 100 / sleepSum;
        remStageReference.setMaxValue(80);
        remStageReference.setRealRightX(remPercent);
        remStageReference.setReferenceLeftX(20);
        remStageReference.setRealName(getString(R.string.fr_sleep_rem));
        remStageReference.setRealText(remPercent + "%");
        remStageReference.setReferenceText("20%~25%");
        remStageReference.setLevel(-1);
        remStageReference.setReference(isReference);

        int lightPercent = (n1Time + n2Time) * 100 / sleepSum;
        lightStageReference.setMaxValue(80);
        lightStageReference.setRealRightX(lightPercent);
        lightStageReference.setReferenceLeftX(45);
        lightStageReference.setRealName(getString(R.string.fr_sleep_light));
        lightStageReference.setRealText(lightPercent + "%");
        lightStageReference.setReferenceText("45%~55%");
        lightStageReference.setLevel(-1);
        lightStageReference.setReference(isReference);

        int deepPercent = (n3Time + n4Time) * 100 / sleepSum;
        deepStageReference.setMaxValue(80);
        deepStageReference.setRealRightX(deepPercent);
        deepStageReference.setReferenceLeftX(13);
        deepStageReference.setRealName(getString(R.string.fr_sleep_deep));
        deepStageReference.setRealText(deepPercent + "%");
        deepStageReference.setReferenceText("13%~23%");
        deepStageReference.setLevel(-1);
        deepStageReference.setReference(isReference);

        // The deep percentage also appears next to the day chart; this view was looked up in
        // drawStageChart, which doData calls first.
        mTvDeepPercent.setText(deepPercent + "%");
    }

    /**
     * Switches the stage-progress section between hidden and shown and chooses the down or up
     * arrow to match; isDisplay holds the state between calls.
     */
    private void isStageProgress() {

        Drawable drawable;
        if (isDisplay) {
            isDisplay = false;
            drawable = getResources().getDrawable(R.mipmap.ic_arrow_down_black);
            layoutStageProgress.setVisibility(View.GONE);
        } else {
            isDisplay = true;
            drawable = getResources().getDrawable(R.mipmap.ic_arrow_up_black);
            layoutStageProgress.setVisibility(View.VISIBLE);
        }
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    }

    @Override
    public void onClick(View v) {

        // Title taps show help text, the data-source row opens the record picker, and the switch
        // toggles the structure layout. Every structure row shows its own title and description.
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.detail_refer_title:
            case R.id.stage_efficiency_title:
            case R.id.stage_chart_title:
                // Html.fromHtml turns each <br> into a line break, and toString then drops the
                // small-text styling, so doExplain gets plain multi-line text.
                Spanned spanned = Html.fromHtml(getDescHtml());
                doExplain(spanned.toString());
                break;
            case R.id.item_data_source:
                // The dialog gets the current list and index so it can mark the record on screen.
                mSleepDataListDialog = new SleepDataListDialog(
                        SleepStageActivity.this, mCurrentEntry, currentIndex);
                mSleepDataListDialog.show();
                // The listener is attached after show, and it uses the field that was just
                // assigned.
                sleepDataListener();
                break;
            case R.id.tv_sleep_structure_title:
                String sleepStructureTitleHtml = getSleepStructureTitleHtml(
                        mContext.getString(R.string.sleep_structure),
                        mContext.getString(R.string.sleep_structure_title_desc),
                        mContext.getString(R.string.current_free));
                Spanned sleepStructureTitleSpanned = Html.fromHtml(sleepStructureTitleHtml);
                doExplain(sleepStructureTitleSpanned.toString());
                break;
            case R.id.bga_structure_switch:
                // The basic layout stays visible in both states; the professional layout is only
                // added or removed below it.
                isBasic = !isBasic;
                if (isBasic) {
                    mBgaStructureSwitch.setText(mContext.getString(R.string.basic_edition));
                    mLlMajor.setVisibility(View.GONE);
                } else {
                    mBgaStructureSwitch.setText(mContext.getString(R.string.professional_edition));
                    mLlMajor.setVisibility(View.VISIBLE);
                }
                mLlBasic.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_wake_up_total:
                String mSleepStructureWakeTimeHtml = getSleepStructureHtml(mContext.getString(R.string.total_wake_up_time),
                        mContext.getString(R.string.sleep_structure_wake_up_time_desc));
                Spanned sleepStructureRsD = Html.fromHtml(mSleepStructureWakeTimeHtml);
                doExplain(sleepStructureRsD.toString());
                break;
            case R.id.rl_wake_up_counts:
                String mSleepStructureWakeCountHtml = getSleepStructureHtml(mContext.getString(R.string.wake_up_time_counts),
                        mContext.getString(R.string.sleep_structure_wake_up_counts_desc));
                Spanned sleepStructureRsC = Html.fromHtml(mSleepStructureWakeCountHtml);
                doExplain(sleepStructureRsC.toString());
                break;
            case R.id.rl_start_time:
                String mSleepStructureStartHtml = getSleepStructureHtml(mContext.getString(R.string.start_time),
                        mContext.getString(R.string.sleep_structure_start_time_desc));
                Spanned sleepStructureStartDesc = Html.fromHtml(mSleepStructureStartHtml);
                doExplain(sleepStructureStartDesc.toString());
                break;
            case R.id.rl_sleep_latency_time:
                String mSleepStructureSleepHtml = getSleepStructureHtml(mContext.getString(R.string.sleep_latency_time),
                        mContext.getString(R.string.sleep_structure_latency_time_desc));
                Spanned sleepStructureSleepDesc = Html.fromHtml(mSleepStructureSleepHtml);
                doExplain(sleepStructureSleepDesc.toString());
                break;
            case R.id.rl_sleep_time:
                String mSleepStructureStartInHtml = getSleepStructureHtml(mContext.getString(R.string.start),
                        mContext.getString(R.string.sleep_structure_sleep_in_time_desc));
                Spanned sleepStructureStartInDesc = Html.fromHtml(mSleepStructureStartInHtml);
                doExplain(sleepStructureStartInDesc.toString());
                break;
            case R.id.rl_end_time:
                String mSleepStructureEndHtml = getSleepStructureHtml(mContext.getString(R.string.end_time),
                        mContext.getString(R.string.sleep_structure_end_time_desc));
                Spanned sleepStructureEndDesc = Html.fromHtml(mSleepStructureEndHtml);
                doExplain(sleepStructureEndDesc.toString());
                break;
            case R.id.rl_recording_time_total:
                String mSleepStructureRecordingTimeHtml = getSleepStructureHtml(mContext.getString(R.string.total_recording_time),
                        mContext.getString(R.string.sleep_structure_total_recording_time_desc));
                Spanned sleepStructureRecordingTimeDesc = Html.fromHtml(mSleepStructureRecordingTimeHtml);
                doExplain(sleepStructureRecordingTimeDesc.toString());
                break;
            case R.id.rl_sleep_total_time:
                String mSleepStructureTotalHtml = getSleepStructureHtml(mContext.getString(R.string.sort_sleep_time),
                        mContext.getString(R.string.sleep_structure_total_sleep_time_desc));
                Spanned sleepStructureSleepTotalDesc = Html.fromHtml(mSleepStructureTotalHtml);
                doExplain(sleepStructureSleepTotalDesc.toString());
                break;
            case R.id.rl_real_sleep_time:
                String mSleepStructureRealHtml = getSleepStructureHtml(mContext.getString(R.string.stage_actual_time),
                        mContext.getString(R.string.sleep_structure_actual_time_desc));
                Spanned sleepStructureRealDesc = Html.fromHtml(mSleepStructureRealHtml);
                doExplain(sleepStructureRealDesc.toString());
                break;
            case R.id.rl_sleep_efficiency:
                String mSleepStructureEfficiencyHtml = getSleepStructureHtml(mContext.getString(R.string.stage_efficiency),
                        mContext.getString(R.string.sleep_efficiency_html));
                Spanned spanned1 = Html.fromHtml(mSleepStructureEfficiencyHtml);
                doExplain(spanned1.toString());
                break;
            default:
                break;
        }
    }

    /**
     * Puts the title, a blank line, the description and the free-tier note into HTML line breaks
     * for onClick to parse.
     */
    private String getSleepStructureTitleHtml(String mTitle, String mDesc, String mCurrentFree2) {

        return mTitle + "<br><br>" + mDesc + "<br>" + mCurrentFree2;
    }

    /**
     * Same layout as the title version, but with no trailing note; used by every structure row in
     * onClick.
     */
    private String getSleepStructureHtml(String mTitle, String mDesc) {

        return mTitle + "<br><br>" + mDesc;
    }

    /**
     * Builds four sections for the chart, efficiency and reference titles: stage explanation,
     * actual sleep time, total time and efficiency, each with a title followed by its description
     * in small text.
     */
    private String getDescHtml() {

        return getString(R.string.fr_sleep_pattern) + "<br><small>" + getString(R.string.explain_stage) + "</small>"
                + "<br><br>" + getString(R.string.stage_actual_time)
                + "<br><small>" + getString(R.string.stage_actual_time_desc) + "</small>"
                + "<br><br>" + getString(R.string.stage_total_time)
                + "<br><small>" + getString(R.string.stage_total_time_desc) + "</small>"
                + "<br><br>" + getString(R.string.stage_efficiency)
                + "<br><small>" + getString(R.string.stage_efficiency_desc) + "</small>";
    }

    /**
     * Choosing a record stores its position and reruns doData, which redraws the chart, totals,
     * references and structure card for that record before the dialog closes.
     */
    private void sleepDataListener() {
        mSleepDataListDialog.setOnItemClickListener((adapter, view, position) -> {
            currentIndex = position;
            doData();
            mSleepDataListDialog.dismiss();
        });
    }
}
