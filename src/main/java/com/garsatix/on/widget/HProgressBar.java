/*
 * Draws a horizontal pill-shaped bar split into three colored segments, deep, light and rem, whose
 * lengths are proportional to the values passed to setProgress. setProgress turns the values into
 * pixel widths and schedules a redraw. onDraw then paints two rounded end caps and the three flat
 * segments from left to right, chaining them through the shared offset field. Each end cap takes
 * the color of the segment beside it.
 */
package com.garsatix.on.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garsatix.on.R;
import com.garsatix.on.utils.AppUtils;

public class HProgressBar extends View {

    private Paint mPaint;
    private int deepColor, lightColor, remColor;
    private float deepWidth, lightWidth, remWidth, edgeWidth;
    private float Width, Height;
    /**
     * Running x position shared by the draw steps. drawEdge sets it to 0 and drawRem resets it
     * after use, so the steps only line up in onDraw's order.
     */
    private float offset;

    public HProgressBar(Context context) {
        this(context, null);
    }

    public HProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Colors are read by styleable index 0, 1 and 2, and each defaults to opaque white.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HProgressBar);
        deepColor = ta.getColor(0, 0xffffffff);
        lightColor = ta.getColor(1, 0xffffffff);
        remColor = ta.getColor(2, 0xffffffff);
        ta.recycle();
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawEdge(canvas);
        drawDeep(canvas);
        drawLight(canvas);
        drawRem(canvas);
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xffcccccc);
        mPaint.setAntiAlias(true);
    }

    private void drawEdge(Canvas canvas) {
        offset = 0;

        if (deepWidth != 0) {
            mPaint.setColor(deepColor);
        } else if (lightWidth != 0) {
            mPaint.setColor(lightColor);
        } else {
            mPaint.setColor(remColor);
        }
        canvas.drawRoundRect(new RectF(0, 0, edgeWidth, Height), Height / 2, Height / 2, mPaint);
        // Deep starts at the middle of the left cap, so only the cap's rounded left half stays
        // visible.
        offset += edgeWidth / 2;

        // The right cap matches the last segment; with no rem it falls back to light, or else
        // deep.
        if (remWidth == 0) {
            if (deepWidth != 0 && lightWidth == 0) {
                mPaint.setColor(deepColor);
            } else {
                mPaint.setColor(lightColor);
            }
        } else {
            mPaint.setColor(remColor);
        }
        canvas.drawRoundRect(new RectF(Width - edgeWidth, 0, Width, Height), Height / 2, Height / 2, mPaint);
    }

    private void drawDeep(Canvas canvas) {
        mPaint.setColor(deepColor);
        canvas.drawRect(new RectF(offset, 0, offset + deepWidth, Height), mPaint);
        offset += deepWidth;
    }

    private void drawLight(Canvas canvas) {
        mPaint.setColor(lightColor);
        canvas.drawRect(new RectF(offset, 0, offset + lightWidth, Height), mPaint);
        offset += lightWidth;
    }

    private void drawRem(Canvas canvas) {
        if (remWidth == 0) {
            if (deepWidth != 0 && lightWidth == 0) {
                mPaint.setColor(deepColor);
            } else {
                mPaint.setColor(lightColor);
            }
        } else {
            mPaint.setColor(remColor);
        }
        // Widened by edgeWidth, this rect ends at Width - edgeWidth/2 and covers the flat half of
        // the right cap. Its color follows the cap's rule, so the two join without a seam.
        canvas.drawRect(new RectF(offset, 0, offset + remWidth + edgeWidth, Height),
                mPaint);

        offset = 0;
    }

    public void setProgress(float deep, float light, float rem) {
        Width = getWidth();
        Height = getHeight();
        // Before layout the view reports zero size, so an estimated bar is used instead: screen
        // width minus 100dp, 10dp high.
        if (Width == 0 || Height == 0) {
            Width = AppUtils.getPhoneW(getContext()) - AppUtils.dip2px(getContext(), 100);
            Height = AppUtils.dip2px(getContext(), 10);
        }
        // Two cap heights are added so that the caps plus the segments fill Width exactly.
        // Example: Width 300, Height 10, deep 30, light 40, rem 10 gives sum 100, edge 30, deep
        // 90, light 120, rem 30, and 30+90+120+30+30 = 300.
        float sum = deep + light + rem + 2 * Height;
        sum = sum == 0 ? 1 : sum;
        edgeWidth = Height * Width / sum;
        deepWidth = Width * deep / sum;
        lightWidth = Width * light / sum;
        remWidth = Width * rem / sum;
        // postInvalidate lets this be called off the UI thread.
        postInvalidate();
    }

}
