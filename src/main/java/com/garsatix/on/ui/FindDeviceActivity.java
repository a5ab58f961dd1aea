/*
 * Shows an estimated distance to the connected device and lets the user make it shake. Views are
 * bound through FindDeviceActivity_ViewBinding. initViews posts message 18 to the base handler,
 * and onDestroy removes it again. RSSI readings that arrive in doBleCallBack are turned into a
 * distance, which lights one of five distance icons and sets a label. The shake button chooses
 * between a Bluetooth command and a server version check, based on the stored firmware version.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.StringUtils;

import java.util.ArrayList;

public class FindDeviceActivity extends BleCmdActivity implements View.OnClickListener {
    @BindView(R.id.toolbar_back) ImageView ivBack;
    @BindView(R.id.toolbar_title) TextView tvTitle;
    @BindView(R.id.find_device_lav) LottieAnimationView lavFindDevice;
    @BindView(R.id.find_distance_15) ImageView ivDistance15;
    @BindView(R.id.find_distance_10) ImageView ivDistance10;
    @BindView(R.id.find_distance_5) ImageView ivDistance5;
    @BindView(R.id.find_distance_2) ImageView ivDistance2;
    @BindView(R.id.find_distance_1) ImageView ivDistance1;
    @BindView(R.id.find_device_distance) TextView tvDistance;
    @BindView(R.id.find_device_shake) TextView tvShake;

    @Override
    protected int initResId() {
        return R.layout.activity_find_device;
    }

    @Override
    protected void initData() {
        initFilter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        tvTitle.setText(R.string.find_device_title);
        tvShake.setOnClickListener(this);
        // Message 18 is handled by the base handler; onDestroy removes any pending 18 so none runs
        // after the screen is gone.
        mBaseHandler.sendEmptyMessage(18);
        // The animation runs only if the device is connected when the screen is built.
        if(BleUtils.isConnectState()){
            lavFindDevice.setVisibility(View.VISIBLE);
            lavFindDevice.playAnimation();
        } else {
            lavFindDevice.setVisibility(View.GONE);
        }
    }

    @Override
    protected void doBleCallBack(BleType type, BleState bleState, ArrayList<Integer> datas) {
        if (bleState == BleState.RSSI) {        // 设备距离
            // Only the first value is read, as the raw RSSI, and BleUtils.calcDistByRssi converts
            // it to a distance.
            int iRssi = datas.get(0);
            float mRssi = BleUtils.calcDistByRssi(iRssi);
            LogUtils.i("RSSI:" + iRssi + ",iRssi:" + mRssi);
            doDistanceIcon(mRssi);
        }
    }

    /**
     * All five icons are reset to white before one is lit, so at most one stays yellow. Earlier
     * branches take the lower values first, so the effective bands are (0,1] "<1m", (1,3] "2m",
     * (3,7] "5m", (7,13] "10m" and (13,60] ">15m". For example, 6.0 gives "5m" and 13.5 gives
     * ">15m". Zero, negative or above-60 values leave all icons white and the label "--m".
     */
    private void doDistanceIcon(float mRssi) {
        ivDistance15.setImageResource(R.mipmap.ic_find_white);
        ivDistance10.setImageResource(R.mipmap.ic_find_white);
        ivDistance5.setImageResource(R.mipmap.ic_find_white);
        ivDistance2.setImageResource(R.mipmap.ic_find_white);
        ivDistance1.setImageResource(R.mipmap.ic_find_white);
        String text = "--m";
        if(mRssi > 0 && mRssi <= 1) {
            ivDistance1.setImageResource(R.mipmap.ic_find_yellow);
            text = "<1m";
        }
        else if(mRssi > 1 && mRssi <= 3) {
            ivDistance2.setImageResource(R.mipmap.ic_find_yellow);
            text = "2m";
        }
        else if(mRssi > 2 && mRssi <= 7) {
            ivDistance5.setImageResource(R.mipmap.ic_find_yellow);
            text = "5m";
        }
        else if(mRssi > 5 && mRssi <= 13) {
            ivDistance10.setImageResource(R.mipmap.ic_find_yellow);
            text = "10m";
        }
        else if(mRssi > 13 && mRssi <= 60) {
            ivDistance15.setImageResource(R.mipmap.ic_find_yellow);
            text = ">15m";
        }
        tvDistance.setText(text);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(lavFindDevice!= null){
            if(lavFindDevice.isAnimating()){
                lavFindDevice.cancelAnimation();
            }
        }
        mBaseHandler.removeMessages(18);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.find_device_shake:
                // Versions at or above V2.2.7 get ACTION44 with 0x00; older ones trigger
                // doHttpVersion with "121" instead.
                String lastVersion = BleUtils.getBleRingVersion(this);
                // Each numeric part is compared against "V2.2.7" as a number, so "V2.10.0" counts
                // as newer.
                if(StringUtils.compareVersion(lastVersion, "V2.2.7") >= 0){
                    BleSend.sendCommand(this, "ACTION44", 0x00, "");
                } else {
                    doHttpVersion(this, "121");
                }
                break;
        }
    }
}
