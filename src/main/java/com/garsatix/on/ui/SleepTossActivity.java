/*
 * Shows the sleep toss report with a reference bar that compares the average toss count to a 0–8
 * band. In day mode it also draws a line chart of one session plus an angle chart; in other modes
 * it draws a bar chart across the period. The overridden hooks initViews, initData, doDateChange
 * and doDataUpdate connect it to the inherited base. doDataUpdate reloads the data, resets
 * currentIndex to 0 and, when data exists, calls doData, which redraws the reference and then the
 * charts. In day mode currentIndex selects one Summary from mCurrentEntry, and the data-source
 * dialog can change it and rerun doData.
 */
package com.garsatix.on.ui;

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

public class SleepTossActivity extends SleepDetailActivity implements View.OnClickListener {

    @BindView(R.id.tv_sleep_toss_title)
    TextView tvSleepTossTitle;
    @BindView(R.id.detail_toss_title)
    TextView tvTossTitle;
    BGABadgeTextView tvTossSwitch;
    @BindView(R.id.reference_toss)
    ReferenceView tossReference;
    @BindView(R.id.detail_bottom_layout)
    View layoutBottom;
    @BindView(R.id.detail_toss_chart_day)
    LineChart chartTossDay;
    @BindView(R.id.detail_toss_chart_week)
    BarChart chartTossWeek;
    @BindView(R.id.detail_toss_angle)
    View viewTossAngle;
    @BindView(R.id.detail_toss_angle_chart)
    LineChart chartTossAngle;
    @BindView(R.id.card_item_data_sources)
    CardView mCardItemDataSources;
    @BindView(R.id.tv_toss_average_title)
    TextView tvTossAverageTitle;
    @BindView(R.id.item_data_source)
    RelativeLayout mItemDataSource;
    @BindView(R.id.tv_which)
    TextView mTvWhich;
    @BindView(R.id.tv_time)
    TextView mTvTime;

    private SleepDataListDialog mSleepDataListDialog;

