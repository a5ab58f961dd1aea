/*
 * Shows one day's stored summary data as an interactive line chart with position, stage and toss
 * series, and can export a multi-row image of the same day. initData loads the day's entry list
 * and per-session summaries from DbUtils and works out where each session ends in the combined
 * data. initViews then builds the sliding menu, and building it performs the first drawChart.
 * Tapping a menu row flips one of three visibility flags, and setMenuView redraws. The share icon
 * asks for storage permission and runs PictureTask, and the close icon hands the day, week and
 * month back to the caller.
 */
package com.garsatix.on.ui.ball;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.permission.PermissionsManager;
import com.garsatix.on.permission.PermissionsResultAction;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.DrawableUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.MarkerDay;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * mContext, mPromptView and firebaseAnalytics are used here but not declared in this class, so
 * they come from BaseActivity, as do the initResId, initData and initViews hooks.
 */
public class BallChartActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.chart_position_tv)
    TextView tvPosition;
    @BindView(R.id.chart_stage_tv)
    TextView tvStage;
    @BindView(R.id.chart_toss_tv)
    TextView tvToss;
    @BindView(R.id.chart_line)
    LineChart lineChart;
    @BindView(R.id.chart_time_tv)
    TextView tvTime;
    @BindView(R.id.chart_mask)
    View viewMask;
    @BindView(R.id.chart_menu_iv)
    ImageView ivMenu;
    @BindView(R.id.chart_share_iv)
    ImageView ivShare;
    @BindView(R.id.chart_close_iv)
    ImageView ivClose;

    /**
     * Check icons inside the sliding menu; they are looked up in initSliding and stay null until
     * then, so setMenuView must not run before it.
     */
    private ImageView ivPosition, ivState, ivToss;
    private SlidingMenu mSlidingMenu;
    /**
     * Entry list for mCurrentDay; both the on-screen chart and the exported image draw from it,
     * and only element 0 is read for the time range, the date and the heart samples.
     */
    private List<Summary> mDayEntry;
    /**
     * One summary per session on the day; its size becomes mMultiSleep, and the state arrays of
     * all but the last summary feed mMultiIndex.
     */
    private List<Summary> mDaySummaries;

    /**
     * Visibility switches for the three series, all on at start; drawChart, setMenuView and the
     * marker all read them.
     */
    private boolean isPosition = true;
    private boolean isToss = true;
    private boolean isStage = true;

    /**
     * Default to the current time and are replaced by the bundle values in initData; week and
     * month are only carried through and returned on close.
     */
    private Date mCurrentDay = new Date();
    private Date mCurrentWeek = new Date();
    private Date mCurrentMonth = new Date();

    /**
     * mMultiSleep counts sessions; mMultiIndex is only allocated for two or more sessions and
     * stays null otherwise, and it is passed as is to the Simulate entry builders; mMultiIndexTemp
     * is the running total used to fill it.
     */
    private int mMultiSleep = 0;
    private int[] mMultiIndex;
    private int mMultiIndexTemp;


    @Override
    protected int initResId() {
        return R.layout.activity_ball_chart;
    }

    @Override
    protected void initData() {
        // The three strings are read with the same keys that onClick writes when closing, so a
        // result can be fed back into a new launch.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mCurrentDay = DbFormat.dayString2Date(bundle.getString("KEY_DAY"));
            mCurrentWeek = DbFormat.dayString2Date(bundle.getString("KEY_WEEK"));
            mCurrentMonth = DbFormat.dayString2Date(bundle.getString("KEY_MONTH"));
        }
        // Empties the previous list before the reference is replaced with a fresh query result.
        if (mDayEntry != null) {
            mDayEntry.clear();
        }
        String userID = UserPrf.getCurrentID(this);
        mDayEntry = DbUtils.queryDaySummary(this, userID, mCurrentDay);
        mDaySummaries = DbUtils.querySummary(this, userID, DbFormat.date2DayString(mCurrentDay));
        if (mDaySummaries != null) {
            mMultiSleep = mDaySummaries.size();
            if (mMultiSleep > 1) {
                // cumulative data offsets where each sleep session ends
                mMultiIndex = new int[mMultiSleep - 1];
                // Example: three sessions with 300, 200 and 100 state values give mMultiIndex =
                // [300, 500]; the last session is skipped because its end is the end of the data.
                // A session with null states leaves its slot at 0 and does not advance the total.
                for (int i = 0; i < mMultiSleep - 1; i++) {
                    int[] states = mDaySummaries.get(i).getStateRaw();
                    if (states != null) {
                        mMultiIndex[i] = states.length + mMultiIndexTemp;
                        mMultiIndexTemp = mMultiIndex[i];
                    }

                }
            }
        }
    }

    @Override
    protected void initViews(Bundle bundle) {
        initSliding();
        tvPosition.setOnClickListener(this);
        tvStage.setOnClickListener(this);
        tvToss.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        // Start and end times must be at least 16 characters long. The label joins characters 5 to
        // 15 of the start time with characters 11 to 15 of the end time, using "~".
        if (mDayEntry != null && mDayEntry.size() > 0) {
            String start = mDayEntry.get(0).getStartTime().substring(5, 16);
            String end = mDayEntry.get(0).getEndTime().substring(11, 16);
            tvTime.setText(start + "~" + end);
        }
        // Logs an analytics event for opening this screen, but only when an analytics instance
        // exists.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("A_report_chartdetails", null);
        }
    }

    private void initSliding() {
        mSlidingMenu = new SlidingMenu(this);
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        // TOUCHMODE_NONE means the menu cannot be swiped open; it only opens and closes through
        // toggle in onClick.
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        mSlidingMenu.setShadowDrawable(R.color.mask_color_6);
        mSlidingMenu.setFadeDegree(0.5f);
        // The menu panel is a quarter of the width that AppUtils.getPhoneW reports.
        mSlidingMenu.setBehindWidth(AppUtils.getPhoneW(this) / 4);
        mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        View menuView = LayoutInflater.from(this).inflate(R.layout.activity_ball_menu, null);
        ivPosition = menuView.findViewById(R.id.chart_menu_position_iv);
        menuView.findViewById(R.id.chart_menu_position_rlt).setOnClickListener(this);
        ivToss = menuView.findViewById(R.id.chart_menu_toss_iv);
        menuView.findViewById(R.id.chart_menu_toss_rlt).setOnClickListener(this);
        ivState = menuView.findViewById(R.id.chart_menu_state_iv);
        menuView.findViewById(R.id.chart_menu_state_rlt).setOnClickListener(this);
        mSlidingMenu.setMenu(menuView);
        // The mask view is shown while the menu is open and hidden once it closes.
        mSlidingMenu.setOnOpenListener(() -> viewMask.setVisibility(View.VISIBLE));
        mSlidingMenu.setOnCloseListener(() -> viewMask.setVisibility(View.GONE));
        // The first chart is drawn here from mDayEntry, so initSliding must run after initData has
        // loaded the data.
        drawChart(mDayEntry);
    }

    private void setMenuView() {
        // Brings the menu icons and the header labels in line with the three flags, then redraws
        // the whole chart from mDayEntry.
        ivPosition.setImageResource(isPosition ? R.mipmap.ic_selected_yes : R.mipmap.ic_selected_not);
        ivToss.setImageResource(isToss ? R.mipmap.ic_selected_yes : R.mipmap.ic_selected_not);
        ivState.setImageResource(isStage ? R.mipmap.ic_selected_yes : R.mipmap.ic_selected_not);
        tvPosition.setVisibility(isPosition ? View.VISIBLE : View.GONE);
        tvStage.setVisibility(isStage ? View.VISIBLE : View.GONE);
        tvToss.setVisibility(isToss ? View.VISIBLE : View.GONE);
        drawChart(mDayEntry);
    }


    private void drawChart(List<Summary> entryList) {
        // With no entries, the chart is cleared and shows the no-data text, and the method returns
        // before any axis or data set is configured.
        if (entryList == null || (entryList != null && entryList.size() == 0)) {
            lineChart.clear();
            lineChart.setNoDataText(getString(R.string.fr_sleep_no_data));
            lineChart.setNoDataTextColor(Color.parseColor("#909399"));
            return;
        }
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        lineChart.getDescription().setEnabled(false);
        // touch gestures
        lineChart.setTouchEnabled(true);
        // enable scaling and dragging
        lineChart.setDragEnabled(true);
        lineChart.setScaleXEnabled(true);
        lineChart.setScaleYEnabled(false);
        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        // clear the highlight 10 s after the finger is lifted
        lineChart.setOnTouchListener((v1, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                new Handler().postDelayed(() -> lineChart.clearHighlighted(), 10000);
            }
            return false;
        });

        // The map keys 0, 1 and 2 are read as position, stage and toss. A null map clears the
        // chart, while an empty map returns and leaves whatever was drawn before.
        HashMap<Integer, ArrayList<Entry>> dataMap = Simulate.getBallChartEntry(mContext, entryList, mMultiIndex);
        if (dataMap == null) {
            lineChart.clear();
            return;
        }
        if (dataMap.size() == 0) {
            return;
        }
        // The length of series 0 sets how many x labels Simulate.getChartXLabel builds; key 0 must
        // be present.
        int size = dataMap.get(0).size();
        String[] xLabel = Simulate.getChartXLabel(size, 15, entryList);
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        // One label is requested per 15 generated labels; for example, 450 labels ask for 30 axis
        // labels.
        xAxis.setLabelCount(xLabel.length / 15);
        xAxis.setTextColor(Color.parseColor("#606266"));
        // The x value wraps around the label array; for example, with 450 labels, value 452.0
        // shows xLabel[2].
        xAxis.setValueFormatter((value, axis) -> xLabel[(int) value % xLabel.length]);


        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setEnabled(true);
        // The minimum is reset first and pinned to 0 only when toss or stage is visible. With only
        // position shown, the library works out the minimum from the data.
        leftAxis.resetAxisMinimum();
        if (isToss || isStage) {
            leftAxis.setAxisMinimum(0f);
        }
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextColor(Color.parseColor("#606266"));
        leftAxis.setDrawGridLines(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        lineChart.getAxisRight().setEnabled(false);

        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);

        lineChart.setMaxVisibleValueCount(size * 5);
        // The marker is told which series are visible so that its readout matches the lines on
        // screen.
        MarkerDay mv = new MarkerDay(this, R.layout.chart_marker_day, "BallChart", mCurrentDay, 0);
        mv.setLineVisible(isPosition, isStage, isToss);
        mv.setChartView(lineChart);
        lineChart.setMarker(mv);

        ArrayList<Entry> positionEntry = dataMap.get(0);
        ArrayList<Entry> stageEntry = dataMap.get(1);
        ArrayList<Entry> tossEntry = dataMap.get(2);

        LineDataSet setPosition = new LineDataSet(positionEntry, "Position");
        setPosition.setMode(LineDataSet.Mode.STEPPED);
        setPosition.setColor(Color.parseColor("#00B9AD"));
        setPosition.setLineWidth(1f);
        setPosition.setDrawCircles(false);
        setPosition.setDrawCircleHole(false);
        setPosition.setDrawIcons(false);
        setPosition.setDrawValues(false);
        setPosition.setDrawFilled(true);
        setPosition.setFillDrawable(getResources().getDrawable(R.drawable.ic_fade_blue));
        setPosition.setHighlightEnabled(true);

        LineDataSet setState = new LineDataSet(stageEntry, "State");
        setState.setMode(LineDataSet.Mode.STEPPED);
        setState.setColor(Color.parseColor("#FBBC05"));
        setState.setLineWidth(1f);
        setState.setDrawCircles(false);
        setState.setDrawCircleHole(false);
        setState.setDrawIcons(false);
        setState.setDrawValues(false);
        setState.setDrawFilled(true);
        setState.setFillDrawable(getResources().getDrawable(R.drawable.ic_fade_yellow));
        setState.setHighlightEnabled(true);

        LineDataSet setToss = new LineDataSet(tossEntry, "Toss");
        // The toss line is fully transparent and has circles, so it appears as single dots only.
        setToss.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        setToss.setColor(Color.parseColor("#00000000"));
        setToss.setLineWidth(1f);
        setToss.setDrawCircles(true);
        setToss.setCircleRadius(3f);
        setToss.setCircleColors(new int[]{Color.parseColor("#00B9AD")});
        setToss.setDrawCircleHole(false);
        setToss.setDrawIcons(false);
        setToss.setDrawValues(false);
        setToss.setDrawFilled(false);
        setToss.setHighlightEnabled(true);


        // The data sets go in toss, position, stage order, and the library draws them in list
        // order. A hidden series is simply left out of the list, not emptied.
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        if (isToss) {
            dataSets.add(setToss);
        }
        if (isPosition) {
            dataSets.add(setPosition);
        }
        if (isStage) {
            dataSets.add(setState);
        }

        LineData data = new LineData(dataSets);
        lineChart.setData(data);
        // The animation length comes from Simulate.getAnimateTime.
        lineChart.animateX(Simulate.getAnimateTime());
    }

    /**
     * 生成图片
     */
    private class PictureTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Root of the export layout; drawPicture sets it during onPreExecute and doInBackground
         * reads it. It stays null when drawPicture returns early.
         */
        View layout;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the loading prompt, then builds and lays out all export views here on the UI
            // thread. Only the bitmap conversion runs in doInBackground.
            mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
            drawPicture();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            return DrawableUtils.getViewBitmap(layout);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                // The file name is "Chart_", the user id, "_" and the day string with its hyphens
                // removed.
                String name = "Chart_" + UserPrf.getUserID(mContext) + "_" + DbFormat.date2DayString(mCurrentDay).replace("-", "");
                DrawableUtils.saveBitmapToSdCard(mContext, bitmap, name);
            } else {
                LogUtils.e("bitmap == null");
            }
            // The prompt is dismissed whether or not a bitmap was saved.
            if (mPromptView != null) {
                mPromptView.dismiss();
            }
        }

        private void drawPicture() {
            // With no entry or no heart samples, nothing is inflated and layout stays unset.
            if (mDayEntry == null || (mDayEntry != null && mDayEntry.size() == 0)) {
                return;
            }
            int[] heartRaw = mDayEntry.get(0).getHeartRaw();
            if (heartRaw == null) {
                return;
            }
            // Each heart sample counts as one minute; this count sets the total duration text, the
            // row width and the number of rows.
            int totalMin = heartRaw.length;
            // Fixed pixel size for the export layout and for each chart row.
            int width = 3508;
            int height = 2480;
            layout = getLayoutInflater().inflate(R.layout.activity_chart_preview, null);
            DrawableUtils.layoutView(layout, 0, 0, width, height);
            TextView tvName = layout.findViewById(R.id.chart_preview_name);
            String nameStr = getString(R.string.mine_name) + ": " + UserPrf.getCurrentName(mContext);
            tvName.setText(nameStr);
            TextView tvId = layout.findViewById(R.id.chart_preview_id);
            String idStr = "ID: " + UserPrf.getCurrentID(mContext);
            tvId.setText(idStr);
            TextView tvDate = layout.findViewById(R.id.chart_preview_date);
            String dayStr = getString(R.string.sleep_chart_date) + ": " + mDayEntry.get(0).getDate();
            // The session count shown is mMultiSleep, the number of summaries loaded in initData.
            String timeStr = String.format(getString(R.string.time_sleep_times), "" + mMultiSleep);
            String timeStr1 = getString(R.string.stage_total_time) + ": " + StringUtils.doMin2Hour(mContext, totalMin);
            String dateInfo = dayStr + "    " + timeStr + "     " + timeStr1;
            tvDate.setText(dateInfo);
            ImageView imgLogo = layout.findViewById(R.id.preview_logo);
            // Only a Japanese locale swaps the logo; every other locale keeps the image set in the
            // layout.
            if (AppUtils.isJa(mContext)) {
                imgLogo.setImageResource(R.mipmap.ic_logo_jp);
            } else if (AppUtils.isZh(mContext)) {

            } else {

            }
            LinearLayout contentLayout = layout.findViewById(R.id.chart_preview_content);
            int column = getColumn(totalMin);
            // The map keys 0 to 4 are read as heart, spo2, state, toss and trans. A null map stops
            // here, after the header texts are already set.
            HashMap<Integer, ArrayList<Entry>> dataMap = Simulate.getChartEntry(mContext, mDayEntry, mMultiIndex);
            if (dataMap == null) {
                return;
            }
            String[] xLabel = Simulate.getChartXLabel(totalMin, 5, mDayEntry);
            if (column == 0) {
                column = 1;
            }
            // Example: 500 minutes give a column of 150 from getColumn, so ceil(500 / 150) = 4
            // rows.
            int chartCount = (int) Math.ceil((double) totalMin / (double) column);

            contentLayout.removeAllViews();
            for (int i = 0; i < chartCount; i++) {
                // The end index is inclusive in getLabels and getEntries, so each row also holds
                // the first minute of the next row; for example, row 1 covers 150 to 300.
                int startIndex = i * column;
                int endIndex = (i + 1) * column;
                LogUtils.i("start:" + startIndex + ",end:" + endIndex);
                String[] labels = getLabels(xLabel, startIndex, endIndex);
                ArrayList<Entry> dataH = getEntries(dataMap, 0, startIndex, endIndex);
                ArrayList<Entry> dataS = getEntries(dataMap, 1, startIndex, endIndex);
                ArrayList<Entry> dataSt = getEntries(dataMap, 2, startIndex, endIndex);
                ArrayList<Entry> dataSs = getEntries(dataMap, 3, startIndex, endIndex);
                ArrayList<Entry> dataT = getEntries(dataMap, 4, startIndex, endIndex);

                LinearLayout chartItem = (LinearLayout) getLayoutInflater().inflate(R.layout.chart_preview_item, null);
                // Each row item is laid out at full export size, shifted down by i * 520 pixels.
                DrawableUtils.layoutView(chartItem, 0, i * 520, width, height);
                TextView tvTime = chartItem.findViewById(R.id.chart_preview_item_time);
                LineChart chart = chartItem.findViewById(R.id.chart_preview_item_chart);
                chart.clear();
                tvTime.setText(getTime(xLabel, startIndex, endIndex));
                drawChart(chart, startIndex, labels, dataH, dataS, dataSt, dataSs, dataT);
                contentLayout.addView(chartItem);
            }
        }

        /**
         * Turns a row's start and end indexes into a "start-end" label. An index past the label
         * array falls back to characters 11 to 15 of the entry's start or end time. Example: 280
         * labels, start 150 and end 300 give labels[150], then "-", then the end time.
         */
        private String getTime(String[] labels, int start, int end) {
            int labelCount = labels.length;
            String startTime = mDayEntry.get(0).getStartTime().substring(11, 16);
            String endTime = mDayEntry.get(0).getEndTime().substring(11, 16);
            String pointStart = start < labelCount ? labels[start] : startTime;
            String pointEnd = end < labelCount ? labels[end] : endTime;
            return pointStart + "-" + pointEnd;
        }

        /**
         * Copies labels from start to end inclusive into a new array of end - start + 1 slots,
         * with blanks past the data. Example: start 150 and end 300 give 151 slots.
         */
        private String[] getLabels(String[] labels, int start, int end) {
            int labelCount = labels.length;
            String[] list = new String[end - start + 1];
            for (int i = start; i <= end; i++) {
                if (i < labelCount) {
                    list[i - start] = labels[i];
                } else {
                    list[i - start] = "";
                }
            }
            return list;
        }

        /**
         * Copies entries from start to end inclusive out of one series, and the map must hold that
         * key. Only series 4 is padded past its data, with zero-valued entries at each missing x.
         * For example, with 500 entries and the range 450 to 600, it gets entries 500 to 600
         * added, so the last row's axis spans the whole column.
         */
        private ArrayList<Entry> getEntries(HashMap<Integer, ArrayList<Entry>> data, int index, int start, int end) {
            ArrayList<Entry> list = new ArrayList<>();
            ArrayList<Entry> data0 = data.get(index);
            int size = data0.size();
            for (int i = start; i <= end; i++) {
                if (i < size) {
                    list.add(data0.get(i));
                } else {
                    //多添加一个数据点，用于更新X坐标
                    if (index == 4) {
                        list.add(new Entry(i, 0));
                    }
                }
            }
            return list;
        }

        /**
         * Builds one static chart row for the image: all touch, drag and zoom are off, and five
         * series share the left axis.
         */
        private void drawChart(LineChart lineChart, int start, String[] labels, ArrayList<Entry> dataH, ArrayList<Entry> dataS, ArrayList<Entry> dataSt, ArrayList<Entry> dataSs, ArrayList<Entry> dataT) {
            // minutes is the row's label count, which is column + 1; index is the number of heart
            // entries in the row and scales the max visible value count.
            int minutes = labels.length;
            int index = dataH.size();
            lineChart.setDrawGridBackground(false);
            lineChart.setDrawBorders(false);
            lineChart.getDescription().setEnabled(false);
            lineChart.setTouchEnabled(false);
            lineChart.setDragEnabled(false);
            lineChart.setScaleXEnabled(false);
            lineChart.setScaleYEnabled(false);
            lineChart.setPinchZoom(false);
            lineChart.setDoubleTapToZoomEnabled(false);
            lineChart.getAxisRight().setEnabled(false);
            lineChart.getLegend().setEnabled(false);
            lineChart.setMaxVisibleValueCount(index * 10);

            XAxis xAxis = lineChart.getXAxis();
            xAxis.removeAllLimitLines();
            xAxis.setDrawGridLines(true);
            xAxis.setGridColor(Color.parseColor("#E1E2E6"));
            xAxis.setAxisLineColor(Color.parseColor("#00000000"));
            xAxis.setAxisLineWidth(0.3f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setEnabled(true);
            xAxis.setTextSize(8f);
            xAxis.setTextColor(Color.parseColor("#909399"));
            xAxis.setLabelCount(minutes);
            // Entry x values are absolute minutes, so the row start is subtracted before the label
            // lookup. Example: with start 150, value 200 shows labels[50], and any position at or
            // past minutes shows "".
            IAxisValueFormatter formatter = (float value, AxisBase axis) -> {
                int pos = (int) value;
                if (value >= start) {
                    pos = (int) value - start;
                }
                return pos < minutes ? labels[pos] : "";
            };
            xAxis.setValueFormatter(formatter);

            YAxis leftAxis = lineChart.getAxisLeft();
            leftAxis.removeAllLimitLines();
            leftAxis.setEnabled(true);
            leftAxis.resetAxisMinimum();
            // Unlike the on-screen chart, the left axis of every exported row always starts at 0.
            leftAxis.setAxisMinimum(0f);
            leftAxis.setLabelCount(5, false);
            leftAxis.setTextColor(Color.parseColor("#909399"));
            leftAxis.setDrawZeroLine(false);
            leftAxis.setDrawGridLines(true);
            leftAxis.setAxisLineWidth(0.3f);
            leftAxis.setTextSize(8f);
            leftAxis.setAxisLineColor(Color.parseColor("#E1E2E6"));
            leftAxis.enableGridDashedLine(10f, 10f, 0f);
            leftAxis.setGridColor(Color.parseColor("#E1E2E6"));


            LineDataSet setHeart = new LineDataSet(dataH, "Heart");
            setHeart.setAxisDependency(YAxis.AxisDependency.LEFT);
            setHeart.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            setHeart.setColor(Color.parseColor("#F64346"));
            setHeart.setLineWidth(1f);
            setHeart.setDrawCircles(false);
            setHeart.setDrawCircleHole(false);
            setHeart.setDrawIcons(false);
            setHeart.setDrawValues(false);
            setHeart.setDrawFilled(false);

            LineDataSet setSpo2 = new LineDataSet(dataS, "Spo2");
            setSpo2.setAxisDependency(YAxis.AxisDependency.LEFT);
            setSpo2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            setSpo2.setColor(Color.parseColor("#44B9FB"));
            setSpo2.setLineWidth(1f);
            setSpo2.setDrawCircles(false);
            setSpo2.setDrawCircleHole(false);
            setSpo2.setDrawIcons(false);
            setSpo2.setDrawValues(false);
            setSpo2.setDrawFilled(false);

            LineDataSet setState = new LineDataSet(dataSt, "State");
            setState.setMode(LineDataSet.Mode.STEPPED);
            setState.setColor(Color.parseColor("#FBBC05"));
            setState.setLineWidth(1f);
            setState.setDrawCircles(false);
            setState.setDrawCircleHole(false);
            setState.setDrawIcons(false);
            setState.setDrawValues(false);
            setState.setDrawFilled(true);
            setState.setFillDrawable(getResources().getDrawable(R.drawable.ic_fade_yellow));
            setState.setHighlightEnabled(false);

            LineDataSet setToss = new LineDataSet(dataSs, "Toss");
            setToss.setAxisDependency(YAxis.AxisDependency.LEFT);
            setToss.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            setToss.setColor(Color.parseColor("#00000000"));
            setToss.setLineWidth(1f);
            setToss.setDrawCircles(true);
            setToss.setCircleRadius(2f);
            setToss.setCircleColors(new int[]{Color.parseColor("#00B9AD")});
            setToss.setDrawCircleHole(false);
            setToss.setDrawIcons(false);
            setToss.setDrawValues(false);
            setToss.setDrawFilled(false);
            setToss.setHighlightEnabled(false);


            // The trans line is transparent and draws only the icons carried by its entries; it
            // also supplies the padding points that stretch the x axis.
            LineDataSet setTrans = new LineDataSet(dataT, "Trans");
            setTrans.setAxisDependency(YAxis.AxisDependency.LEFT);
            setTrans.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            setTrans.setColor(Color.parseColor("#00000000"));
            setTrans.setLineWidth(1f);
            setTrans.setDrawCircles(false);
            setTrans.setDrawCircleHole(false);
            setTrans.setDrawIcons(true);
            setTrans.setDrawValues(false);
            setTrans.setDrawFilled(false);

            // All five series are always included, in the order trans, toss, heart, spo2, state;
            // the on-screen visibility flags do not apply to the export.
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            dataSets.add(setTrans);
            dataSets.add(setToss);
            dataSets.add(setHeart);
            dataSets.add(setSpo2);
            dataSets.add(setState);
            LineData data = new LineData(dataSets);
            lineChart.setData(data);
        }

        /**
         * Starts at 120 and grows by 30 until four rows of that width cover min, so the row count
         * never goes above 4. Examples: 400 gives 120, 500 gives 150, and 0 gives 120, which means
         * zero rows.
         */
        private int getColumn(int min) {
            int size = 4;
            int mMulti = 120;
            while (min > mMulti * size) {
                mMulti += 30;
            }
            return mMulti;
        }
    }

    /**
     * Asks for external storage write and read permissions through PermissionsManager before the
     * image task may run.
     */
    private void doStoragePic() {
        PermissionsManager mPm = PermissionsManager.getInstance();
        mPm.requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                // The export task starts only after the permissions are granted; a denial triggers
                // nothing.
                new PictureTask().execute();
            }

            @Override
            public void onDenied(String s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps on the position, stage and toss labels open the menu too, so the visible labels act as
        // shortcuts to it. The spo2 and heart ids are handled the same way, but no views with
        // those ids are bound here.
        switch (v.getId()) {
            case R.id.chart_menu_iv:
            case R.id.chart_position_tv:
            case R.id.chart_stage_tv:
            case R.id.chart_spo2_tv:
            case R.id.chart_toss_tv:
            case R.id.chart_heart_tv:
                mSlidingMenu.toggle(true);
                break;
            // Each menu row flips its own flag, and setMenuView then updates the icons and labels
            // and redraws the chart.
            case R.id.chart_menu_position_rlt:
                isPosition = !isPosition;
                setMenuView();
                break;
            case R.id.chart_menu_state_rlt:
                isStage = !isStage;
                setMenuView();
                break;
            case R.id.chart_menu_toss_rlt:
                isToss = !isToss;
                setMenuView();
                break;
            // The share icon logs an analytics event when an analytics instance exists, then goes
            // through the permission request.
            case R.id.chart_share_iv:
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("A_report_chartdetails_print", null);
                }
                doStoragePic();
                break;
            // Returns day, week and month as day strings under the same keys initData reads, plus
            // DateMode.DAY, as an OK result, then finishes.
            case R.id.chart_close_iv:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                LogUtils.i("Close:" + DbFormat.date2DayString(mCurrentDay));
                bundle.putString("KEY_DAY", DbFormat.date2DayString(mCurrentDay));
                bundle.putString("KEY_WEEK", DbFormat.date2DayString(mCurrentWeek));
                bundle.putString("KEY_MONTH", DbFormat.date2DayString(mCurrentMonth));
                bundle.putSerializable("KEY_MODE", DateMode.DAY);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }
}
