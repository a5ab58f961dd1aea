/*
 * Draws one calendar month as a grid: a title line with the month name and year, an optional
 * month-report badge, and day numbers laid out in week rows with status icons and highlights for
 * today and the selected day. setMonthParams must run before measuring or drawing, because it
 * fixes the year and month, the weekday of the 1st, the week start, the day count, today's cell
 * and the row count that onMeasure and onDraw read. onSizeChanged supplies mWidth, which both the
 * drawing code and the hit tests divide into columns. On ACTION_UP a touch is first tested against
 * the report badge and otherwise mapped back to a day through getDayFromLocation. Both results go
 * to the OnDayClickListener.
 */
package com.garsatix.on.calender;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.garsatix.on.R;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.LogUtils;

import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

class ZCalMonthView extends View {
    /**
     * Subtracted from every computed text baseline, so changing it shifts the title and all day
     * rows together.
     */
    protected static int DAY_SEPARATOR_WIDTH = 1;
    protected static final int DEFAULT_NUM_ROWS = 6;
    public static final String VIEW_PARAMS_HEIGHT = "height";
    public static final String VIEW_PARAMS_MONTH = "month";
    public static final String VIEW_PARAMS_YEAR = "year";
    public static final String VIEW_PARAMS_SELECTED_BEGIN_DAY = "selected_begin_day";
    public static final String VIEW_PARAMS_SELECTED_BEGIN_MONTH = "selected_begin_month";
    public static final String VIEW_PARAMS_SELECTED_BEGIN_YEAR = "selected_begin_year";
    public static final String VIEW_PARAMS_SELECTED_LAST_DAY = "selected_last_day";
    public static final String VIEW_PARAMS_SELECTED_LAST_MONTH = "selected_last_month";
    public static final String VIEW_PARAMS_SELECTED_LAST_YEAR = "selected_last_year";
    public static final String VIEW_PARAMS_WEEK_START = "week_start";
    /**
     * Static, so all instances share it; each constructor overwrites it from its own attributes
     * and the last one built wins.
     */
    protected static int MONTH_HEADER_SIZE;
    protected static int MIN_HEIGHT = 10;
    private static final int DRAGGING_ALPHA = 82;
    private static final int NORMAL_ALPHA = 255;
    protected static int PADDING_BOTTOM;
    protected int mPadding = 0;
    private Paint mMonthPaint;
    private Paint mReportPaint;
    private Paint mLinePaint;
    private Paint mSelectedPaint;
    private Paint mTodayBgPaint;
    private Paint mDaysPaint;
    protected boolean mHasToday = false;
    protected boolean mIsPrev = false;
    protected int mSelectedBeginDay = -1;
    protected int mSelectedBeginMonth = -1;
    protected int mSelectedBeginYear = -1;
    protected int mToday = -1;
    /**
     * Holds a Calendar weekday constant (1 is Sunday) naming the weekday shown in the leftmost
     * column.
     */
    protected int mWeekStart = 1;
    protected int mNumDays = 7;
    /**
     * Starts at 7 but is replaced in setMonthParams by the number of days in the month, which
     * bounds the drawing loop.
     */
    protected int mNumCells = mNumDays;
    protected int mRowHeight;
    //以上为属性
    //监听
    private OnDayClickListener mOnDayClickListener;
    /**
     * When false, onDayClick drops clicks on days before today in today's month and year.
     */
    private final Boolean isPrevDayEnabled;
    private boolean shouldShowMonthInfo = false;
    private long alphaStartTime = -1;
    private final int FRAMES_PER_SECOND = 60;
    private final long ALPHA_DURATION = 400;
    private int currentNormalAlpha;
    private int currentDraggingAlpha;

    /**
     * Calendar.DAY_OF_WEEK of the 1st of the shown month; with mWeekStart it gives the number of
     * leading blank cells.
     */
    private int mDayOfWeekStart = 0;

    protected int mWidth;
    protected int mYear;

    protected int mMonth;

