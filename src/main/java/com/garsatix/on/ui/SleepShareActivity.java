/*
 * Builds a shareable sleep report by reusing the parent detail screen's data loading and filling a
 * fixed column of cards: summary, score, stage, position, apnea, heart rate, SpO2 and toss.
 * doDataUpdate calls doInitData(false), then fills each card in turn from the inherited
 * mCurrentEntry, mDefaultMode and mCurrentMonth. Most cards pick a day chart or a week/month chart
 * by mode. The position card appears only when BleUtils.isDataSource is false, and the apnea,
 * heart and SpO2 cards only when it is true. A QR code is drawn locally and may be replaced by one
 * from the server. The share action hides the close icons and hands lltShareContainer to doShare.
 */
package com.garsatix.on.ui;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleData;
import com.github.mikephil.charting.data.CandleDataSet;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsatix.on.R;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpConstants;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.CircleImage;
import com.garsatix.on.widget.QRCode;
import com.garsatix.on.widget.progress.ColorElement;
import com.garsatix.on.widget.progress.ColorProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SleepShareActivity extends SleepDetailActivity implements View.OnClickListener {

    /**
     * Summary card views: avatar, name, total score, a stage bar, and three up/down text pairs
     * whose meaning depends on the mode chosen in doShareInfo.
     */
    @BindView(R.id.share_info_avatar)
    CircleImage ciSIAvatar;
    @BindView(R.id.share_info_left_up)
    TextView tvSILeftUp;
    @BindView(R.id.share_info_left_down)
    TextView tvSILeftDown;
    @BindView(R.id.share_info_mid_up)
    TextView tvSIMidUp;
    @BindView(R.id.share_info_mid_down)
    TextView tvSIMidDown;
    @BindView(R.id.share_info_right_up)
    TextView tvSIRightUp;
    @BindView(R.id.share_info_right_down)
    TextView tvSIRightDown;
    @BindView(R.id.share_info_name)
    TextView tvSIName;
    @BindView(R.id.share_info_score)
    TextView tvSIScore;
    /**
     * Horizontal bar split into wake, REM, light and deep segments; doShareInfo sets its max and
     * may shrink its width.
     */
    @BindView(R.id.share_info_cp)
    ColorProgress cpSIStage;
    //..分享日期..
    @BindView(R.id.share_date_txt)
    TextView tvSDDate;
    //..分析得分..
    @BindView(R.id.share_score_layout)
    View layoutScoreContainer;
    /**
     * Close icon of the score card; its listener in initViews hides layoutScoreContainer, and
     * onClick makes it INVISIBLE before sharing.
     */
    @BindView(R.id.share_score_closed)
    ImageView ivScoreClosed;
    @BindView(R.id.share_score_chart)
    BarChart chartScore;
    //..睡眠分期..
    @BindView(R.id.share_stage_layout)
    View layoutStageContainer;
    /**
     * Close icon of the stage card; tapping it hides layoutStageContainer for the rest of the
     * screen's life.
     */
    @BindView(R.id.share_stage_closed)
    ImageView ivStageClosed;
    @BindView(R.id.share_stage_deep)
    TextView tvDeepPercent;
    @BindView(R.id.share_stage_week_chart)
    BarChart chartStageWeek;
    @BindView(R.id.share_stage_day_chart)
    CandleStickChart chartStageDay;
    //..睡眠体位..
    @BindView(R.id.share_position_layout)
    View layoutPositionContainer;
    /**
     * Close icon of the position card, bound here alongside the other card views.
     */
    @BindView(R.id.share_position_closed)
    ImageView ivPositionClosed;
    @BindView(R.id.share_position_tv)
    TextView tvPositionPercent;
    @BindView(R.id.share_position_day_chart)
    CandleStickChart chartPositionDay;
    @BindView(R.id.share_position_week_chart)
    LineChart chartPositionWeek;
    //..呼吸暂停..
    @BindView(R.id.share_apnea_layout)
    View layoutApneaContainer;
    /**
     * Close icon of the apnea card; tapping it sets layoutApneaContainer to GONE.
     */
    @BindView(R.id.share_apnea_closed)
    ImageView ivApneaClosed;
    @BindView(R.id.share_apnea_ahi)
    TextView tvApneaAhi;
    @BindView(R.id.share_apnea_chart)
    BarChart chartApnea;
    @BindView(R.id.share_apnea_value)
    TextView tvApneaValue;
    //..睡眠心率..
    @BindView(R.id.share_heart_layout)
    View layoutHeartContainer;
    /**
     * Close icon of the heart card; tapping it sets layoutHeartContainer to GONE.
     */
    @BindView(R.id.share_heart_closed)
    ImageView ivHeartClosed;
    @BindView(R.id.share_heart_day_chart)
    LineChart chartHeartDay;
    @BindView(R.id.share_heart_week_chart)
    BarChart chartHeartWeek;
    @BindView(R.id.share_heart_value)
    TextView tvHeartValue;
    //..血氧饱和度..
    @BindView(R.id.share_spo2_layout)
    View layoutSpo2Container;
    /**
     * Close icon of the SpO2 card; tapping it sets layoutSpo2Container to GONE.
     */
    @BindView(R.id.share_spo2_closed)
    ImageView ivSpo2Closed;
    @BindView(R.id.share_spo2_day_chart)
    LineChart chartSpo2Day;
    @BindView(R.id.share_spo2_week_chart)
    BarChart chartSpo2Week;
    @BindView(R.id.share_spo2_aware)
    TextView tvSpo2Aware;
    @BindView(R.id.share_spo2_normal)
    TextView tvSpo2Normal;
    //..朝向变化..
    @BindView(R.id.share_toss_layout)
    View layoutTossContainer;
    /**
     * Close icon of the toss card; tapping it sets layoutTossContainer to GONE.
     */
    @BindView(R.id.share_toss_closed)
    ImageView ivTossClosed;
    @BindView(R.id.share_toss_day_chart)
    LineChart chartTossDay;
    @BindView(R.id.share_toss_week_chart)
    BarChart chartTossWeek;
    @BindView(R.id.share_toss_hour_avg)
    TextView tvTossHourAvg;
    @BindView(R.id.share_toss_day_avg)
    TextView tvTossDayAvg;
    //..生成二维码...
    @BindView(R.id.share_qr_code)
    ImageView ivQRCode;
    /**
     * Root of the report content; onClick passes this view to doShare under the name
     * "SleepReport".
     */
    @BindView(R.id.llt_share_layout)
    LinearLayout lltShareContainer;

    /**
     * Sets up the date text and draws a QR code right away from a URL built on the device, then
     * starts doQRCode, which can overwrite the same ImageView.
     */
    @Override
    protected void initData() {
        // Inherited from the parent; it prepares the date state that doDateInfo later writes into
        // tvSDDate.
        initDate(); //..初始化日期..
        //..生成二维码...
        String userID = UserPrf.getUserID(mContext);
        // Concatenates the request base URL, a fixed path and the stored user ID, so the code
        // always encodes this user's link.
        String shareUrl = HttpConstants.getRequestUrl(mContext) + "Share/shareLoadUrl/user_id/" + userID;
        // Logs the encoded URL so the QR content can be checked in the log.
        LogUtils.i("QRCode:" + shareUrl);
        // 100 dp is converted to pixels for the current screen density, so on a density of 3 the
        // value passed on is 300.
        int size = AppUtils.dip2px(mContext, 100);
        // This bitmap is what the user sees when there is no network or the request fails, because
        // doQRCode only replaces it on success.
        ivQRCode.setImageBitmap(QRCode.createQRCodeEdges(shareUrl, size));
        // Runs after the local bitmap is set, so a successful reply always wins over the local
        // code.
        doQRCode();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //..Toolbar..
        ImageView backIv = findViewById(R.id.toolbar_back);
        // The close icon replaces the back arrow because finish() below slides the screen down,
        // which suits a modal sheet.
        backIv.setImageResource(R.mipmap.ic_closed);
        // The back icon and the right text share this activity as listener, and onClick tells them
        // apart by view id.
        backIv.setOnClickListener(this);
        TextView titleTv = findViewById(R.id.toolbar_title);
        titleTv.setText(getString(R.string.report_share_title));
        TextView rightTv = findViewById(R.id.toolbar_right_tv);
        rightTv.setText(getString(R.string.report_share));
        rightTv.setVisibility(View.VISIBLE);
        rightTv.setOnClickListener(this);
        // The toolbar divider is hidden, so the report flows straight from the toolbar into the
        // share content.
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);
        //..DateMode..
        layoutDate.setVisibility(View.GONE);
        //..分析得分..
        ivScoreClosed.setOnClickListener(v -> layoutScoreContainer.setVisibility(View.GONE));
        //..睡眠分期..
        ivStageClosed.setOnClickListener(v -> layoutStageContainer.setVisibility(View.GONE));
        //..呼吸暂停..
        ivApneaClosed.setOnClickListener(v -> layoutApneaContainer.setVisibility(View.GONE));
        //..睡眠心率..
        ivHeartClosed.setOnClickListener(v -> layoutHeartContainer.setVisibility(View.GONE));
        //..血氧饱和度..
        ivSpo2Closed.setOnClickListener(v -> layoutSpo2Container.setVisibility(View.GONE));
        //..朝向变化..
        ivTossClosed.setOnClickListener(v -> layoutTossContainer.setVisibility(View.GONE));
        //..加载数据..
        doDateHeader();
        // Loads and draws all cards once here; doDateChange is empty, so nothing later in this
        // class triggers a redraw for another date.
        doDataUpdate();
        //..FireBase..
        if (firebaseAnalytics != null) {
            // The event is logged only when the parent has an analytics instance, so opening the
            // screen without one still works.
            firebaseAnalytics.logEvent("A_report_share", null);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so the exit uses the down-slide animation instead of the
        // default transition.
        overridePendingTransition(R.anim.anim_no, R.anim.anim_down_out);
    }

    @Override
    protected int initResId() {
        // Supplies the layout the parent inflates; every @BindView id above must exist in it.
        return R.layout.activity_detail_share;
    }

    @Override
    protected void doDataUpdate() {
        // false is passed to the parent's loader, which fills mCurrentEntry and the related fields
        // read by every card method below.
        doInitData(false);
        // When the parent reports no data, every card keeps its inflated state; none is filled or
        // hidden.
        if (isDataEmpty()) return;

        //..综合信息..
        doShareInfo();
        //..睡眠得分..
        doShareScore();
        //..睡眠分期..
        doShareStage();
        //..睡眠体位..
        doSharePosition();
        //..呼吸暂停(ahi)..
        doShareApnea();
        //..睡眠心率..
        doShareHeart();
        //..血氧饱和度..
        doShareSpo2();
        //..朝向变化..
        doShareToss();
    }

    @Override
    protected void doDateChange(DateMode mode) {
        //..分享报告没有切换UI..
    }

    /**
     * The parent hands over the formatted date for the current mode, and it goes into the share
     * date text instead of the parent's date switcher.
     */
    @Override
    protected void doDateInfo(String date) {
        tvSDDate.setText(date);
    }

    /**
     * 综合信息
     */
    private void doShareInfo() {
        //..头像..
        String userImg = UserPrf.getUserImage(mContext);
        // The avatar is loaded only for a non-empty image URL; otherwise the CircleImage keeps
        // whatever the layout gives it.
        if (!TextUtils.isEmpty(userImg)) {
            ImageLoader.getInstance().displayImage(userImg, ciSIAvatar);
        }
        //..名字..
        String userName = UserPrf.getUserNick(mContext);
        // An empty nickname leaves the name text as laid out instead of blanking it.
        if (!TextUtils.isEmpty(userName)) {
            tvSIName.setText(userName);
        }
        // Avatar and name are set before this check, so they still appear when there are no sleep
        // entries.
        if (Simulate.isNullData(mCurrentEntry)) return;

        //..得分..
        int totalScore = Simulate.getSleepScoreAvg(mCurrentEntry);
        // The average score is shown as a plain integer string.
        tvSIScore.setText(totalScore + "");
        //..睡眠分期..
        int[] sums = Simulate.doDataSum(true, mCurrentEntry);
        // Indexes used from doDataSum(true, ...): 0 and 1 are summed as light, 2 and 3 as deep, 4
        // is REM and 5 is wake; index 7 is read separately below as total sleep.
        int wake = sums[5];
        int rem = sums[4];
        int lightBefore = sums[0];
        int lightAfter = sums[1];
        int deepBefore = sums[2];
        int deepAfter = sums[3];
        //..Stage..
        cpSIStage.clearProgress();
        int mDeep = deepBefore + deepAfter;
        int mLight = lightBefore + lightAfter;
        int mRem = rem;
        int mWake = wake;
        // The four stage amounts form the bar's max, so each segment's share of the bar equals its
        // share of allSum.
        int allSum = mWake + mRem + mLight + mDeep;
        // Two pixels per unit: when allSum is 300 the bar is set to 600 px wide on a 1080 px
        // screen; when allSum is 600 the width 1200 is not below 1080, so the layout width is
        // kept.
        int maxProgress = allSum * 2;
        if (maxProgress < AppUtils.getPhoneW(mContext)) {
            cpSIStage.setWidthFull(2);
            LinearLayout.LayoutParams cpParams = (LinearLayout.LayoutParams) cpSIStage.getLayoutParams();
            cpParams.width = maxProgress;
            cpSIStage.setLayoutParams(cpParams);
        }
        // Max equals the sum of the four elements added next, so together they fill the bar
        // exactly.
        cpSIStage.setMax(allSum);
        //..Stage..
        ColorElement elementWake = new ColorElement(getResources().getColor(R.color.rep_color_stage_wake), mWake);
        // Elements are added as wake, REM, light, then deep, each with its own report color.
        cpSIStage.addProgressElement(elementWake);
        ColorElement elementRem = new ColorElement(getResources().getColor(R.color.rep_color_stage_rem), mRem);
        cpSIStage.addProgressElement(elementRem);
        ColorElement elementLight = new ColorElement(getResources().getColor(R.color.rep_color_stage_light), mLight);
        cpSIStage.addProgressElement(elementLight);
        ColorElement elementDeep = new ColorElement(getResources().getColor(R.color.rep_color_stage_deep), mDeep);
        cpSIStage.addProgressElement(elementDeep);

        //..AHI..
        float ahi = Simulate.getSleepAhi(mCurrentEntry);
        // The day report shows the start and end times with AHI in the middle; week and month show
        // duration on the left and AHI on the right with the middle hidden.
        if (mDefaultMode == DateMode.DAY) {
            // The current day is turned into the key string used to look up that day's summary in
            // the database.
            String day = DbFormat.date2DayString(mCurrentDay);
            Summary summary = DbUtils.queryLongSummary(mContext, day);
            if (summary != null) {
                // Takes the text after the first space and its first five characters, so a value
                // whose time part is "23:40:15" shows "23:40"; both times must contain a space
                // followed by at least five characters or this throws.
                String startTime = summary.getStartTime().split(" ")[1].substring(0, 5);
                String endTime = summary.getEndTime().split(" ")[1].substring(0, 5);
                tvSILeftUp.setText(startTime);
                tvSILeftDown.setText(R.string.start);
                tvSIRightUp.setText(endTime);
                tvSIRightDown.setText(R.string.end);
            }
            // Made visible again here because the week branch sets these two views to GONE.
            tvSIMidUp.setVisibility(View.VISIBLE);
            tvSIMidDown.setVisibility(View.VISIBLE);
            // %.1f uses the default locale, so 3.25 is shown as "3.3", with a comma as separator
            // in some locales.
            tvSIMidUp.setText(String.format("%.1f", ahi));
            tvSIMidDown.setText(R.string.ahi);
        } else {
            //..时长..
            int totalSleep = Simulate.doDataSum(true, mCurrentEntry)[7];
            // Index 7 of a second doDataSum(true, ...) call is the total sleep value, formatted by
            // StringUtils.doMin2Hour_1 with a black and a gray color string.
            tvSILeftUp.setText(StringUtils.doMin2Hour_1(mContext, totalSleep,
                    StringUtils.getColorString(mContext, R.color.text_color_black_2),
                    StringUtils.getColorString(mContext, R.color.text_color_gray_9)));
            tvSILeftDown.setText(R.string.fr_sleep_duration);
            tvSIMidUp.setVisibility(View.GONE);
            tvSIMidDown.setVisibility(View.GONE);
            //..右2..
            tvSIRightUp.setText(String.format("%.1f", ahi));
            tvSIRightDown.setText(R.string.ahi);
        }
    }

    /**
     * 睡眠得分
     */
    private void doShareScore() {
        // With no data the score card keeps its current visibility and chart.
        if (Simulate.isNullData(mCurrentEntry)) return;
        // The day report has no score chart, so the whole card is hidden; only week and month
        // modes draw one.
        if (mDefaultMode == DateMode.DAY) {
            layoutScoreContainer.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE in case an earlier call hid it.
            layoutScoreContainer.setVisibility(View.VISIBLE);
            //..BorderWidth..
            chartScore.setDrawGridBackground(false);
            chartScore.setDrawBorders(false);
            //..Description..
            chartScore.getDescription().setEnabled(false);
            //..chartScaleAndGesture..
            chartScore.setTouchEnabled(false);
            chartScore.setDragEnabled(false);
            chartScore.setScaleXEnabled(false);
            chartScore.setScaleYEnabled(false);
            chartScore.setPinchZoom(false);
            chartScore.setDoubleTapToZoomEnabled(false);
            //..chartYAxisRight..
            chartScore.getAxisRight().setEnabled(false);
            //..chartLegend..
            chartScore.getLegend().setEnabled(false);
            //..Score Data..
            ArrayList<BarEntry> weekScoreEntry = Simulate.getWeekScoreEntry(mDefaultMode, mCurrentEntry, mCurrentMonth);
            // A null entry list clears the chart but leaves the card visible, so an empty chart
            // frame is shown.
            if (weekScoreEntry == null) {
                chartScore.clear();
                return;
            }
            //..XAxisLabel..
            final String[] scoreXAxisStr = Simulate.getXLabel(mContext, mDefaultMode, weekScoreEntry.size(), mCurrentEntry, mCurrentMonth);
            //..chartXAxis..
            XAxis xAxis = chartScore.getXAxis();
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setEnabled(true);
            // One label per bar, so each day or date under the chart gets its own label.
            xAxis.setLabelCount(scoreXAxisStr.length);
            xAxis.setAxisLineColor(getResources().getColor(R.color.text_color_6));
            xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
            // The x value is cast to an int and wrapped by the label count, so with 7 labels x = 8
            // shows label 1 instead of running past the array.
            xAxis.setValueFormatter((value, axis) -> {
                int index = (int) value;
                index = index % scoreXAxisStr.length;
                return scoreXAxisStr[index];
            });
            //..chartYAxisLeft..
            YAxis leftAxis = chartScore.getAxisLeft();
            leftAxis.removeAllLimitLines(); // reset
            leftAxis.setEnabled(true);
            leftAxis.setTextColor(getResources().getColor(R.color.text_color_6));
            // The score axis is fixed at 0 to 100, so bars from different periods are drawn to the
            // same scale.
            leftAxis.setAxisMinimum(0f);
            leftAxis.setAxisMaximum(100f);
            leftAxis.setDrawGridLines(false);
            //..BarDataSet..
            BarDataSet scoreBarDataSet = new BarDataSet(weekScoreEntry, "");
            scoreBarDataSet.setDrawValues(false);
            scoreBarDataSet.setColors(new int[]{getResources().getColor(R.color.rep_color_score)});
            scoreBarDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
            scoreBarDataSet.setDrawIcons(false);
            //..BarData..
            BarData scoreBarData = new BarData(scoreBarDataSet);
            // Bar width comes from Simulate.getBarWidth for the mode and bar count, so a month
            // with many bars gets a width that differs from a week.
            scoreBarData.setBarWidth(Simulate.getBarWidth(mDefaultMode, weekScoreEntry.size()));
            // setData followed by invalidate redraws the chart right away without an animation.
            chartScore.setData(scoreBarData);
            chartScore.invalidate();
        }
    }

    /**
     * 睡眠分期
     */
    private void doShareStage() {
        // With no data the deep percent and both stage charts keep their previous content.
        if (Simulate.isNullData(mCurrentEntry)) return;
        //..浅..睡..清醒..
        int[] sums = Simulate.doDataSum(true, mCurrentEntry);
        // Same index layout as in doShareInfo: 2 and 3 are deep parts, 0 and 1 light parts, 4 REM,
        // 5 wake.
        int deepSum = sums[2] + sums[3];
        int lightSum = sums[0] + sums[1];
        int remSum = sums[4];
        int wakeSum = sums[5];
        int allSum = wakeSum + remSum + deepSum + lightSum;
        // Dividing by 1 when all stages are zero gives a deep percent of 0 instead of an
        // ArithmeticException.
        if (allSum == 0) allSum = 1;
        // Integer division truncates: deep 95 of a total of 400 gives 9500 / 400 = 23, not 24.
        int deepPercent = deepSum * 100 / allSum;
        tvDeepPercent.setText(deepPercent + "");
        // Only one of the two stage charts is visible at a time, and only the visible one is
        // drawn.
        if (mDefaultMode == DateMode.DAY) {
            chartStageDay.setVisibility(View.VISIBLE);
            chartStageWeek.setVisibility(View.GONE);
            drawStageDayChart();
        } else {
            chartStageDay.setVisibility(View.GONE);
            chartStageWeek.setVisibility(View.VISIBLE);
            drawStageWeekChart();
        }
    }

    /**
     * 绘制睡眠分期(日-水平)
     */
    private void drawStageDayChart() {
        // Draws the day stage timeline as candles, one per segment, with hidden Y labels and no
        // touch.
        chartStageDay.setDrawGridBackground(false);
        chartStageDay.setDrawBorders(false);
        //..Description..
        chartStageDay.getDescription().setEnabled(false);
        //..chartScaleAndGesture..
        chartStageDay.setTouchEnabled(false);
        chartStageDay.setDragEnabled(false);
        chartStageDay.setScaleXEnabled(false);
        chartStageDay.setScaleYEnabled(false);
        chartStageDay.setPinchZoom(false);
        chartStageDay.setDoubleTapToZoomEnabled(false);
        //..chartYAxisRight..
        chartStageDay.getAxisRight().setEnabled(false);
        //..chartLegend..
        chartStageDay.getLegend().setEnabled(false);
        //..Stage Data..
        HashMap<Integer, Object> hashMap = Simulate.getShareStageEntry(mContext, mCurrentEntry);
        // getShareStageEntry returns entries under key 0 and their colors under key 1; a missing
        // map or either missing or empty list clears the chart.
        if (hashMap == null || hashMap.size() == 0) {
            chartStageDay.clear();
            return;
        }
        // Unchecked cast: the value under key 0 must be an ArrayList of CandleEntry or a
        // ClassCastException follows.
        final ArrayList<CandleEntry> stageDayEntry = (ArrayList<CandleEntry>) hashMap.get(0);
        if (stageDayEntry == null || stageDayEntry.size() == 0) {
            chartStageDay.clear();
            return;
        }
        // Colors under key 1 are applied to the candle data set below.
        final ArrayList<Integer> stageDayColor = (ArrayList<Integer>) hashMap.get(1);
        if (stageDayColor == null || stageDayColor.size() == 0) {
            chartStageDay.clear();
            return;
        }
        //..XAxisLabel..
        final String[] stageDayXAxisStr = Simulate.getDayXLabel(stageDayEntry.size(), mCurrentEntry);
        //..chartXAxis..
        XAxis xAxis = chartStageDay.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        // One fewer label than getDayXLabel returns; with 7 label strings the axis asks for 6
        // labels.
        xAxis.setLabelCount(stageDayXAxisStr.length - 1);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        // Wraps the index by the label count, so it relies on x values not being negative.
        xAxis.setValueFormatter((value, axis) -> {
            int index = (int) value;
            index = index % stageDayXAxisStr.length;
            return stageDayXAxisStr[index];
        });
        //..chartYAxisLeft..
        YAxis leftAxis = chartStageDay.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset
        leftAxis.setEnabled(true);
        // Axis text and line are transparent, so the 0 to 4 range places the stage levels without
        // showing numbers.
        leftAxis.setTextColor(Color.TRANSPARENT);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        // A fixed 0 to 4 range keeps every stage level inside the plot whatever the entries
        // contain.
        leftAxis.setAxisMaximum(4f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setLabelCount(4, false);
        leftAxis.setDrawGridLines(false);
        //..CandleDataSet..
        CandleDataSet stageCandleDataSet = new CandleDataSet(stageDayEntry, "Stage");
        stageCandleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        stageCandleDataSet.setDrawIcons(false);
        stageCandleDataSet.setDrawValues(false);
        // No space between candle bodies and no shadow lines, so neighbouring segments join into
        // one continuous strip.
        stageCandleDataSet.setBarSpace(0f);
        stageCandleDataSet.setShadowWidth(0f);
        stageCandleDataSet.setIncreasingColor(0x112233);
        stageCandleDataSet.setDecreasingColor(0x112233);
        stageCandleDataSet.setColors(stageDayColor);
        // Candles whose close is below their open are drawn outlined, those whose close is above
        // their open are filled.
        stageCandleDataSet.setDecreasingPaintStyle(Paint.Style.STROKE);
        stageCandleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        // Turns off the horizontal highlight line; touch is disabled on this chart anyway.
        stageCandleDataSet.setDrawHorizontalHighlightIndicator(false);
        //..CandleData..
        CandleData stageCandleData = new CandleData(stageCandleDataSet);
        // setData followed by invalidate draws it at once; the day position chart animates
        // instead.
        chartStageDay.setData(stageCandleData);
        chartStageDay.invalidate();
    }

    /**
     * 绘制睡眠分期（周/月-竖直）
     */
    private void drawStageWeekChart() {
        // Draws stage totals per day of the week or month as bars on a zero-based axis.
        chartStageWeek.setDrawGridBackground(false);
        chartStageWeek.setDrawBorders(false);
        //..Description..
        chartStageWeek.getDescription().setEnabled(false);
        //..chartScaleAndGesture..
        chartStageWeek.setTouchEnabled(false);
        chartStageWeek.setDragEnabled(false);
        chartStageWeek.setScaleXEnabled(false);
        chartStageWeek.setScaleYEnabled(false);
        chartStageWeek.setPinchZoom(false);
        chartStageWeek.setDoubleTapToZoomEnabled(false);
        //..chartYAxisRight..
        chartStageWeek.getAxisRight().setEnabled(false);
        //..chartLegend..
        chartStageWeek.getLegend().setEnabled(false);
        //..Stage Data..
        ArrayList<BarEntry> weekStageEntry = Simulate.getWeekStageEntry(mDefaultMode, mCurrentEntry, mCurrentMonth);
        // A null entry list clears the chart and stops before any axis is set.
        if (weekStageEntry == null) {
            chartStageWeek.clear();
            return;
        }
        //..XAxisLabel..
        final String[] stageWeekXAxisStr = Simulate.getXLabel(mContext, mDefaultMode, weekStageEntry.size(), mCurrentEntry, mCurrentMonth);
        // Unlike the score chart, empty labels are also checked here, because the formatter below
        // takes a modulo by the label count and would divide by zero.
        if (stageWeekXAxisStr == null || stageWeekXAxisStr.length == 0) {
            chartStageWeek.clear();
            return;
        }
        //..chartXAxis..
        XAxis xAxis = chartStageWeek.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        // One label per bar, matching the entry list size passed to getXLabel.
        xAxis.setLabelCount(stageWeekXAxisStr.length);
        xAxis.setAxisLineColor(getResources().getColor(R.color.text_color_6));
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        xAxis.setValueFormatter((value, axis) -> {
            int index = (int) value;
            index = index % stageWeekXAxisStr.length;
            return stageWeekXAxisStr[index];
        });
        //..chartYAxisLeft..
        YAxis leftAxis = chartStageWeek.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        leftAxis.setEnabled(true);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        //..BarDataSet..
        BarDataSet stageBarDataSet = new BarDataSet(weekStageEntry, "");
        stageBarDataSet.setDrawValues(false);
        // Six colors for the stack positions: two deep, two light, then REM and wake. If each
        // entry stacks six values, the chart takes one color per stack position, so the list order
        // must match the value order built by getWeekStageEntry.
        stageBarDataSet.setColors(getResources().getColor(R.color.rep_color_stage_deep),
                getResources().getColor(R.color.rep_color_stage_deep),
                getResources().getColor(R.color.rep_color_stage_light),
                getResources().getColor(R.color.rep_color_stage_light),
                getResources().getColor(R.color.rep_color_stage_rem),
                getResources().getColor(R.color.rep_color_stage_wake));
        stageBarDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        stageBarDataSet.setDrawIcons(false);
        // Highlighting is on, but touch is disabled above, so a tap does not highlight a bar.
        stageBarDataSet.setHighlightEnabled(true);
        //..BarData..
        BarData stageBarData = new BarData(stageBarDataSet);
        // Bar width depends on mode and bar count, as in the score chart.
        stageBarData.setBarWidth(Simulate.getBarWidth(mDefaultMode, weekStageEntry.size()));
        chartStageWeek.setData(stageBarData);
        chartStageWeek.invalidate();
    }

    /**
     * 睡眠体位(无数据源显示)
     */
    private void doSharePosition() {
        // The position card is the reverse of the apnea, heart and SpO2 cards: it is hidden when
        // BleUtils.isDataSource is true and shown only when it is false.
        if (BleUtils.isDataSource(mContext)) {
            layoutPositionContainer.setVisibility(View.GONE);
            return;
        }
        // Checked after the visibility decision, so a hidden card stays hidden even when there is
        // no data.
        if (Simulate.isNullData(mCurrentEntry)) return;
        // doSleepPosition(true, ...) returns five counts, which this method reads in the order the
        // comment lists.
        int[] posArr = Simulate.doSleepPosition(true, mCurrentEntry);  //..up/down/left/right/stand..
        int posUp = posArr[0];
        int posDown = posArr[1];
        int posLeft = posArr[2];
        int posRight = posArr[3];
        int posStand = posArr[4];
        // Total across all five positions, used as the denominator for the percent shown.
        int posSum = posUp + posDown + posLeft + posRight + posStand;
        // An all-zero sum becomes 1 so the percent is 0 instead of a division error.
        if (posSum == 0) posSum = 1;
        //..Position..
        int posPercent = (posRight + posStand) * 100 / posSum;
        tvPositionPercent.setText(posPercent + "");
        // Day mode shows the candle timeline, and week and month show one line per position.
        if (mDefaultMode == DateMode.DAY) {
            chartPositionDay.setVisibility(View.VISIBLE);
            chartPositionWeek.setVisibility(View.GONE);
            drawPositionDayChart();
        } else {
            chartPositionDay.setVisibility(View.GONE);
            chartPositionWeek.setVisibility(View.VISIBLE);
            drawPositionWeekChart();
        }
    }

    /**
     * drawPositionDayChart
     */
    private void drawPositionDayChart() {
        //..mapData..
        chartPositionDay.setDrawGridBackground(false);
        // Draws the night's position changes as candles, with touch, drag and a highlight line
        // turned on.
        chartPositionDay.setDrawBorders(false);
        //..Description..
        chartPositionDay.getDescription().setEnabled(false);
        //..chartScaleAndGesture..
        chartPositionDay.setTouchEnabled(true);
        // Touch and drag are on so the highlight below can follow the finger, while X and Y
        // scaling stay off.
        chartPositionDay.setDragEnabled(true);
        chartPositionDay.setScaleXEnabled(false);
        chartPositionDay.setScaleYEnabled(false);
        chartPositionDay.setPinchZoom(true);
        chartPositionDay.setDoubleTapToZoomEnabled(false);
        //..Position Data..
        HashMap<Integer, Object> hashMap = Simulate.getDayPositionEntry(this, mCurrentEntry);
        // Same map layout as the stage data: key 0 holds candle entries and key 1 their colors; a
        // missing map clears the chart.
        if (hashMap == null || hashMap.size() == 0) {
            chartPositionDay.clear();
            return;
        }
        // Only null is rejected here, so an empty entry list still reaches the data set and draws
        // an empty chart.
        final ArrayList<CandleEntry> positionEntryList = (ArrayList<CandleEntry>) hashMap.get(0);
        if (positionEntryList == null) {
            chartPositionDay.clear();
            return;
        }
        // A missing or empty color list clears the chart, since the data set colors are taken from
        // it.
        final ArrayList<Integer> positionColorList = (ArrayList<Integer>) hashMap.get(1);
        if (positionColorList == null || positionColorList.size() == 0) {
            chartPositionDay.clear();
            return;
        }
        //..chartXAxis..
        XAxis xAxis = chartPositionDay.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The X axis is hidden, so the day position chart has no time labels.
        xAxis.setEnabled(false);
        // The granularity value is set, but granularity is turned off on the next line, so it does
        // not limit the label spacing.
        xAxis.setGranularity(50f);
        xAxis.setGranularityEnabled(false);

        //..chartYAxisLeft..
        YAxis leftAxis = chartPositionDay.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset
        leftAxis.setEnabled(true);
        leftAxis.setTextColor(Color.TRANSPARENT);
        leftAxis.setAxisLineColor(Color.TRANSPARENT);
        // The Y range 1 to 6 with transparent text and line places the position levels without
        // visible numbers.
        leftAxis.setAxisMaximum(6f);
        leftAxis.setAxisMinimum(1f);
        leftAxis.setDrawGridLines(false);
        leftAxis.enableGridDashedLine(10f, 10f, 0f);
        //..chartYAxisRight..
        chartPositionDay.getAxisRight().setEnabled(false);
        //..chartLegend..
        chartPositionDay.getLegend().setEnabled(false);
        //..CandleDataSet..
        CandleDataSet candleDataSet = new CandleDataSet(positionEntryList, "Position");
        candleDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        candleDataSet.setDrawIcons(false);
        candleDataSet.setDrawValues(false);
        candleDataSet.setBarSpace(0f);
        candleDataSet.setShadowWidth(0f);
        candleDataSet.setIncreasingColor(0x112233);
        candleDataSet.setDecreasingColor(0x112233);
        candleDataSet.setColors(positionColorList);
        candleDataSet.setDecreasingPaintStyle(Paint.Style.STROKE);
        candleDataSet.setIncreasingPaintStyle(Paint.Style.FILL);
        //..ChartHighLight..
        candleDataSet.setHighlightEnabled(true);
        // When touched, only a vertical dashed line is drawn: 1 px wide, in 10 px dashes and 10 px
        // gaps, in the product color.
        candleDataSet.setDrawHorizontalHighlightIndicator(false);
        candleDataSet.setHighlightLineWidth(1f);
        candleDataSet.enableDashedHighlightLine(10f, 10f, 0f);
        candleDataSet.setHighLightColor(getResources().getColor(R.color.product_color));
        //..CandleData..
        CandleData candleData = new CandleData(candleDataSet);
        chartPositionDay.setData(candleData);
        // animateX replaces invalidate; the animation redraws the chart over
        // Simulate.getAnimateTime().
        chartPositionDay.animateX(Simulate.getAnimateTime());
    }

    /**
     * drawPositionWeekChart
     */
    private void drawPositionWeekChart() {
        //..mapData..
        chartPositionWeek.setDrawGridBackground(false);
        // Draws one line per position across the week or month, with axes, legend and touch all
        // disabled.
        chartPositionWeek.setDrawBorders(false);
        //..Description..
        chartPositionWeek.getDescription().setEnabled(false);
        //..chartScaleAndGesture..
        chartPositionWeek.setTouchEnabled(false);
        chartPositionWeek.setDragEnabled(false);
        chartPositionWeek.setScaleXEnabled(false);
        chartPositionWeek.setScaleYEnabled(false);
        chartPositionWeek.setPinchZoom(false);
        chartPositionWeek.setDoubleTapToZoomEnabled(false);
        //..chartAxis..
        chartPositionWeek.getXAxis().setDrawGridLines(false);
        // With both axes off, only the five lines are drawn, with no labels or scale.
        chartPositionWeek.getXAxis().setEnabled(false);
        chartPositionWeek.getAxisLeft().setEnabled(false);
        chartPositionWeek.getAxisRight().setEnabled(false);
        chartPositionWeek.getLegend().setEnabled(false);
        //..WeekData..
        HashMap<Integer, ArrayList<Entry>> positionMap = Simulate.getWeekPositionEntry(mDefaultMode, mCurrentEntry, mCurrentMonth);
        // A null map clears the chart.
        if (positionMap == null) {
            chartPositionWeek.clear();
            return;
        }
        // With fewer than four series this returns without clearing, so the chart keeps whatever
        // it showed before.
        if (positionMap.size() < 4) {
            return;
        }
        //..UP..
        ArrayList<Entry> upEntry = positionMap.get(0);
        // Key 0 holds the up series; keys 1 to 4 below hold down, left, right and stand, matching
        // the order used in doSharePosition.
        LineDataSet setUp = new LineDataSet(upEntry, "up");
        setUp.setMode(LineDataSet.Mode.LINEAR);
        setUp.setColor(getResources().getColor(R.color.pos_color_up));
        setUp.setLineWidth(1.5f);
        setUp.setDrawCircles(true);
        setUp.setDrawCircleHole(false);
        setUp.setCircleRadius(2f);
        setUp.setCircleColor(getResources().getColor(R.color.pos_color_up));
        setUp.setDrawIcons(false);
        setUp.setDrawValues(false);
        setUp.setDrawFilled(false);
        setUp.setHighlightEnabled(false);
        //..Down..
        ArrayList<Entry> downEntry = positionMap.get(1);
        // The down series gets the same style as the up series; only its color differs.
        LineDataSet setDown = new LineDataSet(downEntry, "down");
        setDown.setMode(LineDataSet.Mode.LINEAR);
        setDown.setColor(getResources().getColor(R.color.pos_color_down));
        setDown.setLineWidth(1.5f);
        setDown.setDrawCircles(true);
        setDown.setDrawCircleHole(false);
        setDown.setCircleRadius(2f);
        setDown.setCircleColor(getResources().getColor(R.color.pos_color_down));
        setDown.setDrawIcons(false);
        setDown.setDrawValues(false);
        setDown.setDrawFilled(false);
        setDown.setHighlightEnabled(false);
        //..Left..
        ArrayList<Entry> leftEntry = positionMap.get(2);
        // The left series has the same line and circle style, in its own color.
        LineDataSet setLeft = new LineDataSet(leftEntry, "left");
        setLeft.setMode(LineDataSet.Mode.LINEAR);
        setLeft.setColor(getResources().getColor(R.color.pos_color_left));
        setLeft.setLineWidth(1.5f);
        setLeft.setDrawCircles(true);
        setLeft.setDrawCircleHole(false);
        setLeft.setCircleRadius(2f);
        setLeft.setCircleColor(getResources().getColor(R.color.pos_color_left));
        setLeft.setDrawIcons(false);
        setLeft.setDrawValues(false);
        setLeft.setDrawFilled(false);
        setLeft.setHighlightEnabled(false);
        //..Right..
        ArrayList<Entry> rightEntry = positionMap.get(3);
        // The right series has the same line and circle style, in its own color.
        LineDataSet setRight = new LineDataSet(rightEntry, "right");
        setRight.setMode(LineDataSet.Mode.LINEAR);
        setRight.setColor(getResources().getColor(R.color.pos_color_right));
        setRight.setLineWidth(1.5f);
        setRight.setDrawCircles(true);
        setRight.setDrawCircleHole(false);
        setRight.setCircleRadius(2f);
        setRight.setCircleColor(getResources().getColor(R.color.pos_color_right));
        setRight.setDrawIcons(false);
        setRight.setDrawValues(false);
        setRight.setDrawFilled(false);
        setRight.setHighlightEnabled(false);
        //..Stand..
        ArrayList<Entry> standEntry = positionMap.get(4);
        // The stand series is read from key 4; it has the same style in its own color.
        LineDataSet setStand = new LineDataSet(standEntry, "stand");
        setStand.setMode(LineDataSet.Mode.LINEAR);
        setStand.setColor(getResources().getColor(R.color.pos_color_stand));
        setStand.setLineWidth(1.5f);
        setStand.setDrawCircles(true);
        setStand.setDrawCircleHole(false);
        setStand.setCircleRadius(2f);
        setStand.setCircleColor(getResources().getColor(R.color.pos_color_stand));
        setStand.setDrawIcons(false);
        setStand.setDrawValues(false);
        setStand.setDrawFilled(false);
        setStand.setHighlightEnabled(false);
        //add the datasets
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        // Data sets are drawn in the order they are added, so stand, added last, is painted over
        // the others where lines cross.
        dataSets.add(setUp);
        dataSets.add(setDown);
        dataSets.add(setLeft);
        dataSets.add(setRight);
        dataSets.add(setStand);
        //..LineData..
        LineData positionLineData = new LineData(dataSets);
        // No animation, unlike the day position chart; setData and invalidate draw it at once.
        chartPositionWeek.setData(positionLineData);
        chartPositionWeek.invalidate();
    }

    /**
     * 呼吸暂停
     */
    private void doShareApnea() {
        // Shown only when BleUtils.isDataSource is true; otherwise the whole apnea card is hidden
        // and nothing is computed.
        if (!BleUtils.isDataSource(mContext)) {
            layoutApneaContainer.setVisibility(View.GONE);
            return;
        }
        // The null-data check comes after the visibility decision, so a visible card with no data
        // keeps its old values.
        if (Simulate.isNullData(mCurrentEntry)) return;
        //..Ahi..
        float ahi = Simulate.getSleepAhi(mCurrentEntry);
        // AHI is shown with one decimal, formatted the same way as in the summary card.
        tvApneaAhi.setText(String.format("%.1f", ahi));
        //..Apnea..
        boolean isWeekData = mDefaultMode != DateMode.DAY;
        // The apnea count is shown as a plain integer.
        int apnea = Simulate.getSleepApnea(mCurrentEntry, isWeekData);
        tvApneaValue.setText(apnea + "");

        //..mapData..
        chartApnea.setDrawGridBackground(false);
        chartApnea.setDrawBorders(false);
        //..Description..
        chartApnea.getDescription().setEnabled(false);
        //..chartScaleAndGesture..
        chartApnea.setTouchEnabled(false);
        chartApnea.setDragEnabled(false);
        chartApnea.setScaleXEnabled(false);
        chartApnea.setScaleYEnabled(false);
        chartApnea.setPinchZoom(false);
        chartApnea.setDoubleTapToZoomEnabled(false);
        //..chartYAxisRight..
        chartApnea.getAxisRight().setEnabled(false);
        //..chartLegend..
        chartApnea.getLegend().setEnabled(false);
        //..Apnea Data..
        ArrayList<BarEntry> apneaEntry = Simulate.getApneaEntry(mDefaultMode, mCurrentEntry, mCurrentMonth);
        // A null entry list clears the chart; the AHI and apnea texts set above stay.
        if (apneaEntry == null) {
            chartApnea.clear();
            return;
        }
        //..XAxisLabel..
        String[] apneaXAxisStr = Simulate.getXLabel(mContext, mDefaultMode, apneaEntry.size(), mCurrentEntry, mCurrentMonth);
        //..Apnea Color..
        List<Integer> apneaColors = Simulate.getApneaColors(mContext, mDefaultMode, apneaEntry);
        //..chartXAxis..
        XAxis xAxis = chartApnea.getXAxis();
        // Limit lines are cleared on the X axis as well as the Y axis, so repeated calls do not
        // stack them.
        xAxis.removeAllLimitLines(); // reset
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        // One label per bar; the label array length must be above zero for the modulo in the
        // formatter.
        xAxis.setLabelCount(apneaXAxisStr.length);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        // Wraps the bar index by the label count, as in the other week charts.
        xAxis.setValueFormatter((value, axis) -> {
            int index = (int) value;
            index = index % apneaXAxisStr.length;
            return apneaXAxisStr[index];
        });

        //..chartYAxisLeft..
        YAxis leftAxis = chartApnea.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset
        leftAxis.setEnabled(true);
        // Two Y labels without forcing, so the chart may choose the exact count and spacing.
        leftAxis.setLabelCount(2, false);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        leftAxis.setDrawGridLines(false);
        //..BarDataSet..
        BarDataSet apneaBarDataSet = new BarDataSet(apneaEntry, "Apnea");
        apneaBarDataSet.setDrawValues(false);
        // One color per entry from getApneaColors, so each bar can take its own color.
        apneaBarDataSet.setColors(apneaColors);
        //..BarData..
        BarData apneaBarData = new BarData(apneaBarDataSet);
        // Bar width follows mode and count as in the other bar charts.
        apneaBarData.setBarWidth(Simulate.getBarWidth(mDefaultMode, apneaEntry.size()));
        chartApnea.setData(apneaBarData);
        chartApnea.invalidate();
    }

    /**
     * 睡眠心率
     */
    private void doShareHeart() {
        // Shown only when BleUtils.isDataSource is true; otherwise the heart card is hidden.
        if (!BleUtils.isDataSource(mContext)) {
            layoutHeartContainer.setVisibility(View.GONE);
            return;
        }
        if (Simulate.isNullData(mCurrentEntry)) return;
        // getHrSpo2Arr returns an array whose index 0 is the heart value shown in the card.
        int[] hrSpo2Arr = Simulate.getHrSpo2Arr(mCurrentEntry);
        int heart = hrSpo2Arr[0];
        tvHeartValue.setText(heart + "");
        // Day mode draws a filled curve, and week and month draw bars.
        if (mDefaultMode == DateMode.DAY) {
            chartHeartDay.setVisibility(View.VISIBLE);
            chartHeartWeek.setVisibility(View.GONE);
            drawHeartDayChart();
        } else {
            chartHeartDay.setVisibility(View.GONE);
            chartHeartWeek.setVisibility(View.VISIBLE);
            drawHeartWeekChart();
        }
    }

    /**
     * Draws the night's heart rate as a smooth filled curve on an axis starting at 30.
     */
    private void drawHeartDayChart() {
        //..mapData..
        chartHeartDay.setDrawGridBackground(false);
        chartHeartDay.setDrawBorders(false);
        //..Description..
        chartHeartDay.getDescription().setEnabled(false);
        //..chartScaleAndGesture..
        chartHeartDay.setTouchEnabled(false);
        chartHeartDay.setDragEnabled(false);
        chartHeartDay.setScaleXEnabled(false);
        chartHeartDay.setScaleYEnabled(false);
        chartHeartDay.setPinchZoom(false);
        chartHeartDay.setDoubleTapToZoomEnabled(false);
        //..chartYAxisRight..
        chartHeartDay.getAxisRight().setEnabled(false);
        //..chartLegend..
        chartHeartDay.getLegend().setEnabled(false);
        //..Heart Data..
        ArrayList<Entry> heartDayEntry = Simulate.getDayHeartEntry(mContext, mCurrentEntry);
        // Only null is treated as no data; an empty list still gets labels and a chart.
        if (heartDayEntry == null) {
            chartHeartDay.clear();
            return;
        }
        //..XAxisLabel..
        final String[] heartDayXAxisStr = Simulate.getDayXLabel(heartDayEntry.size(), mCurrentEntry);
        //..chartXAxis..
        XAxis xAxis = chartHeartDay.getXAxis();
        xAxis.removeAllLimitLines(); // reset
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        // Asks for one fewer label than the strings available, as in the other day charts.
        xAxis.setLabelCount(heartDayXAxisStr.length - 1);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        // Returns an empty label instead of failing for any index outside the array.
        xAxis.setValueFormatter((value, axis) -> {
            int index = (int) value;
            // An index at or past the end is blank: with 10 labels, x = 10 shows "".
            if (index >= heartDayXAxisStr.length) {
                return "";
            }

            index = index % heartDayXAxisStr.length;
            // Negative x values stay negative after %, such as -3 % 10 = -3, so they are caught
            // here and shown blank.
            if (index < 0 || index >= heartDayXAxisStr.length) {
                return "";
            }
            return heartDayXAxisStr[index];
        });

        //..chartYAxisLeft..
        YAxis leftAxis = chartHeartDay.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset
        leftAxis.setEnabled(true);
        leftAxis.setLabelCount(2, false);
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        // The Y axis starts at 30, so readings below 30 fall below the visible area.
        leftAxis.setAxisMinimum(30f);
        leftAxis.setDrawGridLines(false);
        //..LineDataSet..
        LineDataSet lineDataSet = new LineDataSet(heartDayEntry, "Heart");
        // HORIZONTAL_BEZIER smooths the line between points without overshooting horizontally.
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setColor(getResources().getColor(R.color.system_red));
        lineDataSet.setLineWidth(1.2f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawIcons(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextSize(9f);
        // Filled with a red fade drawable under the curve; no circles or values are drawn, so only
        // the line and fill show.
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillDrawable(getResources().getDrawable(R.drawable.ic_fade_red));
        //..add the datasets
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        //..LineData..
        LineData heartLineData = new LineData(dataSets);
        chartHeartDay.setData(heartLineData);
        chartHeartDay.invalidate();
    }

    /**
     * Draws heart rate per day of the week or month as bars on an axis starting at 30.
     */
    private void drawHeartWeekChart() {
        //..mapData..
        chartHeartWeek.setDrawGridBackground(false);
        chartHeartWeek.setDrawBorders(false);
        //..Description..
        chartHeartWeek.getDescription().setEnabled(false);
        //..chartScaleAndGesture..
        chartHeartWeek.setTouchEnabled(false);
        chartHeartWeek.setDragEnabled(false);
        chartHeartWeek.setScaleXEnabled(false);
        chartHeartWeek.setScaleYEnabled(false);
        chartHeartWeek.setPinchZoom(false);
        chartHeartWeek.setDoubleTapToZoomEnabled(false);
        //..chartYAxisRight..
        chartHeartWeek.getAxisRight().setEnabled(false);
        //..chartLegend..
        chartHeartWeek.getLegend().setEnabled(false);
        //..Heart Data..
        ArrayList<BarEntry> heartWeekEntry = Simulate.getWeekHeartEntry(mDefaultMode, mCurrentEntry, mCurrentMonth);
        // A null entry list clears the chart and leaves the heart value text set by doShareHeart.
        if (heartWeekEntry == null) {
            chartHeartWeek.clear();
            return;
        }
        // Labels come from getXLabel, sized to the number of bars.
        String[] heartWeekXAxisStr = Simulate.getXLabel(mContext, mDefaultMode, heartWeekEntry.size(), mCurrentEntry, mCurrentMonth);
        //..chartXAxis..
        XAxis xAxis = chartHeartWeek.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        // The label array length must be above zero, since the formatter below divides by it.
        xAxis.setLabelCount(heartWeekXAxisStr.length);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        xAxis.setValueFormatter((value, axis) -> {
            int index = (int) value;
            index = index % heartWeekXAxisStr.length;
            return heartWeekXAxisStr[index];
        });
        //..chartYAxisLeft..
        YAxis leftAxis = chartHeartWeek.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset
        leftAxis.setEnabled(true);
        leftAxis.setLabelCount(4, false);
        // An axis minimum of 30 hides the part of each bar below 30.
        leftAxis.setAxisMinimum(30f);
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        leftAxis.setDrawGridLines(false);
        //..BarDataSet..
        BarDataSet heartBarDataSet = new BarDataSet(heartWeekEntry, "");
        heartBarDataSet.setDrawValues(false);
        // Two colors, transparent then red: if each entry stacks two values, the first is
        // invisible and the bar seems to float, such as a stack of 55 and 20 showing red from 55
        // to 75.
        heartBarDataSet.setColors(new int[]{getResources().getColor(R.color.support_color_trans),
                getResources().getColor(R.color.support_color_red)});
        heartBarDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        heartBarDataSet.setDrawIcons(false);
        //..BarData..
        BarData heartBarData = new BarData(heartBarDataSet);
        heartBarData.setBarWidth(Simulate.getBarWidth(mDefaultMode, heartWeekEntry.size()));
        chartHeartWeek.setData(heartBarData);
        chartHeartWeek.invalidate();
    }

    /**
     * 血氧饱和度
     */
    private void doShareSpo2() {
        // Shown only when BleUtils.isDataSource is true; otherwise the SpO2 card is hidden.
        if (!BleUtils.isDataSource(mContext)) {
            layoutSpo2Container.setVisibility(View.GONE);
            return;
        }
        if (Simulate.isNullData(mCurrentEntry)) return;
        // The same AVG_SPO2 reference is passed with true for the normal part and false for the
        // other part, so the two values split one total.
        float normalDivide = Simulate.getSpo2Divide(true, mCurrentEntry, Simulate.AVG_SPO2);
        float awareDivide = Simulate.getSpo2Divide(false, mCurrentEntry, Simulate.AVG_SPO2);
        // The combined total is the denominator for both percents.
        float totalDivide = normalDivide + awareDivide;
        // When both parts are zero the denominator becomes 1, giving 0.0 normal and 100.0 for the
        // other text.
        totalDivide = totalDivide == 0 ? 1 : totalDivide;
        // Example: normal 360 and other 40 give 36000 / 400 = 90.0 percent.
        float normalPercent = (normalDivide * 100) / totalDivide;
        // Taken as the complement, so the two texts always add up to 100.
        float awarePercent = 100 - normalPercent;
        // Both percents are shown with one decimal in the default locale.
        tvSpo2Normal.setText(String.format("%.1f", normalPercent));
        tvSpo2Aware.setText(String.format("%.1f", awarePercent));
        if (mDefaultMode == DateMode.DAY) {
            chartSpo2Day.setVisibility(View.VISIBLE);
            chartSpo2Week.setVisibility(View.GONE);
            drawSpo2DayChart();
        } else {
            chartSpo2Day.setVisibility(View.GONE);
            chartSpo2Week.setVisibility(View.VISIBLE);
            drawSpo2WeekChart();
        }
    }

    /**
     * Draws the night's SpO2 as a smooth blue filled curve on a fixed 60 to 100 axis.
     */
    private void drawSpo2DayChart() {
        //..mapData..
        chartSpo2Day.setDrawGridBackground(false);
        chartSpo2Day.setDrawBorders(false);
        //..Description..
        chartSpo2Day.getDescription().setEnabled(false);
        //..chartScaleAndGesture..
        chartSpo2Day.setTouchEnabled(false);
        chartSpo2Day.setDragEnabled(false);
        chartSpo2Day.setScaleXEnabled(false);
        chartSpo2Day.setScaleYEnabled(false);
        chartSpo2Day.setPinchZoom(false);
        chartSpo2Day.setDoubleTapToZoomEnabled(false);
        //..chartYAxisRight..
        chartSpo2Day.getAxisRight().setEnabled(false);
        //..chartLegend..
        chartSpo2Day.getLegend().setEnabled(false);
        //..Spo2 Data..
        ArrayList<Entry> spo2DayEntry = Simulate.getDaySpo2Entry(mContext, mCurrentEntry);
        // Only a null list clears the chart; an empty list is drawn as an empty chart.
        if (spo2DayEntry == null) {
            chartSpo2Day.clear();
            return;
        }
        //..XAxisLabel..
        final String[] spo2DayXAxisStr = Simulate.getDayXLabel(spo2DayEntry.size(), mCurrentEntry);
        //..chartXAxis..
        XAxis xAxis = chartSpo2Day.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        // One fewer label than the strings available, as in the heart day chart.
        xAxis.setLabelCount(spo2DayXAxisStr.length - 1);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        xAxis.setValueFormatter((value, axis) -> {
            int index = (int) value;
            if (index >= spo2DayXAxisStr.length) {
                return "";
            }
            index = index % spo2DayXAxisStr.length;
            if (index < 0 || index >= spo2DayXAxisStr.length) {
                return "";
            }
            return spo2DayXAxisStr[index];
        });
        //..chartYAxisLeft..
        YAxis leftAxis = chartSpo2Day.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setLabelCount(2, false);
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        // The range is fixed at 60 to 100, so values under 60 are cut off at the bottom of the
        // chart.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(60f);
        leftAxis.setDrawGridLines(false);
        //..LineDataSet..
        LineDataSet lineDataSet = new LineDataSet(spo2DayEntry, "Spo2");
        // Smoothed curve with a blue fade fill; no circles or value text are drawn.
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setColor(getResources().getColor(R.color.rep_color_blood_normal));
        lineDataSet.setLineWidth(1.2f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setDrawIcons(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextSize(9f);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setFillDrawable(getResources().getDrawable(R.drawable.ic_fade_blue));
        //..add the datasets
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);
        //..LineData..
        LineData spo2LineData = new LineData(dataSets);
        chartSpo2Day.setData(spo2LineData);
        chartSpo2Day.invalidate();
    }

    /**
     * Draws SpO2 per day of the week or month as bars on the same 60 to 100 range.
     */
    private void drawSpo2WeekChart() {
        //..mapData..
        chartSpo2Week.setDrawGridBackground(false);
        chartSpo2Week.setDrawBorders(false);
        //..Description..
        chartSpo2Week.getDescription().setEnabled(false);
        //..chartScaleAndGesture..
        chartSpo2Week.setTouchEnabled(false);
        chartSpo2Week.setDragEnabled(false);
        chartSpo2Week.setScaleXEnabled(false);
        chartSpo2Week.setScaleYEnabled(false);
        chartSpo2Week.setPinchZoom(false);
        chartSpo2Week.setDoubleTapToZoomEnabled(false);
        //..chartYAxisRight..
        chartSpo2Week.getAxisRight().setEnabled(false);
        //..chartLegend..
        chartSpo2Week.getLegend().setEnabled(false);
        //..Spo2 Data..
        ArrayList<BarEntry> spo2WeekEntry = Simulate.getWeekSpo2Entry(mDefaultMode, mCurrentEntry, mCurrentMonth);
        // A null entry list clears the chart and returns.
        if (spo2WeekEntry == null) {
            chartSpo2Week.clear();
            return;
        }
        // Labels sized to the bar count; the formatter divides by their length.
        String[] spo2WeekXAxisStr = Simulate.getXLabel(mContext, mDefaultMode, spo2WeekEntry.size(), mCurrentEntry, mCurrentMonth);
        //..chartXAxis..
        XAxis xAxis = chartSpo2Week.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setLabelCount(spo2WeekXAxisStr.length);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        xAxis.setValueFormatter((value, axis) -> {
            int index = (int) value;
            index = index % spo2WeekXAxisStr.length;
            return spo2WeekXAxisStr[index];
        });
        //..chartYAxisLeft..
        YAxis leftAxis = chartSpo2Week.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset
        leftAxis.setEnabled(true);
        leftAxis.setLabelCount(4, false);
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        // The fixed 60 to 100 range matches the day chart, so both modes use the same scale.
        leftAxis.setAxisMaximum(100f);
        leftAxis.setAxisMinimum(60f);
        leftAxis.setDrawGridLines(false);
        //..BarDataSet..
        BarDataSet koBarDataSet = new BarDataSet(spo2WeekEntry, "");
        koBarDataSet.setDrawValues(false);
        // Three colors, transparent first then two blood-normal colors; if entries stack three
        // values, the lowest is invisible and the two upper parts are drawn in the same color.
        koBarDataSet.setColors(getResources().getColor(R.color.support_color_trans),
                getResources().getColor(R.color.rep_color_blood_normal),
                getResources().getColor(R.color.rep_color_blood_normal));
        koBarDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        koBarDataSet.setDrawIcons(false);
        //..BarData..
        BarData spo2BarData = new BarData(koBarDataSet);
        spo2BarData.setBarWidth(Simulate.getBarWidth(mDefaultMode, spo2WeekEntry.size()));
        chartSpo2Week.setData(spo2BarData);
        chartSpo2Week.invalidate();
    }

    /**
     * 朝向变化
     */
    private void doShareToss() {
        // With no data both toss averages and charts keep their previous content.
        if (Simulate.isNullData(mCurrentEntry)) return;
        // true picks the value for the hour text and false the value for the day text; both are
        // shown as integers.
        int hAvg = Simulate.getSleepTossAvg(mCurrentEntry, true);
        tvTossHourAvg.setText(hAvg + "");
        int dAvg = Simulate.getSleepTossAvg(mCurrentEntry, false);
        tvTossDayAvg.setText(dAvg + "");
        // Day mode plots each toss as a colored dot, and week and month use bars.
        if (mDefaultMode == DateMode.DAY) {
            chartTossDay.setVisibility(View.VISIBLE);
            chartTossWeek.setVisibility(View.GONE);
            drawTossDayChart();
        } else {
            chartTossDay.setVisibility(View.GONE);
            chartTossWeek.setVisibility(View.VISIBLE);
            drawTossWeekChart();
        }
    }

    /**
     * Draws the night's tosses as colored dots on a line whose stroke is transparent.
     */
    private void drawTossDayChart() {
        //..mapData..
        chartTossDay.setDrawGridBackground(false);
        chartTossDay.setDrawBorders(false);
        //..Description..
        chartTossDay.getDescription().setEnabled(false);
        //..chartScaleAndGesture..
        chartTossDay.setTouchEnabled(false);
        chartTossDay.setDragEnabled(false);
        chartTossDay.setScaleXEnabled(false);
        chartTossDay.setScaleYEnabled(false);
        chartTossDay.setPinchZoom(false);
        chartTossDay.setDoubleTapToZoomEnabled(false);
        //..chartYAxisRight..
        chartTossDay.getAxisRight().setEnabled(false);
        //..chartLegend..
        chartTossDay.getLegend().setEnabled(false);
        //..Toss Data..
        ArrayList<Entry> tossDayEntry = Simulate.getDayTossEntry(mCurrentEntry);
        // Only a null list is treated as no data.
        if (tossDayEntry == null) {
            chartTossDay.clear();
            return;
        }
        //..XAxisLabel..
        final String[] tossDayXAxisStr = Simulate.getDayXLabel(tossDayEntry.size(), mCurrentEntry);
        //..Toss Color List..
        List<Integer> tossColors = Simulate.getDayTossColors(mContext, tossDayEntry);
        //..chartXAxis..
        XAxis xAxis = chartTossDay.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        // Asks for one fewer label than the strings available.
        xAxis.setLabelCount(tossDayXAxisStr.length - 1);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        // Bounds checks keep out-of-range or negative x values from indexing the label array,
        // giving "" instead.
        xAxis.setValueFormatter((value, axis) -> {
            int index = (int) value;
            if (index >= tossDayXAxisStr.length) {
                return "";
            }
            index = index % tossDayXAxisStr.length;
            if (index < 0 || index >= tossDayXAxisStr.length) {
                return "";
            }
            return tossDayXAxisStr[index];
        });
        //..chartYAxisLeft..
        YAxis leftAxis = chartTossDay.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset
        leftAxis.setEnabled(true);
        leftAxis.setLabelCount(4, false);
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        // The axis runs from 0 to 110, so points up to 110 fit inside the plot.
        leftAxis.setAxisMaximum(110f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(false);
        //..LineDataSet..
        LineDataSet tossLineDataSet = new LineDataSet(tossDayEntry, "Toss");
        tossLineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        tossLineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        // The line color is transparent, so only the colored circles are visible.
        tossLineDataSet.setColor(getResources().getColor(R.color.support_color_trans));
        tossLineDataSet.setLineWidth(1f);
        tossLineDataSet.setDrawCircles(true);
        tossLineDataSet.setCircleRadius(2f);
        // Circle colors are taken from tossColors, so each dot can take its own color.
        tossLineDataSet.setCircleColors(tossColors);
        tossLineDataSet.setDrawCircleHole(false);
        tossLineDataSet.setDrawIcons(false);
        tossLineDataSet.setDrawValues(false);
        tossLineDataSet.setDrawFilled(false);
        //..HighLight..
        tossLineDataSet.setHighlightEnabled(false);
        //..add the datasets
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(tossLineDataSet);
        //..LineData..
        LineData tossLineData = new LineData(dataSets);
        chartTossDay.setData(tossLineData);
        chartTossDay.invalidate();
    }

    /**
     * Draws toss counts per day of the week or month as single-color bars from zero.
     */
    private void drawTossWeekChart() {
        //..mapData..
        chartTossWeek.setDrawGridBackground(false);
        chartTossWeek.setDrawBorders(false);
        //..Description..
        chartTossWeek.getDescription().setEnabled(false);
        //..chartScaleAndGesture..
        chartTossWeek.setTouchEnabled(false);
        chartTossWeek.setDragEnabled(false);
        chartTossWeek.setScaleXEnabled(false);
        chartTossWeek.setScaleYEnabled(false);
        chartTossWeek.setPinchZoom(false);
        chartTossWeek.setDoubleTapToZoomEnabled(false);
        //..chartYAxisRight..
        chartTossWeek.getAxisRight().setEnabled(false);
        //..chartLegend..
        chartTossWeek.getLegend().setEnabled(false);
        //..Toss Data..
        ArrayList<BarEntry> tossWeekEntry = Simulate.getWeekTossEntry(mDefaultMode, mCurrentEntry, mCurrentMonth);
        // A null entry list clears the chart and returns before the axes are touched.
        if (tossWeekEntry == null) {
            chartTossWeek.clear();
            return;
        }
        //..XAxisLabel..
        String[] tossWeekXAxisStr = Simulate.getXLabel(mContext, mDefaultMode, tossWeekEntry.size(), mCurrentEntry, mCurrentMonth);
        //..chartXAxis..
        XAxis xAxis = chartTossWeek.getXAxis();
        xAxis.removeAllLimitLines(); // reset
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        // One label per bar; an empty label array would make the formatter's modulo fail.
        xAxis.setLabelCount(tossWeekXAxisStr.length);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        xAxis.setValueFormatter((value, axis) -> {
            int index = (int) value;
            index = index % tossWeekXAxisStr.length;
            return tossWeekXAxisStr[index];
        });
        //..chartYAxisLeft..
        YAxis leftAxis = chartTossWeek.getAxisLeft();
        leftAxis.removeAllLimitLines(); // reset
        leftAxis.setEnabled(true);
        leftAxis.setLabelCount(2, false);
        // Bars start at zero; the top is left to the chart to fit the data.
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        leftAxis.setDrawGridLines(false);
        //..BarDataSet..
        BarDataSet tossBarDataSet = new BarDataSet(tossWeekEntry, "WeekToss");
        tossBarDataSet.setDrawValues(false);
        // One color for all bars, since each entry holds a single toss value.
        tossBarDataSet.setColor(getResources().getColor(R.color.rep_color_toss));
        //..BarData..
        BarData tossBarData = new BarData(tossBarDataSet);
        // Bar width follows mode and bar count, as in the other bar charts.
        tossBarData.setBarWidth(Simulate.getBarWidth(mDefaultMode, tossWeekEntry.size()));
        chartTossWeek.setData(tossBarData);
        chartTossWeek.invalidate();
    }

    /**
     * Handles the two toolbar views that initViews registers with this listener.
     */
    @Override
    public void onClick(View view) {
        // Dispatches on view id; any other id does nothing.
        switch (view.getId()) {
            // The close icon finishes the screen with the down-slide exit set in finish().
            case R.id.toolbar_back:
                finish();
                break;
            // The share text hides the close icons, then passes the report container to doShare.
            case R.id.toolbar_right_tv:
                //..隐藏关闭图标..
                ivScoreClosed.setVisibility(View.INVISIBLE);
                ivStageClosed.setVisibility(View.INVISIBLE);
                ivApneaClosed.setVisibility(View.INVISIBLE);
                ivHeartClosed.setVisibility(View.INVISIBLE);
                ivSpo2Closed.setVisibility(View.INVISIBLE);
                ivTossClosed.setVisibility(View.INVISIBLE);
                // The icons are made INVISIBLE, not GONE, so the layout keeps their space; nothing
                // in this class shows them again.
                doShare(lltShareContainer, "SleepReport");
                // The share event is logged only when an analytics instance exists.
                if (firebaseAnalytics != null) {
                    firebaseAnalytics.logEvent("A_report_share_pic", null);
                }
                break;
        }
    }

    /**
     * 生成入口
     */
    private void doQRCode() {
        // Without a network the request is skipped and the locally built QR code stays.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        // The request result arrives through the callback; only the success path changes the UI.
        HttpSend.getInstance().sendQRCode(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                // A null reply is ignored, keeping the current QR bitmap.
                if (jsonObject == null) return;
                HttpLogs.i("sendQRCode:" + jsonObject.toString());
                // optInt and optJSONObject give 0 and null for missing keys, so a reply without
                // them falls through the check below.
                int status = jsonObject.optInt("status");
                JSONObject dataJson = jsonObject.optJSONObject("data");
                // The bitmap is replaced only when the status is 2000 and a data object is
                // present.
                if (status == 2000 && dataJson != null) {
                    // optString returns an empty string when "url" is missing, and that string is
                    // still passed on to the QR encoder.
                    String url = dataJson.optString("url");
                    int size = AppUtils.dip2px(mContext, 100);
                    // Drawn at the same 100 dp size as in initData, so the image size does not
                    // change when it is swapped.
                    ivQRCode.setImageBitmap(QRCode.createQRCodeEdges(url, size));
                }
            }

            // Empty on failure, so the QR code built in initData stays on screen.
            @Override
            public void requestFail() {

            }
        });
    }
}
