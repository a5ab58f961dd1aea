/*
 * Shows a wear-guide Lottie animation from assets and starts it once the views are set up. A tap
 * on help_wear_btn opens MainActivity through goAction. The activity registers itself as that
 * button's click listener instead of using a binding annotation.
 */
package com.garsatix.on.ui.ball;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;

public class BallWearActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.abw_lav)
    LottieAnimationView lottieAnimationView;

    @Override
    protected int initResId() {
        return R.layout.activity_ball_wear;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The click listener is set here by hand; the generated binding only binds the animation
        // view.
        findViewById(R.id.help_wear_btn).setOnClickListener(this);
        initLottieAnimationView();
    }

    @Override
    public void onClick(View v) {
        // Only help_wear_btn is handled; clicks from any other view fall through to default and do
        // nothing.
        switch (v.getId()) {
            case R.id.help_wear_btn:
                goAction(MainActivity.class, true);
                break;
            default:
                break;
        }
    }

    private void initLottieAnimationView() {
        // The image folder is set before the JSON so the animation's image layers load from it.
        lottieAnimationView.setImageAssetsFolder("go2slience_wear/images");
        lottieAnimationView.setAnimation("go2slience_wear/go2slience_wear.json");
        lottieAnimationView.playAnimation();
    }
}
