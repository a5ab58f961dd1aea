/*
 * Draws a vertical ruler whose ticks scroll past a fixed triangle pointer in the middle of the
 * right edge, and reports the value under the pointer. setValue turns the range into a line count
 * and a pixel offset, mOffset. onDraw places line i at the view's vertical centre plus mOffset
 * plus i line spacings. A drag changes mOffset through changeMoveAndValue, and release snaps it to
 * the nearest line in countMoveEnd, then may start a fling on the Scroller. computeScroll feeds
 * the fling back through the same two methods, and each path recomputes mSelectorValue and passes
 * it to the listener.
 */
package com.garsatix.on.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.garsatix.on.R;

public class RulerHeight extends View {

    /**
     * Chooses centimetre ticks (long every 10 lines, mid every 5) or inch ticks (long at multiples
     * of 12, mid at multiples of 6, labels in feet).
     */
    private boolean isCm;
    private int mSelectorValue = 0;
    private int mMaxValue = 100;
    private int mMinValue = 0;
    /**
     * setValue stores the step multiplied by 10, so line i has the value mMinValue + mPerValue * i
     * / 10.
     */
    private int mPerValue = 1;      //值的相隔间距 ,每个间距的值为mPerValue
    private int mTotalLine;         //总共需要画多少条线
    /**
     * Zero or negative. mOffset stays between this and 0: at 0 the first line is on the pointer,
     * and at mMaxOffset the last line is.
     */
    private int mMaxOffset;          //最大滑动距离

    //游标间隔
    private float mLineSpaceWidth = 5;
    //线的宽度
    private float mLineWidth = 1;
    //长线的高度
    private float mLineMax = 42;
    //中线的高度
    private float mLineMid = 30;
    //短线的高度
    private float mLineMin = 17;
    //线的颜色
    private int mLineColor = 1;
    private Paint mLinePaint;

    //文字距离上面线的高度
    private float mTextMarginTop = 8;
    //文字的大小
    private float mTextSize = 14;
    //文字颜色
    private int mTextColor = 1;
    //画笔
    private Paint mTextPaint;
    //文字高度
    private float mTextHeight;
    //当前中间显示的值相对于总值偏移值
    private float mOffset;          // 偏移值
    //距离长短是否渐变
    private boolean mAlphaEnable = true;
    //默认view的宽度及高度
    private int mWidth;
    private int mHeight;

    private OnValueChangeListener mListener;        //变化监听器
    private Paint mTrianglePaint;
    private Path mTrianglePath;

    /**
     * The system minimum fling speed in pixels per second. Release speeds at or below it start no
     * fling.
     */
    private int mMinVelocity;
    private VelocityTracker mVelocityTracker;
    private Scroller mScroller;
    /**
     * mMove is the pixel distance since the previous event and is positive when the finger or
     * fling moves up. mLast is the previous y. countMoveEnd resets mLast to 0, which is also where
     * a fling starts, so fling positions are measured from the same origin.
     */
    private int mMove;
    private int mLast;


    public interface OnValueChangeListener {
        void onValueChange(int selectorValue);
    }


    public RulerHeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public RulerHeight(Context context) {
        this(context, null);
    }

