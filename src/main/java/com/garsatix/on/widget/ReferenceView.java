/*
 * Draws a horizontal bar whose length is a value scaled against a maximum, with text beside it, in
 * one of two modes. The setters store the name, value text, reference text, maximum, bar end and
 * level. Only setReference also requests a redraw; the other setters take effect at the next
 * invalidation. In reference mode, onDraw adds an optional reference bitmap at a second scaled
 * position, the reference text after both, and a gray filler between the bar end and the bitmap.
 * Otherwise it draws the value text and name after the bar, plus a colored level label near the
 * right edge.
 */
package com.garsatix.on.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garsatix.on.R;
import com.garsatix.on.utils.AppUtils;

public class ReferenceView extends View {
    private Paint mRealPaint;
    private Paint mTextPaint;

    private String mRealName = "AHI";
    private String mRealText = "7次";
    private String mRealLevelText = "正常";
    private String mReferenceText = "0~8";
    private Bitmap mReferenceBitmap;
    /**
     * Both mRealRightX and mReferenceLeftX are divided by this in onDraw, so it must not be zero;
     * zero would make the integer division for the reference position throw.
     */
    private int mRealMax = 200;
    private float mRealRightX = 200;
    private int mRealBackground;
    private int mReferenceLeftX = 250;
    /**
     * -1 means no level: onDraw then picks the orange color but skips the level label, because it
     * requires mLevel >= 0.
     */
    private int mLevel = -1;
    private boolean isReference;

    public ReferenceView(Context context) {
        this(context, null);
    }

    public ReferenceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReferenceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The TypedArray is released by recycle below, after both values have been read.
        TypedArray s = context.obtainStyledAttributes(attrs, R.styleable.ReferenceView);
        // index 0: real value bar color, index 1: reference bitmap
        mRealBackground = s.getColor(0, Color.WHITE);
        int resId = s.getResourceId(1, 0);
        // The second styled attribute, when set, must name a bitmap drawable, because the result
        // is cast to BitmapDrawable.
        if (resId != 0) {
            mReferenceBitmap = ((BitmapDrawable) getResources().getDrawable(resId)).getBitmap();
        }
        s.recycle();

