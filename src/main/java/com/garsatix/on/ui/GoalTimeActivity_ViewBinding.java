/*
 * Connects GoalTimeActivity's view fields to the views in its layout by id, and clears them again
 * on unbind. Each lookup is required, so a missing view or one of the wrong type fails at bind
 * time, and the message names the field.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.WheelView;

public class GoalTimeActivity_ViewBinding implements Unbinder {
  private GoalTimeActivity target;

  public GoalTimeActivity_ViewBinding(GoalTimeActivity target) {
    // With only an activity, the search starts from its window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public GoalTimeActivity_ViewBinding(GoalTimeActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.wvHour = Utils.findRequiredViewAsType(source, R.id.goal_time_hour, "field 'wvHour'", WheelView.class);
    target.wvMinute = Utils.findRequiredViewAsType(source, R.id.goal_time_minute, "field 'wvMinute'", WheelView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.goal_time_next, "field 'tvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    GoalTimeActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the activity reference here is also what lets the second-call check above work.
    this.target = null;

    target.tvTitle = null;
    target.wvHour = null;
    target.wvMinute = null;
    target.tvNext = null;
  }
}
