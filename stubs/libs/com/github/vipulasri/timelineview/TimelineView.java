/* Stand-in for timelineview (com.github.vipulasri.timelineview), not served here: only the members the app calls. */
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A vertical timeline cell: a line from the top to the marker, the marker in the middle and a line
 * from the marker to the bottom. A line colour of 0 hides that line.
 */
public class TimelineView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mMarkerSize;
    private Drawable mMarker;
    private int mStartColor = 0xFFBDBDBD;
    private int mEndColor = 0xFFBDBDBD;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mMarkerSize = (int) (20 * density);
        mPaint.setStrokeWidth(2 * density);
    }

    public void setMarker(Drawable marker) {
        mMarker = marker;
        invalidate();
    }

    /** viewType tells the row's place in the list (the app passes 1 for the first row); only the colour is drawn. */
    public void setStartLine(int color, int viewType) {
        mStartColor = color;
        invalidate();
    }

    /** viewType tells the row's place in the list (the app passes 2 for the last row); only the colour is drawn. */
    public void setEndLine(int color, int viewType) {
        mEndColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(mMarkerSize, widthMeasureSpec), resolveSize(mMarkerSize, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = Math.min(mMarkerSize, Math.min(getWidth(), getHeight()));
        int left = (getWidth() - size) / 2;
        int top = (getHeight() - size) / 2;
        float x = getWidth() / 2f;
        mPaint.setColor(mStartColor);
        canvas.drawLine(x, 0, x, top, mPaint);
        mPaint.setColor(mEndColor);
        canvas.drawLine(x, top + size, x, getHeight(), mPaint);
        if (mMarker != null) {
            mMarker.setBounds(left, top, left + size, top + size);
            mMarker.draw(canvas);
        }
    }
}
