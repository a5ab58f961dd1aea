/*
 * Shows the state of a Bluetooth "ball" device on one home-screen card and reacts to taps on it.
 * doParseBle is the entry point for device events; it ignores other device types and sends each
 * ball state to a view helper. doEquipment chooses between the connected and disconnected layouts,
 * doBallPosition fills in charging and sleep position, and doStart/doFinish bracket a data sync. A
 * flight flag kept in preferences under "sp.ball.is.flight" is read in initData and again in
 * setFlight on every resume. While that flag is set, most of these helpers return early, so the
 * flight layout stays on the card.
 */
package com.garsatix.on.fragment.ball;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseFragment;
import com.garsatix.on.blue.control.BleFiles;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.ui.ball.BallDeviceActivity;
import com.garsatix.on.ui.ball.BallRealTimeActivity;
import com.garsatix.on.utils.AnimUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.widget.BatteryView;

public class BallHomeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.home_ball_device_card)
    CardView cardDeviceLayout;
    @BindView(R.id.device_disconnect_llt)
    View layoutDeviceDisconnect;
    @BindView(R.id.device_disconnect_logo_iv)
    ImageView ivDeviceDisconnectLogo;
    @BindView(R.id.device_disconnect_tv)
    TextView tvDeviceDisconnect;
    @BindView(R.id.device_disconnect_iv)
    ImageView ivDeviceDisconnect;
    //飞行模式
    @BindView(R.id.device_flight_llt)
    LinearLayout layoutDeviceFlight;
    @BindView(R.id.device_flight_logo)
    ImageView ivFlightLogo;
    @BindView(R.id.device_flight_tv)
    TextView tvFlight;
    //机器连接
    @BindView(R.id.home_ball_device_connected_llt)
    View layoutDeviceConnected;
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
    @BindView(R.id.device_connected_data_sync_iv)
    ImageView ivDeviceConnectedDataSync;
    @BindView(R.id.device_ball_chart)
    View layoutDeviceConnectedChart;
    @BindView(R.id.device_ball_chart_tv)
    TextView tvDeviceConnectedChart;
    @BindView(R.id.device_ball_chart_iv)
    ImageView ivDeviceConnectedChart;

    /**
     * Set only by doBallPosition from the charging flag; the BATTERY branch reads it to decide
     * whether the battery gauge stays hidden.
     */
    private boolean isCharging;
    /**
     * When true, doEquipment, doBallPosition and the BATTERY branch return early, leaving the
     * flight layout drawn by setFlight untouched.
     */
    private boolean isFlight;
    /**
     * Static, so the value outlives this fragment instance and other classes can read it. It is
     * true between a START and a FINISH event, and while true it drops battery and position
     * updates and blocks the delayed command after connection.
     */
    public static boolean isDataSynchronizing;
    /**
     * Static and set from the wiring flag of each position event; while true it stops the command
     * that is sent one second after connection.
     */
    public static boolean isWearing;

    @Override
    public int getContentViewId() {
        return R.layout.fragment_ball_home;
    }

    @Override
    public void initData() {
        // Reads false when the key has never been stored.
        isFlight = (boolean) SPUtils.getParam(getContext(), "sp.ball.is.flight", false);
    }

    @Override
    public void initView(View view) {
        ivDeviceDisconnectLogo.setImageResource(R.mipmap.ic_logo_ball);
        ivDeviceConnectedLogo.setImageResource(R.mipmap.ic_logo_ball);
        ivFlightLogo.setImageResource(R.mipmap.ic_logo_ball);

        tvDeviceConnectedName.setText(R.string.sleepon_ball);
        layoutDeviceDisconnect.setOnClickListener(this);
        layoutDeviceConnected.setOnClickListener(this);
        layoutDeviceFlight.setOnClickListener(this);
        tvFlight.setOnClickListener(this);
        layoutDeviceConnectedChart.setOnClickListener(this);
        // With NONE, a connected ball shows the connected layout, Bluetooth on shows the rotating
        // connecting icon, and Bluetooth off shows the ball name with the Bluetooth icon.
        doEquipment(BleState.NONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume because doFlight only stores the new value and does not redraw
        // the card.
        setFlight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_ball_device_connected_llt:
            case R.id.device_disconnect_llt:
            case R.id.device_flight_llt:
                // Any of the three device layouts opens the device screen only while Bluetooth is
                // on; otherwise it asks BleUtils to turn Bluetooth on, passing 0.
                if (BleUtils.isOpenBlue(getActivity()))
                    goAction(BallDeviceActivity.class);
                else
                    BleUtils.doOpenBlue(getActivity(), 0);
                break;
            case R.id.device_ball_chart:
                // Taps on the position row are ignored unless the ball is connected.
                if (BleUtils.isBallConnectState())
                    goAction(BallRealTimeActivity.class);
                break;
            case R.id.device_flight_tv:
                descFlight();
                break;
            default:
                break;
        }
    }

    @Override
    public void doParseBle(BleType type, BleState state, Object... objects) {
        if (type != BleType.BALL) return;
        if (state == BleState.CONNECTING) {
            doEquipment(BleState.CONNECTING);
        } else if (state == BleState.CONNECTED) {
            doEquipment(BleState.CONNECTED);
            // The checks inside run when the task fires one second later, so they see the wearing,
            // sync and connection state at that moment, not at connection time.
            new Handler().postDelayed(() -> {
                // The first argument must be an Integer for this cast; the command goes out only
                // when it is 0.
                if ((int) objects[0] == 0) {
                    if (isWearing) return;
                    if (isDataSynchronizing) return;
                    if (!BleUtils.isBallConnectState()) return;
                    if (BleUtils.isRingConnectState()) return;
                    // Reached only when the ball is connected, no ring is connected, the ball is
                    // not worn and no sync is running.
                    BleSend.sendCommand(getActivity(), "ACTION38", 0, "");
                }
            }, 1000);
        } else if (state == BleState.BATTERY) {
            if (isDataSynchronizing) return;
            if (isFlight) return;
            // Example: a payload of 65 shows "65%", while a payload of 0 falls back to the value
            // from BleUtils.getBleBallBattery.
            int power = (int) objects[0];
            if (power == 0)
                power = BleUtils.getBleBallBattery(getActivity());
            // Uses the charging flag from the last position event, because battery events carry no
            // charging state.
            if (isCharging)
                bvDeviceConnectedBattery.setVisibility(View.GONE);
            else
                bvDeviceConnectedBattery.setVisibility(View.VISIBLE);

            tvDeviceConnectedBatteryPercent.setText(power + "%");
            bvDeviceConnectedBattery.setPower(power);
        } else if (state == BleState.HEART_SPO2) {
            // heart rate and SpO2 are not shown on this card
        } else if (state == BleState.SLEEP_POSITION) {
            // Passes the whole payload on; doBallPosition casts eight entries, so it needs at
            // least eight Integer values.
            doBallPosition(objects);
        } else if (state == BleState.DISCONNECT) {
            doEquipment(BleState.DISCONNECT);
        } else if (state == BleState.CLOSED) {
            doEquipment(BleState.CLOSED);
        } else if (state == BleState.START) {
            doStart();
        } else if (state == BleState.FINISH) {
            doFinish();
        } else if (state == BleState.FLIGHT_GET) {
            doFlight((int) objects[0]);
        }
    }

    private void doStart() {
        BleFiles.doWriterBuffered("-----------------------同步数据开始-------------------------");
        // Set before redrawing so that battery and position events that arrive during the sync are
        // dropped.
        isDataSynchronizing = true;
        doEquipment(BleState.START);
    }

    private void doFinish() {
        BleFiles.doWriterBuffered("-----------------------同步数据结束-------------------------");
        isDataSynchronizing = false;
        // The ball may have disconnected during the sync; in that case the disconnected layout is
        // shown instead of restoring the connected one.
        if (BleUtils.isBallConnectState())
            doEquipment(BleState.FINISH);
        else
            doEquipment(BleState.DISCONNECT);

        // Sent after every finish, whether or not the ball is still connected.
        BleSend.sendCommand(getActivity(), "ACTIONe0", null, "");
    }

    private void doEquipment(BleState state) {
        // The card is made visible before the flight check, so in flight mode only the card
        // appears and its inner layouts stay as setFlight left them.
        cardDeviceLayout.setVisibility(View.VISIBLE);
        if (isFlight) return;
        if (state == BleState.START) {
            layoutDeviceConnected.setVisibility(View.VISIBLE);
            layoutDeviceDisconnect.setVisibility(View.GONE);
            tvDeviceConnectedName.setText(getString(R.string.ble_data_synchronizing));
            tvDeviceConnectedBatteryPercent.setVisibility(View.GONE);
            bvDeviceConnectedBattery.setVisibility(View.GONE);
            ivDeviceConnectedDataSync.setVisibility(View.VISIBLE);
            ivDeviceConnectedDataSync.setImageResource(R.mipmap.ic_refresh);
            AnimUtils.doRotateAnim(ivDeviceConnectedDataSync);
            // START and FINISH return before the layout choice below, so FINISH only restores the
            // name, battery and sync icon and does not change which layout is visible.
            return;
        } else if (state == BleState.FINISH) {
            tvDeviceConnectedName.setText(getString(R.string.sleepon_ball));
            tvDeviceConnectedBatteryPercent.setVisibility(View.VISIBLE);
            bvDeviceConnectedBattery.setVisibility(View.VISIBLE);
            ivDeviceConnectedDataSync.setVisibility(View.GONE);
            AnimUtils.clearAnim(ivDeviceConnectedDataSync);
            return;
        } else if (BleUtils.isBallConnectState() || state == BleState.CONNECTED) {
            if (state != BleState.CLOSED) {
                layoutDeviceConnected.setVisibility(View.VISIBLE);
                layoutDeviceDisconnect.setVisibility(View.GONE);
                AnimUtils.clearAnim(ivDeviceDisconnect);
                return;
            }
        }
        layoutDeviceConnected.setVisibility(View.GONE);
        layoutDeviceDisconnect.setVisibility(View.VISIBLE);
        // Example: DISCONNECT with Bluetooth on shows "no connect" with a still disconnect icon.
        // Any other state that reaches here with Bluetooth on leaves the text and icon as they
        // were.
        if (BleUtils.isOpenBlue(mContext) && state != BleState.CLOSED) {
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
            tvDeviceDisconnect.setText(R.string.sleepon_ball);
            AnimUtils.clearAnim(ivDeviceDisconnect);
            ivDeviceDisconnect.setImageResource(R.mipmap.ic_bluetooth);
        }
    }

    private void doBallPosition(Object... objects) {
        if (isDataSynchronizing) return;
        if (isFlight) return;
        // Index 0 holds the position type, 6 the wiring flag and 7 the charging flag; every one of
        // the eight entries is cast, so each must be an Integer.
        int type = (int) objects[0];
        int distanceUp = (int) objects[1];
        int distanceDown = (int) objects[2];
        int positiveUpLeft = (int) objects[3];
        int positiveUpright = (int) objects[4];
        int positiveDownLeft = (int) objects[5];
        int wiring = (int) objects[6];
        int charging = (int) objects[7];

        // Only 1 means charging; any other value counts as not charging.
        if (charging == 1)
            isCharging = true;
        else
            isCharging = false;

        // The charging icon reuses the sync image view, so when charging stops the refresh image
        // is put back and the view is hidden.
        if (isCharging) {
            bvDeviceConnectedBattery.setVisibility(View.GONE);
            ivDeviceConnectedDataSync.setVisibility(View.VISIBLE);
            ivDeviceConnectedDataSync.setImageResource(R.mipmap.ic_charging);
        } else {
            bvDeviceConnectedBattery.setVisibility(View.VISIBLE);
            ivDeviceConnectedDataSync.setVisibility(View.GONE);
            ivDeviceConnectedDataSync.setImageResource(R.mipmap.ic_refresh);
        }

        // Example: wiring 1 with type 4 shows the right-side text and image, while type 1 or 6
        // shows the standing text with the icon INVISIBLE, so the row keeps its size.
        if (wiring == 1) {
            layoutDeviceConnectedChart.setVisibility(View.VISIBLE);
            switch (type) {
                case 2:
                    tvDeviceConnectedChart.setText(R.string.sleep_up_position);
                    ivDeviceConnectedChart.setVisibility(View.VISIBLE);
                    ivDeviceConnectedChart.setImageResource(R.mipmap.sleep_position_up);
                    break;
                case 3:
                    tvDeviceConnectedChart.setText(R.string.sleep_down_position);
                    ivDeviceConnectedChart.setVisibility(View.VISIBLE);
                    ivDeviceConnectedChart.setImageResource(R.mipmap.sleep_position_down);
                    break;
                case 4:
                    tvDeviceConnectedChart.setText(R.string.sleep_right_position);
                    ivDeviceConnectedChart.setVisibility(View.VISIBLE);
                    ivDeviceConnectedChart.setImageResource(R.mipmap.sleep_position_right);
                    break;
                case 5:
                    tvDeviceConnectedChart.setText(R.string.sleep_left_position);
                    ivDeviceConnectedChart.setVisibility(View.VISIBLE);
                    ivDeviceConnectedChart.setImageResource(R.mipmap.sleep_position_left);
                    break;
                default:
                    tvDeviceConnectedChart.setText(R.string.sleep_stand_position);
                    ivDeviceConnectedChart.setVisibility(View.INVISIBLE);
                    break;
            }
            isWearing = true;
        } else {
            isWearing = false;
            layoutDeviceConnectedChart.setVisibility(View.GONE);
        }
    }

    /**
     * Any nonzero value turns flight mode on; the card is not redrawn until setFlight runs on the
     * next resume.
     */
    private void doFlight(int flight) {
        if (flight == 0) {
            isFlight = false;
            SPUtils.setParam(getContext(), "sp.ball.is.flight", false);
        } else {
            isFlight = true;
            SPUtils.setParam(getContext(), "sp.ball.is.flight", true);
        }
    }

    /**
     * In flight mode the flight layout replaces both others. Otherwise the live connection state
     * picks the layout, and the texts and icons set by doEquipment are left alone.
     */
    private void setFlight() {
        isFlight = (boolean) SPUtils.getParam(getContext(), "sp.ball.is.flight", false);
        if (isFlight) {
            layoutDeviceFlight.setVisibility(View.VISIBLE);
            layoutDeviceDisconnect.setVisibility(View.GONE);
            layoutDeviceConnected.setVisibility(View.GONE);
        } else {
            layoutDeviceFlight.setVisibility(View.GONE);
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
