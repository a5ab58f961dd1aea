/*
 * Hosts the four-tab main screen and turns Bluetooth device packets into stored sleep records and
 * server sync calls. doBleCallBack receives each packet as a BleState plus a list of integer
 * values and routes it to a do* parser. Each parser checks the length and reads fields at fixed
 * offsets, then either forwards values to fragments through doCallBack or fills the shared
 * mSummary and transfer counters before writing through DbUtils. Multi-packet transfers depend on
 * order: a header packet with sn 0 must arrive before its data packets, and each finished index
 * makes the parser request the next one with BleSend. The network helpers exchange summaries with
 * the server through HttpSend callbacks; they start from initData, after a token refresh and on
 * pull-refresh events.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garsatix.on.R;
import com.garsatix.on.bean.Alarm;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.bean.MessageEvent;
import com.garsatix.on.bean.SomeThing;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.control.BleDate;
import com.garsatix.on.blue.control.BlePrf;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleString;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.fragment.BaseFragment;
import com.garsatix.on.fragment.DiscoverFragment;
import com.garsatix.on.fragment.HomeFragment;
import com.garsatix.on.fragment.MineFragment;
import com.garsatix.on.fragment.ReportFragment;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.AndroidBug5497Workaround;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the tab listener and the fragments' onListener, so fragments reach the activity
 * through doSomeThing.
 */
public class MainActivity extends BleCmdActivity implements RadioGroup.OnCheckedChangeListener, BaseFragment.onListener {

    private String TAG = MainActivity.class.getSimpleName();
    private RadioGroup mRadioGroup;
    private RadioButton mTabHomeRb;
    private RadioButton mTabReportRb;
    //定义fragment
    private BaseFragment mHomeFragment;
    private BaseFragment mReportFragment;
    private BaseFragment mDiscoverFragment;
    private BaseFragment mMineFragment;
    /**
     * Fragment currently visible. switchFragment hides it before showing the next one, so it must
     * always point at the fragment last shown.
     */
    private BaseFragment mShowFragment;

    /**
     * Set once the low-battery notification has been posted. Nothing in this class clears it, so
     * the notification shows at most once per activity instance.
     */
    private boolean isLowBatteryNotification;

    @Override
    protected void initData() {
        SPUtils.setParam(this, "sp.log.in", true);
        initFilter();
        doUploadDeviceId();
        doSummaryCount();
        doInvalidDownload();
        doCheckLabel();
        doFriendDelSummary();
        doUserActive();
    }

    @Override
    protected void onResume() {
        super.onResume();
        sendCommand();
        doStartReconnect();
        doCallBack(BleState.SLEEP_LOG);
        onCallBack();
    }

    /**
     * Opens the report tab for a friend carried in the intent's "_friend" extra. The extra is
     * removed after use, so later onResume calls do not switch tabs again for the same friend.
     */
    private void onCallBack() {
        Intent intent = getIntent();
        if(intent == null){
            return;
        }
        Friend friend = (Friend) intent.getSerializableExtra("_friend");
        if(friend == null){
            return;
        }
        LogUtils.i("onCallBack:" + friend.toString());
        switchFragment(mShowFragment,mReportFragment);
        mTabReportRb.setChecked(true);
        doCallBack(BleState.CLICK_FRIEND,friend);
        getIntent().removeExtra("_friend");
    }

    @Override
    protected void onPause() {
        super.onPause();
        doStopReconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same mContext object that initViews registered.
        EventBus.getDefault().unregister(mContext);
    }

