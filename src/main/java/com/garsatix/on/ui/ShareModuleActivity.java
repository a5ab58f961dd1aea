/*
 * Shows a single sleep-report module (sleep time, stages, breathing, heart rate, HRV, blood
 * oxygen, turning over, sleep debt or sleeping position) as a card the user can share.
 * initContainer picks the card layout from mSomeThing, fills it through the matching do… method
 * and puts it in layoutDataExist. Later, doDataUpdate reloads the data and, when it is not empty,
 * doRefreshView fills the same card view again. Each do… method reads the inherited mCurrentEntry
 * summaries and mDefaultMode, shows a figure, grades most figures through setSleepStandard, and
 * draws a non-interactive chart or a coloured progress bar. doShareBottom adds avatar, nickname
 * and mDateInfo; the toolbar's right text passes mShareLayout to doShare.
 */
package com.garsatix.on.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsatix.on.R;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.SomeThing;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.CircleImage;
import com.garsatix.on.widget.progress.ColorElement;
import com.garsatix.on.widget.progress.ColorProgress;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 模块相关的报告分享界面
 * 某模块分享
 */
public class ShareModuleActivity extends SleepDetailActivity implements View.OnClickListener {

    /**
     * Text shown at the foot of the card. It is written only by doDateInfo and read by
     * doShareBottom, so it stays null until doDateInfo has run.
     */
    private String mDateInfo;//日期信息
    /**
     * The inflated module card. initContainer creates it, doRefreshView refills it, and onClick
     * passes it to doShare. It stays null if mSomeThing matches none of the nine cases.
     */
    private View mShareLayout;//分享布局（某个模块布局）

    /**
     * Layout that SleepDetailActivity inflates for this screen. The card itself is inflated
     * separately in initContainer.
     */
    @Override
    protected int initResId() {
        return R.layout.activity_share_module;
    }

    /**
     * Only the inherited date setup runs here; module data is loaded later through doDataUpdate.
     */
    @Override
    protected void initData() {
        initDate();
    }

    /**
     * Turns the inherited toolbar into a close button and a share text, both handled by onClick,
     * then builds the card.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The back arrow becomes a close icon, but it still carries the toolbar_back id, which
        // onClick uses to finish the activity.
        ImageView imageView = findViewById(R.id.toolbar_back);
        imageView.setImageResource(R.mipmap.ic_closed);
        imageView.setOnClickListener(this);

        TextView tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(getString(R.string.report_share_title));

        TextView tvShare = findViewById(R.id.toolbar_right_tv);
        tvShare.setText(getString(R.string.report_share));
        tvShare.setVisibility(View.VISIBLE);
        tvShare.setOnClickListener(this);

        // The toolbar divider and the inherited layoutDate view are hidden, so the card shows no
        // date picker.
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);

        layoutDate.setVisibility(View.GONE);

        // Runs before initContainer. initContainer's doShareBottom reads mDateInfo, which only
        // doDateInfo writes.
        doDateHeader();

        // Must come after the toolbar setup because it reads the inherited mSomeThing and fills
        // layoutDataExist.
        initContainer();
    }

    /**
     * Inherited refresh hook. It reloads data and refreshes the card only when there is something
     * to show.
     */
    @Override
    protected void doDataUpdate() {
        // Reloads mCurrentEntry and the related inherited state; every do… method reads them
        // through doRefreshView.
        doInitData(false);
        // With no data, the card keeps whatever values it showed before.
        if (isDataEmpty()) {
            return;
        }

        // Reuses the existing card instead of inflating a new one.
        doRefreshView();
    }

    /**
     * This override does nothing, so a date-mode change does not touch the card here.
     */
    @Override
    protected void doDateChange(DateMode dateMode) {
    }

    /**
     * Stores the text for doShareBottom; the text already on screen changes only when
     * doShareBottom runs again.
     */
    @Override
    protected void doDateInfo(String dateInfo) {
        mDateInfo = dateInfo;
    }

    /**
     * 初始化容器
     */
    private void initContainer() {
        // Returns without building a card if no inflater is available; mShareLayout then stays
        // null.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (inflater == null) {
            return;
        }

        // One branch per module: each inflates its own layout with no parent and fills it straight
        // away. When nothing matches, mShareLayout keeps its previous value.
        if (mSomeThing == SomeThing.ST_TIME) {//时间
            mShareLayout = inflater.inflate(R.layout.share_sleep_time, null);

            doSleepTime(mShareLayout);
        } else if (mSomeThing == SomeThing.ST_STAGE) {//睡眠阶段
            mShareLayout = inflater.inflate(R.layout.share_sleep_stage, null);

            doSleepStage(mShareLayout);
        } else if (mSomeThing == SomeThing.ST_APNEA) {//呼吸率
            mShareLayout = inflater.inflate(R.layout.share_sleep_apnea, null);

            doSleepApnea(mShareLayout);
        } else if (mSomeThing == SomeThing.ST_HEART) {//心率
            mShareLayout = inflater.inflate(R.layout.share_sleep_heart, null);

            doSleepHeart(mShareLayout);
        } else if (mSomeThing == SomeThing.ST_HRV) {//心率变异
            mShareLayout = inflater.inflate(R.layout.share_sleep_hrv, null);

            dosleepHrv(mShareLayout);
        } else if (mSomeThing == SomeThing.ST_SPO2) {//血氧
            mShareLayout = inflater.inflate(R.layout.share_sleep_spo2, null);

            doSleepSpo2(mShareLayout);
        } else if (mSomeThing == SomeThing.ST_TOSS) {//翻身
            mShareLayout = inflater.inflate(R.layout.share_sleep_toss, null);

            doSleepToss(mShareLayout);
        } else if (mSomeThing == SomeThing.ST_DEBT) {//睡眠债
            mShareLayout = inflater.inflate(R.layout.share_sleep_debt, null);

            doSleepDebt(mShareLayout);
        } else if (mSomeThing == SomeThing.ST_POSITION) {//睡眠姿势
            mShareLayout = inflater.inflate(R.layout.share_sleep_position, null);

            doSleepPosition(mShareLayout);
        }

