/*
 * Binds PluginActivity's eight annotated view fields to their layout views by id and clears them
 * again on unbind.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class PluginActivity_ViewBinding implements Unbinder {

    private PluginActivity target;

    public PluginActivity_ViewBinding(PluginActivity target) {
        // With no view given, lookups search the whole window through its decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public PluginActivity_ViewBinding(PluginActivity target, View source) {
        this.target = target;
        // Each lookup throws if the id is missing or the view is not the expected class, naming
        // the field in the message.
        target.lltPluginDevice = Utils.findRequiredViewAsType(source, R.id.plugin_device_llt, "field 'lltPluginDevice'", LinearLayout.class);
        target.tvPluginDeviceSn = Utils.findRequiredViewAsType(source, R.id.plugin_device_sn, "field 'tvPluginDeviceSn'", TextView.class);
        target.lltPluginBiological = Utils.findRequiredViewAsType(source, R.id.plugin_alarm_biological_llt, "field 'lltPluginBiological'", LinearLayout.class);
        target.tvAlarmTime = Utils.findRequiredViewAsType(source, R.id.plugin_alarm_biological_title, "field 'tvAlarmTime'", TextView.class);
        target.tvAlarmDay = Utils.findRequiredViewAsType(source, R.id.plugin_alarm_biological_day, "field 'tvAlarmDay'", TextView.class);
        target.lltPluginSpo2 = Utils.findRequiredViewAsType(source, R.id.plugin_alarm_spo2_llt, "field 'lltPluginSpo2'", LinearLayout.class);
        target.tvSpo2Clock = Utils.findRequiredViewAsType(source, R.id.plugin_alarm_spo2_switch, "field 'tvSpo2Clock'", TextView.class);
        target.lltPluginFind = Utils.findRequiredViewAsType(source, R.id.plugin_find_device_llt, "field 'lltPluginFind'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        PluginActivity target = this.target;
        // A second unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the activity no longer holds its views after unbinding.
        target.lltPluginDevice = null;
        target.tvPluginDeviceSn = null;
        target.lltPluginBiological = null;
        target.tvAlarmTime = null;
        target.tvAlarmDay = null;
        target.lltPluginSpo2 = null;
        target.tvSpo2Clock = null;
        target.lltPluginFind = null;
    }
}
