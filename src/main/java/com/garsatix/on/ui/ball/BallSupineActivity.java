/*
 * Screen for the ball's supine reminder. A switch turns the reminder on or off, and a row opens a
 * frequency picker. Incoming BLE callbacks keep the switch and the frequency label in step with
 * the device. The device sends a switch reply whose fourth value is 1, and this screen answers it
 * by sending ACTION4e. An interval reply sets the label. Back, from the key or the toolbar, goes
 * through doSave, which just finishes the activity.
 */
package com.garsatix.on.ui.ball;

import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.lxj.xpopup.XPopup;
import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.popup.PopupFrequency;
import com.garsatix.on.ui.BleCmdActivity;
import com.garsatix.on.utils.ButtonUtils;
import com.garsatix.on.utils.LogUtils;

import java.util.ArrayList;

public class BallSupineActivity extends BleCmdActivity {

    @BindView(R.id.abs_switch)
    SwitchCompat switchSupine;
    @BindView(R.id.abs_vibration_frequency_tv)
    TextView tvVibrationFrequency;
    @BindView(R.id.bottom_desc)
    TextView tvBottom;

    @Override
    protected int initResId() {
        return R.layout.activity_ball_supine;
    }

    @Override
    protected void initData() {
        initFilter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextView tvName = findViewById(R.id.toolbar_title);
        tvName.setText(R.string.sleepon_ball);

        switchSupine.setOnCheckedChangeListener((view, isChecked) -> {
            // isPressed filters out changes made in code, such as setChecked from the status
            // callback or the revert below, so only a user tap sends a command.
            if (!view.isPressed()) {
                return;
            }
            if (!BleUtils.isBallConnectState()) {
                mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.ble_no_connect_tips), 3).setTipTime(2000).show();
                // Flips the switch back so it does not show a state that was never sent to the
                // disconnected ball.
                switchSupine.setChecked(!isChecked);
                return;
            }

            if (isChecked) {
                // Turning on resets the label to the bare unit, with no number, until an interval
                // value arrives.
                tvVibrationFrequency.setText("" + getString(R.string.vibration_frequency_unit));
            }

            // Sends 1 for on and 0 for off.
            BleSend.sendCommand(BallSupineActivity.this, "ACTION4b", isChecked ? 1 : 0, "");
        });

        tvBottom.setText(Html.fromHtml(getDescHtml()));

        // Sent once while the views are set up, with value 0 and an empty extra string.
        BleSend.sendCommand(BallSupineActivity.this, "ACTION4c", 0, "");
    }

    @Override
    protected void doBleCallBack(BleType bleType, BleState state, ArrayList<Integer> paramlist) {
        // RING callbacks are ignored; only ball messages touch this screen.
        if (bleType == BleType.RING) {
            return;
        }

        LogUtils.i("bleType:" + bleType + ",state:" + state + "," + paramlist);

        // Each branch reads by index, so it checks for null and a minimum size first; reading
        // index 3 needs at least four entries.
        if (state == BleState.BALL_UP_SLEEP_SWITCH) {
            if (paramlist == null) {
                return;
            }
            if (paramlist.size() < 4) {
                return;
            }

            // A fourth value of 1 sends ACTION4e; any other value resets the label to the bare
            // unit.
            if (paramlist.get(3) == 1) {
                BleSend.sendCommand(BallSupineActivity.this, "ACTION4e", 0, "");
            } else {
                tvVibrationFrequency.setText("" + getString(R.string.vibration_frequency_unit));
            }
        } else if (state == BleState.BALL_UP_SLEEP_STATUS) {
            if (paramlist == null) {
                return;
            }
            if (paramlist.size() < 4) {
                return;
            }

            // This setChecked does not resend a command, because the switch listener returns early
            // when the view is not pressed.
            if (paramlist.get(3) == 1) {
                switchSupine.setChecked(true);
            } else {
                switchSupine.setChecked(false);
            }
        } else if (state == BleState.BALL_UP_SLEEP_INTERVAL_SET) {
            if (paramlist == null) {
                return;
            }
            if (paramlist.size() < 3) {
                return;
            }
        } else if (state == BleState.BALL_UP_SLEEP_INTERVAL_GET) {
            if (paramlist == null) {
                return;
            }
            if (paramlist.size() < 4) {
                return;
            }

            // Example: a list [a, b, c, 30] shows "30" followed by the unit string.
            int time = paramlist.get(3);
            tvVibrationFrequency.setText(time + getString(R.string.vibration_frequency_unit));
        }
    }

    @OnClick(R.id.abs_vibration_frequency_llt)
    void vibrationFrequency() {
        // Returns early when ButtonUtils reports a fast double click, so that tap opens no popup.
        if (ButtonUtils.isFastDoubleClick()) {
            return;
        }

        // Dragging is off and the popup does not move up for the keyboard; the lambda receives the
        // chosen frequency.
        new XPopup.Builder(mContext).enableDrag(false).hasShadowBg(true).moveUpToKeyboard(false)
                .asCustom(new PopupFrequency(mContext, frequency -> {
                    // The label is updated at once, before the value is sent with ACTION4d,
                    // without waiting for a device reply.
                    tvVibrationFrequency.setText(frequency + getString(R.string.vibration_frequency_unit));
                    BleSend.sendCommand(BallSupineActivity.this, "ACTION4d", frequency, "");
                })).show();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key press is consumed and sent through doSave, the same exit as the toolbar
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            doSave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @OnClick(R.id.toolbar_back)
    void back() {
        doSave();
    }

    private void doSave() {

        finish();
    }

    /**
     * Two tip strings separated by a blank line, which Html.fromHtml renders from the two <br>
     * tags.
     */
    private String getDescHtml() {
        return getString(R.string.supine_reminder_tips_1) + "<br><br>" + getString(R.string.supine_reminder_tips_2);
    }
}
