/*
 * Draws a circular score gauge: a background ring, a gradient arc running clockwise from the top,
 * an image placed at the arc's end, a number in the middle and a level label below it. Two values
 * drive it: hArcVar sets the arc's sweep and the middle number, while hArcValue chooses the colour
 * band and the level label. startAnimator stores hArcValue once and then steps hArcVar from zero
 * to the target over one second through setCircleVar, which requests a redraw on every step.
 * setInvalid switches onDraw to fixed colours whatever the values are.
 */
package com.garsatix.on.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.garsatix.on.R;
import com.garsatix.on.utils.AppUtils;

/**
 * 自定义圆
 *
 */
public class CircleView extends View {
    private int mBgColor; // 背景颜色
    private int mBgAlpha; // 背景透明度
    private int mArcColorS; // 最左侧圆弧颜色
    private int mArcColorM; // 中间圆弧颜色
    private int mArcColorE; // 最右侧圆弧颜色
    private float mBgWidth; // 背景圆宽度
    private int mCircleSrc; // 圆形图片
    private float mBigCircleWidth; // 大圆宽度
    private int mBigCircleColor; // 大圆颜色
    private float mSmallCircleWidth; // 小圆宽度
    private int mSmallCircleColor; // 小圆颜色
    private int mArcMax; // 圆弧最大数值
    /**
     * Arc value, capped at mArcMax by setCircleVar; it alone sets the sweep angle and the image
     * position.
     */
    private int hArcVar; // 圆弧数值
    /**
     * Score that picks colours and the level label in onDraw; setCircleValue stores it without
     * redrawing.
     */
    private int hArcValue; // 圆弧数值
    private String mUpText; // 上方文字
    private int mUpTextColor; // 上方文字颜色
    private float mUpTextSize; // 上方文字大小
    private String mMiddleText; // 中间文字
    private int mMiddleTextColor; // 中间文字颜色
    private float mMiddleTextSize; // 中间文字大小
    private String mDownTextLevel; // 下方文字
    private int mDownTextColor; // 下方文字颜色
    private float mDownTextSize; // 下方文字大小
    /**
     * Level labels indexed by score band, filled from string resources at the end of the
     * constructor.
     */
    private String[] mScoreLevel = new String[5]; // 睡眠评级
    private Paint mBgPaint;
    private Paint mArcPaint;
    private Paint mBigCirclePaint;
    private Paint mSmallCirclePaint;
    private Paint mUpTextPaint;
    private Paint mMiddleTextPaint;
    private Paint mDownTextPaint;
    private Paint mOutCirclePaint;// 外围圆环
    /**
     * When set, onDraw uses fixed colours for ring, arc and texts and leaves the level label as it
     * was.
     */
    private boolean isInvalie;// 控件是否无效化

    public CircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by index in the CircleView styleable; initPaint runs right after, so
        // the paints take the colours and sizes read here.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CircleView);
        this.mBgColor = attributes.getColor(6, Color.RED);
        this.mBgAlpha = attributes.getInteger(5, 255);
        this.mArcColorS = attributes.getColor(2, Color.WHITE);
        this.mArcColorM = attributes.getColor(1, Color.WHITE);
        this.mArcColorE = attributes.getColor(0, Color.WHITE);
        this.mBgWidth = attributes.getDimension(7, 25.0F);
        this.mCircleSrc = attributes.getResourceId(10, 0);
        this.mBigCircleColor = attributes.getColor(8, Color.WHITE);
        this.mBigCircleWidth = attributes.getDimension(9, 13.0F);
        this.mSmallCircleColor = attributes.getColor(17, Color.WHITE);
        this.mSmallCircleWidth = attributes.getDimension(18, 10.0F);
        this.mArcMax = attributes.getInteger(3, 100);
        this.hArcVar = attributes.getInteger(4, 0);
        this.mUpText = attributes.getString(19);
        this.mUpTextColor = attributes.getColor(20, Color.WHITE);
        this.mUpTextSize = attributes.getDimension(21, 14.0F);
        this.mMiddleText = attributes.getString(14);
        this.mMiddleTextColor = attributes.getColor(15, Color.WHITE);
        this.mMiddleTextSize = attributes.getDimension(16, 50.0F);
        this.mDownTextLevel = attributes.getString(11);
        this.mDownTextColor = attributes.getColor(12, Color.WHITE);
        this.mDownTextSize = attributes.getDimension(13, 14.0F);
        attributes.recycle();
        this.initPaint(context);

