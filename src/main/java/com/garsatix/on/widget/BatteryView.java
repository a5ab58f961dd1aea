/*
 * Draws a battery icon whose fill shows a 0 to 100 charge level, lying flat with the cap on the
 * right or standing upright with the cap on top. onDraw copies the view size into the width and
 * height fields and then calls one drawing helper, which takes all its geometry from those fields.
 * Each helper sizes every part from one unit, a thirtieth of the width or height, and picks the
 * fill colour from the same three charge bands.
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

/**
 * 电池控件
 */
public class BatteryView extends View {

	/**
	 * Zero selects the horizontal layout in onDraw; any other value selects the vertical one.
	 */
	private int orientation;
	
	/**
	 * Only setPower clamps this to 0..100; a value read from the layout attribute is stored as
	 * given.
	 */
	private int mPower = 100;
	
	private int width;
	
	private int height;
	
	public BatteryView(Context context) {
		super(context);
	}

	public BatteryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Orientation comes from attribute index 0 and charge from index 1, defaulting to
		// horizontal and full, the same values the one-argument constructor gets from the field
		// initialisers.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.Battery);
		this.orientation = typedArray.getInt(0, 0);
		this.mPower = typedArray.getInt(1, 100);
		typedArray.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Both helpers read these fields, so they must be refreshed before either runs.
		width = this.getWidth();
		height = this.getHeight();
		
		if(orientation == 0) {
			drawHorizontalBattery(canvas);
		}else {
			drawVerticalBattery(canvas);
		}
	}
	
	private void drawHorizontalBattery(Canvas canvas) {
		Paint paint = new Paint();
		
		// With a 300 px wide view the unit is 10, so the cap spans x 290 to 300 and the frame x 10
		// to 280.
		float unioHeight = width / 30F;
		RectF rf_battery_cap = new RectF(this.width - unioHeight,this.height * 0.25F,this.width,this.height * 0.75F);
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(this.getResources().getColor(R.color.battery_frame_color));
		canvas.drawRect(rf_battery_cap, paint);
		RectF rf_battery_frame = new RectF(unioHeight,unioHeight,this.width - unioHeight - unioHeight,this.height - unioHeight);
		paint.setStrokeWidth(4);	
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(rf_battery_frame, unioHeight, unioHeight, paint);

		// For width 300, left_sp is 30 and right_sp is 270; one more unit of gap leaves a range of
		// 230, so a charge of 50 ends the fill at x 145.
		float left_sp = unioHeight * 2 + unioHeight;
		float right_sp = this.width - unioHeight - unioHeight - unioHeight;
		
		float rang = right_sp - left_sp - unioHeight;
		float lastXPoint = left_sp + rang * this.mPower / 100F;
		
		// The top edge reuses left_sp, three width-based units, while the bottom sits three units
		// above the view's bottom.
		RectF rf_battery_power = new RectF(left_sp,left_sp,lastXPoint, this.height - unioHeight - unioHeight * 2);
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		
        // A charge of exactly 20 falls in the middle band.
        if (mPower < 20) {// 小于20显示红色
        	paint.setColor(this.getResources().getColor(R.color.support_color_red));
        } else if (mPower >= 20 && mPower < 30) {// 大于20且小于30显示橙色
        	paint.setColor(this.getResources().getColor(R.color.support_color_orange));
        } else if (mPower >= 30) {// 超过30显示产品主色
        	paint.setColor(this.getResources().getColor(R.color.product_color));
        }
        
        canvas.drawRoundRect(rf_battery_power, unioHeight, unioHeight, paint);
	}
	
	private void drawVerticalBattery(Canvas canvas) {
		Paint paint = new Paint();
		
		// With a 300 px tall view the unit is 10, so the cap covers y 0 to 20 across the middle
		// half of the width and the frame starts at y 30.
		float unioHeight = this.height / 30F;
		
		float xPoint = this.width / 4F;
		RectF rf_battery_cap = new RectF(xPoint,0,this.width * 0.75F,unioHeight * 2);
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(this.getResources().getColor(R.color.battery_frame_color));
		canvas.drawRect(rf_battery_cap, paint);
		
		RectF rf_battery_frame = new RectF(unioHeight,unioHeight * 3,this.width - unioHeight - unioHeight,this.height - unioHeight);
		paint.setStrokeWidth(4);	
		paint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(rf_battery_frame, unioHeight, unioHeight, paint);

		float power = this.mPower;
		
		float left_sp = unioHeight * 3 + unioHeight * 2;
		float right_sp = height - unioHeight - unioHeight * 2;
		
		// For height 300 the range runs from 50 to 270, so a charge of 50 puts the fill's top at
		// 160.
		float rang = right_sp - left_sp;
		// The fill grows upward from the bottom. With a power of 100 the top sits at 5 units; with
		// a power of 0 it sits at height minus three units.
		float topXPoint =  left_sp + rang * (100 - power) / 100F;
		
		// Horizontally the fill spans three units in to five units short of the right edge; width
		// 100 with unit 10 gives x 30 to 50.
		float left_sp_r = unioHeight * 3;
		float right_sp_r = width - unioHeight - unioHeight - unioHeight * 2;
		
		RectF rf_battery_power = new RectF(left_sp_r,topXPoint,right_sp_r, height - unioHeight - unioHeight * 2);
		paint.setStrokeWidth(0);
		paint.setStyle(Paint.Style.FILL);
		
        if (mPower < 20) {// 小于20显示红色
        	paint.setColor(this.getResources().getColor(R.color.support_color_red));
        } else if (mPower >= 20 && mPower < 30) {// 大于20且小于30显示橙色
        	paint.setColor(this.getResources().getColor(R.color.support_color_orange));
        } else if (mPower >= 30) {// 超过30显示产品主色
        	paint.setColor(this.getResources().getColor(R.color.product_color));
        }
        
        canvas.drawRoundRect(rf_battery_power, unioHeight, unioHeight, paint);
	}

	/**
	 * 设置电池power
	 */
	public void setPower(int power){
		// Out-of-range values are clamped, not rejected: -5 stores 0 and 150 stores 100.
		this.mPower = power;
		if(mPower < 0)
			mPower = 0;
		if(mPower > 100)
			mPower = 100;
		this.invalidate();
	}
	
}