        initPaint(context);
    }

    private void initPaint(Context context) {
        mRealPaint = new Paint();
        mRealPaint.setColor(mRealBackground);
        mRealPaint.setStyle(Paint.Style.FILL);
        mRealPaint.setAntiAlias(true);
        // setFlags replaces every flag with anti-aliasing alone, which agrees with the
        // setAntiAlias call before it.
        mRealPaint.setFlags(Paint.ANTI_ALIAS_FLAG);

        mTextPaint = new Paint();
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // w from getPhoneW is the limit used when deciding whether text fits, while width, a fixed
        // 228dp in pixels, is the span that mRealMax maps onto.
        int w = AppUtils.getPhoneW(getContext());
        int width = AppUtils.dip2px(getContext(), 228);
        int referenceWidth = mReferenceBitmap != null ? mReferenceBitmap.getWidth() : 0;
        // Without a bitmap the view's own height is used; the bar then fills it minus the 4dp
        // inset dy at top and bottom.
        int height = mReferenceBitmap != null ? mReferenceBitmap.getHeight() : getHeight();

        // Bar end in pixels. With a 600px width and mRealMax 200, a value of 100 gives 300.
        // referenceLeftX uses integer math: 600 * 250 / 200 = 750.
        float realRightX = width * mRealRightX / mRealMax;
        int referenceLeftX = width * mReferenceLeftX / mRealMax;

        int dy = AppUtils.dip2px(getContext(), 4);
        int center = height / 2;

        {
            mRealPaint.setColor(mRealBackground);
            canvas.drawRoundRect(new RectF(0, dy, realRightX, height - dy), AppUtils.dip2px(getContext(), 2), AppUtils.dip2px(getContext(), 2), mRealPaint);
        }

        if (isReference) {
            // 2、绘制参考值柱
            {
                if (mReferenceBitmap != null) {
                    canvas.drawBitmap(mReferenceBitmap, referenceLeftX - AppUtils.dip2px(getContext(), 2), 0, null);
                }
            }

            // 3、绘制参考值文字
            {
                // Text starts after whichever ends further right, the bar or the reference bitmap.
                float maxX = Math.max(realRightX, referenceLeftX + referenceWidth);

                mTextPaint.setTextSize(AppUtils.dip2px(getContext(), 18));
                mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_color_2));
                canvas.drawText(mReferenceText, dy + maxX, center - dy / 2, mTextPaint);

                mTextPaint.setTextSize(AppUtils.dip2px(getContext(), 16));
                mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_color_6));
                float w2 = mTextPaint.measureText(mRealName);
                Paint.FontMetrics fm2 = mTextPaint.getFontMetrics();
                float h2 = fm2.bottom - fm2.top;
                // The name is drawn only if it fits, with 20px on either side, before w minus
                // 30dp.
                if ((maxX + 20 + w2 + 20) < (w - AppUtils.dip2px(getContext(), 30))) {
                    canvas.drawText(mRealName, dy + maxX, center + h2, mTextPaint);
                }

                mTextPaint.setTextSize(AppUtils.dip2px(getContext(), 12));
                mTextPaint.setColor(Color.parseColor("#FFFFFF"));
                Paint.FontMetrics fm3 = mTextPaint.getFontMetrics();
                float h3 = fm3.bottom - fm3.top;

                float w3 = mTextPaint.measureText(mRealText);
                // The white value text is drawn inside the bar's left end, and only when it is
                // narrower than the bar minus 5dp.
                if (w3 < realRightX - AppUtils.dip2px(getContext(), 5)) {
                    canvas.drawText(mRealText, dy, center + fm3.bottom, mTextPaint);
                }
            }

            // 4、绘制真实值与参考值之间的灰色区域
            {
                // Uses the same 2dp left shift as the bitmap so the gray fill meets it; nothing is
                // drawn once the bar reaches that point.
                float referenceX = referenceLeftX - AppUtils.dip2px(getContext(), 2);
                if (realRightX < referenceX) {
                    mRealPaint.setColor(ContextCompat.getColor(getContext(), R.color.background_color_gray));
                    canvas.drawRoundRect(new RectF(realRightX, dy, referenceX, height - dy), AppUtils.dip2px(getContext(), 2), AppUtils.dip2px(getContext(), 2), mRealPaint);
                }
            }
        } else {
            // 2、绘制真实值文字与等级
            {
                mTextPaint.setTextSize(AppUtils.dip2px(getContext(), 18));
                mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_color_2));
                canvas.drawText(mRealText, dy + realRightX, center - dy / 2, mTextPaint);

                float w2 = mTextPaint.measureText(mRealText);

                mTextPaint.setTextSize(AppUtils.dip2px(getContext(), 16));
                mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.text_color_6));
                Paint.FontMetrics fm2 = mTextPaint.getFontMetrics();
                float h2 = fm2.bottom - fm2.top;
                canvas.drawText(mRealName, dy + realRightX, center + h2, mTextPaint);

                // w2 ends as the wider of the value text and the name, so the level label can keep
                // clear of both.
                w2 = Math.max(w2, mTextPaint.measureText(mRealName));

                mTextPaint.setTextSize(AppUtils.dip2px(getContext(), 16));

                // 0-都不正常 1-正常 2-警惕 3-轻度
                if (mLevel == 0) {
                    mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.support_color_red));
                } else if (mLevel == 1 || mLevel == 3) {
                    mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.support_color_green));
                } else {
                    mTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.support_color_orange));
                }

                Paint.FontMetrics fm3 = mTextPaint.getFontMetrics();
                float h3 = fm3.bottom - fm3.top;
                float w3 = mTextPaint.measureText(mRealLevelText);
                // Right-aligns the label 56dp in from w; it is drawn only if it starts more than
                // 5dp past the text after the bar.
                float text_x = w - AppUtils.dip2px(getContext(), 56) - w3;

                if (text_x > realRightX + w2 + AppUtils.dip2px(getContext(), 5)) {
                    if (mLevel >= 0) {
                        canvas.drawText(mRealLevelText, text_x, center + fm3.bottom, mTextPaint);
                    }
                }
            }
        }
    }

    public void setRealName(String name) {
        mRealName = name;
    }

    public void setRealText(String text) {
        mRealText = text;
    }

    public void setReferenceText(String text) {
        mReferenceText = text;
    }

    public void setMaxValue(int value) {
        mRealMax = value;
    }

    /**
     * Clamps against the maximum stored at call time, so setMaxValue should come first; e.g. with
     * max 200, passing 250 stores 200.
     */
    public void setRealRightX(float right_x) {
        if (right_x > mRealMax) {
            mRealRightX = mRealMax;
        } else {
            mRealRightX = right_x;

        }
    }

    public void setReferenceLeftX(int left_x) {
        mReferenceLeftX = left_x;
    }

    /**
     * Levels other than 0, 1 and 2, including 3, keep the previous label text.
     */
    public void setLevel(int level) {
        mLevel = level;
        if (level == 0) {
            mRealLevelText = getResources().getString(R.string.stan_danger);
        } else if (level == 1) {
            mRealLevelText = getResources().getString(R.string.stan_normal);
        } else if (level == 2) {
            mRealLevelText = getResources().getString(R.string.stan_aware);
        }
    }

    /**
     * Uses the same level numbers as setLevel but with severity captions; in onDraw level 3 shares
     * the green color of level 1.
     */
    public void setAhiLevel(int level) {
        mLevel = level;
        if (level == 0) {
            mRealLevelText = getResources().getString(R.string.severe);
        } else if (level == 1) {
            mRealLevelText = getResources().getString(R.string.stan_normal);
        } else if (level == 2) {
            mRealLevelText = getResources().getString(R.string.moderate);
        } else if (level == 3) {
            mRealLevelText = getResources().getString(R.string.mild);
        }
    }

    public void setReference(boolean reference) {
        isReference = reference;
        // postInvalidate may be called from any thread and schedules onDraw with the new mode.
        postInvalidate();
    }
}
