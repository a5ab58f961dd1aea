/*
 * Connects the AlarmActivity fields to their views by id, and clears them again on unbind. The
 * constructor must run after the layout exists, and unbind may run once only.
 */
package com.garsatix.on.ui.ring;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.WheelView;

public class AlarmActivity_ViewBinding implements Unbinder {
  private AlarmActivity target;

  public AlarmActivity_ViewBinding(AlarmActivity target) {
    // With no explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public AlarmActivity_ViewBinding(AlarmActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has the wrong type. The quoted field
    // name goes into that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'tvSave'", TextView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.alarm_start_time, "field 'tvStartTime'", TextView.class);
    target.wvEndHour = Utils.findRequiredViewAsType(source, R.id.alarm_edit_hour, "field 'wvEndHour'", WheelView.class);
    target.wvEndMinute = Utils.findRequiredViewAsType(source, R.id.alarm_edit_minute, "field 'wvEndMinute'", WheelView.class);
    target.tvWeekday = Utils.findRequiredViewAsType(source, R.id.alarm_edit_week, "field 'tvWeekday'", TextView.class);
    target.scAlarm = Utils.findRequiredViewAsType(source, R.id.alarm_switch, "field 'scAlarm'", SwitchCompat.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.bottom_desc, "field 'tvBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    AlarmActivity target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSave = null;
    target.tvStartTime = null;
    target.wvEndHour = null;
    target.wvEndMinute = null;
    target.tvWeekday = null;
    target.scAlarm = null;
    target.tvBottom = null;
  }
}
