/*
 * Sets the ball's vibration level with a LevelView. Each slider change is stored under
 * sp.ball.shake and sent as ACTION22 with the level and the tag Go2Silence. The default button
 * does the same with level 1. Half a second after setup, the stored level is read back into the
 * field and applied to the slider. BLE callbacks from the ring are ignored.
 */
package com.garsatix.on.ui.ball;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.ui.BleCmdActivity;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.widget.LevelView;

import java.util.ArrayList;

public class BallVibrationActivity extends BleCmdActivity {

    @BindView(R.id.abv_sensitive_level)
    LevelView levelView;
    @BindView(R.id.bottom_desc)
    TextView tvBottom;

    /**
     * Starts at 1, which is also the fallback when nothing is stored yet.
     */
    private int sensitiveLevel = 1;

    @Override
    protected int initResId() {
        return R.layout.activity_ball_vibration;
    }

    @Override
    protected void initData() {
        initFilter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Saves locally before sending, so the stored level follows the slider even if the send
        // does not reach the device.
        levelView.setOnLevelChangeListener(grade -> {
            sensitiveLevel = grade;

            SPUtils.setParam(mContext, "sp.ball.shake", sensitiveLevel);
            BleSend.sendCommand(mContext, "ACTION22", sensitiveLevel, "Go2Silence");
        });

        // Runs 500 ms after setup on tvBottom's handler; the current sensitiveLevel is the default
        // if no value is stored.
        tvBottom.postDelayed(() -> {
            sensitiveLevel = (Integer) SPUtils.getParam(mContext, "sp.ball.shake", sensitiveLevel);
            levelView.setSliderGrade(sensitiveLevel);
        }, 500);

        tvBottom.setText(Html.fromHtml(getDescHtml()));
    }

    @OnClick(R.id.abv_sensitive_back)
    void back() {
        finish();
    }

    @OnClick(R.id.abv_sensitive_default)
    void defaultLevel() {
        // Resets the field, slider, stored value and device to level 1, in the same order as a
        // slider change.
        sensitiveLevel = 1;
        levelView.setSliderGrade(sensitiveLevel);

        SPUtils.setParam(mContext, "sp.ball.shake", sensitiveLevel);
        BleSend.sendCommand(mContext, "ACTION22", sensitiveLevel, "Go2Silence");
    }

    /**
     * Unlike the supine screen, this is a single string with no HTML joining.
     */
    private String getDescHtml() {
        return getString(R.string.vibration_tips);
    }

    @Override
    protected void doBleCallBack(BleType bleType, BleState state, ArrayList<Integer> paramlist) {
        // RING callbacks return early; ball states are matched below.
        if (bleType == BleType.RING) {
            return;
        }

        if (state == BleState.BALL_UP_SLEEP_SWITCH) {

        } else if (state == BleState.BALL_UP_SLEEP_STATUS) {

        } else if (state == BleState.BALL_UP_SLEEP_INTERVAL_SET) {

        }
    }
}
