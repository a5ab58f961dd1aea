/*
 * Lets the user pick one of three text sizes (small, middle, large) and stores the choice under
 * the preference key "sp.font.mode" as 0, 1 or 2. It then restyles a sample report card and the
 * settings rows so the effect shows at once. initViews fills the card with a fixed value and a
 * chart of seven random points, checks the radio button for the stored mode, and only then
 * attaches the change listener. Each change writes the new mode, calls setFontStyle, then
 * refreshUI, which reads the mode back and applies sizes from the matching style. Toolbar back
 * compares the stored mode with the one seen at start to decide between closing and offering an
 * app restart.
 */
package com.garsatix.on.ui;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：字体大小
 */
public class FontActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.setup_font_title)
    TextView tvSetupFont;
    @BindView(R.id.setup_unit_tv)
    TextView tvSetupUnit;
    @BindView(R.id.setup_language_tv)
    TextView tvSetupLanguage;
    @BindView(R.id.date_rgp)
    RadioGroup radioGroup;
    @BindView(R.id.font_small_rb)
    RadioButton radioButtonSmall;
    @BindView(R.id.font_middle_rb)
    RadioButton radioButtonMiddle;
    @BindView(R.id.font_large_rb)
    RadioButton radioButtonLarge;

    @BindView(R.id.report_time_title)
    TextView tvTimeTitle;
    @BindView(R.id.report_time_more)
    ImageView ivTimeMore;
    @BindView(R.id.report_time_value)
    TextView tvTimeValue;
    @BindView(R.id.report_time_standards)
    TextView tvTimeStandards;
    @BindView(R.id.report_time_chart_line)
    LineChart lineChartTime;
    @BindView(R.id.report_time_starttime)
    TextView tvTimeStartTime;
    @BindView(R.id.report_time_start)
    TextView tvTimeStartValue;
    @BindView(R.id.report_time_endtime)
    TextView tvTimeEndTime;
    @BindView(R.id.report_time_end)
    TextView tvTimeEndValue;

    /**
     * Mode read from preferences in initViews before any change; doExitApp compares the current
     * stored mode against it to tell whether the size was changed on this screen.
     */
    private int initialFontMode;

    /**
     * 初始化 折线图
     *
     * @param mFrequencyDayChart
     */
    protected void drawDayTimeChart(LineChart mFrequencyDayChart) {
        /* 获取折线图 */
        // 是否启用网格背景
        mFrequencyDayChart.setDrawGridBackground(false);
        // 启用/禁用绘制图表边框（图表周围的线）。
        mFrequencyDayChart.setDrawBorders(false);
        // 获取图表的描述对象
        Description description = mFrequencyDayChart.getDescription();
        // 是否禁用图表的描述文本
        description.setEnabled(false);
        // 设置是否可以通过来自Chart的手势与用户进行交互 取值true，false
        mFrequencyDayChart.setTouchEnabled(false);
        //是否可以通过拖动来移动图表
        mFrequencyDayChart.setDragEnabled(false);
        //缩放
        mFrequencyDayChart.setScaleXEnabled(false);
        mFrequencyDayChart.setScaleYEnabled(false);
        //如果禁用，则在两个轴上独立执行缩放，并且可能浪费图表的一些空间，因为某些部分是不可见的。如果打开，缩放一定数量轴是线程性缩放轴，不会浪费掉。
        mFrequencyDayChart.setPinchZoom(false);
        //设置是否可以通过用户执行双击来缩放图表。
        mFrequencyDayChart.setDoubleTapToZoomEnabled(false);
        //X轴
        XAxis xAxis = mFrequencyDayChart.getXAxis();
        //设置X轴网格线
        xAxis.setDrawGridLines(false);
        //设置X轴是否有效
        xAxis.setEnabled(false);
        //获取左Y轴
        YAxis leftYAxis = mFrequencyDayChart.getAxisLeft();
        leftYAxis.setEnabled(false);
        //右Y轴
        YAxis rightYAxis = mFrequencyDayChart.getAxisRight();
        rightYAxis.setEnabled(false);
        //图例
        Legend legend = mFrequencyDayChart.getLegend();
        legend.setEnabled(false);

        /* 设置数据 */
        List<Entry> values = new ArrayList<>();
        // Seven sample points at x = 0..6, each y taken from Simulate.getRandomInt(10, 50), so the
        // curve differs on every call; with axes, legend, description and touch all disabled
        // above, only the line and its small dots remain.
        for (int i = 0; i < 7; i++) {
            int random = Simulate.getRandomInt(10, 50);
            values.add(new Entry(i, random));
        }

        //设置数据
        //数据集LineDataSet的对象，代表一组有着自己color，values的entry对象
        LineDataSet lineDataSet = new LineDataSet(values, "Time");

        // 线条颜色
        lineDataSet.setColor(getResources().getColor(R.color.rep_color_sleep_time));

        // 线的宽度
        lineDataSet.setLineWidth(1.5f);

        // 设置制图模型：Linear-线性模型
        lineDataSet.setMode(LineDataSet.Mode.LINEAR);

        // 是否填充折线下方区域
        lineDataSet.setDrawFilled(false);

        // 是否应绘制圆圈
        lineDataSet.setDrawCircles(true);

        // 圆圈颜色
        lineDataSet.setCircleColor(getResources().getColor(R.color.rep_color_sleep_time));

        // 不绘制圆圈内孔
        lineDataSet.setDrawCircleHole(false);

        // 圆圈半径
        lineDataSet.setCircleRadius(2f);

        // 是否绘制图标
        lineDataSet.setDrawIcons(false);

        // 是否应该绘制值
        lineDataSet.setDrawValues(false);

        // 是否启用高亮
        lineDataSet.setHighlightEnabled(false);

        List<ILineDataSet> dataSets = new ArrayList<>();
        dataSets.add(lineDataSet);

        // 渲染此数据集的当前数据，设置数据
        LineData lineData = new LineData(dataSets);
        mFrequencyDayChart.setData(lineData);
        // setData replaces any earlier data, and invalidate makes the chart redraw with it.
        mFrequencyDayChart.invalidate();
    }

    @Override
    protected int initResId() {
        // Layout resource for this screen; every @BindView id above must exist in it or the
        // required-view binding fails.
        return R.layout.activity_font;
    }

    /**
     * Nothing is loaded up front; the stored font mode is read inside initViews instead.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //返回事件
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        //标题
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.setup_general));

        tvSetupUnit.setOnClickListener(this);
        tvSetupLanguage.setOnClickListener(this);

        // INVISIBLE rather than GONE keeps the arrow's space in the layout while hiding it.
        ivTimeMore.setVisibility(View.INVISIBLE);
        // Fixed sample value passed to StringUtils.doMin2Hour_1 together with two colour strings
        // for the card's value text.
        int totalTime = 390;
        tvTimeValue.setText(StringUtils.doMin2Hour_1(mContext, totalTime, StringUtils.getColorString(mContext, R.color.text_color_black_2), StringUtils.getColorString(mContext, R.color.text_color_gray_9)));
        drawDayTimeChart(lineChartTime);

        //字体大小
        int fontMode = (int) SPUtils.getParam(mContext, "sp.font.mode", 1);
        initialFontMode = fontMode;
        // Any stored value other than 0 or 1 is treated as large, matching the else branch in
        // refreshUI.
        if (fontMode == 0) {
            radioButtonSmall.setChecked(true);
        } else if (fontMode == 1) {
            radioButtonMiddle.setChecked(true);
        } else {
            radioButtonLarge.setChecked(true);
        }

        // Attached only after the initial setChecked above, so restoring the saved choice does not
        // log an event, rewrite the preference or restyle the views; ids not listed fall through
        // the switch with no effect.
        radioGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            switch (id) {
                case R.id.font_small_rb: {
                    // The event is logged only when the base class holds an analytics instance; a
                    // null one skips logging but the size still changes.
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.logEvent("F_font_s", null);
                    }
                    // Written before refreshUI because refreshUI reads the mode back from
                    // preferences instead of taking it as an argument; swapping the two calls
                    // would apply the previous size.
                    SPUtils.setParam(mContext, "sp.font.mode", 0);
                    setFontStyle();
                    refreshUI();
                    break;
                }
                case R.id.font_middle_rb: {
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.logEvent("F_font_m", null);
                    }
                    // Same sequence as the small case, with mode 1.
                    SPUtils.setParam(mContext, "sp.font.mode", 1);
                    setFontStyle();
                    refreshUI();
                    break;
                }
                case R.id.font_large_rb: {
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.logEvent("F_font_l", null);
                    }
                    // Same sequence again, with mode 2.
                    SPUtils.setParam(mContext, "sp.font.mode", 2);
                    setFontStyle();
                    refreshUI();
                    break;
                }
            }
        });
    }


    /**
     * 全局字体
     */
    private void refreshUI() {
        // Resolves five size attributes from one of three font styles chosen by the stored mode
        // and applies them to the sample card and the three settings rows; views not listed at the
        // end keep their size.
        Resources.Theme theme = getTheme();
        // The order of this array fixes the TypedArray indexes used below: index 0 is fontSize_12
        // up to index 4 for fontSize_24.
        int attrs[] = new int[]{R.attr.fontSize_12, R.attr.fontSize_14, R.attr.fontSize_18, R.attr.fontSize_20, R.attr.fontSize_24};
        TypedArray array;
        float fontSize_12, fontSize_14, fontSize_18, fontSize_20, fontSize_24;
        int fontMode = (int) SPUtils.getParam(mContext, "sp.font.mode", 1);
        if (fontMode == 0) {
            // The second argument of getDimensionPixelSize is a pixel fallback used only if the
            // style lacks that attribute; for example, a missing fontSize_12 in FontSize_Small
            // yields 11 px before conversion.
            array = theme.obtainStyledAttributes(R.style.FontSize_Small, attrs);
            // AppUtils.px2dip converts the resolved pixel size, and the result is what setTextSize
            // receives, which treats a bare float as sp.
            fontSize_12 = AppUtils.px2dip(mContext, array.getDimensionPixelSize(0, 11));
            fontSize_14 = AppUtils.px2dip(mContext, array.getDimensionPixelSize(1, 13));
            fontSize_18 = AppUtils.px2dip(mContext, array.getDimensionPixelSize(2, 16));
            fontSize_20 = AppUtils.px2dip(mContext, array.getDimensionPixelSize(3, 18));
            fontSize_24 = AppUtils.px2dip(mContext, array.getDimensionPixelSize(4, 22));
            // Recycling hands the TypedArray back to the framework, so all five values are read
            // before this call in every branch.
            array.recycle();
        } else if (fontMode == 1) {
            array = theme.obtainStyledAttributes(R.style.FontSize_Middle, attrs);
            fontSize_12 = AppUtils.px2dip(mContext, array.getDimensionPixelSize(0, 12));
            fontSize_14 = AppUtils.px2dip(mContext, array.getDimensionPixelSize(1, 14));
            fontSize_18 = AppUtils.px2dip(mContext, array.getDimensionPixelSize(2, 18));
            fontSize_20 = AppUtils.px2dip(mContext, array.getDimensionPixelSize(3, 20));
            fontSize_24 = AppUtils.px2dip(mContext, array.getDimensionPixelSize(4, 24));
            array.recycle();
        } else {
            // Every mode other than 0 and 1 lands here and gets the largest sizes.
            array = theme.obtainStyledAttributes(R.style.FontSize_Big, attrs);
            fontSize_12 = AppUtils.px2dip(mContext, array.getDimensionPixelSize(0, 13));
            fontSize_14 = AppUtils.px2dip(mContext, array.getDimensionPixelSize(1, 16));
            fontSize_18 = AppUtils.px2dip(mContext, array.getDimensionPixelSize(2, 20));
            fontSize_20 = AppUtils.px2dip(mContext, array.getDimensionPixelSize(3, 22));
            fontSize_24 = AppUtils.px2dip(mContext, array.getDimensionPixelSize(4, 26));
            array.recycle();
        }

        // Each view gets a fixed size slot: titles use the 18 slot, the main value 24, the caption
        // 12, the start and end labels 14 and their values 20.
        tvTimeTitle.setTextSize(fontSize_18);
        tvTimeValue.setTextSize(fontSize_24);
        tvTimeStandards.setTextSize(fontSize_12);
        tvTimeStartTime.setTextSize(fontSize_14);
        tvTimeStartValue.setTextSize(fontSize_20);
        tvTimeEndTime.setTextSize(fontSize_14);
        tvTimeEndValue.setTextSize(fontSize_20);

        // The three settings rows use the same slot as the card title.
        tvSetupFont.setTextSize(fontSize_18);
        tvSetupUnit.setTextSize(fontSize_18);
        tvSetupLanguage.setTextSize(fontSize_18);
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar back button and the unit and language rows are routed here; the radio
        // group has its own listener.
        switch (view.getId()) {
            case R.id.toolbar_back:            //返回
                // Back goes through doExitApp so that a changed size can prompt a restart instead
                // of simply closing.
                doExitApp();
                break;

            case R.id.setup_unit_tv:           //公制英制单位设置
                goAction(UnitSetActivity.class);
                break;

            case R.id.setup_language_tv:       //语言设置
                goAction(LanguageSetActivity.class);
                break;
        }
    }

    /**
     * 退出应用
     */
    private void doExitApp() {
        // Reads the live preference, not the radio state; for example, starting at 1, picking
        // large (2) and then middle (1) again leaves both values at 1, so the screen just closes.
        int fontMode = (int) SPUtils.getParam(mContext, "sp.font.mode", 1);
        if (initialFontMode == fontMode) {
            finish();
        } else {
            // Confirming restarts the app from SplashActivity through AppUtils.doRestartApp;
            // cancel has no listener and only dismisses the dialog, leaving this screen open with
            // the new size already saved.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.app_name)
                    .setMessage(R.string.setup_exit_app)
                    .setPositiveButton(getString(R.string.app_confirm), (dialog, which) -> {
                        AppUtils.doRestartApp(mContext, SplashActivity.class);
                    })
                    .setNegativeButton(getString(R.string.app_cancel), null)
                    .show();
        }
    }
}
