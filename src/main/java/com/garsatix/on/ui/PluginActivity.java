/*
 * Shows the plugin screen for a bound ring: the device row with the last four serial characters,
 * the biological clock alarm, the SpO2 alarm switch and the find-device entry. On start it sends a
 * BLE command, and device replies reach doBleCallBack, which parses the alarm frame into mAlarm
 * and the SpO2 frame into isAlarmSpo2 before refreshing the labels. Tapping a row opens the alarm
 * or SpO2 editor for a result. onActivityResult then writes the edited alarm back to the ring or
 * stores the SpO2 switch in preferences. The SpO2 editor opens only when the stored ring version
 * is empty or not older than the fixed version in doCompareFirmware.
 */
package com.garsatix.on.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.AppConstant;
import com.garsatix.on.R;
import com.garsatix.on.bean.Alarm;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.ui.ring.AlarmActivity;
import com.garsatix.on.ui.ring.AlarmSpo2Activity;
import com.garsatix.on.ui.ring.FindDeviceActivity;
import com.garsatix.on.ui.ring.RingDeviceActivity;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.utils.ToastUtils;

import java.util.ArrayList;

public class PluginActivity extends BleCmdActivity implements View.OnClickListener {

    @BindView(R.id.plugin_device_llt)
    LinearLayout lltPluginDevice;
    @BindView(R.id.plugin_device_sn)
    TextView tvPluginDeviceSn;

    @BindView(R.id.plugin_alarm_biological_llt)
    LinearLayout lltPluginBiological;
    @BindView(R.id.plugin_alarm_biological_title)
    TextView tvAlarmTime;
    @BindView(R.id.plugin_alarm_biological_day)
    TextView tvAlarmDay;

    @BindView(R.id.plugin_alarm_spo2_llt)
    LinearLayout lltPluginSpo2;
    @BindView(R.id.plugin_alarm_spo2_switch)
    TextView tvSpo2Clock;

    @BindView(R.id.plugin_find_device_llt)
    LinearLayout lltPluginFind;

    /**
     * Last alarm accepted from a device frame or returned by AlarmActivity; while it is null,
     * doClockTimeTxt shows the default texts and onClick hands null to the editor.
     */
    private Alarm mAlarm;

    /**
     * SpO2 alarm switch as reported by the ring or returned by AlarmSpo2Activity; it starts false
     * and is passed to AlarmSpo2Activity as the current state.
     */
    private boolean isAlarmSpo2;


    @Override
    protected int initResId() {
        return R.layout.activity_plugin;
    }

