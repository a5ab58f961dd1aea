/*
 * Lets the user pick which device type to set up. Choosing the ring or the ball saves that type
 * under "sp.ble.type" and opens the matching recharge screen. The learn link opens a web page with
 * a view intent. BleConnectActivity reads the same key later to decide how to behave.
 */
package com.garsatix.on.blue;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.ui.ball.BallRechargeActivity;
import com.garsatix.on.ui.ring.RingRechargeActivity;
import com.garsatix.on.utils.SPUtils;

public class BleChooseActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.toolbar_title)).setText("");

        // Every clickable view registers this activity as its listener, so all taps are routed
        // through the single onClick switch below.
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.abc_ring_llt).setOnClickListener(this);
        findViewById(R.id.abc_ball_llt).setOnClickListener(this);
        findViewById(R.id.abc_learn_tv).setOnClickListener(this);
    }

    @Override
    protected int initResId() {
        return R.layout.activity_ble_choose;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.abc_ring_llt:
                // The type is saved before navigating because later screens read "sp.ble.type".
                // The key string must match the one BleConnectActivity reads.
                SPUtils.setParam(mContext, "sp.ble.type", BleUtils.getSleepRing());
                goAction(RingRechargeActivity.class, true);
                break;

            case R.id.abc_ball_llt:
                SPUtils.setParam(mContext, "sp.ble.type", BleUtils.getSleepBall());
                goAction(BallRechargeActivity.class, true);
                break;

            case R.id.abc_learn_tv:
                doStore();
                break;

            default:
                break;
        }
    }

    /**
     * Hands the fixed page to any app that handles ACTION_VIEW; startActivity throws
     * ActivityNotFoundException if the device has none.
     */
    private void doStore() {
        Uri uri = Uri.parse("https://www.vendor.example");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
