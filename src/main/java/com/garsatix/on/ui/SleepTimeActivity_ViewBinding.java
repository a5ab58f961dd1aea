/*
 * Binds the sleep-time detail screen's views to fields of its activity, on top of the fields the
 * parent binding class sets, and clears them again on unbind. The constructor calls super first,
 * so the parent's fields are bound before these ones. unbind reverses this: it nulls this class's
 * fields, then lets super.unbind() clear the parent's. Each lookup uses ButterKnife's
 * Utils.findRequiredView or findRequiredViewAsType, which throws when the id is absent from the
 * layout or has the wrong view type, so no field is silently left null.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.garsatix.on.R;
import com.garsatix.on.widget.ReferenceView;

public class SleepTimeActivity_ViewBinding extends SleepDetailActivity_ViewBinding {
  private SleepTimeActivity target;

  /**
   * Uses the window's decor view as the lookup root, so an id anywhere in the activity's content
   * can be found. The content view must already be set, or every required lookup throws.
   */
  public SleepTimeActivity_ViewBinding(SleepTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SleepTimeActivity_ViewBinding(SleepTimeActivity target, View source) {
    super(target, source);

    this.target = target;

    // The quoted string only names the field; ButterKnife puts it in the exception message when
    // the view is missing or of another type.
    target.layoutDay = Utils.findRequiredView(source, R.id.detail_time_day_llt, "field 'layoutDay'");
    target.layoutDays = Utils.findRequiredView(source, R.id.detail_time_days_llt, "field 'layoutDays'");
    target.layoutDaysSleepChart = Utils.findRequiredView(source, R.id.detail_time_days_llt_sleep_time, "field 'layoutDaysSleepChart'");
    target.layoutDaysWakeChart = Utils.findRequiredView(source, R.id.detail_time_days_llt_wake_time, "field 'layoutDaysWakeChart'");
    target.tvDayCount = Utils.findRequiredViewAsType(source, R.id.detail_time_day_count, "field 'tvDayCount'", TextView.class);
    target.tvTimeAvg = Utils.findRequiredViewAsType(source, R.id.detail_time_avg, "field 'tvTimeAvg'", TextView.class);
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.detail_time_title, "field 'tvTimeTitle'", TextView.class);
    target.timeReference = Utils.findRequiredViewAsType(source, R.id.reference_time, "field 'timeReference'", ReferenceView.class);
    target.layoutBottom = Utils.findRequiredView(source, R.id.detail_bottom_layout, "field 'layoutBottom'");
    target.llGoal = Utils.findRequiredViewAsType(source, R.id.ll_goal, "field 'llGoal'", LinearLayout.class);
    target.tvNoGoal = Utils.findRequiredViewAsType(source, R.id.tv_no_goal, "field 'tvNoGoal'", TextView.class);
    target.tvGoalStart = Utils.findRequiredViewAsType(source, R.id.sleepIn_time_start, "field 'tvGoalStart'", TextView.class);
    target.tvGoalEnd = Utils.findRequiredViewAsType(source, R.id.wake_time_end, "field 'tvGoalEnd'", TextView.class);
    target.tvGoalEdit = Utils.findRequiredViewAsType(source, R.id.tv_goal_edit, "field 'tvGoalEdit'", TextView.class);
    target.tvSleepTimeChart = Utils.findRequiredViewAsType(source, R.id.tv_sleep_time_line_chart, "field 'tvSleepTimeChart'", TextView.class);
    target.sleepLineChart = Utils.findRequiredViewAsType(source, R.id.sleep_time_line_chart, "field 'sleepLineChart'", LineChart.class);
    target.tvWakeTimeChart = Utils.findRequiredViewAsType(source, R.id.tv_wake_time_line_chart, "field 'tvWakeTimeChart'", TextView.class);
    target.wakeLineChart = Utils.findRequiredViewAsType(source, R.id.wake_time_line_chart, "field 'wakeLineChart'", LineChart.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is nulled before the nulling of the views. A
    // second call therefore finds null and throws "Bindings already cleared." instead of running
    // twice.
    SleepTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutDay = null;
    target.layoutDays = null;
    target.layoutDaysSleepChart = null;
    target.layoutDaysWakeChart = null;
    target.tvDayCount = null;
    target.tvTimeAvg = null;
    target.tvTimeTitle = null;
    target.timeReference = null;
    target.layoutBottom = null;
    target.llGoal = null;
    target.tvNoGoal = null;
    target.tvGoalStart = null;
    target.tvGoalEnd = null;
    target.tvGoalEdit = null;
    target.tvSleepTimeChart = null;
    target.sleepLineChart = null;
    target.tvWakeTimeChart = null;
    target.wakeLineChart = null;

    // Runs last, so the parent clears its own fields only after this subclass has finished with
    // the same target.
    super.unbind();
  }
}
