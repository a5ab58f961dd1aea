/*
 * Binds AlarmSpo2Activity's switch and description text by id under the source view, failing with
 * the field name if either is missing or of the wrong type. unbind clears both fields and throws
 * if it is called a second time.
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

/**
 * AlarmSpo2Activity_ViewBinding
 */
public class AlarmSpo2Activity_ViewBinding implements Unbinder {

    private AlarmSpo2Activity target;

    @UiThread
    public AlarmSpo2Activity_ViewBinding(AlarmSpo2Activity target) {
        // Searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AlarmSpo2Activity_ViewBinding(AlarmSpo2Activity target, View source) {
        this.target = target;

        target.scAlarm = Utils.findRequiredViewAsType(source, R.id.alarm_spo2_switch, "field 'scAlarm'", SwitchCompat.class);
        target.tvBottom = Utils.findRequiredViewAsType(source, R.id.bottom_desc, "field 'tvBottom'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AlarmSpo2Activity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.scAlarm = null;
        target.tvBottom = null;
    }
}
