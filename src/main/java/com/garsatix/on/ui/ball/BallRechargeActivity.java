package com.garsatix.on.ui.ball;

import android.os.Bundle;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.blue.control.BleUtils;

/**
 * The ball's twin of RingRechargeActivity: shows the charging animation; the OK button starts the
 * Bluetooth connect flow for the ball.
 */
public class BallRechargeActivity extends BaseActivity implements View.OnClickListener {

    LottieAnimationView lottieAnimationView;

    @Override
    protected int initResId() {
        return R.layout.activity_ball_recharge;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        lottieAnimationView = findViewById(R.id.abr_lav);
        findViewById(R.id.guide_ok).setOnClickListener(this);

        initLottieAnimationView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_ok:
                // Bluetooth off: the user is asked to turn it on instead of going on to the
                // permission check.
                if (BleUtils.isOpenBlue(this)) {
                    checkBlePermission(BleUtils.getSleepBall());
                } else {
                    BleUtils.doOpenBlue(this, 0);
                }
                break;
        }
    }

    private void initLottieAnimationView() {
        // Asset paths; the image folder is set before the animation so its images can be found.
        lottieAnimationView.setImageAssetsFolder("go2slience_charge/images");
        lottieAnimationView.setAnimation("go2slience_charge/go2slience_charge.json");
        lottieAnimationView.playAnimation();
    }
}
