/* Stand-in for CalendarView (com.haibin.calendarview), not served here: only the members the app calls. */
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of seven days (Sunday first) in a CalendarView. A subclass named by the CalendarView's
 * week_view attribute draws the days through the four hooks; this base class draws them plainly.
 * A tap selects the day under the finger.
 */
public class WeekView extends View {
    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;
    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    private final Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mRowHeight;
    /** Set by the CalendarView that holds this row. */
    CalendarView mCalendarView;
    final List<Calendar> mItems = new ArrayList<>();

    public WeekView(Context context) {
        super(context);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        int[] colors = {0xFF333333, 0xFFBBBBBB, 0xFFE53935, 0xFF333333, 0xFFFFFFFF};
        Paint[] paints = {mCurMonthTextPaint, mOtherMonthTextPaint, mCurDayTextPaint, mSchemeTextPaint, mSelectTextPaint};
        for (int i = 0; i < paints.length; i++) {
            paints[i].setAntiAlias(true);
            paints[i].setTextAlign(Paint.Align.CENTER);
            paints[i].setTextSize(textSize);
            paints[i].setColor(colors[i]);
        }
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setColor(0xFF448AFF);
        mRowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, getResources().getDisplayMetrics());
    }

    /** Called before a row is drawn, once mItemWidth and mItemHeight are known. */
    protected void onPreviewHook() {
    }

    /** Draws the selected day's background; returns whether its scheme is drawn as well. */
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2f, mItemHeight / 2f, Math.min(mItemWidth, mItemHeight) * 0.4f, mSelectedPaint);
        return true;
    }

    /** Draws the mark of a day that has a scheme. */
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        mSchemePaint.setColor(calendar.getSchemeColor());
        canvas.drawCircle(x + mItemWidth / 2f, mItemHeight * 0.85f, mItemHeight / 16f, mSchemePaint);
    }

    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        Paint paint = isSelected ? mSelectTextPaint : calendar.isCurrentDay() ? mCurDayTextPaint
                : !calendar.isCurrentMonth() ? mOtherMonthTextPaint : hasScheme ? mSchemeTextPaint : mCurMonthTextPaint;
        canvas.drawText(String.valueOf(calendar.getDay()), x + mItemWidth / 2f, mTextBaseLine, paint);
    }

    protected boolean isSelected(Calendar calendar) {
        return mCalendarView != null && calendar.equals(mCalendarView.mSelected);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(mRowHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mItemWidth = getWidth() / 7;
        mItemHeight = getHeight();
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
        onPreviewHook();
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            int x = i * mItemWidth;
            boolean hasScheme = !TextUtils.isEmpty(calendar.getScheme());
            boolean selected = isSelected(calendar);
            boolean drawScheme = !selected || onDrawSelected(canvas, calendar, x, hasScheme);
            if (hasScheme && drawScheme) {
                onDrawScheme(canvas, calendar, x);
            }
            onDrawText(canvas, calendar, x, hasScheme, selected);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mCalendarView != null && !mItems.isEmpty()) {
            int index = Math.min(mItems.size() - 1, Math.max(0, (int) (event.getX() * 7 / getWidth())));
            mCalendarView.select(mItems.get(index), true);
        }
        return true;
    }
}
