/*
 * Fills AlarmActivity's eight view fields and later clears them. Each field is looked up by id
 * under the source view and cast to its type, and a missing view fails with a message naming the
 * field. unbind nulls the target first, so a second call throws.
 */
package com.garsatix.on.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.WheelView;

/**
 * AlarmActivity_ViewBinding
 */
public class AlarmActivity_ViewBinding implements Unbinder {

    private AlarmActivity target;

    @UiThread
    public AlarmActivity_ViewBinding(AlarmActivity target) {
        // Searches the whole window through its decor view, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmActivity_ViewBinding(AlarmActivity target, View source) {
        this.target = target;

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
    @CallSuper
    public void unbind() {
        AlarmActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a repeated unbind reaches the exception above.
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
