/*
 * Shows one day's sleep recording as an interactive line chart of heart, SpO2, stage and toss
 * series, and exports a multi-row picture of the same day. Incoming extras pick the day, week and
 * month. initData loads the day's summaries and works out where each sleep segment ends, then
 * initSliding builds the toggle menu and draws the first chart. Tapping a menu row flips one of
 * four visibility flags and redraws through setMenuView. The share button asks for storage
 * permission, then PictureTask builds an offscreen preview, renders it to a bitmap and saves it,
 * while close returns the dates with DAY mode as the result.
 */
package com.garsatix.on.ui;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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
 * Implements OnClickListener itself so one onClick handles the header buttons, the legend labels
 * and the sliding-menu rows.
 */
public class ChartActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Dimming overlay over the content, made visible only while the sliding menu is open, through
     * the open and close listeners set in initSliding.
     */
    @BindView(R.id.chart_mask)
    View viewMask;
    @BindView(R.id.chart_close_iv)
    ImageView ivClose;
    @BindView(R.id.chart_share_iv)
    ImageView ivShare;
    @BindView(R.id.chart_menu_iv)
    ImageView ivMenu;
    @BindView(R.id.chart_time_tv)
    TextView tvTime;
    /**
     * These four labels act as a legend: setMenuView hides each one whose series is switched off,
     * and tapping any of them opens the menu.
     */
    @BindView(R.id.chart_spo2_tv)
    TextView tvSpo2;
    @BindView(R.id.chart_heart_tv)
    TextView tvHeart;
    @BindView(R.id.chart_stage_tv)
    TextView tvStage;
    @BindView(R.id.chart_toss_tv)
    TextView tvToss;

    @BindView(R.id.chart_line)
    LineChart lineChart;

    private SlidingMenu mSlidingMenu;
    /**
     * Checkmark icons inside the inflated menu layout, looked up in initSliding, so they are null
     * until it has run.
     */
    private ImageView ivSpo2;
    private ImageView ivHeart;
    private ImageView ivToss;
    private ImageView ivState;
    /**
     * Visibility flags for the four series; all start on, are flipped by the menu rows, and are
     * read by setMenuView and drawChart on every redraw.
     */
    private boolean isSPO2 = true;
    private boolean isHeart = true;
    private boolean isToss = true;
    private boolean isStage = true;

    /**
     * Default to now; initData overwrites them when extras are present, and the close button hands
     * all three back. Week and month are otherwise only passed through.
     */
    private Date mCurrentDay = new Date();
    private Date mCurrentWeek = new Date();
    private Date mCurrentMonth = new Date();
    /**
     * Drives both the on-screen chart and the exported picture; its first element supplies the
     * time range and the raw heart array.
     */
    private List<Summary> mDayEntry;
    /**
     * Per-segment summaries for the same day, used only to count segments and to derive
     * mMultiIndex.
     */
    private List<Summary> mDaySummaries;

    /**
     * Cumulative end offsets of every segment except the last; stays null when the day has one or
     * no segments, and is handed to Simulate.getChartEntry by both chart builders.
     */
    private int[] mMultiIndex;
    private int mMultiSleep = 0;
    /**
     * Running total used while building mMultiIndex; being a field, it keeps its value between
     * calls.
     */
    private int mMultiIndexTemp;
    /**
     * One shared handler so each finger lift can cancel the previous pending highlight clear.
     */
    private final Handler mHighlightHandler = new Handler();

    @Override
    protected int initResId() {
        return R.layout.activity_chart;
    }

    @Override
    protected void initData() {
        // Each extra is parsed on its own; the same three keys are written back by the close
        // branch of onClick.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String day = bundle.getString("KEY_DAY");
            mCurrentDay = DbFormat.dayString2Date(day);
            String week = bundle.getString("KEY_WEEK");
            mCurrentWeek = DbFormat.dayString2Date(week);
            String month = bundle.getString("KEY_MONTH");
            mCurrentMonth = DbFormat.dayString2Date(month);
        }
        if (mDayEntry != null) {
            mDayEntry.clear();
        }
        // Both queries use the current user ID: mDayEntry comes from queryDaySummary with the
        // Date, mDaySummaries from querySummary with the formatted day string.
        String id = UserPrf.getCurrentID(this);
        mDayEntry = DbUtils.queryDaySummary(this, id, mCurrentDay);
        mDaySummaries = DbUtils.querySummary(this, id, DbFormat.date2DayString(mCurrentDay));
        if (mDaySummaries != null) {
            mMultiSleep = mDaySummaries.size();
            // With three segments whose heart arrays hold 200, 150 and 100 values, mMultiIndex
            // becomes {200, 350}; the last segment needs no end marker.
            if (mMultiSleep > 1) {
                // End index of each sleep segment except the last one
                mMultiIndex = new int[mMultiSleep - 1];
                for (int i = 0; i < mMultiSleep - 1; i++) {
                    int[] rawData = mDaySummaries.get(i).getHeartRaw();
                    // A segment without heart data leaves its slot at zero and does not advance
                    // the running total.
                    if (rawData == null) continue;
                    mMultiIndex[i] = mMultiIndexTemp + rawData.length;
                    mMultiIndexTemp = mMultiIndex[i];
                }
            }
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // initSliding also performs the first chart draw, so mDayEntry must already be loaded when
        // this runs.
        initSliding();
        tvSpo2.setOnClickListener(this);
        tvHeart.setOnClickListener(this);
        tvStage.setOnClickListener(this);
        tvToss.setOnClickListener(this);
        ivMenu.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        if (mDayEntry != null && mDayEntry.size() > 0) {
            // The header text is cut from fixed character positions of the first summary's start
            // and end strings; either string shorter than 16 characters makes substring throw.
            String start = mDayEntry.get(0).getStartTime().substring(5, 16);
            String end = mDayEntry.get(0).getEndTime().substring(11, 16);
            tvTime.setText(start + "~" + end);
        }
    }

    private void initSliding() {
        mSlidingMenu = new SlidingMenu(this);
        mSlidingMenu.setMode(SlidingMenu.LEFT);
        // No swipe opens the menu; it only moves through the toggle calls in onClick.
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
        mSlidingMenu.setShadowDrawable(R.color.mask_color_6);
        mSlidingMenu.setFadeDegree(0.5f);
        // Menu width is a quarter of the screen width reported by AppUtils.
        int width = AppUtils.getPhoneW(this) / 4;
        mSlidingMenu.setBehindWidth(width);
        mSlidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        // Inflated with no parent and then handed to setMenu; the four row containers get this
        // activity as click listener, while the inner icons only show state.
        View menu = LayoutInflater.from(this).inflate(R.layout.activity_chart_menu, null);
        ivSpo2 = menu.findViewById(R.id.chart_menu_spo2_iv);
        View viewSpo2 = menu.findViewById(R.id.chart_menu_spo2_rlt);
        viewSpo2.setOnClickListener(this);
        ivHeart = menu.findViewById(R.id.chart_menu_heart_iv);
        View viewHeart = menu.findViewById(R.id.chart_menu_heart_rlt);
        viewHeart.setOnClickListener(this);
        ivToss = menu.findViewById(R.id.chart_menu_toss_iv);
        View viewToss = menu.findViewById(R.id.chart_menu_toss_rlt);
        viewToss.setOnClickListener(this);
        ivState = menu.findViewById(R.id.chart_menu_state_iv);
        View viewState = menu.findViewById(R.id.chart_menu_state_rlt);
        viewState.setOnClickListener(this);
        mSlidingMenu.setMenu(menu);
        mSlidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                viewMask.setVisibility(View.VISIBLE);
            }
        });
        mSlidingMenu.setOnCloseListener(new SlidingMenu.OnCloseListener() {
            @Override
            public void onClose() {
                viewMask.setVisibility(View.GONE);
            }
        });
        // Draws from mDayEntry, so it relies on initData having filled that list.
        drawChart(mDayEntry);
    }

    private void setMenuView() {
        // Runs after every flag change: syncs checkmarks and legend labels with the flags, then
        // rebuilds the chart from scratch because drawChart decides which datasets to include.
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
     * Builds the full interactive chart; it is called on every redraw, so each call resets axes,
     * marker and data rather than patching the previous ones.
     */
    private void drawChart(List<Summary> summaries) {
        // A null or empty list clears any earlier data and shows the no-data message instead.
        if (summaries == null || (summaries != null && summaries.size() == 0)) {
            lineChart.clear();
            lineChart.setNoDataText(getString(R.string.fr_sleep_no_data));
            lineChart.setNoDataTextColor(Color.parseColor("#909399"));
            return;
        }
        lineChart.setDrawGridBackground(false);
        lineChart.setDrawBorders(false);

        lineChart.getDescription().setEnabled(false);
        lineChart.setTouchEnabled(true);
        lineChart.setDragEnabled(true);

        lineChart.setScaleXEnabled(true);
        lineChart.setScaleYEnabled(false);

        lineChart.setPinchZoom(false);
        lineChart.setDoubleTapToZoomEnabled(false);
        // Setting a new listener on each redraw replaces the earlier one.
        lineChart.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Clear the highlight shortly after the finger is lifted
                    Handler handler = mHighlightHandler;
                    // Each finger lift cancels any earlier delayed clear before posting a new one.
                    handler.removeCallbacksAndMessages(null);
                    // postDelayed takes milliseconds, so a highlight stays for ten seconds after
                    // the last finger lift.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            lineChart.clearHighlighted();
                        }
                    }, 10000);
                }
                // Returning false lets the chart still process the event for dragging, scaling and
                // highlighting.
                return false;
            }
        });

        // Map keys 0 to 3 are read below as heart, SpO2, stage and toss; a null map clears the
        // chart.
        HashMap<Integer, ArrayList<Entry>> entries = Simulate.getChartEntry(mContext, summaries, mMultiIndex);
        if (entries == null) {
            lineChart.clear();
            return;
        }
        // The heart series length sets the point count for the labels and the visible-value limit.
        int size = entries.get(0).size();

        // per goes to getChartXLabel and also divides the label array for setLabelCount: a
        // 450-label array gives 30 axis labels.
        int per = 15;
        final String[] xValue = Simulate.getChartXLabel(size, per, summaries);

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setLabelCount(xValue.length / per);
        xAxis.setTextColor(Color.parseColor("#606266"));
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The modulo wraps an x position back into the label array, so with 450 labels
                // position 460 maps to label 10.
                int index = (int) value % xValue.length;
                return xValue[index];
            }
        });

        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.removeAllLimitLines();
        leftAxis.setEnabled(true);
        // The minimum is reset on each redraw and pinned to zero only while toss or stage is
        // shown; with just heart and SpO2 the axis fits their range.
        leftAxis.resetAxisMinimum();
        if (isToss || isStage) {
            leftAxis.setAxisMinimum(0f);
        }
        leftAxis.setLabelCount(5, false);
        leftAxis.setTextColor(Color.parseColor("#606266"));
        leftAxis.setDrawGridLines(true);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setEnabled(false);
        Legend legend = lineChart.getLegend();
        legend.setEnabled(false);

        // Tied to the point count so the limit follows the day's length; values are hidden on
        // every dataset anyway.
        lineChart.setMaxVisibleValueCount(size * 5);

        // The marker receives the same four flags so its readout matches the visible lines.
        MarkerDay markerDay = new MarkerDay(this, R.layout.chart_marker_day, "Chart", mCurrentDay, 0);
        markerDay.setLineVisible(isSPO2, isHeart, isStage, isToss);
        markerDay.setChartView(lineChart);
        lineChart.setMarker(markerDay);

        // Heart, SpO2 and toss use bezier curves; stage uses STEPPED so its levels stay flat
        // between changes.
        LineDataSet heart = new LineDataSet(entries.get(0), "Heart");
        heart.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        heart.setColor(Color.parseColor("#F64346"));
        heart.setLineWidth(1f);
        heart.setDrawCircles(false);
        heart.setDrawCircleHole(false);
        heart.setDrawIcons(false);
        heart.setDrawValues(false);
        heart.setDrawFilled(false);
        heart.setHighlightEnabled(true);

        LineDataSet spo2 = new LineDataSet(entries.get(1), "Spo2");
        spo2.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        spo2.setColor(Color.parseColor("#44B9FB"));
        spo2.setLineWidth(1f);
        spo2.setDrawCircles(false);
        spo2.setDrawCircleHole(false);
        spo2.setDrawIcons(false);
        spo2.setDrawValues(false);
        spo2.setDrawFilled(false);
        spo2.setHighlightEnabled(true);

        LineDataSet state = new LineDataSet(entries.get(2), "State");
        state.setMode(LineDataSet.Mode.STEPPED);
        state.setColor(Color.parseColor("#FBBC05"));
        state.setLineWidth(1f);
        state.setDrawCircles(false);
        state.setDrawCircleHole(false);
        state.setDrawIcons(false);
        state.setDrawValues(false);
        state.setDrawFilled(true);
        Drawable yellow = getResources().getDrawable(R.drawable.ic_fade_yellow);
        state.setFillDrawable(yellow);
        state.setHighlightEnabled(true);

        LineDataSet toss = new LineDataSet(entries.get(3), "Toss");
        toss.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        // A transparent line leaves only the circles, so toss appears as separate dots.
        toss.setColor(Color.parseColor("#00000000"));
        toss.setLineWidth(1f);
        toss.setDrawCircles(true);
        toss.setCircleRadius(3f);
        toss.setCircleColors(new int[]{Color.parseColor("#00B9AD")});
        toss.setDrawCircleHole(false);
        toss.setDrawIcons(false);
        toss.setDrawValues(false);
        toss.setDrawFilled(false);
        toss.setHighlightEnabled(true);

        // Only switched-on series are added; later sets draw over earlier ones, so toss dots go
        // first and the stage fill is painted last.
        ArrayList<ILineDataSet> sets = new ArrayList<>();
        if (isToss) sets.add(toss);
        if (isHeart) sets.add(heart);
        if (isSPO2) sets.add(spo2);
        if (isStage) sets.add(state);
        LineData data = new LineData(sets);
        lineChart.setData(data);
        lineChart.animateX(Simulate.getAnimateTime());
    }

    /**
     * Both storage permissions are requested together; the export runs only from onGranted, and a
     * denial does nothing.
     */
    private void doStoragePic() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        new PictureTask().execute();
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Every case ends in break; ids not listed here have no effect.
        int id = v.getId();
        switch (id) {
            // The four legend labels share the menu icon's action of toggling the sliding menu
            // with animation.
            case R.id.chart_spo2_tv:
            case R.id.chart_heart_tv:
            case R.id.chart_stage_tv:
            case R.id.chart_toss_tv:
            case R.id.chart_menu_iv:
                mSlidingMenu.toggle(true);
                break;
            case R.id.chart_menu_spo2_rlt:
                // Each row flips one flag then redraws; the rows are independent, so all series
                // can be off at once.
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
            case R.id.chart_share_iv:
                doStoragePic();
                break;
            case R.id.chart_close_iv:
                // The result carries the same KEY_DAY, KEY_WEEK and KEY_MONTH strings read in
                // initData, plus KEY_MODE set to DAY.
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
        }
    }

    /**
     * Works in three steps: onPreExecute on the UI thread shows the prompt and builds the preview
     * layout, doInBackground turns that layout into a bitmap, and onPostExecute saves it and
     * dismisses the prompt.
     */
    private class PictureTask extends AsyncTask<String, Void, Bitmap> {

        /**
         * Set only by drawPicture once its early checks pass, and stays null otherwise.
         */
        View layout;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
            drawPicture();
        }

        @Override
        protected Bitmap doInBackground(String... strings) {
            Bitmap bitmap = null;
            bitmap = DrawableUtils.getViewBitmap(layout);
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            if (bitmap != null) {
                String userID = UserPrf.getUserID(mContext);
                String date = DbFormat.date2DayString(mCurrentDay);
                // Dashes are stripped from the formatted day so the file name is Chart_, the user
                // ID, an underscore and the day string without dashes.
                date = date.replace("-", "");
                String fileName = "Chart_" + userID + "_" + date;
                DrawableUtils.saveBitmapToSdCard(mContext, bitmap, fileName);
            } else {
                LogUtils.e("bitmap == null");
            }
            if (mPromptView != null) mPromptView.dismiss();
        }

        /**
         * Builds the export layout: a header with name, ID, date, segment count and total, then
         * one chart row for each block of per points.
         */
        private void drawPicture() {
            if (mDayEntry == null || (mDayEntry != null && mDayEntry.size() == 0)) {
                return;
            }
            int[] heartRaw = mDayEntry.get(0).getHeartRaw();
            if (heartRaw == null) return;
            // The first summary's heart array length is the point count used for paging and the
            // total passed to doMin2Hour.
            int timeSleep = heartRaw.length;

            layout = getLayoutInflater().inflate(R.layout.activity_chart_preview, null);
            // The detached layout is given a fixed 3508 by 2480 box before its children are
            // filled.
            DrawableUtils.layoutView(layout, 0, 0, 3508, 2480);
            TextView name = layout.findViewById(R.id.chart_preview_name);
            name.setText(getString(R.string.mine_name) + ": " + UserPrf.getCurrentName(mContext));
            TextView id = layout.findViewById(R.id.chart_preview_id);
            id.setText("ID: " + UserPrf.getCurrentID(mContext));
            TextView date = layout.findViewById(R.id.chart_preview_date);
            String dateString = getString(R.string.sleep_chart_date) + ": " + mDayEntry.get(0).getDate();
            String multiSleep = String.format(getString(R.string.time_sleep_times), mMultiSleep + "");
            String total = getString(R.string.stage_total_time) + ": " + StringUtils.doMin2Hour(mContext, timeSleep);
            date.setText(dateString + "    " + multiSleep + "     " + total);
            ImageView logo = layout.findViewById(R.id.preview_logo);
            // Only the Japanese check picks a different logo; other locales keep the layout's
            // default image.
            if (AppUtils.isJa(mContext)) {
                logo.setImageResource(R.mipmap.ic_logo_jp);
            } else {
                AppUtils.isZh(mContext);
            }
            LinearLayout content = layout.findViewById(R.id.chart_preview_content);
            // For 500 points getColumn returns 150, so times below is ceil(500 / 150) = 4 rows.
            int per = getColumn(timeSleep);

            HashMap<Integer, ArrayList<Entry>> entries = Simulate.getChartEntry(mContext, mDayEntry, mMultiIndex);
            if (entries == null) return;
            // Labels here are built with 5 as the step argument, not the 15 used on screen.
            String[] xValue = Simulate.getChartXLabel(timeSleep, 5, mDayEntry);

            // One chart row per block of "per" points
            int times = (int) Math.ceil(timeSleep / ((double) per));
            content.removeAllViews();
            for (int i = 0; i < times; i++) {
                // end is inclusive in getLabels and getEntries, so neighbouring rows share their
                // boundary point; with per 120, row 0 covers 0..120 and row 1 covers 120..240.
                int start = i * per;
                int end = (i + 1) * per;
                LogUtils.i("start:" + start + ",end:" + end);
                String[] label = getLabels(xValue, start, end);

                ArrayList<Entry> heart = getEntries(entries, 0, start, end);
                ArrayList<Entry> spo2 = getEntries(entries, 1, start, end);
                ArrayList<Entry> state = getEntries(entries, 2, start, end);
                ArrayList<Entry> toss = getEntries(entries, 3, start, end);
                // Key 4 is read only by this export; it is the one series padded out to the full
                // row width.
                ArrayList<Entry> trans = getEntries(entries, 4, start, end);

                LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.chart_preview_item, null);
                // Each row is laid out offset by i * 520 vertically inside the same box.
                DrawableUtils.layoutView(item, 0, i * 520, 3508, 2480);
                TextView itemTime = item.findViewById(R.id.chart_preview_item_time);
                LineChart lineChart = item.findViewById(R.id.chart_preview_item_chart);
                lineChart.clear();
                String time = getTime(xValue, start, end);
                itemTime.setText(time);
                // Resolves to the task's own drawChart overload, since the argument list differs
                // from the activity's.
                drawChart(lineChart, start, label, heart, spo2, state, toss, trans);
                content.addView(item);
            }
        }

        /**
         * Returns "first-last" labels for the row; when an index is beyond the labels, the first
         * summary's own start or end string cut at characters 11 to 16 is used instead.
         */
        private String getTime(String[] xValue, int start, int end) {
            int lenght = xValue.length;
            String defaultStart = mDayEntry.get(0).getStartTime().substring(11, 16);
            String defaultEnd = mDayEntry.get(0).getEndTime().substring(11, 16);
            String s = start < lenght ? xValue[start] : defaultStart;
            String e = end < lenght ? xValue[end] : defaultEnd;
            return s + "-" + e;
        }

        /**
         * Returns end - start + 1 labels, filling indices beyond xValue with empty strings so the
         * array always matches the row width.
         */
        private String[] getLabels(String[] xValue, int start, int end) {
            String[] labels = new String[end - start + 1];
            int lenght = xValue.length;
            for (int i = start; i <= end; i++) {
                if (i < lenght) {
                    labels[i - start] = xValue[i];
                } else {
                    labels[i - start] = "";
                }
            }
            return labels;
        }

        /**
         * Picks the row width: start at 120 and grow by 30 until four rows hold all points. For
         * 300 points it stays 120 (3 rows); for 500 it becomes 150, since 480 < 500 but 600 >=
         * 500. The row count therefore never exceeds four.
         */
        private int getColumn(int time) {
            int num = 120;
            int min = 4 * num;
            while (min < time) {
                num += 30;
                min = 4 * num;
            }
            return num;
        }

        /**
         * Copies points start..end inclusive from one series. Points past the series end are
         * dropped, except for key 4, which is padded with zero-valued entries at their absolute x
         * so the row still spans its full width. The map must contain the key.
         */
        private ArrayList<Entry> getEntries(HashMap<Integer, ArrayList<Entry>> map, int index, int start, int end) {
            ArrayList<Entry> entries = new ArrayList<>();
            ArrayList<Entry> entry = map.get(index);
            int size = entry.size();
            for (int i = start; i <= end; i++) {
                if (i < size) {
                    entries.add(entry.get(i));
                } else {
                    if (index == 4) {
                        entries.add(new Entry(i, 0));
                    }
                }
            }
            return entries;
        }

        /**
         * Static chart for one export row: touch and zoom are off because it is only rendered to a
         * bitmap, and all five series are drawn regardless of the menu flags.
         */
        private void drawChart(LineChart lineChart, int start, String[] values,
                               ArrayList<Entry> heart, ArrayList<Entry> spo2,
                               ArrayList<Entry> state, ArrayList<Entry> toss,
                               ArrayList<Entry> trans) {
            int lenght = values.length;
            int size = heart.size();

            lineChart.setDrawGridBackground(false);
            lineChart.setDrawBorders(false);
            lineChart.getDescription().setEnabled(false);
            lineChart.setTouchEnabled(false);
            lineChart.setDragEnabled(false);
            lineChart.setScaleXEnabled(false);
            lineChart.setScaleYEnabled(false);
            lineChart.setPinchZoom(false);
            lineChart.setDoubleTapToZoomEnabled(false);

            YAxis right = lineChart.getAxisRight();
            right.setEnabled(false);
            Legend legend = lineChart.getLegend();
            legend.setEnabled(false);

            lineChart.setMaxVisibleValueCount(size * 10);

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
            xAxis.setLabelCount(lenght);
            // Entry x values are absolute positions, as the padding in getEntries shows, so the
            // formatter subtracts start to index this row's labels: start 120 and x 150 give
            // values[30]; positions past the array give an empty label.
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axis) {
                    int x = (int) value;
                    x = value >= start ? x - start : x;
                    if (x < lenght) {
                        return values[x];
                    } else {
                        return "";
                    }
                }
            });

            YAxis leftAxis = lineChart.getAxisLeft();
            leftAxis.removeAllLimitLines();
            leftAxis.setEnabled(true);
            leftAxis.resetAxisMinimum();
            // Fixed at zero here because stage and toss are always drawn in export rows.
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

            LineDataSet heartSet = new LineDataSet(heart, "Heart");
            heartSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            heartSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            heartSet.setColor(Color.parseColor("#F64346"));
            heartSet.setLineWidth(1f);
            heartSet.setDrawCircles(false);
            heartSet.setDrawCircleHole(false);
            heartSet.setDrawIcons(false);
            heartSet.setDrawValues(false);
            heartSet.setDrawFilled(false);
            LineDataSet spo2Set = new LineDataSet(spo2, "Spo2");
            spo2Set.setAxisDependency(YAxis.AxisDependency.LEFT);
            spo2Set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            spo2Set.setColor(Color.parseColor("#44B9FB"));
            spo2Set.setLineWidth(1f);
            spo2Set.setDrawCircles(false);
            spo2Set.setDrawCircleHole(false);
            spo2Set.setDrawIcons(false);
            spo2Set.setDrawValues(false);
            spo2Set.setDrawFilled(false);
            LineDataSet stateSet = new LineDataSet(state, "State");
            stateSet.setMode(LineDataSet.Mode.STEPPED);
            stateSet.setColor(Color.parseColor("#FBBC05"));
            stateSet.setLineWidth(1f);
            stateSet.setDrawCircles(false);
            stateSet.setDrawCircleHole(false);
            stateSet.setDrawIcons(false);
            stateSet.setDrawValues(false);
            stateSet.setDrawFilled(true);
            Drawable yellow = getResources().getDrawable(R.drawable.ic_fade_yellow);
            stateSet.setFillDrawable(yellow);
            stateSet.setHighlightEnabled(false);
            LineDataSet tossSet = new LineDataSet(toss, "Toss");
            tossSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            tossSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            tossSet.setColor(Color.parseColor("#00000000"));
            tossSet.setLineWidth(1f);
            tossSet.setDrawCircles(true);
            tossSet.setCircleRadius(2f);
            tossSet.setCircleColors(new int[]{Color.parseColor("#00B9AD")});
            tossSet.setDrawCircleHole(false);
            tossSet.setDrawIcons(false);
            tossSet.setDrawValues(false);
            tossSet.setDrawFilled(false);
            tossSet.setHighlightEnabled(false);
            // Transparent line with icons enabled: only icons carried by its entries appear, while
            // its padded points stretch the x range.
            LineDataSet transSet = new LineDataSet(trans, "Trans");
            transSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            transSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
            transSet.setColor(Color.parseColor("#00000000"));
            transSet.setLineWidth(1f);
            transSet.setDrawCircles(false);
            transSet.setDrawCircleHole(false);
            transSet.setDrawIcons(true);
            transSet.setDrawValues(false);
            transSet.setDrawFilled(false);
            // Trans and toss are added first and the stage fill last, so the fill is drawn on top.
            ArrayList<ILineDataSet> sets = new ArrayList<>();
            sets.add(transSet);
            sets.add(tossSet);
            sets.add(heartSet);
            sets.add(spo2Set);
            sets.add(stateSet);
            LineData data = new LineData(sets);
            lineChart.setData(data);
        }
    }

}
