/*
 * Three-stop slider: stopX maps each grade to an x along the track, onTouchEvent tracks the finger
 * in mDragX and on release turns the position into the nearest grade, and onDraw paints the track,
 * the stop dots and the knob from mGrade or mDragX.
 */
package com.garsatix.on.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garsatix.on.R;

/**
 * Slider over three grades, 1 (low) to 3 (high), on a horizontal track with a stop for each.
 * The knob follows the finger and snaps to the nearest stop on release; the listener hears a
 * grade only when a drag changed it. setSliderGrade moves the knob without telling it.
 */
public class LevelView extends View {

    private static final int GRADES = 3;

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mKnobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mKnobRadius;
    private int mGrade = 1;
    /**
     * The knob's x while dragging, or -1 when it rests on mGrade's stop.
     */
    private float mDragX = -1;
    private OnLevelChangeListener mListener;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mKnobRadius = 12 * density;
        mTrackPaint.setColor(ContextCompat.getColor(context, R.color.line_color));
        mTrackPaint.setStrokeWidth(4 * density);
        mKnobPaint.setColor(ContextCompat.getColor(context, R.color.product_color));
    }

    public void setOnLevelChangeListener(OnLevelChangeListener listener) {
        mListener = listener;
    }

    public void setSliderGrade(int grade) {
        // Grades outside 1 to 3 are clamped, and clearing mDragX makes the knob rest on its stop
        // again.
        mGrade = Math.max(1, Math.min(GRADES, grade));
        mDragX = -1;
        invalidate();
    }

    private float stopX(int grade) {
        float start = getPaddingLeft() + mKnobRadius;
        float end = getWidth() - getPaddingRight() - mKnobRadius;
        // Stops are spread evenly between the knob-radius insets: a 300 px wide view with no
        // padding and a 24 px radius puts grades 1, 2 and 3 at 24, 150 and 276.
        return start + (end - start) * (grade - 1) / (GRADES - 1);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Clamping the finger to the track keeps the knob from leaving it and keeps any drag x
        // positive, so -1 in mDragX cannot be mistaken for a real position.
        float x = Math.max(stopX(1), Math.min(stopX(GRADES), event.getX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture while the knob is
                    // dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                mDragX = x;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                int nearest = 1;
                for (int grade = 2; grade <= GRADES; grade++) {
                    // Strict less-than lets the lower grade win a tie, as at exactly halfway
                    // between two stops.
                    if (Math.abs(stopX(grade) - x) < Math.abs(stopX(nearest) - x)) {
                        nearest = grade;
                    }
                }
                // Compared before setSliderGrade overwrites mGrade; a release on the current stop
                // notifies no one.
                boolean changed = nearest != mGrade;
                setSliderGrade(nearest);
                if (changed && mListener != null) {
                    mListener.onLevelChange(nearest);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture returns the knob to the grade it had, without telling the
                // listener.
                setSliderGrade(mGrade);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mKnobRadius * 3) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() / 2f;
        canvas.drawLine(stopX(1), y, stopX(GRADES), y, mTrackPaint);
        for (int grade = 1; grade <= GRADES; grade++) {
            canvas.drawCircle(stopX(grade), y, mKnobRadius / 3, mTrackPaint);
        }
        canvas.drawCircle(mDragX < 0 ? stopX(mGrade) : mDragX, y, mKnobRadius, mKnobPaint);
    }

    public interface OnLevelChangeListener {
        void onLevelChange(int grade);
    }
}
