/*
 * Shows the heart-rate part of a sleep report, using the summaries, mode and reference state
 * inherited from SleepDetailActivity. In day mode, one summary picked by currentIndex feeds a line
 * chart, the low, high and average figures, and the data-source card. In week and month modes,
 * every loaded summary feeds a bar chart and the figures instead. doDataUpdate resets the
 * selection and redraws, and picking an item in the data-source dialog changes currentIndex and
 * redraws through the same doData path. Clicks on the switch, title, data-source item and back
 * button all go through onClick.
 */
package com.garsatix.on.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 睡眠心率
 */

public class SleepHeartActivity extends SleepDetailActivity implements View.OnClickListener {
    /**
     * This field has no binding annotation, so initViews fills it by findViewById; it is null
     * until then and the generated unbind does not clear it.
     */
    BGABadgeTextView tvHeartSwitch;
    @BindView(R.id.detail_heart_avg)
    TextView tvHeartAvg;
    @BindView(R.id.detail_heart_title)
    TextView tvHeartTitle;
    @BindView(R.id.reference_heart)
    ReferenceView heartReference;
    @BindView(R.id.detail_bottom_layout)
    View layoutBottom;
    @BindView(R.id.tv_avg)
    TextView tvAvg;
    @BindView(R.id.sleep_heart_avg)
    TextView tvSleepHeartAvg;
    @BindView(R.id.tv_which)
    TextView mTvWhich;
    @BindView(R.id.card_item_data_sources)
    CardView mCardItemDataSources;
    @BindView(R.id.item_data_source)
    RelativeLayout mItemDataSource;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    /**
     * Index into mCurrentEntry of the summary shown in day mode; doDataUpdate sets it back to 0
     * and the data-source dialog sets it to the chosen position.
     */
    private int currentIndex = 0;

    /**
     * Kept so the item-click listener attached in sleepDataListener can dismiss the same dialog it
     * belongs to.
     */
    private SleepDataListDialog mSleepDataListDialog;

    @Override
    protected int initResId() {
        return R.layout.activity_detail_heart;
    }

    @Override
    protected void initData() {
        initDate();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        findViewById(R.id.toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.heart_detail);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);

        // The view is looked up here rather than bound, so the badge and click listener below
        // depend on this assignment coming first.
        tvHeartSwitch = findViewById(R.id.detail_heart_switch);
        showCirclePointBadge(tvHeartSwitch);

        tvHeartTitle.setOnClickListener(this);
        tvHeartSwitch.setOnClickListener(this);
        mItemDataSource.setOnClickListener(this);

