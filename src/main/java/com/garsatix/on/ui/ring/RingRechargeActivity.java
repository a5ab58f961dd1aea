/*
 * Guides the user to charge the ring. It plays a charging animation from bundled assets, and its
 * OK button starts the Bluetooth path: it checks permissions for the ring device when Bluetooth is
 * on, or asks to turn Bluetooth on first.
 */
package com.garsatix.on.ui.ring;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.blue.control.BleUtils;

public class RingRechargeActivity extends BaseActivity implements View.OnClickListener {


    @BindView(R.id.arr_lav)
    LottieAnimationView lottieAnimationView;

    @Override
    protected int initResId() {
        return R.layout.activity_ring_recharge;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.guide_ok).setOnClickListener(this);

        initLottieAnimationView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_ok:

                if (BleUtils.isOpenBlue(this)) {
                    // The permission check runs only once Bluetooth is on; otherwise doOpenBlue is
                    // asked to enable it with code 0, and nothing else happens on this tap.
                    checkBlePermission(BleUtils.getSleepRing());
                } else {
                    BleUtils.doOpenBlue(this, 0);
                }

                break;
        }
    }


    private void initLottieAnimationView() {
        // The images folder is set before the animation JSON is loaded, so the image layers that
        // JSON refers to can be found.
        lottieAnimationView.setImageAssetsFolder("go2sleep_charge/images");
        lottieAnimationView.setAnimation("go2sleep_charge/go2sleep_charge.json");
        lottieAnimationView.playAnimation();
    }
}
