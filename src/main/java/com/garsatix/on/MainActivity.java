/*
 * Main tabbed screen that hosts five fragments, decodes Bluetooth packets from a ring or ball
 * device, and keeps local sleep summaries in step with the server. doBleCallBack receives each
 * parsed packet as an integer list and routes it by state to a handler. The handler reads fixed
 * positions, saves to preferences or DbUtils, answers the device through BleSend and passes
 * results to doCallBack. History, hourly and minute transfers send a header packet 0 and then data
 * packets, and they share mSummary, h_data_count, h_data_package, h_index_count, timeIndex and
 * timeMaps, so a header must arrive before its data. initData starts the network sync, and
 * EventBus messages drive refreshes and tab-bar visibility.
 */
package com.garsatix.on;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.clj.fastble.BleManager;
import com.garsatix.on.base.BaseFragment;
import com.garsatix.on.bean.Alarm;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.bean.MessageEvent;
import com.garsatix.on.bean.SleepDataUploadBean;
import com.garsatix.on.bean.SomeThing;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.control.BleDate;
import com.garsatix.on.blue.control.BleFiles;
import com.garsatix.on.blue.control.BlePrf;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleString;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.fragment.DiscoverFragment;
import com.garsatix.on.fragment.HomeFragment;
import com.garsatix.on.fragment.ImproveFragment;
import com.garsatix.on.fragment.MineFragment;
import com.garsatix.on.fragment.ReportFragment;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.ui.BleCmdActivity;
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
 * 立即访问（进入首页）
 */

public class MainActivity extends BleCmdActivity implements RadioGroup.OnCheckedChangeListener, BaseFragment.Fragment2ActivityCallback {
    /**
     * Tag passed to LogUtils by several handlers; other handlers log under their own method names
     * instead.
     */
    private String TAG = "MainActivity";

    /**
     * Tab bar whose checked button selects the visible fragment; the menu.show and menu.hide
     * events toggle its visibility.
     */
    private RadioGroup mRadioGroup;
    private RadioButton mTabHomeRb;
    private RadioButton mTabReportRb;
    private RadioButton mDiscoverRb;
    private RadioButton mImproveRb;

    /**
     * One fragment per tab, created once in initFragment and kept in the same container, so
     * switching tabs only hides and shows them.
     */
    private BaseFragment mHomeFragment;
    private BaseFragment mReportFragment;
    private BaseFragment mDiscoverFragment;
    private BaseFragment mMineFragment;
    /**
     * The fragment currently visible; switchFragment hides it before showing the next one, so it
     * has to point at a fragment that is already added.
     */
    private BaseFragment mShowFragment;
    private BaseFragment mImproveFragment;

    /**
     * Time in milliseconds of the last back press that showed the exit toast; starting at 0 makes
     * the first press always show the toast.
     */
    private long mExitTime = 0;
    /**
     * Set on the first low-battery notification and not reset in this class, so the warning
     * appears at most once for each instance of this activity.
     */
    private boolean isLowBatteryNotification;

    /**
     * Times of the current history summary, written by its header packet and read back through
     * mSummary when the closing packet is validated.
     */
    private String dateTime;
    private String startTime;
    private String endTime;
    /**
     * Record built up across the packets of one transfer; every header packet replaces it, while
     * downloads build separate Summary objects of their own.
     */
    private Summary mSummary = new Summary();

    @Override
    protected int initResId() {
        // Layout for this screen; it must contain the tab buttons and the main_content_rlt
        // container used by every fragment transaction.
        return R.layout.activity_main;
    }

    /**
     * Startup hook of the base activity. doUploadDeviceId, doSummaryCount, doInvalidDownload and
     * doFriendDelSummary return early when no network is available, so an offline start skips
     * them; a pull refresh and doUpdateToken call several of them again.
     */
    @Override
    protected void initData() {
        SPUtils.setParam(this, "sp.log.in", true);//app启动标识
        initFilter();//广播过滤

        doUploadDeviceId();//上传设备ID
        // Compares local and server row counts for both tables, and the result chooses between a
        // download through doSummaryList and an upload through the ring or ball upload method.
        doSummaryCount();//获取总的数据量
        doInvalidDownload();//获取无效数据
        doCheckLabel();//本地有标签则上传，否则下载
        doFriendDelSummary();
        doUserActive();//上传活跃用户

        doSpringInfo();
        // Reconnection is started here and again on the RECONNECT or OPENED Bluetooth states, and
        // it is stopped in onPause.
        doStartReconnect();//启动重连服务
        checkWriteReadPermission();//读写权限
        // The application context is passed, so the channel does not depend on this activity
        // instance.
        initCloudChannel(getApplicationContext());//创建通知渠道
    }

    /**
     * Runs on every return to the screen: sendCommand from the base activity, a SLEEP_LOG refresh
     * passed to doCallBack, and any friend request carried by the launching intent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        sendCommand();
        doCallBack(BleType.NONE, BleState.SLEEP_LOG);
        // doFriendCallBack removes its extra after use, so a later resume does not switch tabs
        // again.
        doFriendCallBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onResume in this class does not call doStartReconnect, so after a pause reconnection
        // restarts only through a RECONNECT or OPENED state.
        doStopReconnect();//停止重连服务
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews; after this the Event method receives no more
        // messages.
        EventBus.getDefault().unregister(mContext);
        BleManager.getInstance().disconnectAllDevice();
        // Disconnects every device and releases the BleManager instance when the main screen is
        // destroyed.
        BleManager.getInstance().destroy();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Applies the keyboard-resize helper to this window; its mTabHeight field is set when the
        // discover tab opens.
        AndroidBug5497Workaround.assistActivity(this);
        // The subscriber must be registered before messages arrive for Event to receive them;
        // onDestroy undoes the registration.
        EventBus.getDefault().register(mContext);
        mRadioGroup = findViewById(R.id.main_tab_rg);
        mTabHomeRb = findViewById(R.id.tab_home_rb);
        mTabReportRb = findViewById(R.id.tab_report_rb);
        mDiscoverRb = findViewById(R.id.tab_discover_rb);
        mImproveRb = findViewById(R.id.tab_improve_rb);

        // The fragments are built and the home tab checked before the listener is attached on the
        // next line, so that setChecked call does not run onCheckedChanged and switch fragments a
        // second time.
        initFragment();//首页Fragment初始化
        mRadioGroup.setOnCheckedChangeListener(this);
        // Only the button is hidden; the discover fragment is still added and would be shown if
        // its button were checked.
        mDiscoverRb.setVisibility(View.GONE);//发现隐藏
    }

    /**
     * Maps the checked tab id to its fragment and switches to it from the current one. Home, mine
     * and report also log an analytics event when the analytics object from the base activity
     * exists; improve and discover log none.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        switch (checkId) {
            case R.id.tab_discover_rb:
                // Records the tab bar height for the keyboard helper before the discover fragment
                // is shown.
                AndroidBug5497Workaround.mTabHeight = mRadioGroup.getHeight();
                // The discover click is passed to doCallBack with 0 as its value before the
                // switch.
                doCallBack(BleType.NONE, BleState.CLICK_DISCOVER, 0);
                switchFragment(mShowFragment, mDiscoverFragment);
                break;
            case R.id.tab_home_rb:
                switchFragment(mShowFragment, mHomeFragment);
                if (firebaseAnalytics != null) firebaseAnalytics.logEvent("A_index", null);
                break;
            case R.id.tab_improve_rb:
                switchFragment(mShowFragment, mImproveFragment);
                break;
            case R.id.tab_mine_rb:
                switchFragment(mShowFragment, mMineFragment);
                if (firebaseAnalytics != null) firebaseAnalytics.logEvent("A_me", null);
                break;
            case R.id.tab_report_rb:
                switchFragment(mShowFragment, mReportFragment);
                if (firebaseAnalytics != null) firebaseAnalytics.logEvent("A_report", null);
                break;
        }
    }

    /**
     * 两次按返回键退出
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back only on the key-down action and returns true, so the base class does not
        // also handle it. Example: a press at 10 000 ms with mExitTime 0 differs by more than
        // 2000, so the toast shows and mExitTime becomes 10 000. A second press at 11 500 differs
        // by 1500 and ends the task's activities of this affinity through finishAffinity. Other
        // keys go to the base class.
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

    //---------------------------------蓝牙状态回调-----------------------------------------------

    @Override
    protected void doBleCallBack(BleType bleType, BleState state, ArrayList<Integer> result) {
        // Routes each Bluetooth state to its handler. result holds the packet as integers; most
        // handlers read position 2 as a packet number or flag and read the payload from position
        // 3. States not listed here are ignored.
        if (state == BleState.CONNECTED) {//连接成功
            doCallBack(bleType, BleState.CONNECTED, 0);
            // The connection is reported first, and then sendBleCmd from the base activity sends
            // commands to the newly connected device.
            sendBleCmd();
        } else if (state == BleState.DISCONNECT) {//蓝牙断开
            doCallBack(bleType, BleState.DISCONNECT);
        } else if (state == BleState.RECONNECT) {//蓝牙重连
            // Both RECONNECT and OPENED restart the reconnect service, the same call that initData
            // makes.
            doStartReconnect();
        } else if (state == BleState.OPENED) {//打开蓝牙或连接
            doStartReconnect();
        } else if (state == BleState.CLOSED) {//关闭蓝牙
            doCallBack(bleType, BleState.CLOSED);
        } else if (state == BleState.STATE_OFF) {//关闭蓝牙提醒开启蓝牙
            // The dialog is offered only when BleUtils.isEmptyDevice returns true for this
            // context. Confirming runs checkBlePermission for the stored device type, and
            // cancelling does nothing.
            if (BleUtils.isEmptyDevice(mContext)) {
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.reconnect_device)
                        .setPositiveButton(getString(R.string.app_confirm), (dialog, which) -> {
                            checkBlePermission(BleUtils.getDeviceType(mContext));
                        })
                        .setNegativeButton(R.string.app_cancel, (dialog, which) -> {
                        })
                        .show();
            }
        } else if (state == BleState.BATTERY) {//电量信息
            doBattery(bleType, result);
        } else if (state == BleState.SN) {//序列号
            doSn(bleType, result);
        } else if (state == BleState.VERSION) {//版本号
            doVersion(bleType, result);
        } else if (state == BleState.HEART_SPO2) {//实时心率血氧
            doHeartSpo2(bleType, result);
        } else if (state == BleState.SLEEP_POSITION) {//睡姿信息
            doSleepPosition(bleType, result);
        } else if (state == BleState.HISTORY_SUMMARY) {//历史数据总结
            doHistorySummary(bleType, result);
        } else if (state == BleState.RING_HOUR_DATA) {//小时数据索引
            doHourRing(bleType, result);
        } else if (state == BleState.BALL_HOUR_DATA) {//小时数据索引
            doHourBall(bleType, result);
        } else if (state == BleState.RING_MINUTE_INDEX) {//分钟数据索引
            doMinuteIndex(bleType, result);
        } else if (state == BleState.RING_MINUTE_DATA) {//分钟数据
            doMinuteRing(bleType, result);
        } else if (state == BleState.BALL_MINUTE_INDEX) {//分钟数据索引
            doMinuteIndex(bleType, result);
        } else if (state == BleState.BALL_MINUTE_DATA) {//分钟数据
            doMinuteBall(bleType, result);
        } else if (state == BleState.BIO_CLOCK) {//生理闹钟
            doAlarmClock(bleType, result);
        } else if (state == BleState.SPO2_CLOCK) {//周期性测量血氧
            doSpo2Clock(bleType, result);
        } else if (state == BleState.GET_TIME) {//1e设备时间
            doDeviceTime(bleType, result);
        } else if (state == BleState.SET_TIME) {
            //设置时间
            Alarm alarm = (Alarm) StringUtils.str2Object((String) SPUtils.getParam(mContext, "sp.alarm.bean", ""));
            if (alarm != null) {
                BleSend.sendClockConfig(mContext, 3, alarm, (alarm.isOpen() ? 1 : 0));
            }
        } else if (state == BleState.FM_RESET) {
            //设备复位
            doDeviceReset(result);
        } else if (state == BleState.FM_ERROR) {
            //3e-e2
            doDeviceError(result);
        } else if (state == BleState.FLIGHT_GET) {
            //飞行模式
            doFlight(bleType, result);
        }
    }

    /**
     * 初始化通知通道
     *
     * @param applicationContext 上下文
     */
    private void initCloudChannel(Context applicationContext) {
        // Thin wrapper that only delegates to createNotificationChannel.
        createNotificationChannel(applicationContext);
    }

