/*
 * Binds six view fields of RingDeviceActivity to views found by id in its layout, and clears them
 * again, following the ButterKnife Unbinder contract. The constructor looks up each view and
 * assigns it to the activity. unbind releases the activity and nulls every bound field.
 */
package com.garsatix.on.ui.ring;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class RingDeviceActivity_ViewBinding implements Unbinder {
  private RingDeviceActivity target;

  public RingDeviceActivity_ViewBinding(RingDeviceActivity target) {
    // When only the activity is given, the lookups search the whole window through its decor view,
    // so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public RingDeviceActivity_ViewBinding(RingDeviceActivity target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.ard_device_logo, "field 'ivLogo'", ImageView.class);
    target.scFingertip = Utils.findRequiredViewAsType(source, R.id.ard_device_fingertip, "field 'scFingertip'", SwitchCompat.class);
    target.scFlight = Utils.findRequiredViewAsType(source, R.id.ard_device_flight_sc, "field 'scFlight'", SwitchCompat.class);
    target.lltPluginSpo2 = Utils.findRequiredViewAsType(source, R.id.ard_plugin_spo2_llt, "field 'lltPluginSpo2'", LinearLayout.class);
    target.lltPluginBiological = Utils.findRequiredViewAsType(source, R.id.ard_plugin_biological_llt, "field 'lltPluginBiological'", LinearLayout.class);
    target.lltPluginFind = Utils.findRequiredViewAsType(source, R.id.ard_plugin_find_llt, "field 'lltPluginFind'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RingDeviceActivity target = this.target;
    // A second unbind throws instead of doing nothing, because the first call has already nulled
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.scFingertip = null;
    target.scFlight = null;
    target.lltPluginSpo2 = null;
    target.lltPluginBiological = null;
    target.lltPluginFind = null;
  }
}
