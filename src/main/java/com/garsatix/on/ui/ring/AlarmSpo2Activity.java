/*
 * Blood-oxygen alert settings. The switch state and the trigger percentage are kept in SPUtils
 * under "sp.spo2.notify" and "sp.spo2.trigger". On open, initData loads both and calls
 * setSpo2Config with 0,0. A new trigger from Spo2TriggerActivity (request 1) is stored and sent at
 * once with "ACTION51". The switch is sent only in doSave, when the user leaves by the arrow or
 * the back key, and it is also returned to the caller. SPO2_CLOCK replies are only logged.
 */
package com.garsatix.on.ui.ring;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsatix.on.AppConstant;
import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.ui.BleCmdActivity;
import com.garsatix.on.ui.Spo2TriggerActivity;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.SPUtils;

import java.util.ArrayList;

public class AlarmSpo2Activity extends BleCmdActivity implements View.OnClickListener {
    @BindView(R.id.alarm_spo2_switch) SwitchCompat scAlarm;
    @BindView(R.id.bottom_desc) TextView tvBottom;
    @BindView(R.id.alarm_spo2_trigger_value) TextView tvTriggerValue;
    private boolean isAlarmSpo2;

    @Override
    protected void initData() {
        initFilter();
        Intent intent = getIntent();
        if(intent != null) {
            isAlarmSpo2 = intent.getBooleanExtra(AppConstant.KEY_AlARM_SPO2, false);
        }
        isAlarmSpo2 = (boolean) SPUtils.getParam(mContext,"sp.spo2.notify",false);
        // 88 is used when no value is stored yet.
        int triggerValue = (int) SPUtils.getParam(mContext,"sp.spo2.trigger",88);
        tvTriggerValue.setText(triggerValue+"%");
        BleSend.setSpo2Config(mContext,0,0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.mine_alarm_spo2);
        scAlarm.setChecked(isAlarmSpo2);
        scAlarm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only user taps pass this guard, so changes made from code, such as the initial
            // setChecked, do nothing here.
            if (!buttonView.isPressed()) return;
            if (!BleUtils.isRingConnectState()) {
                // Without a connection, a two-second prompt appears and the switch is forced back
                // off, whatever direction it was moved.
                mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.ble_no_connect_tips),3).setTipTime(2000).show();
                scAlarm.setChecked(false);
            }
        });
        tvBottom.setText(Html.fromHtml(getDescHtml()));
    }

    @Override
    protected int initResId() {
        return R.layout.activity_plugin_spo2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches trigger(). If "trigger_value" is absent, Bundle.getInt yields 0,
        // and that is stored and sent.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                int triggerValue = bundle.getInt("trigger_value");
                tvTriggerValue.setText(triggerValue+"%");
                SPUtils.setParam(mContext,"sp.spo2.trigger",triggerValue);
                BleSend.sendCommand(mContext,"ACTION51",triggerValue,"");
            }
        }
    }

    @OnClick(R.id.alarm_spo2_trigger_llt)
    void trigger() {
        // The empty key and value mean nothing is passed to the trigger screen.
        goActionResult(Spo2TriggerActivity.class, "", "", 1);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            doSave();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on ACTION_DOWN so the switch state is saved and returned before the
        // screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            doSave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Unlike the switch listener, this does not check the connection. The preference is written
     * and the command is attempted either way.
     */
    private void doSave() {
        boolean checked = scAlarm.isChecked();
        SPUtils.setParam(mContext,"sp.spo2.notify",checked);
        BleSend.setSpo2Config(mContext,1,checked?1:0);
        Intent intent = new Intent();
        intent.putExtra(AppConstant.KEY_AlARM_SPO2, checked);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 富文本描述
     */
    private String getDescHtml() {
        StringBuilder html = new StringBuilder();
        String line1 = getString(R.string.alarm_oxygen_desc_1);
        String line2 = getString(R.string.trigger_desc_3);
        // Two blank lines of <br> separate the paragraphs once Html.fromHtml renders the text.
        html.append(line1).append("<br><br>").append(line2);
        return html.toString();
    }

    @Override
    protected void doBleCallBack(BleType type, BleState state, ArrayList<Integer> ringData) {
        if (type == BleType.BALL) return;
        if (state == BleState.SPO2_CLOCK) {
            doSpo2Clock(ringData);
        }
    }

    private void doSpo2Clock(ArrayList<Integer> ringData) {
        if (ringData == null) return;
        int length = ringData.size();
        // Index 3 holds the on/off state, so at least four values are needed.
        if (length < 4) return;
        int ifOpen = ringData.get(3);
        LogUtils.i("doSpo2Clock","state:"+ifOpen);
    }
}
