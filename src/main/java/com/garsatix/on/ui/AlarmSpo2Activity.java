/*
 * Shows and toggles the blood-oxygen alarm on the device. It starts from the flag passed in the
 * intent and sends setSpo2Config with 0, 0 to ask for the current setting. A SPO2_CLOCK reply then
 * sets the switch. The switch only changes local state; leaving by the toolbar or the back key
 * calls doSave, which writes the switch value with setSpo2Config using 1 and the on/off value and
 * returns it to the caller.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.SwitchCompat;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.AppConstant;
import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.utils.LogUtils;

import java.util.ArrayList;

/**
 * 血氧闹钟
 */
public class AlarmSpo2Activity extends BleCmdActivity implements View.OnClickListener {

    @BindView(R.id.alarm_spo2_switch)
    SwitchCompat scAlarm;
    @BindView(R.id.bottom_desc)
    TextView tvBottom;

    /**
     * Last known state, taken from the intent or the device reply. doSave sends the switch, not
     * this field.
     */
    private boolean isAlarmSpo2;

    @Override
    protected void initData() {
        initFilter();
        Intent intent = getIntent();
        if (intent != null) {
            isAlarmSpo2 = intent.getBooleanExtra(AppConstant.KEY_AlARM_SPO2, false);
        }

        // 获取血氧闹钟信息
        BleSend.setSpo2Config(mContext, 0, 0);
    }

    @Override
    protected int initResId() {
        return R.layout.activity_plugin_spo2;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);

        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.mine_alarm_spo2);

        // 是否打开
        scAlarm.setChecked(isAlarmSpo2);
        scAlarm.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            // Changes made by code, such as the device reply or the revert below, are not pressed
            // and are ignored.
            if (!buttonView.isPressed()) {
                return;
            }

            // 未连接时恢复开关状态
            if (!BleUtils.isConnectState()) {
                mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.ble_no_connect_tips), 3)
                        .setTipTime(2000).show();
                // Puts the switch back to its previous state, so the screen does not show a change
                // that could not be sent.
                scAlarm.setChecked(!isChecked);
            }
        });

        tvBottom.setText(Html.fromHtml(getDescHtml()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                doSave();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always goes through doSave. While disconnected, doSave closes the page without
        // writing to the device.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            doSave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void doSave() {
        // When disconnected it shows the tip and closes without calling setResult, so the caller
        // gets the default canceled result.
        if (!BleUtils.isConnectState()) {
            mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.ble_no_connect_tips), 3)
                    .setTipTime(2000).show();
            finish();
            return;
        }

        int onoff = scAlarm.isChecked() ? 1 : 0;
        BleSend.setSpo2Config(mContext, 1, onoff);

        Intent intent = new Intent();
        // The caller receives the boolean under the same key it passed in.
        intent.putExtra(AppConstant.KEY_AlARM_SPO2, onoff != 0);
        setResult(-1, intent);
        finish();
    }

    private String getDescHtml() {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.alarm_oxygen_desc_1));
        // Html.fromHtml shows the two strings as separate paragraphs, and any markup inside the
        // string resources is rendered too.
        sb.append("<br><br>");
        sb.append(getString(R.string.alarm_oxygen_desc_2));
        return sb.toString();
    }

    @Override
    protected void doBleCallBack(BleType type, BleState state, ArrayList<Integer> datas) {
        if (state == BleState.SPO2_CLOCK) {
            doSpo2Clock(datas);
        }
    }

    private void doSpo2Clock(ArrayList<Integer> datas) {
        if (datas == null) return;
        // The state is at index 3, so at least four values are needed; only 1 counts as on.
        if (datas.size() < 4) return;
        int state = datas.get(3);// 状态   0:关闭;1:开启
        LogUtils.i("doSpo2Clock", "state:" + state);

        isAlarmSpo2 = state == 1;
        // This is set from code, so the pressed check in the listener keeps it from being handled
        // as a user change.
        scAlarm.setChecked(isAlarmSpo2);
    }
}