    @Override
    protected int initResId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        LogUtils.i("MainProcess","MainActivity initViews");
        AndroidBug5497Workaround.assistActivity(this);
        // Registration makes Event(MessageEvent) receive posts on the main thread until onDestroy
        // undoes it.
        EventBus.getDefault().register(mContext);
        mRadioGroup = (RadioGroup) findViewById(R.id.main_tab_rg);
        mTabHomeRb = (RadioButton) findViewById(R.id.tab_home_rb);
        mTabReportRb = (RadioButton) findViewById(R.id.tab_report_rb);
        // initFragment runs before the listener is attached, so its setChecked on the home tab
        // does not trigger a switch.
        initFragment();
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    /**
     * 一次性加载 RadioButton对应的fragment
     */
    private void initFragment() {
        // Adds all four tab fragments in one transaction, skipping any already added, then shows
        // only home. commitAllowingStateLoss lets the commit go through even after the activity's
        // state has been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mHomeFragment == null) {
            mHomeFragment = new HomeFragment();
        }
        if (!mHomeFragment.isAdded()) {
            transaction.add(R.id.main_content_rlt, mHomeFragment);
        }
        if (mReportFragment == null) {
            mReportFragment = new ReportFragment();
        }
        if (!mReportFragment.isAdded()) {
            transaction.add(R.id.main_content_rlt, mReportFragment);
        }
        if (mDiscoverFragment == null) {
            mDiscoverFragment = new DiscoverFragment();
        }
        if (!mDiscoverFragment.isAdded()) {
            transaction.add(R.id.main_content_rlt, mDiscoverFragment);
        }
        if(mMineFragment == null){
            mMineFragment = new MineFragment();
        }
        if(!mMineFragment.isAdded()){
            transaction.add(R.id.main_content_rlt,mMineFragment);
        }
        transaction.hide(mMineFragment).hide(mReportFragment).hide(mDiscoverFragment).show(mHomeFragment).commitAllowingStateLoss();
        // Keeps mShowFragment in step with the visible fragment so the first switchFragment call
        // hides home.
        mShowFragment = mHomeFragment;
        mTabHomeRb.setChecked(true);
    }

    /**
     * 切换fragment
     * @param hideFrag  切换功隐藏的fragment
     * @param showFrag  需要显示的fragment
     */
    private void switchFragment(BaseFragment hideFrag, BaseFragment showFrag) {
        // Returns without change if either fragment is missing, leaving mShowFragment as it was.
        if (hideFrag == null || showFrag == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (!showFrag.isAdded()) {    // 先判断是否被add过
            transaction.hide(hideFrag).add(R.id.main_content_rlt, showFrag).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
        } else {
            transaction.hide(hideFrag).show(showFrag).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
        }
        // Recorded after committing so the next switch hides this fragment.
        mShowFragment = showFrag;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.tab_home_rb:
                switchFragment(mShowFragment, mHomeFragment);
                break;
            case R.id.tab_report_rb:
                switchFragment(mShowFragment,mReportFragment);
                break;
            case R.id.tab_discover_rb:
                // The discover tab stores the tab bar's current height in
                // AndroidBug5497Workaround.mTabHeight and notifies fragments before the switch.
                AndroidBug5497Workaround.mTabHeight = mRadioGroup.getHeight();
                doCallBack(BleState.CLICK_DISCOVER,0);
                switchFragment(mShowFragment, mDiscoverFragment);
                break;
            case R.id.tab_mine_rb:
                switchFragment(mShowFragment,mMineFragment);
                break;

        }
    }

    /**
     * Time of the last unconfirmed back press in milliseconds. 0 means none yet.
     */
    private long mExitTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back pressed twice within 2000 ms closes every activity in the task via finishAffinity;
        // the first press only shows a toast and records the time. Example: presses at t and
        // t+1500 exit, while t and t+2500 show the toast again. Either way the event is consumed
        // by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - mExitTime) > 2000) {
                ToastUtils.doShowToast(mContext, R.string.press_twice_exit);
                mExitTime = System.currentTimeMillis();
            } else {
                finishAffinity();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void doBleCallBack(BleState state, ArrayList<Integer> data) {
        if (state == BleState.CONNECTED){
            doCallBack(BleState.CONNECTED,0);
            // Once connected, fragments are told first and then the follow-up device commands are
            // sent.
            sendBleCmd();
        } else if (state == BleState.DISCONNECT){
            doCallBack(BleState.DISCONNECT);
        } else if (state == BleState.RECONNECT){
            doStartReconnect();
        }else if (state == BleState.OPENED){
            doStartReconnect();
        } else if (state == BleState.CLOSED){
            doCallBack(BleState.CLOSED);
        } else if (state == BleState.BATTERY){
            doBattery(data);
        } else if (state == BleState.SN){
            doSn(data);
        } else if (state == BleState.VERSION){
            doVersion(data);
        } else if (state == BleState.HEART_SPO2){
            doHeartSpo2(data);
        } else if (state == BleState.HISTORY_SUMMARY) {
            doHistorySummary(data);
        } else if (state == BleState.HOUR_AHI) {
            doHourAhi(data);
        } else if (state == BleState.MINUTE_DATA_INDEX) {
            doMinuteDataIndex(data);
        } else if (state == BleState.MINUTE_DATA) {
            doMinuteData(data);
        } else if (state == BleState.SECOND_DATA_INDEX) {
            doSecondDataIndex(data);
        } else if (state == BleState.SECOND_DATA) {
            doSecondData(data);
        } else if (state == BleState.BIO_CLOCK) {
            doAlarmClock(data);
        } else if (state == BleState.SPO2_CLOCK) {
            doSpo2Clock(data);
        } else if (state == BleState.GET_TIME){
            doDeviceTime(data);
        } else if (state == BleState.SET_TIME){
            //自动开启闹钟
            Alarm alarm = (Alarm) StringUtils.str2Object((String) SPUtils.getParam(mContext, "sp.alarm.bean", ""));
            // After the device reports its time was set, the alarm stored under "sp.alarm.bean" is
            // sent back to it. With no stored alarm nothing is sent.
            if (alarm == null) {
                return;
            }
            // The last argument carries the stored alarm's on/off state as 1 or 0.
            BleSend.sendClockConfig(mContext, 3, alarm, alarm.isOpen() ? 1 : 0);
        } else if (state == BleState.FM_RESET){
            doDeviceReset(data);
        } else if (state == BleState.FM_ERROR){
            doDeviceError(data);
        }
    }

    /**
     * 电池
     */
    private void doBattery(ArrayList<Integer> data) {
        if(data == null){
            return;
        }
        if(data.size() <= 3){
            return;
        }
        int mBattery = data.get(3);
        LogUtils.i("Battery",mBattery + ",isLowBatteryNotification:" + isLowBatteryNotification);
        // A level of 0 is not saved, so the last stored nonzero level survives, while fragments
        // still get the 0.
        if (mBattery > 0){
            SPUtils.setParam(mContext, "prf.ble.last.battery",mBattery);
        }
        doCallBack(BleState.BATTERY,mBattery);
        // Notifies only for levels 1 to 19. For example, 15 posts the notification with "15%" in
        // its title, and later low readings stay silent because the flag is now set.
        if (!isLowBatteryNotification && mBattery < 20 && mBattery > 0){
            isLowBatteryNotification = true;
            AppUtils.showNotification(mContext,String.format(getString(R.string.ble_low_battery_title),mBattery+"%"),getString(R.string.ble_low_battery));
        }
    }

    /**
     * 序列号
     */
    private void doSn(ArrayList<Integer> data) {
        if(data == null){
            return;
        }
        if(data.size() <= 18){
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 3;i < data.size(); i++){
            int ASCII = data.get(i);
            if (ASCII ==0){
               continue;
            }
            builder.append(BleString.Integer2Ascii(ASCII));
        }
        LogUtils.i(TAG,"Sn:" + builder.toString());
        BlePrf.setParam(mContext,"prf.ble.last.sn",builder.toString());
        doCallBack(BleState.SN,builder.toString());
    }
    /**
     * 设备时间
     */
    private void doDeviceTime(ArrayList<Integer> data) {
        if(data == null){
            return;
        }
        if(data.size() <= 8){
            return;
        }
        int year = data.get(3);
        int month = data.get(4);
        int day = data.get(5);
        int hour = data.get(6);
        int minute = data.get(7);
        int second = data.get(8);

        // The year is an offset from 2000 and every other field is padded to two digits, e.g.
        // month 3 and hour 7 become "03" and "07", giving a yyyy-MM-dd HH:mm:ss string.
        String str = (year + 2000) + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day) + " " + (hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute) + ":" + (second < 10 ? ("0" + second) : second);
        long deviceTime = BleDate.minuteString2Long(str) / 1000;
        long currentTime = new Date().getTime() / 1000;
        long diff = Math.abs(currentTime - deviceTime);
        // The phone's current time is sent to the device every time this packet arrives, whatever
        // the difference.
        BleSend.sendCommand(mContext,"ACTION1e",BleDate.date2SecondString(new Date()));
        LogUtils.i("DeviceTime:" + str + ",diff:" + diff);
        // A gap over 3600 seconds is reported as error 1001. A device clock 2 hours behind gives
        // diff 7200 and a report, while 30 minutes (1800) does not.
        if(diff > 60 * 60) {
            doErrorReport(1001,"设备发生重启：" + str);
        }
    }
    /**
     * 版本
     */
    private void doVersion(ArrayList<Integer> data) {
        if(data == null){
            return;
        }
        if(data.size() <= 6){
            return;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 4; i < data.size(); i++) {
            int ASCII = data.get(i);
            if (ASCII == 0){
                continue;
            }
            builder.append(BleString.Integer2Ascii(ASCII));
        }
        LogUtils.i(TAG,"Version:" + builder.toString());
        BlePrf.setParam(mContext,"prf.ble.last.version","V" + builder.toString());
        doCallBack(BleState.VERSION,builder.toString());
        sendCommand();
    }
    /**
     * 血氧心率
     */
    private void doHeartSpo2(ArrayList<Integer> data) {
        if(data == null){
            return;
        }
        if(data.size() <= 6){
            return;
        }
        int spo2  = data.get(3);
        int heart = data.get(4);
        int wear = data.get(5);
        int charge = data.get(6);
        int pi = 0;
        if(data.size() > 7){
            pi = data.get(7);
        }
        LogUtils.i("RealHeart","spo2:" + spo2 + ",heart:" + heart + ",wear:" + wear + ",charge:" + charge + ",pi:" + pi);
        doCallBack(BleState.HEART_SPO2,spo2,heart,wear,charge,pi);
    }

    /**
     *  历史记录
     */
    private Summary mSummary = new Summary();
    /**
     * Start, end and day strings from the latest history header. The mSummary above is shared by
     * the history, hourly and minute parsers and replaced by each of their sn 0 headers, so data
     * packets always fill the summary of the most recent header.
     */
    private String startTime,endTime,dateTime;
    /**
     * Assembles one night's summary from packets keyed by sn at index 2. sn 0 carries times, score
     * and in-bed value; sn 1 carries the sleep-stage durations; any other sn carries heart, spo2
     * and event counts and completes the record. Packets failing BleString.isCheckAnd are dropped.
     * index and index_count at 3 and 4 tell which summary of the batch this is.
     */
    private void doHistorySummary(ArrayList<Integer> data) {
        String user_id = UserPrf.getUserID(mContext);
        if(data == null){
            return;
        }
        if(!BleString.isCheckAnd(mContext,data)){
            return;
        }
        int length = data.size();
        if(length < 5){
            return;
        }
        // START goes to fragments for every accepted packet, not only the first.
        doCallBack(BleState.START);
        int sn = data.get(2);
        int index = data.get(3);
        int index_count = data.get(4);
        LogUtils.i("doHistorySummary", "num:" + sn + ",index:" + index + ",count:" + index_count);
        // sn 0 opens a new record, and its header needs at least 18 values; sn 1 needs at least 17
        // and the final packet at least 15.
        if(sn == 0){
            if(length < 18){
                return;
            }
            // The packet carries month, day, hour and minute but no year, so the phone's current
            // year is used. Start reads indexes 6 to 9 and end reads 11 to 14, with seconds fixed
            // at 0.
            startTime = BleDate.toSecondString(Integer.parseInt(DbFormat.date2YearString(new Date())), data.get(6), data.get(7), data.get(8), data.get(9), 0);
            int year = Integer.parseInt(DbFormat.date2YearString(new Date()));
            int month = data.get(11);
            int day = data.get(12);
            endTime = BleDate.toSecondString(year,month,day, data.get(13), data.get(14), 0);
            dateTime = BleDate.toDayString(year,month,day);
            mSummary = new Summary();
            mSummary.setDate(dateTime);
            mSummary.setStartTime(startTime);
            mSummary.setEndTime(endTime);
            mSummary.setScore(data.get(15));
            int inBed = BleString.shift(data.get(16),data.get(17));
            mSummary.setInBed(inBed);
        } else if(sn == 1){
            if(length < 17){
                return;
            }
            int active = BleString.shift(data.get(5),data.get(6));
            mSummary.setBedActive(active);
            int sleep = BleString.shift(data.get(7),data.get(8));
            mSummary.setBedSleep(sleep);
            int REM = BleString.shift(data.get(9),data.get(10));
            mSummary.setRem(REM);
            int N1 = BleString.shift(data.get(11),data.get(12));
            mSummary.setN1(N1);
            int N2 = BleString.shift(data.get(13),data.get(14));
            mSummary.setN2(N2);
            int N3 = BleString.shift(data.get(15),data.get(16));
            mSummary.setN3(N3);
        } else {
            if(length < 15){
                return;
            }
            int N4 = BleString.shift(data.get(5),data.get(6));
            mSummary.setN4(N4);
            int heartAvg = data.get(7);
            mSummary.setHeartAvg(heartAvg);
            int heartMax = data.get(8);
            mSummary.setHeartMax(heartMax);
            int heartMin = data.get(9);
            mSummary.setHeartMin(heartMin);
            int spo2Avg = data.get(10);
            mSummary.setSpo2Avg(spo2Avg);
            int spo2Max = data.get(11);
            mSummary.setSpo2Max(spo2Max);
            int spo2Min = data.get(12);
            mSummary.setSpo2Min(spo2Min);
            int ahiCount = data.get(13);
            mSummary.setAhiCount(ahiCount);
            int flipCount = data.get(14);
            mSummary.setFlipCount(flipCount);
            // The add time is stored in seconds since the epoch, like the start and end times
            // computed below.
            long addTime = new Date().getTime() / 1000;
            mSummary.setAddtime(addTime);
            long startTime = BleDate.secondString2Long(mSummary.getStartTime()) / 1000;
            long endTime = BleDate.secondString2Long(mSummary.getEndTime()) / 1000;
            // A summary whose start or end fails BleDate.isInValidDate is logged and reported as
            // error 1002 instead of being stored.
            if (BleDate.isInValidDate(startTime) || BleDate.isInValidDate(endTime)) {
                LogUtils.e("doHistorySummary",mSummary.toHistorySummary());
                doErrorReport(1002,"无效的历史数据开始时间:" + mSummary.getStartTime() + ",结束时间:" + mSummary.getEndTime());
            }else {
                LogUtils.i("doHistorySummary",mSummary.toHistorySummary());
                DbUtils.replaceSummary(mContext, user_id, mSummary,false);
            }
            // After the last summary of the batch (index equals index_count), the next stage is
            // requested with ACTION42, whether or not this summary was stored.
            if (index == index_count) {
                BleSend.sendCommand(mContext,"ACTION42",0);
                doMsgCallback("ACTION42");
            }
        }
    }

    /**
     * 小时呼吸暂停
     */
    private int[] hourAhi, hourFlip;
    /**
     * Sample count and number of data packets announced by the latest header. The hourly, minute
     * and second parsers all overwrite these, so one transfer has to finish before another starts.
     */
    private int h_data_count;
    private int h_data_package;
    /**
     * Set by minute and second headers. A value of 1 lets second-level data packets be processed
     * and also decides when the next index is requested.
     */
    private int h_synchronize;
    /**
     * Collects per-hour apnea and turn counts. The sn 0 header sizes the arrays from h_data_count,
     * and each later packet adds up to six pairs. When the packet numbered h_data_package arrives,
     * the arrays are attached to mSummary and written with DbUtils.updateHourAhi.
     */
    private void doHourAhi(ArrayList<Integer> data) {
        String user_id = UserPrf.getUserID(mContext);
        if(data == null){
            return;
        }
        int length = data.size();
        if (length <= 17) {
            return;
        }
        int sn = data.get(2);
        int index = data.get(3);
        int index_count = data.get(4);

        // Read from index 17 but only logged here.
        int synchronize = data.get(17);
        if (sn == 0) {
            if (length < 14) {
                return;
            }
            h_data_count = data.get(15);
            h_data_package = data.get(16);
            String start = BleDate.toSecondString(Integer.parseInt(DbFormat.date2YearString(new Date())), data.get(6), data.get(7), data.get(8), data.get(9), 0);
            int year = Integer.parseInt(DbFormat.date2YearString(new Date()));
            int month = data.get(11);
            int day = data.get(12);
            String end = BleDate.toSecondString(year,month,day, data.get(13), data.get(14), 0);
            String date = BleDate.toDayString(year,month,day);
            mSummary = new Summary();
            mSummary.setDate(date);
            mSummary.setStartTime(start);
            mSummary.setEndTime(end);
            // Arrays are sized to the announced count. A count of 0 gives empty arrays, so nothing
            // can be filled.
            hourAhi = new int[h_data_count];    hourFlip = new int[h_data_count];
            LogUtils.i("doHourAhi",
                    "num:" + sn +
                            ",index:" + index + ",index_count:" + index_count +
                            ",start:" + mSummary.getStartTime() + ",end:" + mSummary.getEndTime()
                            + ",h_data_count:" + h_data_count + ",h_data_package:" + h_data_package
                            + ",synchronize:" + synchronize
            );
        } else {
            if(length < 16){
                return;
            }
            if(!BleString.isCheckAnd(mContext,data)){
                return;
            }
            // Values alternate by field: offsets 5, 7, 9, 11, 13 and 15 are apnea counts, and
            // offsets 6 to 16 in steps of two are turn counts.
            int [] ahi = new int[]{data.get(5),data.get(7),data.get(9),data.get(11),data.get(13),data.get(15)};
            int [] flip = new int[]{data.get(6),data.get(8),data.get(10),data.get(12),data.get(14),data.get(16)};
            int index2 = 6;
            // The final packet may be partial. With h_data_count 14, packets 1 and 2 fill slots 0
            // to 11 and packet 3 fills only 12 and 13, since 14 % 6 is 2. A remainder of 0 keeps
            // all six.
            if (sn == h_data_package && h_data_count != 0) {
                int num = h_data_count % 6;
                if (num != 0) {
                    index2 = num;
                }
            }
            for (int i = 0; i < index2; i++) {
                // Slot for item i of packet sn. For example, packet 3 item 1 goes to (3-1)*6+1 =
                // 13; writes past the arrays are skipped.
                int j = (sn - 1) * 6 + i;
                if (j < h_data_count && hourAhi != null && hourFlip != null && j < hourAhi.length && j < hourFlip.length) {
                    hourAhi[j] = ahi[i];
                    hourFlip[j] = flip[i];
                }
            }
        }
        LogUtils.i("doHourAhi", "num:" + sn + ",h_data_package:" + h_data_package + ",index:" + index + ",index_count:" + index_count);
        // Also true for the header itself when h_data_package is 0, so a transfer with no data
        // packets completes here.
        if (sn == h_data_package) {
            if (index == index_count) {
                // ACTION3e is requested once the last packet of the last index arrives.
                BleSend.sendCommand(mContext, "ACTION3e",0);
                doMsgCallback("ACTION3e");
            }
            if(hourAhi == null || hourFlip == null){
                return;
            }
            mSummary.setAhiTimes(hourAhi);
            mSummary.setFlipTimes(hourFlip);
            long startTime = BleDate.secondString2Long(mSummary.getStartTime()) / 1000;
            long endTime = BleDate.secondString2Long(mSummary.getEndTime()) / 1000;
            // Invalid start or end times are reported as error 1002 and ACTION3e is sent instead
            // of updating the database.
            if (BleDate.isInValidDate(startTime) || BleDate.isInValidDate(endTime)) {
                LogUtils.e("doHourAhi:",mSummary.toHourSummary());
                doErrorReport(1002,"无效的小时数据开始时间:" + mSummary.getStartTime());
                BleSend.sendCommand(mContext, "ACTION3e",0);
                doMsgCallback("ACTION3e");
            }else {
                LogUtils.i("doHourAhi:",mSummary.toHourSummary());
                DbUtils.updateHourAhi(mContext, user_id, mSummary);
            }
        }
    }

    /**
     *  分钟数据
     */
    private int h_index_count;
    /**
     * Epoch seconds of the first sample in a second-level transfer, set by its header. Every
     * sample time is an offset from it.
     */
    private long h_start_time;
    private int[] minuteHeart,minuteSpo2,minuteState,minuteSport;
    /**
     * Stores in h_index_count how many minute-data indexes the device holds and, if any, requests
     * index 1 with ACTION3b; later indexes count up to h_index_count. With none, fragments get
     * FINISH and error 1003 is reported.
     */
    private void doMinuteDataIndex(ArrayList<Integer> data) {
        if(data == null){
            return;
        }
        if(data.size() <= 4){
            return;
        }
        h_index_count = BleString.shift(data.get(3),data.get(4));
        LogUtils.i("doMinuteData","h_index_count:" + h_index_count);
        if (h_index_count > 0) {
            BleSend.sendCommand(mContext,"ACTION3b",1);
            doMsgCallback("ACTION3b");
        } else {
            LogUtils.e("doMinuteData","h_index == 0");
            doCallBack(BleState.FINISH);
            doErrorReport(1003,"分钟数据的索引为0");
        }
    }
    /**
     * Receives minute-level samples for one index. The sn 0 header gives start time, sample count,
     * packet count and sync flag, and each data packet carries three samples of heart, spo2, state
     * and sport. sn and index come from indexes 2 to 5. The last packet stores the arrays with
     * DbUtils.updateMinuteRaw, and the method then requests the next index or finishes the whole
     * transfer.
     */
    private void doMinuteData(ArrayList<Integer> data) {
        String user_id = UserPrf.getUserID(mContext);
        if(data == null){
            return;
        }
        int length = data.size();
        if (length <= 17) {
            return;
        }
        int sn = BleString.shift(data.get(2),data.get(3));
        int index = BleString.shift(data.get(4),data.get(5));
        // Header fields: start at 7 to 10, sample count at 11 and 12, packet count at 13 and 14,
        // sync flag at 17.
        if (sn == 0) {
            if (length < 17) {
                return;
            }
            h_data_count = BleString.shift(data.get(11),data.get(12));
            h_data_package = BleString.shift(data.get(13),data.get(14));
            h_synchronize = data.get(17);
            String start = BleDate.toSecondString(Integer.parseInt(DbFormat.date2YearString(new Date())), data.get(7), data.get(8), data.get(9), data.get(10), 0);
            // End time is start plus one minute per sample, e.g. 480 samples put the end 8 hours
            // after the start. The record's date comes from that end time.
            long endSecond = (BleDate.string2Long(start, "yyyy-MM-dd HH:mm:ss") + h_data_count * 60 * 1000) / 1000;
            String end = BleDate.long2String(endSecond, "yyyy-MM-dd HH:mm:ss");
            String date = BleDate.long2DayString(endSecond);
            mSummary = new Summary();
            mSummary.setDate(date);
            mSummary.setStartTime(start);
            mSummary.setEndTime(end);
            minuteHeart = new int[h_data_count];
            minuteSpo2 = new int[h_data_count];
            minuteState = new int[h_data_count];
            minuteSport = new int[h_data_count];
            LogUtils.i("doMinuteData:",
                    sn + "," + index + "," + h_index_count + "," + mSummary.getStartTime() + "," + mSummary.getEndTime() + "," + h_data_count + "," + h_data_package + "," + h_synchronize
            );
        } else {
            if (length < 17) {
                return;
            }
            // A packet that fails the check is requested again with the same index and not used.
            if(!BleString.isCheckAnd(mContext,data)){
                BleSend.sendCommand(mContext, "ACTION3b",index);
                return;
            }
            // Each sample takes four consecutive values: offsets 6 to 9, 10 to 13 and 14 to 17
            // each hold heart, spo2, state and sport.
            int [] heart = new int[]{data.get(6),data.get(10),data.get(14)};
            int [] spo2 = new int[]{data.get(7),data.get(11),data.get(15)};
            int [] state = new int[]{data.get(8),data.get(12),data.get(16)};
            int [] sport = new int[]{data.get(9),data.get(13),data.get(17)};
            int index2 = 3;
            // As with the hourly data, the last packet holds count % 3 samples. For example, 100
            // samples need 34 packets, and the 34th carries one because 100 % 3 is 1.
            if (sn == h_data_package && h_data_count != 0) {
                int num = h_data_count % 3;
                if (num != 0) {
                    index2 = num;
                }
            }
            for (int i = 0; i < index2; i++) {
                // Packet 34 item 0 lands at (34-1)*3 = 99, the last slot of a 100-sample array.
                int j = (sn - 1) * 3 + i;
                if (j < h_data_count && minuteHeart != null && minuteSpo2 != null && minuteState != null && minuteSport != null
                        && j < minuteHeart.length && j < minuteSpo2.length && j < minuteState.length && j < minuteSport.length) {
                    minuteHeart[j] = heart[i];
                    minuteSpo2[j] = spo2[i];
                    minuteState[j] = state[i];
                    minuteSport[j] = sport[i];
                }
            }
        }
        LogUtils.i("doMinuteData:",
                "num:" + sn + ",index:" + index + ",h_index_count:" + h_index_count +
                        ",start:" + mSummary.getStartTime() + ",end:" + mSummary.getEndTime() +
                        ",h_data_count:" + h_data_count +",h_data_package:" + h_data_package
                        + ",h_synchronize:" + h_synchronize
        );
        // Only a real data packet (sn above 0) can complete the arrays, unlike the hourly parser.
        if (sn > 0 && sn == h_data_package) {
            if(minuteHeart == null || minuteSpo2 == null || minuteState == null || minuteSport == null) {
                return;
            }
            mSummary.setHeartRaw(minuteHeart);
            mSummary.setSpo2Raw(minuteSpo2);
            mSummary.setStateRaw(minuteState);
            mSummary.setSportRaw(minuteSport);
            long startTime = BleDate.secondString2Long(mSummary.getStartTime()) / 1000;
            long endTime = BleDate.secondString2Long(mSummary.getEndTime()) / 1000;
            if (BleDate.isInValidDate(startTime) || BleDate.isInValidDate(endTime)) {
                LogUtils.e("doMinuteData",mSummary.toMinuteSummary());
                doErrorReport(1002,"无效的分钟数据开始时间:" + mSummary.getStartTime() + ",结束时间:" + mSummary.getEndTime() + ",长度["+h_data_count+"]");
            }else {
                LogUtils.i("doMinuteData",mSummary.toMinuteSummary());
                DbUtils.updateMinuteRaw(mContext, user_id, mSummary);
            }
        }
        // While more indexes remain, the next one is requested in three cases: this index needs no
        // packets (header with sync 0), its last packet arrived, or it has no packets but sync is
        // 1. && binds tighter than ||, which keeps these as three separate cases.
        if (index < h_index_count) {
            if (sn == 0 && h_synchronize == 0 || sn > 0 && sn == h_data_package || h_data_package == 0 && h_synchronize == 1) {
                BleSend.sendCommand(mContext,"ACTION3b",index + 1);
                doMsgCallback("ACTION3b");
            }
        } else if ((sn == h_data_package || (sn == 0 && h_synchronize == 0)) && index == h_index_count) {
            doCallBack(BleState.FINISH);
            doSummaryUpload();
            BleSend.sendCommand(mContext,"ACTION35",0);
        }
    }

    /**
     * 秒级数据
     */
    private String s_data [][][] = new String[24][60][60];
    /**
     * s_data above has one slot per second of a day, indexed by hour, minute and second.
     * s_temp_date is the day those slots belong to, and s_map collects finished grids by day.
     * Writes and reads of these happen under s_map's lock because uploading runs on another
     * thread.
     */
    private String s_temp_date = "";
    private Map<String,String [][][]> s_map = new HashMap<>();
    /**
     * Works like doMinuteDataIndex but for second-level data, requested with ACTION3c. With no
     * indexes it only logs.
     */
    private void doSecondDataIndex(ArrayList<Integer> data) {
        if(data == null){
            return;
        }
        if(data.size() <= 4){
            return;
        }
        h_index_count = BleString.shift(data.get(3),data.get(4));
        LogUtils.i(TAG, "DataIndex:" + h_index_count);
        if (h_index_count > 0) {
            BleSend.sendCommand(mContext,"ACTION3c",1);
        } else {
            LogUtils.e("DataIndex < 0");
        }
    }
    /**
     * Handles second-level samples for one index. The header (sn 0) gives the start down to the
     * second, a four-value sample count, packet count and sync flag. Data packets hold three
     * samples one second apart and are ignored unless sync is 1. Each sample is written as
     * "heart,spo2,state,sport" into the current day's grid.
     */
    private void doSecondData(ArrayList<Integer> data) {
        if(data == null){
            return;
        }
        if(data.size() < 20){
            return;
        }
        int sn = BleString.shift(data.get(2),data.get(3));
        int index = BleString.shift(data.get(4),data.get(5));
        if (sn == 0) {
            int year = Integer.parseInt(DbFormat.date2YearString(new Date()));
            // The start is built from month, day, hour, minute and second at indexes 7 to 11 with
            // the phone's year, then kept in epoch seconds.
            h_start_time = BleDate.secondString2Long(BleDate.toSecondString(year, data.get(7), data.get(8), data.get(9), data.get(10), data.get(11))) / 1000;
            h_data_count = BleString.shift(data.get(12),data.get(13),data.get(14),data.get(15));
            h_data_package = BleString.shift(data.get(16),data.get(17));
            h_synchronize = data.get(18);
            LogUtils.i("doSecondData",
                    index + "," + h_index_count + "," + BleDate.long2SecondString(h_start_time) + "," +
                            BleDate.long2SecondString(h_start_time + h_data_count) + "," +
                            h_data_count + "," + h_data_package + "," +h_synchronize
                    );
        } else {
            if (h_synchronize != 1)
                return;
            if(!BleString.isCheckAnd(mContext,data)){
                return;
            }
            int [] heart = new int[]{data.get(6),data.get(10),data.get(14)};
            int [] spo2 = new int[]{data.get(7),data.get(11),data.get(15)};
            int [] state = new int[]{data.get(8),data.get(12),data.get(16)};
            int [] sport = new int[]{data.get(9),data.get(13),data.get(17)};
            int index2 = 3;
            if (sn == h_data_package && h_data_count != 0) {
                int num = h_data_count % 3;
                if (num != 0) {
                    index2 = num;
                }
            }
            for (int i = 1; i <= index2; i++) {
                // Sample time is the start plus one second per earlier sample, e.g. sn 2 and i 1
                // give start + 3.
                long currentTime = h_start_time + ((sn - 1) * 3 + (i - 1));
                String time = BleDate.long2SecondString(currentTime);
                String date = BleDate.long2DayString(currentTime);
                int m_heart = heart[i-1];
                int m_spo2 = spo2[i-1];
                int m_state = state[i-1];
                int m_sport = sport[i-1];
                // Grid indexes come from the formatted local hour, minute and second of the
                // sample.
                int h_index = Integer.parseInt(BleDate.long2String(currentTime,"HH"));
                int m_index = Integer.parseInt(BleDate.long2String(currentTime,"mm"));
                int s_index = Integer.parseInt(BleDate.long2String(currentTime,"ss"));
                String value = m_heart + "," + m_spo2 + "," + m_state +"," + m_sport;
                LogUtils.i("doSecondData",time + ",s_data[" + h_index + "][" + m_index + "][" + s_index + "]=" + value);
                synchronized (s_map) {
                // When the sample's day differs from s_temp_date, the filled grid is filed under
                // the old day and a fresh grid starts, so a transfer crossing midnight splits into
                // two days. On the first sample s_temp_date is "", so a grid keyed by "" is
                // stored, which doDataUpload skips.
                if (!TextUtils.equals(s_temp_date,date)) {
                    s_map.put(s_temp_date,s_data);
                    s_data = new String[24][60][60];
                    s_data[h_index][m_index][s_index] = value;
                } else {
                    s_data[h_index][m_index][s_index] = value;
                }
                // The very last sample of the whole transfer also files the current grid, since no
                // later day change would do it.
                if (sn == h_data_package && index == h_index_count && (i) == index2) {
                    s_map.put(date,s_data);
                }
                s_temp_date = date;
                }
            }
        }
        if (index < h_index_count) {
            if (sn == 0 && h_synchronize == 0 || sn > 0 && sn == h_data_package || h_data_package == 0 && h_synchronize == 1) {
                BleSend.sendCommand(mContext,"ACTION3c",index + 1);
            }
        } else if (index == h_index_count && sn == h_data_package) {
            // The build runs on a new thread, and the s_map lock keeps it from reading while a
            // transfer writes.
            new Thread(() -> doDataUpload()).start();
        }
    }

    /**
     * Turns each stored day grid into JSON. For every hour, the 3600 second entries are joined
     * with ";", and hours with at least one sample are added under keys "C00" to "C23". Each day
     * then becomes an object with Date, empty sleep times and SleepData, collected in heartV2.
     */
    private void doDataUpload() {
        if(s_map == null){
            return;
        }
        StringBuilder sbHour;
        JSONObject hourObject;
        JSONArray heartV2 = new JSONArray();
        try {
            synchronized (s_map) {
            for (String date: s_map.keySet()){
                if(TextUtils.isEmpty(date)){
                    continue;
                }
                LogUtils.i(TAG, "doDataUpload:" + date);
                JSONArray heartData = new JSONArray();
                String s_data[][][] = s_map.get(date);
                for (int i = 0;i < 24; i++ ){
                    hourObject = new JSONObject();
                    sbHour = new StringBuilder();
                    for (int j = 0;j < 60; j++) {
                        for (int k = 0;k < 60; k++) {
                            // An unset slot is null, which StringBuilder.append writes as the text
                            // "null". isNull relies on that.
                            String s = s_data[i][j][k];
                            // The separator goes before every entry except the first of the hour.
                            if(!TextUtils.isEmpty(sbHour.toString())) {
                                sbHour.append(";");
                            }
                            sbHour.append(s);
                        }
                    }
                    if (!isNull(sbHour.toString())) {
                        hourObject.put((i < 10 ? "C0" + i : "C" + i), sbHour.toString());
                        heartData.put(hourObject);
                    }
                }
                JSONObject heartObject = new JSONObject();
                heartObject.put("Date",date);
                heartObject.put("SleepStartTime","");
                heartObject.put("SleepEndTime","");
                heartObject.put("SleepData",heartData);
                heartV2.put(heartObject);
            }
            }
        } catch (JSONException e) {
            LogUtils.e("doHeartUpload:" + e.getMessage());
        }
    }

    /**
     * Reads one alarm from an sn 0 packet; other sn values are ignored. Index 3 is the number of
     * alarms and 4 is this alarm's index. Indexes 6 and 7 hold its time, 8 to 14 hold the Monday
     * to Sunday flags, and 16 holds its on/off state.
     */
    private void doAlarmClock(ArrayList<Integer> data) {
        if(data == null){
            return;
        }
        if(data.size() <= 16){
            return;
        }
        int sn = data.get(2);
        if(sn != 0){
            return;
        }
        int length = data.get(3);
        int index = data.get(4);
        int hour = data.get(6);
        int minute = data.get(7);
        int monday = data.get(8);
        int tuesday = data.get(9);
        int wednesday = data.get(10);
        int thursday = data.get(11);
        int friday = data.get(12);
        int saturday = data.get(13);
        int sunday = data.get(14);
        int enable = data.get(15);
        int open = data.get(16);
        Alarm alarm = new Alarm();
        alarm.setIndex(index);
        // Hour and minute are padded to two digits, e.g. 7 and 5 give "07:05".
        alarm.setTime((hour < 10 ? ("0" + hour) : hour) + ":" + (minute < 10 ? ("0" + minute) : minute));
        // one hex digit per weekday, cleared when the day is off
        int day = 0x1111111;
        // Starting from all days on, each off day subtracts its digit. For example, Saturday and
        // Sunday off leave 0x0011111.
        if (monday == 0)
            day = day - 0x1;
        if (tuesday == 0)
            day = day - 0x10;
        if (wednesday == 0)
            day = day - 0x100;
        if (thursday == 0)
            day = day - 0x1000;
        if (friday == 0)
            day = day - 0x10000;
        if (saturday == 0)
            day = day - 0x100000;
        if (sunday == 0)
            day = day - 0x1000000;
        alarm.setWeek(day);
        alarm.setOpen(open != 0);
        LogUtils.i("doAlarmClock",alarm.toString());
        // Fragments are told only about the last alarm in the list (index length-1), e.g. index 2
        // of 3.
        if (length - 1 == index) {
            doCallBack(BleState.BIO_CLOCK,alarm);
        }
    }

    /**
     * Forwards the switch state at index 3 to fragments.
     */
    private void doSpo2Clock(ArrayList<Integer> data) {
        if(data == null){
            return;
        }
        if(data.size() <= 3){
            return;
        }
        int enable = data.get(3);
        LogUtils.i("doSpo2Clock","state:" + enable);
        doCallBack(BleState.SPO2_CLOCK,enable);
    }

    /**
     * Combines indexes 3 to 6 with BleString.shift into a reset reason, reports it as error 1005
     * and answers the device with ACTIONe1.
     */
    private void doDeviceReset(ArrayList<Integer> data) {
        if(data == null){
            return;
        }
        if(data.size() <= 6){
            return;
        }
        int error = BleString.shift(data.get(3),data.get(4),data.get(5),data.get(6));
        LogUtils.i("doDeviceReset","doDeviceReset:"+error);
        doErrorReport(1005,"设备复位原因："+error);
        BleSend.sendCommand(mContext,"ACTIONe1",null);
    }

    /**
     * Accumulates error text across several packets until the one with index 5 triggers the
     * report. It is cleared when the report request ends.
     */
    private StringBuilder sbDeviceError = new StringBuilder();
    private void doDeviceError(ArrayList<Integer> data) {
        if(data == null){
            return;
        }
        if(data.size() < 20){
            return;
        }
        // Every packet, index 5 included, adds its characters from position 3 onward, skipping
        // zeros.
        int index = data.get(2);
        for (int i = 3;i < data.size(); i++){
            int ASCII = data.get(i);
            if (ASCII ==0)
                continue;
            sbDeviceError.append(BleString.Integer2Ascii(ASCII));
        }
        if(index == 5) {
            // Backslashes become forward slashes before the text is sent as error 1006.
            String error = sbDeviceError.toString().trim().replace("\\", "/");
            LogUtils.i(TAG, "doDeviceError:" + error);
            HttpSend.getInstance().sendErrorReport(mContext, 1006, "设备错误位置：" + error, new HttpCallback() {
                @Override
                public void requestSuccess(JSONObject response) {
                    if(response == null){
                        return;
                    }
                    HttpLogs.i("sendErrorReport-->1006" + response.toString());
                    sbDeviceError.setLength(0);
                }

                @Override
                public void requestFail() {
                    sbDeviceError.setLength(0);
                }
            });
        }
    }

    /**
     * 数据无效
     */
    private boolean isNull(String value){
        String [] s = value.split(";");
        int count = 0;
        for (int i = 0; i < s.length; i++){
            if(TextUtils.equals(s[i],"null")){
                count ++;
            }
        }
        if (count != s.length){
            return false;
        }else {
            return true;
        }
    }

    @Override
    public void doSomeThing(SomeThing state,Object msg) {
        if (state == SomeThing.ST_LOG) {
            doCallBack(BleState.SLEEP_LOG);
            return;
        }else if (state == SomeThing.ST_FRIEND) {
            if(msg == null){
                return;
            }
            doCallBack(BleState.CLICK_FRIEND,msg);
        }else {
            doCallBack(BleState.SOME_THING,state);
        }
        switchFragment(mShowFragment,mReportFragment);
        mTabReportRb.setChecked(true);
    }

    /**
     * When status is 2000, compares the local summary count with the server's "num". Fewer locally
     * downloads the list, more locally uploads, and equal does nothing. The local count is taken
     * before the request, so it reflects the database at call time.
     */
    private void doSummaryCount() {
        if(!NetworkUtils.isNetworkAvailable(mContext)){
            return;
        }
        int _local = DbUtils.querySummaryCount(mContext);
        HttpSend.getInstance().sendSummaryCount(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (response == null) {
                    return;
                }
                HttpLogs.i("sendSummaryCount:" + response.toString() + ",_local:" + _local);
                int status = response.optInt("status");
                if (status == 2000) {
                   int _remote = response.optInt("num");
                    if (_local < _remote) {
                        doSummaryList();
                    } else if (_local > _remote) {
                        doSummaryUpload();
                    }
                }
            }

            @Override
            public void requestFail() {

            }
        });
    }

    /**
     * Downloads summaries and stores each with DbUtils.replaceSummary, passing true where
     * device-parsed summaries pass false. Array fields arrive as strings and go through
     * StringUtils.str2Array.
     */
    private void doSummaryList() {
        if(!NetworkUtils.isNetworkAvailable(mContext)){
            return;
        }
        final String user_id = UserPrf.getUserID(mContext);
        HttpSend.getInstance().sendSummaryList(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (response == null) {
                    return;
                }
                HttpLogs.i("sendSummaryList:" + response.toString());
                int status = response.optInt("status");
                if (status == 2000) {
                    JSONArray arrayJSON = response.optJSONArray("data");
                    if(arrayJSON == null){
                        return;
                    }
                    for (int i = 0; i < arrayJSON.length(); i++){
                        JSONObject objectJSON = arrayJSON.optJSONObject(i);
                        // A null entry ends the whole loop, so later entries and the FINISH
                        // callback are skipped.
                        if(objectJSON == null){
                            return;
                        }
                        Summary summary = new Summary();
                        summary.setDate(objectJSON.optString("ss_time"));
                        summary.setStartTime(objectJSON.optString("ss_start_time"));
                        summary.setEndTime(objectJSON.optString("ss_end_time"));
                        summary.setScore(objectJSON.optInt("ss_score"));
                        summary.setInBed(objectJSON.optInt("ss_in_bed"));
                        summary.setBedActive(objectJSON.optInt("ss_bed_active"));
                        summary.setBedSleep(objectJSON.optInt("ss_bed_sleep"));
                        summary.setRem(objectJSON.optInt("ss_rem"));
                        summary.setN1(objectJSON.optInt("ss_n1"));
                        summary.setN2(objectJSON.optInt("ss_n2"));
                        summary.setN3(objectJSON.optInt("ss_n3"));
                        summary.setN4(objectJSON.optInt("ss_n4"));
                        summary.setHeartAvg(objectJSON.optInt("ss_heart_avg"));
                        summary.setHeartMax(objectJSON.optInt("ss_heart_max"));
                        summary.setHeartMin(objectJSON.optInt("ss_heart_min"));
                        summary.setSpo2Avg(objectJSON.optInt("ss_spo2_avg"));
                        summary.setSpo2Max(objectJSON.optInt("ss_spo2_max"));
                        summary.setSpo2Min(objectJSON.optInt("ss_spo2_min"));
                        summary.setAhiCount(objectJSON.optInt("ss_ahi_count"));
                        summary.setAhiTimes(StringUtils.str2Array(objectJSON.optString("ss_ahi_times")));
                        summary.setFlipCount(objectJSON.optInt("ss_flip_count"));
                        summary.setFlipTimes(StringUtils.str2Array(objectJSON.optString("ss_flip_times")));
                        summary.setHeartRaw(StringUtils.str2Array(objectJSON.optString("ss_heart_raw")));
                        summary.setSpo2Raw(StringUtils.str2Array(objectJSON.optString("ss_spo2_raw")));
                        summary.setStateRaw(StringUtils.str2Array(objectJSON.optString("ss_state_raw")));
                        summary.setSportRaw(StringUtils.str2Array(objectJSON.optString("ss_sport_raw")));
                        summary.setAddtime(objectJSON.optLong("add_time"));
                        DbUtils.replaceSummary(mContext,user_id,summary,true);
                        // FINISH goes to fragments once, after the last entry is stored.
                        if(i == arrayJSON.length() - 1){
                          doCallBack(BleState.FINISH);
                        }
                    }
                }
            }

            @Override
            public void requestFail() {

            }
        });
    }

    /**
     * Sends every summary not yet marked uploaded as one JSON array, with array fields written
     * through Arrays.toString and StringUtils.strReplace. Without network it shows a toast, while
     * the other sync calls return silently.
     */
    private void doSummaryUpload() {
        if(!NetworkUtils.isNetworkAvailable(mContext)){
            ToastUtils.doShowToast(mContext,R.string.error_network);
            return;
        }
        List<Summary> mData = DbUtils.queryNotUploadSummary(mContext);
        if(mData == null){
            return;
        }
        JSONArray sleepArray = new JSONArray();
        for (int i = 0; i < mData.size(); i++) {
            Summary summary = mData.get(i);
            if(summary != null) {
                JSONObject sleepObject = new JSONObject();
                try {
                    sleepObject.put("ss_time", summary.getDate());
                    sleepObject.put("ss_start_time", summary.getStartTime());
                    sleepObject.put("ss_end_time", summary.getEndTime());
                    sleepObject.put("ss_score", summary.getScore());
                    sleepObject.put("ss_in_bed", summary.getInBed());
                    sleepObject.put("ss_bed_active", summary.getBedActive());
                    sleepObject.put("ss_bed_sleep", summary.getBedSleep());
                    sleepObject.put("ss_rem", summary.getRem());
                    sleepObject.put("ss_n1", summary.getN1());
                    sleepObject.put("ss_n2", summary.getN2());
                    sleepObject.put("ss_n3", summary.getN3());
                    sleepObject.put("ss_n4", summary.getN4());
                    sleepObject.put("ss_heart_avg", summary.getHeartAvg());
                    sleepObject.put("ss_heart_max", summary.getHeartMax());
                    sleepObject.put("ss_heart_min", summary.getHeartMin());
                    sleepObject.put("ss_spo2_avg", summary.getSpo2Avg());
                    sleepObject.put("ss_spo2_max", summary.getSpo2Max());
                    sleepObject.put("ss_spo2_min", summary.getSpo2Min());
                    sleepObject.put("ss_ahi_count", summary.getAhiCount());
                    sleepObject.put("ss_flip_count", summary.getFlipCount());
                    sleepObject.put("ss_ahi_times", StringUtils.strReplace(Arrays.toString(summary.getAhiTimes())));
                    sleepObject.put("ss_flip_times", StringUtils.strReplace(Arrays.toString(summary.getFlipTimes())));
                    sleepObject.put("ss_heart_raw", StringUtils.strReplace(Arrays.toString(summary.getHeartRaw())));
                    sleepObject.put("ss_spo2_raw", StringUtils.strReplace(Arrays.toString(summary.getSpo2Raw())));
                    sleepObject.put("ss_state_raw", StringUtils.strReplace(Arrays.toString(summary.getStateRaw())));
                    sleepObject.put("ss_sport_raw", StringUtils.strReplace(Arrays.toString(summary.getSportRaw())));
                    sleepArray.put(sleepObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        // Counted before sending, then compared with the server's count in the reply.
        final int _local = DbUtils.querySummaryCount(mContext);
        HttpSend.getInstance().sendSummaryUpload(mContext, sleepArray, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (response == null) {
                    return;
                }
                HttpLogs.i("sendSummaryUpload:" + response.toString());
                int status = response.optInt("status");
                JSONObject data = response.optJSONObject("data");
                if (status == 2000) {
                    if (data == null) return;
                    int _remote = data.optInt("num");
                    LogUtils.i("_local:" + _local + ",_remote:" + _remote);
                    // If the server holds more summaries than the local database, they are
                    // downloaded; otherwise all local rows are marked uploaded.
                    if (_local < _remote) {
                        doSummaryList();
                    }else {
                        DbUtils.updateIsUpload(mContext,true);
                    }
                    // Rows the server lists in error_data are deleted locally by user, start and
                    // end time.
                    JSONArray array = data.optJSONArray("error_data");
                    if (array == null) {
                        return;
                    }
                    for (int i = 0; i< array.length(); i++){
                        try {
                            JSONObject object = array.getJSONObject(i);
                            String user_id = object.optString("user_id");
                            String startTime = object.optString("ss_start_time");
                            String endTime = object.optString("ss_end_time");
                            DbUtils.delSummary(mContext,user_id,startTime,endTime);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            @Override
            public void requestFail() {

            }
        });
    }

    /**
     * Uploads labels if the database already has any, otherwise downloads them.
     */
    private void doCheckLabel() {
        if (DbUtils.isHasLabel(mContext)) {
            doLabelUpload();
        } else {
            doLabelDownload();
        }
    }

    /**
     * Sends the stored "sp.device.id" value, and an empty id sends nothing. Status 2077 triggers a
     * token refresh, and 2063 asks the user to log in again.
     */
    private void doUploadDeviceId() {
        if(!NetworkUtils.isNetworkAvailable(mContext)){
            return;
        }
        String device_id = (String) SPUtils.getParam(mContext, "sp.device.id", "");
        LogUtils.i("device_id:" + device_id);
        if(TextUtils.isEmpty(device_id)){
            return;
        }
        HttpSend.getInstance().sendDeviceId(mContext, device_id, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (response == null) {
                    return;
                }
                HttpLogs.i("sendDeviceId:" + response.toString());
                int status = response.optInt("status");
                if (status == 2077) {
                    doUpdateToken();
                } else if(status == 2063){
                    doRestartLogin(R.string.app_name,R.string.app_restart_login);
                }
            }

            @Override
            public void requestFail() {

            }
        });
    }

    /**
     * On status 2000 with a data array, tb_data_invalid is emptied and refilled from the reply, so
     * the table mirrors the server list. Without the array the table stays as it was.
     */
    private void doInvalidDownload() {
        if(!NetworkUtils.isNetworkAvailable(mContext)){
            return;
        }
        HttpSend.getInstance().sendInvalidDownload(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if(response == null){
                    return;
                }
                HttpLogs.i("sendInvalidDownload:" + response.toString());
                int status = response.optInt("status");
                if (status == 2000) {
                   JSONArray data = response.optJSONArray("data");
                    if(data == null){
                        return;
                    }
                    DbUtils.delTable(mContext,"tb_data_invalid");
                    for(int i = 0; i < data.length(); i++){
                        try {
                            JSONObject object = data.getJSONObject(i);
                            String user_id = object.optString("user_id");
                            String date = object.optString("date");
                            DbUtils.replaceDataInvalid(mContext,user_id,date);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void requestFail() {

            }
        });
    }

    /**
     * Saves the new token and reruns the startup syncs from initData. Because doUploadDeviceId is
     * among them, another 2077 reply would start another refresh.
     */
    private void doUpdateToken() {
        if(!NetworkUtils.isNetworkAvailable(mContext)){
            return;
        }
        HttpSend.getInstance().sendUpdateToken(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if(response == null){
                    return;
                }
                HttpLogs.i("sendUpdateToken:" + response.toString());
                int status = response.optInt("status");
                if (status == 2000) {
                   String token = response.optString("token");
                   UserPrf.saveUserToken(mContext,token);
                   doUploadDeviceId();
                   doSummaryCount();
                   doInvalidDownload();
                   doCheckLabel();
                   doFriendDelSummary();
                   doUserActive();
                }
            }

            @Override
            public void requestFail() {

            }
        });
    }

    /**
     * Saves del_id under "sp.del.summary.id", then deletes each listed summary locally by user id,
     * start and end time.
     */
    private void doFriendDelSummary() {
        if(!NetworkUtils.isNetworkAvailable(mContext)){
            return;
        }
        HttpSend.getInstance().sendFriendDelSummary(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if(response == null){
                    return;
                }
                HttpLogs.i("sendFriendDelSummary:" + response.toString());
                int status = response.optInt("status");
                if (status == 2000) {
                   int delId = response.optInt("del_id");
                   SPUtils.setParam(mContext,"sp.del.summary.id",delId);
                   JSONArray data = response.optJSONArray("data");
                   if(data == null){
                       return;
                   }
                   for(int i = 0; i < data.length(); i++){
                       try {
                           JSONObject object = data.getJSONObject(i);
                           String user_id = object.optString("user_id");
                           String startTime = object.optString("ss_start_time");
                           String endTime = object.optString("ss_end_time");
                           DbUtils.delSummary(mContext,user_id,startTime,endTime);
                       } catch (JSONException e) {
                           e.printStackTrace();
                       }
                   }
                }
            }

            @Override
            public void requestFail() {

            }
        });
    }

    /**
     * Runs on the main thread for each posted MessageEvent. "pull.refresh" reruns the label,
     * summary, invalid-data and friend-deletion syncs and tells fragments, and "push.message"
     * forwards the message text. Other events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        if (messageEvent != null) {
            LogUtils.i("PushMessageReceiver","messageEvent:" + messageEvent.toString());
            String event = messageEvent.getEvent();
            String message = messageEvent.getMessage();
            if (TextUtils.equals(event, "pull.refresh")) {
                doCheckLabel();
                doSummaryCount();
                doInvalidDownload();
                doCallBack(BleState.PULL_REFRESH);
                doFriendDelSummary();
            } else if (TextUtils.equals(event, "push.message")) {
                doCallBack(BleState.PUSH_MESSAGE,message);
            }
        }
    }

}