        mScoreLevel[0] = context.getString(R.string.score_level_0);
        mScoreLevel[1] = context.getString(R.string.score_level_1);
        mScoreLevel[2] = context.getString(R.string.score_level_2);
        mScoreLevel[3] = context.getString(R.string.score_level_3);
        mScoreLevel[4] = context.getString(R.string.score_level_4);
    }

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 初始化画笔
     *
     * @param context 上下文
     */
    private void initPaint(Context context) {
        // 外围圆环
        mOutCirclePaint = new Paint();
        mOutCirclePaint.setColor(mBgColor);
        mOutCirclePaint.setAlpha(mBgAlpha);
        mOutCirclePaint.setStyle(Paint.Style.STROKE);
        // Stroke widths all scale from mBgWidth: a sixth of it here, twice it for the background
        // ring and five times it for the arc.
        mOutCirclePaint.setStrokeWidth(mBgWidth / 6);
        mOutCirclePaint.setAntiAlias(true);
        mOutCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // 背景圆
        this.mBgPaint = new Paint();
        this.mBgPaint.setColor(this.mBgColor);
        this.mBgPaint.setStyle(Paint.Style.STROKE);
        this.mBgPaint.setStrokeWidth(this.mBgWidth * 2);
        this.mBgPaint.setAntiAlias(true);
        this.mBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // 圆弧paint
        this.mArcPaint = new Paint();
        this.mArcPaint.setStrokeWidth(this.mBgWidth * 5);
        this.mArcPaint.setStyle(Paint.Style.STROKE);
        this.mArcPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        int[] mColor = { this.mArcColorS, this.mArcColorE };
        // onDraw replaces this shader with a LinearGradient on every draw.
        SweepGradient mShader = new SweepGradient(this.getWidth() / 2, this.getHeight() / 2, mColor, null);
        this.mArcPaint.setShader(mShader);

        // 大圆Paint
        this.mBigCirclePaint = new Paint();
        this.mBigCirclePaint.setStrokeWidth(this.mBigCircleWidth);
        this.mBigCirclePaint.setColor(this.mBigCircleColor);
        this.mBigCirclePaint.setStyle(Paint.Style.FILL);
        this.mBigCirclePaint.setAntiAlias(true);
        this.mBigCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.mBigCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        // 小圆Paint
        this.mSmallCirclePaint = new Paint();
        this.mSmallCirclePaint.setStrokeWidth(this.mSmallCircleWidth);
        this.mSmallCirclePaint.setColor(this.mSmallCircleColor);
        this.mSmallCirclePaint.setStyle(Paint.Style.FILL);
        this.mSmallCirclePaint.setAntiAlias(true);
        this.mSmallCirclePaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.mSmallCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        // 上方文字
        this.mUpTextPaint = new Paint();
        this.mUpTextPaint.setColor(this.mUpTextColor);
        this.mUpTextPaint.setTextSize(this.mUpTextSize);
        this.mUpTextPaint.setStyle(Paint.Style.FILL);
        this.mUpTextPaint.setAntiAlias(true);
        this.mUpTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // 中间文字
        this.mMiddleTextPaint = new Paint();
        this.mMiddleTextPaint.setColor(this.mMiddleTextColor);
        this.mMiddleTextPaint.setTextSize(this.mMiddleTextSize);
        this.mMiddleTextPaint.setStyle(Paint.Style.FILL);
        this.mMiddleTextPaint.setAntiAlias(true);
        this.mMiddleTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // 下方文字
        this.mDownTextPaint = new Paint();
        this.mDownTextPaint.setColor(this.mDownTextColor);
        this.mDownTextPaint.setTextSize(this.mDownTextSize);
        this.mDownTextPaint.setStyle(Paint.Style.FILL);
        this.mDownTextPaint.setAntiAlias(true);
        this.mDownTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.mDownTextPaint.setAlpha(99);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Score bands are 0, 1 to 40, 41 to 60, 61 to 80, 81 to 95, and everything else, so
        // negatives and values over 95 both get the last label; a score of 0 changes only the
        // background colour and keeps the previous label.
        if (isInvalie) {// 无效状态
            this.mBgPaint.setColor(Color.parseColor("#F7F8FA"));
        } else {
            if (hArcValue == 0) {
                this.mBgPaint.setColor(Color.parseColor("#10000000"));
            } else if (hArcValue > 0 && hArcValue <= 40) {
                this.mBgPaint.setColor(Color.parseColor("#FDD9E5"));
                this.mDownTextLevel = mScoreLevel[0];
            } else if (hArcValue > 40 && hArcValue <= 60) {
                this.mBgPaint.setColor(Color.parseColor("#FFF8E6"));
                this.mDownTextLevel = mScoreLevel[1];
            } else if (hArcValue > 60 && hArcValue <= 80) {
                this.mBgPaint.setColor(Color.parseColor("#E0FFF0"));
                this.mDownTextLevel = mScoreLevel[2];
            } else if (hArcValue > 80 && hArcValue <= 95) {
                this.mBgPaint.setColor(Color.parseColor("#E0FFF0"));
                this.mDownTextLevel = mScoreLevel[3];
            } else {
                this.mBgPaint.setColor(Color.parseColor("#E0FFF0"));
                this.mDownTextLevel = mScoreLevel[4];
            }
        }
        // Both centre coordinates are half the width, so the circle sits at (w/2, w/2).
        int mCenter = this.getWidth() / 2; // 获取圆心的x坐标，y坐标
        int bpadding = 20;
        // For width 600, mBgWidth 25 and a dip2px result of 60, outRadiu is (int)287.5 - 60 = 227
        // and radius is (int)214.5 - 60 = 154.
        int outRadiu = (int) (mCenter - this.mBgWidth / 2) - AppUtils.dip2px(this.getContext(), bpadding); // 背景圆半径
        // 背景圆
        int radius = (int) (outRadiu - mBgWidth / 2) - AppUtils.dip2px(this.getContext(), bpadding); // 圆环的半径
        canvas.drawCircle(mCenter, mCenter, outRadiu, this.mBgPaint);
        // 绘制进度
        RectF rect = new RectF(mCenter - outRadiu, mCenter - outRadiu, mCenter
                + outRadiu, mCenter + outRadiu);
        // The division is on ints before conversion, so hArcVar 33 of 100 gives 11880 / 100 = 118,
        // not 118.8; an mArcMax of 0 throws ArithmeticException here.
        float sweepAngle = hArcVar * 360 / mArcMax;
        int[] mColor;
        if (isInvalie) {// 无效状态
            mColor = new int[]{Color.parseColor("#E1E2E6"),Color.parseColor("#E1E2E6"),Color.parseColor("#E1E2E6")};
        } else {
            // The arc has fewer bands than the background: a score of 0 and every score above 60
            // share the last colour pair.
            if (hArcValue > 0 && hArcValue <= 40) {
                mColor = new int[]{Color.parseColor("#FD468C"),Color.parseColor("#FD9BAC")};
            } else if (hArcValue > 40 && hArcValue <= 60) {
                mColor = new int[]{Color.parseColor("#FFC21F"),Color.parseColor("#FFCA3C")};
            } else {
                mColor = new int[]{Color.parseColor("#55F4AE"),Color.parseColor("#3BDCC9")};
            }
        }
        // The gradient runs from the top to the bottom of the view, so colour varies with height
        // rather than along the arc.
        LinearGradient lg = new LinearGradient(mCenter, 0, mCenter, this.getHeight(), mColor, null, Shader.TileMode.MIRROR);
        this.mArcPaint.setShader(lg);
        // Arc and end image are drawn only when both values are positive, so a zero or negative
        // arc value leaves just the ring and text.
        if (this.hArcValue > 0 && hArcVar > 0) {
            canvas.drawArc(rect, -90, sweepAngle, false, this.mArcPaint); // 绘制圆弧
        }

        double rad = Math.toRadians(sweepAngle);
        // The angle is measured clockwise from the top to match drawArc starting at -90; a sweep
        // of 90 gives x = centre + outRadiu, y = centre.
        double edgeX = (mCenter + Math.sin(rad) * outRadiu);
        double edgeY = (mCenter - Math.cos(rad) * outRadiu);
        Bitmap bMap = ((BitmapDrawable) getResources().getDrawable(mCircleSrc)).getBitmap();
        int width = bMap.getWidth();
        int height = bMap.getHeight();
        Matrix mx = new Matrix();
        mx.postScale(1F, 1F);
        // Rotating by the sweep turns the image with the arc's end; the rotated bitmap's bounds
        // grow, so its own size is used for centring below.
        mx.postRotate(sweepAngle);
        Bitmap mBitmap = Bitmap.createBitmap(bMap, 0, 0, width, height, mx, true); // 旋转后的bitmap
        int imageWidth = mBitmap.getWidth();
        int imageHeight = mBitmap.getHeight();
        if (this.hArcValue > 0 && hArcVar > 0) {
            canvas.drawBitmap(mBitmap,(float)edgeX - (imageWidth / 2),(float) edgeY- (imageHeight / 2), null); // 绘制bitmap

        }
        // 中间文字
        float mTextWidth = this.mMiddleTextPaint.measureText(this.mMiddleText);
        int mTextBaseX = (int) (mCenter - mTextWidth / 2F);
        // With centre 300, radius 154 and text size 50, the baseline is 300 - 30 + 16.67,
        // truncated to 286.
        int mTextBaseY = (int) (mCenter - radius * 1 / 5 + this.mMiddleTextSize / 3F);
        if (isInvalie) {// 无效状态
            this.mMiddleTextPaint.setColor(Color.parseColor("#E1E2E6"));
        } else {
            this.mMiddleTextPaint.setColor(this.mMiddleTextColor);
        }
        canvas.drawText(this.mMiddleText, mTextBaseX, mTextBaseY,this.mMiddleTextPaint);

        // 下方文字
        float mDownTextWidth = this.mDownTextPaint.measureText(this.mDownTextLevel);
        int mDownTextBaseX = (int) (mCenter - mDownTextWidth / 2F);
        // With centre 300 and radius 154 the baseline is 300 + 92 + 25 = 417, since 462 / 5
        // truncates to 92.
        int mDownTextBaseY = mCenter + radius * 3 / 5 + 25;
        if (isInvalie) {// 无效状态
            this.mDownTextPaint.setColor(Color.parseColor("#E1E2E6"));
        } else {
            this.mDownTextPaint.setColor(this.mDownTextColor);
        }
        // setColor also replaces the alpha, so the fixed alpha must be reapplied after each colour
        // change.
        this.mDownTextPaint.setAlpha(99);
        canvas.drawText(this.mDownTextLevel, mDownTextBaseX, mDownTextBaseY, this.mDownTextPaint);
    }

    /**
     * 初始化绘图
     *
     */
    public synchronized void init() {
        // postInvalidate queues the redraw, so this can be called from any thread.
        this.postInvalidate();
    }

    /**
     * 设置圆弧数值
     *
     * @param jValue 圆弧数值
     */
    public synchronized void setCircleVar(int jValue) {
        // 中间数字功能
        if (jValue <= 0) {
            this.mMiddleText = "0";
        } else {
            this.mMiddleText = jValue + "";
        }
        // After this cap the next check always passes, so negatives are stored too; onDraw then
        // skips the arc.
        if (jValue > this.mArcMax) {
            jValue = this.mArcMax;
        }
        if (jValue <= this.mArcMax) {
            this.hArcVar = jValue;
        }
        this.postInvalidate();
    }

    /**
     * 设置圆弧数值:根据圆弧数值变化文字和背景色
     *
     * @param jValue 圆弧数值
     */
    public void setCircleValue(int jValue) {
        this.hArcValue = jValue;
    }

    /**
     * 动画展示
     */
    public void startAnimator(final int mValue) {
        // The score is stored before animating, so colours and label already match the target on
        // the first frame; for 75 every frame uses the 61 to 80 band.
        this.setCircleValue(mValue);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, mValue);
        valueAnimator.setDuration(1000);
        // Each animation step goes through setCircleVar, so the middle number counts up along with
        // the arc.
        valueAnimator.addUpdateListener(valueAnimator1 -> setCircleVar((Integer) valueAnimator1.getAnimatedValue()));
        valueAnimator.start();
    }

    /**
     * 设置控件是否无效化
     */
    public synchronized void setInvalid(boolean isInvalid) {
        this.isInvalie = isInvalid;
        this.postInvalidate();
    }

}