    private int mNumRows = DEFAULT_NUM_ROWS;
    /**
     * Captured once at construction and used for every later today and past-day check, so it does
     * not advance on its own.
     */
    final Time today;
    private Bitmap bpInvalid;
    private Bitmap bpAboveEmpty;
    private Bitmap bpBelowEmpty;
    private Bitmap bpBelowLabel;
    private Bitmap bpAboveLabel;
    /**
     * Day status codes keyed by the DbFormat day string of each date, so a lookup needs no ZCalDay
     * equality.
     */
    private Map<String, Integer> eventSymbols = new HashMap<String, Integer>();

    private final Calendar mCalendar;//日历类


    protected int mWeekdaysColor;//平日的颜色
    protected int mWeekendsColor;//周末的颜色
    protected int mSelectedSize;
    protected int mSelectedBgColor;//选中时的背景颜色

    protected int mDaysSize;
    protected int mSelectedTxtColor;//选中后text的颜色
    protected int mMonthTextSize;

    protected int mMonthTxtColor;//年月的颜色
    protected int mMonthTxtRedColor;

    protected int mTodayBgColor;//当天的背景颜色
    protected int mTodayTextColor;//当天的文字颜色

    /**
     * Reads colors, sizes and flags from the typed array by index with resource fallbacks, then
     * loads the status bitmaps and builds the paints.
     */
    public ZCalMonthView(Context context, TypedArray typedArray) {
        super(context);
        Resources resources = context.getResources();

        mCalendar = Calendar.getInstance();
        today = new Time(Time.getCurrentTimezone());

        today.setToNow();


        mMonthTxtColor = typedArray.getColor(4, resources.getColor(R.color.text_color_2));//月份等颜色
        mMonthTxtRedColor = resources.getColor(R.color.support_color_red);//当前日期的红色

        mMonthTextSize = typedArray.getDimensionPixelSize(18, resources.getDimensionPixelSize(R.dimen.txtSize_18));

        mTodayTextColor = typedArray.getColor(2, resources.getColor(R.color.support_color_red));//当前天字体的颜色
        mTodayBgColor = typedArray.getColor(1, resources.getColor(R.color.support_color_red));//当前天背景的颜色

        mWeekdaysColor = resources.getColor(R.color.text_color_black_2);
        mWeekendsColor = resources.getColor(R.color.text_color_gray_9);

        mDaysSize = resources.getDimensionPixelSize(R.dimen.txtSize_16);


        mSelectedBgColor = typedArray.getColor(7, resources.getColor(R.color.product_color));
        mSelectedTxtColor = typedArray.getColor(8, resources.getColor(R.color.text_anti_color));

        mSelectedSize = typedArray.getDimensionPixelSize(15, resources.getDimensionPixelOffset(R.dimen.txtSize_16));
        MONTH_HEADER_SIZE = typedArray.getDimensionPixelOffset(13, resources.getDimensionPixelOffset(R.dimen.cal_month_header_height));

        PADDING_BOTTOM = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());
        // The configured calendar height minus the header is split evenly over six rows; for
        // example 600 px with a 60 px header gives 90 px per row.
        mRowHeight = (typedArray.getDimensionPixelSize(0, resources.getDimensionPixelOffset(R.dimen.cal_height)) - MONTH_HEADER_SIZE) / DEFAULT_NUM_ROWS;
        isPrevDayEnabled = typedArray.getBoolean(11, true);

