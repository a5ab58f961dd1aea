/*
 * Clips the drawn image to a circle that is rebuilt on every size change.
 */
package com.garsatix.on.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Avatar image cut to the largest circle that fits the view; the image is scaled to fill it.
 */
public class CircleImage extends AppCompatImageView {

    private final Path mClip = new Path();

    public CircleImage(Context context) {
        this(context, null);
    }

    public CircleImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Set after the super constructor has read the layout attributes, so any scale type given
        // in XML is replaced by CENTER_CROP.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mClip.reset();
        // Centred, with a radius of half the shorter side: a 200 by 120 view gets a circle of
        // radius 60 at (100, 60).
        mClip.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restore();
    }
}
