/*
 * Week row of the calendar library that draws each day that has data as a progress ring. The day's
 * scheme string is read as a score and turned into degrees. That angle is drawn as a coloured arc
 * from the top, and the rest of the circle is drawn in a muted colour. Selected days get a
 * background bitmap. Day numbers use a paint chosen by selection, data and month. The ring radius
 * is recomputed from the cell size in onPreviewHook.
 */
package com.garsatix.on.calendarView.progress;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;
import com.garsatix.on.R;

/**
 * 周视图
 */
public class ProgressWeekView extends WeekView {
    private int mRadius;
    private Paint mProgressPaint = new Paint();
    private Paint mNoneProgressPaint = new Paint();
    /**
     * Field initializers run after the WeekView constructor, so getContext() is already available.
     * This is the horizontal offset of the selection bitmap, and mPadding is its top edge.
     */
    private float mRadio = dipToPx(getContext(), 4);
    private int mPadding = dipToPx(getContext(), 3);

    public ProgressWeekView(Context context) {
        super(context);
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(dipToPx(context, 4));
        mProgressPaint.setColor(context.getResources().getColor(R.color.product_color));
        mNoneProgressPaint.setAntiAlias(true);
        mNoneProgressPaint.setStyle(Paint.Style.STROKE);
        mNoneProgressPaint.setStrokeWidth(dipToPx(context, 4));
        mNoneProgressPaint.setColor(context.getResources().getColor(R.color.background_tertiary));
    }

    @Override
    protected void onPreviewHook() {
        // The integer division happens before the multiplication: a 100 px short side gives 100 /
        // 13 = 7, times 4 = 28 px.
        mRadius = Math.min(mItemWidth, mItemHeight) / 13 * 4;
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = mItemWidth / 2;
        int cy = mItemHeight / 2;
        canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.chart_bg_test), x + mRadio, mPadding, mSelectedPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        // The scheme must parse as an integer, or Integer.parseInt throws. A score of 50 gives 180
        // degrees and 75 gives 270.
        int angle = getAngle(Integer.parseInt(calendar.getScheme()));
        if (isSelected(calendar)) {
            canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.chart_bg_test), x + mRadio, mPadding, mSelectedPaint);
        }
        RectF rectF = new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
        // Angles start at -90, the top of the circle, and sweep clockwise. The muted arc starts
        // where the coloured one ends and covers 360 - angle, so together the two arcs close the
        // ring.
        canvas.drawArc(rectF, -90, angle, false, mProgressPaint);
        RectF rectFNone = new RectF(cx - mRadius, cy - mRadius, cx + mRadius, cy + mRadius);
        canvas.drawArc(rectFNone, angle - 90, 360 - angle, false, mNoneProgressPaint);

    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        final float top = mTextBaseLine;
        int centerX = x + mItemWidth / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    centerX,
                    top,
                    mSelectTextPaint);
        } else if (hasScheme) {
            // Days with data use the scheme paint only within the current month, and today always
            // takes the current-day paint.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    centerX, top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            canvas.drawText(String.valueOf(calendar.getDay()), centerX,
                    top,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
        }
    }

    private static int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 is 4.5 +
        // 0.5 = 5.0, giving 5.
        return (int) (dpValue * scale + 0.5f);
    }

    private static int getAngle(int score) {
        // The cast truncates: a score of 33 gives 118.8, so the angle is 118 degrees.
        int score1 = (int) (score * 3.6);
        return score1;
    }
}