    /**
     * Index into mCurrentEntry of the session shown in day mode. Every get(currentIndex) below
     * uses it unchecked, so it must stay below the list's size.
     */
    private int currentIndex = 0;     //用于保存当前index

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.sleep_toss);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);

        //圆点
        tvTossSwitch = findViewById(R.id.detail_toss_switch);
        // The badge dot is shown each time the views are set up, and it is hidden on the switch's
        // first click in onClick.
        showCirclePointBadge(tvTossSwitch);
        tvSleepTossTitle.setOnClickListener(this);
        tvTossTitle.setOnClickListener(this);
        tvTossSwitch.setOnClickListener(this);

        mItemDataSource.setOnClickListener(this);

        doDateHeader();

        // firebaseAnalytics comes from the base; the event is logged only when it is non-null.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("A_report_movement", null);
        }
    }

    @Override
    protected void doDateChange(DateMode type) {
        if (type == DateMode.DAY) {
            mCardItemDataSources.setVisibility(View.VISIBLE);
            tvTossAverageTitle.setVisibility(View.GONE);
        } else {
            mCardItemDataSources.setVisibility(View.GONE);
            tvTossAverageTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        initDate();
    }

    @Override
    protected void doDataUpdate() {
        // currentIndex is reset to 0 after the reload, so a row picked earlier in the dialog
        // cannot point past the new list. doData, and with it every get(currentIndex), runs only
        // when isDataEmpty returns false.
        doInitData(true);
        currentIndex = 0;
        if (isDataEmpty()) return;
        doData();
    }

    @Override
    protected void doDateInfo(String date) {

    }

    /**
     * The reference is drawn first and the charts second. Both read currentIndex, so any code that
     * changes the index has to call this again to redraw.
     */
    private void doData() {
        doTossReference();
        doDayOrWeek();
    }

    private void doTossReference() {
        List<Summary> list = new ArrayList<>();
        // In day mode only the selected session is averaged; in other modes every Summary in
        // mCurrentEntry is averaged.
        if (mDefaultMode == DateMode.DAY) {
            list.add(mCurrentEntry.get(currentIndex));
        } else {
            list.addAll(mCurrentEntry);
        }

        TextView tvAvgTitle = findViewById(R.id.tv_toss_average);
        // The boolean passed to getSleepTossAvg chooses between two figures. The true result
        // drives the reference bar and its per-hour text, and the false result fills
        // tv_toss_average with the unit_apnea suffix.
        int any = Simulate.getSleepTossAvg(list, true);
        // The bar's scale runs from 0 to 30, and the reference band is labelled 0~8.
        tossReference.setMaxValue(30);
        tossReference.setRealRightX(any);
        tossReference.setReferenceLeftX(0);

        tossReference.setRealName(getString(R.string.fr_sleep_toss));
        tossReference.setRealText(any + getString(R.string.unit_toss_hour));
        tossReference.setReferenceText("0~8" + getString(R.string.unit_toss_hour));
        // The level comes from the average: 5 gives level 1 (inside the band), 12 gives level 2,
        // and 30 or more gives level 0.
        if (any <= 8) {
            tossReference.setLevel(1);
        } else if (any >= 30) {
            tossReference.setLevel(0);
        } else {
            tossReference.setLevel(2);
        }

        // isReference belongs to the base; onClick changes it through doSwitchReference and then
        // re-applies it here.
        tossReference.setReference(isReference);

        tvAvgTitle.setText(Simulate.getSleepTossAvg(list, false) + mContext.getString(R.string.unit_apnea));

        // The session time and source are written only in day mode. A null summary, or an empty
        // start or end time, returns early and leaves the previous text in place.
        Summary summary = mCurrentEntry.get(currentIndex);
        if (summary == null)
            return;
        String startTime = summary.getStartTime();
        String endTime = summary.getEndTime();
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime))
            return;
        if (mDefaultMode == DateMode.DAY) {
            // Each time string must contain a space followed by at least five characters. The five
            // characters after the first space are kept, so a time part of "22:31:05" shows as
            // "22:31", giving for example "22:31 - 06:48".
            mTvTime.setText(startTime.split(" ")[1].substring(0, 5) + " - " + endTime.split(" ")[1].substring(0, 5));
            // A session whose getHeartRaw() is null is labelled sleepon_ball; any other session is
            // labelled device_sleep_name.
            if (summary.getHeartRaw() == null) {
                mTvWhich.setText(getString(R.string.sleepon_ball));
            } else {
                mTvWhich.setText(getString(R.string.device_sleep_name));
            }
        }
     }

    private void doDayOrWeek() {

        // Day mode shows the angle view and the line chart and hides the bar chart; other modes
        // show only the bar chart. In day mode the angle chart is drawn before the line chart.
        if (mDefaultMode == DateMode.DAY) {
            viewTossAngle.setVisibility(View.VISIBLE);
            chartTossDay.setVisibility(View.VISIBLE);
            chartTossWeek.setVisibility(View.GONE);
            drawTossAngleChart();//日，值，角度
            drawTossDayChart();
        } else {
            viewTossAngle.setVisibility(View.GONE);
            chartTossDay.setVisibility(View.GONE);
            chartTossWeek.setVisibility(View.VISIBLE);
            drawTossWeekChart();
        }
    }


    /**
     * The chart is fixed, with no drag or zoom, but touch stays on so a tap can show the
     * MarkerDay.
     */
    private void drawTossDayChart() {
        chartTossDay.setDrawGridBackground(false);
        chartTossDay.setDrawBorders(false);
        chartTossDay.getDescription().setEnabled(false);
        chartTossDay.setTouchEnabled(true);
        chartTossDay.setDragEnabled(false);
        chartTossDay.setScaleXEnabled(false);
        chartTossDay.setScaleYEnabled(false);
        chartTossDay.setPinchZoom(false);
        chartTossDay.setDoubleTapToZoomEnabled(false);
        chartTossDay.getAxisRight().setEnabled(false);
        chartTossDay.getLegend().setEnabled(false);

        List<Summary> list = new ArrayList<>();
        // Only the selected session is charted, wrapped in a one-element list because the Simulate
        // helpers take a list.
        list.add(mCurrentEntry.get(currentIndex));

        ArrayList<Entry> values = Simulate.getDayTossEntry(list);
        // A null entry list clears the chart, so a line from an earlier session or date does not
        // stay on screen.
        if (values == null) {
            chartTossDay.clear();
            return;
        }

        final String[] setDayXLabel = Simulate.getDayXLabel(values.size(), list);
        Simulate.getTossMax(list);

        XAxis x = chartTossDay.getXAxis();
        x.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        x.setDrawGridLines(false);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setEnabled(true);
        // The label count is one less than the label array's length. The formatter returns "" for
        // values at or past the array length. With 5 labels, x=3.7 truncates to index 3, and x=5
        // gives "". A small negative x such as -0.5 truncates to 0 and shows the first label.
        x.setLabelCount(setDayXLabel.length - 1);
        x.setTextColor(getResources().getColor(R.color.text_color_6));
        x.setValueFormatter((value, axis) -> {
            if (value >= setDayXLabel.length) {
                return "";
            }
            int index = ((int) value) % setDayXLabel.length;
            if (index >= 0 && index < setDayXLabel.length) {
                return setDayXLabel[index];
            } else {
                return "";
            }
        });

        YAxis y = chartTossDay.getAxisLeft();
        y.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        y.setEnabled(true);
        y.setLabelCount(4, false);
        y.setTextColor(getResources().getColor(R.color.text_color_6));
        y.setAxisMinimum(0f);
        y.setDrawGridLines(false);
        y.enableGridDashedLine(10f, 10f, 0f);

        // The marker receives mCurrentDay and currentIndex when it is built, so a new one is
        // created on each draw to follow the selected session.
        MarkerDay mv = new MarkerDay(this, R.layout.chart_marker_day, "Toss", mCurrentDay, currentIndex);
        mv.setChartView(chartTossDay); // For bounds control
        chartTossDay.setMarker(mv); // Set the marker to the chart

        // create a dataset and give it a type
        LineDataSet set1 = new LineDataSet(values, "Toss");
        // The line and its solid points use rep_color_toss. Only a dashed vertical highlight line
        // is drawn when a point is selected, and values are not printed on the chart.
        set1.setMode(LineDataSet.Mode.LINEAR);
        set1.setColor(getResources().getColor(R.color.rep_color_toss));
        set1.setLineWidth(2f);
        set1.setDrawCircles(true);//点
        set1.setDrawCircleHole(false);
        set1.setCircleRadius(4f);
        set1.setCircleColor(getResources().getColor(R.color.rep_color_toss));
        set1.setDrawIcons(false);
        set1.setDrawValues(false);
        set1.setValueTextSize(9f);
        set1.setHighlightEnabled(true);
        set1.setHighlightLineWidth(1f);
        set1.enableDashedHighlightLine(10f, 10f, 0f);
        set1.setHighLightColor(getResources().getColor(R.color.product_color));
        set1.setDrawHorizontalHighlightIndicator(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);
        chartTossDay.setData(data);
        // redraw
        chartTossDay.invalidate();
    }

    private void drawTossWeekChart() {
        //base
        chartTossWeek.setDrawGridBackground(false);
        chartTossWeek.setDrawBorders(false);
        chartTossWeek.getDescription().setEnabled(false);
        chartTossWeek.setTouchEnabled(true);
        chartTossWeek.setDragEnabled(false);
        chartTossWeek.setScaleXEnabled(false);
        chartTossWeek.setScaleYEnabled(false);
        chartTossWeek.setPinchZoom(false);
        chartTossWeek.setDoubleTapToZoomEnabled(false);
        chartTossWeek.getAxisRight().setEnabled(false);
        chartTossWeek.getLegend().setEnabled(false);

        // Bar entries for the whole period are built from mDefaultMode, mCurrentEntry and
        // mCurrentMonth; a null result clears the chart instead of drawing it.
        ArrayList<BarEntry> values = Simulate.getWeekTossEntry(mDefaultMode, mCurrentEntry, mCurrentMonth);
        if (values == null) {
            chartTossWeek.clear();
            return;
        }

        // The labels come from the same mode, entry list and month as the bars, and the labels are
        // sized by the bar count.
        final String[] setWeekXLabel = Simulate.getXLabel(mContext, mDefaultMode, values.size(), mCurrentEntry, mCurrentMonth);

        //xAxis
        XAxis x = chartTossWeek.getXAxis();
        x.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        x.setDrawGridLines(false);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setEnabled(true);
        x.setLabelCount(setWeekXLabel.length);
        x.setTextColor(getResources().getColor(R.color.text_color_6));
        // The index wraps modulo the label count; with 7 labels, x=8 shows label 1.
        x.setValueFormatter((value, axis) -> setWeekXLabel[((int) value) % setWeekXLabel.length]);

        //yAxis
        YAxis y = chartTossWeek.getAxisLeft();
        y.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        y.setEnabled(true);
        // Only two y-axis labels are requested, and the minimum is pinned at 0 so the bars start
        // from the baseline.
        y.setLabelCount(2, false);
        y.setAxisMinimum(0f);
        y.setTextColor(getResources().getColor(R.color.text_color_6));
        y.setDrawGridLines(false);

        //MARKER
        MarkerWeek mv = new MarkerWeek(mContext, R.layout.chart_marker_week, "Toss", mCurrentEntry);
        mv.setChartView(chartTossWeek); // For bounds control
        chartTossWeek.setMarker(mv); // Set the marker to the chart

        //Data
        BarDataSet set1 = new BarDataSet(values, "Toss");
        set1.setDrawValues(false);
        set1.setColor(getResources().getColor(R.color.product_color));
        set1.setHighlightEnabled(true);
        set1.setHighLightColor(getResources().getColor(R.color.product_color));

        BarData data = new BarData(set1);
        // The bar width comes from the date mode and the number of bars.
        data.setBarWidth(Simulate.getBarWidth(mDefaultMode, values.size()));
        chartTossWeek.setData(data);
        chartTossWeek.invalidate();
    }

    /**
     * Touch is disabled here, so this chart takes no taps and no highlight is drawn on it.
     */
    private void drawTossAngleChart() {
        chartTossAngle.setDrawGridBackground(false);
        chartTossAngle.setDrawBorders(false);
        chartTossAngle.getDescription().setEnabled(false);
        chartTossAngle.setTouchEnabled(false);
        chartTossAngle.setDragEnabled(false);
        chartTossAngle.setScaleXEnabled(false);
        chartTossAngle.setScaleYEnabled(false);
        chartTossAngle.setPinchZoom(false);
        chartTossAngle.setDoubleTapToZoomEnabled(false);
        chartTossAngle.getAxisRight().setEnabled(false);
        chartTossAngle.getLegend().setEnabled(false);

        List<Summary> list = new ArrayList<>();
        list.add(mCurrentEntry.get(currentIndex));
        // The angle entries come from the same selected session as the line chart; a null result
        // clears this chart.
        ArrayList<Entry> values = Simulate.getDayTossAngleEntry(mContext, list);
        if (values == null) {
            chartTossAngle.clear();
            return;
        }

        final String[] setDayXLabel = Simulate.getDayXLabel(values.size(), list);
        // Per-point circle colours are computed from these same entries and applied through
        // setCircleColors below.
        List<Integer> colors = Simulate.getDayTossColors(mContext, values);

        XAxis x = chartTossAngle.getXAxis();
        x.setDrawGridLines(false);
        x.setPosition(XAxis.XAxisPosition.BOTTOM);
        x.setEnabled(true);
        x.setLabelCount(setDayXLabel.length - 1);
        x.setTextColor(getResources().getColor(R.color.text_color_6));
        x.setValueFormatter((value, axis) -> {
            if (value >= setDayXLabel.length) {
                return "";
            }
            int index = ((int) value) % setDayXLabel.length;
            if (index >= 0 && index < setDayXLabel.length) {
                return setDayXLabel[index];
            } else {
                return "";
            }
        });

        YAxis y = chartTossAngle.getAxisLeft();
        y.removeAllLimitLines(); // reset all limit lines to avoid overlapping lines
        y.setEnabled(true);
        y.setLabelCount(4, false);
        y.setTextColor(getResources().getColor(R.color.text_color_6));
        // The y range is fixed at 0–110 instead of following the data, so charts from different
        // sessions share one scale.
        y.setAxisMaximum(110f);
        y.setAxisMinimum(0f);
        y.setDrawGridLines(false);

        //数据
        LineDataSet set1 = new LineDataSet(values, "Toss");
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        // The curve is smoothed with horizontal Bezier; the line is a transparent support colour,
        // and the small coloured points carry the information.
        set1.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set1.setColor(getResources().getColor(R.color.support_color_trans));
        set1.setLineWidth(1f);
        set1.setDrawCircles(true);//点
        set1.setCircleRadius(2f);
        set1.setCircleColors(colors);
        set1.setDrawCircleHole(false);
        set1.setDrawIcons(false);
        set1.setDrawValues(false);
        set1.setDrawFilled(false);

        set1.setHighlightEnabled(false);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1); // add the data sets

        // create a data object with the data sets
        LineData data = new LineData(dataSets);
        chartTossAngle.setData(data);
        chartTossAngle.invalidate();
    }

    /**
     * The result is a title, a line break, and two small-text lines: explain_flip and the escaped
     * angle description. onClick runs it through Html.fromHtml(...).toString(), which drops the
     * tags and keeps the breaks as plain-text line breaks.
     */
    private String getDescHtml() {
        String desc = getString(R.string.sleep_toss) + "<br>"
                + "<small>" + getString(R.string.explain_flip) + "</small><br>"
                + "<small>" + StringUtils.doCharEscape(getString(R.string.sleep_toss_angle_desc) )+ "</small>";
        return desc;
    }

    @Override
    protected int initResId() {
        return R.layout.activity_detail_toss;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            // Both title views open the same explanation text.
            case R.id.tv_sleep_toss_title:
            case R.id.detail_toss_title:
                doExplain(Html.fromHtml(getDescHtml()).toString());
                break;
            case R.id.detail_toss_switch:
                // The badge dot is hidden before the switch acts, so it disappears on the first
                // tap.
                hideCirclePointBadge(tvTossSwitch);
                // doSwitchReference from the base receives the switch and the bottom layout.
                // setReference runs right after it, so the bar picks up isReference as that call
                // leaves it.
                doSwitchReference(tvTossSwitch, layoutBottom);
                tossReference.setReference(isReference);
                break;
            case R.id.item_data_source:
                // A new dialog is built on each click with the current list and index. The
                // listener is attached to that new instance right after show().
                mSleepDataListDialog = new SleepDataListDialog(SleepTossActivity.this, mCurrentEntry, currentIndex);
                mSleepDataListDialog.show();
                sleepDataListener();
                break;
        }
    }

    private void sleepDataListener() {

        // Picking a row stores its position as currentIndex and redraws through doData before
        // dismissing. The data is not reloaded, so the position must index the same mCurrentEntry
        // list that the dialog was given.
        mSleepDataListDialog.setOnItemClickListener((adapter, view, position) -> {
                currentIndex = position;
                doData();
                mSleepDataListDialog.dismiss();
        });
    }
}
