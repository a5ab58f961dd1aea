/*
 * Connects the twenty view fields of RingHomeFragment to the views of an inflated layout, and
 * later clears them. The constructor looks up each id in source and writes the view straight into
 * the fragment's package-visible fields. unbind nulls the same twenty fields and drops the
 * fragment reference, so each binding can be cleared only once.
 */
package com.garsatix.on.fragment.ring;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.BatteryView;
import com.garsatix.on.widget.WaveHeart;
import com.garsatix.on.widget.WaveSpo2;

public class RingHomeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks that the bindings have been cleared.
   */
  private RingHomeFragment target;

  /**
   * source must contain every listed id; the library's findRequired calls throw with the given
   * field text if a view is absent, and the AsType form also checks the class.
   */
  public RingHomeFragment_ViewBinding(RingHomeFragment target, View source) {
    this.target = target;

    target.cardDeviceLayout = Utils.findRequiredViewAsType(source, R.id.home_ring_device_card, "field 'cardDeviceLayout'", CardView.class);
    // The three layout fields are typed as View, so they are looked up with no class check.
    target.layoutDeviceDisconnect = Utils.findRequiredView(source, R.id.device_disconnect_llt, "field 'layoutDeviceDisconnect'");
    target.ivDeviceDisconnectLogo = Utils.findRequiredViewAsType(source, R.id.device_disconnect_logo_iv, "field 'ivDeviceDisconnectLogo'", ImageView.class);
    target.tvDeviceDisconnect = Utils.findRequiredViewAsType(source, R.id.device_disconnect_tv, "field 'tvDeviceDisconnect'", TextView.class);
    target.ivDeviceDisconnect = Utils.findRequiredViewAsType(source, R.id.device_disconnect_iv, "field 'ivDeviceDisconnect'", ImageView.class);
    target.layoutDeviceFlight = Utils.findRequiredViewAsType(source, R.id.device_flight_llt, "field 'layoutDeviceFlight'", LinearLayout.class);
    target.tvFlight = Utils.findRequiredViewAsType(source, R.id.device_flight_tv, "field 'tvFlight'", TextView.class);
    target.layoutDeviceConnected = Utils.findRequiredView(source, R.id.home_ring_device_connected_llt, "field 'layoutDeviceConnected'");
    target.ivDeviceConnectedLogo = Utils.findRequiredViewAsType(source, R.id.device_connected_logo_iv, "field 'ivDeviceConnectedLogo'", ImageView.class);
    target.tvDeviceConnectedName = Utils.findRequiredViewAsType(source, R.id.device_connected_name_tv, "field 'tvDeviceConnectedName'", TextView.class);
    target.tvDeviceConnectedSn = Utils.findRequiredViewAsType(source, R.id.device_connected_sn_tv, "field 'tvDeviceConnectedSn'", TextView.class);
    target.tvDeviceConnectedBatteryPercent = Utils.findRequiredViewAsType(source, R.id.device_connected_battery_percent, "field 'tvDeviceConnectedBatteryPercent'", TextView.class);
    target.bvDeviceConnectedBattery = Utils.findRequiredViewAsType(source, R.id.device_connected_battery_bv, "field 'bvDeviceConnectedBattery'", BatteryView.class);
    target.ivDeviceConnectedDataSync = Utils.findRequiredViewAsType(source, R.id.device_connected_data_sync_iv, "field 'ivDeviceConnectedDataSync'", ImageView.class);
    target.layoutHeartSpo2 = Utils.findRequiredView(source, R.id.device_heart_spo2_layout, "field 'layoutHeartSpo2'");
    target.tvHeartValue = Utils.findRequiredViewAsType(source, R.id.rt_heart_value_tv, "field 'tvHeartValue'", TextView.class);
    target.waveHeart = Utils.findRequiredViewAsType(source, R.id.rt_heart_wave, "field 'waveHeart'", WaveHeart.class);
    target.tvSpo2Value = Utils.findRequiredViewAsType(source, R.id.rt_spo2_value_tv, "field 'tvSpo2Value'", TextView.class);
    target.waveSpo2 = Utils.findRequiredViewAsType(source, R.id.rt_spo2_wave, "field 'waveSpo2'", WaveSpo2.class);
    target.tvSeeMore = Utils.findRequiredViewAsType(source, R.id.see_more, "field 'tvSeeMore'", TextView.class);
  }

  @Override
  public void unbind() {
    RingHomeFragment target = this.target;
    // A second unbind throws rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first, so the guard above catches any later unbind call.
    this.target = null;

    // Nulling each field keeps the fragment from holding views of a layout that is no longer in
    // use.
    target.cardDeviceLayout = null;
    target.layoutDeviceDisconnect = null;
    target.ivDeviceDisconnectLogo = null;
    target.tvDeviceDisconnect = null;
    target.ivDeviceDisconnect = null;
    target.layoutDeviceFlight = null;
    target.tvFlight = null;
    target.layoutDeviceConnected = null;
    target.ivDeviceConnectedLogo = null;
    target.tvDeviceConnectedName = null;
    target.tvDeviceConnectedSn = null;
    target.tvDeviceConnectedBatteryPercent = null;
    target.bvDeviceConnectedBattery = null;
    target.ivDeviceConnectedDataSync = null;
    target.layoutHeartSpo2 = null;
    target.tvHeartValue = null;
    target.waveHeart = null;
    target.tvSpo2Value = null;
    target.waveSpo2 = null;
    target.tvSeeMore = null;
  }
}
