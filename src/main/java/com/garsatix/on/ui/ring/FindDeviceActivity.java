/*
 * Shows how far the ring appears to be by turning Bluetooth RSSI readings into a distance band.
 * initViews wires the back and shake controls, plays the Lottie animation only when BleUtils
 * reports a connection, and asks BleUtils to start RSSI reporting. Each RSSI result that reaches
 * doBleCallBack is converted to metres and passed to doDistanceIcon, which lights at most one of
 * five markers and sets the distance label. The shake control sends either a ring command or a
 * server version request, depending on the stored firmware version. onDestroy stops the animation
 * and drops the handler message posted at start.
 */
package com.garsatix.on.ui.ring;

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
import com.garsatix.on.ui.BleCmdActivity;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.StringUtils;

import java.util.ArrayList;

/**
 * FindDeviceActivity_ViewBinding fills the annotated fields below, and every id they name must
 * exist in activity_find_device.
 */
public class FindDeviceActivity extends BleCmdActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_back)
    ImageView ivBack;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;

    @BindView(R.id.find_device_lav)
    LottieAnimationView lavFindDevice;
    @BindView(R.id.find_distance_15)
    ImageView ivDistance15;
    @BindView(R.id.find_distance_10)
    ImageView ivDistance10;
    @BindView(R.id.find_distance_5)
    ImageView ivDistance5;
    @BindView(R.id.find_distance_2)
    ImageView ivDistance2;
    @BindView(R.id.find_distance_1)
    ImageView ivDistance1;
    @BindView(R.id.find_device_distance)
    TextView tvDistance;

    @BindView(R.id.find_device_shake)
    TextView tvShake;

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

        // The same message code is removed in onDestroy, so nothing posted here stays queued after
        // the screen is gone.
        mBaseHandler.sendEmptyMessage(4114);
        // Connection state is read only here, so the animation is not started later if the link
        // comes up while the screen is open.
        if (BleUtils.isConnectState()) {
            lavFindDevice.setVisibility(View.VISIBLE);
            lavFindDevice.playAnimation();
        } else {
            lavFindDevice.setVisibility(View.GONE);
        }

        // 功能：获取RSSI
        BleUtils.openRssi(mContext);
    }

    @Override
    protected void doBleCallBack(BleType bleType, BleState bleState, ArrayList<Integer> rspData) {
        if (bleState == BleState.RSSI) {
            // Only the first entry of rspData is used as the signal strength.
            int iRssi = rspData.get(0);
            // 获取距离
            float distance = BleUtils.calcDistByRssi(iRssi);
            LogUtils.i("RSSI:" + iRssi + ",iRssi:" + distance);
            doDistanceIcon(distance);
        }
    }

    /**
     * All five markers are reset to white first, so after each reading at most one is yellow.
     */
    private void doDistanceIcon(final float distance) {
        ivDistance15.setImageResource(R.mipmap.ic_find_white);
        ivDistance10.setImageResource(R.mipmap.ic_find_white);
        ivDistance5.setImageResource(R.mipmap.ic_find_white);
        ivDistance2.setImageResource(R.mipmap.ic_find_white);
        ivDistance1.setImageResource(R.mipmap.ic_find_white);

        String dis;
        // Branches are tested in order, so the overlapping lower bounds never matter. For example,
        // 2.5 m gives "2m", 6 m gives "5m" (in effect above 3 and up to 7), 10 m gives "10m"
        // (above 7 and up to 13), and 40 m gives ">15m".
        if (distance > 0 && distance <= 1) {
            ivDistance1.setImageResource(R.mipmap.ic_find_yellow);
            dis = "<1m";
        } else if (distance > 1 && distance <= 3) {
            ivDistance2.setImageResource(R.mipmap.ic_find_yellow);
            dis = "2m";
        } else if (distance > 2 && distance <= 7) {
            ivDistance5.setImageResource(R.mipmap.ic_find_yellow);
            dis = "5m";
        } else if (distance > 5 && distance <= 13) {
            ivDistance10.setImageResource(R.mipmap.ic_find_yellow);
            dis = "10m";
        } else if (distance > 13 && distance <= 60) {
            ivDistance15.setImageResource(R.mipmap.ic_find_yellow);
            dis = ">15m";
        } else {
            // A distance that is zero, negative, above 60 or NaN fails every comparison, leaves
            // all markers white and shows "--m".
            dis = "--m";
        }

        tvDistance.setText(dis);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check avoids a failure if the view field has already been cleared.
        if (lavFindDevice != null && lavFindDevice.isAnimating()) {
            lavFindDevice.cancelAnimation();
        }
        mBaseHandler.removeMessages(4114);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.find_device_shake:
                // Firmware at or above "V2.2.7", compared number by number, gets the
                // ACTION44 command; anything lower goes through doHttpVersion with "121" instead.
                if (StringUtils.compareVersion(BleUtils.getBleRingVersion(this), "V2.2.7") >= 0) {
                    BleSend.sendCommand(this, "ACTION44", 0, "Go2Sleep");
                } else {
                    doHttpVersion(this, "121");
                }
                break;
            default:
                break;
        }
    }

}