    @Override
    protected void initData() {
        initFilter();

        String cmd = "ACTION34";
        BleSend.sendCommand(mContext, cmd, null, "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        TextView head = findViewById(R.id.toolbar_title);
        head.setText(getString(R.string.mine_my_device));
        lltPluginDevice.setOnClickListener(this);
        lltPluginBiological.setOnClickListener(this);
        lltPluginSpo2.setOnClickListener(this);
        lltPluginFind.setOnClickListener(this);
        // These run before any device reply, so the alarm row starts with the default texts
        // because mAlarm is still null.
        showTips();
        doClockTimeTxt();

        // The SpO2 label starts from the stored preference, default false, and is replaced once
        // the ring sends an SPO2_CLOCK reply; isAlarmSpo2 itself is not set here.
        doSpo2Clock((boolean) SPUtils.getParam(mContext, "sp.alarm.spo2", false));

        String code = BleUtils.getBleRingSn(mContext);
        if (!TextUtils.isEmpty(code)) {
            // Only the last four characters are shown, e.g. a serial ending in 12345 gives
            // SN:2345.
            String suffix = code.substring(code.length() - 4, code.length());
            tvPluginDeviceSn.setText("SN:" + suffix);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so the row follows binding changes made while
        // another screen was in front.
        if (BleUtils.isEmptyDevice(mContext)) { // 没有绑定设备
            lltPluginDevice.setVisibility(View.GONE);
        } else {    // 绑定了设备
            lltPluginDevice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void doBleCallBack(BleType type, BleState state, ArrayList<Integer> list) {
        // BALL callbacks are dropped before the state is looked at.
        if (type == BleType.BALL) {
            return;
        }

        if (state == BleState.BIO_CLOCK) {
            doAlarmClock(list);
            // The SpO2 config call is made only after a BIO_CLOCK reply has been handled, so it
            // always follows the alarm frame.
            BleSend.setSpo2Config(mContext, 0, 0);
        } else if (state == BleState.SPO2_CLOCK) {
            doSpo2Clock(list);
        }
    }

    /**
     * 显示闹钟的开关状态
     */
    private void doClockTimeTxt() {
        // Only an open alarm is written to preferences as a string under sp.alarm.bean; a closed
        // or missing one leaves the stored value untouched and shows the default texts.
        if (mAlarm != null && mAlarm.isOpen() ) {
            tvAlarmTime.setText(getString(R.string.alarm) + " " + mAlarm.getTime());
            tvAlarmDay.setText(mAlarm.getWeekTxt(PluginActivity.this));
            SPUtils.setParam(mContext, "sp.alarm.bean", StringUtils.obj2String(mAlarm));
        } else {
            tvAlarmTime.setText(R.string.mine_alarm_biological);
            tvAlarmDay.setText(R.string.mine_alarm_spo2_off);
        }
    }

    /**
     * 解析设备返回的生物钟闹钟
     */
    private void doAlarmClock(ArrayList<Integer> mList) {
        if (mList == null) return;
        // Frames shorter than 17 values are ignored because indexes up to 16 are read below.
        if (mList.size() < 17) return;

        // Index 2 is a status value; any nonzero value drops the whole frame and leaves mAlarm
        // unchanged.
        switch (mList.get(2)) { // 0是正确的，非0是错误的
            case 0:
                break;
            default:
                return;
        }

        int current = mList.get(3);
        int clockID = mList.get(4);         // 闹钟的编号
        int hour  = mList.get(6);           // 时
        int minu = mList.get(7);            // 分
        int sunday = mList.get(8);
        int monday  = mList.get(9);
        int tuesday = mList.get(10);
        int wednesday = mList.get(11);
        int thursday  = mList.get(12);      // 周四
        int friday = mList.get(13);
        int saturday = mList.get(14);
        int enable = mList.get(15);         // 不知道用处
        int alarmStatus = mList.get(16);    // 闹钟状态 开启、关闭

        Alarm alarm = new Alarm();
        alarm.setIndex(clockID);
        // 时间
        StringBuilder sb = new StringBuilder();
        // Single digits are padded, e.g. hour 7 and minute 5 give 07:05.
        sb.append(hour < 10 ? ("0" + hour) : hour).append(":")
                .append(minu < 10 ? ("0" + minu) : minu);
        alarm.setTime(sb.toString());
        // 重复的星期
        int week = 0b1000100010001000100010001;    // 周日到周六（从右往左）
        week = sunday == 0 ? week - 1 : week;                       // 周日
        week = monday == 0 ? week - 0b10000 : week;                 // 周一
        week = tuesday == 0 ? week - 0b100000000 : week;            // 周二
        week = wednesday == 0 ? week - 0b1000000000000 : week;      // 周三
        week = thursday == 0 ? week - 0b10000000000000000 : week;    // 周四
        week = friday == 0 ? week - 0b100000000000000000000 : week; // 周五
        week = saturday == 0 ? week - 0b1000000000000000000000000 : week;// 周六
        alarm.setWeek(week);
        //开关状态
        boolean setNotify = false;
        // Any nonzero status counts as open.
        if (alarmStatus == 0) {
            setNotify = false;
        } else {
            setNotify = true;
        }
        alarm.setOpen(setNotify);

        LogUtils.i("doAlarmClock", alarm.toString());

        // 判断是否为有效闹钟
        if (current-1 == clockID) { // 闹钟成功
            mAlarm = alarm;
            doClockTimeTxt();
        }
    }

    /**
     * 血氧闹钟
     */
    private void doSpo2Clock(ArrayList<Integer> mList) {
        if (mList == null) return;
        // At least four values are needed since index 3 is read.
        if (mList.size() < 4) return;
        int state = mList.get(3);
        LogUtils.i("doSpo2Clock", "state:" + state);
        // Only the value 1 means on; every other value turns the label off, and unlike
        // onActivityResult this path does not update the stored preference.
        isAlarmSpo2 = state == 1;
        doSpo2Clock(isAlarmSpo2);
    }

    /**
     * 血氧闹钟
     */
    private void doSpo2Clock(boolean isAlarmSpo2) {
        if (isAlarmSpo2) {
            tvSpo2Clock.setText(R.string.mine_alarm_spo2_on);
        } else {
            tvSpo2Clock.setText(R.string.mine_alarm_spo2_off);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // These request codes must match the ones passed to startActivityForResult in
            // onClick and doCompareFirmware.
            case AppConstant.RESULT_CODE_ALARM: // 闹钟
                // On cancel nothing is sent and mAlarm keeps its previous value.
                if (resultCode == RESULT_OK) {
                    mAlarm = (Alarm) data.getSerializableExtra("key.alarm.bean");
                    // The open flag is sent as 1 or 0 together with the alarm; refreshing the
                    // label afterwards also stores the alarm if it is open.
                    int alarmTag = 0;
                    if (mAlarm.isOpen()) {
                        alarmTag = 1;
                    }
                    BleSend.sendClockConfig(mContext, 3, mAlarm, alarmTag);
                    doClockTimeTxt();
                }
                break;
            case AppConstant.REQUEST_CODE_ALARM_SPO2: // 血氧检测
                if (resultCode == RESULT_OK) {
                    // The returned switch is stored first so the next initViews starts from it,
                    // then the field and label follow.
                    boolean isOpen = data.getBooleanExtra(AppConstant.KEY_AlARM_SPO2, false);
                    SPUtils.setParam(this, "sp.alarm.spo2", isOpen);
                    isAlarmSpo2 = isOpen;
                    doSpo2Clock(isAlarmSpo2);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.plugin_alarm_biological_llt:
                // 拉起闹钟设置
                Intent intent = new Intent(mContext, AlarmActivity.class);
                Bundle bundle = new Bundle();
                // mAlarm may still be null here if no valid alarm frame has arrived.
                bundle.putSerializable("key.alarm.bean", mAlarm);
                intent.putExtras(bundle);
                startActivityForResult(intent, AppConstant.RESULT_CODE_ALARM);
                break;
            case R.id.plugin_alarm_spo2_llt:
                // The SpO2 row goes through the firmware check rather than straight to its editor.
                doCompareFirmware();
                break;
            case R.id.plugin_find_device_llt:
                goAction(FindDeviceActivity.class);
                break;
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.plugin_device_llt:
                goAction(RingDeviceActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 第一次使用弹出，显示提示写
     */
    private void showTips() {
        // Returns without a dialog when the flag for sp.plugin.tips is set; this method does not
        // set that flag.
        if (SPUtils.isLocalFlag(mContext, "sp.plugin.tips")) {
            return;
        }
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.info_welcome)
                .setMessage(R.string.plugin_tips)
                .setPositiveButton(getString(R.string.plugin_know), null)
                .show();
    }

    /**
     * 比较固件版本
     */
    private void doCompareFirmware() {
        String oldVersion = BleUtils.getBleRingVersion(this);
        // Numeric comparison, part by part, e.g. "V2.2.1" sorts before "V2.2.3" and
        // gets the update dialog. An empty version skips the check and opens the SpO2 screen.
        if (!TextUtils.isEmpty(oldVersion)
                && StringUtils.compareVersion("V2.2.3", oldVersion) > 0
                ) { //小于标准版本，不能使用血氧检测
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.plugin_update_title)
                    .setMessage(R.string.plugin_update_tips)
                    .setPositiveButton(getString(R.string.plugin_to_update), (dialog, which) -> {
                        // The update screen opens only while the ring is connected; otherwise a
                        // toast is shown and the dialog, already dismissed by the button press,
                        // stays closed.
                        if (!BleUtils.isRingConnectState()) {
                            ToastUtils.doShowToast(PluginActivity.this, R.string.ble_upgrade_not_connect);
                            return;
                        }
                        goAction(RingDeviceActivity.class);
                    })
                    .show();
        } else {
            // 进入血氧闹钟设置界面
            Intent intent = new Intent(mContext, AlarmSpo2Activity.class);
            // Passes the current switch so the editor opens in the same state; its answer comes
            // back through onActivityResult.
            intent.putExtra(AppConstant.KEY_AlARM_SPO2, isAlarmSpo2);
            startActivityForResult(intent, AppConstant.REQUEST_CODE_ALARM_SPO2);
        }
    }
}
