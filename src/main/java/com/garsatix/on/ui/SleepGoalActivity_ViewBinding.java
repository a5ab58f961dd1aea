/*
 * Connects SleepGoalActivity's annotated view fields to views in a layout by id, and clears them
 * again on unbind.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class SleepGoalActivity_ViewBinding implements Unbinder {
  private SleepGoalActivity target;

  /**
   * Binds against the activity's window decor view, so the content layout must already be set when
   * this runs.
   */
  public SleepGoalActivity_ViewBinding(SleepGoalActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong type fails here, and the quoted
   * field name appears in that error.
   */
  public SleepGoalActivity_ViewBinding(SleepGoalActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right_iv, "field 'ivRight'", ImageView.class);
    target.lltWakeUp = Utils.findRequiredViewAsType(source, R.id.dg_wake_up_llt, "field 'lltWakeUp'", LinearLayout.class);
    target.tvWakeUp = Utils.findRequiredViewAsType(source, R.id.dg_wake_up_tv, "field 'tvWakeUp'", TextView.class);
    target.lltSleepTime = Utils.findRequiredViewAsType(source, R.id.dg_sleep_time_llt, "field 'lltSleepTime'", LinearLayout.class);
    target.tvSleepTime = Utils.findRequiredViewAsType(source, R.id.dg_sleep_time_tv, "field 'tvSleepTime'", TextView.class);
    target.lltAlarm = Utils.findRequiredViewAsType(source, R.id.dg_alarm_llt, "field 'lltAlarm'", LinearLayout.class);
    target.tvAlarm = Utils.findRequiredViewAsType(source, R.id.dg_alarm_tv, "field 'tvAlarm'", TextView.class);
    target.tvAlarmRepeat = Utils.findRequiredViewAsType(source, R.id.dg_alarm_repeat_tv, "field 'tvAlarmRepeat'", TextView.class);
    target.tvCountTime = Utils.findRequiredViewAsType(source, R.id.dg_count_time_tv, "field 'tvCountTime'", TextView.class);
    target.tvWeekTime = Utils.findRequiredViewAsType(source, R.id.dg_week_time_tv, "field 'tvWeekTime'", TextView.class);
  }

  /**
   * Works only once, because target is cleared first and a second call throws; afterwards all
   * eleven view fields on the activity are null.
   */
  @Override
  public void unbind() {
    SleepGoalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.lltWakeUp = null;
    target.tvWakeUp = null;
    target.lltSleepTime = null;
    target.tvSleepTime = null;
    target.lltAlarm = null;
    target.tvAlarm = null;
    target.tvAlarmRepeat = null;
    target.tvCountTime = null;
    target.tvWeekTime = null;
  }
}
