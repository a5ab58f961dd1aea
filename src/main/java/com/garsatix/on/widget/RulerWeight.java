package com.garsatix.on.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import androidx.core.content.ContextCompat;

import com.garsatix.on.R;

/**
 * Horizontal ruler for decimal values, the weight twin of RulerHeight. Ticks hang from the top
 * edge, one per step, longer every 5 and 10 steps, with the value written under every tenth. The
 * tick under the triangle at the horizontal centre is the selected value; dragging or flinging
 * moves the scale and it settles on a whole step. Until setValue it runs from 0 to 100 in steps
 * of 1.
 */
public class RulerWeight extends View {

    private float mMinValue = 0;
    private float mPerValue = 1;
    private int mTotalLine;
    /**
     * The scale's offset from the selected tick at the minimum: 0 down to mMaxOffset.
     */
    private float mOffset;
    private float mMaxOffset;

    private final float mLineSpaceWidth;
    private final float mLineMax;
    private final float mLineMid;
    private final float mLineMin;
    private final float mTextMarginTop;
    private final Paint mLinePaint;
    private final Paint mTextPaint;
    private final Paint mTrianglePaint;
    private final Path mTrianglePath = new Path();

    private OnValueChangeListener mListener;
    private final int mMinVelocity;
    private VelocityTracker mVelocityTracker;
    private final Scroller mScroller;
    private int mLast;

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

    public RulerWeight(Context context) {
        this(context, null);
    }

    public RulerWeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLineSpaceWidth = 8 * density;
        mLineMax = 42 * density;
        mLineMid = 30 * density;
        mLineMin = 17 * density;
        mTextMarginTop = 20 * density;
        mScroller = new Scroller(context);
        mMinVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(density);
        mLinePaint.setColor(ContextCompat.getColor(context, R.color.text_color_9));
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(14 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.text_color_6));
        mTrianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTrianglePaint.setColor(ContextCompat.getColor(context, R.color.product_color));

        setValue(0, 0, 100, 1);
    }

    /**
     * Shows the scale from minValue to maxValue in steps of perValue with selectorValue under the
     * pointer. Does not call the listener.
     */
    public void setValue(float selectorValue, float minValue, float maxValue, float perValue) {
        mMinValue = minValue;
        mPerValue = perValue;
        mTotalLine = Math.round((maxValue - minValue) / perValue) + 1;
        mMaxOffset = -(mTotalLine - 1) * mLineSpaceWidth;
        mScroller.forceFinished(true);
        int line = Math.max(0, Math.min(mTotalLine - 1, Math.round((selectorValue - minValue) / perValue)));
        mOffset = -line * mLineSpaceWidth;
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    /**
     * The value of a tick, rounded to hundredths so that steps such as 0.1 give 75.3, not
     * 75.30001.
     */
    private float valueOf(int line) {
        return Math.round((mMinValue + line * mPerValue) * 100) / 100f;
    }

    private String labelOf(int line) {
        float value = valueOf(line);
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float baseX = getWidth() / 2f;
        for (int i = 0; i < mTotalLine; i++) {
            float x = baseX + mOffset + i * mLineSpaceWidth;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            float length = i % 10 == 0 ? mLineMax : i % 5 == 0 ? mLineMid : mLineMin;
            canvas.drawLine(x, 0, x, length, mLinePaint);
            if (i % 10 == 0) {
                canvas.drawText(labelOf(i), x, mLineMax + mTextMarginTop, mTextPaint);
            }
        }
        float size = mLineSpaceWidth * 1.5f;
        mTrianglePath.reset();
        mTrianglePath.moveTo(baseX - size, 0);
        mTrianglePath.lineTo(baseX + size, 0);
        mTrianglePath.lineTo(baseX, size * 1.5f);
        mTrianglePath.close();
        canvas.drawPath(mTrianglePath, mTrianglePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                moveBy(x - mLast);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                mVelocityTracker.computeCurrentVelocity(1000);
                float velocity = mVelocityTracker.getXVelocity();
                mVelocityTracker.recycle();
                mVelocityTracker = null;
                if (Math.abs(velocity) > mMinVelocity) {
                    // The fling starts at 0; computeScroll applies its steps as moves.
                    mLast = 0;
                    mScroller.fling(0, 0, (int) velocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                    invalidate();
                }
                return true;
        }
        mLast = x;
        return true;
    }

    /**
     * Moves the scale by dx px within its ends and reports the tick now under the pointer.
     */
    private void moveBy(float dx) {
        mOffset += dx;
        if (mOffset <= mMaxOffset || mOffset >= 0) {
            mOffset = Math.max(mMaxOffset, Math.min(0, mOffset));
            mScroller.forceFinished(true);
        }
        notifyValue(Math.round(-mOffset / mLineSpaceWidth));
        invalidate();
    }

    /**
     * Snaps the scale onto the nearest tick.
     */
    private void settle() {
        int line = Math.round(-mOffset / mLineSpaceWidth);
        mOffset = -line * mLineSpaceWidth;
        notifyValue(line);
        invalidate();
    }

    private void notifyValue(int line) {
        if (mListener != null) {
            mListener.onValueChange(valueOf(line));
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mScroller.computeScrollOffset()) {
            int currX = mScroller.getCurrX();
            moveBy(currX - mLast);
            mLast = currX;
            if (mScroller.isFinished()) {
                settle();
            } else {
                invalidate();
            }
        }
    }
}