    public RulerHeight(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * For each size, the default is the field's dp value converted to pixels; getDimension returns
     * pixels for values set in XML.
     */
    protected void init(Context context, AttributeSet attrs) {
        mScroller = new Scroller(context);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RulerHeight);
        mAlphaEnable = array.getBoolean(R.styleable.RulerHeight_line_alpha_enable, mAlphaEnable);
        mLineSpaceWidth = array.getDimension(R.styleable.RulerHeight_line_space_width,
                dp2px(context, mLineSpaceWidth));
        mLineWidth = array.getDimension(R.styleable.RulerHeight_line_width,
                dp2px(context, mLineWidth));
        mLineMax = array.getDimension(R.styleable.RulerHeight_line_max_height,
                dp2px(context, mLineMax));
        mLineMid = array.getDimension(R.styleable.RulerHeight_line_mid_height,
                dp2px(context, mLineMid));
        mLineMin = array.getDimension(R.styleable.RulerHeight_line_min_height,
                dp2px(context, mLineMin));
        mLineColor = array.getColor(R.styleable.RulerHeight_line_color, mLineColor);

        mTextSize = array.getDimension(R.styleable.RulerHeight_text_size,
                dp2px(context, mTextSize));
        mTextColor = array.getColor(R.styleable.RulerHeight_text_color, mTextColor);
        mTextMarginTop = array.getDimension(R.styleable.RulerHeight_text_margin_top,
                dp2px(context, mTextMarginTop));

        mSelectorValue = array.getInt(R.styleable.RulerHeight_selector_value, 0);

        mMinValue = array.getInt(R.styleable.RulerHeight_min_value, 0);
        mMaxValue = array.getInt(R.styleable.RulerHeight_max_value, 100);
        mPerValue = array.getInt(R.styleable.RulerHeight_per_value, 1);

        mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

        //文字的画笔
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setColor(mTextColor);
        //获取文字的高度
        mTextHeight = getFontHeight(mTextPaint);

        //线的画笔
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(mLineWidth);
        mLinePaint.setColor(mLineColor);

        //三角形的画笔
        mTrianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The pointer triangle is filled with a colour taken from the app's resources.
        mTrianglePaint.setColor(getResources().getColor(R.color.product_color));
        mTrianglePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTrianglePath = new Path();


        // setValue must run after mLineSpaceWidth is read, because the line count's offsets depend
        // on it. Rulers built from XML start in centimetre mode.
        setValue(mSelectorValue, mMinValue, mMaxValue, mPerValue, true);
        array.recycle();
    }

