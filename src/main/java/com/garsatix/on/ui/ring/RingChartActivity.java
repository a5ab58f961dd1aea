/*
 * Shows one day's ring sleep record as a line chart of heart rate, SpO2, sleep stage and toss
 * points, and can export the same record as an A4-sized picture split into chart rows. initData
 * reads the day, week and month from the intent, loads that day's summary entries and sleep
 * records, and works out where each sleep's samples end. initViews then builds the sliding menu,
 * which draws the chart from those lists, so it has to run after initData. Menu rows flip one
 * visibility flag each and redraw through setMenuView. The share button asks for storage
 * permissions and runs PictureTask, which lays out a preview view, renders it to a bitmap and
 * saves it. Closing returns the three dates with DAY mode as the activity result.
 */
package com.garsatix.on.ui.ring;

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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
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
 * Ring Chart
 */
public class RingChartActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.chart_close_iv)
    ImageView ivClose;
    @BindView(R.id.chart_menu_iv)
    ImageView ivMenu;
    @BindView(R.id.chart_share_iv)
    ImageView ivShare;
    @BindView(R.id.chart_line)
    LineChart lineChart;
    @BindView(R.id.chart_spo2_tv)
    TextView tvSpo2;
    @BindView(R.id.chart_heart_tv)
    TextView tvHeart;
    @BindView(R.id.chart_toss_tv)
    TextView tvToss;
    @BindView(R.id.chart_stage_tv)
    TextView tvStage;
    @BindView(R.id.chart_time_tv)
    TextView tvTime;
    //Sliding Menu
    private SlidingMenu mSlidingMenu;
    /**
     * Check icons inside the sliding menu, found in initSliding; setMenuView swaps their images
     * between selected and unselected.
     */
    private ImageView ivSpo2, ivHeart, ivState, ivToss;
    /**
     * One visibility flag per series, all shown at start; menu rows toggle them, drawChart adds
     * only the data sets whose flag is set, and the marker gets the same flags.
     */
    private boolean isSPO2 = true, isHeart = true, isToss = true, isStage = true;
    /**
     * Starts as the current time and is replaced in initData only when the intent carries extras;
     * the day picks which summaries are queried.
     */
    private Date mCurrentDay = new Date();
    /**
     * Not used for querying here; it is carried through so the close button can hand it back to
     * the caller.
     */
    private Date mCurrentWeek = new Date();
    private Date mCurrentMonth = new Date();
    /**
     * Summary entries for the current day that both charts read; only element 0 supplies the time
     * texts and the heart array for the picture.
     */
    private List<Summary> mDayEntry;
    // multy sleep
    private List<Summary> mDaySummaries;
    /**
     * Number of sleep records on the current day; stays 0 when the query returns null, and is
     * printed in the picture header.
     */
    private int mMultiSleep = 0;
    /**
     * Cumulative heart-sample counts at the end of each sleep except the last, e.g. heart arrays
     * of 100, 80 and 60 samples give {100, 180}; stays null with one sleep or none, and is passed
     * to Simulate.getChartEntry for both charts.
     */
    private int[] mMultiIndex;// multy sleep
    /**
     * Running sum used while filling mMultiIndex; as a field it is not reset inside initData.
     */
    private int mMultiIndexTemp;
    // protect
    @BindView(R.id.chart_mask)
    View viewMask;

    @Override
    protected int initResId() {
        return R.layout.activity_ring_chart;
    }

    /**
     * Loads everything the views need before they are built: dates from the extras, the day's
     * entries, and the per-sleep boundaries.
     */
    @Override
    protected void initData() {
        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // current day
            final String strDay = bundle.getString("KEY_DAY");
            mCurrentDay = DbFormat.dayString2Date(strDay);
            // current week
            final String strWeek = bundle.getString("KEY_WEEK");
            mCurrentWeek = DbFormat.dayString2Date(strWeek);
            // current month
            final String strMonth = bundle.getString("KEY_MONTH");
            mCurrentMonth = DbFormat.dayString2Date(strMonth);
        }
        // Empties any earlier list before the reference is replaced by a fresh query result.
        if (mDayEntry != null) {
            mDayEntry.clear();
        }
        final String userID = UserPrf.getCurrentID(this);
        // Data
        mDayEntry = DbUtils.queryDaySummary(this, userID, mCurrentDay);
        // record entry
        mDaySummaries = DbUtils.querySummary(this, userID, DbFormat.date2DayString(mCurrentDay));
        // A null result leaves mMultiSleep at 0, so the boundary step below is skipped.
        if (mDaySummaries != null) {
            mMultiSleep = mDaySummaries.size();
        }
        // calculator
        if (mMultiSleep > 1) {
            // One slot per boundary between consecutive sleeps, so three sleeps give two slots.
            mMultiIndex = new int[mMultiSleep - 1];
            for (int i = 0; i < mMultiSleep - 1; i++) {
                final int[] arrayHeart = mDaySummaries.get(i).getHeartRaw();
                // A sleep without heart data leaves its slot at 0 and does not advance the running
                // total.
                if (arrayHeart != null) {
                    mMultiIndex[i] = mMultiIndexTemp + arrayHeart.length;
                    mMultiIndexTemp = mMultiIndex[i];
                }
            }
        }
    }

    /**
     * Wires every click to onClick, builds the menu (which draws the chart) and shows the first
     * entry's time range.
     */
    @Override
    protected void initViews(Bundle savedInstanceState) {
        initSliding();
        tvSpo2.setOnClickListener(this);
        tvHeart.setOnClickListener(this);
        tvStage.setOnClickListener(this);
        tvToss.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        if (mDayEntry != null && mDayEntry.size() > 0) {
            // Sleep Time
            final String starTime = mDayEntry.get(0).getStartTime().substring(5, 16);
            final String endTime = mDayEntry.get(0).getEndTime().substring(11, 16);
            tvTime.setText(starTime + "~" + endTime);
        }
        // The analytics instance comes from BaseActivity and may be null, hence the check.
        if (firebaseAnalytics != null) firebaseAnalytics.logEvent("A_report_chartdetails", null);// Firebase
    }

    /**
     * Sliding
     */
    private void initSliding() {
        // The menu panel is a quarter of the screen width, e.g. 270 px on a 1080 px wide phone,
        // with the content faded by half while it is open.
        mSlidingMenu = new SlidingMenu(this);
        mSlidingMenu.setMode(0);
        mSlidingMenu.setTouchModeAbove(2);
        mSlidingMenu.setShadowDrawable(R.color.mask_color_6);
        mSlidingMenu.setFadeDegree(0.5f);
        mSlidingMenu.setBehindWidth(AppUtils.getPhoneW(this) / 4);
        mSlidingMenu.attachToActivity(this, 1);
        final View viewMenu = LayoutInflater.from(this).inflate(R.layout.activity_chart_menu, null);
        ivSpo2 = viewMenu.findViewById(R.id.chart_menu_spo2_iv);
        viewMenu.findViewById(R.id.chart_menu_spo2_rlt).setOnClickListener(this);
        ivHeart = viewMenu.findViewById(R.id.chart_menu_heart_iv);
        viewMenu.findViewById(R.id.chart_menu_heart_rlt).setOnClickListener(this);
        ivToss = viewMenu.findViewById(R.id.chart_menu_toss_iv);
        viewMenu.findViewById(R.id.chart_menu_toss_rlt).setOnClickListener(this);
        ivState = viewMenu.findViewById(R.id.chart_menu_state_iv);
        viewMenu.findViewById(R.id.chart_menu_state_rlt).setOnClickListener(this);
        // Once the menu view is set, the chart is drawn for the first time from mDayEntry.
        mSlidingMenu.setMenu(viewMenu);
        // The mask view covers the screen exactly while the menu is open and is removed when it
        // closes.
        mSlidingMenu.setOnOpenListener(() -> viewMask.setVisibility(View.VISIBLE));
        mSlidingMenu.setOnCloseListener(() -> viewMask.setVisibility(View.GONE));
        // chart
        drawChart(mDayEntry);
    }

    /**
     * Brings icons and header labels in line with the four flags, then rebuilds the whole chart so
     * hidden series drop out.
     */
    private void setMenuView() {
        ivSpo2.setImageResource(isSPO2 ? R.mipmap.ic_selected_yes : R.mipmap.ic_selected_not);
        ivHeart.setImageResource(isHeart ? R.mipmap.ic_selected_yes : R.mipmap.ic_selected_not);
        ivToss.setImageResource(isToss ? R.mipmap.ic_selected_yes : R.mipmap.ic_selected_not);
        ivState.setImageResource(isStage ? R.mipmap.ic_selected_yes : R.mipmap.ic_selected_not);

        tvSpo2.setVisibility(isSPO2 ? View.VISIBLE : View.GONE);
        tvHeart.setVisibility(isHeart ? View.VISIBLE : View.GONE);
        tvStage.setVisibility(isStage ? View.VISIBLE : View.GONE);
        tvToss.setVisibility(isToss ? View.VISIBLE : View.GONE);

        drawChart(mDayEntry);
    }

    /**
     * Draws the on-screen chart from a summary list; an empty or null list clears the chart and
     * shows the no-data text instead.
     */
    private void drawChart(List<Summary> list) {
        if (list == null || (list != null && list.size() == 0)) {
            lineChart.clear();
            lineChart.setNoDataText(getString(R.string.fr_sleep_no_data));
            lineChart.setNoDataTextColor(Color.parseColor("#909399"));
            return;
        }
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);
        // description
        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        // always enable dragging (moving) touch gestures
        lineChart.setDragEnabled(true);
        lineChart.setScaleXEnabled(true);//X
        lineChart.setScaleYEnabled(false);//Y
        lineChart.setPinchZoom(false);//X-Y
        lineChart.setDoubleTapToZoomEnabled(false);//Double
        // Returns false so the chart still handles the gesture itself; each finger lift posts a
        // new task that clears the highlight 10 seconds later.
        lineChart.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                new Handler().postDelayed(() -> lineChart.clearHighlighted(), 10000);
            }
            return false;
        });
        // Entry
        final HashMap<Integer, ArrayList<Entry>> map = Simulate.getChartEntry(mContext, list, mMultiIndex);
        // The map is keyed 0 heart, 1 SpO2, 2 stage, 3 toss, matching the data sets built below; a
        // null map just clears the chart.
        if (map == null) {
            lineChart.clear();
            return;
        }
        // The heart series length sets how many x labels are generated.
        final int size = map.get(0).size();// size
        final String[] value = Simulate.getChartXLabel(size, 15, list);
        final XAxis xAxis = lineChart.getXAxis();// XAxis
        xAxis.setDrawGridLines(false);// GridLines
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        // Shows one label per 15 generated strings, e.g. 480 strings give 32 axis labels.
        xAxis.setLabelCount(value.length / 15);
        xAxis.setTextColor(Color.parseColor("#606266"));
        // Wraps the x value into the label array, so an x past the end never throws, e.g. with 480
        // labels x 485 shows label 5.
        xAxis.setValueFormatter((value1, axis) -> {
            return value[(int) value1 % value.length];
        });
        //YAxis
        final YAxis yAxis = lineChart.getAxisLeft();
        //before YAxis,Remove all Limit
        yAxis.removeAllLimitLines();
        yAxis.setEnabled(true);
        //YaxisView
        yAxis.resetAxisMinimum();
        // Only the toss and stage series need a zero floor; with just heart and SpO2 visible the
        // axis fits their range.
        if (isToss || isStage) {
            yAxis.setAxisMinimum(0f);
        }
        //setLabels
        yAxis.setLabelCount(5, false);
        yAxis.setTextColor(Color.parseColor("#606266"));
        yAxis.setDrawGridLines(true);
        yAxis.enableGridDashedLine(10f, 10f, 0f);//GridLine
        lineChart.getAxisRight().setEnabled(false);//right-YAxis
        Legend legend = lineChart.getLegend();//notice
        legend.setEnabled(false);
        // Every data set has value drawing switched off, so this limit does not bring values on
        // screen.
        lineChart.setMaxVisibleValueCount(size * 5);//setDrawValues
        // View
        final MarkerDay marker = new MarkerDay(this, R.layout.chart_marker_day, "Chart", mCurrentDay, 0);
        marker.setLineVisible(isSPO2, isHeart, isStage, isToss);
        marker.setChartView(lineChart);
        lineChart.setMarker(marker);// pop view
        //heart
        LineDataSet dataSetHeart = new LineDataSet(map.get(0), "Heart");
        dataSetHeart.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSetHeart.setColor(Color.parseColor("#F64346"));
        dataSetHeart.setLineWidth(1f);
        dataSetHeart.setDrawCircles(false);
        dataSetHeart.setDrawCircleHole(false);
        dataSetHeart.setDrawIcons(false);
        dataSetHeart.setDrawValues(false);
        dataSetHeart.setDrawFilled(false);
        dataSetHeart.setHighlightEnabled(true);// onclick
        //Spo2
        LineDataSet dataSetSpo2 = new LineDataSet(map.get(1), "Spo2");
        dataSetSpo2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        dataSetSpo2.setColor(Color.parseColor("#44B9FB"));
        dataSetSpo2.setLineWidth(1f);
        dataSetSpo2.setDrawCircles(false);
        dataSetSpo2.setDrawCircleHole(false);
        dataSetSpo2.setDrawIcons(false);
        dataSetSpo2.setDrawValues(false);
        dataSetSpo2.setDrawFilled(false);
        dataSetSpo2.setHighlightEnabled(true);// onclick
        //State
        LineDataSet dataSetState = new LineDataSet(map.get(2), "State");
        // Stepped mode keeps each stage flat until the next change, and the gradient fill shades
        // the area under it.
        dataSetState.setMode(LineDataSet.Mode.STEPPED);
        dataSetState.setColor(Color.parseColor("#FBBC05"));
        dataSetState.setLineWidth(1f);
        dataSetState.setDrawCircles(false);
        dataSetState.setDrawCircleHole(false);
        dataSetState.setDrawIcons(false);
        dataSetState.setDrawValues(false);
        dataSetState.setDrawFilled(true);
        dataSetState.setFillDrawable(getResources().getDrawable(R.drawable.ic_fade_yellow));// add gradient
        dataSetState.setHighlightEnabled(true);
        //Toss
        LineDataSet dataSetToss = new LineDataSet(map.get(3), "Toss");
        dataSetToss.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        // The toss line colour is fully transparent, so each toss shows only as a 3-pixel circle.
        dataSetToss.setColor(Color.parseColor("#00000000"));//Color
        dataSetToss.setLineWidth(1f);//Line
        dataSetToss.setDrawCircles(true);
        dataSetToss.setCircleRadius(3f);
        dataSetToss.setCircleColors(new int[]{Color.parseColor("#00B9AD")});
        dataSetToss.setDrawCircleHole(false);
        dataSetToss.setDrawIcons(false);
        dataSetToss.setDrawValues(false);//set with value || true-display value
        dataSetToss.setDrawFilled(false);
        dataSetToss.setHighlightEnabled(true);
        // ArrayList
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // Data sets are drawn in list order, so toss goes underneath and stage is drawn over the
        // others.
        if (isToss) {
            dataSets.add(dataSetToss);// add DataSet
        }
        if (isHeart) {
            dataSets.add(dataSetHeart);// add DataSet
        }
        if (isSPO2) {
            dataSets.add(dataSetSpo2);// add DataSet
        }
        if (isStage) {
            dataSets.add(dataSetState);// add DataSet
        }
        LineData data = new LineData(dataSets);
        lineChart.setData(data);//setData
        // Animates along the x axis for the duration Simulate supplies.
        lineChart.animateX(Simulate.getAnimateTime());
    }

    /**
     * Asks for storage read and write access; only a grant starts PictureTask, and a denial does
     * nothing.
     */
    private void doStoragePic() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        new PictureTask().execute();
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
    }

    //DrawablePictureTask
    private class PictureTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Preview view built in onPreExecute on the main thread; it stays null when drawPicture
         * returns early, and then the background step is given null.
         */
        View layout;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loading prompt is shown before the preview is built and is dismissed in
            // onPostExecute whatever the result.
            mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
            drawPicture();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            // Renders the already laid-out preview into a bitmap on the worker thread.
            return DrawableUtils.getViewBitmap(layout);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                // File name is "Chart_", the user id, "_" and the day string with its hyphens
                // removed.
                String number = "Chart_" + UserPrf.getUserID(mContext) + "_" + DbFormat.date2DayString(mCurrentDay).replace("-", "");
                DrawableUtils.saveBitmapToSdCard(mContext, bitmap, number);
            } else {
                LogUtils.e("bitmap == null");
            }
            if (mPromptView != null) {
                mPromptView.dismiss();
            }
        }

        /**
         * Builds the export view: a 3508 by 2480 pixel page (A4 landscape at 300 dpi) with a
         * header and one small chart per row of minutes.
         */
        private void drawPicture() {
            if ((mDayEntry == null) || (mDayEntry != null && mDayEntry.size() == 0))
                return;
            final int[] arrayHeart = mDayEntry.get(0).getHeartRaw();
            if (arrayHeart == null)
                return;
            final int size = arrayHeart.length;
            // Heart samples count as minutes here; getColumn turns the total into minutes per row.
            int column = getColumn(size);
            layout = RingChartActivity.this.getLayoutInflater().inflate(R.layout.activity_chart_preview, null);
            DrawableUtils.layoutView(layout, 0, 0, 3508, 2480);// A4Pixel
            final TextView tvInfoName = layout.findViewById(R.id.chart_preview_name);
            tvInfoName.setText(RingChartActivity.this.getString(R.string.mine_name) + ": " + UserPrf.getCurrentName(mContext));
            final TextView tvInfoID = layout.findViewById(R.id.chart_preview_id);
            tvInfoID.setText("ID: " + UserPrf.getCurrentID(mContext));
            final TextView tvInfoDate = layout.findViewById(R.id.chart_preview_date);
            final String date = RingChartActivity.this.getString(R.string.sleep_chart_date) + ": " + mDayEntry.get(0).getDate();
            // The sleep count is formatted into the resource string, and the total uses the heart
            // sample count as minutes.
            final String sleepTimesText = String.format(RingChartActivity.this.getString(R.string.time_sleep_times), mMultiSleep + "");
            final String total = RingChartActivity.this.getString(R.string.stage_total_time) + ": " + StringUtils.doMin2Hour(mContext, size);
            tvInfoDate.setText(date + "    " + sleepTimesText + "     " + total);
            //logo
            final ImageView ivLogo = layout.findViewById(R.id.preview_logo);
            // Only a Japanese locale replaces the logo; every other locale keeps the image set in
            // the layout.
            if (AppUtils.isJa(mContext)) {
                ivLogo.setImageResource(R.mipmap.ic_logo_jp);
            } else {
                AppUtils.isZh(mContext);
            }
            //LinearLayout
            final LinearLayout llContent = layout.findViewById(R.id.chart_preview_content);
            // Rebuilds the same keyed entries as the on-screen chart, here with a fifth series at
            // key 4.
            final HashMap<Integer, ArrayList<Entry>> map = Simulate.getChartEntry(mContext, mDayEntry, mMultiIndex);
            if (map == null)
                return;
            //value
            final String[] xLabels = Simulate.getChartXLabel(size, 5, mDayEntry);
            // getColumn never returns less than 120, so this guard only protects the division
            // below.
            if (column == 0) {
                column = 1;
            }
            // Row count is rounded up, e.g. 500 minutes at 150 per row give ceil(3.33) = 4 rows.
            int countY = (int) Math.ceil((double) size / column);
            // multi pictures
            llContent.removeAllViews();
            for (int i = 0; i < countY; i++) {
                // The end index is inclusive in getLabels and getEntries, so neighbouring rows
                // share their boundary point: 0 to 150, then 150 to 300.
                final int start = i * column;
                int end = start + column;
                LogUtils.i("start:" + start + ",end:" + end);
                final String[] labels = getLabels(xLabels, start, end);
                final ArrayList<Entry> entries_1 = getEntries(map, 0, start, end);//HeartRate
                final ArrayList<Entry> entries_2 = getEntries(map, 1, start, end);//Spo2
                final ArrayList<Entry> entries_3 = getEntries(map, 2, start, end);//State
                final ArrayList<Entry> entries_4 = getEntries(map, 3, start, end);//Toss
                final ArrayList<Entry> entries_5 = getEntries(map, 4, start, end);//Transverse
                // Chart
                final LinearLayout llItem = (LinearLayout) getLayoutInflater().inflate(R.layout.chart_preview_item, null);
                // Each row is laid out 520 pixels lower than the one before, on the same page
                // size.
                DrawableUtils.layoutView(llItem, 0, i * 520, 3508, 2480);
                // time text
                TextView tvTime = llItem.findViewById(R.id.chart_preview_item_time);
                // chart
                LineChart chart = llItem.findViewById(R.id.chart_preview_item_chart);
                chart.clear();
                // set data
                tvTime.setText(getTime(xLabels, start, end));
                drawChart(chart, start, labels, entries_1, entries_2, entries_3, entries_4, entries_5);
                llContent.addView(llItem);
            }
        }

        /**
         * Uses the labels at start and end, falling back to the record's start or end time
         * (characters 11 to 15) past the array, e.g. with 500 labels an end of 600 shows the
         * record end time.
         */
        private String getTime(String[] xLabels, int start, int end) {
            int xSize = xLabels.length;
            final String sStart = mDayEntry.get(0).getStartTime().substring(11, 16);
            final String sEnd = mDayEntry.get(0).getEndTime().substring(11, 16);
            String beginTime = start < xSize ? xLabels[start] : sStart;
            String endTime = end < xSize ? xLabels[end] : sEnd;
            return beginTime + "-" + endTime;
        }

        /**
         * Returns end - start + 1 labels and fills slots past the array with blanks, e.g. start
         * 450, end 600 and 500 labels give 151 slots, 50 of them real.
         */
        private String[] getLabels(String[] xLabels, int start, int end) {
            final int xSize = xLabels.length;
            final String[] addStrings = new String[end - start + 1];
            for (int i = start; i <= end; i++) {
                if (i < xSize) {
                    addStrings[i - start] = xLabels[i];
                } else {
                    addStrings[i - start] = "";
                }
            }
            return addStrings;
        }

        /**
         * Copies one series' entries for the row, keeping their original x values; only key 4 is
         * padded with zero-height points past the data, so the other series stop where the data
         * stops.
         */
        private ArrayList<Entry> getEntries(HashMap<Integer, ArrayList<Entry>> map, int index, int start, int end) {
            ArrayList<Entry> entries = new ArrayList<>();
            ArrayList<Entry> mEntries = map.get(index);
            int ySize = mEntries.size();
            for (int i = start; i <= end; i++) {
                if (i < ySize) {
                    entries.add(mEntries.get(i));
                } else {
                    // pad the transverse line with zero values
                    if (index == 4) {
                        entries.add(new Entry(i, 0f));//x,y
                    }
                }
            }
            return entries;
        }

        /**
         * Draws one fixed, non-interactive preview row; x values stay absolute, so the label
         * formatter subtracts the row offset.
         */
        private void drawChart(LineChart chart, int offset, String[] labels, ArrayList<Entry> entries_1,
                               ArrayList<Entry> entries_2, ArrayList<Entry> entries_3, ArrayList<Entry> entries_4,
                               ArrayList<Entry> entries_5) {
            final int xSize = labels.length;
            final int ySize = entries_1.size();

            // chart
            // background color
            chart.setDrawGridBackground(false);
            chart.setDrawBorders(false);
            // description
            chart.getDescription().setEnabled(false);
            chart.setTouchEnabled(false);//set false, not interrupt onSingleTap
            chart.setDragEnabled(false);
            chart.setScaleXEnabled(false);
            chart.setScaleYEnabled(false);
            chart.setPinchZoom(false);
            chart.setDoubleTapToZoomEnabled(false);
            chart.getAxisRight().setEnabled(false);
            Legend legend = chart.getLegend();
            legend.setEnabled(false);
            // Values are not drawn for any set in this chart, so this count has no visible effect.
            chart.setMaxVisibleValueCount(ySize * 10);
            //XAxis
            final XAxis xAxis = chart.getXAxis();
            xAxis.removeAllLimitLines();
            xAxis.setDrawGridLines(true);
            xAxis.setGridColor(Color.parseColor("#E1E2E6"));
            xAxis.setAxisLineColor(Color.parseColor("#00000000"));
            xAxis.setAxisLineWidth(0.3f);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setEnabled(true);
            xAxis.setTextSize(8f);
            xAxis.setTextColor(Color.parseColor("#909399"));
            xAxis.setLabelCount(xSize);
            // Maps an absolute x to the row's label, e.g. offset 150 and x 200 give labels[50]; an
            // x below the offset is used as it is, and one past the labels gets a blank.
            xAxis.setValueFormatter((value, axis) -> {
                int index = (int) value;
                if (value >= offset) index = (int) value - offset;
                return index < xSize ? labels[index] : "";
            });
            //YAxis
            final YAxis yAxis = chart.getAxisLeft();
            yAxis.removeAllLimitLines();
            yAxis.setEnabled(true);
            yAxis.resetAxisMinimum();
            // All preview series share a zero floor so the rows line up with each other.
            yAxis.setAxisMinimum(0f);
            yAxis.setLabelCount(5, false);
            yAxis.setTextColor(Color.parseColor("#909399"));
            yAxis.setDrawZeroLine(false);
            yAxis.setDrawGridLines(true);
            yAxis.setAxisLineWidth(0.3f);
            yAxis.setTextSize(8f);
            yAxis.setAxisLineColor(Color.parseColor("#E1E2E6"));//AxisColor
            yAxis.enableGridDashedLine(10f, 10f, 0f);//virtual
            yAxis.setGridColor(Color.parseColor("#E1E2E6"));
            LineDataSet dataSetHeart = new LineDataSet(entries_1, "Heart");
            dataSetHeart.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSetHeart.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            dataSetHeart.setColor(Color.parseColor("#F64346"));
            dataSetHeart.setLineWidth(1f);
            dataSetHeart.setDrawCircles(false);//set false, not display; true for single point
            dataSetHeart.setDrawCircleHole(false);
            dataSetHeart.setDrawIcons(false);
            dataSetHeart.setDrawValues(false);
            dataSetHeart.setDrawFilled(false);
            LineDataSet dataSetSpo2 = new LineDataSet(entries_2, "Spo2");
            dataSetSpo2.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSetSpo2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            dataSetSpo2.setColor(Color.parseColor("#44B9FB"));
            dataSetSpo2.setLineWidth(1f);
            dataSetSpo2.setDrawCircles(false);
            dataSetSpo2.setDrawCircleHole(false);
            dataSetSpo2.setDrawIcons(false);
            dataSetSpo2.setDrawValues(false);
            dataSetSpo2.setDrawFilled(false);
            LineDataSet dataSetState = new LineDataSet(entries_3, "State");
            dataSetState.setMode(LineDataSet.Mode.STEPPED);
            dataSetState.setColor(Color.parseColor("#FBBC05"));
            dataSetState.setLineWidth(1f);
            dataSetState.setDrawCircles(false);
            dataSetState.setDrawCircleHole(false);
            dataSetState.setDrawIcons(false);
            dataSetState.setDrawValues(false);
            dataSetState.setDrawFilled(true);
            dataSetState.setFillDrawable(getResources().getDrawable(R.drawable.ic_fade_yellow));// add gradient
            // Highlighting is off because the preview has no touch handling.
            dataSetState.setHighlightEnabled(false);
            //Toss
            LineDataSet dataSetToss = new LineDataSet(entries_4, "Toss");
            dataSetToss.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSetToss.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            dataSetToss.setColor(Color.parseColor("#00000000"));//Color
            dataSetToss.setLineWidth(1f);//Line
            dataSetToss.setDrawCircles(true);
            dataSetToss.setCircleRadius(2f);
            dataSetToss.setCircleColors(new int[]{Color.parseColor("#00B9AD")});
            dataSetToss.setDrawCircleHole(false);
            dataSetToss.setDrawIcons(false);
            dataSetToss.setDrawValues(false);//set with value || true-display value
            dataSetToss.setDrawFilled(false);
            dataSetToss.setHighlightEnabled(false);
            //Transverse
            LineDataSet dataSetTrans = new LineDataSet(entries_5, "Trans");
            dataSetTrans.setAxisDependency(YAxis.AxisDependency.LEFT);
            dataSetTrans.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            // The transverse line is fully transparent with icons on, so only entry icons, if any,
            // show.
            dataSetTrans.setColor(Color.parseColor("#00000000"));//Color
            dataSetTrans.setLineWidth(1f);//Line
            dataSetTrans.setDrawCircles(false);
            dataSetTrans.setDrawCircleHole(false);
            dataSetTrans.setDrawIcons(true);
            dataSetTrans.setDrawValues(false);//set with value false, useless, for transverse
            dataSetTrans.setDrawFilled(false);
            // ArrayList
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // Transverse goes in first and stage last, so the stage fill is drawn over the other
            // series.
            dataSets.add(dataSetTrans);// add DataSet
            dataSets.add(dataSetToss);
            dataSets.add(dataSetHeart);
            dataSets.add(dataSetSpo2);
            dataSets.add(dataSetState);
            //setData
            LineData data = new LineData(dataSets);
            chart.setData(data);
        }

        /**
         * Minutes drawn in each preview chart row, grown in steps of 30
         * so that the whole sleep fits in at most four rows.
         *
         * @param size Ring sleep minutes
         * @return minutes per chart row
         */
        private int getColumn(int size) {
            // Grows until four rows hold every minute, e.g. 1000 minutes: 240 * 4 = 960 is too
            // small, so 270 is returned and ceil(1000/270) gives 4 rows.
            int column = 120;
            while (size > 4 * column) {
                column = column + 30;
            }
            return column;
        }

    }

    // onclick
    @Override
    public void onClick(View v) {
        // Routes every click registered in initViews and initSliding.
        switch (v.getId()) {
            case R.id.chart_close_iv: {
                // Returns all three dates with DAY mode and RESULT_OK, so the caller can restore
                // its place before this activity finishes.
                final Intent intent = new Intent();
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
            }
            // The menu icon and all four header labels open or close the sliding menu.
            case R.id.chart_menu_iv:
            case R.id.chart_spo2_tv:
            case R.id.chart_heart_tv:
            case R.id.chart_stage_tv:
            case R.id.chart_toss_tv:
                mSlidingMenu.toggle(true);
                break;
            case R.id.chart_share_iv:
                // Logs the print event when analytics is present, then starts the permission
                // request for the export.
                if (firebaseAnalytics != null)
                    firebaseAnalytics.logEvent("A_report_chartdetails_print", null);// Firebase
                doStoragePic();
                break;
            // Each menu row flips one flag, and setMenuView redraws with the new set of series.
            case R.id.chart_menu_spo2_rlt:
                isSPO2 = !isSPO2;
                setMenuView();
                break;
            case R.id.chart_menu_heart_rlt:
                isHeart = !isHeart;
                setMenuView();
                break;
            case R.id.chart_menu_toss_rlt:
                isToss = !isToss;
                setMenuView();
                break;
            case R.id.chart_menu_state_rlt:
                isStage = !isStage;
                setMenuView();
                break;
            default:
                break;
        }
    }

}
