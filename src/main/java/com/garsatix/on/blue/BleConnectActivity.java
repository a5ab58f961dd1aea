/*
 * Asks the user to confirm a device connection and branches on the type saved under "sp.ble.type".
 * The ball type shows the ball image. Any other value is treated as a ring: it shows the connected
 * image and sends an ACTION22 command through BleSend while the views are set up. Confirming opens
 * the matching wear screen, and declining opens BleFailedActivity.
 */
package com.garsatix.on.blue;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.ui.ball.BallWearActivity;
import com.garsatix.on.ui.ring.RingWearActivity;
import com.garsatix.on.utils.SPUtils;

public class BleConnectActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.abc_logo_iv)
    ImageView ivLogo;

    /**
     * Set in initViews from the saved type and read by onClick to pick the wear screen, so
     * initViews must run before any click.
     */
    private boolean isBall;

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setVisibility(View.GONE);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.ble_connect_confirm);

        findViewById(R.id.btn_connect_yes).setOnClickListener(this);
        findViewById(R.id.btn_connect_no).setOnClickListener(this);

        // Falls back to the ring type when nothing is saved, so a missing choice takes the ring
        // branch and sends the command.
        String bleType = (String) SPUtils.getParam(mContext, "sp.ble.type", BleUtils.getSleepRing());
        if(TextUtils.equals(bleType,BleUtils.getSleepBall())){
            isBall=true;
            // ivLogo is used here, so the view binding must already be in place when initViews
            // runs.
            ivLogo.setImageResource(R.mipmap.ic_ball);
        }else{
            ivLogo.setImageResource(R.mipmap.ic_connect_ok);
            isBall=false;
        }

        // 非睡眠球时发送 ACTION22 指令
        if (!isBall) {
            int color = 4;
            BleSend.sendCommand(mContext, "ACTION22", color, "");
        }
    }

    @Override
    protected int initResId() {
        return R.layout.activity_ble_connect;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The toolbar back button is hidden in initViews, so this case only runs if something
            // makes it visible again.
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.btn_connect_yes:
                if(isBall){
                    goAction(BallWearActivity.class, true); // 戴着睡球
                }else{
                    goAction(RingWearActivity.class, true); // 戴着戒指
                }
                break;

            // Declining opens the failure screen, which offers a way back to scanning.
            case R.id.btn_connect_no:
                goAction(BleFailedActivity.class, true);
                break;

            default:
                break;
        }
    }
}
