/*
 * Lets the user set a sensitivity level on a LevelView and stores it in shared preferences under
 * "sp.ball.sensitive", with a default of 2. Every slider change and the Default button write the
 * value at once, and the saved value is read back into the slider 500 ms after the views are set
 * up. BLE callbacks are received but ignored.
 */
package com.garsatix.on.ui.ring;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.ui.BleCmdActivity;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.widget.LevelView;

import java.util.ArrayList;

public class RingSensitiveActivity extends BleCmdActivity {

    @BindView(R.id.ars_sensitive_level)
    LevelView levelView;
    @BindView(R.id.bottom_desc)
    TextView tvBottom;

    /**
     * Starts at 2, the same value used by the Default button and when nothing is stored yet.
     */
    private int sensitiveLevel = 2;

    @Override
    protected int initResId() {
        return R.layout.activity_ring_sensitive;
    }

    @OnClick(R.id.title_left_img)
    void back() {
        finish();
    }

    @OnClick(R.id.ars_default)
    void defaultLevel() {
        this.sensitiveLevel = 2;
        levelView.setSliderGrade(this.sensitiveLevel);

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
            LogUtils.i("sensitiveLevel:" + sensitiveLevel);

            SPUtils.setParam(mContext, "sp.ball.sensitive", sensitiveLevel);
        });

        tvBottom.postDelayed(() -> {
            // The Integer cast holds because the default is an Integer and every write here stores
            // a boxed int.
            sensitiveLevel = (Integer) SPUtils.getParam(mContext, "sp.ball.sensitive", 2);
            levelView.setSliderGrade(sensitiveLevel);
        }, 500);

        tvBottom.setText(Html.fromHtml(getDescHtml()));
    }

    private String getDescHtml() {
        return getString(R.string.sensitive_desc);
    }

    @Override
    protected void doBleCallBack(BleType type, BleState state, ArrayList<Integer> array) {

    }

}
