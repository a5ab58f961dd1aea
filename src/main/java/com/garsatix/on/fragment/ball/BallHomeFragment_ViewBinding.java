/*
 * Binds the fragment's annotated view fields to views in an inflated layout and clears them again.
 * The constructor looks up each id in source, casts the view where the field has a narrower type,
 * and assigns it to the matching field of the target fragment. unbind sets all of those fields to
 * null and may run only once per binding, because it clears its own target first.
 */
package com.garsatix.on.fragment.ball;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.BatteryView;

public class BallHomeFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; null afterwards, which is how a second unbind is detected.
   */
  private BallHomeFragment target;

  public BallHomeFragment_ViewBinding(BallHomeFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws IllegalStateException when the id is missing or
    // the view has the wrong class, naming the field from the quoted description in the message.
    target.cardDeviceLayout = Utils.findRequiredViewAsType(source, R.id.home_ball_device_card, "field 'cardDeviceLayout'", CardView.class);
    // Fields declared as plain View use findRequiredView, which checks only that the view exists
    // and does no cast.
    target.layoutDeviceDisconnect = Utils.findRequiredView(source, R.id.device_disconnect_llt, "field 'layoutDeviceDisconnect'");
    target.ivDeviceDisconnectLogo = Utils.findRequiredViewAsType(source, R.id.device_disconnect_logo_iv, "field 'ivDeviceDisconnectLogo'", ImageView.class);
    target.tvDeviceDisconnect = Utils.findRequiredViewAsType(source, R.id.device_disconnect_tv, "field 'tvDeviceDisconnect'", TextView.class);
    target.ivDeviceDisconnect = Utils.findRequiredViewAsType(source, R.id.device_disconnect_iv, "field 'ivDeviceDisconnect'", ImageView.class);
    target.layoutDeviceFlight = Utils.findRequiredViewAsType(source, R.id.device_flight_llt, "field 'layoutDeviceFlight'", LinearLayout.class);
    target.ivFlightLogo = Utils.findRequiredViewAsType(source, R.id.device_flight_logo, "field 'ivFlightLogo'", ImageView.class);
    target.tvFlight = Utils.findRequiredViewAsType(source, R.id.device_flight_tv, "field 'tvFlight'", TextView.class);
    target.layoutDeviceConnected = Utils.findRequiredView(source, R.id.home_ball_device_connected_llt, "field 'layoutDeviceConnected'");
    target.ivDeviceConnectedLogo = Utils.findRequiredViewAsType(source, R.id.device_connected_logo_iv, "field 'ivDeviceConnectedLogo'", ImageView.class);
    target.tvDeviceConnectedName = Utils.findRequiredViewAsType(source, R.id.device_connected_name_tv, "field 'tvDeviceConnectedName'", TextView.class);
    target.tvDeviceConnectedSn = Utils.findRequiredViewAsType(source, R.id.device_connected_sn_tv, "field 'tvDeviceConnectedSn'", TextView.class);
    target.tvDeviceConnectedBatteryPercent = Utils.findRequiredViewAsType(source, R.id.device_connected_battery_percent, "field 'tvDeviceConnectedBatteryPercent'", TextView.class);
    target.bvDeviceConnectedBattery = Utils.findRequiredViewAsType(source, R.id.device_connected_battery_bv, "field 'bvDeviceConnectedBattery'", BatteryView.class);
    target.ivDeviceConnectedDataSync = Utils.findRequiredViewAsType(source, R.id.device_connected_data_sync_iv, "field 'ivDeviceConnectedDataSync'", ImageView.class);
    target.layoutDeviceConnectedChart = Utils.findRequiredView(source, R.id.device_ball_chart, "field 'layoutDeviceConnectedChart'");
    target.tvDeviceConnectedChart = Utils.findRequiredViewAsType(source, R.id.device_ball_chart_tv, "field 'tvDeviceConnectedChart'", TextView.class);
    target.ivDeviceConnectedChart = Utils.findRequiredViewAsType(source, R.id.device_ball_chart_iv, "field 'ivDeviceConnectedChart'", ImageView.class);
  }

  @Override
  public void unbind() {
    BallHomeFragment target = this.target;
    // A second unbind on the same binding throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the fragment's references to the inflated views, so they are
    // not held after unbind.
    target.cardDeviceLayout = null;
    target.layoutDeviceDisconnect = null;
    target.ivDeviceDisconnectLogo = null;
    target.tvDeviceDisconnect = null;
    target.ivDeviceDisconnect = null;
    target.layoutDeviceFlight = null;
    target.ivFlightLogo = null;
    target.tvFlight = null;
    target.layoutDeviceConnected = null;
    target.ivDeviceConnectedLogo = null;
    target.tvDeviceConnectedName = null;
    target.tvDeviceConnectedSn = null;
    target.tvDeviceConnectedBatteryPercent = null;
    target.bvDeviceConnectedBattery = null;
    target.ivDeviceConnectedDataSync = null;
    target.layoutDeviceConnectedChart = null;
    target.tvDeviceConnectedChart = null;
    target.ivDeviceConnectedChart = null;
  }
}
