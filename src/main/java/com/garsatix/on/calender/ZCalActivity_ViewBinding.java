/*
 * Connects ZCalActivity's four view fields to views found by id. The one-argument constructor
 * searches the activity window's decor view, and each lookup fails if the view is missing or has
 * the wrong type. unbind clears those fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.garsatix.on.calender;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class ZCalActivity_ViewBinding implements Unbinder {
	private ZCalActivity target;

	public ZCalActivity_ViewBinding(ZCalActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	public ZCalActivity_ViewBinding(ZCalActivity target, View source) {
		this.target = target;

		target.tvToday = Utils.findRequiredViewAsType(source, R.id.cal_today_tv, "field 'tvToday'", TextView.class);
		target.tvYear = Utils.findRequiredViewAsType(source, R.id.cal_year_tv, "field 'tvYear'", TextView.class);
		target.tvFinish = Utils.findRequiredViewAsType(source, R.id.cal_finish_tv, "field 'tvFinish'", TextView.class);
		target.calenderView = Utils.findRequiredViewAsType(source, R.id.calendar_view, "field 'calenderView'", ZCalenderView.class);
	}

	@Override
	public void unbind() {
		ZCalActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.tvToday = null;
		target.tvYear = null;
		target.tvFinish = null;
		target.calenderView = null;
	}
}
