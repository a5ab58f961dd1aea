/*
 * Connects AlarmSpo2Activity's three fields to their views and routes clicks on the trigger row to
 * target.trigger(). unbind clears the fields and removes that click listener, and it may run once
 * only.
 */
package com.garsatix.on.ui.ring;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class AlarmSpo2Activity_ViewBinding implements Unbinder {
  private AlarmSpo2Activity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View triggerView;

  public AlarmSpo2Activity_ViewBinding(AlarmSpo2Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AlarmSpo2Activity_ViewBinding(final AlarmSpo2Activity target, View source) {
    this.target = target;

    target.scAlarm = Utils.findRequiredViewAsType(source, R.id.alarm_spo2_switch, "field 'scAlarm'", SwitchCompat.class);
    target.tvTriggerValue = Utils.findRequiredViewAsType(source, R.id.alarm_spo2_trigger_value, "field 'tvTriggerValue'", TextView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.bottom_desc, "field 'tvBottom'", TextView.class);
    // Lookup without a type cast, because only a click listener is attached. It throws if the id
    // is missing.
    triggerView = Utils.findRequiredView(source, R.id.alarm_spo2_trigger_llt, "method 'trigger'");
    // The debouncing listener ignores rapid repeat clicks, so a double tap does not open the
    // trigger screen twice.
    triggerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.trigger();
      }
    });
  }

  @Override
  public void unbind() {
    AlarmSpo2Activity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scAlarm = null;
    target.tvTriggerValue = null;
    target.tvBottom = null;

    triggerView.setOnClickListener(null);
    triggerView = null;
  }
}