        // The card takes full width and its own content height, with equal side margins.
        // layoutDataExist must be a RelativeLayout for the cast below, and it is emptied first so
        // that only one card is ever inside it.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) getResources().getDimension(R.dimen.label_left_padding);
        params.rightMargin = (int) getResources().getDimension(R.dimen.label_left_padding);

        ((RelativeLayout) layoutDataExist).removeAllViews();
        ((RelativeLayout) layoutDataExist).addView(mShareLayout, params);

        // The footer is filled last, once the card is in the view tree.
        doShareBottom(mShareLayout);
    }

    /**
     * Same dispatch as initContainer, but it writes new values into the card that already exists.
     * Nothing happens before initContainer has produced a card.
     */
    private void doRefreshView() {
        if (mShareLayout == null) {
            return;
        }

        // Each do… method looks its views up in shareView again, so calling it twice only
        // overwrites text, bars and chart data.
        if (mSomeThing == SomeThing.ST_TIME) {//时间
            doSleepTime(mShareLayout);
        } else if (mSomeThing == SomeThing.ST_STAGE) {//睡眠阶段
            doSleepStage(mShareLayout);
        } else if (mSomeThing == SomeThing.ST_APNEA) {//呼吸率
            doSleepApnea(mShareLayout);
        } else if (mSomeThing == SomeThing.ST_HEART) {//心率
            doSleepHeart(mShareLayout);
        } else if (mSomeThing == SomeThing.ST_HRV) {//心率变异
            dosleepHrv(mShareLayout);
        } else if (mSomeThing == SomeThing.ST_SPO2) {//血氧
            doSleepSpo2(mShareLayout);
        } else if (mSomeThing == SomeThing.ST_TOSS) {//翻身
            doSleepToss(mShareLayout);
        } else if (mSomeThing == SomeThing.ST_DEBT) {//睡眠债
            doSleepDebt(mShareLayout);
        } else if (mSomeThing == SomeThing.ST_POSITION) {//睡眠姿势
            doSleepPosition(mShareLayout);
        }

        // Refreshes the footer as well, so a newer mDateInfo or a changed nickname or avatar shows
        // up.
        doShareBottom(mShareLayout);
    }

    /**
     * 处理分享部分底部信息（头像、名称、日期信息）
     *
     * @param shareLayout 分享布局
     */
    private void doShareBottom(View shareLayout) {
        // Fills avatar, nickname and date text. A null card makes this do nothing.
        if (shareLayout == null) {
            return;
        }

        CircleImage shareAvatar = shareLayout.findViewById(R.id.share_avatar);
        TextView tvShareName = shareLayout.findViewById(R.id.share_name);
        TextView tvShareInfo = shareLayout.findViewById(R.id.share_date_info);

        // With no stored image the default avatar resource is used; otherwise ImageLoader loads
        // the stored image into the round view.
        String headImg = UserPrf.getUserImage(mContext);
        if (TextUtils.isEmpty(headImg)) {
            shareAvatar.setImageResource(R.mipmap.ic_avatar);
        } else {
            ImageLoader.getInstance().displayImage(headImg, shareAvatar);
        }
        tvShareName.setText(UserPrf.getUserNick(mContext));
        // The date text and the report_share_sleepon string are joined by two spaces.
        tvShareInfo.setText(mDateInfo + "  " + getString(R.string.report_share_sleepon));
    }

    /**
     * 处理睡眠时间
     */
    private void doSleepTime(View shareView) {
        // Unlike the other module methods there is no null check here, so shareView must be
        // non-null.
        TextView shareTimeStandards = shareView.findViewById(R.id.share_time_standards);
        TextView tvSleepTime = shareView.findViewById(R.id.share_time_value);
        TextView tvAvgStart = shareView.findViewById(R.id.share_time_start);
        TextView tvAvgEnd = shareView.findViewById(R.id.share_time_end);
        LineChart markerView = shareView.findViewById(R.id.share_time_chart_line);

        String mdRes;
        int mThresHold;

        // The eighth element of the doDataSum array is treated as the sleep length in minutes;
        // doMin2Hour_1 formats it with the black and gray colours.
        int mSleepMin = Simulate.doDataSum(true, mCurrentEntry)[7];

        String blackColor = StringUtils.getColorString(mContext, R.color.text_color_black_2);
        String grayColor = StringUtils.getColorString(mContext, R.color.text_color_gray_9);
        tvSleepTime.setText(StringUtils.doMin2Hour_1(mContext, mSleepMin, blackColor, grayColor));

        // Bands in minutes: up to 300 is short (red, 0); 301–419 is poor (orange, 2); 420–539 is
        // normal (green, 1); 540 or more is long (orange, 2). For example, 450 minutes falls in
        // the normal band and shows green.
        if (mSleepMin <= 300) {
            mdRes = getString(R.string.time_short);
            mThresHold = 0;
        } else if (mSleepMin > 300 && mSleepMin < 420) {
            mdRes = getString(R.string.time_poor);
            mThresHold = 2;
        } else if (mSleepMin >= 420 && mSleepMin < 540) {
            mdRes = getString(R.string.time_normal);
            mThresHold = 1;
        } else {
            mdRes = getString(R.string.time_long);
            mThresHold = 2;
        }
        setSleepStandard(shareTimeStandards, mThresHold, mdRes);

        // In day mode the start and end times come from that day's stored summary. In week or
        // month mode they are averaged over mCurrentEntry.
        switch (mDefaultMode) {
            case DAY:
                Summary summary = DbUtils.queryLongSummary(mContext, DbFormat.date2DayString(mCurrentDay));
                if (summary != null) {
                    // Takes the part after the first space and keeps its first five characters, so
                    // "23:15:00" becomes "23:15". The stored value must contain a space and a time
                    // of at least five characters, or an exception is thrown.
                    String startTime = summary.getStartTime().split(" ")[1].substring(0, 5);
                    String endTime = summary.getEndTime().split(" ")[1].substring(0, 5);

                    tvAvgStart.setText(startTime);
                    tvAvgEnd.setText(endTime);
                }
                break;
            case WEEK:
            case MONTH:
                // Element 0 is shown as the average start time and element 1 as the average end
                // time.
                String[] avgTimeArr = Simulate.doAvgTime(mCurrentEntry);

                tvAvgStart.setText(avgTimeArr[0]);
                tvAvgEnd.setText(avgTimeArr[1]);
                break;
        }

        // mCurrentDay is passed as the reference date for building the chart entries.
        drawTimeChart(markerView, mCurrentEntry, mDefaultMode, mCurrentDay);
    }

    /**
     * 绘制Time图表
     *
     * @param mChartLine
     * @param mShowEntry
     * @param mDefaultMode
     * @param mPretendDate
     */
    protected void drawTimeChart(LineChart mChartLine, List<Summary> mShowEntry, DateMode mDefaultMode, Date mPretendDate) {
        // In week or month mode a single summary cannot form a line, so the chart is made
        // INVISIBLE; it keeps its space and the card layout does not shift. A null list would
        // throw here.
        if (mDefaultMode != DateMode.DAY && mShowEntry.size() == 1) {
            mChartLine.setVisibility(View.INVISIBLE);
            return;
        } else {
            mChartLine.setVisibility(View.VISIBLE);
        }

        // Turns off every interaction, axis, grid and legend, so the chart is a bare line for a
        // static share image.
        mChartLine.setDrawGridBackground(false);
        mChartLine.setDrawBorders(false);
        mChartLine.getDescription().setEnabled(false);
        mChartLine.setTouchEnabled(false);
        mChartLine.setDragEnabled(false);
        mChartLine.setScaleXEnabled(false);
        mChartLine.setScaleYEnabled(false);
        mChartLine.setPinchZoom(false);
        mChartLine.setDoubleTapToZoomEnabled(false);
        mChartLine.getXAxis().setDrawGridLines(false);
        mChartLine.getXAxis().setEnabled(false);
        mChartLine.getAxisLeft().setEnabled(false);
        mChartLine.getAxisRight().setEnabled(false);
        mChartLine.getLegend().setEnabled(false);

        // A null result clears any earlier data and leaves the chart empty.
        ArrayList<Entry> entries = Simulate.getTimeEntry(mContext, mDefaultMode, mShowEntry, mPretendDate);
        if (entries == null) {
            mChartLine.clear();
            return;
        }

        LineDataSet dataSet = new LineDataSet(entries, "Time");
        // Day mode draws straight segments with small solid dots. Wider modes draw a smooth
        // horizontal bezier with no dots.
        if (mDefaultMode == DateMode.DAY) {
            dataSet.setMode(LineDataSet.Mode.LINEAR);
        } else {
            dataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        }
        dataSet.setColor(getResources().getColor(R.color.rep_color_sleep_time));
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(mDefaultMode == DateMode.DAY);
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleRadius(2);
        dataSet.setCircleColor(getResources().getColor(R.color.rep_color_sleep_time));
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setDrawFilled(false);
        dataSet.setHighlightEnabled(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData lineData = new LineData(dataSets);
        mChartLine.setData(lineData);

        mChartLine.invalidate();
    }

    /**
     * 处理睡眠阶段
     */
    private void doSleepStage(View shareView) {
        if (shareView == null) {
            return;
        }

        TextView shareStandards = shareView.findViewById(R.id.share_stage_standards);
        TextView shareDeepPercent = shareView.findViewById(R.id.share_stage_deep_percent);
        ColorProgress sleepStageHPB = shareView.findViewById(R.id.share_stage_hpb);

        String mdRes;
        int mThresHold;

        // Elements 0–5 are added together as light (two parts), deep (two parts), REM and awake
        // time; the total is the base for both the percent and the bar.
        int[] mDataSum = Simulate.doDataSum(true, mCurrentEntry);

        int mSleepLight1 = mDataSum[0];
        int mSleepLight2 = mDataSum[1];
        int mSleepDeep1 = mDataSum[2];
        int mSleepDeep2 = mDataSum[3];
        int mSleepRem = mDataSum[4];
        int mSleepWake = mDataSum[5];

        int mSleepTotal = mSleepLight1 + mSleepLight2 + mSleepDeep1 + mSleepDeep2 + mSleepRem + mSleepWake;
        // A zero total becomes 1, so the division below cannot fail; all segments are then zero
        // and the percent is 0.
        if (mSleepTotal == 0) {
            mSleepTotal = 1;
        }

        // 深睡百分比
        int deepSum = mSleepDeep1 + mSleepDeep2;
        // Integer division truncates. For example, 90 minutes of deep sleep out of 480 gives
        // 9000/480 = 18.
        int tempDeep = (deepSum) * 100 / mSleepTotal;

        shareDeepPercent.setText(tempDeep + "");

        // Deep-sleep percent bands: 13 or less is short (red); 14–22 is normal (green); 23 or more
        // is good (also green).
        if (tempDeep <= 13) {
            mdRes = getString(R.string.stage_short);
            mThresHold = 0;
        } else if (tempDeep > 13 && tempDeep < 23) {
            mdRes = getString(R.string.stage_normal);
            mThresHold = 1;
        } else {
            mdRes = getString(R.string.stage_good);
            mThresHold = 1;
        }
        setSleepStandard(shareStandards, mThresHold, mdRes);

        // The bar is cleared first so that a refresh does not stack new segments onto old ones.
        // Segments are added in the order awake, REM, light, deep, against a maximum equal to the
        // total.
        sleepStageHPB.clearProgress();
        sleepStageHPB.setWidthFull(1);
        sleepStageHPB.setMax(mSleepTotal);
        sleepStageHPB.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_wake), mSleepWake));
        sleepStageHPB.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_rem), mSleepRem));
        sleepStageHPB.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_light), mSleepLight1 + mSleepLight2));
        sleepStageHPB.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_deep), deepSum));
    }

    /**
     * 处理睡眠呼吸
     */
    private void doSleepApnea(View shareView) {
        if (shareView == null) {
            return;
        }

        TextView tvAHi = shareView.findViewById(R.id.share_ahi_value);
        TextView tvAhiStandards = shareView.findViewById(R.id.share_ahi_standards);
        TextView shareApneaTv = shareView.findViewById(R.id.share_apnea_tv);
        BarChart shareApneaDayChart = shareView.findViewById(R.id.share_apnea_day_chart);
        LineChart shareApneaWeekChart = shareView.findViewById(R.id.share_apnea_week_chart);

        String mdRes;
        int mThresHold;

        // The episode count is shown as a whole number; the AHI value is shown separately with one
        // decimal.
        int mSleepApnea = Simulate.getSleepApnea(mCurrentEntry, true);
        shareApneaTv.setText(mSleepApnea + "");

        float mSleepAhi = Simulate.getSleepAhi(mCurrentEntry);
        // "%.1f" uses the default locale, so the decimal separator may be a comma on some devices.
        tvAHi.setText(String.format("%.1f", mSleepAhi));

        // AHI bands: 5 or less is normal (green); above 5 up to 15 is mild (orange); above 15 and
        // below 30 is moderate (orange); 30 or more is severe (red). For example, 12.3 shows as
        // mild in orange.
        if (mSleepAhi <= 5f) {
            mdRes = getString(R.string.ahi_normal);
            mThresHold = 1;
        } else if (mSleepAhi > 5f && mSleepAhi <= 15f) {
            mdRes = getString(R.string.ahi_mild);
            mThresHold = 2;
        } else if (mSleepAhi > 15f && mSleepAhi < 30f) {
            mdRes = getString(R.string.ahi_moderate);
            mThresHold = 2;
        } else {
            mdRes = getString(R.string.ahi_severe);
            mThresHold = 0;
        }
        setSleepStandard(tvAhiStandards, mThresHold, mdRes);

        // Only one of the two charts is visible: day mode shows bars and hides the line chart,
        // other modes do the reverse.
        if (mDefaultMode == DateMode.DAY) {
            shareApneaWeekChart.setVisibility(View.GONE);
            shareApneaDayChart.setVisibility(View.VISIBLE);

            // mCurrentMonth is passed as the reference date for building the bar entries.
            drawDayApneaChart(shareApneaDayChart, mCurrentEntry, mDefaultMode, mCurrentMonth);
        } else {
            shareApneaWeekChart.setVisibility(View.VISIBLE);
            shareApneaDayChart.setVisibility(View.GONE);

            drawWeekApneaChart(shareApneaWeekChart, mCurrentEntry, mDefaultMode);
        }
    }

    /**
     * Unlike the line charts, this one is never hidden for a single summary. Only a null entry
     * list clears it.
     */
    protected void drawDayApneaChart(BarChart chart, List<Summary> mShowEntry, DateMode mDefaultMode, Date mPretendDate) {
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

        // A null result clears any earlier bars and leaves the chart empty.
        ArrayList<BarEntry> entries = Simulate.getApneaEntry(mDefaultMode, mShowEntry, mPretendDate);
        if (entries == null) {
            chart.clear();
            return;
        }

        // One colour per bar, in the order of the entries; setColors then applies them to the bars
        // in the same order.
        List<Integer> colors = Simulate.getApneaColors(mContext, mDefaultMode, entries);

        BarDataSet barDataSet = new BarDataSet(entries, "Apnea");
        barDataSet.setDrawValues(false);
        barDataSet.setColors(colors);

        BarData barData = new BarData(barDataSet);
        // Bar width depends on the mode and the number of bars, so a wide range gets narrower
        // bars.
        barData.setBarWidth(Simulate.getBarWidth(mDefaultMode, entries.size()));
        chart.setData(barData);

        chart.invalidate();
    }

    /**
     * Same hiding rule and bare styling as the other line charts, drawn as a smooth line with no
     * dots.
     */
    protected void drawWeekApneaChart(LineChart mChartLine, List<Summary> mShowEntry, DateMode mDefaultMode) {
        if (mDefaultMode != DateMode.DAY && mShowEntry.size() == 1) {
            mChartLine.setVisibility(View.INVISIBLE);
            return;
        } else {
            mChartLine.setVisibility(View.VISIBLE);
        }

        mChartLine.setDrawGridBackground(false);
        mChartLine.setDrawBorders(false);
        mChartLine.getDescription().setEnabled(false);
        mChartLine.setTouchEnabled(false);
        mChartLine.setDragEnabled(false);
        mChartLine.setScaleXEnabled(false);
        mChartLine.setScaleYEnabled(false);
        mChartLine.setPinchZoom(false);
        mChartLine.setDoubleTapToZoomEnabled(false);
        mChartLine.getXAxis().setDrawGridLines(false);
        mChartLine.getXAxis().setEnabled(false);
        mChartLine.getAxisLeft().setEnabled(false);
        mChartLine.getAxisRight().setEnabled(false);
        mChartLine.getLegend().setEnabled(false);

        ArrayList<Entry> entries = Simulate.getWeekApneaEntry(mDefaultMode, mShowEntry);
        if (entries == null) {
            mChartLine.clear();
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

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData lineData = new LineData(dataSets);
        mChartLine.setData(lineData);

        mChartLine.invalidate();
    }

    /**
     * 处理心率变异
     */
    private void dosleepHrv(View shareView) {
        if (shareView == null) {
            return;
        }

        TextView shareStandards = shareView.findViewById(R.id.share_hrv_standards);
        TextView shareRate = shareView.findViewById(R.id.share_hrv_rate);
        LineChart mChartLine = shareView.findViewById(R.id.share_hrv_chart_line);

        String mdRes;
        int hrvValue = 0;

        // Element 0 of getHrSpo2Arr is shown as the value, and the chart reuses drawHeartChart, so
        // this card shows the same numbers as the heart-rate card.
        int[] hrSpo2Arr = Simulate.getHrSpo2Arr(mCurrentEntry);// 获取平均心率
        hrvValue = hrSpo2Arr[0];
        shareRate.setText(hrvValue + "");

        // 评级文字只计算，不显示
        if (hrvValue <= 50) {
            mdRes = getString(R.string.heart_slow);
        } else if (hrvValue > 50 && hrvValue <= 90) {
            mdRes = getString(R.string.heart_normal);
        } else {
            mdRes = getString(R.string.heart_fast);
        }

        drawHeartChart(mChartLine, mCurrentEntry, mDefaultMode);
    }

    /**
     * 处理睡眠心率
     */
    private void doSleepHeart(View shareView) {
        if (shareView == null) {
            return;
        }

        TextView shareStandards = shareView.findViewById(R.id.share_heart_standards);
        TextView shareRate = shareView.findViewById(R.id.share_heart_rate);
        LineChart mChartLine = shareView.findViewById(R.id.share_heart_chart_line);

        String mdRes;
        int mThresHold = 0;
        int hrvValue = 0;

        // Element 0 of getHrSpo2Arr is taken as the average heart rate.
        int[] hrSpo2Arr = Simulate.getHrSpo2Arr(mCurrentEntry);// 获取平均心率
        hrvValue = hrSpo2Arr[0];
        shareRate.setText(hrvValue + "");

        // Only 51–90 sets threshold 1 (green). 50 or less (slow) and above 90 (fast) keep the
        // initial 0 and show red; 48, for example, shows "slow" in red.
        if (hrvValue <= 50) {
            mdRes = getString(R.string.heart_slow);
        } else if (hrvValue > 50 && hrvValue <= 90) {
            mdRes = getString(R.string.heart_normal);
            mThresHold = 1;
        } else {
            mdRes = getString(R.string.heart_fast);
        }
        setSleepStandard(shareStandards, mThresHold, mdRes);

        drawHeartChart(mChartLine, mCurrentEntry, mDefaultMode);
    }

    /**
     * 绘制Heart图表
     *
     * @param mChartLine
     * @param mShowEntry
     * @param mDefaultMode
     */
    protected void drawHeartChart(LineChart mChartLine, List<Summary> mShowEntry, DateMode mDefaultMode) {
        // In week or month mode a single summary hides the chart but keeps its space. The data is
        // drawn as a smooth red line.
        if (mDefaultMode != DateMode.DAY && mShowEntry.size() == 1) {
            mChartLine.setVisibility(View.INVISIBLE);
            return;
        } else {
            mChartLine.setVisibility(View.VISIBLE);
        }

        mChartLine.setDrawGridBackground(false);
        mChartLine.setDrawBorders(false);
        mChartLine.getDescription().setEnabled(false);
        mChartLine.setTouchEnabled(false);
        mChartLine.setDragEnabled(false);
        mChartLine.setScaleXEnabled(false);
        mChartLine.setScaleYEnabled(false);
        mChartLine.setPinchZoom(false);
        mChartLine.setDoubleTapToZoomEnabled(false);
        mChartLine.getXAxis().setDrawGridLines(false);
        mChartLine.getXAxis().setEnabled(false);
        mChartLine.getAxisLeft().setEnabled(false);
        mChartLine.getAxisRight().setEnabled(false);
        mChartLine.getLegend().setEnabled(false);

        ArrayList<Entry> entries = Simulate.getHeartEntry(mDefaultMode, mShowEntry);
        if (entries == null) {
            mChartLine.clear();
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
        // The faded fill under the line is drawn only in day mode; the fill drawable is set in
        // every mode but is unused when filling is off.
        dataSet.setDrawFilled(mDefaultMode == DateMode.DAY);
        dataSet.setFillDrawable(getResources().getDrawable(R.drawable.ic_fade_red));
        dataSet.setHighlightEnabled(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData lineData = new LineData(dataSets);
        mChartLine.setData(lineData);

        mChartLine.invalidate();
    }

    private void doSleepSpo2(View shareView) {
        if (shareView == null) {
            return;
        }

        TextView shareNormal = shareView.findViewById(R.id.share_spo2_normal);
        TextView shareDanger = shareView.findViewById(R.id.share_spo2_danger);
        LineChart sleepSpo2Chart = shareView.findViewById(R.id.share_spo2_chart_line);

        // The normal share comes from getSpo2Divide with true. The next line adds the other share,
        // so avgSpo2InDanger holds the total of both, not the danger share.
        float avgSpo2InNormal = Simulate.getSpo2Divide(true, mCurrentEntry, Simulate.AVG_SPO2);
        float avgSpo2InDanger = Simulate.getSpo2Divide(false, mCurrentEntry, Simulate.AVG_SPO2) + avgSpo2InNormal;
        // Normal percent is normal × 100 / total, and danger is the remainder to 100. For example,
        // 6.0 and 2.0 give a total of 8, so 75.0 and 25.0. With both at zero the divisor becomes
        // 1, which shows 0.0 and 100.0.
        float avgSpo2InNormalPercent = avgSpo2InNormal * 100f / (avgSpo2InDanger == 0f ? 1f : avgSpo2InDanger);
        float avgSpo2InDangerPercent = 100f - avgSpo2InNormalPercent;

        // No grading is applied to this module; only the two percentages and the chart are shown.
        shareNormal.setText(String.format("%.1f", avgSpo2InNormalPercent));
        shareDanger.setText(String.format("%.1f", avgSpo2InDangerPercent));

        drawSpo2Chart(sleepSpo2Chart, mCurrentEntry, mDefaultMode);
    }

    /**
     * 绘制Spo2图表
     *
     * @param mChartLine
     * @param mShowEntry
     * @param mDefaultMode
     */
    protected void drawSpo2Chart(LineChart mChartLine, List<Summary> mShowEntry, DateMode mDefaultMode) {
        // Same hiding rule as the other line charts; in day mode a blue faded fill is drawn under
        // the line.
        if (mDefaultMode != DateMode.DAY && mShowEntry.size() == 1) {
            mChartLine.setVisibility(View.INVISIBLE);
            return;
        } else {
            mChartLine.setVisibility(View.VISIBLE);
        }

        mChartLine.setDrawGridBackground(false);
        mChartLine.setDrawBorders(false);
        mChartLine.getDescription().setEnabled(false);
        mChartLine.setTouchEnabled(false);
        mChartLine.setDragEnabled(false);
        mChartLine.setScaleXEnabled(false);
        mChartLine.setScaleYEnabled(false);
        mChartLine.setPinchZoom(false);
        mChartLine.setDoubleTapToZoomEnabled(false);
        mChartLine.getXAxis().setDrawGridLines(false);
        mChartLine.getXAxis().setEnabled(false);
        mChartLine.getAxisLeft().setEnabled(false);
        mChartLine.getAxisRight().setEnabled(false);
        mChartLine.getLegend().setEnabled(false);

        ArrayList<Entry> entries = Simulate.getSpo2Entry(mDefaultMode, mShowEntry);
        if (entries == null) {
            mChartLine.clear();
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
        dataSet.setDrawFilled(mDefaultMode == DateMode.DAY);
        dataSet.setFillDrawable(getResources().getDrawable(R.drawable.ic_fade_blue));
        dataSet.setHighlightEnabled(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData lineData = new LineData(dataSets);
        mChartLine.setData(lineData);

        mChartLine.invalidate();
    }

    /**
     * 处理睡眠翻身
     */
    private void doSleepToss(View shareView) {
        if (shareView == null) {
            return;
        }

        TextView tvToss = shareView.findViewById(R.id.share_toss_value);
        TextView shareStandards = shareView.findViewById(R.id.share_toss_standards);
        LineChart mChartLine = shareView.findViewById(R.id.share_toss_chart_day);

        String mdRes;
        int mThresHold = 0;
        int mSleepToss = 0;

        // The value from getSleepTossAvg, called with false, is shown as is and also used for the
        // per-hour rate below.
        mSleepToss = Simulate.getSleepTossAvg(mCurrentEntry, false);
        tvToss.setText(mSleepToss + "");

        // 翻身次数判断
        int match_toss = mSleepToss;
        // Element 6 of doDataSum is the minute total used as the divisor; zero becomes 1 so the
        // division cannot fail.
        int sleepTotalMin = Simulate.doDataSum(true, mCurrentEntry)[6];
        if (sleepTotalMin == 0)
            sleepTotalMin = 1;
        // Integer per-hour rate: 40 turns over 420 minutes gives 2400/420 = 5.
        int aToss = match_toss * 60 / (sleepTotalMin);//平均每小时翻身
        // Per-hour bands: 8 or less is good (green); 9–15 is "much" (orange); above 15 keeps
        // threshold 0 and shows red.
        if (aToss <= 8) {
            // 少：<=8
            mdRes = getString(R.string.flip_good);
            mThresHold = 1;
        } else if (aToss > 8 && aToss <= 15) {
            mdRes = getString(R.string.flip_much);
            mThresHold = 2;
        } else {
            mdRes = getString(R.string.flip_bad);
        }
        setSleepStandard(shareStandards, mThresHold, mdRes);

        drawTossChart(mChartLine, mCurrentEntry, mDefaultMode);
    }

    /**
     * 绘制Toss图表
     *
     * @param mChartLine
     * @param mShowEntry
     * @param mDefaultMode
     */
    protected void drawTossChart(LineChart mChartLine, List<Summary> mShowEntry, DateMode mDefaultMode) {
        // Same hiding rule as the other line charts, but drawn as straight segments, with dots
        // only in day mode.
        if (mDefaultMode != DateMode.DAY && mShowEntry.size() == 1) {
            mChartLine.setVisibility(View.INVISIBLE);
            return;
        } else {
            mChartLine.setVisibility(View.VISIBLE);
        }

        mChartLine.setDrawGridBackground(false);
        mChartLine.setDrawBorders(false);
        mChartLine.getDescription().setEnabled(false);
        mChartLine.setTouchEnabled(false);
        mChartLine.setDragEnabled(false);
        mChartLine.setScaleXEnabled(false);
        mChartLine.setScaleYEnabled(false);
        mChartLine.setPinchZoom(false);
        mChartLine.setDoubleTapToZoomEnabled(false);
        mChartLine.getXAxis().setDrawGridLines(false);
        mChartLine.getXAxis().setEnabled(false);
        mChartLine.getAxisLeft().setEnabled(false);
        mChartLine.getAxisRight().setEnabled(false);
        mChartLine.getLegend().setEnabled(false);

        ArrayList<Entry> entries = Simulate.getSimpleTossEntry(mDefaultMode, mShowEntry);
        if (entries == null) {
            mChartLine.clear();
            return;
        }

        LineDataSet dataSet = new LineDataSet(entries, "Toss");
        dataSet.setMode(LineDataSet.Mode.LINEAR);
        dataSet.setColor(getResources().getColor(R.color.rep_color_toss));
        dataSet.setLineWidth(1.5f);
        dataSet.setDrawCircles(mDefaultMode == DateMode.DAY);
        dataSet.setDrawCircleHole(false);
        dataSet.setCircleRadius(2);
        dataSet.setCircleColor(getResources().getColor(R.color.rep_color_toss));
        dataSet.setDrawIcons(false);
        dataSet.setDrawValues(false);
        dataSet.setValueTextSize(9f);
        dataSet.setHighlightEnabled(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(dataSet);

        LineData lineData = new LineData(dataSets);
        mChartLine.setData(lineData);

        mChartLine.invalidate();
    }

    /**
     * 处理睡眠债
     */
    private void doSleepDebt(View shareView) {
        if (shareView == null) {
            return;
        }

        TextView tvSleepDebt = shareView.findViewById(R.id.share_debt_time);
        TextView shareStandards = shareView.findViewById(R.id.share_debt_standards);
        BarChart mChartDebt = shareView.findViewById(R.id.share_debt_chart);

        String mdRes;
        int mThresHold;
        int mSleepDebt = 0;

        // 日模式使用当天的睡眠债，其他模式使用平均睡眠债
        if (mDefaultMode == DateMode.DAY) {
            // Day mode uses the single-day debt for mCurrentDay. Other modes use the value
            // computed from mCurrentEntry, cast to int, which truncates toward zero.
            mSleepDebt = Simulate.getDayDebtValue(mContext, mCurrentDay);
        } else {
            mSleepDebt = (int) Simulate.getWeekDebtValue(mContext, mCurrentEntry);
        }
        String blackColor = StringUtils.getColorString(mContext, R.color.text_color_2);
        String grayColor = StringUtils.getColorString(mContext, R.color.text_color_9);
        // Same formatter as sleep time, but with the text_color_2 and text_color_9 colours.
        tvSleepDebt.setText(StringUtils.doMin2Hour_1(mContext, mSleepDebt, blackColor, grayColor));

        // 睡眠债评分
        int define = mSleepDebt;
        // Debt bands in minutes: −120 or less is lacking (red); −119 to −60 is poor (orange); −59
        // to 60 is normal (green); above 60 is good (green). For example, −90 shows as poor in
        // orange.
        if (define <= -120) {
            mdRes = getString(R.string.debt_lack);
            mThresHold = 0;
        } else if (define > -120 && define <= -60) {
            mdRes = getString(R.string.debt_poor);
            mThresHold = 2;
        } else if (define > -60 && define <= 60) {
            mdRes = getString(R.string.debt_normal);
            mThresHold = 1;
        } else {
            mdRes = getString(R.string.debt_good);
            mThresHold = 1;
        }
        setSleepStandard(shareStandards, mThresHold, mdRes);

        // Both mCurrentDay and mCurrentMonth are passed, so the entry builder can use whichever
        // suits the mode.
        drawDebtChart(mChartDebt, mCurrentEntry, mDefaultMode, mCurrentDay, mCurrentMonth);
    }

    /**
     * 绘制Debt图表
     *
     * @param mChartBar
     * @param mShowEntry
     * @param mDefaultMode
     * @param mPretendDay
     * @param mPretendMonth
     */
    protected void drawDebtChart(BarChart mChartBar, List<Summary> mShowEntry, DateMode mDefaultMode,
                                 Date mPretendDay, Date mPretendMonth) {
        // This bar chart is never hidden for a single summary. Touch, drag, scaling and bar
        // shadows are turned off.
        mChartBar.setDrawGridBackground(false);
        mChartBar.setDrawBorders(false);
        mChartBar.getDescription().setEnabled(false);
        mChartBar.setTouchEnabled(false);
        mChartBar.setDragEnabled(false);
        mChartBar.setScaleEnabled(false);
        mChartBar.setDrawBarShadow(false);
        mChartBar.setDrawValueAboveBar(true);
        mChartBar.setScaleXEnabled(false);
        mChartBar.setScaleYEnabled(false);
        mChartBar.setPinchZoom(false);
        mChartBar.setDoubleTapToZoomEnabled(false);

        // A null result clears any earlier bars and leaves the chart empty.
        ArrayList<BarEntry> entries = Simulate.getDebtEntry(mContext, mDefaultMode, mShowEntry, mPretendDay, mPretendMonth);
        if (entries == null) {
            mChartBar.clear();
            return;
        }

        // Colours are chosen per entry, so bars can differ in colour depending on their values.
        List<Integer> colors = Simulate.getDebtColors(mContext, entries);

        // The X axis gets a label count and granularity, but it is disabled in the same block, so
        // no labels are drawn.
        XAxis xAxis = mChartBar.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);
        xAxis.setEnabled(false);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        xAxis.setLabelCount(entries.size());
        xAxis.setCenterAxisLabels(true);
        xAxis.setGranularity(1f);

        // The left axis stays enabled only to draw a thin gray zero line, the baseline that bars
        // above and below zero are read against.
        YAxis leftAxis = mChartBar.getAxisLeft();
        leftAxis.setDrawLabels(false);//不绘制标签文本
        leftAxis.setDrawAxisLine(false);//不绘制坐标轴线
        leftAxis.setDrawGridLines(false);//不绘制网格线
        leftAxis.setDrawZeroLine(true);//绘制0线
        leftAxis.setZeroLineColor(Color.GRAY);//0线的颜色
        leftAxis.setZeroLineWidth(0.5f);//0线的宽度

        mChartBar.getAxisRight().setEnabled(false);
        mChartBar.getLegend().setEnabled(false);

        BarDataSet barDataSet = new BarDataSet(entries, "Debt");
        barDataSet.setDrawValues(false);
        barDataSet.setColors(colors);

        BarData barData = new BarData(barDataSet);
        // Bar width is scaled by the mode and bar count, the same way as for the apnea bars.
        barData.setBarWidth(Simulate.getBarWidth(mDefaultMode, entries.size()));
        mChartBar.setData(barData);

        mChartBar.invalidate();
    }

    /**
     * 处理睡眠姿势
     */
    private void doSleepPosition(View shareView) {
        if (shareView == null) {
            return;
        }

        TextView shareStandards = shareView.findViewById(R.id.share_position_standards);
        TextView shareSidePercent = shareView.findViewById(R.id.share_position_percent);
        ColorProgress sharePositionHPB = shareView.findViewById(R.id.share_position_hpb);

        String mdRes;
        int mThresHold;

        // 变量
        int[] mDataSum = Simulate.doSleepPosition(true, mCurrentEntry);

        // Elements 0–4 are back, stomach, fetal, left and right; their sum is the base, with zero
        // replaced by 1 to avoid dividing by zero.
        int mSleepBack = mDataSum[0];
        int mSleepStomach = mDataSum[1];
        int mSleepLFetus = mDataSum[2];
        int mSleepLeft = mDataSum[3];
        int mSleepRight = mDataSum[4];

        int mSleepTotal = mSleepBack + mSleepStomach + mSleepLFetus + mSleepLeft + mSleepRight;
        if (mSleepTotal == 0)
            mSleepTotal = 1;

        //侧睡百分比（左侧睡+右侧睡）/睡眠时间
        int tempDeep = (mSleepLeft + mSleepRight) * 100 / mSleepTotal;

        shareSidePercent.setText(tempDeep + "");

        // Side-sleep percent uses the same bands and stage strings as the deep-sleep grade. For
        // example, 100 left plus 140 right out of 400 gives 60, which shows as good in green.
        if (tempDeep <= 13) {
            mdRes = getString(R.string.stage_short);
            mThresHold = 0;
        } else if (tempDeep > 13 && tempDeep < 23) {
            mdRes = getString(R.string.stage_normal);
            mThresHold = 1;
        } else {
            mdRes = getString(R.string.stage_good);
            mThresHold = 1;
        }
        setSleepStandard(shareStandards, mThresHold, mdRes);

        // Cleared before each fill. Segments are added as side (left plus right), stomach, fetal
        // and back, against a maximum equal to the total.
        sharePositionHPB.clearProgress();
        sharePositionHPB.setWidthFull(1);
        sharePositionHPB.setMax(mSleepTotal);
        sharePositionHPB.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_score), mSleepLeft + mSleepRight));
        sharePositionHPB.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_rem), mSleepStomach));
        sharePositionHPB.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_light), mSleepLFetus));
        sharePositionHPB.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_wake), mSleepBack));
    }

    /**
     * 根据睡眠指标（睡眠阶段、睡眠时间等）达标与否显示不同的颜色标识
     *
     * @param sleepCompliance 显示睡眠指标的文本控件
     * @param thresHold       阈值：0-不达标；1-达标；2-中间位
     * @param complianceDraw  显示的文字
     */
    protected void setSleepStandard(TextView sleepCompliance, int thresHold, String complianceDraw) {
        // Puts a coloured dot before the text and colours the text by grade. A null view makes
        // this do nothing.
        if (sleepCompliance == null) {
            return;
        }

        int drawable = 0;
        int drawColor = 0;

        // 0 maps to red, 1 to green, and 2 to orange text with a yellow dot.
        switch (thresHold) {
            case 0://不达标
                drawColor = R.color.support_color_red;
                drawable = R.drawable.ic_oval_red;
                break;
            case 1://达标
                drawColor = R.color.support_color_green;
                drawable = R.drawable.ic_oval_green;
                break;
            case 2://中间位
                drawColor = R.color.support_color_orange;
                drawable = R.drawable.ic_oval_yellow;
                break;
        }

        Drawable dr = getResources().getDrawable(drawable);
        // setCompoundDrawables draws using the drawable's own bounds, so the bounds are set here
        // to its minimum size; without them the dot would not appear.
        dr.setBounds(0, 0, dr.getMinimumWidth(), dr.getMinimumHeight());
        sleepCompliance.setCompoundDrawables(dr, null, null, null);
        sleepCompliance.setText(complianceDraw);
        sleepCompliance.setTextColor(getResources().getColor(drawColor));
    }

    @Override
    public void onClick(View view) {
        // Both toolbar controls use this listener; any other view id is ignored.
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right_tv:
                // Passes the current card and the tag "Module" to the inherited share routine; if
                // no card was built, mShareLayout is null here.
                doShare(mShareLayout, "Module");
                break;
        }
    }
}
