/*
 * Shows one month of nightly sleep summaries as a score bar chart and compares the nights tagged
 * with label A against label B, or against all other nights when no B is chosen. Changing the
 * month with the arrows, picking a month in the calendar, or picking a label all call
 * doDataUpdate. doDataUpdate first rebuilds the per-day summaries, the A and B buckets and the bar
 * colors in queryLabelSummary. It then draws the chart and fills the label and metric views from
 * those lists, which are cleared and refilled together on every update. Label A comes from the
 * "label" intent extra, and label B starts unset.
 */
package com.garsatix.on.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.calender.ZCalActivity;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.dialog.CompareDialog;
import com.garsatix.on.dialog.LabelDialog;
import com.garsatix.on.utils.DateUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.MarkerWeek;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 标签对比
 */
public class SleepLogCompareActivity extends BaseActivity {

    /**
     * Views bound by id from the layout; the binding class assigns all of them, so none is null
     * between binding and unbind.
     */
    @BindView(R.id.toolbar_back)
    ImageView ivBack;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.toolbar_right_iv)
    ImageView ivRight;
    @BindView(R.id.date_pre_iv)
    ImageView ivDateLeft;
    @BindView(R.id.date_next_iv)
    ImageView ivDateRight;
    @BindView(R.id.date_txt_tv)
    TextView tvDateTxt;
    @BindView(R.id.log_score_bar_chart)
    BarChart barChartScore;
    @BindView(R.id.log_score_a_label_tv)
    TextView tvScoreALabel;
    @BindView(R.id.log_score_b_label_tv)
    TextView tvScoreBLabel;
    @BindView(R.id.log_score_overlap_label_tv)
    TextView tvScoreOverlapLabel;
    @BindView(R.id.log_label_a_llt)
    LinearLayout lltLabelA;
    @BindView(R.id.log_label_a_tv)
    TextView tvLabelA;
    @BindView(R.id.log_label_a_days_tv)
    TextView tvLabelADays;
    @BindView(R.id.log_label_b_llt)
    LinearLayout lltLabelB;
    @BindView(R.id.log_label_b_iv)
    ImageView ivLabelB;
    @BindView(R.id.log_label_b_tv)
    TextView tvLabelB;
    @BindView(R.id.log_label_b_days_tv)
    TextView tvLabelBDays;
    @BindView(R.id.log_data_a_score_tv)
    TextView tvDataAScore;
    @BindView(R.id.log_data_b_score_tv)
    TextView tvDataBScore;
    @BindView(R.id.log_data_a_time_tv)
    TextView tvDataATime;
    @BindView(R.id.log_data_b_time_tv)
    TextView tvDataBTime;
    @BindView(R.id.log_data_a_ahi_tv)
    TextView tvDataAAhi;
    @BindView(R.id.log_data_b_ahi_tv)
    TextView tvDataBAhi;
    @BindView(R.id.log_data_a_deep_tv)
    TextView tvDataADeep;
    @BindView(R.id.log_data_b_deep_tv)
    TextView tvDataBDeep;
    @BindView(R.id.log_data_a_flip_tv)
    TextView tvDataAFlip;
    @BindView(R.id.log_data_b_flip_tv)
    TextView tvDataBFlip;

    // 记录对比的月份 默认是当前月
    private Date mCurrentMonth = new Date();
    // A 标签
    private String mALabel;
    // B 标签
    private String mBLabel;

    // 每月的睡眠数据
    private List<Summary> mMonthEntry = new ArrayList<>();
    // 标签A记录的睡眠数据
    private List<Summary> mAEntry = new ArrayList<>();
    // 标签B记录的睡眠数据
    private List<Summary> mBEntry = new ArrayList<>();
    // 柱状图颜色
    private List<Integer> mColors = new ArrayList<>();

    @Override
    protected int initResId() {
        return R.layout.sleep_log_compare;
    }

    @Override
    protected void initData() {
        // Only label A comes from the caller; mBLabel stays null until the user picks one, and the
        // empty B label selects the "A versus other nights" grouping in queryLabelSummary.
        Intent intent = getIntent();
        if (intent != null) {
            mALabel = intent.getStringExtra("label");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        initTitle();
        // The arrow listeners only move mCurrentMonth and refresh; the right arrow is enabled or
        // disabled by doDateTxt each time the month changes.
        ivDateLeft.setOnClickListener(v -> doDateChange(false));
        String currentDate = DateUtils.date2String(mCurrentMonth, "yyyy/MM");
        doDateTxt(currentDate);
        ivDateRight.setOnClickListener(v -> doDateChange(true));
        // Reads mALabel, so the intent extra must already be stored when this first refresh runs.
        doDataUpdate();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only results for request code 1 with RESULT_OK; a null intent or null extras
        // leave the month and the screen unchanged.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String month = bundle.getString("KEY_MONTH");
                    // KEY_MONTH is parsed as a day string, so the stored month is some day inside
                    // it; every later query only uses its month.
                    mCurrentMonth = DbFormat.dayString2Date(month);
                    String currentDate = DateUtils.date2String(mCurrentMonth, "yyyy/MM");
                    doDateTxt(currentDate);
                    doDataUpdate();
                }
            }
        }
    }

    /**
     * 时间向左or向右按钮点击事件
     *
     * @param isRight 向左or向右
     */
    private void doDateChange(boolean isRight) {
        // Steps one calendar month from the current value, then redraws the header and all data
        // for the new month.
        if (isRight) {
            mCurrentMonth = DateUtils.getMonthAfter(mCurrentMonth);
        } else {
            mCurrentMonth = DateUtils.getMonthBefore(mCurrentMonth);
        }
        String currentDate = DateUtils.date2String(mCurrentMonth, "yyyy/MM");
        doDateTxt(currentDate);
        doDataUpdate();
    }


    /**
     * 修改显示的月份
     *
     * @param dateStr 月份
     */
    private void doDateTxt(String dateStr) {
        // The click listener is set again on every call, but the lambda reads mCurrentMonth when
        // clicked, so the calendar always opens on the month shown at that moment.
        tvDateTxt.setText(Simulate.getSleepDate(this, DateMode.MONTH, dateStr));
        // 点击日历显示
        tvDateTxt.setOnClickListener(v -> doSleepSkip(ZCalActivity.class, DateMode.MONTH, mCurrentMonth, mCurrentMonth, mCurrentMonth));
        // 无法向后滚动
        if (DateUtils.isLastPager(DateMode.MONTH, mCurrentMonth, mCurrentMonth, mCurrentMonth)) {
            // When isLastPager reports no later month, the next-month arrow gets its greyed icon
            // and stops taking clicks.
            ivDateRight.setImageResource(R.mipmap.ic_dateright_none);
            ivDateRight.setEnabled(false);
        } else {
            ivDateRight.setImageResource(R.mipmap.ic_date_right);
            ivDateRight.setEnabled(true);
        }
    }

    private void initTitle() {
        // Toolbar back closes the screen, and the right-hand help icon opens the comparison
        // explanation dialog.
        ivBack.setOnClickListener(v -> finish());
        tvTitle.setText(R.string.sleep_label_comparision);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.ic_help_green);
        ivRight.setOnClickListener(v -> new CompareDialog().show(getSupportFragmentManager(), "Compare"));

        // The dialog tag carries the current A text and setOtherLabel passes B's text, both read
        // from the views when clicked; choosing a label replaces mALabel and reruns the whole
        // update.
        lltLabelA.setOnClickListener(v -> {
            LabelDialog mLabelA = new LabelDialog();
            mLabelA.setChoiceData(mCurrentMonth);
            mLabelA.show(getSupportFragmentManager(), tvLabelA.getText().toString().trim());
            mLabelA.setOtherLabel(tvLabelB.getText().toString().trim());
            mLabelA.setLabelInterface(label -> {
                mALabel = label;
                doDataUpdate();
            });
        });

        // Choosing B also switches the legend to show the overlap entry and the yellow B marker;
        // these are never reset, so they stay in place once any B has been picked.
        lltLabelB.setOnClickListener(v -> {
            LabelDialog mLabelB = new LabelDialog();
            mLabelB.setChoiceData(mCurrentMonth);
            mLabelB.show(getSupportFragmentManager(), tvLabelB.getText().toString().trim());
            mLabelB.setOtherLabel(tvLabelA.getText().toString().trim());
            mLabelB.setLabelInterface(label -> {
                mBLabel = label;
                tvScoreOverlapLabel.setText(R.string.sleep_label_overlap);
                ivLabelB.setImageResource(R.drawable.ic_oval_yellow);
                doDataUpdate();
            });
        });
    }

    /**
     * 数据更新
     */
    private void doDataUpdate() {
        // The order matters: queryLabelSummary fills mMonthEntry, mAEntry, mBEntry and mColors,
        // and every step after it only reads those lists.
        queryLabelSummary();
        drawScoreChart(mMonthEntry);
        setCompareALabel(mALabel);
        setCompareBLabel(mBLabel);
        setCompareData();
    }

    /**
     * 查询数据库，筛选数据
     */
    private void queryLabelSummary() {
        // 清空数据
        if (mMonthEntry != null) {
            // All four lists are emptied first; without this, the days from the previous month or
            // label choice would pile up in the buckets and colors.
            mMonthEntry.clear();
        }
        if (mAEntry != null) {
            mAEntry.clear();
        }
        if (mBEntry != null) {
            mBEntry.clear();
        }
        if (mColors != null) {
            mColors.clear();
        }

        // 查询当月的日期list集合
        List<Date> mDatesList = DateUtils.dateToMonth(mCurrentMonth);
        // Each day of the month adds exactly one summary to mMonthEntry and exactly one color to
        // mColors in every branch, so the colors line up with the days by position.
        for (int i = 0; i < mDatesList.size(); i++) {
            // 转换成对应的String
            String dayDate = DbFormat.date2DayString(mDatesList.get(i));
            // 查询当天的睡眠数据
            Summary summary = Simulate.mergeMinuteSummary(this, UserPrf.getUserID(this), dayDate);
            // Days with no merged data still get an empty Summary, so the list length stays equal
            // to the number of days.
            if (summary == null) {
                summary = new Summary();
            }
            mMonthEntry.add(summary);

            // 查询当天的标签和 A 标签对应的时间戳
            String labels = DbUtils.queryLabels(this, dayDate);
            // Matching is a plain substring test of this value inside the day's label string, not
            // a comparison of separate labels.
            String aLabel = DbUtils.queryLabel2Timestamp(this, mALabel);

            // With no B label, every day falls into exactly one bucket: days whose labels contain
            // A go to A, and all others, including days with no labels, go to B as "other".
            if (TextUtils.isEmpty(mBLabel)) {  // B 标签没有选

                // 如果当天没有标签信息，存放B数据，记录颜色
                if (TextUtils.isEmpty(labels)) {
                    mBEntry.add(summary);
                    mColors.add(getResources().getColor(R.color.btn_color_not_click));
                } else {
                    // 存在A标签则保存到A list集合中
                    if (labels.contains(aLabel)) {
                        mAEntry.add(summary);
                        mColors.add(getResources().getColor(R.color.rep_color_blood_normal));
                    } else {
                        mBEntry.add(summary);
                        mColors.add(getResources().getColor(R.color.btn_color_not_click));
                    }
                }
            } else {
                // B 标签存在
                String bLabel = DbUtils.queryLabel2Timestamp(this, mBLabel);
                // With a B label chosen, days with no labels join neither bucket and only get the
                // neutral color.
                if (TextUtils.isEmpty(labels)) {  // 当天没有标签只记录颜色
                    mColors.add(getResources().getColor(R.color.btn_color_not_click));
                } else {
                    // A day containing both values counts in both buckets and gets its own overlap
                    // color; for example, one day with both plus two days with only A gives 3 A
                    // days and 1 B day.
                    if (labels.contains(aLabel) && labels.contains(bLabel)) { // 重叠的天数
                        mAEntry.add(summary);
                        mBEntry.add(summary);
                        mColors.add(getResources().getColor(R.color.rep_color_stage_deep));
                    } else if (labels.contains(aLabel) && !labels.contains(bLabel)) { // 仅仅包含A标签的天数
                        mAEntry.add(summary);
                        mColors.add(getResources().getColor(R.color.product_color));
                    } else if (!labels.contains(aLabel) && labels.contains(bLabel)) { // 仅仅包含B标签的天数
                        mBEntry.add(summary);
                        mColors.add(getResources().getColor(R.color.rep_color_blood_notice));
                    } else { // 都不包含的天数
                        mColors.add(getResources().getColor(R.color.btn_color_not_click));
                    }
                }
            }
        }
    }

    /**
     * 绘制Score图
     *
     * @param entry 每月的睡眠数据
     */
    private void drawScoreChart(List<Summary> entry) {
        // The null and empty cases clear the chart and show the no-data text instead of bars.
        if (entry == null || (entry != null && entry.size() == 0)) {
            barChartScore.clear();
            barChartScore.setNoDataText(getString(R.string.fr_sleep_no_data));
            barChartScore.setNoDataTextColor(getResources().getColor(R.color.text_color_9));
            return;
        }

        barChartScore.setDrawGridBackground(false);
        barChartScore.setDrawBorders(false);
        barChartScore.getDescription().setEnabled(false);
        barChartScore.setTouchEnabled(true);
        barChartScore.setDragEnabled(false);
        barChartScore.setScaleXEnabled(false);
        barChartScore.setScaleYEnabled(false);
        barChartScore.setPinchZoom(false);
        barChartScore.setDoubleTapToZoomEnabled(false);

        // 生成分数表
        ArrayList<BarEntry> dataEntry = Simulate.getWeekScoreEntry(DateMode.MONTH, entry, mCurrentMonth);
        // When no entries can be built, the chart is cleared but no no-data text is set here.
        if (dataEntry == null) {
            barChartScore.clear();
            return;
        }

        String[] xLabel = Simulate.getXLabel(this, DateMode.MONTH, dataEntry.size(), entry, mCurrentMonth);
        XAxis xAxis = barChartScore.getXAxis();//x轴
        // 生成Label坐标
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setEnabled(true);
        xAxis.setLabelCount(xLabel.length);
        xAxis.setAxisLineColor(Color.TRANSPARENT);
        // The x formatter set next wraps the bar index with the modulo; with 31 labels, index 31
        // would show label 0 instead of going out of range.
        xAxis.setTextColor(getResources().getColor(R.color.text_color_6));
        // 格式化x轴
        xAxis.setValueFormatter((value, axis) -> xLabel[(int) value % xLabel.length]);

        YAxis yAxisLeft = barChartScore.getAxisLeft(); //获取左边Y轴
        yAxisLeft.removeAllLimitLines();
        yAxisLeft.setEnabled(true);
        yAxisLeft.setTextColor(getResources().getColor(R.color.text_color_6));
        // Scores are drawn on a fixed 0 to 100 scale, whatever the month's values are.
        yAxisLeft.setAxisMinimum(0f);
        yAxisLeft.setAxisMaximum(100f);
        yAxisLeft.setDrawGridLines(true);
        yAxisLeft.enableGridDashedLine(10f, 10f, 0f); // 设置Y轴网格线为虚线
        // 禁用右边的Y轴
        barChartScore.getAxisRight().setEnabled(false);
        // 禁用标记说明（legend）
        barChartScore.getLegend().setEnabled(false);

        // 名称
        String drawTxt = "Score";
        // 加载气泡
        MarkerWeek markerWeek = new MarkerWeek(this, R.layout.chart_marker_week, drawTxt, entry);
        markerWeek.setChartView(barChartScore); // For bounds control
        barChartScore.setMarker(markerWeek); // Set the marker to the chart


        BarDataSet set1 = new BarDataSet(dataEntry, "");
        set1.setDrawValues(false);
        // mColors is applied by position, one per bar, so its order must follow the day order
        // built in queryLabelSummary.
        set1.setColors(mColors);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        set1.setDrawIcons(false);

        BarData data = new BarData(set1);
        // The bar width depends on how many bars there are, and the data is set before animateY
        // runs.
        data.setBarWidth(Simulate.getBarWidth(DateMode.MONTH, dataEntry.size())); // set custom bar width
        barChartScore.setData(data);
        barChartScore.animateY(Simulate.getAnimateTime());
    }

    /**
     * 设置A标签信息
     *
     * @param label 标签名称
     */
    private void setCompareALabel(String label) {
        // The same name goes to the label picker row and the chart legend; A's day count is the
        // bucket size, so tagged days with a zero score still count.
        tvLabelA.setText(label);
        tvScoreALabel.setText(label);

        int dayA;
        if (mAEntry != null) {
            dayA = mAEntry.size();
        } else {
            dayA = 0;
        }
        String alabelTxt = dayA + getString(R.string.unit_day);
        tvLabelADays.setText(alabelTxt);

    }

    /**
     * 设置B标签信息
     *
     * @param label 标签名称
     */
    private void setCompareBLabel(String label) {
        // Unlike A, B counts only days whose score is above 0, skipping null entries; an empty
        // label shows "--" in the legend and the "other" text in the picker.
        int dayB = 0;
        if (TextUtils.isEmpty(label)) {
            tvScoreBLabel.setText("--");
            tvLabelB.setText(R.string.sleep_label_other);

        } else {
            tvScoreBLabel.setText(label);
            tvLabelB.setText(label);

        }

        for (Summary summary : mBEntry) {
            if (summary == null) {
                continue;
            }
            if (summary.getScore() > 0) {
                dayB++;
            }
        }

        String blabelTxt = dayB + getString(R.string.unit_day);
        tvLabelBDays.setText(blabelTxt);
    }

    /**
     * 设置标签数据
     */
    private void setCompareData() {
        // Both buckets go through the same summing call, and fixed positions in the returned
        // arrays are read below: 10 for score, 6 for the time, 7 and 8 for AHI, 2 plus 3 for deep
        // sleep, and 9 for flips.
        int[] sumA = Simulate.doDataSum(true, mAEntry);
        int[] sumB = Simulate.doDataSum(true, mBEntry);

        String symbolGreen, symbolOrange, symbolGray;

        symbolGreen = StringUtils.getColorString(mContext, R.color.support_color_green);
        symbolOrange = StringUtils.getColorString(mContext, R.color.support_color_orange);
        symbolGray = StringUtils.getColorString(mContext, R.color.text_color_gray_9);

        // A positive value at index 10 is the only check for showing real figures; when it is
        // zero, every A field shows "--" in its place.
        if (sumA[10] > 0) {
            // 设置分数标签
            String yAxisScoreALabelTxt = "" + sumA[10];
            tvDataAScore.setText(StringUtils.doTxtStyle(yAxisScoreALabelTxt, getString(R.string.unit_score), symbolGreen, symbolGray));
            // 设置标签时间
            tvDataATime.setText(StringUtils.doMin2Hour_1(this, sumA[6], symbolGreen, symbolGray));
            // 设置AHI值
            int totalTime = sumA[7];
            // A zero denominator becomes 1 so the division cannot fail; for example, 12 events
            // over 360 gives 12 * 60 / 360 = 2.0.
            if (totalTime == 0) {
                totalTime = 1;
            }
            float valueAHI = sumA[8] * 60.0F / totalTime;
            // String.format uses the default locale, so the decimal separator of the one-decimal
            // AHI follows the device settings.
            String ahiTextA = String.format("%.1f", valueAHI);
            tvDataAAhi.setText(StringUtils.doTxtStyle(ahiTextA, getString(R.string.unit_ahi), symbolGreen, symbolGray));
            // 设置深睡眠
            tvDataADeep.setText(StringUtils.doMin2Hour_1(this, sumA[2] + sumA[3], symbolGreen, symbolGray));
            // 设置翻身
            String flipTextA = "" + sumA[9];
            tvDataAFlip.setText(StringUtils.doTxtStyle(flipTextA, getString(R.string.unit_apnea), symbolGreen, symbolGray));
        } else {
            // 设置分数标签
            String yAxisScoreALabelTxt = "--";
            tvDataAScore.setText(StringUtils.doTxtStyle(yAxisScoreALabelTxt, getString(R.string.unit_score), symbolGreen, symbolGray));
            // 设置标签时间
            String yAxisTimeALabelTxt = "--";
            tvDataATime.setText(StringUtils.doMin2Hour_1(this, yAxisTimeALabelTxt, symbolGreen, symbolGray));
            // 设置AHI值
            String ahiTextA = "--";
            tvDataAAhi.setText(StringUtils.doTxtStyle(ahiTextA, getString(R.string.ahi), symbolGreen, symbolGray));
            // 设置深睡眠
            String deepTextA = "--";
            tvDataADeep.setText(StringUtils.doMin2Hour_1(this, deepTextA, symbolGreen, symbolGray));
            // 设置翻身
            String flipTextA = "--";
            tvDataAFlip.setText(StringUtils.doTxtStyle(flipTextA, getString(R.string.unit_apnea), symbolGreen, symbolGray));
        }

        // B mirrors the A block with the orange accent color and its own index-10 check, so either
        // side can show "--" while the other shows figures.
        if (sumB[10] > 0) {
            // 设置分数标签
            String yAxisScoreBLabelTxt = "" + sumB[10];
            tvDataBScore.setText(StringUtils.doTxtStyle(yAxisScoreBLabelTxt, getString(R.string.unit_score), symbolOrange, symbolGray));
            // 设置标签时间
            tvDataBTime.setText(StringUtils.doMin2Hour_1(this, sumB[6], symbolOrange, symbolGray));
            // 设置AHI值
            int totalTime = sumB[7];
            if (totalTime == 0) {
                totalTime = 1;
            }
            float valueAHI = sumB[8] * 60.0F / totalTime;
            String ahiTextB = String.format("%.1f", valueAHI);
            tvDataBAhi.setText(StringUtils.doTxtStyle(ahiTextB, getString(R.string.unit_ahi), symbolOrange, symbolGray));
            // 设置深睡眠
            tvDataBDeep.setText(StringUtils.doMin2Hour_1(this, sumB[2] + sumB[3], symbolOrange, symbolGray));
            // 设置翻身
            String flipTextB = "" + sumB[9];
            tvDataBFlip.setText(StringUtils.doTxtStyle(flipTextB, getString(R.string.unit_apnea), symbolOrange, symbolGray));
        } else {
            // 设置分数标签
            String yAxisScoreBLabelTxt = "--";
            tvDataBScore.setText(StringUtils.doTxtStyle(yAxisScoreBLabelTxt, getString(R.string.unit_score), symbolOrange, symbolGray));
            // 设置标签时间
            String yAxisTimeBLabelTxt = "--";
            tvDataBTime.setText(StringUtils.doMin2Hour_1(this, yAxisTimeBLabelTxt, symbolOrange, symbolGray));
            // 设置AHI值
            String ahiTextB = "--";
            tvDataBAhi.setText(StringUtils.doTxtStyle(ahiTextB, getString(R.string.ahi), symbolOrange, symbolGray));
            // 设置深睡眠
            String deepTextB = "--";
            tvDataBDeep.setText(StringUtils.doMin2Hour_1(this, deepTextB, symbolOrange, symbolGray));
            // 设置翻身
            String flipTextB = "--";
            tvDataBFlip.setText(StringUtils.doTxtStyle(flipTextB, getString(R.string.unit_apnea), symbolOrange, symbolGray));
        }
    }
}
