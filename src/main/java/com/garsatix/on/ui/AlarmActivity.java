/*
 * Edits one bio-clock alarm on the connected band. The screen starts from an Alarm passed in the
 * intent, or else from a new alarm that repeats every day and is enabled. It then asks the device
 * for its bio-clock alarms with ACTION34, and a BIO_CLOCK reply handled in doAlarmClock can
 * replace the bean and redraw the wheels. The hour and minute wheels write mHourStr and
 * mMinuteStr, which doStartTimeTxt turns into a start time shown 1200 seconds earlier. The repeat
 * row opens AlarmRepeatActivity and reads its week mask back in onActivityResult, and save sends
 * the alarm as type 3 and returns the bean to the caller.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.AppConstant;
import com.garsatix.on.R;
import com.garsatix.on.bean.Alarm;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.WheelView;

import java.util.ArrayList;

/**
 * 闹钟页面
 */
public class AlarmActivity extends BleCmdActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.toolbar_right_tv)
    TextView tvSave;
    @BindView(R.id.alarm_start_time)
    TextView tvStartTime;
    @BindView(R.id.alarm_edit_hour)
    WheelView wvEndHour;
    @BindView(R.id.alarm_edit_minute)
    WheelView wvEndMinute;
    @BindView(R.id.alarm_edit_week)
    TextView tvWeekday;
    @BindView(R.id.alarm_switch)
    SwitchCompat scAlarm;
    @BindView(R.id.bottom_desc)
    TextView tvBottom;

    /**
     * Two-digit wheel labels, 08:00 for a new alarm. They must match entries built by getArrayList
     * so getIndex can find them.
     */
    private String mHourStr = "08";
    private String mMinuteStr = "00";
    /**
     * One bean shared by the switch, the repeat result, the week label and save. doAlarmClock may
     * swap it for a copy read from the device.
     */
    private Alarm mAlarmBean;

    @Override
    protected void initData() {
        initFilter();
        Intent intent = getIntent();
        if (intent != null) {
            mAlarmBean = (Alarm) intent.getSerializableExtra("key.alarm.bean");
            if (mAlarmBean != null) {
                // The stored time is expected as "HH:mm"; a value without a colon would throw on
                // index 1.
                mHourStr = mAlarmBean.getTime().split(":")[0];
                mMinuteStr = mAlarmBean.getTime().split(":")[1];
            } else {
                mAlarmBean = new Alarm();
                // Alarm.ALL is the sum of the seven day bits 1, 16, 256, 4096, 65536, 1048576 and
                // 16777216 that AlarmRepeatActivity tests, so every day is set.
                mAlarmBean.setWeek(Alarm.ALL);// 默认每天
                mAlarmBean.setOpen(true);
            }
        }
        // 获取生物钟信息
        BleSend.sendCommand(mContext, "ACTION34", null, "");
    }

    @Override
    protected int initResId() {
        return R.layout.activity_plugin_alarm;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);

        tvTitle.setText(R.string.mine_alarm_biological);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText(R.string.mine_save);
        tvSave.setOnClickListener(this);

        // 闹钟开始时间
        doStartTimeTxt();
        // 小时
        doWheelViewHour();
        // 分钟
        doWheelViewMinute();
        // 显示每周闹钟时间
        doWeekdayTxt();

        findViewById(R.id.alarm_edit_rlt).setOnClickListener(this);

        // 打开或关闭闹钟
        scAlarm.setChecked(mAlarmBean.isOpen());
        // Only updates the bean; nothing reaches the device until save.
        scAlarm.setOnCheckedChangeListener((buttonView, isChecked) -> mAlarmBean.setOpen(isChecked));

        tvBottom.setText(getString(R.string.alarm_biological_desc));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_REPEAT is the one AlarmRepeatActivity always sets. A missing extra falls back
        // to every day.
        if (resultCode == AppConstant.RESULT_CODE_REPEAT) {
            if (data != null) {
                mAlarmBean.setWeek(data.getIntExtra(AppConstant.KEY_AlARM_REPEAT, Alarm.ALL));
                doWeekdayTxt();
            }
        }
    }

    /**
     * 闹钟开始时间
     */
    private void doStartTimeTxt() {
        // The fixed date is prepended only so DbFormat can parse the time. Then 1200 is taken off
        // the seconds value and only HH:mm is shown, e.g. 08:00 becomes 07:40 and 00:10 wraps to
        // 23:50.
        String dateStr = "2018-06-05 " + mHourStr + ":" + mMinuteStr;
        long time = DbFormat.minuteString2Long(dateStr);
        String timeStr = DbFormat.long2String((time / 1000) - 1200, "HH:mm");
        tvStartTime.setText(timeStr);
    }

    /**
     * 显示每周闹钟时间
     */
    private void doWeekdayTxt() {
        // Guards the calls from onActivityResult and doAlarmClock; the label text comes from the
        // bean's week mask.
        if (mAlarmBean == null) return;
        tvWeekday.setText(mAlarmBean.getWeekTxt(this));
    }

    // 小时
    private void doWheelViewHour() {
        // Values "00" to "23". The listener keeps mHourStr in step and refreshes the start time
        // only when a scroll ends; selecting is ignored.
        ArrayList<String> list = getArrayList(23);
        wvEndHour.setData(list);
        wvEndHour.setDefault(getIndex(mHourStr, list));
        wvEndHour.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                mHourStr = text;
                doStartTimeTxt();
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
    }

    // 分钟
    private void doWheelViewMinute() {
        // Same as the hour wheel, with "00" to "59".
        ArrayList<String> list = getArrayList(59);
        wvEndMinute.setData(list);
        wvEndMinute.setDefault(getIndex(mMinuteStr, list));
        wvEndMinute.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                mMinuteStr = text;
                doStartTimeTxt();
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
    }

    // 生成集合
    private ArrayList<String> getArrayList(int maxValue) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i <= maxValue; i++) {
            // Single digits get a leading zero so labels match the "HH:mm" parts stored in Alarm,
            // e.g. 7 becomes "07".
            if (i < 10) {
                StringBuilder sb = new StringBuilder();
                sb.append("0");
                sb.append(i);
                list.add(sb.toString());
            } else {
                list.add("" + i);
            }
        }
        return list;
    }

    /**
     * 获取索引
     */
    public int getIndex(String text, ArrayList<String> allTxt) {
        // Empty text selects the first item. Text that is not in the list gives -1 from indexOf,
        // which is passed straight to setDefault.
        if (TextUtils.isEmpty(text)) {
            return 0;
        }

        int index = allTxt.indexOf(text);
        return index;
    }

    /**
     * 保存
     */
    private void doSave() {
        // Without a connection it only shows a toast and keeps the page open, so edits are kept.
        if (!BleUtils.isConnectState()) {
            ToastUtils.doShowToast(this, R.string.ble_no_connect_tips);
            return;
        }

        // The wheel values are copied into the bean only here, and vibration is always sent as
        // off.
        mAlarmBean.setTime(mHourStr + ":" + mMinuteStr);
        mAlarmBean.setShock(false);

        // 闹钟类型
        int type = 3;
        int open = mAlarmBean.isOpen() ? 1 : 0;
        BleSend.sendClockConfig(mContext, type, mAlarmBean, open);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key.alarm.bean", mAlarmBean);
        intent.putExtras(bundle);
        // -1 is the value of Activity.RESULT_OK. The caller gets the updated bean under the same
        // key it used for input.
        setResult(-1, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.toolbar_right_tv:
                doSave();
                break;

            case R.id.alarm_edit_rlt:
                // Request code 2 is not checked in onActivityResult, which looks only at the
                // result code.
                goActionResult(AlarmRepeatActivity.class, "key.alarm.bean", mAlarmBean, 2);
                break;
        }
    }

    @Override
    protected void doBleCallBack(BleType type, BleState state, ArrayList<Integer> datas) {
        if (state == BleState.BIO_CLOCK) {
            doAlarmClock(datas);
        }
    }

    private void doAlarmClock(ArrayList<Integer> datas) {
        // Index 16 is the last value read, so at least 17 are needed, and only packets whose byte
        // 2 is 0 are parsed.
        if (datas == null) return;
        if (datas.size() < 17) return;
        int byte2 = datas.get(2);
        if (byte2 != 0) return;
        int totalClock = datas.get(3);// 闹钟总数
        int clockId = datas.get(4);// 闹钟id
        int hour = datas.get(6);// 闹钟时
        int minute = datas.get(7);// 闹钟分
        int week1 = datas.get(8);// 周日
        int week2 = datas.get(9);// 周一
        int week3 = datas.get(10);// 周二
        int week4 = datas.get(11);// 周三
        int week5 = datas.get(12);// 周四
        int week6 = datas.get(13);// 周五
        int week7 = datas.get(14);// 周六
        datas.get(15);// 是否震动
        int flag = datas.get(16);// 是否可用

        Alarm alarm = new Alarm();
        alarm.setIndex(clockId);

        StringBuilder sb = new StringBuilder();
        // Pads hour and minute to two digits so the string splits back into wheel labels, e.g. 9
        // and 5 give "09:05".
        if (hour < 10) {
            sb.append("0");
            sb.append(hour);
        } else {
            sb.append(hour);
        }
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
            sb.append(minute);
        } else {
            sb.append(minute);
        }
        alarm.setTime(sb.toString());

        // 每周
        int week = Alarm.ALL;
        // The Sunday case assigns a fixed value instead of subtracting, so it must stay first or
        // it would undo days removed before it.
        if (week1 == 0) {
            week = 17895696;
        }
        if (week2 == 0) {
            week -= Alarm.MON;
        }
        if (week3 == 0) {
            week -= Alarm.TUE;
        }
        if (week4 == 0) {
            week -= Alarm.WED;
        }
        if (week5 == 0) {
            week -= Alarm.THU;
        }
        if (week6 == 0) {
            week -= Alarm.FRI;
        }
        if (week7 == 0) {
            week -= Alarm.SAT;
        }
        alarm.setWeek(week);
        // Any non-zero flag counts as enabled.
        alarm.setOpen(flag != 0);
        LogUtils.i("doAlarmClock", alarm.toString());

        // Only the packet whose id is the total minus one replaces the edited alarm, e.g. id 2
        // when 3 alarms are reported. Earlier packets are only logged.
        if (totalClock - 1 == clockId) {
            mAlarmBean = alarm;
            if (mAlarmBean != null) {
                mHourStr = mAlarmBean.getTime().split(":")[0];
                mMinuteStr = mAlarmBean.getTime().split(":")[1];

                // If the state changes, the switch listener writes the same value into the new
                // bean. The wheels are rebuilt so they show the device time.
                scAlarm.setChecked(mAlarmBean.isOpen());
                // 闹钟开始时间
                doStartTimeTxt();
                // 小时
                doWheelViewHour();
                // 分钟
                doWheelViewMinute();
                // 显示每周闹钟时间
                doWeekdayTxt();
            }
        }
    }
}
