/*
 * Drives the ring card on a home screen from Bluetooth events. doParseBle takes only events of
 * type RING and routes each state to doEquipment, doStart, doFinish or doFlight, or updates the
 * battery and heart/SpO2 views itself. doEquipment picks which of the connected and disconnected
 * layouts shows, with its text, icon and rotation, but does nothing beyond showing the card while
 * isFlight is true. Flight mode is stored under the preference key "sp.ring.is.flight": initData
 * reads it, doFlight writes it, and setFlight reads it again on each resume and after each change
 * to swap layouts. The static isDataSynchronizing and isWearing flags hold shared state that holds
 * back updates and the post-connect command.
 */
package com.garsatix.on.fragment.ring;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseFragment;
import com.garsatix.on.blue.control.BleLogs;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.ui.ring.RingDeviceActivity;
import com.garsatix.on.ui.ring.RingRealTimeActivity;
import com.garsatix.on.utils.AnimUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.widget.BatteryView;
import com.garsatix.on.widget.WaveHeart;
import com.garsatix.on.widget.WaveSpo2;

/**
 * Acts as its own click listener; initView registers it on five views and onClick switches on the
 * view id.
 */
public class RingHomeFragment extends BaseFragment implements View.OnClickListener {

    @BindView(R.id.home_ring_device_card)
    CardView cardDeviceLayout;
    @BindView(R.id.home_ring_device_connected_llt)
    View layoutDeviceConnected;
    //Connected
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
    //Disconnect
    @BindView(R.id.device_disconnect_llt)
    View layoutDeviceDisconnect;
    @BindView(R.id.device_disconnect_logo_iv)
    ImageView ivDeviceDisconnectLogo;
    @BindView(R.id.device_disconnect_tv)
    TextView tvDeviceDisconnect;
    @BindView(R.id.device_disconnect_iv)
    ImageView ivDeviceDisconnect;
    @BindView(R.id.device_flight_llt)
    LinearLayout layoutDeviceFlight;
    @BindView(R.id.device_flight_tv)
    TextView tvFlight;

    @BindView(R.id.device_heart_spo2_layout)
    View layoutHeartSpo2;
    @BindView(R.id.rt_heart_value_tv)
    TextView tvHeartValue;
    @BindView(R.id.rt_heart_wave)
    WaveHeart waveHeart;
    @BindView(R.id.rt_spo2_value_tv)
    TextView tvSpo2Value;
    @BindView(R.id.rt_spo2_wave)
    WaveSpo2 waveSpo2;
    @BindView(R.id.see_more)
    TextView tvSeeMore;

    /**
     * Static, so every instance and any other class sees one value; doStart sets it and doFinish
     * clears it, and while it is true battery and heart/SpO2 events are dropped.
     */
    public static boolean isDataSynchronizing;
    /**
     * Set from the wearing state in HEART_SPO2 events; while true, the delayed command after a
     * connect is skipped.
     */
    public static boolean isWearing;
    /**
     * Only HEART_SPO2 events update this (their fourth value); BATTERY events reuse the last value
     * seen.
     */
    private boolean isCharging;//是否充电

    /**
     * Cached copy of the stored flight preference; doEquipment and the BATTERY and HEART_SPO2
     * branches return early while it is true.
     */
    private boolean isFlight;
    
    @Override
    public void initData() {
        // A missing key reads as false, so flight mode starts off.
        isFlight = (boolean) SPUtils.getParam(getContext(), "sp.ring.is.flight", false);
    }

    @Override
    public void initView(View view) {
        ivDeviceDisconnectLogo.setImageResource(R.mipmap.pic_xiaobai_ring);
        ivDeviceConnectedLogo.setImageResource(R.mipmap.pic_xiaobai_ring);
        layoutDeviceDisconnect.setOnClickListener(this);
        layoutDeviceConnected.setOnClickListener(this);
        layoutDeviceFlight.setOnClickListener(this);
        tvFlight.setOnClickListener(this);
        layoutHeartSpo2.setOnClickListener(this);

        // Once the real-time screen has been opened, the flag is stored as true and the "see more"
        // hint stays hidden on later launches.
        boolean see = (boolean) SPUtils.getParam(getActivity(), "sp.see.more", false);
        if(see){
            tvSeeMore.setVisibility(View.GONE);
        }
        // With Bluetooth on, NONE shows the spinning "connecting" state, or the connected layout
        // if the ring is already connected.
        doEquipment(BleState.NONE);
    }
    
