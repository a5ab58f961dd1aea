/*
 * Custom view that redraws a clock face from the current Calendar time. A Runnable posted on the
 * view invalidates it and reposts itself for the next whole second; onDraw reads the time on each
 * pass, so the hands move once a second. resume starts that loop and pause cancels it. Hands and
 * tick marks use angles measured clockwise from 12 o'clock.
 */
package com.garsatix.on.widget.clock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garsatix.on.R;

import java.util.Calendar;

/**
 * Round clock face with hour, minute and second hands at the current time. resume starts the
 * once-a-second tick and marks the view activated; pause stops it.
 */
public class ClockView extends View {

    private final Paint mFacePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mHandPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSecondPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // The delay runs to the next whole second, which keeps ticks aligned as posting
            // drifts. At 12:00:05.340 it is 1000 - 340 = 660 ms.
            postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
        }
    };

    public ClockView(Context context) {
        this(context, null);
    }

    public ClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mFacePaint.setStyle(Paint.Style.STROKE);
        mFacePaint.setStrokeWidth(2 * density);
        mFacePaint.setColor(ContextCompat.getColor(context, R.color.text_color_9));
        mHandPaint.setStrokeWidth(4 * density);
        mHandPaint.setStrokeCap(Paint.Cap.ROUND);
        mHandPaint.setColor(ContextCompat.getColor(context, R.color.text_color_2));
        mSecondPaint.setStrokeWidth(density);
        mSecondPaint.setColor(ContextCompat.getColor(context, R.color.product_color));
    }

    public void resume() {
        setActivated(true);
        // Removing first means calling resume twice still leaves a single loop.
        removeCallbacks(mTick);
        post(mTick);
    }

    public void pause() {
        setActivated(false);
        removeCallbacks(mTick);
    }

    /** Asked to wrap its content, the face is 160 dp across; a size given by the parent stays. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int face = (int) (160 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(face, widthMeasureSpec), resolveSize(face, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is nine tenths of half the smaller side, which leaves room inside the view
        // for the stroke.
        float radius = Math.min(cx, cy) * 0.9f;
        canvas.drawCircle(cx, cy, radius, mFacePaint);
        for (int i = 0; i < 12; i++) {
            double angle = Math.PI * i / 6;
            // Ticks at 12, 3, 6 and 9 (i divisible by 3) start further in, so they are longer.
            float inner = i % 3 == 0 ? radius * 0.82f : radius * 0.9f;
            canvas.drawLine(cx + (float) Math.sin(angle) * inner, cy - (float) Math.cos(angle) * inner,
                    cx + (float) Math.sin(angle) * radius, cy - (float) Math.cos(angle) * radius, mFacePaint);
        }
        Calendar now = Calendar.getInstance();
        // Each hand includes the fraction of the next unit, so the hour and minute hands move
        // smoothly. At 3:30:00, hours is 3.5, a turn of 3.5 / 12, about 0.29 of a circle.
        float seconds = now.get(Calendar.SECOND);
        float minutes = now.get(Calendar.MINUTE) + seconds / 60;
        // HOUR runs from 0 to 11, matching a twelve-hour face.
        float hours = now.get(Calendar.HOUR) + minutes / 60;
        drawHand(canvas, cx, cy, hours / 12, radius * 0.5f, mHandPaint);
        drawHand(canvas, cx, cy, minutes / 60, radius * 0.75f, mHandPaint);
        drawHand(canvas, cx, cy, seconds / 60, radius * 0.85f, mSecondPaint);
    }

    /**
     * turn is the hand's share of a full circle from 12 o'clock.
     */
    private void drawHand(Canvas canvas, float cx, float cy, float turn, float length, Paint paint) {
        double angle = 2 * Math.PI * turn;
        // Using sin for x and minus cos for y puts turn 0 straight up and makes turns go
        // clockwise, since screen y grows downward.
        canvas.drawLine(cx, cy, cx + (float) Math.sin(angle) * length, cy - (float) Math.cos(angle) * length, paint);
    }
}
