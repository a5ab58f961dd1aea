/*
 * Shows a ring device's status as one of three panels: a disconnected panel, a flight panel, and a
 * connected panel with a serial suffix, battery level and update tip. Bluetooth events reach
 * doParseBle, which drops any type other than RING and routes connection states to doEquipment;
 * serial, battery and version events update the connected panel directly. A stored
 * "sp.ring.is.flight" flag hides both device panels in doEquipment, and setFlight reapplies it on
 * every resume. A VERSION event asks the server for firmware package data, and the resulting
 * DLBean is handed to the upgrade screen when the tip is tapped.
 */
package com.garsatix.on.fragment.ring;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseFragment;
import com.garsatix.on.blue.BleUpgradeActivity;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.download.DLBean;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.ui.ring.RingDeviceActivity;
import com.garsatix.on.utils.AnimUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.BatteryView;
import com.garsatix.on.utils.StringUtils;

import org.json.JSONObject;

public class RingMineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Disconnected panel: its text and icon switch between connecting, not connected and
     * Bluetooth-off looks in doEquipment.
     */
    @BindView(R.id.device_disconnect_llt)
    LinearLayout layoutDeviceDisconnect;
    @BindView(R.id.device_disconnect_logo_iv)
    ImageView ivDeviceDisconnectLogo;
    @BindView(R.id.device_disconnect_tv)
    TextView tvDeviceDisconnect;
    @BindView(R.id.device_disconnect_iv)
    ImageView ivDeviceDisconnect;

    /**
     * Flight panel, shown only by setFlight when the stored flight flag is true.
     */
    @BindView(R.id.device_flight_llt)
    LinearLayout layoutDeviceFlight;
    @BindView(R.id.device_flight_tv)
    TextView tvFlight;

    /**
     * Connected panel, holding the serial suffix, battery and new-version tip.
     */
    @BindView(R.id.device_connected_llt)
    LinearLayout layoutDeviceConnected;
    @BindView(R.id.device_connected_logo_iv)
    ImageView ivDeviceConnectedLogo;
    @BindView(R.id.device_connected_sn_tv)
    TextView tvDeviceConnectedSn;
    @BindView(R.id.device_connected_battery_percent)
    TextView tvDeviceConnectedBatteryPercent;
    @BindView(R.id.device_connected_battery_bv)
    BatteryView bvDeviceConnectedBattery;
    @BindView(R.id.device_connected_new_version_tips)
    TextView tvDeviceConnectedVersion;

    @Override
    public int getContentViewId() {
        return R.layout.layout_ble_ball;
    }

    /**
     * Starting with DISCONNECT still shows the connected panel if the ring is already connected,
     * because doEquipment also checks the live connection state.
     */
    @Override
    public void initView(View view) {
        ivDeviceDisconnectLogo.setImageResource(R.mipmap.pic_xiaobai_ring);
        ivDeviceConnectedLogo.setImageResource(R.mipmap.pic_xiaobai_ring);

        ivDeviceDisconnect.setOnClickListener(this);
        layoutDeviceFlight.setOnClickListener(this);
        tvFlight.setOnClickListener(this);
        layoutDeviceConnected.setOnClickListener(this);
        tvDeviceConnectedVersion.setOnClickListener(this);

        doEquipment(BleState.DISCONNECT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the stored flight flag on every resume, so panel choice follows its current
        // value.
        setFlight();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_connected_new_version_tips:
                // mDLBean is whatever the last successful firmware request stored, or null if none
                // has succeeded yet.
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.doShowToast(getActivity(), R.string.error_network);
                    return;
                }
                BleUpgradeActivity.goUpgrade(getActivity(), BleUtils.getSleepRing(), mDLBean);
                break;
            case R.id.device_flight_tv:
                descFlight();
                break;
            case R.id.device_connected_llt:
            case R.id.device_disconnect_iv:
            case R.id.device_flight_llt:
                // All three views share one action: with Bluetooth on they open the device screen,
                // otherwise they ask for Bluetooth to be turned on.
                if (BleUtils.isOpenBlue(getActivity())) {
                    goAction(RingDeviceActivity.class);
                } else {
                    BleUtils.doOpenBlue(getActivity(), 0);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void doParseBle(BleType type, BleState state, Object... objects) {
        // Events from other device types are ignored, so this screen reacts only to ring events.
        if (type != BleType.RING) {
            return;
        }

        if (state == BleState.CONNECTING) {
            doEquipment(BleState.CONNECTING);
        } else if (state == BleState.CONNECTED) {
            doEquipment(BleState.CONNECTED);
        } else if (state == BleState.SN) {
            // Shows "SN:" and the last four characters, e.g. "ABC12345" gives "SN:2345"; an empty
            // serial hides the label.
            String sn = (String) objects[0];
            if (!TextUtils.isEmpty(sn)) {
                tvDeviceConnectedSn.setVisibility(View.VISIBLE);
                tvDeviceConnectedSn.setText("SN:" + sn.substring(sn.length() - 4));
            } else {
                tvDeviceConnectedSn.setVisibility(View.GONE);
            }
        } else if (state == BleState.BATTERY) {
            // The level arrives as a boxed int in objects[0], is kept in the battery field, and
            // drives both the percent text and the battery icon.
            battery = (int) objects[0];
            // A reported level of 0 falls back to the last stored battery level
            if (battery == 0) {
                battery = BleUtils.getBleRingBattery(getActivity());
            }
            tvDeviceConnectedBatteryPercent.setText(battery + "%");
            bvDeviceConnectedBattery.setPower(battery);
        } else if (state == BleState.DISCONNECT) {
            doEquipment(BleState.DISCONNECT);
        } else if (state == BleState.CLOSED) {
            doEquipment(BleState.CLOSED);
        } else if (state == BleState.VERSION) {
            // Sends a device command, then starts the firmware request whose reply decides the
            // tip's visibility.
            BleSend.sendCommand(getActivity(), "ACTION15", null, "");
            setVersionTxt();
        }
    }

    private int battery;
    /**
     * Shows the connected panel if the ring is connected now or the event is CONNECTED, unless the
     * event is CLOSED; e.g. DISCONNECT arriving while isRingConnectState is still true keeps the
     * connected panel.
     */
    private void doEquipment(BleState state) {
        if ((BleUtils.isRingConnectState() || state == BleState.CONNECTED)
                && state != BleState.CLOSED) {
            layoutDeviceConnected.setVisibility(View.VISIBLE);
            layoutDeviceDisconnect.setVisibility(View.GONE);

            AnimUtils.clearAnim(ivDeviceDisconnect);

            // The serial comes from storage here rather than from an event, using the same
            // last-four-characters format as doParseBle.
            String sn = BleUtils.getBleRingSn(getActivity());
            if (!TextUtils.isEmpty(sn)) {
                tvDeviceConnectedSn.setVisibility(View.VISIBLE);
                tvDeviceConnectedSn.setText("SN:" + sn.substring(sn.length() - 4));
            } else {
                tvDeviceConnectedSn.setVisibility(View.GONE);
            }
        } else {
            layoutDeviceDisconnect.setVisibility(View.VISIBLE);
            layoutDeviceConnected.setVisibility(View.GONE);
            // With Bluetooth on and no CLOSED event, NONE or CONNECTING shows a spinning refresh
            // icon and DISCONNECT a still icon; other states leave the text and icon unchanged.
            if (BleUtils.isOpenBlue(getActivity()) && state != BleState.CLOSED) {
                if (state == BleState.NONE || state == BleState.CONNECTING) {
                    tvDeviceDisconnect.setText(R.string.ble_connecting);
                    ivDeviceDisconnect.setImageResource(R.mipmap.ic_refresh);
                    AnimUtils.doRotateAnim(ivDeviceDisconnect);
                } else if (state == BleState.DISCONNECT) {
                    tvDeviceDisconnect.setText(R.string.ble_no_connect);
                    ivDeviceDisconnect.setImageResource(R.mipmap.ic_disconnect);
                    AnimUtils.clearAnim(ivDeviceDisconnect);
                }
            } else {
                // Bluetooth off or CLOSED shows the Bluetooth icon with no animation.
                tvDeviceDisconnect.setText(R.string.device_sleep_name);
                AnimUtils.clearAnim(ivDeviceDisconnect);
                ivDeviceDisconnect.setImageResource(R.mipmap.ic_bluetooth);
            }
        }
        // The flight flag hides both panels but does not show the flight panel; setFlight does
        // that.
        if ((boolean) SPUtils.getParam(getContext(), "sp.ring.is.flight", false)) {
            layoutDeviceConnected.setVisibility(View.GONE);
            layoutDeviceDisconnect.setVisibility(View.GONE);
        }
    }

    /**
     * The versions' numbers are compared in order, e.g. "V2.9" against server
     * "V2.10" shows the tip. The tip shows only when the stored version is below the server's. If
     * either version is empty, the tip keeps its current visibility.
     */
    private void setDeviceNew(String version) {
        String currentVersion = BleUtils.getBleRingVersion(getActivity());
        if (!TextUtils.isEmpty(currentVersion) && !TextUtils.isEmpty(version)) {
            if (StringUtils.compareVersion(currentVersion, version) >= 0) {
                tvDeviceConnectedVersion.setVisibility(View.GONE);
            } else {
                tvDeviceConnectedVersion.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Set only by a firmware response with status 2000; passed to the upgrade screen on tip tap.
     */
    private DLBean mDLBean;
    private void setVersionTxt() {
        // The request is asynchronous, so the tip updates only when the callback runs, after this
        // method returns.
        HttpSend.getInstance().sendFirmwarePackage(getActivity(), BleUtils.getSleepRing(), new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                // A null body or a status other than 2000 leaves mDLBean and the tip as they were.
                if (jsonObject == null) return;
                HttpLogs.i("sendFirmwarePackage:" + jsonObject.toString());
                if (jsonObject.optInt("status") == 2000) {
                    mDLBean = new DLBean(jsonObject);
                    if (mDLBean != null) {
                        String version = mDLBean.getVersion();
                        setDeviceNew(version);
                    }
                }
            }

            @Override
            public void requestFail() {

            }
        });
    }

    /**
     * With the flag off, the panel is chosen by isRingConnectState alone, and the disconnected
     * panel's text and icon are left as doEquipment last set them.
     */
    private void setFlight() {
        boolean isFlight = (boolean) SPUtils.getParam(getContext(), "sp.ring.is.flight", false);
        if (isFlight) {
            layoutDeviceFlight.setVisibility(View.VISIBLE);
            layoutDeviceDisconnect.setVisibility(View.GONE);
            layoutDeviceConnected.setVisibility(View.GONE);
        } else {
            layoutDeviceFlight.setVisibility(View.GONE);
            if (BleUtils.isRingConnectState()) {
                layoutDeviceConnected.setVisibility(View.VISIBLE);
                layoutDeviceDisconnect.setVisibility(View.GONE);
            } else {
                layoutDeviceConnected.setVisibility(View.GONE);
                layoutDeviceDisconnect.setVisibility(View.VISIBLE);
            }
        }
    }
}
