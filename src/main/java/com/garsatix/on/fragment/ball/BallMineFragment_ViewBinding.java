/*
 * Connects each @BindView field of BallMineFragment to its view in an inflated layout and clears
 * those fields again on unbind. The constructor looks up every id in the given root view and casts
 * the result to the field's type, so a missing view or a wrong class fails at binding time and the
 * error names the field. unbind then drops the fragment reference and sets each field to null.
 */
package com.garsatix.on.fragment.ball;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.BatteryView;

public class BallMineFragment_ViewBinding implements Unbinder {
    /**
     * The fragment being bound. unbind sets this to null, and that null value marks the binding as
     * cleared.
     */
    private BallMineFragment target;

    public BallMineFragment_ViewBinding(BallMineFragment target, View source) {
        this.target = target;

        // The fields are assigned directly from this class, which is why the fragment's bound
        // fields cannot be private.
        target.layoutDeviceDisconnect = Utils.findRequiredViewAsType(source, R.id.device_disconnect_llt, "field 'layoutDeviceDisconnect'", LinearLayout.class);
        target.ivDeviceDisconnectLogo = Utils.findRequiredViewAsType(source, R.id.device_disconnect_logo_iv, "field 'ivDeviceDisconnectLogo'", ImageView.class);
        target.tvDeviceDisconnect = Utils.findRequiredViewAsType(source, R.id.device_disconnect_tv, "field 'tvDeviceDisconnect'", TextView.class);
        target.ivDeviceDisconnect = Utils.findRequiredViewAsType(source, R.id.device_disconnect_iv, "field 'ivDeviceDisconnect'", ImageView.class);

        target.layoutDeviceFlight = Utils.findRequiredViewAsType(source, R.id.device_flight_llt, "field 'layoutDeviceFlight'", LinearLayout.class);
        target.ivFlightLogo = Utils.findRequiredViewAsType(source, R.id.device_flight_logo, "field 'ivFlightLogo'", ImageView.class);
        target.tvFlight = Utils.findRequiredViewAsType(source, R.id.device_flight_tv, "field 'tvFlight'", TextView.class);

        target.layoutDeviceConnected = Utils.findRequiredViewAsType(source, R.id.device_connected_llt, "field 'layoutDeviceConnected'", LinearLayout.class);
        target.ivDeviceConnectedLogo = Utils.findRequiredViewAsType(source, R.id.device_connected_logo_iv, "field 'ivDeviceConnectedLogo'", ImageView.class);
        target.tvDeviceConnectedName = Utils.findRequiredViewAsType(source, R.id.device_connected_name_tv, "field 'tvDeviceConnectedName'", TextView.class);
        target.tvDeviceConnectedSn = Utils.findRequiredViewAsType(source, R.id.device_connected_sn_tv, "field 'tvDeviceConnectedSn'", TextView.class);
        target.tvDeviceConnectedBatteryPercent = Utils.findRequiredViewAsType(source, R.id.device_connected_battery_percent, "field 'tvDeviceConnectedBatteryPercent'", TextView.class);
        target.bvDeviceConnectedBattery = Utils.findRequiredViewAsType(source, R.id.device_connected_battery_bv, "field 'bvDeviceConnectedBattery'", BatteryView.class);
        target.tvDeviceConnectedVersion = Utils.findRequiredViewAsType(source, R.id.device_connected_new_version_tips, "field 'tvDeviceConnectedVersion'", TextView.class);
    }

    @Override
    public void unbind() {
        BallMineFragment target = this.target;
        // A second call finds the target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // After this point the fragment holds no references to the old layout's views, and any use
        // of these fields sees null.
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
        target.tvDeviceConnectedVersion = null;
    }
}
