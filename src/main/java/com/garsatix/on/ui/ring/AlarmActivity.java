/*
 * Edits one ring alarm and sends it to the ring. initData takes an Alarm from the intent extra, or
 * builds a new one set to every day and switched on, then asks the ring for its alarms with
 * "ACTION34". The hour and minute wheels write mHourStr and mMinuteStr, and each change recomputes
 * the start-time label. The row click opens AlarmRepeatActivity, whose week mask comes back in
 * onActivityResult. doSave copies the chosen time into mAlarmBean, sends it over BLE and returns
 * it to the caller. BIO_CLOCK replies are parsed in doAlarmClock, which can replace mAlarmBean and
 * redraw every view, so all of these paths share the same fields.
 */
package com.garsatix.on.ui.ring;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.garsatix.on.AppConstant;
import com.garsatix.on.R;
import com.garsatix.on.bean.Alarm;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.ui.BleCmdActivity;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.WheelView;

import java.util.ArrayList;

public class AlarmActivity extends BleCmdActivity implements View.OnClickListener {
    @BindView(R.id.toolbar_title) TextView tvTitle;
    @BindView(R.id.toolbar_right_tv) TextView tvSave;
    @BindView(R.id.alarm_start_time) TextView tvStartTime;
    @BindView(R.id.alarm_edit_hour) WheelView wvEndHour;
    @BindView(R.id.alarm_edit_minute) WheelView wvEndMinute;
    @BindView(R.id.alarm_edit_week) TextView tvWeekday;
    @BindView(R.id.alarm_switch) SwitchCompat scAlarm;
    @BindView(R.id.bottom_desc) TextView tvBottom;

    /**
     * Two-digit strings, so they match the "00".."23" and "00".."59" wheel entries in getIndex.
     */
    private String mHourStr = "08";
    private String mMinuteStr = "00";
    private Alarm mAlarmBean;

    @Override
    protected void initData() {
        initFilter();
        Intent intent = getIntent();
        if (intent != null) {
            mAlarmBean = (Alarm) intent.getSerializableExtra("key.alarm.bean");
            if (mAlarmBean != null) {
                // The stored time must be "HH:mm" with a colon, or timeArray[1] does not exist.
                String[] timeArray = mAlarmBean.getTime().split(":");
                mHourStr = timeArray[0];
                mMinuteStr = timeArray[1];
            } else {
                mAlarmBean = new Alarm();
                // Alarm.ALL is 0x1111111, so all seven days are set.
                mAlarmBean.setWeek(Alarm.ALL);
                mAlarmBean.setOpen(true);
            }
        }
        //闹钟
        BleSend.sendCommand(mContext,"ACTION34",null,"");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        tvTitle.setText(R.string.mine_alarm_biological);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText(R.string.mine_save);
        tvSave.setOnClickListener(this);
        doStartTimeTxt();
        doWheelViewHour();
        doWheelViewMinute();
        doWeekdayTxt();
        findViewById(R.id.alarm_edit_rlt).setOnClickListener(this);
        // initViews reads mAlarmBean, so it relies on initData having set it first.
        scAlarm.setChecked(mAlarmBean.isOpen());
        scAlarm.setOnCheckedChangeListener((buttonView, isChecked) -> mAlarmBean.setOpen(isChecked));
        tvBottom.setText(getString(R.string.alarm_biological_desc));
    }

    @Override
    protected int initResId() {
        return R.layout.activity_plugin_alarm;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_REPEAT is what AlarmRepeatActivity always returns. If the extra is missing,
        // the week falls back to all days.
        if (resultCode == AppConstant.RESULT_CODE_REPEAT && data != null) {
            // Only the result code is checked, not the request code 2 that was used in onClick.
            int weekInt = data.getIntExtra(AppConstant.KEY_AlARM_REPEAT, Alarm.ALL);
            mAlarmBean.setWeek(weekInt);
            doWeekdayTxt();
        }
    }

    /**
     * 设置开始时间
     */
    private void doStartTimeTxt() {
        // The time is parsed on a fixed day, divided by 1000 and reduced by 1200 before it is
        // formatted as HH:mm. With a millisecond parse and a seconds formatter, this shows 20
        // minutes earlier: 08:00 shows 07:40, and 00:10 wraps to 23:50 because only HH:mm is
        // shown.
        long time = DbFormat.minuteString2Long("2018-06-05 " + mHourStr + ":" + mMinuteStr);
        String startTime = DbFormat.long2String(time / 1000L - 1200L, "HH:mm");
        tvStartTime.setText(startTime);
    }

    /**
     * 设置重复时间
     */
    private void doWeekdayTxt() {
        if (mAlarmBean == null) return;
        tvWeekday.setText(mAlarmBean.getWeekTxt(this));
    }

