/*
 * Shows sleep-position statistics for the selected day, week or month, as a subclass of
 * SleepDetailActivity that supplies its own layout and views. doDataUpdate reloads the inherited
 * entries and resets the selection; doData then takes either the selected entry (day) or all
 * entries and has Simulate count each position and the turns. Those counts feed the chart, the
 * most-frequent-position text, the per-position progress rows and the summary figures. The
 * data-source dialog changes currentIndex and calls doData again without reloading, so
 * currentIndex must stay a valid index into mCurrentEntry.
 */
package com.garsatix.on.ui;

import android.graphics.Color;
import android.graphics.Paint;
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

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.garsatix.on.R;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.dialog.SleepDataListDialog;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.MarkerDay;
import com.garsatix.on.widget.MarkerWeek;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SleepPositionActivity extends SleepDetailActivity implements View.OnClickListener {


    @Override
    protected int initResId() {
        return R.layout.activity_detail_position;
    }


    @Override
    protected void initData() {
        initDate();
    }

    /**
     * Wires the toolbar, the two explanation titles and the data-source row to this activity's
     * onClick, sets the header, and logs an analytics event only when the inherited
     * firebaseAnalytics is present.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(R.string.position_sleeping);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);

        tvChartTitle.setOnClickListener(this);
        tvReferTitle.setOnClickListener(this);
        mItemDataSource.setOnClickListener(this);
        doDateHeader();

        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("A_report_sleepposture", null);
        }
    }

    //刷新数据
    @Override
    protected void doDataUpdate() {
        // Reloads data, then resets the selected entry to the first one so a stale index from an
        // earlier data set is never used; on empty data the views keep whatever they last showed.
        doInitData(true);
        currentIndex = 0;
        if (isDataEmpty()) {
            return;
        }
        doData();
    }

    /**
     * Day mode draws only the entry at currentIndex, while week and month modes aggregate every
     * loaded entry, so all counts below cover the same set of entries.
     */
    private void doData() {
        List<Summary> entryList = new ArrayList<>();
        if (mDefaultMode == DateMode.DAY) {
            entryList.add(mCurrentEntry.get(currentIndex));
        } else {
            entryList.addAll(mCurrentEntry);
        }

        // 获取位置，顺序: stand, up, down, left, right
        int[] pos = Simulate.doSleepPosition(true, entryList);
        // Simulate returns the counts in stand, up, down, left, right order, which differs from
        // the up, down, left, right, stand order of the bar colours further down.
        int stand = pos[0];
        int up = pos[1];
        int down = pos[2];
        int left = pos[3];
        int right = pos[4];
        drawPositionChart(entryList, getMaxValue(stand, up, down, left, right));

        // 辅助数字
        doStageReference(stand, up, down, left, right);

        // 辅助数字
        int turn = Simulate.doSleepTurn(true, entryList);
        // The side-sleep value passed on is the sum of the left and right counts.
        doStageTurnAndTime(turn, left + right);
    }

    //获得频率最高的
    private String getMaxValue(int stand, int up, int down, int left, int right) {
        // Finds the largest count by reusing stand as the running maximum, then returns the label
        // of the first position equal to it, checking up, down, left, right and only then stand.
        // Example: stand 30, up 30, down 10, left 20, right 5 gives maximum 30, which matches up
        // first, so the up label is shown even though stand ties.
        List<Integer> values = new ArrayList<>();
        values.add(stand);
        values.add(up);
        values.add(down);
        values.add(left);
        values.add(right);
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) > stand) {
                stand = values.get(i);
            }
        }
        if (stand == up) {
            return getString(R.string.sleep_up_position);
        } else if (stand == down) {
            return getString(R.string.sleep_down_position);
        } else if (stand == left) {
            return getString(R.string.sleep_left_position);
        } else if (stand == right) {
            return getString(R.string.sleep_right_position);
        } else {
            return getString(R.string.sleep_stand_position);
        }
    }

    /**
     * Reads the first entry of the list for the fall-asleep and wake-up times; in day mode that is
     * the selected entry, in week and month modes it is the first loaded entry. Assumes the list
     * is non-empty, which doDataUpdate's empty check is relied on to ensure.
     */
    private void drawPositionChart(List<Summary> entryList, String maxValue) {
        CandleStickChart candleStickChart = findViewById(R.id.detail_position_chart);
        BarChart barChart = findViewById(R.id.detail_position_bar_chart);
        View bottomRlt = findViewById(R.id.detail_position_bottom_rlt);
        TextView tvFallSleep = findViewById(R.id.detail_position_fall_sleep);
        TextView tvWakeUp = findViewById(R.id.detail_position_wake_up);

        TextView tvOftenTitle = findViewById(R.id.tv_often_sleep_title);
        TextView tvOften = findViewById(R.id.tv_often_sleep_body);

        //获取起床和睡眠时间
        Summary entry = entryList.get(0);
        String startTime = entry.getStartTime();
        String endTime = entry.getEndTime();
        if (!TextUtils.isEmpty(startTime)) {
            // Takes the part after the first space and keeps five characters, so a time part like
            // 23:15:40 becomes 23:15; a value without a space or a shorter time part would throw
            // here.
            String[] startDateTime = startTime.split(" ");
            tvFallSleep.setText(startDateTime[1].substring(0, 5));
        }
        if (!TextUtils.isEmpty(endTime)) {
            String[] endDateTime = endTime.split(" ");
            tvWakeUp.setText(endDateTime[1].substring(0, 5));
        }

        // The chart is drawn before the visibility switches below, which only affect the day-only
        // widgets around it.
        drawPositionChart(candleStickChart, barChart, entryList);
        if (mDefaultMode == DateMode.DAY) {
            bottomRlt.setVisibility(View.VISIBLE);
            mCardItemDataSources.setVisibility(View.VISIBLE);
            mTvTime.setText((TextUtils.isEmpty(startTime) ? "" : startTime.split(" ")[1].substring(0, 5)) + " - "
                    + (TextUtils.isEmpty(endTime) ? "" : endTime.split(" ")[1].substring(0, 5)));
            // The data-source label depends on whether the entry carries heart raw data: a null
            // value selects one label, any other value the other.
            if (entry.getHeartRaw() == null) {
                mTvWhich.setText(getString(R.string.sleepon_ball));
            } else {
                mTvWhich.setText(getString(R.string.device_sleep_name));
            }
            tvOftenTitle.setVisibility(View.VISIBLE);
            tvOften.setVisibility(View.VISIBLE);
            tvOften.setText(maxValue);
        } else {
            mCardItemDataSources.setVisibility(View.GONE);
            bottomRlt.setVisibility(View.INVISIBLE);
            tvOftenTitle.setVisibility(View.GONE);
            tvOften.setVisibility(View.GONE);
        }
    }

    /**
     * Day mode uses the candle chart and week or month the bar chart, with the other chart hidden;
     * any other mode leaves both charts and the day row as they were.
     */
    private void drawPositionChart(CandleStickChart candleStickChart, BarChart barChart, List<Summary> entryList) {
        LinearLayout dayLlt = findViewById(R.id.detail_day_llt);
        switch (mDefaultMode) {
            case DAY:
                dayLlt.setVisibility(View.VISIBLE);
                candleStickChart.setVisibility(View.VISIBLE);
                barChart.setVisibility(View.GONE);
                drawPositionCandleChart(candleStickChart, entryList);
                break;

            case WEEK:
            case MONTH:
                dayLlt.setVisibility(View.GONE);
                candleStickChart.setVisibility(View.GONE);
                barChart.setVisibility(View.VISIBLE);
                drawPositionLineChart(barChart, entryList);
                break;
        }
    }

    //日视图的蜡烛图
    private void drawPositionCandleChart(CandleStickChart candleStickChart, List<Summary> entryList) {
        // no description text
        candleStickChart.setDrawGridBackground(false);
        candleStickChart.setDrawBorders(false);
        candleStickChart.getDescription().setEnabled(false);

        // enable touch gestures
        candleStickChart.setTouchEnabled(true);

        // enable scaling and dragging
        candleStickChart.setDragEnabled(true);
        candleStickChart.setScaleXEnabled(false);
        candleStickChart.setScaleYEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        candleStickChart.setPinchZoom(true);
        candleStickChart.setDoubleTapToZoomEnabled(false);

        // Simulate returns a map whose key 0 holds the candle entries and key 1 their per-candle
        // colours; if either is missing or the colours are empty, the chart is cleared rather than
        // left showing older data.
        HashMap<Integer, Object> map = Simulate.getDayPositionEntry(SleepPositionActivity.this, entryList);
        if (map == null || map.size() == 0) {
            candleStickChart.clear();
            return;
        }

        ArrayList<CandleEntry> entries = (ArrayList<CandleEntry>) map.get(0);
        if (entries == null) {
            candleStickChart.clear();
            return;
        }
        ArrayList<Integer> colors = (ArrayList<Integer>) map.get(1);
        if (colors == null || colors.size() == 0) {
            candleStickChart.clear();
            return;
        }

        XAxis xAxis = candleStickChart.getXAxis();
        xAxis.setDrawGridLines(false);// disable gridlines
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The x axis is hidden entirely, so the granularity settings below have no visible labels
        // to act on.
        xAxis.setEnabled(false);

        xAxis.setGranularity(50f);
        xAxis.setGranularityEnabled(false);

        YAxis leftAxis = candleStickChart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.setEnabled(true);
        leftAxis.setTextColor(Color.TRANSPARENT);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);

        // The y range is fixed to 0 through 5 and its labels and line are made transparent, so
        // only the candles themselves show.
        leftAxis.setAxisMaximum(5f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        YAxis rightAxis = candleStickChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = candleStickChart.getLegend();
        l.setEnabled(false);

        // The day marker is given the current day and the selected index so its popup describes
        // the entry being shown.
        MarkerDay mv = new MarkerDay(SleepPositionActivity.this, R.layout.chart_marker_day, "Position", mCurrentDay,currentIndex);
        mv.setChartView(candleStickChart); // For bounds control
        candleStickChart.setMarker(mv); // Set the marker to the chart

        CandleDataSet set1 = new CandleDataSet(entries, "Position");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawIcons(false);
        set1.setDrawValues(false);
        // Zero bar space and zero shadow width make adjacent candles touch and drop the wick
        // lines.
        set1.setBarSpace(0f);
        set1.setShadowWidth(0f);

        int co = 0x112233;
        set1.setIncreasingColor(co);
        set1.setDecreasingColor(co);
        set1.setColors(colors);
        set1.setDecreasingPaintStyle(Paint.Style.STROKE);
        set1.setIncreasingPaintStyle(Paint.Style.FILL);

        //Click highlight
        set1.setHighlightEnabled(true);
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setHighlightLineWidth(1f);
        set1.enableDashedHighlightLine(10f, 10f, 0f);
        // Tapping a candle shows a dashed vertical highlight line only, in the product colour.
        set1.setHighLightColor(getResources().getColor(R.color.product_color));

        CandleData data = new CandleData(set1);
        candleStickChart.setData(data);
        candleStickChart.animateX(Simulate.getAnimateTime());
    }

    //柱状图
    private void drawPositionLineChart(BarChart chart, List<Summary> entryList) {
        // no description text
        chart.setDrawGridBackground(false);
        chart.setDrawBorders(false);
        chart.getDescription().setEnabled(false);

        // enable touch gestures
        chart.setTouchEnabled(true);

        // enable scaling and dragging
        chart.setDragEnabled(false);
        chart.setScaleXEnabled(false);
        chart.setScaleYEnabled(false);

        // if disabled, scaling can be done on x- and y-axis separately
        chart.setPinchZoom(false);
        chart.setDoubleTapToZoomEnabled(false);

        // Dragging, scaling and zooming are all disabled here, unlike the day chart, which allows
        // dragging.
        ArrayList<BarEntry> entries = Simulate.getWeekPositionBarEntry(mDefaultMode, entryList, mCurrentMonth);
        if (entries == null) {
            chart.clear();
            return;
        }
        // Labels are requested for as many x positions as there are bar entries; a null or empty
        // result clears the chart.
        String[] labels = Simulate.getXLabel(this, mDefaultMode, entries.size(), entryList, mCurrentMonth);
        if (labels == null || labels.length == 0) {
            chart.clear();
            return;
        }

        XAxis xAxis = chart.getXAxis();
        xAxis.setDrawGridLines(false);// disable gridlines
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setLabelCount(labels.length);
        xAxis.setAxisLineColor(getResources().getColor(R.color.text_color_6));
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));

        xAxis.setValueFormatter((value, axis) -> {
            // The x value is truncated and wrapped by the label count, so with 7 labels a value of
            // 8.0 shows labels[1].
            int index = (int) value % labels.length;
            return labels[index];
        });

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        leftAxis.setEnabled(true);

        // The transparent text colour replaces the one set just above, so y-axis labels are not
        // visible.
        leftAxis.setTextColor(Color.TRANSPARENT);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        // The week marker receives the whole entry list so it can describe the tapped bar.
        MarkerWeek mv = new MarkerWeek(SleepPositionActivity.this, R.layout.chart_marker_week, "Position", entryList);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        BarDataSet set1 = new BarDataSet(entries, "");
        set1.setDrawValues(false);
        // Five colours in up, down, left, right, stand order; the data set picks a colour by index
        // modulo this list's size.
        set1.setColors(getResources().getColor(R.color.pos_color_up), getResources().getColor(R.color.pos_color_down), getResources().getColor(R.color.pos_color_left)
                , getResources().getColor(R.color.pos_color_right), getResources().getColor(R.color.pos_color_stand));
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawIcons(false);
        set1.setHighlightEnabled(true);

        BarData data = new BarData(set1);
        // Bar width comes from Simulate based on the mode and the number of bars, so month views
        // with more bars can use narrower bars.
        data.setBarWidth(Simulate.getBarWidth(mDefaultMode, entries.size()));
        chart.setData(data);
        chart.animateY(Simulate.getAnimateTime());// add a nice and smooth animation
    }


    // 辅助数字
    private void doStageTurnAndTime(int turn, int side) {
        // Turn count and side-sleep time are always filled in; the average captions are only shown
        // for week and month views.
        if (mDefaultMode == DateMode.DAY) {
            tvTurnOverAvg.setVisibility(View.GONE);
            tvSideSleepAvg.setVisibility(View.GONE);
        } else {
            tvTurnOverAvg.setVisibility(View.VISIBLE);
            tvSideSleepAvg.setVisibility(View.VISIBLE);
        }
        //翻身次数
        Spanned turnStr = StringUtils.doSimpleSmall(String.valueOf(turn),
                StringUtils.getColorString(mContext, R.color.text_color_2),
                StringUtils.getColorString(mContext, R.color.text_color_2),
                mContext.getString(R.string.unit_apnea));
        // The turn count is shown as the raw integer followed by a unit string.
        tvTurnOverCounts.setText(turnStr);
        //侧睡时间
        Spanned sideStr = StringUtils.doMin2Hour_1(mContext, side,
                StringUtils.getColorString(mContext, R.color.text_color_2),
                StringUtils.getColorString(mContext, R.color.text_color_2));
        // The side-sleep value is the left plus right count passed in from doData, formatted by
        // StringUtils into an hours-style string.
        tvSideSleepTime.setText(sideStr);
    }

    // 辅助数字
    private void doStageReference(int stand, int up, int down, int left, int right) {

        LogUtils.i("stand:" + stand + ",up:" + up + ",down:" + down + ",left:" + left + ",right:" + right);
        // A total of zero is replaced by 1 so the percentages below evaluate to 0.0 instead of
        // dividing by zero; the progress bars then get max 1 and progress 0.
        int total = stand + up + down + left + right;
        if (total == 0) {
            total = 1;
        }
        ProgressBar pbStand = findViewById(R.id.pb_stand);
        ProgressBar pbRight = findViewById(R.id.pb_right);
        ProgressBar pbLeft = findViewById(R.id.pb_left);
        ProgressBar pbDown = findViewById(R.id.pb_down);
        ProgressBar pbUp = findViewById(R.id.pb_up);

        TextView tvStandTitle = findViewById(R.id.tv_stand_title);
        TextView tvRightTitle = findViewById(R.id.tv_right_title);
        TextView tvLeftTitle = findViewById(R.id.tv_left_title);
        TextView tvDownTitle = findViewById(R.id.tv_down_title);
        TextView tvUpTitle = findViewById(R.id.tv_up_title);

        TextView tvStandBody = findViewById(R.id.tv_stand_body);
        TextView tvRightBody = findViewById(R.id.tv_right_body);
        TextView tvLeftBody = findViewById(R.id.tv_left_body);
        TextView tvDownBody = findViewById(R.id.tv_down_body);
        TextView tvUpBody = findViewById(R.id.tv_up_body);

        //站立
        tvStandTitle.setText(getString(R.string.sleep_stand_position) + " · " + String.format("%.1f", (float) stand * 100 / total) + "%");
        Spanned standStr = StringUtils.doMin2Hour_1_Simple(mContext, stand, StringUtils.getColorString(mContext, R.color.text_color_6),
                StringUtils.getColorString(mContext, R.color.text_color_6));
        tvStandBody.setText(standStr);
        pbStand.setMax(total);
        pbStand.setProgress(stand);

        //右侧卧
        tvRightTitle.setText(getString(R.string.sleep_right_position) + " · " + String.format("%.1f", (float) right * 100 / total) + "%");
        Spanned rightStr = StringUtils.doMin2Hour_1_Simple(mContext, right, StringUtils.getColorString(mContext, R.color.text_color_6),
                StringUtils.getColorString(mContext, R.color.text_color_6));
        tvRightBody.setText(rightStr);
        pbRight.setMax(total);
        pbRight.setProgress(right);

        //左侧卧
        tvLeftTitle.setText(getString(R.string.sleep_left_position) + " · " + String.format("%.1f", (float) left * 100 / total) + "%");
        Spanned leftStr = StringUtils.doMin2Hour_1_Simple(mContext, left, StringUtils.getColorString(mContext, R.color.text_color_6),
                StringUtils.getColorString(mContext, R.color.text_color_6));
        tvLeftBody.setText(leftStr);
        pbLeft.setMax(total);
        pbLeft.setProgress(left);

        //趴
        tvDownTitle.setText(getString(R.string.sleep_down_position) + " · " + String.format("%.1f", (float) down * 100 / total) + "%");
        Spanned downStr = StringUtils.doMin2Hour_1_Simple(mContext, down, StringUtils.getColorString(mContext, R.color.text_color_6),
                StringUtils.getColorString(mContext, R.color.text_color_6));
        tvDownBody.setText(downStr);
        pbDown.setMax(total);
        pbDown.setProgress(down);

        //躺
        String upH = String.format("%.1f", (float) up * 100 / total);
        tvUpTitle.setText(getString(R.string.sleep_up_position) + " · " + upH + "%");
        Spanned upStr = StringUtils.doMin2Hour_1_Simple(mContext, up, StringUtils.getColorString(mContext, R.color.text_color_6),
                StringUtils.getColorString(mContext, R.color.text_color_6));
        tvUpBody.setText(upStr);
        pbUp.setMax(total);
        pbUp.setProgress(up);

        // Side share is (left + right) out of the total: with the example above, 210 * 100 / 450
        // gives 46.7.
        float sidePercent = (float) (left + right) * 100 / total;
        String sidePercentText = String.format("%.1f", sidePercent);
        tvSideSleepPercent.setText(StringUtils.doSimpleSmall(sidePercentText,
                StringUtils.getColorString(mContext, R.color.text_color_2),
                StringUtils.getColorString(mContext, R.color.text_color_2),
                mContext.getString(R.string.unit_spo2)));

        // The supine figure repeats the up percentage computed for the up row, shown here in the
        // summary style.
        String upH2 = String.format("%.1f", (float) up * 100 / total);
        tvSupineSleepPercent.setText(StringUtils.doSimpleSmall(upH2,
                StringUtils.getColorString(mContext, R.color.text_color_2),
                StringUtils.getColorString(mContext, R.color.text_color_2),
                mContext.getString(R.string.unit_spo2)));

        // As with the turn count, the average captions for these percentages appear only outside
        // day mode.
        if (mDefaultMode == DateMode.DAY) {
            tvSideSleepPercentAvg.setVisibility(View.GONE);
            tvSupineSleepAvg.setVisibility(View.GONE);
        } else {
            tvSideSleepPercentAvg.setVisibility(View.VISIBLE);
            tvSupineSleepAvg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds an HTML string of three titled sections, each with a small-text explanation,
     * separated by line breaks; onClick turns it into plain text before showing it.
     */
    private String getDescHtml() {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.position_sleeping)).append("<br>");
        sb.append("<small>").append(getString(R.string.explain_sleep_position)).append("</small>");
        sb.append("<br><br>");

        sb.append(getString(R.string.turn_count)).append("<br>");
        sb.append("<small>").append(getString(R.string.explain_turn_count)).append("</small>");
        sb.append("<br><br>");

        sb.append(getString(R.string.sleep_position_scatter)).append("<br>");
        sb.append("<small>").append(getString(R.string.explain_sleep_position_scatter)).append("</small>");
        sb.append("<br>");
        return sb.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_refer_title:
            case R.id.position_chart_title:
                // Html.fromHtml converts the br tags into line breaks and toString drops the small
                // styling, so doExplain receives plain text.
                doExplain(Html.fromHtml(getDescHtml()).toString());
                break;
            case R.id.item_data_source:
                // A new dialog is built on each tap with the current entries and selected index;
                // the listener is attached after show, on the dialog just assigned.
                mSleepDataListDialog = new SleepDataListDialog(this, mCurrentEntry,currentIndex);
                mSleepDataListDialog.show();
                sleepDataListener();
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    /**
     * Holds the most recently opened data-source dialog so the item listener can dismiss it.
     */
    private SleepDataListDialog mSleepDataListDialog;

    private void sleepDataListener() {
        // Choosing an item stores the new index and redraws with doData directly, skipping
        // doDataUpdate, which would reset the index back to 0.
        mSleepDataListDialog.setOnItemClickListener((adapter, view, currentIndex) -> {
            SleepPositionActivity.this.currentIndex = currentIndex;
            SleepPositionActivity.this.doData();
            mSleepDataListDialog.dismiss();
        });
    }

    /**
     * Index into mCurrentEntry of the entry shown in day mode; week and month views ignore it when
     * building their list.
     */
    private int currentIndex = 0;

    /**
     * These fields are assigned by SleepPositionActivity_ViewBinding and set back to null when it
     * unbinds.
     */
    @BindView(R.id.position_chart_title)
    TextView tvChartTitle;
    @BindView(R.id.detail_refer_title)
    TextView tvReferTitle;
    @BindView(R.id.tv_which)
    TextView mTvWhich;
    @BindView(R.id.card_item_data_sources)
    CardView mCardItemDataSources;
    @BindView(R.id.item_data_source)
    RelativeLayout mItemDataSource;

    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_turn_over_avg)
    TextView tvTurnOverAvg;
    @BindView(R.id.tv_turn_over_counts)
    TextView tvTurnOverCounts;
    @BindView(R.id.tv_side_sleep_avg)
    TextView tvSideSleepAvg;
    @BindView(R.id.tv_side_sleep_time)
    TextView tvSideSleepTime;
    @BindView(R.id.tv_side_sleep_percent_avg)
    TextView tvSideSleepPercentAvg;
    @BindView(R.id.tv_side_sleep_percent)
    TextView tvSideSleepPercent;
    @BindView(R.id.tv_supine_sleep_avg)
    TextView tvSupineSleepAvg;
    @BindView(R.id.tv_supine_sleep_percent)
    TextView tvSupineSleepPercent;


    @Override
    protected void doDateInfo(String day) {

    }

    @Override
    protected void doDateChange(DateMode type) {

    }

}