    @Override
    public int getContentViewId() {
        return R.layout.fragment_ring_home;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the flight preference again so the layouts match the stored value each time the
        // fragment comes back.
        setFlight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.device_disconnect_llt:
            case R.id.home_ring_device_connected_llt:
            // The three card layouts share one action: open the device screen if Bluetooth is on,
            // otherwise ask to turn it on (request code 0).
            case R.id.device_flight_llt:
                if (BleUtils.isOpenBlue(getActivity())) {
                    goAction(RingDeviceActivity.class);
                } else {
                    BleUtils.doOpenBlue(getActivity(), 0);
                }
                break;
            case R.id.device_flight_tv:
                descFlight();
                break;
            case R.id.device_heart_spo2_layout:
                // Taps are ignored unless the ring is connected; a tap that opens the real-time
                // screen also hides the hint and stores that it was seen.
                if(BleUtils.isRingConnectState()) {
                    tvSeeMore.setVisibility(View.GONE);
                    SPUtils.setParam(getActivity(), "sp.see.more", true);
                    goAction(RingRealTimeActivity.class);
                }
                break;
        }
    }

    @Override
    public void doParseBle(BleType type, BleState state, Object... object) {
        // Events from any other device type are ignored.
        if (type != BleType.RING)
            return;
        if (state == BleState.CONNECTING) {
            doEquipment(BleState.CONNECTING);
        } else if (state == BleState.CONNECTED) {
            doEquipment(BleState.CONNECTED);
            // Runs one second later on the looper of the calling thread; the wearing, sync and
            // connection checks use the state at that moment, not at the time of the event.
            new Handler().postDelayed(() -> {
                // The first extra must be an Integer; only 0 can lead to the command being sent.
                int o = (int) object[0];
                if (o == 0) {
                    if (isWearing) {//心率
                        return;
                    }
                    if (isDataSynchronizing) {//数据同步
                        return;
                    }
                    // Sent only when the ring is connected and the ball device is not.
                    if (!BleUtils.isBallConnectState() && BleUtils.isRingConnectState()) {
                        BleSend.sendCommand(getActivity(), "ACTION38", 0, "");
                    }
                }
            }, 1000);
        } else if (state == BleState.BATTERY) {
            if (isDataSynchronizing) {
                return;
            }
            if(isFlight){
                return;
            }
            int battery = (int) object[0];
            // A reported 0 is replaced by the stored ring battery value, e.g. an event of 0 with
            // 80 stored shows "80%".
            if (battery == 0) {
                battery = BleUtils.getBleRingBattery(getActivity());
            }
            if (isCharging) {
                bvDeviceConnectedBattery.setVisibility(View.GONE);
            } else {
                bvDeviceConnectedBattery.setVisibility(View.VISIBLE);
            }
            tvDeviceConnectedBatteryPercent.setText(battery + "%");
            bvDeviceConnectedBattery.setPower(battery);
        } else if (state == BleState.HEART_SPO2) {
            if (isDataSynchronizing) {
                return;
            }
            if(isFlight){
                return;
            }
            // Expects four Integers: SpO2, heart rate, wearing state, and a charging flag where 1
            // means charging.
            int spo2 = (int) object[0];
            int heart = (int) object[1];
            int state_ = (int) object[2];
            isCharging = (int) object[3] == 1;
            // While charging, the sync icon slot shows the charging image in place of the battery
            // view; otherwise the refresh image is restored for the next sync.
            if (isCharging) {
                bvDeviceConnectedBattery.setVisibility(View.GONE);
                ivDeviceConnectedDataSync.setVisibility(View.VISIBLE);
                ivDeviceConnectedDataSync.setImageResource(R.mipmap.ic_charging);
            } else {
                bvDeviceConnectedBattery.setVisibility(View.VISIBLE);
                ivDeviceConnectedDataSync.setVisibility(View.GONE);
                ivDeviceConnectedDataSync.setImageResource(R.mipmap.ic_refresh);
            }
            // Wearing state 1 shows the values and draws both waves; any other value hides the
            // panel and clears isWearing.
            if (state_ == 1) {
                layoutHeartSpo2.setVisibility(View.VISIBLE);
                tvHeartValue.setText(heart + "");
                waveHeart.doDrawHeart(heart);
                tvSpo2Value.setText(spo2 + "");
                waveSpo2.doDrawSpo2(spo2);
                isWearing = true;
            } else {
                isWearing = false;
                layoutHeartSpo2.setVisibility(View.GONE);
            }
        } else if (state == BleState.DISCONNECT) {
            doEquipment(BleState.DISCONNECT);
        } else if (state == BleState.CLOSED) {
            doEquipment(BleState.CLOSED);
        } else if (state == BleState.START) {
            doStart();
        } else if (state == BleState.FINISH) {
            doFinish();
        } else if(state == BleState.FLIGHT_GET){
            // The first extra is 0 to leave flight mode; any other value enters it.
            doFlight((int) object[0]);
        }
    }

    private void doStart() {
        BleLogs.i("doStart");
        // Set before the layout changes so battery and heart events arriving during the sync are
        // dropped.
        isDataSynchronizing = true;
        doEquipment(BleState.START);
    }

    private void doFinish() {
        BleLogs.i("doFinish");
        isDataSynchronizing = false;
        // After a sync, the connected view comes back if the ring is still connected; otherwise
        // the disconnected view shows.
        if (BleUtils.isRingConnectState()) {
            doEquipment(BleState.FINISH);
        } else {
            doEquipment(BleState.DISCONNECT);
        }
        // Sent after every finish, whether or not the ring is still connected.
        BleSend.sendCommand(getActivity(), "ACTIONe0", null, "");
    }

    private void doEquipment(BleState state) {
        // The card shows even in flight mode; setFlight, not this method, chooses the flight
        // layout.
        cardDeviceLayout.setVisibility(View.VISIBLE);
        if(isFlight){
            return;
        }
        // START reuses the connected layout: the name becomes the sync text, the battery is hidden
        // and the refresh icon rotates; FINISH undoes this without changing which layout shows.
        if (state == BleState.START) {
            layoutDeviceConnected.setVisibility(View.VISIBLE);
            layoutDeviceDisconnect.setVisibility(View.GONE);
            tvDeviceConnectedName.setText(getString(R.string.ble_data_synchronizing));
            tvDeviceConnectedBatteryPercent.setVisibility(View.GONE);
            bvDeviceConnectedBattery.setVisibility(View.GONE);
            ivDeviceConnectedDataSync.setVisibility(View.VISIBLE);
            ivDeviceConnectedDataSync.setImageResource(R.mipmap.ic_refresh);
            AnimUtils.doRotateAnim(ivDeviceConnectedDataSync);
        } else if (state == BleState.FINISH) {
            tvDeviceConnectedName.setText(getString(R.string.device_sleep_name));
            tvDeviceConnectedBatteryPercent.setVisibility(View.VISIBLE);
            bvDeviceConnectedBattery.setVisibility(View.VISIBLE);
            ivDeviceConnectedDataSync.setVisibility(View.GONE);
            AnimUtils.clearAnim(ivDeviceConnectedDataSync);
        } else if ((BleUtils.isRingConnectState() || state == BleState.CONNECTED) && state != BleState.CLOSED) {
            layoutDeviceConnected.setVisibility(View.VISIBLE);
            layoutDeviceDisconnect.setVisibility(View.GONE);
            AnimUtils.clearAnim(ivDeviceDisconnect);
        } else {
            layoutDeviceConnected.setVisibility(View.GONE);
            layoutDeviceDisconnect.setVisibility(View.VISIBLE);
            // With Bluetooth off, or on CLOSED, the disconnected layout shows the device name with
            // a still Bluetooth icon.
            if (!BleUtils.isOpenBlue(getActivity()) || state == BleState.CLOSED) {
                tvDeviceDisconnect.setText(R.string.device_sleep_name);
                AnimUtils.clearAnim(ivDeviceDisconnect);
                ivDeviceDisconnect.setImageResource(R.mipmap.ic_bluetooth);
            } else {
                // NONE and CONNECTING spin the refresh icon, and DISCONNECT shows a still icon;
                // any other state keeps the current text and icon.
                if (state == BleState.NONE || state == BleState.CONNECTING) {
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
     * Any nonzero value turns flight mode on. The flag and the preference change here, and
     * setFlight then applies the layouts.
     */
    private void doFlight(int f){
        if(f == 0) {//结束flight
            isFlight = false;
            SPUtils.setParam(getContext(), "sp.ring.is.flight", false);
        }else{//开始flight
            isFlight = true;
            SPUtils.setParam(getContext(), "sp.ring.is.flight", true);
        }
        setFlight();
    }

    private void setFlight(){
        // Taken from the preference, not from the field, so the field always ends up matching the
        // stored value.
        isFlight = (boolean) SPUtils.getParam(getContext(), "sp.ring.is.flight", false);
        if(isFlight){//开始flight
            layoutDeviceFlight.setVisibility(View.VISIBLE);
            layoutDeviceDisconnect.setVisibility(View.GONE);
            layoutDeviceConnected.setVisibility(View.GONE);
        }else{//结束flight
            layoutDeviceFlight.setVisibility(View.GONE);
            // Leaving flight only swaps the two layouts; their text and icons stay as doEquipment
            // last set them, which may be from before flight began, since doEquipment returns
            // early in flight.
            if(BleUtils.isRingConnectState()){//连接状态
                layoutDeviceConnected.setVisibility(View.VISIBLE);
                layoutDeviceDisconnect.setVisibility(View.GONE);
            }else{
                layoutDeviceConnected.setVisibility(View.GONE);
                layoutDeviceDisconnect.setVisibility(View.VISIBLE);
            }
        }
    }
}
