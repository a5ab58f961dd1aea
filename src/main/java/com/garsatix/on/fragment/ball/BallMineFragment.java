/*
 * Shows the user's sleep ball as one of three panels (disconnected, flight mode or connected) and
 * keeps them current from Bluetooth events. doParseBle drops events for other device types, routes
 * connection changes through doEquipment, and writes battery and serial text directly. onResume
 * reapplies the stored flight flag through setFlight and sends the ACTION15 command. A VERSION
 * event sends that command again and asks the server for the ball's firmware package. A reply with
 * status 2000 is kept in mDLBean and compared with the stored version to toggle the upgrade tip,
 * and tapping the tip hands that same mDLBean to the upgrade screen.
 */
package com.garsatix.on.fragment.ball;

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
import com.garsatix.on.ui.ball.BallDeviceActivity;
import com.garsatix.on.utils.AnimUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.BatteryView;
import com.garsatix.on.utils.StringUtils;

import org.json.JSONObject;

/**
 * 我的 睡眠球
 */
public class BallMineFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.device_disconnect_llt)
    LinearLayout layoutDeviceDisconnect;

    @BindView(R.id.device_disconnect_logo_iv)
    ImageView ivDeviceDisconnectLogo;

    @BindView(R.id.device_disconnect_tv)
    TextView tvDeviceDisconnect;

    /**
     * Status icon in the disconnected panel. doEquipment swaps it between the Bluetooth, refresh
     * and disconnect images and starts or clears its rotation; tapping it opens the device screen.
     */
    @BindView(R.id.device_disconnect_iv)
    ImageView ivDeviceDisconnect;

    //飞行模式
    @BindView(R.id.device_flight_llt)
    LinearLayout layoutDeviceFlight;
    @BindView(R.id.device_flight_logo)
    ImageView ivFlightLogo;
    @BindView(R.id.device_flight_tv)
    TextView tvFlight;

    @BindView(R.id.device_connected_llt)
    LinearLayout layoutDeviceConnected;

    @BindView(R.id.device_connected_logo_iv)
    ImageView ivDeviceConnectedLogo;

    @BindView(R.id.device_connected_name_tv)
    TextView tvDeviceConnectedName;

    @BindView(R.id.device_connected_sn_tv)
    TextView tvDeviceConnectedSn;

    @BindView(R.id.device_connected_battery_percent)
    TextView tvDeviceConnectedBatteryPercent;

    @BindView(R.id.device_connected_battery_bv)
    BatteryView bvDeviceConnectedBattery;

    @BindView(R.id.device_connected_new_version_tips)
    TextView tvDeviceConnectedVersion;

    /**
     * Firmware package from the last server reply with status 2000, set in the setVersionTxt
     * callback and read when the upgrade tip is tapped; null until such a reply arrives.
     */
    private DLBean mDLBean;
    private int battery;

    @Override
    public int getContentViewId() {
        return R.layout.layout_ble_ball;
    }

    @Override
    public void initView(View view) {
        ivDeviceDisconnectLogo.setImageResource(R.mipmap.ic_logo_ball);
        ivDeviceConnectedLogo.setImageResource(R.mipmap.ic_logo_ball);
        ivFlightLogo.setImageResource(R.mipmap.ic_logo_ball);

        tvDeviceConnectedName.setText(R.string.sleepon_ball);

        // The flight panel and its text view are registered separately, so onClick can send a tap
        // on the text to descFlight while a tap on the panel opens the device screen.
        ivDeviceDisconnect.setOnClickListener(this);
        layoutDeviceFlight.setOnClickListener(this);
        tvFlight.setOnClickListener(this);
        layoutDeviceConnected.setOnClickListener(this);
        tvDeviceConnectedVersion.setOnClickListener(this);

        // Starts from the disconnected state, but doEquipment still shows the connected panel if
        // BleUtils already reports the ball as connected.
        doEquipment(BleState.DISCONNECT);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        setFlight();
        BleSend.sendCommand(mContext, "ACTION15", null, "");
    }

    @Override
    public void doParseBle(BleType type, BleState state, Object... args) {
        if (type != BleType.BALL) {
            return;
        }
        if (state == BleState.CONNECTING) {
            doEquipment(BleState.CONNECTING);
        } else if (state == BleState.CONNECTED) {
            doEquipment(BleState.CONNECTED);

        } else if (state == BleState.BATTERY) {
            //电量
            battery = (int) args[0];
            // A zero reading falls back to the battery value BleUtils holds for the ball, so a
            // reported 0 with a held value of 80 shows "80%".
            if (battery == 0) {
                battery = BleUtils.getBleBallBattery(getActivity());
            }
            tvDeviceConnectedBatteryPercent.setText(battery + "%");
            bvDeviceConnectedBattery.setPower(battery);
        } else if (state == BleState.SN) {
            String sn = (String) args[0];
            // Only the last four characters are shown, e.g. "AB12345678" becomes "SN:5678"; an
            // empty serial hides the label.
            if (!TextUtils.isEmpty(sn)) {
                tvDeviceConnectedSn.setVisibility(View.VISIBLE);
                //SN
                tvDeviceConnectedSn.setText("SN:" + sn.substring(sn.length() - 4));
            } else {
                tvDeviceConnectedSn.setVisibility(View.GONE);
            }
        } else if (state == BleState.DISCONNECT) {
            doEquipment(BleState.DISCONNECT);

        } else if (state == BleState.CLOSED) {
            doEquipment(BleState.CLOSED);

        } else if (state == BleState.VERSION) {
            BleSend.sendCommand(getActivity(), "ACTION15", null, "");//版本

            setVersionTxt();
        }
    }


    @Override
    public void onClick(View v) {
        // These three views share the connect action: with Bluetooth on they open
        // BallDeviceActivity, otherwise BleUtils is asked to turn Bluetooth on and no screen
        // opens.
        switch (v.getId()) {
            case R.id.device_disconnect_iv:
            case R.id.device_flight_llt:
            case R.id.device_connected_llt:
                //连接
                if (BleUtils.isOpenBlue(getActivity())) {
                    goAction(BallDeviceActivity.class);
                } else {
                    //蓝牙没打开
                    BleUtils.doOpenBlue(getActivity(), 0);
                }
                break;
            case R.id.device_connected_new_version_tips:
                //有新版本。点击升级
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.doShowToast(getActivity(), R.string.error_network);
                    return;
                }
                BleUpgradeActivity.goUpgrade(getActivity(), BleUtils.getSleepBall(), mDLBean);
                break;
            case R.id.device_flight_tv:
                //点击图标
                descFlight();
                break;
        }
    }

    /**
     * 连接状态
     */
    private void doEquipment(BleState state) {
        // The connected panel is shown when BleUtils reports a live ball connection or the event
        // itself is CONNECTED, but a CLOSED event always takes the disconnected branch.
        if ((BleUtils.isBallConnectState() || state == BleState.CONNECTED) && state != BleState.CLOSED) {
            layoutDeviceConnected.setVisibility(View.VISIBLE);
            layoutDeviceDisconnect.setVisibility(View.GONE);
            AnimUtils.clearAnim(ivDeviceDisconnect);
            // Reads the serial BleUtils holds for the ball, unlike doParseBle, which uses the
            // serial carried by the SN event.
            String sn = BleUtils.getBleBallSn(getActivity());
            if (!TextUtils.isEmpty(sn)) {
                tvDeviceConnectedSn.setVisibility(View.VISIBLE);
                //SN
                tvDeviceConnectedSn.setText("SN:" + sn.substring(sn.length() - 4));
            } else {
                tvDeviceConnectedSn.setVisibility(View.GONE);
            }
        } else {
            layoutDeviceConnected.setVisibility(View.GONE);
            layoutDeviceDisconnect.setVisibility(View.VISIBLE);

            // Bluetooth being off, or a CLOSED event, takes precedence over any connecting or
            // disconnected status and shows the device name with a still Bluetooth icon.
            if (!BleUtils.isOpenBlue(getActivity()) || state == BleState.CLOSED) {
                tvDeviceDisconnect.setText(R.string.sleepon_ball);
                AnimUtils.clearAnim(ivDeviceDisconnect);
                ivDeviceDisconnect.setImageResource(R.mipmap.ic_bluetooth);
            } else {
                // NONE and CONNECTING show a spinning refresh icon; any state other than these and
                // DISCONNECT leaves the current text and icon unchanged.
                if (state == BleState.NONE || state == BleState.CONNECTING) {
                    //连接中
                    tvDeviceDisconnect.setText(R.string.ble_connecting);
                    ivDeviceDisconnect.setImageResource(R.mipmap.ic_refresh);
                    AnimUtils.doRotateAnim(ivDeviceDisconnect);
                } else if (state == BleState.DISCONNECT) {
                    tvDeviceDisconnect.setText(R.string.ble_no_connect);
                    ivDeviceDisconnect.setImageResource(R.mipmap.ic_disconnect);
                    AnimUtils.clearAnim(ivDeviceDisconnect);
                }

            }
        }
    }

    /**
     * If either the stored version or the server version is empty, the tip keeps whatever
     * visibility it had.
     */
    private void setDeviceNew(String version) {
        String ver = BleUtils.getBleBallVersion(getActivity());
        if (!TextUtils.isEmpty(ver) && !TextUtils.isEmpty(version)) {
            // The versions' numbers are compared in order: an equal or greater local
            // version hides the tip, e.g. "1.9" against server "1.10" shows it.
            if (StringUtils.compareVersion(ver, version) >= 0) {
                tvDeviceConnectedVersion.setVisibility(View.GONE);
            } else {
                tvDeviceConnectedVersion.setVisibility(View.VISIBLE);
            }
        }
    }

    private void setVersionTxt() {
        // The tip changes only inside this callback, so a failed request or a null reply leaves
        // both the tip and mDLBean untouched.
        HttpSend.getInstance().sendFirmwarePackage(getActivity(), BleUtils.getSleepBall(), new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject json) {
                if (json == null) {
                    return;
                }
                HttpLogs.i("sendFirmwarePackage:" + json.toString());
                int code = json.optInt("status");
                if (code == 2000) {
                    //获取数据
                    mDLBean = new DLBean(json);
                    if (mDLBean != null) {
                        //升级最新版本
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
     * 设置飞行模式
     */
    private void setFlight() {
        // Reads the flight flag from shared preferences, defaulting to false when it was never
        // saved.
        boolean isFlight = (boolean) SPUtils.getParam(getContext(), "sp.ball.is.flight", false);
        // Flight mode hides both device panels, so only the flight panel is visible.
        if (isFlight) {
            layoutDeviceFlight.setVisibility(View.VISIBLE);
            layoutDeviceDisconnect.setVisibility(View.GONE);
            layoutDeviceConnected.setVisibility(View.GONE);
        } else {
            layoutDeviceFlight.setVisibility(View.GONE);
            //其他设置
            if (BleUtils.isBallConnectState()) {
                layoutDeviceConnected.setVisibility(View.VISIBLE);
                layoutDeviceDisconnect.setVisibility(View.GONE);
            } else {
                layoutDeviceConnected.setVisibility(View.GONE);
                layoutDeviceDisconnect.setVisibility(View.VISIBLE);
            }
        }
    }
}
