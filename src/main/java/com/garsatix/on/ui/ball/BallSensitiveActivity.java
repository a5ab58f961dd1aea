/*
 * Lets the user pick the ball's sensitivity level, with the views bound by ButterKnife. Both a
 * slider move and the default button write the level to SPUtils under the same key. The stored
 * value is read back and applied to the slider 500 ms after the views are set up. No code in this
 * class sends anything over Bluetooth, and Bluetooth callbacks are ignored.
 */
package com.garsatix.on.ui.ball;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.ui.BleCmdActivity;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.widget.LevelView;

import java.util.ArrayList;

/**
 * The ball's twin of RingSensitiveActivity: a sensitivity level slider, saved under
 * "sp.ball.sensitive" on every change; the default button restores level 2.
 */
public class BallSensitiveActivity extends BleCmdActivity {

    @BindView(R.id.abs_sensitive_level)
    LevelView levelView;
    @BindView(R.id.bottom_desc)
    TextView tvBottom;

    /**
     * The starting value 2 matches the fallback used when reading the stored level.
     */
    private int sensitiveLevel = 2;

    @Override
    protected int initResId() {
        return R.layout.activity_ball_sensitive;
    }

    @OnClick(R.id.abs_sensitive_back)
    void back() {
        finish();
    }

    @OnClick(R.id.abs_sensitive_default)
    void defaultLevel() {
        sensitiveLevel = 2;
        levelView.setSliderGrade(sensitiveLevel);
        // The default is saved right away, just as a slider change is.
        SPUtils.setParam(mContext, "sp.ball.sensitive", sensitiveLevel);
    }

    @Override
    protected void initData() {
        initFilter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        levelView.setOnLevelChangeListener(level -> {
            sensitiveLevel = level;
            SPUtils.setParam(mContext, "sp.ball.sensitive", sensitiveLevel);
        });

        // The stored level is applied 500 ms after setup, as on the ring's screen.
        tvBottom.postDelayed(() -> {
            // The cast to Integer holds because both writers store an int.
            sensitiveLevel = (Integer) SPUtils.getParam(mContext, "sp.ball.sensitive", 2);
            levelView.setSliderGrade(sensitiveLevel);
        }, 500);

        tvBottom.setText(Html.fromHtml(getString(R.string.sensitive_desc)));
    }

    /**
     * This screen ignores every Bluetooth packet; initFilter is still called in initData.
     */
    @Override
    protected void doBleCallBack(BleType type, BleState state, ArrayList<Integer> array) {

    }
}
