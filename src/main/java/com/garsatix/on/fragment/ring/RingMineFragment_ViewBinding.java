/*
 * Connects the fragment's twelve view fields to views in its layout and later clears them. The
 * constructor looks up each id in the source view and assigns it to the matching field, failing
 * with an exception naming the field if a view is missing or of the wrong type. unbind nulls every
 * field and marks the binding cleared, so a second call throws.
 */
package com.garsatix.on.fragment.ring;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.BatteryView;

public class RingMineFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null means the bindings have been cleared.
   */
  private RingMineFragment target;

  /**
   * source must contain every bound id, or construction fails on the first one missing.
   */
  public RingMineFragment_ViewBinding(RingMineFragment target, View source) {
    this.target = target;

    target.layoutDeviceDisconnect = Utils.findRequiredViewAsType(source, R.id.device_disconnect_llt, "field 'layoutDeviceDisconnect'", LinearLayout.class);
    target.ivDeviceDisconnectLogo = Utils.findRequiredViewAsType(source, R.id.device_disconnect_logo_iv, "field 'ivDeviceDisconnectLogo'", ImageView.class);
    target.tvDeviceDisconnect = Utils.findRequiredViewAsType(source, R.id.device_disconnect_tv, "field 'tvDeviceDisconnect'", TextView.class);
    target.ivDeviceDisconnect = Utils.findRequiredViewAsType(source, R.id.device_disconnect_iv, "field 'ivDeviceDisconnect'", ImageView.class);
    target.layoutDeviceFlight = Utils.findRequiredViewAsType(source, R.id.device_flight_llt, "field 'layoutDeviceFlight'", LinearLayout.class);
    target.tvFlight = Utils.findRequiredViewAsType(source, R.id.device_flight_tv, "field 'tvFlight'", TextView.class);
    target.layoutDeviceConnected = Utils.findRequiredViewAsType(source, R.id.device_connected_llt, "field 'layoutDeviceConnected'", LinearLayout.class);
    target.ivDeviceConnectedLogo = Utils.findRequiredViewAsType(source, R.id.device_connected_logo_iv, "field 'ivDeviceConnectedLogo'", ImageView.class);
    target.tvDeviceConnectedSn = Utils.findRequiredViewAsType(source, R.id.device_connected_sn_tv, "field 'tvDeviceConnectedSn'", TextView.class);
    target.tvDeviceConnectedBatteryPercent = Utils.findRequiredViewAsType(source, R.id.device_connected_battery_percent, "field 'tvDeviceConnectedBatteryPercent'", TextView.class);
    target.bvDeviceConnectedBattery = Utils.findRequiredViewAsType(source, R.id.device_connected_battery_bv, "field 'bvDeviceConnectedBattery'", BatteryView.class);
    target.tvDeviceConnectedVersion = Utils.findRequiredViewAsType(source, R.id.device_connected_new_version_tips, "field 'tvDeviceConnectedVersion'", TextView.class);
  }

  @Override
  public void unbind() {
    RingMineFragment target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment with no references to the old view hierarchy.
    target.layoutDeviceDisconnect = null;
    target.ivDeviceDisconnectLogo = null;
    target.tvDeviceDisconnect = null;
    target.ivDeviceDisconnect = null;
    target.layoutDeviceFlight = null;
    target.tvFlight = null;
    target.layoutDeviceConnected = null;
    target.ivDeviceConnectedLogo = null;
    target.tvDeviceConnectedSn = null;
    target.tvDeviceConnectedBatteryPercent = null;
    target.bvDeviceConnectedBattery = null;
    target.tvDeviceConnectedVersion = null;
  }
}
