/* Stand-in for WheelView (com.zyyoona7.wheel), not served here: only the members the app calls. */
package com.zyyoona7.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain vertical wheel: the selected item in the middle, two items above and below it in grey.
 * Dragging by one item height moves the selection by one item.
 */
public class WheelView<T> extends View {
    private static final int VISIBLE = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<T> mData = new ArrayList<>();
    private int mSelected;
    private float mLastY;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16, true);
    }

    public void setTextSize(float textSize, boolean isSp) {
        mPaint.setTextSize(isSp ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics()) : textSize);
        requestLayout();
        invalidate();
    }

    public void setData(List<T> data) {
        mData = data == null ? new ArrayList<>() : data;
        mSelected = Math.max(0, Math.min(mSelected, mData.size() - 1));
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        mSelected = Math.max(0, Math.min(position, mData.size() - 1));
        invalidate();
    }

    public T getSelectedItemData() {
        return mData.isEmpty() ? null : mData.get(mSelected);
    }

    private float itemHeight() {
        return mPaint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (itemHeight() * VISIBLE), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getHeight() / 2f;
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        for (int i = -VISIBLE / 2; i <= VISIBLE / 2; i++) {
            int index = mSelected + i;
            if (index < 0 || index >= mData.size()) continue;
            mPaint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
            float baseLine = center + i * itemHeight() - (metrics.ascent + metrics.descent) / 2;
            canvas.drawText(String.valueOf(mData.get(index)), getWidth() / 2f, baseLine, mPaint);
        }
    }

    /**
     * Touch handling here only steps the selection by whole items while dragging, with no fling,
     * no settling scroll and no selection callback, unlike the library's WheelView, which keeps
     * scrolling with inertia after a fling and reports the item it stops on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int steps = (int) ((mLastY - event.getY()) / itemHeight());
            if (steps != 0) {
                mLastY -= steps * itemHeight();
                setSelectedItemPosition(mSelected + steps);
            }
        }
        return true;
    }
}
