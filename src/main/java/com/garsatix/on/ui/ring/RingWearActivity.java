/*
 * Shows a wearing guide that plays a Lottie animation loaded from the app's assets, and opens
 * MainActivity when the help button is pressed. The layout id comes from initResId and the views
 * are set up in initViews. initData does nothing.
 */
package com.garsatix.on.ui.ring;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;

public class RingWearActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.arw_lav)
    LottieAnimationView lottieAnimationView;

    @Override
    protected int initResId() {
        return R.layout.activity_ring_wear;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The help button is looked up directly rather than bound, and this activity handles its
        // clicks in onClick.
        findViewById(R.id.help_wear_btn).setOnClickListener(this);

        initLottieAnimationView();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.help_wear_btn:
                // Opens MainActivity through the base class's goAction. Clicks from any other id
                // fall to the default branch and do nothing.
                goAction(MainActivity.class, true);
                break;
            default:
                break;
        }
    }

    private void initLottieAnimationView() {
        // The images folder is set before the animation, so images that the JSON names are loaded
        // from that assets folder.
        lottieAnimationView.setImageAssetsFolder("go2sleep_wear/images");
        lottieAnimationView.setAnimation("go2sleep_wear/go2sleep_wear.json");
        lottieAnimationView.playAnimation();
    }

}