        // The width and height of this bitmap are also used to position every other status icon,
        // so all five are drawn as if they had its size.
        bpInvalid = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_cal_invalid)).getBitmap();
        bpAboveEmpty = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_cal_above_empty)).getBitmap();
        bpBelowEmpty = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_cal_below_empty)).getBitmap();
        bpBelowLabel = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_cal_below_label)).getBitmap();
        bpAboveLabel = ((BitmapDrawable) context.getResources().getDrawable(R.mipmap.ic_cal_above_label)).getBitmap();

        // Runs last because the paints copy the colors and sizes assigned above.
        initPaint();

    }

    /**
     * Builds the paints once; the draw methods later change only their color and alpha.
     */
    protected void initPaint() {

        mReportPaint = new Paint();
        mReportPaint.setAntiAlias(true);

        mReportPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.txtSize_14));

        mReportPaint.setColor(getContext().getResources().getColor(R.color.text_color_9));
        mReportPaint.setTextAlign(Paint.Align.LEFT);
        mReportPaint.setStyle(Paint.Style.FILL);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);

        mLinePaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.txtSize_14));

        mLinePaint.setColor(getContext().getResources().getColor(R.color.text_color_c));
        mLinePaint.setTextAlign(Paint.Align.LEFT);
        mLinePaint.setStyle(Paint.Style.FILL);

        mMonthPaint = new Paint();
        mMonthPaint.setFakeBoldText(true);
        mMonthPaint.setAntiAlias(true);
        mMonthPaint.setTextSize(mMonthTextSize);
        mMonthPaint.setColor(mMonthTxtColor);

        mMonthPaint.setTextAlign(Paint.Align.LEFT);
        mMonthPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint = new Paint();
        mSelectedPaint.setFakeBoldText(true);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setColor(mSelectedBgColor);
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedPaint.setStyle(Paint.Style.FILL);

        mTodayBgPaint = new Paint();
        mTodayBgPaint.setFakeBoldText(true);
        mTodayBgPaint.setAntiAlias(true);
        mTodayBgPaint.setColor(mTodayBgColor);
        mTodayBgPaint.setTextAlign(Paint.Align.CENTER);
        mTodayBgPaint.setStyle(Paint.Style.FILL);

        mDaysPaint = new Paint();
        mDaysPaint.setAntiAlias(true);
        mDaysPaint.setTextSize(mDaysSize);
        mDaysPaint.setStyle(Paint.Style.FILL);
        mDaysPaint.setTextAlign(Paint.Align.CENTER);
        mDaysPaint.setFakeBoldText(false);

    }


    /**
     * calculateAlpha runs first because it sets the paint alphas that the day drawing then uses.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        calculateAlpha();
        drawMonthNums(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int monthHeaderSize = MONTH_HEADER_SIZE;
        // Height is rows times row height plus the header and bottom padding, for example 5 × 90 +
        // 60 + padding for a five-row month.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                mRowHeight * mNumRows + monthHeaderSize + PADDING_BOTTOM);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Every action is consumed (see the return below), so the view keeps receiving the gesture
        // and gets ACTION_UP.
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
                //处理日期报告
                ZCalMonth reportMonth = getReportLocation(e.getX(), e.getY());
                // A hit on the report badge wins; only a touch outside it is treated as a day tap.
                if (reportMonth != null) {
                    LogUtils.i("reportMonth:" + reportMonth.toString());
                    if (mOnDayClickListener != null) {
                        mOnDayClickListener.onReportClick(this, reportMonth);
                    }
                } else {//处理日期点击
                    ZCalDay calendarDay = getDayFromLocation(e.getX(), e.getY());
                    if (calendarDay != null) {
                        onDayClick(calendarDay);
                    }
                }
                break;
        }

        // Returning true for ACTION_DOWN is what lets this view receive the later ACTION_UP.
        return true;
    }

    /**
     * Restores the default six rows and asks for a new layout so a recycled view is measured again
     * before its next setMonthParams.
     */
    public void reuse() {
        mNumRows = DEFAULT_NUM_ROWS;
        requestLayout();
    }

    public void setMonthParams(HashMap<String, Integer> params) {
        // The check throws only when both keys are missing; each key is unboxed further down.
        if (!params.containsKey(VIEW_PARAMS_MONTH) && !params.containsKey(VIEW_PARAMS_YEAR)) {
            throw new InvalidParameterException("You must specify month and year for this view");
        }
        // The whole parameter map is kept as the view's tag.
        setTag(params);

        // We keep the current mRowHeight unless provided on the params
        if (params.containsKey(VIEW_PARAMS_HEIGHT)) {
            mRowHeight = params.get(VIEW_PARAMS_HEIGHT);
            // Row heights below MIN_HEIGHT are raised to it.
            if (mRowHeight < MIN_HEIGHT) {
                mRowHeight = MIN_HEIGHT;
            }
        }


        if (params.containsKey(VIEW_PARAMS_SELECTED_BEGIN_DAY)) {
            mSelectedBeginDay = ((Integer) params
                    .get(VIEW_PARAMS_SELECTED_BEGIN_DAY));
        }
        if (params.containsKey(VIEW_PARAMS_SELECTED_BEGIN_MONTH)) {
            mSelectedBeginMonth = ((Integer) params
                    .get(VIEW_PARAMS_SELECTED_BEGIN_MONTH));
        }
        if (params.containsKey(VIEW_PARAMS_SELECTED_BEGIN_YEAR)) {
            mSelectedBeginYear = ((Integer) params
                    .get(VIEW_PARAMS_SELECTED_BEGIN_YEAR));
        }

        mMonth = ((Integer) params.get(VIEW_PARAMS_MONTH));
        mYear = ((Integer) params.get(VIEW_PARAMS_YEAR));
        // Today is reset first so a view reused for another month does not keep the previous
        // month's highlight.
        mHasToday = false;
        mToday = -1;

        mCalendar.set(Calendar.MONTH, mMonth);
        mCalendar.set(Calendar.YEAR, mYear);
        // Moving to day 1 makes the DAY_OF_WEEK read below give the weekday of the month's first
        // day.
        mCalendar.set(Calendar.DAY_OF_MONTH, 1);
        mDayOfWeekStart = mCalendar.get(Calendar.DAY_OF_WEEK);


        if (params.containsKey(VIEW_PARAMS_WEEK_START)) {
            mWeekStart = ((Integer) params.get(VIEW_PARAMS_WEEK_START));
        } else {
            // Without an explicit value, the week start is the locale default reported by
            // Calendar.
            mWeekStart = mCalendar.getFirstDayOfWeek();
        }

        mNumCells = ZCalendarUtils.getDaysInMonth(mMonth, mYear);
        for (int i = 0; i < mNumCells; i++) {
            final int day = i + 1;
            if (sameDay(day, today)) {
                mHasToday = true;
                mToday = day;
            }
            // Overwritten on each pass, so it ends up holding the result for the month's last day.
            mIsPrev = prevDay(day, today);
        }

        // Needs mDayOfWeekStart, mWeekStart and mNumCells, so it must come after all three are
        // set.
        mNumRows = calculateNumRows();

    }

    /**
     * Counts the week rows the month occupies, rounding a partly filled last row up to a full one.
     */
    private int calculateNumRows() {
        int offset = findDayOffset();
        mNumDays = mNumDays == 0 ? 1 : mNumDays;
        // Example: the 1st is a Wednesday (4) with a Sunday start (1), so the offset is 3; with 31
        // days, 34 / 7 is 4 remainder 6, giving 5 rows.
        int dividend = (offset + mNumCells) / mNumDays;
        int remainder = (offset + mNumCells) % mNumDays;
        return (dividend + (remainder > 0 ? 1 : 0));
    }


    private void drawMonthTitle(Canvas canvas) {
        // The title baseline is two fifths of the header, using integer division before the
        // multiply, plus half a row height; drawMonthReport and getReportLocation use the same
        // center.
        int y = (MONTH_HEADER_SIZE / 5 * 2) + mRowHeight /2 - (DAY_SEPARATOR_WIDTH);

        // The title turns red only when the shown month matches the current month.
        if (isCurrentMonth()) {
            mMonthPaint.setColor(mMonthTxtRedColor);
        } else {
            mMonthPaint.setColor(mMonthTxtColor);
        }

        // A separator is drawn 5 px from the top across the full width, above the title.
        canvas.drawLine(0, 5, getWidth(), 5, mLinePaint);

        String monthTxt = getMonthString();
        canvas.drawText(monthTxt, 50, y - 10, mMonthPaint);
    }


    /**
     * 画月报告;
     *
     * @param canvas
     */
    private void drawMonthReport(Canvas canvas) {
        //如果不是自己，就不显示月报告
        if (!UserPrf.isMyself(getContext())) {
            // The badge is shown only for the user's own calendar, and a database count is read on
            // every draw.
            return;
        }
        //如果没有月报告，不显示该图标
        int reportCount = DbUtils.queryMonthReportCount(getContext(), getDate());
        if (reportCount == 0) {
            return;
        }

        //月份标题的中心高
        int cy = (MONTH_HEADER_SIZE / 5 * 2) + mRowHeight /2 - (DAY_SEPARATOR_WIDTH);
        //获取右标图片
        Bitmap bitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.mipmap.ic_report_yes)).getBitmap();
        //距离右部15dp
        int marginRight = AppUtils.dip2px(getContext(), 15);
        //距离右部10dp
        int marginTop = AppUtils.dip2px(getContext(), 10);
        //月报告框的宽
        int marginLeft = AppUtils.dip2px(getContext(), 30);
        //图标的高度
        int bpHeight = bitmap.getHeight();
        int bpWidth = bitmap.getWidth();
        LogUtils.i("bitmap.width:" + bpWidth + ",bitmap.height:" + bpHeight);

        mReportPaint.setStyle(Paint.Style.FILL);
        mReportPaint.setColor(getContext().getResources().getColor(R.color.Input_box_color));
        mReportPaint.setAntiAlias(true);
        // The box right edge sits 15 dp from the view's right side. Its width is the icon width
        // plus 30 dp for the count plus 20 dp. Its top is 20 dp plus 10 px above the title center.
        RectF r = new RectF(mWidth - marginRight - bpWidth - marginLeft - marginTop * 2, cy - marginTop * 2 - 10, mWidth - marginRight, cy - marginTop * 2 - 10 + bpHeight + marginTop / 3);
        canvas.drawRoundRect(r, marginTop * 3, marginTop * 3, mReportPaint);

        mReportPaint.setColor(getContext().getResources().getColor(R.color.text_color_9));
        // The count goes 15 dp into the box, with its baseline two thirds of the way down.
        canvas.drawText(reportCount + "", r.left + (marginTop * 3) / 2, r.top + (int) (r.bottom - r.top) * 2 / 3, mReportPaint);

        // The icon follows the 30 dp text area plus a 10 dp gap from the box's left edge.
        canvas.drawBitmap(bitmap, r.left + marginLeft + marginTop, r.top + marginTop / 2 - 10, mReportPaint);

    }



    /**
     * Gives how many blank cells come before the 1st. Example: the 1st is a Sunday (1) with a
     * Monday start (2); since 1 < 2 it wraps to 1 + 7 − 2 = 6.
     */
    private int findDayOffset() {
        return (mDayOfWeekStart < mWeekStart ? (mDayOfWeekStart + mNumDays)
                : mDayOfWeekStart) - mWeekStart;
    }

    public String getYearString() {
        return DbFormat.date2YearString(mCalendar.getTime());
    }

    /**
     * "MMMM" yields the full month name in the default locale, followed by a comma and the year
     * text.
     */
    private String getMonthString() {
        return new SimpleDateFormat("MMMM").format(mCalendar.getTime()) + ", " + DbFormat.date2YearString(mCalendar.getTime());
    }

    /**
     * 返回当前时间对象
     *
     * @return
     */
    private Date getDate() {
        return mCalendar.getTime();
    }

    /**
     * Compares the formatted month text of the shown month with that of the current time.
     */
    public boolean isCurrentMonth() {
        if (TextUtils.equals(DbFormat.date2MonthString(mCalendar.getTime()), DbFormat.date2MonthString(Calendar.getInstance().getTime()))) {
            return true;
        }
        return false;
    }

    /**
     * Compares year and month only, so any day of the shown month gives true.
     */
    public boolean isCurrentDay(ZCalDay day) {
        if (day == null) {
            return false;
        }
        int y = mCalendar.get(Calendar.YEAR);
        int M = mCalendar.get(Calendar.MONTH);
        int y1 = day.getYear();
        int M1 = day.getMonth();
        return y == y1 && M == M1;
    }

    private void onDayClick(ZCalDay day) {
        if (mOnDayClickListener != null) {
            // A click passes if past days are allowed, or the day is outside today's month and
            // year, or it is not before today. So only earlier days of the current month are
            // blocked.
            if (isPrevDayEnabled || !((day.month == today.month)
                    && day.year == today.year) || !(day.day < today.monthDay)) {
                mOnDayClickListener.onDayClick(this, day);
            }
        }
    }

    private boolean sameDay(int day, Time today) {
        return ((mYear == today.year) && (mMonth == today.month)
                && (day == today.monthDay));
    }

    /**
     * True for an earlier year, an earlier month of this year, or an earlier day in today's month.
     */
    private boolean prevDay(int day, Time today) {
        return ((mYear < today.year)
                || (mYear == today.year && mMonth < today.month) || (mMonth == today.month && day < today.monthDay));
    }


    protected void drawDots(int x, int y, int status, Canvas canvas) {


        // Moves x left by half an icon width so the icon is centered on the cell, and moves y
        // below the text baseline by the icon height plus 5 px.
        x = x - bpInvalid.getWidth() / 2;
        y = y + bpInvalid.getHeight() + 5;
        // Only codes 1 to 5 draw an icon; any other value draws nothing.
        switch (status) {
            case 1://正常
                canvas.drawBitmap(bpAboveEmpty, x, y, mDaysPaint);
                break;
            case 2://差
                canvas.drawBitmap(bpAboveLabel, x, y, mDaysPaint);
                break;
            case 3://无效
                canvas.drawBitmap(bpInvalid, x, y, mDaysPaint);
                break;
            case 4://无数据
                canvas.drawBitmap(bpBelowEmpty, x, y, mDaysPaint);
                break;
            case 5://一般
                canvas.drawBitmap(bpBelowLabel, x, y, mDaysPaint);
                break;
        }


    }


    /**
     * 功能：绘制月份的日子的信息;
     *
     * @param canvas
     */
    protected void drawMonthNums(Canvas canvas) {


        // The first baseline is the header height plus the row and text size midpoint. Each new
        // row adds mRowHeight to it.
        int y = ((mRowHeight + mDaysSize) / 2) - (DAY_SEPARATOR_WIDTH) + MONTH_HEADER_SIZE;

        //按宽/周长 得到四分之一的周长长度，并给该长度分配处于中间的点
        int buttonwidth = (mWidth - mPadding * 2) / (mNumDays * 2);
        // Cells are two half-widths wide and x marks a cell center at an odd half-width. Example:
        // width 1080 with no padding gives 77, so offset 3 puts the 1st at 7 × 77 = 539.
        int dayOffset = findDayOffset();
        //offset利于调控一月的开始第一天的坐标，之后的xy坐标在循环事自然增加
        int x = (2 * dayOffset + 1) * buttonwidth + mPadding;

        for (int day = 1; day <= mNumCells; day++) {

            // The title and badge are drawn once per pass, before the first day.
            if (day == 1) {
                drawMonthTitle(canvas);
                drawMonthReport(canvas);
            }



            // The cell's ZCalDay comes from the same hit test used for touches, fed the cell's own
            // center.
            ZCalDay calendarDay = getDayFromLocation(x, y);
            String key = DbFormat.date2DayString(calendarDay.getDate());
            // Uses the same day-string key that setEventSymbols stored, so the formats must match.
            Integer status = eventSymbols.get(key);//获取该天的信息，画出相应的图标

            if (status != null && status > 0) {
                drawDots(x, y, status, canvas);
            }

            //日期的颜色
            if ((dayOffset + mWeekStart - 1) % mNumDays == Calendar.SUNDAY - 1
                    || (dayOffset + mWeekStart - 1) % mNumDays == Calendar.SATURDAY - 1) {
                // (offset + week start − 1) mod 7 converts the column to a zero-based weekday; 0
                // is Sunday and 6 is Saturday.
                mDaysPaint.setColor(mWeekendsColor);

            } else {
                mDaysPaint.setColor(mWeekdaysColor);
            }

            //今天的颜色，优先级高于正常
            if (mHasToday && mToday == day) {
                // Checked after the weekday color so today's color overrides it.
                mDaysPaint.setColor(mTodayTextColor);
            }

            //选中的颜色
            if (mMonth == mSelectedBeginMonth
                    && mSelectedBeginDay == day
                    && mSelectedBeginYear == mYear) {
                // A selected day that is also today gets a circle in the today background color
                // rather than the selection color.
                if (mHasToday && mToday == day) {
                    canvas.drawCircle(x, y - mDaysSize / 3, mSelectedSize,
                            mTodayBgPaint);
                } else {
                    canvas.drawCircle(x, y - mDaysSize / 3, mSelectedSize,
                            mSelectedPaint);
                }
            }


            if (mMonth == mSelectedBeginMonth
                    && mSelectedBeginDay == day
                    && mSelectedBeginYear == mYear) {
                // The selected text color is applied last among the colors, so it overrides both
                // the weekday and today colors.
                mDaysPaint.setColor(mSelectedTxtColor);
            }

            //滑动点亮
            if (shouldShowMonthInfo) {
                // setColor also resets alpha, so alpha must be applied after the last color
                // change.
                mDaysPaint.setAlpha(DRAGGING_ALPHA);
            } else {
                mDaysPaint.setAlpha(NORMAL_ALPHA);
            }

            canvas.drawText(String.format("%d", day), x, y, mDaysPaint);
            dayOffset++;
            // After the last column, x returns to the first cell center and y moves down one row.
            if (dayOffset == mNumDays) {
                x = (2 * 0 + 1) * buttonwidth + mPadding;
                dayOffset = 0;
                y += mRowHeight;
            } else {

                x += 2 * buttonwidth;
            }


        }
    }

    /**
     * The hit rectangle is built from the ic_report_yes bitmap size and the same dp margins used
     * in drawMonthReport, anchored to the title's vertical center. Returns null when no badge is drawn.
     */
    public ZCalMonth getReportLocation(float x, float y) {
        // The same user and report-count checks as drawMonthReport, so a badge that is not drawn
        // is never hit.
        if (!UserPrf.isMyself(getContext()) || DbUtils.queryMonthReportCount(getContext(), getDate()) == 0) {
            return null;
        }
        int cy = (MONTH_HEADER_SIZE / 5 * 2) + mRowHeight /2 - (DAY_SEPARATOR_WIDTH);
        Bitmap bitmap = ((BitmapDrawable) getContext().getResources().getDrawable(R.mipmap.ic_report_yes)).getBitmap();
        int marginRight = AppUtils.dip2px(getContext(), 15);
        int marginTop = AppUtils.dip2px(getContext(), 10);
        int marginLeft = AppUtils.dip2px(getContext(), 30);
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();

        // The left and right edges match the drawn box; the top and bottom are taken from the
        // title center and the 10 dp unit.
        int reL = (int) (mWidth - marginRight - width - marginLeft - marginTop * 2);
        int reT = (int) (cy - marginTop * 3);
        int reR = (int) (mWidth - marginRight);
        int reB = (int) (reT + marginTop*2 + height);

        LogUtils.i(reL + "<-->" + x + "<-->" + reR);
        LogUtils.i(reT + "<-->" + y + "<-->" + reB);

        if (x < reL || x > reR || y < reT || y > reB) {
            return null;
        }
        // The month value is passed as stored in mMonth.
        return new ZCalMonth(mYear, mMonth);
    }


    /**
     * Maps a point to a day of this month, or null when it falls outside the padding, above the
     * header or on a blank cell.
     */
    public ZCalDay getDayFromLocation(float x, float y) {
        int padding = mPadding;
        if ((x < padding) || (x > mWidth - mPadding)) {
            return null;
        }

        int yDay = (int) (y - (MONTH_HEADER_SIZE));
        if (yDay < 0) {
            return null;
        }
        // Formula: row × 7 + column + 1 − offset. Example: width 1080, header 60, row 90, offset
        // 3, touch (600, 250): row 2, column 4, giving day 16.
        int day = (yDay / mRowHeight) * mNumDays
                + ((int) (((x - padding) * mNumDays) / (mWidth - padding - mPadding))) + 1
                - findDayOffset();

        // Rejects month values outside 0–11 and positions before the 1st or after the month's last
        // day.
        if (mMonth > 11 || mMonth < 0 || ZCalendarUtils.getDaysInMonth(mMonth, mYear) < day || day < 1) {
            return null;
        }

        return new ZCalDay(mYear, mMonth, day);
    }

    /**
     * onDayClick gets taps on days that pass onDayClick's filter. onReportClick gets taps on the
     * report badge.
     */
    public static interface OnDayClickListener {
        public void onDayClick(ZCalMonthView monthView, ZCalDay clickedDay);

        /**
         * 这个回调方法加入到月视图，当点击到月报告的时候，回调这个方法
         *
         * @param monthView
         * @param reportMonth
         */
        public void onReportClick(ZCalMonthView monthView, ZCalMonth reportMonth);
    }


    /**
     * The start time is reset only on a real change, so repeated calls with the same value do not
     * restart the fade timing.
     */
    public void showMothInfo(boolean shouldShowTitle) {
        if (this.shouldShowMonthInfo != shouldShowTitle) {
            this.shouldShowMonthInfo = shouldShowTitle;
            alphaStartTime = System.currentTimeMillis();
        }
    }

    private void calculateAlpha() {
        long tickTime = System.currentTimeMillis();
        long timeDiff = tickTime - alphaStartTime;

        // Scales alpha with elapsed time over 400 ms; at 200 ms it is 255 × 200 / 400 = 127, and
        // the other value is 128.
        currentNormalAlpha = (int) (NORMAL_ALPHA * timeDiff / ALPHA_DURATION);
        currentDraggingAlpha = NORMAL_ALPHA - currentNormalAlpha;
        // Before any toggle alphaStartTime is −1, and the dragging value is forced to 0.
        if (currentDraggingAlpha < 0 || alphaStartTime == -1) {
            currentDraggingAlpha = 0;
        }
        if (currentNormalAlpha > NORMAL_ALPHA) {
            currentNormalAlpha = NORMAL_ALPHA;
        }

        // In the dragging state the title, selection and today circles are dimmed to 82 of 255.
        if (shouldShowMonthInfo) {
            mMonthPaint.setAlpha(DRAGGING_ALPHA);

            mSelectedPaint.setAlpha(DRAGGING_ALPHA);
            mTodayBgPaint.setAlpha(DRAGGING_ALPHA);
        } else {
            mMonthPaint.setAlpha(NORMAL_ALPHA);
            mSelectedPaint.setAlpha(NORMAL_ALPHA);
            mTodayBgPaint.setAlpha(NORMAL_ALPHA);
        }

        // Redraws about every 16 ms (1000 / 60) until 400 ms have passed since the last toggle.
        // Before any toggle, the elapsed time is already far past that, so no redraw is scheduled.
        if (timeDiff < ALPHA_DURATION) {
            postInvalidateDelayed(1000 / FRAMES_PER_SECOND);
        }
    }


    /**
     * Merges into the existing map: a date already present gets the new code, and entries not in
     * newSymbols stay.
     */
    public void setEventSymbols(HashMap<ZCalDay, Integer> newSymbols) {
        Map.Entry<ZCalDay, Integer> entry;
        Iterator<Map.Entry<ZCalDay, Integer>> it = newSymbols.entrySet()
                .iterator();
        while (it.hasNext()) {
            entry = it.next();
            String key = DbFormat.date2DayString(entry.getKey().getDate());
            eventSymbols.put(key, entry.getValue());
        }
    }

    /**
     * Replaces any earlier listener; with none set, day and report taps are ignored.
     */
    public void setOnDayClickListener(OnDayClickListener listener) {
        mOnDayClickListener = listener;
    }

}