    /**
     * 创建通知渠道
     */
    private void createNotificationChannel(Context context) {
        // Notification channels exist only from API 26, so on older versions this does nothing. It
        // creates channel id "1" with high importance, a red light and vibration. Calling it on
        // every start does not add a second channel, because creating an existing id does not
        // duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel importance = new NotificationChannel("1", "name", NotificationManager.IMPORTANCE_HIGH);
            importance.setDescription("description");
            importance.enableLights(true);
            //设置提示灯颜色
            importance.setLightColor(Color.RED);
            importance.enableVibration(true);
            // Vibration pattern in milliseconds that alternates waiting and vibrating: wait 100,
            // vibrate 200, wait 300, and so on.
            importance.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(importance);
        }
    }

    /**
     * 首页初始化
     * 加入Fragment
     */
    private void initFragment() {
        // Adds all five fragments to main_content_rlt in one transaction, then hides them all and
        // shows home, so only home is visible after the commit. The isAdded checks stop a fragment
        // from being added twice. commitAllowingStateLoss lets the commit go through even after
        // the activity state has been saved, but that transaction is then missing from the saved
        // state.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mHomeFragment == null) {
            mHomeFragment = new HomeFragment();
        }

        if (!mHomeFragment.isAdded()) {
            ft.add(R.id.main_content_rlt, mHomeFragment);
        }

        if (mReportFragment == null) {
            mReportFragment = new ReportFragment();
        }

        if (!mReportFragment.isAdded()) {
            ft.add(R.id.main_content_rlt, mReportFragment);
        }

        if (mDiscoverFragment == null) {
            mDiscoverFragment = new DiscoverFragment();
        }

        if (!mDiscoverFragment.isAdded()) {
            ft.add(R.id.main_content_rlt, mDiscoverFragment);
        }

        if (mImproveFragment == null) {
            mImproveFragment = new ImproveFragment();
        }

        if (!mImproveFragment.isAdded()) {
            ft.add(R.id.main_content_rlt, mImproveFragment);
        }

        if (mMineFragment == null) {
            mMineFragment = new MineFragment();
        }

        if (!mMineFragment.isAdded()) {
            ft.add(R.id.main_content_rlt, mMineFragment);
        }

        // The hide calls come before show in the same transaction, so home ends up visible and the
        // others end up hidden.
        ft.hide(mHomeFragment).hide(mReportFragment).hide(mMineFragment).hide(mDiscoverFragment).hide(mImproveFragment).show(mHomeFragment)
                .commitAllowingStateLoss();
        // Must match the fragment shown above, since switchFragment hides mShowFragment before it
        // shows the target.
        mShowFragment = mHomeFragment;
        // Checking the home tab here does not trigger onCheckedChanged, because initViews attaches
        // the listener afterwards.
        mTabHomeRb.setChecked(true);
    }

    /**
     * Hides the current fragment and shows the target, adding the target first if it is not yet in
     * the container. A null argument makes it do nothing and leaves mShowFragment unchanged. When
     * from and to are the same fragment, the hide and show in one transaction leave it visible.
     */
    private void switchFragment(BaseFragment from, BaseFragment to) {
        if (from == null || to == null) {
            return;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (!to.isAdded()) {
            ft.hide(from).add(R.id.main_content_rlt, to).commitAllowingStateLoss();
        } else {
            ft.hide(from).show(to).commitAllowingStateLoss();
        }

        // Updated right away even though the transaction runs later, so the next switch hides the
        // right fragment.
        mShowFragment = to;
    }

    /**
     * 执行朋友回调
     */
    private void doFriendCallBack() {
        // Opens the report tab for a Friend passed in the launching intent under _friend and sends
        // CLICK_FRIEND with it to doCallBack. Checking the report button also runs
        // onCheckedChanged, which switches from report to report again and logs the report
        // analytics event.
        Intent intent = getIntent();
        if (intent == null) return;
        Friend friend = (Friend) intent.getSerializableExtra("_friend");
        if (friend == null) return;
        switchFragment(mShowFragment, mReportFragment);
        mTabReportRb.setChecked(true);
        doCallBack(BleType.NONE, BleState.CLICK_FRIEND, friend);
        // Removing the extra from the activity's intent is what stops this from repeating on every
        // onResume.
        getIntent().removeExtra("_friend");
    }

    /**
     * 功能:电量
     */
    private void doBattery(BleType bleType, ArrayList<Integer> result) {
        // Reads the battery level from position 3, so the packet needs at least four elements.
        // Positive values are stored under the ball key for BALL and under the ring key for any
        // other type. Every level, including 0, goes to doCallBack.
        if (result == null) return;
        if (result.size() <= 3) return;
        int battery = result.get(3);

        if (battery > 0) {
            if (bleType == BleType.BALL) {
                SPUtils.setParam(mContext, "prf.ble.ball.battery", battery);
            } else {
                SPUtils.setParam(mContext, "prf.ble.ring.battery", battery);
            }
        }

        doCallBack(bleType, BleState.BATTERY, battery);
        //低于20%通知提醒
        if (!isLowBatteryNotification && battery < 20 && (battery > 0)) {
            // The notification is shown only for a level from 1 to 19 and only once per activity
            // instance; a reading of 15 puts "15%" into the title format.
            isLowBatteryNotification = true;
            AppUtils.showNotification(mContext, String.format(getString(R.string.ble_low_battery_title), battery + "%"), getString(R.string.ble_low_battery));
        }
    }

    /**
     * 功能:获取SN
     */
    private void doSn(BleType bleType, ArrayList<Integer> result) {
        // Builds the serial number from position 3 to the end of the packet, which needs at least
        // 19 elements. Zero values are skipped so padding does not enter the text, and each other
        // value is converted by BleString.Integer2Ascii.
        if (result == null) return;
        if (result.size() <= 18) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 3; i < result.size(); i++) {
            int ascii = result.get(i);
            if (ascii != 0) sb.append(BleString.Integer2Ascii(ascii));
        }

        LogUtils.i(TAG, "Sn:" + sb.toString());
        // Unlike doBattery and doVersion, the test here is for RING, so BALL and any other type
        // are stored under the ball serial key.
        if (bleType == BleType.RING) {
            BlePrf.setParam(mContext, "prf.ble.ring.sn", sb.toString());
        } else {
            BlePrf.setParam(mContext, "prf.ble.ball.sn", sb.toString());
        }

        doCallBack(bleType, BleState.SN, sb.toString());
    }

    /**
     * 功能:获取设备时间
     */
    private void doDeviceTime(BleType bleType, ArrayList<Integer> result) {
        // Reads the device clock from positions 3 to 8 as year after 2000, month, day, hour,
        // minute and second, and zero-pads each part. Example: 24, 3, 5, 9, 7, 0 builds
        // "2024-03-05 09:07:00". The packet needs at least nine elements.
        if (result == null) return;
        if (result.size() <= 8) return;

        int year = result.get(3);
        int month = result.get(4);
        int day = result.get(5);
        int hour = result.get(6);
        int minute = result.get(7);
        int second = result.get(8);

        String time = (year + 2000) + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day) + " " + (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute :
                minute) + ":" + (second < 10 ? "0" + second : second);

        // Both times are converted to seconds before subtracting, and the absolute value counts a
        // device clock ahead or behind the same way. The phone's current time is then sent to the
        // device on every call, whatever the difference.
        long tmp = (BleDate.minuteString2Long(time) / 1000);
        long diff = Math.abs((new Date().getTime() / 1000) - tmp);
        //重校时间
        BleSend.sendCommand(mContext, "ACTION1e", BleDate.date2SecondString(new Date()), "");
        LogUtils.i("DeviceTime:" + time + ",diff:" + diff);
        // A difference above 3600 seconds, one hour, is reported with code 1001 and the device
        // time appended; a difference of 3601 reports, while 3600 does not.
        if (diff > (60 * 60)) {
            //相差1小时
            doErrorReport(1001, "\u8bbe\u5907\u53d1\u751f\u91cd\u542f\uff1a" + time);
        }
    }

    /**
     * 功能:版本号
     */
    private void doVersion(BleType bleType, ArrayList<Integer> result) {
        // The version text starts at position 4, one later than the serial number, and the packet
        // needs at least seven elements. It is stored with a V prefix but passed to doCallBack
        // without it, and sendCommand runs after every version reply.
        if (result == null) return;
        if (result.size() <= 6) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 4; i < result.size(); i++) {
            int ascii = result.get(i);
            if (ascii != 0) sb.append(BleString.Integer2Ascii(ascii));
        }

        LogUtils.i(TAG, "Version:" + sb.toString());
        if (bleType == BleType.BALL) {
            BlePrf.setParam(mContext, "prf.ble.ball.version", ("V" + sb.toString()));
        } else {
            BlePrf.setParam(mContext, "prf.ble.ring.version", ("V" + sb.toString()));
        }

        doCallBack(bleType, BleState.VERSION, sb.toString());
        sendCommand();
    }

    /**
     * 功能:心率血氧数据采集
     *
     * @param bleType
     * @param result
     */
    private void doHeartSpo2(BleType bleType, ArrayList<Integer> result) {
        // Position 3 is SpO2, 4 heart rate, 5 wear and 6 charge, so seven elements are required.
        // Position 7, pi, is optional and stays 0 when the packet has exactly seven elements.
        if (result == null) return;
        int size = result.size();
        if (size <= 6) return;
        int spo2 = result.get(3);
        int heart = result.get(4);
        int wear = result.get(5);
        int charge = result.get(6);
        int pi = 0;
        if (size > 7) pi = result.get(7);

        LogUtils.i("RealHeart", "spo2:" + spo2 + ",heart:" + heart + ",wear:" + wear + ",charge:" + charge + ",pi:" + pi);
        doCallBack(bleType, BleState.HEART_SPO2, spo2, heart, wear, charge, pi);
    }

    /**
     * 功能:睡姿信息
     *
     * @param bleType
     * @param result
     */
    private void doSleepPosition(BleType bleType, ArrayList<Integer> result) {
        // Needs eleven elements. Position 3 is the sleep position, positions 4 to 8 are five
        // further values, 9 is a state and 10 is the charge state, and all of them go to
        // doCallBack in that order.
        if (result == null) return;
        if (result.size() <= 10) return;
        int position = result.get(3);
        int v1 = result.get(4);
        int v2 = result.get(5);
        int v3 = result.get(6);
        int v4 = result.get(7);
        int v5 = result.get(8);
        int state = result.get(9);
        int charge = result.get(10);

        LogUtils.i("doSleepPosition", "position:" + position + ",state:" + state + ",charge:" + charge);
        doCallBack(bleType, BleState.SLEEP_POSITION, position, v1, v2, v3, v4, v5, state, charge);
    }

    /**
     * 功能:历史总结
     */
    private void doHistorySummary(BleType bleType, ArrayList<Integer> result) {
        // Assembles one history summary from three packets numbered at position 2. Packet 0
        // carries times, score and time in bed, packet 1 the stage durations, and any higher
        // number the closing values, after which the summary is checked and saved. Positions 3 and
        // 4 give this summary's index and the total count. Each packet must pass
        // BleString.isCheckAnd and have at least 18 elements, and START goes to doCallBack for
        // every accepted packet.
        String userId = UserPrf.getUserID(mContext);
        if (result == null) return;
        if (!BleString.isCheckAnd(mContext, result)) return;
        if (result.size() <= 17) return;
        doCallBack(bleType, BleState.START);

        int ver = result.get(2);
        int index = result.get(3);
        int count = result.get(4);
        LogUtils.i("doHistorySummary", bleType + "num:" + ver + ",index:" + index + ",count:" + count);

        if (ver == 0) {//第一包
            // Only month, day, hour and minute come from the device; the year comes from the
            // phone's date and the seconds are 0. The start uses positions 6 to 9 and the end uses
            // 11 to 14, and the summary date takes the end's month and day.
            int year = Integer.parseInt(DbFormat.date2YearString(new Date()));
            startTime = BleDate.toSecondString(year, result.get(6), result.get(7), result.get(8), result.get(9), 0);

            year = Integer.parseInt(DbFormat.date2YearString(new Date()));
            int month = result.get(11);
            int day = result.get(12);
            endTime = BleDate.toSecondString(year, month, day, result.get(13), result.get(14), 0);
            dateTime = BleDate.toDayString(year, month, day);

            mSummary = new Summary();
            mSummary.setDate(dateTime);
            mSummary.setStartTime(startTime);
            mSummary.setEndTime(endTime);
            mSummary.setScore(result.get(15));
            // BleString.shift combines two elements into one value; the stage durations below are
            // combined the same way.
            mSummary.setInBed(BleString.shift(result.get(16), result.get(17)));
        } else if (ver == 1) {//第二包
            mSummary.setBedActive(BleString.shift(result.get(5), result.get(6)));
            mSummary.setBedSleep(BleString.shift(result.get(7), result.get(8)));
            mSummary.setRem(BleString.shift(result.get(9), result.get(10)));
            mSummary.setN1(BleString.shift(result.get(11), result.get(12)));
            mSummary.setN2(BleString.shift(result.get(13), result.get(14)));
            mSummary.setN3(BleString.shift(result.get(15), result.get(16)));
        } else {//第三包
            // The closing packet's layout depends on the device. The ball sends turn and flip
            // counts after N4, while the ring sends heart, SpO2, AHI and flip values. Both stamp
            // the current time in seconds as addtime.
            if (bleType == BleType.BALL) {
                mSummary.setN4(BleString.shift(result.get(5), result.get(6)));
                mSummary.setFlipCount(result.get(7));//翻身次数
                mSummary.setTurnCount(result.get(8));//转身次数
                mSummary.setAddtime(new Date().getTime() / 1000);
            } else {
                mSummary.setN4(BleString.shift(result.get(5), result.get(6)));
                mSummary.setHeartAvg(result.get(7));//次/分钟
                mSummary.setHeartMax(result.get(8));//次/分钟
                mSummary.setHeartMin(result.get(9));//次/分钟
                mSummary.setSpo2Avg(result.get(10));//%
                mSummary.setSpo2Max(result.get(11));//%
                mSummary.setSpo2Min(result.get(12));//%
                mSummary.setAhiCount(result.get(13));//AHI次数
                mSummary.setFlipCount(result.get(14));//翻身次数
                mSummary.setAddtime(new Date().getTime() / 1000);
            }

            //检查时间是否合法
            long startDate = BleDate.secondString2Long(mSummary.getStartTime()) / 1000;
            long endDate = BleDate.secondString2Long(mSummary.getEndTime()) / 1000;

            //索引检查
            if (BleDate.isInValidDate(startDate) || BleDate.isInValidDate(endDate)) {
                // A rejected index is marked false in timeMaps, so doMinuteBall later skips its
                // minute records. The summary is also logged to a file, reported with code 1002,
                // and FINISH goes to doCallBack.
                timeMaps.put(index, false);
                LogUtils.e("doHistorySummary", mSummary.toBallHistorySummary());
                BleFiles.doWriterBuffered("Error-->doHistorySummary:" + mSummary.toBallHistorySummary());
                doErrorReport(1002, "\u65e0\u6548\u7684\u5386\u53f2\u6570\u636e\u5f00\u59cb\u65f6\u95f4:" + mSummary.getStartTime() + ",\u7ed3\u675f\u65f6\u95f4:" + mSummary.getEndTime());
                doCallBack(bleType, BleState.FINISH);
            } else {
                // An accepted summary's index becomes timeIndex, which doMinuteIndex uses as the
                // first ball minute request. The summary is stored through replaceSummary with a
                // false flag, while downloaded summaries use true.
                timeIndex = index;
                timeMaps.put(index, true);
                LogUtils.i("doHistorySummary", mSummary.toBallHistorySummary());
                BleFiles.doWriterBuffered("Correct-->doHistorySummary:" + mSummary.toBallHistorySummary());
                DbUtils.replaceSummary(mContext, bleType, userId, mSummary, false);
            }

            // Reached only in the closing-packet branch. On the last summary of the set the device
            // is told the summaries are done: ACTION42 plus doMsgCallback for the ring, ACTION47
            // otherwise.
            if (index == count) {
                if (bleType == BleType.RING) {
                    //总结发送结束
                    BleSend.sendCommand(mContext, "ACTION42", 0, "");
                    doMsgCallback("ACTION42");
                } else {
                    //总结发送结束
                    BleSend.sendCommand(mContext, "ACTION47", 0, "");
                }
            }
        }
    }

    /**
     * Transfer state shared by the hourly, minute and second handlers. h_data_count is the number
     * of samples in the current record, h_data_package the number of data packets after its
     * header, h_index_count the number of records, h_start_time the start in seconds, and
     * h_synchronize the sync flag. Each header overwrites the count, package and sync values.
     */
    private int h_data_count;
    private int h_data_package;
    private int h_index_count;
    private long h_start_time;
    private int h_synchronize;
    /**
     * Per-hour arrays for the current hourly record: the ring fills hourAhi and hourFlip, and the
     * ball fills hourFlip and the hourTurn arrays.
     */
    private int[] hourAhi;
    private int[] hourFlip;
    private int[] hourTurn;
    private int[] hourTurn1;
    private int[] hourTurn2;
    private int[] hourTurn3;
    private int[] hourTurn4;
    private int[] hourTurn5;

    /**
     * 功能:小时数据索引
     */
    private void doHourRing(BleType bleType, ArrayList<Integer> result) {
        // Assembles one ring hourly record. Header packet 0 takes the sample and packet counts
        // from positions 15 and 16, builds the mSummary times like the history header, and sizes
        // hourAhi and hourFlip to the sample count. Each data packet carries six AHI and flip
        // pairs at positions 5 to 16, written at slot i + (ver - 1) * 6.
        String userId = UserPrf.getUserID(mContext);
        if (result == null) return;
        if (result.size() <= 17) return;
        int ver = result.get(2);//包序
        int index = result.get(3);//索引
        int index_count = result.get(4);//索引总数
        int synchronize = result.get(17);//是否同步(0：否，1：是)
        if (ver == 0) {
            h_data_count = result.get(15);//数据总长度
            h_data_package = result.get(16);//数据包总数

            String startTime = BleDate.toSecondString(Integer.parseInt(DbFormat.date2YearString(new Date())), result.get(6), result.get(7), result.get(8), result.get(9), 0);
            int tmpY = Integer.parseInt(DbFormat.date2YearString(new Date()));
            int tmpM = result.get(11);
            int tmpD = result.get(12);
            String endTime = BleDate.toSecondString(tmpY, tmpM, tmpD, result.get(13), result.get(14), 0);
            String dayTime = BleDate.toDayString(tmpY, tmpM, tmpD);

            mSummary = new Summary();
            mSummary.setDate(dayTime);
            mSummary.setStartTime(startTime);
            mSummary.setEndTime(endTime);

            hourAhi = new int[h_data_count];
            hourFlip = new int[h_data_count];

            LogUtils.i("doHourRing", "num:" + ver + ",index:" + index + ",index_count:" + index_count + ",start:" + mSummary.getStartTime() + ",end:" + mSummary.getEndTime() + ",h_data_count:" +
                    h_data_count + ",h_data_package:" + h_data_package + ",synchronize:" + synchronize);
        } else {
            // Only data packets are validated with BleString.isCheckAnd here; a failing one is
            // dropped without a retry request.
            if (!BleString.isCheckAnd(mContext, result)) return;

            // AHI values sit at the odd positions 5 to 15, and each flip value sits at the even
            // position just after its AHI value, 6 to 16.
            int[] tmpAhi = new int[]{result.get(5), result.get(7), result.get(9), result.get(11), result.get(13), result.get(15)};
            int[] tmpFlip = new int[]{result.get(6), result.get(8), result.get(10), result.get(12), result.get(14), result.get(16)};

            //最后一包判断
            int tmpCount = 6;
            // The last packet may be only partly filled. Example: 14 samples in 3 packets; packets
            // 1 and 2 fill slots 0 to 11, and packet 3 uses 14 % 6 = 2 values for slots 12 and 13.
            // With 12 samples the remainder 0 means a full six.
            if (ver == h_data_package && h_data_count != 0) {
                tmpCount = h_data_count % 6;//6个数据保存一包
                if (tmpCount == 0) tmpCount = 6;
            }

            for (int i = 0; i < tmpCount; i++) {
                // The bounds test drops slots beyond the sample count or the array length, so a
                // packet number higher than the header promised writes nothing.
                int slot = i + (ver - 1) * 6;
                if (slot >= 0 && slot < h_data_count && hourAhi != null && hourFlip != null && slot < hourAhi.length && slot < hourFlip.length) {
                    hourAhi[slot] = tmpAhi[i];
                    hourFlip[slot] = tmpFlip[i];
                }
            }
        }

        LogUtils.i("doHourRing", "num:" + ver + ",h_data_package:" + h_data_package + ",index:" + index + ",index_count:" + index_count);

        // A record whose h_data_package is 0 is completed by its header alone, since ver 0 then
        // equals the package count.
        if (ver == h_data_package) {//最后一包
            //索引检查
            if (index == index_count) {
                // On the last index the device is sent ACTION3e before the record is validated.
                BleSend.sendCommand(mContext, "ACTION3e", 0, "");
                doMsgCallback("ACTION3e");
            }

            // hourAhi is null only until the first ring hourly header has arrived, and in that
            // case there is nothing to store.
            if (hourAhi == null || hourFlip == null) return;//如果整包断了，就返回

            mSummary.setAhiTimes(hourAhi);//AHI事件次数x/h
            mSummary.setFlipTimes(hourFlip);//翻身次数x/h

            //检查时间是否合法
            long startDate = BleDate.secondString2Long(mSummary.getStartTime()) / 1000;
            long endDate = BleDate.secondString2Long(mSummary.getEndTime()) / 1000;

            // An invalid start or end time drops the record, reports code 1002 and sends ACTION3e;
            // a valid record updates the existing summary through updateHourSummary.
            if ((BleDate.isInValidDate(startDate) || BleDate.isInValidDate(endDate))) {//验证开始时间
                LogUtils.e("doHourRing:", mSummary.toRingHourSummary());
                doErrorReport(1002, "\u65e0\u6548\u7684\u5c0f\u65f6\u6570\u636e\u5f00\u59cb\u65f6\u95f4:" + mSummary.getStartTime());
                //小时无效数据返回：
                BleSend.sendCommand(mContext, "ACTION3e", 0, "");
                doMsgCallback("ACTION3e");
            } else {
                LogUtils.i("doHourRing:", mSummary.toRingHourSummary());
                DbUtils.updateHourSummary(mContext, bleType, userId, mSummary);
            }
        }
    }

    /**
     * Per-minute arrays for the current ring minute record, sized by its header and filled three
     * samples per packet.
     */
    private int[] minuteHeart;
    private int[] minuteSpo2;
    private int[] minuteState;
    private int[] minuteSport;

    /**
     * 功能:小时数据索引
     */
    private void doHourBall(BleType bleType, ArrayList<Integer> result) {
        // Assembles one ball hourly record. Unlike the ring, the arrays are sized by the packet
        // count, one packet per hour, and each data packet writes one value into each of the seven
        // arrays at slot ver - 1, taken from positions 5 to 11. Example: with 8 packets, packet 3
        // fills slot 2 of every array.
        String userId = UserPrf.getUserID(mContext);
        if (result == null) return;
        if (result.size() <= 17) return;

        int ver = result.get(2);//包序
        int index = result.get(3);//索引
        int index_count = result.get(4);//索引总数
        int synchronize = result.get(17);//是否同步(0：否，1：是)

        if (ver == 0) {//第一包
            h_data_count = result.get(15);//数据总长度
            h_data_package = result.get(16);//数据包总数

            String startTime = BleDate.toSecondString(Integer.parseInt(DbFormat.date2YearString(new Date())), result.get(6), result.get(7), result.get(8), result.get(9), 0);
            int tmpY = Integer.parseInt(DbFormat.date2YearString(new Date()));
            int tmpM = result.get(11);
            int tmpD = result.get(12);
            String endTime = BleDate.toSecondString(tmpY, tmpM, tmpD, result.get(13), result.get(14), 0);
            String dayTime = BleDate.toDayString(tmpY, tmpM, tmpD);

            mSummary = new Summary();
            mSummary.setDate(dayTime);
            mSummary.setStartTime(startTime);
            mSummary.setEndTime(endTime);

            hourTurn = new int[h_data_package];
            hourFlip = new int[h_data_package];
            hourTurn1 = new int[h_data_package];
            hourTurn2 = new int[h_data_package];
            hourTurn3 = new int[h_data_package];
            hourTurn4 = new int[h_data_package];
            hourTurn5 = new int[h_data_package];

            LogUtils.i("doHourBall", "num:" + ver + ",index:" + index + ",index_count:" + index_count + ",start:" + mSummary.getStartTime() + ",end:" + mSummary.getEndTime() + ",h_data_count:" +
                    h_data_count + ",h_data_package:" + h_data_package + ",synchronize:" + synchronize);
        } else {
            if (!BleString.isCheckAnd(mContext, result)) return;
            // The length check covers hourTurn and hourFlip; the five numbered hourTurn arrays are
            // allocated with the same length in the header, so it covers them as well.
            if (hourTurn == null || hourFlip == null || ver < 1 || ver > hourTurn.length || ver > hourFlip.length) return;
            hourTurn[(ver - 1)] = result.get(5);//体动次数x/h
            hourFlip[(ver - 1)] = result.get(6);//翻身次数x/h
            hourTurn1[(ver - 1)] = result.get(7);//c1体动次数x/h
            hourTurn2[(ver - 1)] = result.get(8);//c2体动次数x/h
            hourTurn3[(ver - 1)] = result.get(9);//c3体动次数x/h
            hourTurn4[(ver - 1)] = result.get(10);//c4体动次数x/h
            hourTurn5[(ver - 1)] = result.get(11);//c5体动次数x/h
        }

        LogUtils.i("doHourBall", "num:" + ver + ",h_data_package:" + h_data_package + ",index:" + index + ",index_count:" + index_count);

        // On the last packet the arrays are copied into mSummary. The last index sends ACTION3f,
        // invalid times send ACTION3f again after logging to the file, and valid times update the
        // hour summary.
        if (ver == h_data_package) {//最后一包
            //索引检查
            if (index == index_count) {
                BleSend.sendCommand(mContext, "ACTION3f", 0, "");
            }

            mSummary.setTurnTimes(hourTurn);//体动次数x/h
            mSummary.setFlipTimes(hourFlip);//翻身次数x/h
            mSummary.setTurn1Times(hourTurn1);//c1体动次数x/h
            mSummary.setTurn2Times(hourTurn2);//c2体动次数x/h
            mSummary.setTurn3Times(hourTurn3);//c3体动次数x/h
            mSummary.setTurn4Times(hourTurn4);//c4体动次数x/h
            mSummary.setTurn5Times(hourTurn5);//c5体动次数x/h

            //检查时间是否合法
            long startDate = BleDate.secondString2Long(mSummary.getStartTime()) / 1000;
            long endDate = BleDate.secondString2Long(mSummary.getEndTime()) / 1000;

            if ((BleDate.isInValidDate(startDate) || BleDate.isInValidDate(endDate))) {//验证开始时间
                LogUtils.e("doHourBall:", mSummary.toBallHourSummary());
                BleFiles.doWriterBuffered("Error-->doHourBall:" + mSummary.toBallHourSummary());
                BleSend.sendCommand(mContext, "ACTION3f", 0, "");
            } else {
                LogUtils.i("doHourBall:", mSummary.toBallHourSummary());
                BleFiles.doWriterBuffered("Correct-->doHourBall:" + mSummary.toBallHourSummary());
                DbUtils.updateHourSummary(mContext, bleType, userId, mSummary);
            }
        }
    }

    /**
     * 功能:分钟数据索引
     */
    private void doMinuteIndex(BleType bleType, ArrayList<Integer> result) {
        // Reads the number of minute records from positions 3 and 4 and starts fetching them. With
        // more than one record, the ball starts at timeIndex, the last valid history index; with
        // exactly one, it starts at 1 and posts ballTips. The ring always starts at 1 with
        // ACTION3b. A count of 0 or less ends the sync with FINISH and error code 1003.
        if (result == null) return;
        if (result.size() <= 4) return;
        h_index_count = BleString.shift(result.get(3), result.get(4));
        LogUtils.i("doMinuteIndex", "h_index_count:" + h_index_count);
        if (h_index_count > 0) {
            //开始传输详细数据列表
            if (bleType == BleType.BALL) {
                if (h_index_count > 1) {
                    BleSend.sendCommand(mContext, "ACTION4a", (int) timeIndex, "");
                } else {
                    BleSend.sendCommand(mContext, "ACTION4a", 1, "");
                    if (h_index_count == 1) {
                        // Posting through a Handler runs ballTips after the current callback
                        // returns, on the looper of the thread that created the Handler.
                        new Handler().post(() -> {
                            ballTips();
                        });
                    }
                }
            } else {
                BleSend.sendCommand(mContext, "ACTION3b", 1, "");
                doMsgCallback("ACTION3b");
            }
        } else {
            doCallBack(bleType, BleState.FINISH);
            doErrorReport(1003, "\u5206\u949f\u6570\u636e\u7684\u7d22\u5f15\u4e3a0");
        }
    }

    /**
     * timeIndex and timeMaps come from the history summaries, and timeMaps records for each index
     * whether its times were valid. Entries are only ever added in this class, so indexes from
     * earlier syncs remain until they are overwritten.
     */
    private int timeIndex;
    private HashMap<Integer, Boolean> timeMaps = new HashMap<>();
    /**
     * Per-minute arrays for the current ball minute record.
     */
    private int[] minutePosition;
    private int[] minuteStates;
    private int[] minuteTurn;
    private int[] minuteFlip;

    /**
     * 功能:分钟数据
     */
    private void doMinuteRing(BleType bleType, ArrayList<Integer> result) {
        // Assembles ring minute records and walks through them one index at a time. Packet and
        // index numbers are two-element values at positions 2–3 and 4–5. The header gives the
        // sample count (11–12), packet count (13–14), sync flag (17) and start month, day, hour
        // and minute (7–10). Each data packet holds three samples of heart, SpO2, state and sport.
        String userId = UserPrf.getUserID(mContext);
        if (result == null) return;
        if (result.size() <= 17) return;

        int ver = BleString.shift(result.get(2), result.get(3));//包序
        int index = BleString.shift(result.get(4), result.get(5));//索引

        if (ver == 0) {
            // 第0包
            h_data_count = BleString.shift(result.get(11), result.get(12));//数据总长度
            h_data_package = BleString.shift(result.get(13), result.get(14));//数据包总数
            h_synchronize = result.get(17);//是否同步(0：否，1：是)

            String startTime = BleDate.toSecondString(Integer.parseInt(DbFormat.date2YearString(new Date())), result.get(7), result.get(8), result.get(9), result.get(10), 0);//秒都为0

            String endTime;
            String dayTime;
            // The end is derived as the start plus one minute per sample. Example: a start of
            // 23:30 with 450 samples adds 450 × 60 000 ms, which gives 07:00 the next morning, and
            // that end date also becomes the summary's date.
            long timestamp = BleDate.string2Long(startTime, "yyyy-MM-dd HH:mm:ss") + (h_data_count * 60 * 1000);//总长度*60*1000毫秒
            endTime = BleDate.long2String(timestamp / 1000, "yyyy-MM-dd HH:mm:ss");
            dayTime = BleDate.long2DayString(timestamp / 1000);

            mSummary = new Summary();
            mSummary.setDate(dayTime);
            mSummary.setStartTime(startTime);
            mSummary.setEndTime(endTime);

            // The arrays are sized to the sample count, so a header with count 0 makes them empty,
            // and the bounds test then drops every data slot.
            minuteHeart = new int[h_data_count];
            minuteSpo2 = new int[h_data_count];
            minuteState = new int[h_data_count];
            minuteSport = new int[h_data_count];

            LogUtils.i("doMinuteRing:", ver + "," + index + "," + h_index_count + "," + mSummary.getStartTime() + "," + mSummary.getEndTime() + "," + h_data_count + "," + h_data_package + "," + h_synchronize);
        } else {
            if (!BleString.isCheckAnd(mContext, result)) {
                // A packet that fails BleString.isCheckAnd makes the same index be requested again
                // from the device with ACTION3b.
                BleSend.sendCommand(mContext, "ACTION3b", index, "");
                return;
            }
            // Samples are interleaved four positions apart: heart at 6, 10 and 14, SpO2 at 7, 11
            // and 15, state at 8, 12 and 16, and sport at 9, 13 and 17.
            int[] tmpHeart = new int[]{result.get(6), result.get(10), result.get(14)};
            int[] tmpSpo2 = new int[]{result.get(7), result.get(11), result.get(15)};
            int[] tmpState = new int[]{result.get(8), result.get(12), result.get(16)};
            int[] tmpSport = new int[]{result.get(9), result.get(13), result.get(17)};

            int tmpCount = 3;
            // Example: 10 samples in 4 packets; packets 1 to 3 fill slots 0 to 8, and packet 4
            // takes 10 % 3 = 1 value into slot 9.
            if (ver == h_data_package && h_data_count != 0) {
                tmpCount = h_data_count % 3;
                if (tmpCount == 0) tmpCount = 3;
            }

            for (int i = 0; i < tmpCount; i++) {
                int slot = i + (ver - 1) * 3;
                if (slot >= 0 && slot < h_data_count && minuteHeart != null && slot < minuteHeart.length) {
                    minuteHeart[slot] = tmpHeart[i];
                    minuteSpo2[slot] = tmpSpo2[i];
                    minuteState[slot] = tmpState[i];
                    minuteSport[slot] = tmpSport[i];
                }
            }
        }

        LogUtils.i("doMinuteRing:", "num:" + ver + ",index:" + index + ",h_index_count:" + h_index_count + ",start:" + mSummary.getStartTime() + ",end:" + mSummary.getEndTime() +
                ",h_data_count:" + h_data_count + ",h_data_package:" + h_data_package + ",h_synchronize:" + h_synchronize);
        //插入数据库
        //有包序并且不为0才能插入
        if (ver > 0 && ver == h_data_package) {//分钟数据最后一包
            // Only a data packet that is also the last one saves the record, so a header-only
            // record (h_data_package 0) is never stored. Invalid times report code 1002, and the
            // walk still continues with the next index.
            if (minuteHeart == null || minuteSpo2 == null || minuteState == null || minuteSport == null) return;
            mSummary.setHeartRaw(minuteHeart);
            mSummary.setSpo2Raw(minuteSpo2);
            mSummary.setStateRaw(minuteState);
            mSummary.setSportRaw(minuteSport);

            //检查时间是否合法
            long startDate = BleDate.secondString2Long(mSummary.getStartTime()) / 1000;
            long endDate = BleDate.secondString2Long(mSummary.getEndTime()) / 1000;

            if (BleDate.isInValidDate(startDate) || BleDate.isInValidDate(endDate)) {
                LogUtils.e("doMinuteRing", mSummary.toRingMinuteSummary());
                doErrorReport(1002, "\u65e0\u6548\u7684\u5206\u949f\u6570\u636e\u5f00\u59cb\u65f6\u95f4:" + mSummary.getStartTime() + ",\u7ed3\u675f\u65f6\u95f4:" + mSummary.getEndTime() + ",\u957f\u5ea6[" + h_data_count + "]");
                //跳出 直接取下一个时间
            } else {
                LogUtils.i("doMinuteRing", mSummary.toRingMinuteSummary());
                DbUtils.updateMinuteRaw(mContext, bleType, userId, mSummary);
            }
        }

        // Requests continue only while this index is below the record count. The next index is
        // asked for after a header whose sync flag is 0, after the last data packet, or when a
        // record has no data packets but sync is 1; packets in the middle of a record wait.
        if (index < h_index_count) {//此操作仅支持单条数据提取
            //数组长度等于0不走[第二包序=0]，索引返回1
            //数组长度不等于0[等于最后一包序]，索引返回2，3，4，5...
            //数组长度不等于0[第一包序=0]，索引返回2，3，4，5...
            if ((ver == 0 && h_synchronize == 0) || (ver > 0 && ver == h_data_package) || (h_data_package == 0 && h_synchronize == 1)) {
                //请求下一条索引
                BleSend.sendCommand(mContext, "ACTION3b", index + 1, "");
                doMsgCallback("ACTION3b");
            }
        } else {
            //最后一包 && 最后一条索引:接收成功
            if (((ver == h_data_package) || (ver == 0 && h_synchronize == 0)) && index == h_index_count) {
                // Completion needs the last index together with either its last packet or a header
                // with sync 0. It reports FINISH, uploads the unsent ring summaries and
                // acknowledges with ACTION35.
                doCallBack(bleType, BleState.FINISH);

                doRingSummaryUpload();//上传总结数据
                //数据接收完毕，发送确认接收完成
                BleSend.sendCommand(mContext, "ACTION35", 0, "");
            }
        }
    }

    /**
     * 功能:分钟数据
     */
    private void doMinuteBall(BleType bleType, ArrayList<Integer> result) {
        // Same packet layout and index walk as doMinuteRing, but for the ball. It handles
        // position, state, turn and flip samples, requests with ACTION4a, and skips indexes whose
        // history summary was invalid.
        String userId = UserPrf.getUserID(mContext);
        if (result == null) return;
        if (result.size() <= 17) return;

        int ver = BleString.shift(result.get(2), result.get(3));//包序
        int index = BleString.shift(result.get(4), result.get(5));//索引

        if (ver == 0) {
            // 第0包
            h_data_count = BleString.shift(result.get(11), result.get(12));//数据总长度
            h_data_package = BleString.shift(result.get(13), result.get(14));//数据包总数
            h_synchronize = result.get(17);//是否同步(0：否，1：是)

            String startTime = BleDate.toSecondString(Integer.parseInt(DbFormat.date2YearString(new Date())), result.get(7), result.get(8), result.get(9), result.get(10), 0);//秒都为0

            String endTime;
            String dayTime;
            long timestamp = BleDate.string2Long(startTime, "yyyy-MM-dd HH:mm:ss") + (h_data_count * 60 * 1000);//总长度*60*1000毫秒
            endTime = BleDate.long2String(timestamp / 1000, "yyyy-MM-dd HH:mm:ss");
            dayTime = BleDate.long2DayString(timestamp / 1000);

            mSummary = new Summary();
            mSummary.setDate(dayTime);
            mSummary.setStartTime(startTime);
            mSummary.setEndTime(endTime);

            minutePosition = new int[h_data_count];
            minuteStates = new int[h_data_count];
            minuteTurn = new int[h_data_count];
            minuteFlip = new int[h_data_count];

            LogUtils.i("doMinuteBall:", ver + "," + index + "," + h_index_count + "," + mSummary.getStartTime() + "," + mSummary.getEndTime() + "," + h_data_count + "," + h_data_package + "," +
                    h_synchronize);
        } else {
            if (!BleString.isCheckAnd(mContext, result)) {
                // A failed check re-requests the same index with ACTION4a.
                BleSend.sendCommand(mContext, "ACTION4a", index, "");
                return;
            }
            int[] tmpPosition = new int[]{result.get(6), result.get(10), result.get(14)};
            int[] tmpState = new int[]{result.get(7), result.get(11), result.get(15)};
            int[] tmpTurn = new int[]{result.get(8), result.get(12), result.get(16)};
            int[] tmpFlip = new int[]{result.get(9), result.get(13), result.get(17)};

            int tmpCount = 3;
            if (ver == h_data_package && h_data_count != 0) {
                tmpCount = h_data_count % 3;
                if (tmpCount == 0) tmpCount = 3;
            }

            for (int i = 0; i < tmpCount; i++) {
                int slot = i + (ver - 1) * 3;
                if (slot >= 0 && slot < h_data_count && minutePosition != null && slot < minutePosition.length) {
                    minutePosition[slot] = tmpPosition[i];
                    minuteStates[slot] = tmpState[i];
                    minuteTurn[slot] = tmpTurn[i];
                    minuteFlip[slot] = tmpFlip[i];
                }
            }
        }

        LogUtils.i("doMinuteBall:", "num:" + ver + ",index:" + index + ",h_index_count:" + h_index_count + ",start:" + mSummary.getStartTime() + ",end:" + mSummary.getEndTime() +
                ",h_data_count:" + h_data_count + ",h_data_package:" + h_data_package + ",h_synchronize:" + h_synchronize);
        //插入数据库
        //有包序并且不为0才能插入
        if (ver > 0 && ver == h_data_package) {//分钟数据最后一包
            // Only the state, the position array (stored as turnRaw) and the flip array are
            // written to the summary before it is saved.
            mSummary.setStateRaw(minuteStates);
            mSummary.setTurnRaw(minutePosition);
            mSummary.setFlipRaw(minuteFlip);

            //检查时间是否合法
            long startDate = BleDate.secondString2Long(mSummary.getStartTime()) / 1000;
            long endDate = BleDate.secondString2Long(mSummary.getEndTime()) / 1000;

            if (BleDate.isInValidDate(startDate) || BleDate.isInValidDate(endDate)) {
                LogUtils.e("doMinuteBall", mSummary.toBallMinuteSummary());
                BleFiles.doWriterBuffered("Error-->doMinuteBall:" + mSummary.toBallMinuteSummary());
                //跳出 直接取下一个时间
            } else {
                LogUtils.i("doMinuteBall", mSummary.toBallMinuteSummary());
                BleFiles.doWriterBuffered("Correct-->doMinuteBall:" + mSummary.toBallMinuteSummary());
                DbUtils.updateMinuteRaw(mContext, bleType, userId, mSummary);
            }
        }

        if (index < h_index_count) {//此操作仅支持单条数据提取
            //数组长度等于0不走[第二包序=0]，索引返回1
            //数组长度不等于0[等于最后一包序]，索引返回2，3，4，5...
            //数组长度不等于0[第一包序=0]，索引返回2，3，4，5...
            if ((ver == 0 && h_synchronize == 0) || (ver > 0 && ver == h_data_package) || (h_data_package == 0 && h_synchronize == 1)) {
                //只请求时间合法的下一条索引
                int next = index + 1;
                while (next <= h_index_count && Boolean.FALSE.equals(timeMaps.get(next))) next++;
                // next is the first index after this one that is not marked false in timeMaps;
                // indexes with no entry count as valid. Example: at index 2 of 5, with 3 marked
                // false and 4 marked true, ACTION4a asks for 4. If every later index is marked
                // false, next passes the count and the sync finishes here rather than in the else
                // branch.
                if (next <= h_index_count) {
                    BleSend.sendCommand(mContext, "ACTION4a", next, "");
                    doMsgCallback("ACTION4a");
                } else {
                    doCallBack(bleType, BleState.FINISH);
                    doBallSummaryUpload();//上传总结数据
                    BleSend.sendCommand(mContext, "ACTION35", 0, "");
                }
            }
        } else {
            //最后一包 && 最后一条索引:接收成功
            if (((ver == h_data_package) || (ver == 0 && h_synchronize == 0)) && index == h_index_count) {
                doCallBack(bleType, BleState.FINISH);
                doBallSummaryUpload();//上传总结数据
                //数据接收完毕，发送确认接收完成
                BleSend.sendCommand(mContext, "ACTION35", 0, "");
            }
        }
    }

    /**
     * 功能:秒数据索引
     */
    private void doSecondDataIndex(BleType bleType, ArrayList<Integer> result) {
        // Second-level counterpart of doMinuteIndex. It reads the record count from positions 3
        // and 4 and requests record 1 with ACTION3c; a count of 0 or less is only logged.
        if (result == null) return;
        if (result.size() <= 4) return;
        h_index_count = BleString.shift(result.get(3), result.get(4));
        LogUtils.i(TAG, "DataIndex:" + h_index_count);
        //开始传输详细数据列表
        if (h_index_count > 0) {
            BleSend.sendCommand(mContext, "ACTION3c", 1, "");
        } else {
            LogUtils.e("DataIndex < 0");
        }
    }

    /**
     * 功能:秒数据离线
     */
    private String[][][] s_data = new String[24][60][60];
    /**
     * s_data is a grid of text samples for one day, indexed by hour, minute and second.
     * s_temp_date names the day that grid holds, and s_map maps each finished day to its grid.
     */
    private String s_temp_date = "";
    private Map<String, String[][][]> s_map = new HashMap<>();

    /**
     * Collects second-level ball samples into day grids. The header gives a start time with
     * seconds (positions 7–11), a four-element sample count (12–15), the packet count (16–17) and
     * the sync flag (18), and the packet needs at least 19 elements. Data packets are used only
     * when the header's sync flag is 1 and the check passes, and each holds three samples at the
     * same positions as doMinuteBall.
     */
    private void doSecondData(BleType bleType, ArrayList<Integer> result) {
        if (result == null) return;
        if (result.size() <= 18) return;
        int ver = BleString.shift(result.get(2), result.get(3));//包序
        int index = BleString.shift(result.get(4), result.get(5));//索引

        if (ver == 0) {
            h_start_time = BleDate.secondString2Long(BleDate.toSecondString(Integer.parseInt(DbFormat.date2YearString(new Date())), result.get(7), result.get(8), result.get(9), result.get(10),
                    result.get(11))) / 1000;//时间戳
            h_data_count = BleString.shift(result.get(12), result.get(13), result.get(14), result.get(15));//数据总长度(12,13,14,15)
            h_data_package = BleString.shift(result.get(16), result.get(17));//数据包总数
            h_synchronize = result.get(18);//是否同步(0：否，1：是) (18)

            LogUtils.i("doSecondData", index + "," + h_index_count + "," + BleDate.long2SecondString(h_start_time) + "," + BleDate.long2SecondString(h_start_time + h_data_count) + "," + h_data_count
                    + "," + h_data_package + "," + h_synchronize);
        } else {
            if (h_synchronize != 1) return;
            if (!BleString.isCheckAnd(mContext, result)) return;

            int[] tmpPosition = new int[]{result.get(6), result.get(10), result.get(14)};
            int[] tmpState = new int[]{result.get(7), result.get(11), result.get(15)};
            int[] tmpTurn = new int[]{result.get(8), result.get(12), result.get(16)};
            int[] tmpFlip = new int[]{result.get(9), result.get(13), result.get(17)};

            int tmpCount = 3;
            if (ver == h_data_package && h_data_count != 0) {
                tmpCount = h_data_count % 3;
                if (tmpCount == 0) tmpCount = 3;
            }

            for (int i = 1; i <= tmpCount; i++) {
                // Each sample is one second after the previous one. Example: packet 2 with i = 1
                // gives h_start_time + 3, the fourth second of the record.
                long timestamp = h_start_time + (i + (ver - 1) * 3) - 1;
                String dateString = BleDate.long2SecondString(timestamp);
                String tmpTime = BleDate.long2DayString(timestamp);
                int position = tmpPosition[i - 1];
                int state = tmpState[i - 1];
                int turn = tmpTurn[i - 1];
                int flip = tmpFlip[i - 1];
                // Hour, minute and second are taken from the formatted timestamp and used as grid
                // indexes, so each sample fills its own cell of the 24 × 60 × 60 grid.
                int tmpH = Integer.parseInt(BleDate.long2String(timestamp, "HH"));
                int tmpM = Integer.parseInt(BleDate.long2String(timestamp, "mm"));
                int tmpS = Integer.parseInt(BleDate.long2String(timestamp, "ss"));
                String tmpXB = position + "," + state + "," + turn + "," + flip;

                LogUtils.i("doSecondData", dateString + ",s_data[" + tmpH + "][" + tmpM + "][" + tmpS + "]=" + tmpXB);

                // When the day changes, the filled grid is stored under the previous day and a
                // fresh grid begins. On the first sample s_temp_date is still empty, so an empty
                // grid is stored under the empty key, which doDataUpload skips.
                if (!TextUtils.equals(s_temp_date, tmpTime)) {
                    s_map.put(s_temp_date, s_data);
                    s_data = new String[24][60][60];
                }

                s_data[tmpH][tmpM][tmpS] = tmpXB;
                // The last sample of the last packet of the last record stores the current grid,
                // because no later day change would store it.
                if (ver == h_data_package && index == h_index_count && i == tmpCount) {//末尾数据
                    s_map.put(tmpTime, s_data);
                }
                s_temp_date = tmpTime;
            }
        }

        // Same next-record rule as the minute handlers, but with ACTION3c; after the last record,
        // doDataUpload runs on a new thread.
        if (index < h_index_count) {
            //单条提取
            if ((ver == 0 && h_synchronize == 0) || (ver > 0 && ver == h_data_package) || (h_data_package == 0 && h_synchronize == 1)) {
                BleSend.sendCommand(mContext, "ACTION3c", index + 1, "");
            }
        } else {
            //最后包 && 最后条索引:接收成功
            if (index == h_index_count && ver == h_data_package) {
                new Thread(() -> {
                    doDataUpload();
                }).start();
            }
        }
    }

    /**
     * 秒级数据整理
     */
    private void doDataUpload() {
        // Turns every stored day grid into JSON. For each hour, the 3600 cells are joined with
        // semicolons, an empty cell appears as the text null, and hours with no sample are left
        // out. Each kept hour becomes an object keyed C00 to C23. Each day becomes an object with
        // Date, empty SleepStartTime and SleepEndTime, and SleepData, and these are collected in
        // jArray. A JSONException stops the build and is logged.
        if (s_map == null) return;
        JSONArray jArray = new JSONArray();
        try {
            for (String key : s_map.keySet()) {
                if (TextUtils.isEmpty(key)) continue;
                String[][][] s_dates = s_map.get(key);
                LogUtils.i(TAG, "doDataUpload:" + key);
                JSONArray jSiAr = new JSONArray();
                for (int H = 0; H < 24; H++) {
                    JSONObject jSi = new JSONObject();
                    StringBuilder sb = new StringBuilder();
                    for (int M = 0; M < 60; M++) {
                        for (int S = 0; S < 60; S++) {
                            String str = s_dates[H][M][S];
                            // The separator test keeps a semicolon off the front of the string;
                            // every later cell is preceded by one, so every hour string has 3600
                            // entries.
                            if (!TextUtils.isEmpty(sb.toString())) sb.append(";");
                            sb.append(str);
                        }
                    }
                    if (isNull(sb.toString())) continue;
                    // Hours below 10 get a leading zero: hour 7 becomes C07 and hour 15 becomes
                    // C15.
                    String tmp_H = H < 10 ? ("C0" + H) : ("C" + H);
                    jSi.put(tmp_H, sb.toString());
                    jSiAr.put(jSi);
                }

                JSONObject entityObject = new JSONObject();
                entityObject.put("Date", key);
                entityObject.put("SleepStartTime", "");
                entityObject.put("SleepEndTime", "");
                entityObject.put("SleepData", jSiAr);

                jArray.put(entityObject);
            }
        } catch (JSONException e) {
            LogUtils.e("doHeartUpload:" + e.getMessage());
        }
    }

    /**
     * 功能:闹钟数据
     */
    private void doAlarmClock(BleType bleType, ArrayList<Integer> result) {
        // Decodes one alarm, and only from packet 0 (position 2); the packet needs at least 17
        // elements. Hour and minute at positions 6 and 7 form "HH:mm", positions 8 to 14 are the
        // Monday to Sunday flags, and any nonzero value at position 16 turns the alarm on.
        if (result == null) return;
        if (result.size() <= 16) return;

        int ver = result.get(2);
        if (ver != 0) return;

        int alarmType = result.get(3);//闹钟类型
        int alarmIndex = result.get(4);//闹钟下标

        int hour = result.get(6);//闹钟时
        int minute = result.get(7);//闹钟分
        int week1 = result.get(8);//星期一
        int week2 = result.get(9);//星期二
        int week3 = result.get(10);//星期三
        int week4 = result.get(11);//星期四
        int week5 = result.get(12);//星期五
        int week6 = result.get(13);//星期六
        int week7 = result.get(14);//星期日
        int isOpen = result.get(16);//开关

        Alarm alarm = new Alarm();
        alarm.setIndex(alarmIndex);
        alarm.setTime(((hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute)));

        //每天占一个十六进制位，未选中的天置0
        int day = 0x1111111;
        // Starting from all seven days set, each unselected day subtracts its digit. Example: with
        // only Monday, Wednesday and Friday set, 0x1111111 − 0x10 − 0x1000 − 0x100000 − 0x1000000
        // gives 0x0010101.
        if (week1 == 0) day -= 0x1;
        if (week2 == 0) day -= 0x10;
        if (week3 == 0) day -= 0x100;
        if (week4 == 0) day -= 0x1000;
        if (week5 == 0) day -= 0x10000;
        if (week6 == 0) day -= 0x100000;
        if (week7 == 0) day -= 0x1000000;

        alarm.setWeek(day);
        alarm.setOpen(isOpen != 0);

        LogUtils.i("doAlarmClock", alarm.toString());
        // The alarm goes to doCallBack only when its type minus one equals its index, for example
        // type 3 with index 2.
        if (alarmType - 1 == alarmIndex) doCallBack(bleType, BleState.BIO_CLOCK, alarm);
    }

    /**
     * 功能:周期性测量血氧
     */
    private void doSpo2Clock(BleType bleType, ArrayList<Integer> result) {
        // Passes the periodic SpO2 state at position 3 straight to doCallBack.
        if (result == null) return;
        if (result.size() <= 3) return;
        int state = result.get(3);

        LogUtils.i("doSpo2Clock", "state:" + state);
        doCallBack(bleType, BleState.SPO2_CLOCK, state);
    }

    /**
     * 功能:设备复位
     */
    private void doDeviceReset(ArrayList<Integer> result) {
        // Combines positions 3 to 6 into one value with BleString.shift, reports it with code
        // 1005, and acknowledges the reset with ACTIONe1 and a null value.
        if (result == null) return;
        if (result.size() <= 6) return;

        int res = BleString.shift(result.get(3), result.get(4), result.get(5), result.get(6));
        LogUtils.i("doDeviceReset", "doDeviceReset:" + res);
        doErrorReport(1005, "\u8bbe\u5907\u590d\u4f4d\u539f\u56e0\uff1a" + res);
        BleSend.sendCommand(mContext, "ACTIONe1", null, "");
    }

    /**
     * 功能:设备E2错误位置
     */
    private StringBuilder sbDeviceError = new StringBuilder();

    /**
     * Collects device error text across several packets into sbDeviceError and sends it once
     * packet 5, numbered at position 2, arrives. Each packet needs at least 20 elements, and its
     * nonzero values from position 3 on are appended. The buffer is cleared only in the HTTP
     * callbacks, so packets that arrive before the reply are added to the same text.
     */
    private void doDeviceError(ArrayList<Integer> result) {
        if (result == null) return;
        if (result.size() < 20) return;

        int index = result.get(2);
        for (int i = 3; i < result.size(); i++) {
            int ascii = result.get(i);
            if (ascii != 0) sbDeviceError.append(BleString.Integer2Ascii(ascii));
        }

        if (index == 5) {
            // Leading and trailing spaces are trimmed and backslashes are replaced by forward
            // slashes before the report is sent with code 1006.
            String tmpError = sbDeviceError.toString().trim().replace("\\", "/");
            LogUtils.i(TAG, "doDeviceError:" + tmpError);
            HttpSend.getInstance().sendErrorReport(mContext, 1006, "\u8bbe\u5907\u9519\u8bef\u4f4d\u7f6e\uff1a" + tmpError, new HttpCallback() {
                @Override
                public void requestSuccess(JSONObject result) {
                    if (result == null) return;
                    HttpLogs.i("sendErrorReport-->1006" + result.toString());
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
     * 功能:飞行模式
     */
    private void doFlight(BleType bleType, ArrayList<Integer> result) {
        // Position 2 is the flight mode flag, and any nonzero value counts as on. The flag is
        // stored per device, BALL under the ball key and any other type under the ring key, and
        // the raw value goes to doCallBack.
        LogUtils.i("doFlight:" + result);
        if (result == null) return;
        if (result.size() <= 2) return;

        int flight = result.get(2);
        if (flight == 0) {
            if (bleType == BleType.BALL) {
                SPUtils.setParam(mContext, "sp.ball.is.flight", false);
            } else {
                SPUtils.setParam(mContext, "sp.ring.is.flight", false);
            }
        } else {
            if (bleType == BleType.BALL) {
                SPUtils.setParam(mContext, "sp.ball.is.flight", true);
            } else {
                SPUtils.setParam(mContext, "sp.ring.is.flight", true);
            }
        }

        doCallBack(bleType, BleState.FLIGHT_GET, flight);
    }

    /**
     * True when every semicolon-separated part is the text null, which is what empty grid cells
     * produce. Example: "null;null" gives true and "1,0,0,0;null" gives false. An empty string
     * gives false, because splitting it yields one empty part.
     */
    private boolean isNull(String val) {
        String[] split = val.split(";");
        for (int i = 0; i < split.length; i++) {
            if (!TextUtils.equals(split[i], "null")) {
                return false;
            }
        }

        return true;
    }

    /**
     * Handles requests from fragments. ST_LOG only refreshes the sleep log. ST_FRIEND forwards its
     * result as CLICK_FRIEND, but does nothing when the result is null; every other value goes out
     * as SOME_THING. In both of these cases the screen then moves to the report tab, and checking
     * its button runs onCheckedChanged as well.
     */
    @Override
    public void doSomeThing(SomeThing st, Object result) {
        if (st == SomeThing.ST_LOG) {
            doCallBack(BleType.NONE, BleState.SLEEP_LOG);
            return;
        }

        if (st == SomeThing.ST_FRIEND) {
            if (result == null) return;
            doCallBack(BleType.NONE, BleState.CLICK_FRIEND, result);
        } else {
            doCallBack(BleType.NONE, BleState.SOME_THING, st);
        }

        switchFragment(mShowFragment, mReportFragment);
        mTabReportRb.setChecked(true);
    }

    /**
     * 返回数据量
     */
    private void doSummaryCount() {
        // Compares the local row counts of tb_sleep and tb_ball, read before the request, with the
        // server's counts. Example: local 10 against remote 12 downloads through doSummaryList,
        // local 12 against remote 10 uploads, and equal counts do nothing. Each table is compared
        // on its own, so doSummaryList may run twice when both tables are behind.
        if (!NetworkUtils.isNetworkAvailable(mContext)) return;
        int sleep_local = DbUtils.queryTotalOfDb(mContext, "tb_sleep");
        int silence_local = DbUtils.queryTotalOfDb(mContext, "tb_ball");

        HttpSend.getInstance().sendSummaryCount(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject result) {
                if (result == null) return;
                HttpLogs.i("sendSummaryCount:" + result.toString() + ",sleep_local:" + sleep_local + ",silence_local" + silence_local);

                // Only status 2000 is processed; other statuses and failed requests are ignored.
                if (result.optInt("status") == 2000) {
                    JSONObject dataObject = result.optJSONObject("data");
                    if (dataObject == null) return;
                    String sleep_num = dataObject.optString("sleep_num");
                    String silence_count = dataObject.optString("silence_count");
                    if (!TextUtils.isEmpty(sleep_num)) {
                        int sleep_remote = Integer.valueOf(sleep_num);
                        if (sleep_local < sleep_remote) {
                            //服务器数据更多时下载
                            doSummaryList();
                        } else if (sleep_local > sleep_remote) {
                            doRingSummaryUpload();
                        }
                    }

                    if (!TextUtils.isEmpty(silence_count)) {
                        int silence_remote = Integer.valueOf(silence_count);
                        if (silence_local < silence_remote) {
                            //服务器数据更多时下载
                            doSummaryList();
                        } else if (silence_local > silence_remote) {
                            doBallSummaryUpload();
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
     * Downloads every summary from the server and writes each through replaceSummary with a true
     * flag: ring entries from the sleep array, ball entries from silence. FINISH goes to
     * doCallBack for a type after its last entry, or right away when its array is empty; a missing
     * array sends nothing. An entry that is not an object returns from the whole callback, so the
     * entries after it are not written, nor is the silence array if that entry was in sleep.
     */
    private void doSummaryList() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) return;
        String user_id = UserPrf.getUserID(mContext);
        HttpSend.getInstance().sendSummaryList(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject result) {
                if (result == null) return;
                HttpLogs.i("sendSummaryList:" + result.toString());

                if (result.optInt("status") == 2000) {
                    JSONObject object = result.optJSONObject("data");
                    if (object == null) return;
                    JSONArray sleep = object.optJSONArray("sleep");
                    JSONArray silence = object.optJSONArray("silence");

                    if (sleep != null) {
                        if (sleep.length() > 0) {
                            for (int i = 0; i < sleep.length(); i++) {
                                JSONObject subObject = sleep.optJSONObject(i);
                                if (subObject == null) return;

                                Summary summary = new Summary();
                                summary.setDate(subObject.optString("ss_time"));
                                summary.setStartTime(subObject.optString("ss_start_time"));
                                summary.setEndTime(subObject.optString("ss_end_time"));
                                // Numeric fields arrive as text and are parsed. The flip and turn
                                // counts use optInt instead, and the per-hour and raw arrays are
                                // converted by StringUtils.str2Array.
                                summary.setScore(Integer.parseInt(subObject.optString("ss_score")));//分
                                summary.setInBed(Integer.parseInt(subObject.optString("ss_in_bed")));
                                summary.setBedActive(Integer.parseInt(subObject.optString("ss_bed_active")));
                                summary.setBedSleep(Integer.parseInt(subObject.optString("ss_bed_sleep")));
                                summary.setRem(Integer.parseInt(subObject.optString("ss_rem")));
                                summary.setN1(Integer.parseInt(subObject.optString("ss_n1")));
                                summary.setN2(Integer.parseInt(subObject.optString("ss_n2")));
                                summary.setN3(Integer.parseInt(subObject.optString("ss_n3")));
                                summary.setN4(Integer.parseInt(subObject.optString("ss_n4")));
                                summary.setHeartAvg(Integer.parseInt(subObject.optString("ss_heart_avg")));
                                summary.setHeartMax(Integer.parseInt(subObject.optString("ss_heart_max")));
                                summary.setHeartMin(Integer.parseInt(subObject.optString("ss_heart_min")));
                                summary.setSpo2Avg(Integer.parseInt(subObject.optString("ss_spo2_avg")));
                                summary.setSpo2Max(Integer.parseInt(subObject.optString("ss_spo2_max")));
                                summary.setSpo2Min(Integer.parseInt(subObject.optString("ss_spo2_min")));
                                summary.setAhiCount(Integer.parseInt(subObject.optString("ss_ahi_count")));
                                summary.setAhiTimes(StringUtils.str2Array(subObject.optString("ss_ahi_times")));
                                summary.setFlipCount(subObject.optInt("ss_flip_count"));
                                summary.setFlipTimes(StringUtils.str2Array(subObject.optString("ss_flip_times")));
                                summary.setHeartRaw(StringUtils.str2Array(subObject.optString("ss_heart_raw")));
                                summary.setSpo2Raw(StringUtils.str2Array(subObject.optString("ss_spo2_raw")));
                                summary.setStateRaw(StringUtils.str2Array(subObject.optString("ss_state_raw")));
                                summary.setSportRaw(StringUtils.str2Array(subObject.optString("ss_sport_raw")));
                                summary.setAddtime(subObject.optLong("add_time"));

                                DbUtils.replaceSummary(mContext, BleType.RING, user_id, summary, true);

                                if (i == sleep.length() - 1) {
                                    //发送完成回调
                                    doCallBack(BleType.RING, BleState.FINISH);
                                }
                            }
                        } else {
                            //数据为空
                            doCallBack(BleType.RING, BleState.FINISH);
                        }
                    }

                    if (silence != null) {
                        if (silence.length() > 0) {
                            for (int i = 0; i < silence.length(); i++) {
                                JSONObject subObject = silence.optJSONObject(i);
                                if (subObject == null) return;

                                Summary summary = new Summary();
                                summary.setDate(subObject.optString("ss_time"));
                                summary.setStartTime(subObject.optString("ss_start_time"));
                                summary.setEndTime(subObject.optString("ss_end_time"));
                                summary.setScore(Integer.parseInt(subObject.optString("ss_score")));//分
                                summary.setInBed(Integer.parseInt(subObject.optString("ss_in_bed")));
                                summary.setBedActive(Integer.parseInt(subObject.optString("ss_bed_active")));
                                summary.setBedSleep(Integer.parseInt(subObject.optString("ss_bed_sleep")));
                                summary.setRem(Integer.parseInt(subObject.optString("ss_rem")));
                                summary.setN1(Integer.parseInt(subObject.optString("ss_n1")));
                                summary.setN2(Integer.parseInt(subObject.optString("ss_n2")));
                                summary.setN3(Integer.parseInt(subObject.optString("ss_n3")));
                                summary.setN4(Integer.parseInt(subObject.optString("ss_n4")));

                                summary.setFlipCount(subObject.optInt("ss_flip_count"));//翻身次数
                                summary.setFlipTimes(StringUtils.str2Array(subObject.optString("ss_flip_times")));//翻身次数

                                summary.setTurn1Times(StringUtils.str2Array(subObject.optString("ss_turn_1")));
                                summary.setTurn2Times(StringUtils.str2Array(subObject.optString("ss_turn_2")));
                                summary.setTurn3Times(StringUtils.str2Array(subObject.optString("ss_turn_3")));
                                summary.setTurn4Times(StringUtils.str2Array(subObject.optString("ss_turn_4")));
                                summary.setTurn5Times(StringUtils.str2Array(subObject.optString("ss_turn_5")));

                                summary.setTurnCount(subObject.optInt("ss_turn_count"));//体动次数
                                summary.setTurnTimes(StringUtils.str2Array(subObject.optString("ss_turn_times")));//体动次数
                                summary.setTurnRaw(StringUtils.str2Array(subObject.optString("ss_turn_raw")));//角度
                                summary.setStateRaw(StringUtils.str2Array(subObject.optString("ss_state_raw")));//状态
                                summary.setSportRaw(StringUtils.str2Array(subObject.optString("ss_sport_raw")));//运动

                                summary.setAddtime(subObject.optLong("add_time"));

                                DbUtils.replaceSummary(mContext, BleType.BALL, user_id, summary, true);

                                if (i == silence.length() - 1) {
                                    //发送完成回调
                                    doCallBack(BleType.BALL, BleState.FINISH);
                                }
                            }
                        } else {
                            //数据为空
                            doCallBack(BleType.BALL, BleState.FINISH);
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
     * 总结数据直接上传
     */
    private void doRingSummaryUpload() {
        // Uploads every ring summary not yet marked as uploaded. Without a network it shows a
        // toast and returns. Each array field is turned into text with Arrays.toString (for
        // example "[1, 2]", or "null" for a missing array) and then passed through
        // StringUtils.strReplace. The ball part of the payload is an empty SilenceBean, and an
        // empty query result still sends an empty list.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.doShowToast(mContext, R.string.error_network);
            return;
        }

        //查询所有未上传的表格
        ArrayList<SleepDataUploadBean.SleepBean.SummaryBean> sleepArray = new ArrayList<>();
        SleepDataUploadBean.SleepBean.SummaryBean subObject;
        List<Summary> summaries = DbUtils.queryNotUploadSummary(mContext, BleType.RING);
        if (summaries == null) return;

        for (int i = 0; i < summaries.size(); i++) {
            Summary summary = summaries.get(i);
            if (summary == null) continue;

            subObject = new SleepDataUploadBean.SleepBean.SummaryBean();
            subObject.ss_time = summary.getDate();
            subObject.ss_start_time = summary.getStartTime();
            subObject.ss_end_time = summary.getEndTime();

            subObject.ss_score = summary.getScore();//分
            subObject.ss_in_bed = summary.getInBed();
            subObject.ss_bed_active = summary.getBedActive();
            subObject.ss_bed_sleep = summary.getBedSleep();
            subObject.ss_rem = summary.getRem();
            subObject.ss_n1 = summary.getN1();
            subObject.ss_n2 = summary.getN2();
            subObject.ss_n3 = summary.getN3();
            subObject.ss_n4 = summary.getN4();

            subObject.ss_heart_avg = summary.getHeartAvg();
            subObject.ss_heart_max = summary.getHeartMax();
            subObject.ss_heart_min = summary.getHeartMin();
            subObject.ss_spo2_avg = summary.getSpo2Avg();
            subObject.ss_spo2_max = summary.getSpo2Max();
            subObject.ss_spo2_min = summary.getSpo2Min();
            subObject.ss_ahi_count = summary.getAhiCount();
            subObject.ss_flip_count = summary.getFlipCount();

            subObject.ss_ahi_times = StringUtils.strReplace(Arrays.toString(summary.getAhiTimes()));//呼吸
            subObject.ss_flip_times = StringUtils.strReplace(Arrays.toString(summary.getFlipTimes()));//次数
            subObject.ss_heart_raw = StringUtils.strReplace(Arrays.toString(summary.getHeartRaw()));//心率
            subObject.ss_spo2_raw = StringUtils.strReplace(Arrays.toString(summary.getSpo2Raw()));//血氧
            subObject.ss_state_raw = StringUtils.strReplace(Arrays.toString(summary.getStateRaw()));//状态
            subObject.ss_sport_raw = StringUtils.strReplace(Arrays.toString(summary.getSportRaw()));//运动
            sleepArray.add(subObject);
        }

        SleepDataUploadBean dataUploadBean = new SleepDataUploadBean();
        SleepDataUploadBean.SleepBean sleepBean = new SleepDataUploadBean.SleepBean();
        SleepDataUploadBean.SilenceBean silenceBean = new SleepDataUploadBean.SilenceBean();

        sleepBean.summary = sleepArray;

        dataUploadBean.sleep = sleepBean;
        dataUploadBean.silence = silenceBean;

        // The local total is read before the request and kept in a one-element array so the
        // callback can read it.
        final int[] _local = {DbUtils.queryTotalOfDb(mContext, "tb_sleep")};

        HttpSend.getInstance().sendSummaryUpload(mContext, dataUploadBean, BleUtils.getSleepRing(), new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject result) {
                if (result == null) return;
                HttpLogs.i("sendSummaryUpload:" + result.toString());
                int status = result.optInt("status");
                JSONObject subObject = result.optJSONObject("data");

                if (status == 2000) {//上传成功
                    if (subObject == null) return;
                    int _remote = subObject.optInt("num");
                    LogUtils.i("_local:" + _local[0] + ",_remote:" + _remote);
                    // When the server reports more rows than existed locally at upload time, the
                    // list is downloaded and nothing is marked; otherwise every ring row is marked
                    // as uploaded.
                    if (_local[0] < _remote) {
                        //服务器数据更多时下载
                        doSummaryList();
                    } else {
                        DbUtils.updateIsUpload(mContext, BleType.RING, true);//只有数量一致后，才把所有表设置所有表格为上传状态
                    }

                    // Rows the server lists under error_data are deleted locally by user id and
                    // start and end time; an entry that is not an object is skipped after printing
                    // its stack trace.
                    JSONArray error_array = subObject.optJSONArray("error_data");
                    if (error_array == null) return;
                    for (int i = 0; i < error_array.length(); i++) {
                        JSONObject object;
                        try {
                            object = error_array.getJSONObject(i);
                            String user_id = object.optString("user_id");
                            String ss_start_time = object.optString("ss_start_time");
                            String ss_end_time = object.optString("ss_end_time");
                            DbUtils.delSummary(mContext, user_id, ss_start_time, ss_end_time);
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
     * 总结数据直接上传
     */
    private void doBallSummaryUpload() {
        // Ball counterpart of doRingSummaryUpload, with the same network check, marking and
        // error_data deletion. Each entry also carries addtime as text plus the ball's firmware
        // version and serial number from BleUtils, and the ring part of the payload is left empty.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.doShowToast(mContext, R.string.error_network);
            return;
        }

        //查询所有未上传的表格
        ArrayList<SleepDataUploadBean.SilenceBean.SummaryBeanX> summaryArray = new ArrayList<>();
        SleepDataUploadBean.SilenceBean.SummaryBeanX subObject;
        List<Summary> summaries = DbUtils.queryNotUploadSummary(mContext, BleType.BALL);
        if (summaries == null) return;

        for (int i = 0; i < summaries.size(); i++) {
            Summary summary = summaries.get(i);
            if (summary == null) continue;

            subObject = new SleepDataUploadBean.SilenceBean.SummaryBeanX();
            subObject.ss_time = summary.getDate();
            subObject.ss_start_time = summary.getStartTime();
            subObject.ss_end_time = summary.getEndTime();

            subObject.ss_score = summary.getScore();//分
            subObject.ss_in_bed = summary.getInBed();
            subObject.ss_bed_active = summary.getBedActive();
            subObject.ss_bed_sleep = summary.getBedSleep();
            subObject.ss_rem = summary.getRem();
            subObject.ss_n1 = summary.getN1();
            subObject.ss_n2 = summary.getN2();
            subObject.ss_n3 = summary.getN3();
            subObject.ss_n4 = summary.getN4();

            subObject.ss_flip_count = summary.getFlipCount();
            subObject.ss_flip_times = StringUtils.strReplace(Arrays.toString(summary.getFlipTimes()));//翻身次数
            subObject.ss_turn_1 = StringUtils.strReplace(Arrays.toString(summary.getTurn1Times()));
            subObject.ss_turn_2 = StringUtils.strReplace(Arrays.toString(summary.getTurn2Times()));
            subObject.ss_turn_3 = StringUtils.strReplace(Arrays.toString(summary.getTurn3Times()));
            subObject.ss_turn_4 = StringUtils.strReplace(Arrays.toString(summary.getTurn4Times()));
            subObject.ss_turn_5 = StringUtils.strReplace(Arrays.toString(summary.getTurn5Times()));
            subObject.ss_turn_count = summary.getTurnCount();
            subObject.ss_turn_times = StringUtils.strReplace(Arrays.toString(summary.getTurnTimes()));

            subObject.ss_turn_raw = StringUtils.strReplace(Arrays.toString(summary.getTurnRaw()));
            subObject.add_time_date = String.valueOf(summary.getAddtime());
            subObject.firmware_version_num = BleUtils.getBleBallVersion(mContext);
            subObject.device_sn = BleUtils.getBleBallSn(mContext);
            summaryArray.add(subObject);
        }

        SleepDataUploadBean dataUploadBean = new SleepDataUploadBean();
        SleepDataUploadBean.SleepBean sleepBean = new SleepDataUploadBean.SleepBean();
        SleepDataUploadBean.SilenceBean silenceBean = new SleepDataUploadBean.SilenceBean();

        silenceBean.summary = summaryArray;

        dataUploadBean.sleep = sleepBean;
        dataUploadBean.silence = silenceBean;

        final int[] _local = {DbUtils.queryTotalOfDb(mContext, "tb_ball")};

        HttpSend.getInstance().sendSummaryUpload(mContext, dataUploadBean, BleUtils.getSleepBall(), new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject result) {
                if (result == null) return;
                HttpLogs.i("sendSummaryUpload:" + result.toString());
                int status = result.optInt("status");
                JSONObject subObject = result.optJSONObject("data");

                if (status == 2000) {//上传成功
                    if (subObject == null) return;
                    int _remote = subObject.optInt("num");
                    LogUtils.i("_local:" + _local[0] + ",_remote:" + _remote);

                    if (_local[0] < _remote) {
                        //服务器数据更多时下载
                        doSummaryList();
                    } else {
                        DbUtils.updateIsUpload(mContext, BleType.BALL, true);//只有数量一致后，才把所有表设置所有表格为上传状态
                    }

                    JSONArray error_array = subObject.optJSONArray("error_data");
                    if (error_array == null) return;
                    for (int i = 0; i < error_array.length(); i++) {
                        JSONObject object;
                        try {
                            object = error_array.getJSONObject(i);
                            String user_id = object.optString("user_id");
                            String ss_start_time = object.optString("ss_start_time");
                            String ss_end_time = object.optString("ss_end_time");
                            DbUtils.delSummary(mContext, user_id, ss_start_time, ss_end_time);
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
     * 检查Label
     */
    private void doCheckLabel() {
        // Uploads labels when the local database has any and downloads them otherwise; unlike the
        // other sync calls here, it makes no network check first.
        boolean label = DbUtils.isHasLabel(mContext);
        if (label) {
            //上传
            doLabelUpload();
        } else {
            //下载
            doLabelDownload();
        }
    }

    /**
     * 上传devicesId
     */
    private void doUploadDeviceId() {
        // Sends the device id stored under sp.device.id, and sends nothing without a network or
        // when the id is empty. Status 2063 or 2077 triggers the restart-login dialog, while 2000
        // and every other status are ignored.
        if (!NetworkUtils.isNetworkAvailable(mContext)) return;
        String devicesId = (String) SPUtils.getParam(mContext, "sp.device.id", "");
        LogUtils.i("device_id:" + devicesId);
        if (TextUtils.isEmpty(devicesId)) return;

        HttpSend.getInstance().sendDeviceId(mContext, devicesId, new HttpCallback() {
                    @Override
                    public void requestSuccess(JSONObject result) {
                        if (result == null) return;
                        HttpLogs.i("sendDeviceId:" + result.toString());
                        int status = result.optInt("status");
                        switch (status) {
                            case 2000:
                                break;
                            case 2063:
                            case 2077:
                                doRestartLogin(R.string.app_name, R.string.app_restart_login);
                                break;
                        }
                    }

                    @Override
                    public void requestFail() {

                    }
                }
        );
    }

    /**
     * 无效数据获取
     */
    private void doInvalidDownload() {
        // On status 2000 with a data array, clears tb_data_invalid and inserts each user id and
        // date, so the table matches the server list; an empty array leaves the table empty.
        // Without a data array the table is left as it is.
        if (!NetworkUtils.isNetworkAvailable(mContext)) return;

        HttpSend.getInstance().sendInvalidDownload(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject result) {
                if (result == null) return;
                HttpLogs.i("sendInvalidDownload:" + result.toString());
                int status = result.optInt("status");

                if (status == 2000) {
                    JSONArray array = result.optJSONArray("data");
                    if (array == null) return;
                    DbUtils.delTable(mContext, "tb_data_invalid");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject subObject = null;
                        try {
                            subObject = array.getJSONObject(i);
                            String user_id = subObject.optString("user_id");
                            String date = subObject.optString("date");
                            DbUtils.replaceDataInvalid(mContext, user_id, date);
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
     * 刷新token
     */
    private void doUpdateToken() {
        // On status 2000 with a non-empty token, saves the token and reruns the sync calls,
        // downloading summaries directly instead of comparing counts first.
        if (!NetworkUtils.isNetworkAvailable(mContext)) return;

        HttpSend.getInstance().sendUpdateToken(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject result) {
                if (result == null) return;
                HttpLogs.i("sendUpdateToken:" + result.optInt("status"));
                int status = result.optInt("status");

                if (status == 2000) {
                    String token = result.optString("token");
                    if (StringUtils.isEmpty(token)) return;
                    UserPrf.saveUserToken(mContext, token);
                    doUploadDeviceId();
                    doSummaryList();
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
     * 删除朋友的总结
     */
    private void doFriendDelSummary() {
        // On status 2000, stores del_id (0 when absent) under sp.del.summary.id, then deletes each
        // listed summary by user id and start and end time.
        if (!NetworkUtils.isNetworkAvailable(mContext)) return;
        HttpSend.getInstance().sendFriendDelSummary(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject result) {
                if (result == null) return;
                HttpLogs.i("sendFriendDelSummary:" + result.toString());
                int status = result.optInt("status");

                if (status == 2000) {
                    int del_id = result.optInt("del_id");
                    SPUtils.setParam(mContext, "sp.del.summary.id", del_id);
                    //删除
                    JSONArray array = result.optJSONArray("data");
                    if (array == null) return;
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject subObject = null;
                        try {
                            subObject = array.getJSONObject(i);
                            String user_id = subObject.optString("user_id");
                            String ss_start_time = subObject.optString("ss_start_time");
                            String ss_end_time = subObject.optString("ss_end_time");
                            DbUtils.delSummary(mContext, user_id, ss_start_time, ss_end_time);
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
     * 注册自定义消息回调
     *
     * @param messageEvent 通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent messageEvent) {
        // EventBus subscriber on the main thread that dispatches on the event name. pull.refresh
        // reruns the label, summary, invalid-data and friend-deletion sync and sends PULL_REFRESH.
        // push.message passes the message text to doCallBack, and menu.show and menu.hide toggle
        // the tab bar. Other names and a null event do nothing.
        if (messageEvent != null) {
            LogUtils.i("PushMessageReceiver", "messageEvent:" + messageEvent.toString());
            String messageType = messageEvent.getEvent();
            String message = messageEvent.getMessage();

            if (messageType == "pull.refresh") {
                //下拉刷新
                doCheckLabel();
                doSummaryList();
                doInvalidDownload();
                doCallBack(BleType.NONE, BleState.PULL_REFRESH);
                doFriendDelSummary();
            } else if (messageType == "push.message") {
                //接收推送通知
                //告知Fragment更新
                doCallBack(BleType.NONE, BleState.PUSH_MESSAGE, message);
            } else if (messageType == "menu.show") {
                if (mRadioGroup != null) mRadioGroup.setVisibility(View.VISIBLE);
            } else if (messageType == "menu.hide") {
                if (mRadioGroup != null) mRadioGroup.setVisibility(View.GONE);
            }
        }
    }
}