    /**
     * 设置时间 小时
     */
    private void doWheelViewHour() {
        // 23 gives 24 entries, "00" to "23".
        ArrayList<String> dataHour = getArrayList(23);
        wvEndHour.setData(dataHour);
        // Positions the wheel on the entry equal to mHourStr. A string that is not zero-padded,
        // such as "8", has no matching entry.
        wvEndHour.setDefault(getIndex(mHourStr, dataHour));
        wvEndHour.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // Only endSelect updates state, so the label changes once scrolling stops.
                // Intermediate positions in selecting are ignored.
                mHourStr = text;
                doStartTimeTxt();
            }
            @Override
            public void selecting(int id, String text) {
            }
        });
    }

    /**
     * 设置时间 分钟
     */
    private void doWheelViewMinute() {
        ArrayList<String> dataMinute = getArrayList(59);
        wvEndMinute.setData(dataMinute);
        wvEndMinute.setDefault(getIndex(mMinuteStr, dataMinute));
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

    /**
     * Returns 0 for an empty string. Otherwise it returns the list position, or -1 when the exact
     * string is absent.
     */
    public int getIndex(String data, ArrayList<String> dataSource) {
        if (TextUtils.isEmpty(data)) return 0;
        return dataSource.indexOf(data);
    }

    /**
     * total is inclusive and single digits get a leading zero, so 59 yields "00".."59", 60
     * strings.
     */
    private ArrayList<String> getArrayList(int total) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i <= total; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add("" + i);
            }
        }
        return list;
    }

    private void doSave() {
        // Without a ring connection nothing is sent or returned, and the screen stays open.
        if (!BleUtils.isRingConnectState()) {
            ToastUtils.doShowToast(this, R.string.ble_no_connect_tips);
            return;
        }
        // The wheels change only the string fields. The bean gets the time here at save, so
        // leaving without saving keeps the old time.
        mAlarmBean.setTime(mHourStr + ":" + mMinuteStr);
        mAlarmBean.setShock(false);
        boolean isOpen = mAlarmBean.isOpen();
        BleSend.sendClockConfig(mContext,3,mAlarmBean,isOpen?1:0);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Uses the same extra key that initData reads, so the caller can pass the bean back in
        // unchanged.
        bundle.putSerializable("key.alarm.bean", mAlarmBean);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right_tv:
                doSave();
                break;
            case R.id.alarm_edit_rlt:
                // Passes the current bean under the key that AlarmRepeatActivity reads to decode
                // its week mask.
                goActionResult(AlarmRepeatActivity.class, "key.alarm.bean", mAlarmBean, 2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void doBleCallBack(BleType type, BleState state, ArrayList<Integer> ringData) {
        // BALL packets are skipped, and only BIO_CLOCK replies are parsed here.
        if (type == BleType.BALL) return;
        if (state == BleState.BIO_CLOCK) {
            doAlarmClock(ringData);
        }
    }

    /**
     * 3:闹钟总数 4:闹钟索引 6/7:时/分 8~14:周日~周六 16:开关
     */
    private void doAlarmClock(ArrayList<Integer> ringData) {
        if (ringData == null) return;
        int length = ringData.size();
        // Index 16 is read below, so at least 17 values are required.
        if (length < 17) return;
        // A nonzero value at index 2 drops the whole packet.
        if (ringData.get(2) != 0) return;
        int total = ringData.get(3);
        int userIndex = ringData.get(4);
        int userHour = ringData.get(6);
        int userMinute = ringData.get(7);
        int userSun = ringData.get(8);
        int userMon = ringData.get(9);
        int userTue = ringData.get(10);
        int userWen = ringData.get(11);
        int userThu = ringData.get(12);
        int userFri = ringData.get(13);
        int userSat = ringData.get(14);
        int userShake = ringData.get(15);
        int userOpen = ringData.get(16);

        Alarm alarm = new Alarm();
        alarm.setIndex(userIndex);
        // Pads each part to two digits, so hour 7 and minute 5 become "07:05".
        alarm.setTime((userHour < 10 ? "0"+userHour : userHour) + ":" + (userMinute < 10 ? "0"+userMinute : userMinute));
        // Starts from all days and subtracts each day whose flag is 0. Each day is subtracted at
        // most once, so this clears exactly those bits. With only Sunday off, the result is ALL -
        // SUN.
        int week = Alarm.ALL;
        if (userSun == 0) {
            week -= Alarm.SUN;
        }
        if (userMon == 0) {
            week -= Alarm.MON;
        }
        if (userTue == 0) {
            week -= Alarm.TUE;
        }
        if (userWen == 0) {
            week -= Alarm.WED;
        }
        if (userThu == 0) {
            week -= Alarm.THU;
        }
        if (userFri == 0) {
            week -= Alarm.FRI;
        }
        if (userSat == 0) {
            week -= Alarm.SAT;
        }
        alarm.setWeek(week);
        alarm.setOpen(userOpen != 0);
        LogUtils.i("doAlarmClock", alarm.toString());
        // Only the record whose index is total - 1 is applied; with total 3 that is index 2. The
        // others are only logged.
        if ((total -1) == userIndex) {
            mAlarmBean = alarm;
            String[] timeArray = mAlarmBean.getTime().split(":");
            mHourStr = timeArray[0];
            mMinuteStr = timeArray[1];
            // The switch listener fires and writes the same open value into the new bean.
            scAlarm.setChecked(mAlarmBean.isOpen());
            doStartTimeTxt();
            // Rebuilding both wheels moves them to the time received from the ring and reattaches
            // their listeners.
            doWheelViewHour();
            doWheelViewMinute();
            doWeekdayTxt();
        }
    }
}
