/*
 * Draws an SpO2 trend chart over a grid of vertical lines and three dashed horizontal lines.
 * Unlike a y measured from the top, spo2ToY yields a height above the bottom edge, and doDrawWave
 * flips it with the view height. doDrawSpo2 appends one raw value and its scaled height, trims
 * both lists from the front and requests a redraw; onDraw rescales every stored value with the
 * current height, recomputes the column count from the width, then draws the grid and one point
 * per column from x 0.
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
 * @description: Spo2 Wave
 */

public class WaveSpo2 extends View {
    private Paint mLinePaint;
    private Paint mDotLinePaint;
    private Paint mWavePaint;
    private LinkedList<Float> mLinkedPathList;
    private LinkedList<Float> mLinkedSpo2List;

    private int mWidth;
    private int mHeight;

    /**
     * 100 maps to the top line, 75 to the bottom line and 87.5 to the dashed middle line.
     */
    private final int MAX_SPO2 = 100;    //最大血氧
    private final int MIN_SPO2 = 75;      //最小血氧

    /**
     * Stays at 20 until the first onDraw, so up to 21 values are kept before layout.
     */
    private int mColumnCount = 20;
    private int mColumnWidth = 50;

    public WaveSpo2(Context context) {
        super(context);
        init();
    }

    public WaveSpo2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WaveSpo2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    private void init(){
        mLinkedPathList = new LinkedList<>();
        mLinkedSpo2List = new LinkedList<>();

        mWavePaint = new Paint();
        mWavePaint.setAntiAlias(true);
        mWavePaint.setStyle(Paint.Style.STROKE);  //设置画笔空心
        mWavePaint.setColor(getResources().getColor(R.color.rep_color_blood_normal));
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
        for (float spo2 : mLinkedSpo2List) {
            mLinkedPathList.add(spo2ToY(spo2));
        }

        // A width of 1080 gives 21 columns, a 1050 px grid and room for 22 points.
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
            canvas.drawLine(mColumnWidth*i,0 , mColumnWidth * i, mHeight, mLinePaint);
        }

        //画 横向的 虚线
        canvas.drawLine(0,0,w,0,mDotLinePaint);
        canvas.drawLine(0,mHeight/2,w,mHeight/2,mDotLinePaint);
        canvas.drawLine(0,mHeight,w,mHeight,mDotLinePaint);
    }

    /**
     * 画 曲线
     *
     * @param canvas
     */
    private void doDrawWave(Canvas canvas){
        // Equal to mHeight, which onDraw set just before calling this.
        int height = getHeight();
        if(mLinkedPathList.isEmpty()){
            return;
        }
        Path wavePath = new Path();
        int index = 0;
        for (float row : mLinkedPathList) {
            // Flipped using the current height, by which onDraw has just scaled the stored values.
            if (index == 0) wavePath.moveTo(index * mColumnWidth, height - row);
            wavePath.lineTo(index * mColumnWidth, height - row);
            index ++ ;
        }
        canvas.drawPath(wavePath, mWavePaint);
    }

    /**
     * 画 血氧
     * @param spo2
     */
    public void doDrawSpo2(float spo2) {
        // mHeight comes from the last onDraw and is 0 before the first layout; onDraw recomputes
        // this value anyway.
        float y = spo2ToY(spo2);
        mLinkedPathList.add(y);
        mLinkedSpo2List.add(spo2);

        // Keeps at most mColumnCount + 1 points, one per grid line. The oldest are dropped until
        // the list fits.
        while(mLinkedPathList.size() > mColumnCount + 1){
            mLinkedPathList.removeFirst();
            mLinkedSpo2List.removeFirst();
        }
        invalidate();
    }

    private float spo2ToY(float spo2) {
        // The subtraction yields a float, so the division is not truncated: with mHeight 200, spo2
        // 90 gives 15 * 200 / 25 = 120, which doDrawWave draws at y 80.
        float y = (spo2 - MIN_SPO2) * mHeight/(MAX_SPO2 - MIN_SPO2);
        // 75 or below becomes -3, so after the flip the line runs 3 px below the bottom edge;
        // values above 100 exceed mHeight and land above the top.
        if(y <= 0){
            y = -3;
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
        mLinkedSpo2List.clear();
    }
}
