/*
 * Shows a centred logo bitmap, either the ball or the ring image as chosen by setBall, with a
 * progress arc around it. setProgress clamps its argument to 0 to 100, and setFail sets a full
 * circle and turns the paint red. Both are synchronized and request a redraw through
 * postInvalidate, so the next onDraw reads mProgress and the paint colour. One paint draws both
 * the bitmap and the arc.
 */
package com.garsatix.on.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.garsatix.on.R;

public class UpgradeView extends View {

    private int mProgress;
    private boolean isBall;

    private int mLineWidth = 8;

    private Paint mPaint;

    private RectF mRectF;

    public UpgradeView(Context context) {
        super(context);
        mRectF = new RectF();
        initPaint();
    }

    public UpgradeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRectF = new RectF();
        initPaint();
    }

    public UpgradeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRectF = new RectF();
        initPaint();
    }

    /**
     * No redraw is requested here; the new image appears on the next draw.
     */
    public void setBall(boolean isBall) {
        this.isBall = isBall;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(Color.TRANSPARENT);
        int viewSize = getWidth();
        int height = getHeight();
        Drawable drawable;
        if (isBall) {
            drawable = getResources().getDrawable(R.mipmap.ic_logo_ball);
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_logo_ring);
        }

        // The cast requires both mipmaps to load as bitmap drawables.
        BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

        Bitmap bitmap = bitmapDrawable.getBitmap();
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();

        canvas.drawBitmap(bitmap, (viewSize - bitmapWidth) / 2, (height - bitmapHeight) / 2, mPaint);

        // The rectangle is inset by half of 8, that is 4 px, so the stroke stays inside the view.
        // Width and height are used separately, so a non-square view gets an oval.
        mRectF.left = mLineWidth / 2;
        mRectF.top = mLineWidth / 2;
        mRectF.right = viewSize - mLineWidth / 2;
        mRectF.bottom = height - mLineWidth / 2;
        // Starts at -90, the top, and sweeps clockwise using integer division: progress 37 gives
        // 13320 / 100 = 133 degrees.
        canvas.drawArc(mRectF, -90, mProgress * 360 / 100, false, mPaint);

    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#50D667"));
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        if (progress > 100) {
            progress = 100;
        }

        mProgress = progress;
        postInvalidate();
    }

    /**
     * The paint colour stays red afterwards; nothing in this class sets it back to green.
     */
    public synchronized void setFail() {
        mProgress = 100;
        mPaint.setColor(Color.parseColor("#FF0000"));
        postInvalidate();
    }
}
