/*
 * Draws a scrolling HRV line chart on the same grid of vertical lines and three dashed horizontal
 * lines. doDrawHrv appends one raw value and its y, trims both lists from the front and requests a
 * redraw. onDraw takes the current size, recomputes every y from the raw values through hrvToY,
 * derives the column count from the width, then draws the grid and the polyline, one point per
 * column starting at x 0. The two lists stay equal in length and order, oldest first.
 */
package com.garsatix.on.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.garsatix.on.R;

import java.util.LinkedList;

/**
 * @description: Hrv Wave
 */

public class WaveHrv extends View {
    private Paint mLinePaint;
    private Paint mDotLinePaint;
    private Paint mWavePaint;
    private LinkedList<Float> mLinkedPathList;
    private LinkedList<Float> mLinkedHeartList;

    private int mWidth;
    private int mHeight;

    /**
     * 70 maps onto the top line, 10 onto the bottom line and 40 onto the dashed middle line.
     */
    private float MAX_HEART = 70;    //最大Hrv
    private float MIN_HEART = 10;    //最小Hrv

    /**
     * Holds at 20 until the first onDraw, so up to 21 values are kept before layout.
     */
    private int mColumnCount = 20;
    private int mColumnWidth = 50;

    public WaveHrv(Context context) {
        super(context);
        init();
    }

    public WaveHrv(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WaveHrv(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    private void init(){
        mLinkedPathList = new LinkedList<>();
        mLinkedHeartList = new LinkedList<>();

        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStyle(Paint.Style.STROKE);  //设置画笔空心
        mWavePaint.setColor(getResources().getColor(R.color.system_red));
        mWavePaint.setStrokeWidth(3);
        mWavePaint.setStrokeJoin(Paint.Join.ROUND);

        mLinePaint = new Paint();
        mLinePaint.setAntiAlias(true);
        mLinePaint.setStyle(Paint.Style.STROKE);  //设置画笔空心
        mLinePaint.setARGB(35, 255, 255, 255);
        mLinePaint.setStrokeWidth(1);

        mDotLinePaint = new Paint();
        mDotLinePaint.setAntiAlias(true);
        mDotLinePaint.setStyle(Paint.Style.STROKE);  //设置画笔空心
        mDotLinePaint.setARGB(35, 255, 255, 255);
        mDotLinePaint.setStrokeWidth(1);
        mDotLinePaint.setPathEffect(new DashPathEffect(new float[]{4, 4}, 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);  //关闭硬件加速

        mHeight = getHeight();
        mWidth  = getWidth();

        // Values added by doDrawHrv were scaled with the height known at the time, 0 before the
        // first layout, so each y is rebuilt here with the current height.
        mLinkedPathList.clear();
        for (float hrv : mLinkedHeartList) {
            mLinkedPathList.add(hrvToY(hrv));
        }

        // A width of 720 gives 14 columns, a 700 px grid and at most 15 points; the leftover
        // pixels stay outside the grid.
        mColumnCount = mWidth/mColumnWidth;  //横向 线条的个数

        drawBolder(canvas);   //画横向 和 纵向的 直线
        doDrawWave(canvas);   //画曲线
    }

    /**
     * 画横向线条
     *
     * @param canvas
     */
    private void drawBolder(Canvas canvas){
        // The dashed lines end at the last vertical line rather than at the view's right edge.
        int w = mColumnCount * mColumnWidth;

        //画 纵向的直线
        for(int i=0; i<=mColumnCount; i++){
            canvas.drawLine(mColumnWidth * i, 0, mColumnWidth * i, mHeight, mLinePaint);
        }
        //画 横向的 虚线
        canvas.drawLine(0,0, w, 0, mDotLinePaint);
        canvas.drawLine(0, mHeight/2, w, mHeight/2, mDotLinePaint);
        canvas.drawLine(0, mHeight, w, mHeight, mDotLinePaint);

    }

    /**
     * 画 曲线
     *
     * @param canvas
     */
    private void doDrawWave(Canvas canvas){
        if(mLinkedPathList.isEmpty()){
            return;
        }
        Path wavePath = new Path();
        int index = 0;
        for (float row : mLinkedPathList) {
            // The nth point is placed on the nth vertical line, so the newest point of a full list
            // sits on the grid's right edge.
            if (index == 0) wavePath.moveTo(index * mColumnWidth, row);
            wavePath.lineTo(index * mColumnWidth, row);
            index ++ ;
        }
        canvas.drawPath(wavePath, mWavePaint);
    }

    /**
     * 画 Hrv
     * @param hrv
     */
    public void doDrawHrv(float hrv) {
        float y = hrvToY(hrv);

        mLinkedPathList.add(y);
        mLinkedHeartList.add(hrv);

        // Keeps at most mColumnCount + 1 points. The oldest are dropped until the list fits, so
        // after the column count shrinks the list is trimmed on the next call.
        while(mLinkedPathList.size() > mColumnCount + 1){
            mLinkedPathList.removeFirst();
            mLinkedHeartList.removeFirst();
        }
        invalidate();
    }

    private float hrvToY(float hrv) {
        // hl is the fraction down from the top. With mHeight 200, hrv 40 gives hl 0.5 and y 100,
        // and hrv 25 gives y 150. onDraw recomputes every y from the stored values with the
        // current height.
        float hl = 1 - (hrv - MIN_HEART)/(MAX_HEART - MIN_HEART);
        float y = hl * mHeight;

        // Reached only for values below MIN_HEART, which are placed 2 px under the bottom line:
        // with mHeight 200, hrv 4 gives hl 1.1 and y 220, which becomes 202. Values above
        // MAX_HEART keep their negative y.
        if(y > mHeight){
            y = mHeight+2;
        }
        return y;
    }


    /**
     * 清除 数据
     * */
    public void doDataClear(){
        // init creates both lists, so after construction both are cleared; the view is not
        // invalidated here.
        if(mLinkedPathList == null){
            return;
        }
        mLinkedPathList.clear();

        if(mLinkedHeartList == null){
            return;
        }
        mLinkedHeartList.clear();
    }

    /**
     * 取最小值  或者 取最大值
     * */
    private float getThreshold(boolean calcMax, float def){
        // Gives the stored maximum or minimum, compared against def as well, pushed outward by 5.
        // With values 30 and 55 and def 40, the max is 60 and the min 25; an empty list yields def
        // plus or minus 5.
        if(mLinkedHeartList.isEmpty()){
            return calcMax ? def + 5 : def - 5;
        }
        float value = def;
        for (float row : mLinkedHeartList) {
            if(calcMax){  //取最大值
                if(row > value){
                    value = row;
                }
            } else{       //取最小值
                if(row < value){
                    value = row;
                }
            }
        }
        value = calcMax ? value + 5 : value - 5;
        return value;
    }
}