    private int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Same rounding as in dip2px: 5 dp at density 3 gives 15.5, which becomes 15.
        return (int) (dp * density + 0.5f);
    }

    private float getFontHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // ascent is negative, so descent minus ascent is the full text height.
        return fontMetrics.descent - fontMetrics.ascent;
    }

    public void setTextColor(int color) {
        // Only the paint changes; the mTextColor field keeps the attribute value.
        mTextPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float textSize) {
        mTextPaint.setTextSize(textSize);
        mTextHeight = getFontHeight(mTextPaint);
        invalidate();
    }

    public void setTextMarginTop(float mTextMarginTop) {
        this.mTextMarginTop = mTextMarginTop;
        invalidate();
    }

    public void setLineColor(int color) {
        mLinePaint.setColor(color);
        invalidate();
    }

    public void setLineWidth(float width) {
        this.mLineWidth = width;
        mLinePaint.setStrokeWidth(width);
        invalidate();
    }

    public void setLineSpaceWidth(float width) {
        this.mLineSpaceWidth = width;
        // Both the scroll limit and the current offset are counted in line spacings. Recomputing
        // them keeps the same value on the pointer after the spacing changes.
        mMaxOffset = (int) (-(mTotalLine - 1) * mLineSpaceWidth);
        this.mOffset = (mMinValue - mSelectorValue) * mLineSpaceWidth * 10 / mPerValue;
        invalidate();
    }

    public void setLineMinHeight(float height) {
        this.mLineMin = height;
        invalidate();
    }

    public void setLineMidHeight(float height) {
        this.mLineMid = height;
        invalidate();
    }

    public void setLineMaxHeight(float height) {
        this.mLineMax = height;
        invalidate();
    }

    public void setAlphaEnable(boolean enable) {
        this.mAlphaEnable = enable;
        invalidate();
    }

    /**
     * 设置值
     *
     * @param selectorValue 标尺的当前值
     * @param minValue      标尺的起始值
     * @param maxValue      标尺的结束值
     * @param perValue      标尺的相隔值
     */
    public void setValue(int selectorValue, int minValue, int maxValue,
                         int perValue, boolean isCm) {
        this.mSelectorValue = selectorValue;
        this.isCm = isCm;

        this.mMaxValue = maxValue;
        this.mMinValue = minValue;
        // Multiplying the step by ten keeps line values in integer arithmetic. With min 100, max
        // 250 and step 1, mPerValue is 10 and mTotalLine is 1500 / 10 + 1 = 151.
        this.mPerValue = perValue * 10;

        mTotalLine = ((mMaxValue * 10 - mMinValue * 10) / mPerValue) + 1;

        // Negative, because moving toward larger values lowers mOffset. For example, 151 lines at
        // a 5 px spacing give -750.
        mMaxOffset = (int) (-(mTotalLine - 1) * mLineSpaceWidth);

        this.mOffset = (mMinValue - mSelectorValue) * mLineSpaceWidth * 10 / mPerValue;

        invalidate();

        setVisibility(View.VISIBLE);
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are ignored, so the last usable size is kept. Until the first positive size
        // arrives, mWidth and mHeight are 0 and baseY is 0.
        if (w > 0 && h > 0) {
            mWidth = w;
            mHeight = h;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //基准 y 坐标, 游标尺中位
        int baseY = mHeight / 2;

        // alpha is declared outside the loop so the label drawn after each tick reuses that tick's
        // fade.
        int alpha = 0;
        // Every line is visited, but only lines whose y falls between 0 and mHeight are drawn.
        for (int i = 0; i < mTotalLine; i++) {
            //y
            float y = baseY + mOffset + i * mLineSpaceWidth;
            //说明出界了
            if (y < 0 || y > mHeight) {
                continue;
            }
            // lineRong is the tick length in pixels. In centimetre mode it depends on the line's
            // index counted from the first line; in inch mode it depends on the line's value.
            float lineRong;
            //cm
            if (isCm) {
                if (i % 10 == 0) {
                    lineRong = mLineMax;
                } else if (i % 5 == 0) {
                    lineRong = mLineMid;
                } else {
                    lineRong = mLineMin;
                }
            } else {
                //英寸计算

                if ((mMinValue + mPerValue * i / 10) % 12 == 0) {
                    lineRong = mLineMax;
                } else if ((mMinValue + mPerValue * i / 10) % 6 == 0) {
                    lineRong = mLineMid;
                } else {
                    lineRong = mLineMin;
                }
            }

            //透明度渐变
            if (mAlphaEnable) {
                //顶部及底部的透明度     透明度区间为 [0,255]
                float distance = 1.0f - Math.abs(y - baseY) / (float) baseY;

                //距离
                alpha = (int) (255 * distance * distance);
                // Alpha falls with the square of the relative distance from the centre: 255 at the
                // pointer, about 63 halfway to an edge, and 0 at the edges.
                mLinePaint.setAlpha(alpha);
            }
            // Each tick runs leftward from the right edge, so every tick ends on the pointer's
            // side.
            canvas.drawLine(mWidth - lineRong, y, mWidth, y, mLinePaint);

            // Only long ticks get labels, drawn at x 0 and shifted down a third of the text
            // height. Centimetre mode prints the value; inch mode prints value / 12 with the
            // suffix, so 60 prints "5'0''".
            if (isCm) {
                //cm
                if (i % 10 == 0) {
                    //长线的位置画文字
                    String value = String.valueOf(mMinValue + mPerValue * i / 10);
                    //透明度渐变
                    if (mAlphaEnable) {
                        mTextPaint.setAlpha(alpha);
                    }
                    //x=0    y要往下移动一点
                    canvas.drawText(value, 0, y + mTextHeight / 3, mTextPaint);
                }
            } else {
                //inch
                if ((mMinValue + mPerValue * i / 10) % 12 == 0) {
                    //长线的位置画文字
                    String value = String.valueOf((mMinValue + mPerValue * i / 10) / 12) + "'0''";
                    //透明度渐变
                    if (mAlphaEnable) {
                        mTextPaint.setAlpha(alpha);
                    }
                    //x=0    y要往下移动一点
                    canvas.drawText(value, 0, y + mTextHeight / 3, mTextPaint);
                }
            }
        }

        //画三角型
        canvas.translate(mWidth, mHeight / 2);
        // After the origin moves to the middle of the right edge, the path goes up 50 px, to a tip
        // 50 px left and down 50 px. The triangle therefore points left at the centre line where
        // the selected value sits.
        mTrianglePath.reset();
        mTrianglePath.lineTo(0, -50);
        mTrianglePath.lineTo(-50, 0);
        mTrianglePath.lineTo(0, 50);
        mTrianglePath.close();
        canvas.drawPath(mTrianglePath, mTrianglePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int eventY = (int) event.getY();
        // The tracker is created on first use and gets every event, so the release speed covers
        // the whole gesture.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                //第一步  按下停止滚动
                mScroller.forceFinished(true);
                // Pressing down stops any running fling, so the finger takes over from the current
                // position.
                mLast = eventY;
                mMove = 0;
                break;
            // A finger moving up gives a positive mMove, which lowers mOffset and raises the
            // value.
            case MotionEvent.ACTION_MOVE:
                // 获取与上次滑动相隔的偏移值
                mMove = mLast - eventY;
                //计算
                changeMoveAndValue();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // On release, the last movement is applied and snapped first; then a fling may
                // start from the snapped position.
                mMove = mLast - eventY;
                countMoveEnd();
                countVelocityTracker();
                return false;
        }
        // Only DOWN and MOVE reach this line. Release returns earlier, which leaves mLast at the 0
        // that countMoveEnd set for computeScroll.
        mLast = eventY;
        return true;
    }


    /**
     * 根据当前速度计算滚动偏移
     */
    private void countVelocityTracker() {
        // A unit of 1000 ms gives pixels per second, the same unit as mMinVelocity.
        mVelocityTracker.computeCurrentVelocity(1000);//初始化速度的单位
        float yVelocity = mVelocityTracker.getYVelocity();//当前的速度
        if (Math.abs(yVelocity) > mMinVelocity) {//滑动速度大于最小速度则执行fling
            // The fling starts at y 0 with no bounds. The ruler's limits come from
            // changeMoveAndValue, which stops the Scroller once either end is reached.
            mScroller.fling(0, 0, 0, (int) yVelocity, 0, 0
                    , Integer.MIN_VALUE, Integer.MAX_VALUE);
        }
    }


    /**
     * 整理滑动结束时偏移值 让其强制归位到特定值的位置
     */
    private void countMoveEnd() {
        // Clamps, then snaps to the nearest line. With 5 px spacing and step 1, an offset of -72.4
        // gives round(14.48) = 14, so the value is min + 14 and the offset resets to -70.
        mOffset -= mMove;
        mOffset = mOffset <= mMaxOffset ? mMaxOffset : mOffset >= 0 ? 0 : mOffset;

        //用于判断是否需要回滚
        mLast = 0;
        mMove = 0;
        mSelectorValue = mMinValue + Math.round(Math.abs(mOffset) * 1.0f / mLineSpaceWidth) * mPerValue / 10;

        mOffset = (mMinValue - mSelectorValue) * 10.0f / mPerValue * mLineSpaceWidth;

        //通知值变化
        notifyValueChange();
        postInvalidate();
    }

    /**
     * 在手指滑动过程中计算滑动的偏移以及当前值
     * <p>
     * 手指向上滑动的是偏移mOffset减小,
     * 值是增加的(注意这里的值不一定是行号，是需要根据线的间隔和每个值相隔的间隔数来算)
     **/

    private void changeMoveAndValue() {
        // During a drag the value is rounded to the nearest line but mOffset is not snapped, so
        // the ticks follow the finger exactly. Reaching either end zeroes mMove and stops any
        // fling.
        mOffset -= mMove;
        if (mOffset <= mMaxOffset) {
            mOffset = mMaxOffset;
            mMove = 0;
            mScroller.forceFinished(true);
        } else if (mOffset >= 0) {
            mOffset = 0;
            mMove = 0;
            mScroller.forceFinished(true);
        }
        mSelectorValue = mMinValue + Math.round(Math.abs(mOffset) * 1.0f / mLineSpaceWidth) * mPerValue / 10;
        //通知变化
        notifyValueChange();
        //move太小时不会触发onDraw(),必须手动调用
        postInvalidate();
    }


    /**
     * 值通知
     */
    private void notifyValueChange() {
        if (mListener != null) {
            mListener.onValueChange(mSelectorValue);
        }
    }

    /**
     * 用于处理fling时候的自滚动
     */
    @Override
    public void computeScroll() {
        super.computeScroll();
        // computeScroll runs during drawing, and changeMoveAndValue's postInvalidate schedules the
        // next frame. The fling therefore keeps advancing until currY reaches the final y, where
        // countMoveEnd snaps it.
        if (mScroller.computeScrollOffset()) {//返回true表明还未滚动完
            int finalY = mScroller.getFinalY();
            int currY = mScroller.getCurrY();//当前滚动的值
            if (currY == finalY) {//如果滚动完了
                mMove = mLast - currY;
                countMoveEnd();
            } else {
                mMove = mLast - currY;//根据当前的速度计算偏移所移动到位置
                changeMoveAndValue();
                // mLast follows currY, so each frame applies only the movement since the previous
                // frame.
                mLast = currY;
            }
        }
    }
}
