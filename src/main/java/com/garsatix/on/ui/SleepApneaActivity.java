/*
 * Shows apnea and AHI details for the sleep summaries held by the parent detail activity, as a bar
 * chart plus two reference bars. Each data update resets the selected summary index, stops if
 * there is no data, then draws the chart and fills the reference bars. In day mode a single
 * summary, chosen by currentIndex, drives the reference values, and the data-source dialog can
 * change that index. In other modes the values are aggregated over every entry in mCurrentEntry.
 * Clicks open the explanation text, toggle reference display, open the data-source dialog, or
 * close the screen.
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
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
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

public class SleepApneaActivity extends SleepDetailActivity implements View.OnClickListener
{
    @BindView(R.id.detail_apnea_title)
    TextView tvApneaTitle;
    @BindView(R.id.tv_which)
    TextView mTvWhich;
    @BindView(R.id.card_item_data_sources)
    CardView mCardItemDataSources;
    @BindView(R.id.item_data_source)
    RelativeLayout mItemDataSource;

    @BindView(R.id.detail_apnea_avg)
    TextView tvApneaAvg;
    @BindView(R.id.tv_apnea_average_title)
    TextView tvApneaAverageTitle;
    @BindView(R.id.tv_apnea_average)
    TextView tvApneaAverage;
    @BindView(R.id.tv_apnea_profiles_title)
    TextView tvApneaProfilesTitle;
    @BindView(R.id.detail_apnea_chart)
    BarChart chartLayout;
    @BindView(R.id.reference_ahi)
    ReferenceView ahiReference;
    @BindView(R.id.reference_apnea)
    ReferenceView apneaReference;
    BGABadgeTextView tvApneaSwitch;
    @BindView(R.id.detail_bottom_layout)
    View layoutBottom;

    @BindView(R.id.tv_time)
    TextView mTvTime;


    /**
     * Position in mCurrentEntry of the summary shown in day mode; reset to 0 on every data update
     * and changed only by a selection in the data-source dialog.
     */
    private int currentIndex = 0;
    /**
     * Replaced with a new dialog on each data-source click, so the listener must be attached to
     * the current instance.
     */
    private SleepDataListDialog mSleepDataListDialog;

    @Override
    protected int initResId()
    {
        return R.layout.activity_detail_apnea;
    }

    /**
     * Registers this activity as the click listener for the titles, the reference switch and the
     * data-source row; the analytics event is skipped when firebaseAnalytics is null.
     */
    @Override
    protected void initViews(Bundle savedInstanceState)
    {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        ((TextView)findViewById(R.id.toolbar_title)).setText(R.string.apnea_details);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);

        tvApneaSwitch = findViewById(R.id.detail_apnea_switch);
        // The badge stays visible until the switch is first clicked, where onClick hides it.
        showCirclePointBadge(tvApneaSwitch);
        tvApneaProfilesTitle.setOnClickListener(this);
        tvApneaTitle.setOnClickListener(this);
        tvApneaSwitch.setOnClickListener(this);

        mItemDataSource.setOnClickListener(this);

        if (firebaseAnalytics != null) firebaseAnalytics.logEvent("A_report_ahi", null);
        doDateHeader();
    }

    @Override
    protected void initData()
    {
        initDate();
    }

    /**
     * The average views appear only outside day mode, and the data-source card only in day mode,
     * because the dialog picks one summary.
     */
    @Override
    protected void doDateChange(final DateMode mode)
    {
        if (mode == DateMode.DAY)
        {
            tvApneaAvg.setVisibility(View.GONE);
            tvApneaAverageTitle.setVisibility(View.GONE);
            mCardItemDataSources.setVisibility(View.VISIBLE);
        }
        else
        {
            tvApneaAvg.setVisibility(View.VISIBLE);
            tvApneaAverageTitle.setVisibility(View.VISIBLE);
            mCardItemDataSources.setVisibility(View.GONE);
        }
    }

    /**
     * No date info text is shown on this screen, so the override does nothing.
     */
    @Override
    protected void doDateInfo(final String info)
    {

    }

    @Override
    protected void doDataUpdate()
    {
        // currentIndex goes back to 0 before any drawing, so an index left from an earlier, longer
        // data set can never exceed the new list; returning on empty data keeps doData from
        // calling get on an empty list.
        doInitData(true);
        currentIndex=0;
        if (isDataEmpty()) return;
        doData();
    }

    /**
     * Chart and reference bars both read currentIndex, so a dialog selection redraws both
     * together.
     */
    private void doData()
    {
        drawApneaChart();
        doReferenceLayout();
    }

    /**
     * Day mode uses only the selected summary; week or month modes pass all entries, so the AHI
     * and apnea values are computed over the whole period.
     */
    private void doReferenceLayout()
    {
        List<Summary> values = new ArrayList<>();
        if (mDefaultMode == DateMode.DAY) values.add(mCurrentEntry.get(currentIndex));
        else values.addAll(mCurrentEntry);
        //value
        final float ahiValue = Simulate.getSleepAhi(values);
        // AHI bar scale runs from 0 to 30, with the text "0~5" as the reference range.
        ahiReference.setMaxValue(30);
        ahiReference.setRealRightX(ahiValue);
        ahiReference.setReferenceLeftX(0);
        ahiReference.setRealName(getString(R.string.fr_sleep_ahi));
        // One decimal in the default locale; an AHI of 7 is shown as "7.0" in an English locale.
        ahiReference.setRealText(String.format("%.1f", ahiValue));
        ahiReference.setReferenceText("0~5");
        tvApneaAverage.setText(StringUtils.doSimpleSmall(String.format("%.1f", ahiValue), StringUtils.getColorString(mContext, R.color.text_color_2), StringUtils.getColorString(mContext, R.color.text_color_2), getString(R.string.unit_ahi)));
        //color level by AHI range: <=5, 5~15, 15~30, >=30
        if (ahiValue <= 5f) ahiReference.setAhiLevel(1);
        else if (ahiValue >= 30f) ahiReference.setAhiLevel(0);
        else if (ahiValue > 5f && ahiValue < 15f) ahiReference.setAhiLevel(3);
        else ahiReference.setAhiLevel(2);
        // The colour level set above works like this: 3.0 gives 1, 10.0 gives 3, exactly 15.0
        // fails the "< 15" test and gives 2, and 30.0 or more gives 0; this bar then follows the
        // reference switch state.
        ahiReference.setReference(isReference);

        //value
        final int apneValue = Simulate.getSleepApnea(values, true);
        // Apnea count scale is 0 to 200; real and reference texts are the same count with its
        // unit, the level is -1, and reference mode is always off here, because onClick updates
        // only the AHI bar.
        apneaReference.setMaxValue(200);
        apneaReference.setRealRightX(apneValue);
        apneaReference.setReferenceLeftX(0);
        apneaReference.setRealName(getString(R.string.fr_sleep_apnea));
        apneaReference.setRealText(apneValue + getString(R.string.unit_apnea));
        apneaReference.setReferenceText(apneValue + getString(R.string.unit_apnea));
        //color
        apneaReference.setLevel(-1);
        apneaReference.setReference(false);

        //DAY apnea tv date time;
        if (mDefaultMode == DateMode.DAY)
        {
            // Times are split on a space and the second part is cut to 5 characters, so a value
            // whose time part is "23:45:10" shows as "23:45"; if either time is empty the time and
            // source labels keep their old text.
            Summary summary = mCurrentEntry.get(currentIndex);
            String start = summary.getStartTime();
            String end = summary.getEndTime();
            if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end))
            {
                mTvTime.setText(start.split(" ")[1].substring(0, 5) + " - " + end.split(" ")[1].substring(0, 5));
                // values.get(0) is the same summary as mCurrentEntry.get(currentIndex) here; a
                // null heart raw value selects the first source label, otherwise the device label.
                if (values.get(0).getHeartRaw() == null)
                {
                    mTvWhich.setText(getString(R.string.sleepon_ball));
                }
                else
                {
                    mTvWhich.setText(getString(R.string.device_sleep_name));
                }
            }
        }
    }

    private void drawApneaChart()
    {
        // The chart does not drag or zoom; touch stays on so tapping a bar can show the marker.
        chartLayout.setDrawGridBackground(false);
        chartLayout.setDrawBorders(false);
        chartLayout.getDescription().setEnabled(false);
        chartLayout.setTouchEnabled(true);
        chartLayout.setDragEnabled(false);
        chartLayout.setScaleXEnabled(false);
        chartLayout.setScaleYEnabled(false);
        chartLayout.setPinchZoom(false);
        chartLayout.setDoubleTapToZoomEnabled(false);

        ArrayList<Summary> values = new ArrayList<>();
        // Holds only the selected summary, even outside day mode, where it is still passed to
        // getXLabel; doDataUpdate's empty check keeps this get in range.
        values.add(mCurrentEntry.get(currentIndex));

        ArrayList<BarEntry> barEntries = null;
        //get and set value
        if (mDefaultMode == DateMode.DAY)
        {
            barEntries = Simulate.getApneaEntry(mDefaultMode, values, mCurrentMonth);
        }
        else
        {
            barEntries = Simulate.getWeekAhiEntry(mDefaultMode, mCurrentEntry, mCurrentMonth);
        }
        // A null entry list clears any earlier chart and skips the rest of the setup.
        if (barEntries == null)
        {
            chartLayout.clear();
            return;
        }

        final String[] xLabels = Simulate.getXLabel(this, mDefaultMode, barEntries.size(), values, mCurrentMonth);
        final List<Integer> colorList = Simulate.getApneaColors(this, mDefaultMode, barEntries);

        XAxis xAxis = chartLayout.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setLabelCount(xLabels.length);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        // The label index wraps by the label count; with 7 labels an x value of 8 shows label 1.
        xAxis.setValueFormatter((value, axis) -> xLabels[(int)value % xLabels.length]);

        YAxis leftAxis = chartLayout.getAxisLeft();//Y
        leftAxis.removeAllLimitLines();
        leftAxis.setEnabled(true);
        // Four y labels, not forced, starting from 0 because bar heights are not negative.
        leftAxis.setLabelCount(4, false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        leftAxis.setDrawGridLines(false);
        YAxis rightAxis = chartLayout.getAxisRight();
        rightAxis.setEnabled(false);
        chartLayout.getLegend().setEnabled(false);
        // Day mode uses a day marker tied to mCurrentDay; other modes use a week marker that reads
        // from all entries.
        if (mDefaultMode == DateMode.DAY)
        {
            MarkerDay markerView = new MarkerDay(this, R.layout.chart_marker_day, "Apnea", mCurrentDay, 0);
            markerView.setChartView(chartLayout);
            chartLayout.setMarker(markerView);
        }
        else
        {
            MarkerWeek markerView = new MarkerWeek(this, R.layout.chart_marker_week, "Ahi", mCurrentEntry);
            markerView.setChartView(chartLayout);
            chartLayout.setMarker(markerView);
        }
        BarDataSet barDataSet = new BarDataSet(barEntries, "Apnea");
        barDataSet.setDrawValues(false);
        barDataSet.setColors(colorList);
        barDataSet.setHighlightEnabled(true);

        BarData barData = new BarData(barDataSet);
        // Bar width depends on the mode and the number of bars.
        barData.setBarWidth(Simulate.getBarWidth(mDefaultMode, barEntries.size()));
        chartLayout.setData(barData);
        chartLayout.animateY(Simulate.getAnimateTime());

    }

    /**
     * Builds two headed sections, apnea and AHI, each with its explanation in small text; onClick
     * turns this HTML into plain text, so the break tags become line breaks.
     */
    private String getDescHtml()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.fr_sleep_apnea));
        builder.append("<br>");
        builder.append("<small>").append(getString(R.string.explain_apnea)).append("</small>");
        builder.append("<br><br>");
        builder.append(getString(R.string.fr_sleep_ahi));
        builder.append("<br>");
        builder.append("<small>").append(StringUtils.doCharEscape(getString(R.string.explain_ahi))).append("</small>");
        return builder.toString();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.detail_apnea_title:
            case R.id.tv_apnea_profiles_title:
                doExplain(Html.fromHtml(getDescHtml()).toString());
                break;
            // Hides the badge, toggles reference mode through the base class, then passes the new
            // isReference value to the AHI bar only.
            case R.id.detail_apnea_switch:
                hideCirclePointBadge(tvApneaSwitch);
                doSwitchReference(tvApneaSwitch, layoutBottom);
                ahiReference.setReference(isReference);
                break;
            // The dialog gets the full entry list and the current selection; its listener is
            // attached after show.
            case R.id.item_data_source:
                mSleepDataListDialog = new SleepDataListDialog(this, mCurrentEntry, currentIndex);
                mSleepDataListDialog.show();
                sleepDataListener();
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    private void sleepDataListener()
    {
        // A selection sets currentIndex and redraws chart and reference bars without the reset
        // done in doDataUpdate, then closes the dialog.
        mSleepDataListDialog.setOnItemClickListener((adapter, view, position) -> {
            currentIndex = position;
            doData();
            mSleepDataListDialog.dismiss();
        });
    }
}
