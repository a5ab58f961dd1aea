/*
 * Draws a pulse waveform with ten samples per grid column over a grid of vertical lines and three
 * dashed horizontal lines. doDrawPulse appends a batch of raw samples and their y values, trims
 * after each sample, and requests a single redraw. onDraw recomputes every y from the raw samples
 * with the current height, derives the column count from the width, and draws the grid and then
 * the polyline in 5 px steps from x 0. Both lists keep the same length and order, oldest first.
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
 * @description: Pulse Wave
 */

public class WavePulse extends View {
    private Paint mLinePaint;
    private Paint mDotLinePaint;
    private Paint mWavePaint;
    private LinkedList<Float> mLinkedPathList;
    private LinkedList<Float> mLinkedPulseList;

    private int mWidth;
    private int mHeight;

    /**
     * 255 maps onto the top line, 0 onto the bottom line and 127.5 onto the dashed middle line.
     */
    private float MAX_PULSE = 255;    //最大脉搏波值
    private float MIN_PULSE = 0;      //最小脉搏波值

    /**
     * At 20 before the first onDraw, so up to 201 samples are kept before layout.
     */
    private int mColumnCount = 20;
    private int mColumnWidth = 50;

    public WavePulse(Context context) {
        super(context);
        init();
    }

    public WavePulse(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WavePulse(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    private void init(){
        mLinkedPathList = new LinkedList<>();
        mLinkedPulseList = new LinkedList<>();

        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStyle(Paint.Style.STROKE);  //设置画笔空心
        mWavePaint.setColor(getResources().getColor(R.color.rep_color_blood_notice));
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

        mLinkedPathList.clear();
        for (float pulse : mLinkedPulseList) {
            mLinkedPathList.add(pulseToY(pulse));
        }

        // A width of 1080 gives 21 columns and room for 211 samples, ten per column plus one on
        // the last line.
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
        // 每列容纳 10 个采样点
        for (float row : mLinkedPathList) {
            // Multiplying before dividing keeps integer steps exact: index 3 gives 150 / 10 = 15,
            // and index 210 reaches x 1050, the last grid line.
            if (index == 0) wavePath.moveTo(index*mColumnWidth/10, row);
            wavePath.lineTo(index*mColumnWidth/10, row);
            index ++ ;
        }
        canvas.drawPath(wavePath, mWavePaint);
    }

    /**
     * 画 脉率
     * @param pulseAry
     */
    public void doDrawPulse(float []pulseAry) {
        // An empty array only triggers the redraw. Because trimming runs after each sample, a
        // batch longer than mColumnCount * 10 + 1 leaves only its newest samples.
        for (float pulse : pulseAry){
            mLinkedPathList.add(pulseToY(pulse));
            mLinkedPulseList.add(pulse);

            while(mLinkedPathList.size() > mColumnCount * 10 + 1){
                mLinkedPathList.removeFirst();
                mLinkedPulseList.removeFirst();
            }
        }
        invalidate();
    }

    /**
     * Nothing is clamped, so samples outside 0 to 255 are drawn above or below the view.
     */
    private float pulseToY(float pulse) {
        // With mHeight 200, pulse 51 gives y = (1 - 0.2) * 200 = 160. onDraw recomputes every y
        // from the stored values with the current height.
        return (1 - (pulse - MIN_PULSE)/(MAX_PULSE - MIN_PULSE)) * mHeight;
    }


    /**
     * 清除 数据
     * */
    public void doDataClear(){
        // Both lists are created in init, so both are cleared after construction; no redraw is
        // requested here.
        if(mLinkedPathList == null){
            return;
        }
        mLinkedPathList.clear();
        mLinkedPulseList.clear();
    }
}