        // The event is logged only when an analytics instance exists; otherwise the screen opens
        // without logging.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("A_report_heartrate", null);
        }

        doDateHeader();
    }


    @Override
    protected void doDateChange(DateMode dateMode) {
        // The data-source card only applies when one summary is shown, so day mode shows it and
        // hides the average views, and week or month mode does the reverse.
        if (dateMode == DateMode.DAY) {
            tvHeartAvg.setVisibility(View.GONE);
            tvAvg.setVisibility(View.GONE);
            mCardItemDataSources.setVisibility(View.VISIBLE);
        } else {
            tvHeartAvg.setVisibility(View.VISIBLE);
            tvAvg.setVisibility(View.VISIBLE);
            mCardItemDataSources.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doDataUpdate() {
        doInitData(true);
        // currentIndex is reset before the emptiness check, so a later redraw or dialog never uses
        // a position left over from a previous data set.
        currentIndex = 0;
        if (isDataEmpty()) {
            return;
        }

        // This is reached only when data exists, because both steps read
        // mCurrentEntry.get(currentIndex).
        doData();
    }

    private void doData() {
        // The figures are filled first, then the charts; both read the same currentIndex.
        doHeartReference();

        drawHeartChart();
    }

    private void doHeartReference() {
        TextView mHeartHighTime = findViewById(R.id.rest_heart_high_time);
        TextView mHeartLowTime = findViewById(R.id.rest_heart_low_time);

        TextView mHeartHighValue = findViewById(R.id.rest_heart_high_value);
        TextView mHeartLowValue = findViewById(R.id.rest_heart_low_value);

        List<Summary> data = new ArrayList<>();

        // Day mode limits the figures to the selected summary, while other modes aggregate over
        // every loaded summary.
        if (mDefaultMode == DateMode.DAY) {
            data.add(mCurrentEntry.get(currentIndex));
        } else {
            data.addAll(mCurrentEntry);
        }

        // As used below, element 0 is shown as the average, element 1 as the low value and element
        // 2 as the high value.
        int[] arr = Simulate.getHrSpo2Arr(data);
        mHeartLowValue.setText("" + arr[1]);
        mHeartHighValue.setText("" + arr[2]);

//        本睡眠平均心率 = 平均心率
        tvSleepHeartAvg.setText(StringUtils.doSimpleSmall(String.valueOf(arr[0]), StringUtils.getColorString(mContext, R.color.text_color_2), StringUtils.getColorString(mContext, R.color.text_color_2), getString(R.string.unit_heart)));

        // The time text sits at position 2 of each result, so the length checks leave the time
        // labels unchanged when fewer than three entries come back.
        String[] maxArr = Simulate.getHeartSort(mDefaultMode, true, data);
        String[] minArr = Simulate.getHeartSort(mDefaultMode, false, data);
        if (maxArr.length > 2) {
            mHeartHighTime.setText(maxArr[2]);
        }
        if (minArr.length > 2) {
            mHeartLowTime.setText(minArr[2]);
        }

        // The average from element 0 is the value placed on the reference scale, which runs up to
        // 120 with its band starting at 50.
        int realRightX = arr[0];

        heartReference.setMaxValue(120);
        heartReference.setRealRightX(realRightX);

        int left = 50;
        heartReference.setReferenceLeftX(left);

        heartReference.setRealName(getString(R.string.fr_sleep_heart));
        heartReference.setRealText(realRightX + getString(R.string.unit_heart));
        heartReference.setReferenceText("50~100");

        // Level 2 applies below 50 and above 100, outside the displayed band; anything in between
        // is level 1. For example, 49 and 101 give 2, while 72 gives 1.
        if (realRightX < left) {
            heartReference.setLevel(2);
        } else if (realRightX > 100) {
            heartReference.setLevel(2);
        } else {
            heartReference.setLevel(1);
        }

        // Passes the inherited reference toggle state so the view matches it after every redraw.
        heartReference.setReference(isReference);
    }

    /**
     * charts
     */
    private void drawHeartChart() {
        LineChart mChart = findViewById(R.id.detail_heart_chart);
        BarChart mBarChart = findViewById(R.id.detail_heart_chart_bar);
        View mRltTitle = findViewById(R.id.detail_heart_bottom_rlt);
        TextView mFallSleep = findViewById(R.id.detail_heart_fall_sleep);
        TextView mWakeUp = findViewById(R.id.detail_heart_wake_up);

        drawHeartChart(mRltTitle, mChart, mBarChart, mCurrentEntry);

        // The summary at currentIndex also drives the fall-asleep and wake-up labels; a null entry
        // leaves them as they were.
        Summary summary = mCurrentEntry.get(currentIndex);
        if (summary == null) {
            return;
        }
        String start = summary.getStartTime();
        String end = summary.getEndTime();
        // Both times must be non-empty. The time part is the text after the first space, cut to
        // five characters, so a value whose second part is 22:30:15 shows 22:30.
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            mFallSleep.setText(start.split(" ")[1].substring(0, 5));
            mWakeUp.setText(end.split(" ")[1].substring(0, 5));

            // The time range and source name belong to the data-source card, which is visible only
            // in day mode.
            if (mDefaultMode == DateMode.DAY) {
                mTvTime.setText(start.split(" ")[1].substring(0, 5) + " - " + end.split(" ")[1].substring(0, 5));

                // A summary without raw heart data is labelled with the sleepon_ball string; one
                // with raw data gets the device sleep name.
                if (summary.getHeartRaw() == null) {
                    mTvWhich.setText(getString(R.string.sleepon_ball));
                } else {
                    mTvWhich.setText(getString(R.string.device_sleep_name));
                }
            }
        }
    }

    private void drawHeartChart(View mRltTitle, LineChart mChart, BarChart mBarChart, List<Summary> summaries) {
        // Day mode shows the line chart and its title row, and week and month show the bar chart;
        // any other mode changes neither chart.
        switch (mDefaultMode) {
            case DAY:
                mRltTitle.setVisibility(View.VISIBLE);
                mChart.setVisibility(View.VISIBLE);
                mBarChart.setVisibility(View.GONE);

                drawHeartLineChart(mChart, summaries);
                break;
            case WEEK:
            case MONTH:
                mRltTitle.setVisibility(View.GONE);
                mChart.setVisibility(View.GONE);
                mBarChart.setVisibility(View.VISIBLE);

                drawHeartBarChart(mBarChart, summaries);
                break;
        }
    }

    private void drawHeartLineChart(LineChart mChart, List<Summary> summaries) {

        mChart.setDrawGridBackground(false);
        mChart.setDrawBorders(false);
        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);
        mChart.setPinchZoom(true);
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);
        mChart.setDoubleTapToZoomEnabled(false);

        // Only the selected summary is plotted, so the day line chart matches the figures from
        // doHeartReference.
        List<Summary> data = new ArrayList<>();
        data.add(summaries.get(currentIndex));
        ArrayList<Entry> values = Simulate.getDayHeartEntry(this, data);
        // A null result clears the chart and skips all axis, marker and dataset setup.
        if (values == null) {
            mChart.clear();
            return;
        }

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(false);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        xAxis.setGranularity(1f);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setEnabled(true);
        leftAxis.setLabelCount(4, false);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        leftAxis.setDrawGridLines(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        // Setting the limit to twice the number of entries keeps the chart's visible-value limit
        // above the point count.
        mChart.setMaxVisibleValueCount(values.size() * 2);

        // The marker receives the current day and index so its popup can refer to the selected
        // summary.
        MarkerDay mv = new MarkerDay(this, R.layout.chart_marker_day, "Heart", mCurrentDay, currentIndex);
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        // create a dataset and give it a type
        LineDataSet set1;
        set1 = new LineDataSet(values, "Heart");
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setColor(getResources().getColor(R.color.system_red));
        set1.setLineWidth(1f);
        set1.setDrawCircles(false);
        set1.setDrawCircleHole(false);
        set1.setDrawIcons(true);
        set1.setDrawValues(false);
        set1.setValueTextSize(9f);
        set1.setDrawFilled(false);
        set1.setHighlightEnabled(true);
        set1.setHighlightLineWidth(1f);
        set1.enableDashedHighlightLine(10f, 10f, 0f);
        set1.setHighLightColor(getResources().getColor(R.color.product_color));
        set1.setDrawHorizontalHighlightIndicator(false);

        //draw bg
        set1.setDrawFilled(true);
        // The fill switched off above is switched on again here; the gradient runs from a partly
        // transparent red at the top to a fully transparent colour at the bottom.
        int startColor = Color.parseColor("#40FF4A4A");
        int endColor = Color.parseColor("#00FF6F61");
        Drawable drawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        set1.setFillDrawable(drawable);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the datasets

        // create a data object with the datasets
        LineData data2 = new LineData(dataSets);

        // set data
        mChart.setData(data2);
        mChart.animateX(Simulate.getAnimateTime());
    }

    private void drawHeartBarChart(BarChart mChart, List<Summary> summaries) {

        mChart.setDrawGridBackground(false);
        mChart.setDrawBorders(false);
        mChart.getDescription().setEnabled(false);
        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(false);
        mChart.setScaleXEnabled(false);
        mChart.setScaleYEnabled(false);
        mChart.setPinchZoom(false);
        mChart.setDoubleTapToZoomEnabled(false);

        // Week and month bars are built from every summary together with mCurrentMonth; a null
        // result clears the chart and returns before any labels are made.
        ArrayList<BarEntry> values = Simulate.getWeekHeartEntry(mDefaultMode, summaries, mCurrentMonth);
        if (values == null) {
            mChart.clear();
            return;
        }
        // One label is requested per bar, and the axis label count below is set to the same
        // length.
        String[] weekMonth = Simulate.getXLabel(mContext, mDefaultMode, values.size(), summaries, mCurrentMonth);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setLabelCount(weekMonth.length);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        xAxis.setAxisLineColor(Color.TRANSPARENT);
        // The index wraps with the modulo, so with seven labels an x value of 8 shows label 1.
        xAxis.setValueFormatter((value, axis) -> weekMonth[(int) value % weekMonth.length]);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setEnabled(true);
        leftAxis.setLabelCount(4, false);
        leftAxis.setAxisLineColor(getResources().getColor(R.color.support_color_trans));
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        leftAxis.setDrawGridLines(true);
        // The minimum is fixed at 30, so the axis does not start from zero.
        leftAxis.setAxisMinimum(30);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        Legend l = mChart.getLegend();
        l.setEnabled(false);

        MarkerWeek mv = new MarkerWeek(this, R.layout.chart_marker_week, "Heart", summaries);
        mv.setChartView(mChart);
        mChart.setMarker(mv);

        BarDataSet set1 = new BarDataSet(values, "");
        set1.setDrawValues(false);

        // The renderer picks dataset colours by index modulo the array length, so these two
        // colours take turns.
        int[] colors = {getResources().getColor(R.color.support_color_trans), getResources().getColor(R.color.system_red)};
        set1.setColors(colors);

        // 该dataset对应的坐标轴
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawIcons(false);

        set1.setHighlightEnabled(true);

        BarData data = new BarData(set1);
        // The bar width comes from the mode and the bar count instead of the library default.
        float barSpace = Simulate.getBarWidth(mDefaultMode, values.size());
        data.setBarWidth(barSpace);

        mChart.setData(data);
        mChart.animateY(Simulate.getAnimateTime());
    }


    @Override
    protected void doDateInfo(String s) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_heart_switch:
                // The badge is hidden on first use of the switch; then the inherited toggle runs,
                // and its new isReference value is passed to the reference view.
                hideCirclePointBadge(tvHeartSwitch);

                doSwitchReference(tvHeartSwitch, layoutBottom);

                heartReference.setReference(isReference);
                break;
            case R.id.detail_heart_title:
                // The HTML description is flattened to plain text before doExplain shows it.
                String text = Html.fromHtml(getDescHtml()).toString();
                doExplain(text);
                break;
            case R.id.item_data_source:
                // The dialog is built with the current entries and selection, shown, and only then
                // given its item listener.
                mSleepDataListDialog = new SleepDataListDialog(SleepHeartActivity.this, mCurrentEntry, currentIndex);
                mSleepDataListDialog.show();

                sleepDataListener();
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    private void sleepDataListener() {
        // Picking an item makes it the selected summary, redraws figures and charts through
        // doData, then closes the dialog; this must run after mSleepDataListDialog is assigned.
        mSleepDataListDialog.setOnItemClickListener((adapter, view, position) -> {
            currentIndex = position;
            doData();
            mSleepDataListDialog.dismiss();
        });
    }


    private String getDescHtml() {

        // The string is the title, a line break, the explanation in small text, then two line
        // breaks.
        String sb = getString(R.string.fr_sleep_heart) + "<br>" + "<small>" + getString(R.string.explain_heart) + "</small>" + "<br><br>";

        return sb;
    }
}
