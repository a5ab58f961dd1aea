/*
 * Draws a ring chart split into four coloured arcs. The constructor starts from built-in colours
 * and sizes in pixels and replaces any that a matching XML or style attribute sets. Callers pass
 * the first three shares to setPercents, which stores them and schedules onDraw. onDraw turns each
 * share into a sweep angle and lays the four arcs end to end, so the fourth fills whatever the
 * first three leave. onMeasure sizes the view from the radius unless the parent fixes a dimension.
 */
package com.garsatix.on.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garsatix.on.R;

/**
 *
 * @Description:环形统计图
 *
 */
public class RingView extends View {

    /**
     * Shares are fractions of the whole circle, so 0.25 is a quarter. They start at zero, so
     * before setPercents the first three arcs sweep nothing and the fourth covers all 360 degrees.
     */
    private float p1Percent;//第一块区域在总区域所占的比列
    private float p2Percent;
    private float p3Percent;
    private float p4Percent;

    private Paint mPaint;//画笔

    private RectF mRectF;//绘制圆弧的矩形区域
    /**
     * Sweep angles in degrees, recomputed from the shares on every draw.
     */
    private float p1Angle;
    private float p2Angle;
    private float p3Angle;
    private float p4Angle;

    private int mP1Color;
    private int mP2Color;
    private int mP3Color;
    private int mP4Color;

    private float mCircleWidth;//圆环的宽度
    /**
     * Half the side of the square the ring is drawn in, in pixels. It drives both the drawn oval
     * and the measured size.
     */
    private int mRadius;
    private int mWidth;//环形总宽度
    private int mHeight;


    public RingView(Context context) {
        this(context, null);
    }

    public RingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only attributes actually set in XML or a style are visited by the loop below. Any
        // colour, width or radius left out keeps the default assigned here.
        mP1Color = Color.parseColor("#FF224B94");
        mP2Color = Color.parseColor("#FF2F6FCC");
        mP3Color = Color.parseColor("#FF6292D8");
        mP4Color = Color.parseColor("#FF90B2E4");
        mCircleWidth = dip2px(context, 20);
        mRadius = dip2px(context, 20);
        // Reads the RingView attributes with defStyleAttr as the default style. The TypedArray is
        // recycled right after the loop and is not used after that.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RingView, defStyleAttr, 0);
        //获取xml中配置的值
        for (int i = 0; i < ta.getIndexCount(); i++) {
            int type = ta.getIndex(i);
            switch (type) {
                case R.styleable.RingView_color_ring01:
                    mP1Color = ta.getColor(type, Color.parseColor("#FF224B94"));
                    break;
                case R.styleable.RingView_color_ring02:
                    mP2Color = ta.getColor(type, Color.parseColor("#FF2F6FCC"));
                    break;
                case R.styleable.RingView_color_ring03:
                    mP3Color = ta.getColor(type, Color.parseColor("#FF6292D8"));
                    break;
                case R.styleable.RingView_color_ring04:
                    mP4Color = ta.getColor(type, Color.parseColor("#FF90B2E4"));
                    break;
                case R.styleable.RingView_ring_width:
                    mCircleWidth = ta.getDimensionPixelSize(type, dip2px(context, 20));
                    break;
                case R.styleable.RingView_ring_radius:
                    mRadius = ta.getDimensionPixelSize(type, dip2px(context, 20));
                    break;
            }
        }
        ta.recycle();
        initPaint();
    }

    /**
     * Sets the first three segments' shares of the whole ring and redraws it; the fourth takes
     * the rest.
     */
    public void setPercents(float p1Percent, float p2Percent, float p3Percent) {
        this.p1Percent = p1Percent;
        this.p2Percent = p2Percent;
        this.p3Percent = p3Percent;
        invalidate();
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(false);
        mPaint.setStyle(Paint.Style.STROKE);
        // setFlags replaces the whole flag set, so the finished paint is anti-aliased despite the
        // setAntiAlias(false) call just before. Stroke style makes drawArc draw only the rim, not
        // a filled wedge.
        mPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke width is set at draw time, so the paint always follows the current
        // mCircleWidth.
        mPaint.setStrokeWidth(mCircleWidth);
        //确定矩形范围
        mRectF = new RectF(mCircleWidth / 2, mCircleWidth / 2, 2 * mRadius - mCircleWidth / 2, 2 * mRadius - mCircleWidth / 2);
        // Canvas angles run clockwise from the 3 o'clock direction, so the first arc starts 45
        // degrees above it. Each later arc starts where the previous one ended: a share of 0.5
        // sweeps 180 degrees, from -45 to 135.
        float startAngle = -45;

        p1Angle = p1Percent * 360;
        mPaint.setColor(mP1Color);
        canvas.drawArc(mRectF, startAngle, p1Angle, false, mPaint);

        startAngle += p1Angle;

        p2Angle = p2Percent * 360;

        mPaint.setColor(mP2Color);
        canvas.drawArc(mRectF, startAngle, p2Angle, false, mPaint);
        startAngle += p2Angle;

        p3Angle = p3Percent * 360;
        mPaint.setColor(mP3Color);
        canvas.drawArc(mRectF, startAngle, p3Angle, false, mPaint);
        startAngle += p3Angle;

        // The fourth share is what the first three leave of 1. With 0.2, 0.3 and 0.1 it is 0.4, a
        // 144 degree sweep.
        p4Angle = (1 - p1Percent - p2Percent - p3Percent) * 360;
        mPaint.setColor(mP4Color);
        canvas.drawArc(mRectF, startAngle, p4Angle, false, mPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int mWidthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        // In EXACTLY mode the given size is used as is. Otherwise the size comes from the radius.
        if (mWidthSpecMode == MeasureSpec.EXACTLY) {
            mWidth = mWidthSpecSize;
        } else {
            //留出十个像素宽度
            mWidth = 2 * mRadius + 10;
        }

        // Height follows the same rule as width. With a 60 px radius, a dimension the parent does
        // not fix measures 130.
        int mWidthSpecHeight = MeasureSpec.getMode(heightMeasureSpec);
        int mWidthSpecSizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        if (mWidthSpecHeight == MeasureSpec.EXACTLY) {
            mHeight = mWidthSpecSizeHeight;
        } else {
            mHeight = 2 * mRadius + 10;
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    /**
     * Converts dp to pixels, adding 0.5 before truncating so the result rounds to nearest. For
     * example, 20 dp at density 2.625 gives 52.5 + 0.5, which becomes 53.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
