/*
 * Binds GoalWakeupActivity's four view fields to the layout views with the wake-up ids, and sets
 * them back to null on unbind. Any missing or wrongly typed view makes binding fail, with a
 * message naming the field.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.WheelView;

public class GoalWakeupActivity_ViewBinding implements Unbinder {
  private GoalWakeupActivity target;

  public GoalWakeupActivity_ViewBinding(GoalWakeupActivity target) {
    // Uses the activity window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  public GoalWakeupActivity_ViewBinding(GoalWakeupActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.wvHour = Utils.findRequiredViewAsType(source, R.id.goal_wakeup_hour, "field 'wvHour'", WheelView.class);
    target.wvMinute = Utils.findRequiredViewAsType(source, R.id.goal_wakeup_minute, "field 'wvMinute'", WheelView.class);
    target.tvNext = Utils.findRequiredViewAsType(source, R.id.goal_wakeup_next, "field 'tvNext'", TextView.class);
  }

  @Override
  public void unbind() {
    GoalWakeupActivity target = this.target;
    // Calling unbind twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to its views.
    target.tvTitle = null;
    target.wvHour = null;
    target.wvMinute = null;
    target.tvNext = null;
  }
}
