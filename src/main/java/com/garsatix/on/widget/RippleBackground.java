/*
 * Ring animation drawn in the layout's own onDraw: one repeating animator sweeps mPhase from 0 to
 * 1 every 3 seconds and each tick redraws, and the rings exist only while that animator is
 * non-null.
 */
package com.garsatix.on.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.garsatix.on.R;

/**
 * Background of the device search: while the animation runs, three rings in the app colour grow
 * from the centre and fade out, one after another, behind the children.
 */
public class RippleBackground extends RelativeLayout {

    private static final int RIPPLES = 3;
    private static final long DURATION = 3000;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mAnimator;
    private float mPhase;

    public RippleBackground(Context context) {
        this(context, null);
    }

    public RippleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Layouts skip onDraw unless this flag is cleared, so without it no ring would appear.
        setWillNotDraw(false);
        mPaint.setColor(ContextCompat.getColor(context, R.color.product_color));
    }

    public void startRippleAnimation() {
        // A second start while running is ignored, so one animator at a time drives mPhase.
        if (mAnimator != null) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(animation -> {
            mPhase = (float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator.start();
    }

    public void stopRippleAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        // Redraws once more so the rings left on screen are erased.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mAnimator == null) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float maxRadius = Math.min(cx, cy);
        for (int i = 0; i < RIPPLES; i++) {
            // The rings are a third of a cycle apart and wrap past 1: at phase 0.5 they sit at
            // 0.5, 0.83 and 0.17 of the radius, with alphas 60, 20 and 100.
            float fraction = (mPhase + (float) i / RIPPLES) % 1f;
            mPaint.setAlpha((int) (120 * (1 - fraction)));
            canvas.drawCircle(cx, cy, maxRadius * fraction, mPaint);
        }
    }
}
