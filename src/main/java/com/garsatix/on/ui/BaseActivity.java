/*
 * An abstract base activity that applies the saved font-size theme, inflates the subclass layout,
 * binds views and then calls the subclass hooks initData and initViews, in that order. A shared
 * main-thread Handler runs delayed work keyed by message code: BLE reconnect attempts and their
 * checks, device queries, one-time dialogs, the firmware check and the forced-app-update check.
 * BLE and sync states are passed out through doCallBack to up to four ParseImp listeners, which
 * other code sets through the setters. The network helpers wrap HttpSend calls and act only on
 * responses whose status is 2000. onDestroy drops every pending handler message, so no queued task
 * runs after the activity is destroyed.
 */
package com.garsatix.on.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.testin.analysis.bug.BugOutApi;

import com.facebook.login.LoginManager;
import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.Label;
import com.garsatix.on.bean.LabelEntry;
import com.garsatix.on.bean.User;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.BleScanActivity;
import com.garsatix.on.blue.BleUpgradeActivity;
import com.garsatix.on.blue.control.BleConstant;
import com.garsatix.on.blue.control.BleLogs;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.dialog.FriendDialog;
import com.garsatix.on.dialog.GuideDialog;
import com.garsatix.on.dialog.PortDialog;
import com.garsatix.on.dialog.VipDialog;
import com.garsatix.on.download.DLBean;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.permission.PermissionsManager;
import com.garsatix.on.permission.PermissionsResultAction;
import com.garsatix.on.push.ShareTask;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.prompt.PromptView;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ble连接，Ble升级，App更新
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the activity itself and is set first thing in onCreate. Helpers and HTTP callbacks use
     * it as the Context for SharedPreferences, BLE and dialog calls, so it is null until onCreate
     * runs.
     */
    protected Context mContext;
    /**
     * These are four independent listener slots. doCallBack calls every non-null slot in the order
     * 1, 2, 3, 4 with the same state and argument array. Each setter replaces its own slot, and
     * passing null empties it.
     */
    protected ParseImp mParseImp1;
    protected ParseImp mParseImp2;           /** 接口回调 */
    protected ParseImp mParseImp3;
    protected ParseImp mParseImp4;

    /**
     * These are delays in milliseconds for messages posted on mBaseHandler. A reconnect fires 1000
     * ms after it is scheduled, and its check fires 15000 ms after, so each attempt gets about 15
     * s to connect before the next decision.
     */
    protected final int TIME_AUTO_CONNECT = 1000;
    protected final int TIME_CHECK_RECONNECT = 15000;
    /**
     * sendBleCmd uses these staggered delays (200, 250, 300, 500 and 600 ms). They make the device
     * queries go out in a fixed order, battery first and the SpO2 setting last, instead of all in
     * the same handler pass.
     */
    protected final int TIME_DEVICE_BATTERY = 200;      /** 电量延迟时间 */
    protected final int TIME_FIRMWARE_VERSION = 250;    /** 版本号延迟时间 */
    protected final int TIME_DEVICE_SN = 300;           /** SN延迟时间 */
    protected final int TIME_ALARM_CLOCK = 500;         /** 闹钟数量 */
    protected final int TIME_ALARM_SPO2 = 600;          /** 健康闹钟 */
    protected final int TIME_DIALOG_GUIDE = 800;        /** 腕戴佩戴引导窗口 */
    protected final int TIME_ACTIVE_VIP = 500;          /** 升级VIP */
    protected final int TIME_FIRMWARE_UPGRADE = 3000;   /** 固件升级 */
    protected final int TIME_FORCE_UPDATE = 2000;       /** app强制更新 */
    protected final int TIME_DIALOG_FRIEND = 500;
    /**
     * Created in onCreate before the subclass hooks run. It shows the short type-3 tips that stay
     * for 2000 ms, such as a permission denial, low battery or a failed login.
     */
    protected PromptView mPromptView;

    /**
     * Counts the reconnect rounds that doCheckReconnect has scheduled in the current cycle. It
     * only grows there, from 0 up to at most 3.
     */
    protected int mAutoConnectCount;

    /**
     * These are the message codes for mBaseHandler's what field, and each matches one case in
     * handleMessage. They must stay distinct, because removeMessages clears by code and a shared
     * value would cancel the wrong task.
     */
    protected final int STATE_RECONNECT = 1;
    protected final int STATE_CHECK_RECONNECT = 2;
    protected final int CMD_FIRMWARE_BATTERY = 3;
    protected final int CMD_DEVICE_SN = 4;
    protected final int CMD_FIRMWARE_VERSION = 5;
    protected final int CMD_FIRMWARE_UPGRADE = 7;
    protected final int CMD_DIALOG_GUIDE = 8;
    protected final int CMD_ACTIVE_VIP = 9;
    protected final int CMD_ALARM_CLOCK = 16;
    protected final int CMD_ALARM_SPO2 = 17;
    protected final int CMD_READ_RSSI = 18;
    protected final int CMD_FORCE_UPDATE = 19;
    protected final int CMD_DIALOG_FRIEND = 20;
    /**
     * Seconds since the epoch, fixed when the activity instance is constructed. doHttpVersion
     * subtracts the stored last-check time from it and then stores this value. After one store in
     * the same instance the difference is 0, so later calls on that instance return early.
     */
    private long mUpgradeTime = System.currentTimeMillis() / 1000L; // 创建时间（秒），用于记录

    /**
     * 设置接口回调
     *
     * @param parseImp
     */
    public void setParseImp1(ParseImp parseImp) {
        mParseImp1 = parseImp;
    }

    public void setParseImp3(ParseImp parseImp) {
        mParseImp3 = parseImp;
    }

    public void setParseImp2(ParseImp parseImp) {
        mParseImp2 = parseImp;
    }

    public void setParseImp4(ParseImp parseImp) {
        mParseImp4 = parseImp;
    }

    /**
     * With no listeners set this does nothing. Each listener gets the same varargs array, so a
     * listener that changes an element changes what the later listeners see.
     */
    protected void doCallBack(BleState bs, Object... args) {
        if (mParseImp1 != null) {
            mParseImp1.doParseLister(bs, args);
        }
        if (mParseImp2 != null) {
            mParseImp2.doParseLister(bs, args);
        }
        if (mParseImp3 != null) {
            mParseImp3.doParseLister(bs, args);
        }
        if (mParseImp4 != null) {
            mParseImp4.doParseLister(bs, args);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // The theme must be set before setContentView so that the chosen FontSize style applies to
        // the views being inflated.
        setFontStyle();
        setContentView(initResId());
        AppUtils.setStatusBarTrans(this, SPUtils.isDayMode(mContext));
        // Binding has to follow setContentView, because the annotated views only exist once the
        // layout is inflated.
        ButterKnife.bind(this); // Butter Knife
        // Created before initData and initViews so that subclass setup code can already show
        // prompts.
        mPromptView = new PromptView(mContext);

        initData();
        initViews(savedInstanceState);
    }

    /**
     * initResId returns the layout resource to inflate. initData runs before initViews, and
     * initViews receives the saved-state bundle, which is null on a first launch.
     */
    protected abstract int initResId();

    protected abstract void initData();

    protected abstract void initViews(Bundle savedInstanceState);

    @Override
    protected void onResume() {
        super.onResume();
        // BugOut
        BugOutApi.onResume(this);

        //是否语言改变，重新登录
        if (AppUtils.isLanguageChanged(mContext)) {
            doRestartLogin(R.string.app_name, R.string.app_lan_changed);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //BugOut复盘
        BugOutApi.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Clears every pending message before super.onDestroy: reconnects, BLE queries, dialogs
        // and the self-reposting RSSI read. Otherwise they would still fire and try to show
        // dialogs or send commands for an activity that is finishing.
        mBaseHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event){/** BugOut 相关代码，touch监听数据录入 */
        // Every touch is first passed to the BugOutApi SDK for its recording, then dispatched
        // normally. The return value comes from super unchanged.
        BugOutApi.onDispatchTouchEvent(this, event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passing the results to the PermissionsManager singleton is what triggers the
        // PermissionsResultAction callbacks that checkBlePermission and doShare registered.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    protected void goAction(Class c) {
        startActivity(new Intent(this, c));
    }

    protected void setFontStyle() {
        // Reads the stored font mode, defaulting to 1. Mode 1 selects the middle size and 2 the
        // big size; any other value, such as 0 or 3, falls to the small size.
        int mode = (int) SPUtils.getParam(mContext, "sp.font.mode", 1);
        // 字体大小适配
        if (mode == 1) {
            setTheme(R.style.FontSize_Middle); // 默认字体大小“中号”
        } else if (mode == 2) {
            setTheme(R.style.FontSize_Big); // 字体大小“大号”
        } else {
            setTheme(R.style.FontSize_Small); // 字体大小“小号”
        }
    }

    protected void goAction(Class c, boolean isFinish) {
        goAction(c);
        // Finishing after startActivity removes this screen from the back stack, so Back from the
        // new screen skips it.
        if (isFinish) finish();
    }

    protected void goAction(Class c, boolean isFinish, boolean isAnim) {
        goAction(c);

        // The transition override is called right after startActivity so that it applies to this
        // launch. The new screen slides in from the right while anim_no keeps the current one
        // still.
        if (isAnim) overridePendingTransition(R.anim.anim_right_in, R.anim.anim_no);

        if (isFinish) finish();
    }

    /**
     * String and Boolean values go in as typed extras, and any other Serializable goes in through
     * a Bundle. String is tested first, so it is never stored as a Serializable. A null value
     * matches no branch, and the activity starts with no extra.
     */
    protected void goAction(Class c, String key, Object value) {
        Intent intent = new Intent(this, c);
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Serializable) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(key, (Serializable) value);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Uses the same value-to-extra mapping as goAction. The result returns to onActivityResult
     * with reqCode.
     */
    protected void goActionResult(Class c, String key, Object value, int reqCode) {
        Intent intent = new Intent(this, c);
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Serializable) {
            Bundle bundle = new Bundle();
            bundle.putSerializable(key, (Serializable) value);
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, reqCode);
    }

    protected void goActionWeb(Class c, String webTitle, String webUrl) {
        Intent intent = new Intent(this, c);
        // The web screen reads its title and address from the WEB_TITLE and WEB_URL extras.
        intent.putExtra("WEB_TITLE", webTitle);
        intent.putExtra("WEB_URL", webUrl);
        startActivity(intent);
    }

    protected void goActionWeb(Class c, int webTitleId, String webUrl) {
        Intent intent = new Intent(this, c);
        intent.putExtra("WEB_TITLE", getString(webTitleId));
        intent.putExtra("WEB_URL", webUrl);
        startActivity(intent);
    }

    protected void goActionNew(Class c) {
        Intent intent = new Intent(this, c);
        // NEW_TASK together with CLEAR_TASK wipes the whole back stack, so the target becomes the
        // only activity. The finish call then ends this one as well.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void checkBlePermission(final String deviceType) {
        // Coarse location is requested because BLE scanning needs it. Once granted, the scan
        // screen opens with deviceType as the String extra key.device.type. If it is denied, only
        // a 2-second tip is shown and no scan starts.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        goAction(BleScanActivity.class, "key.device.type", deviceType);
                    }

                    @Override
                    public void onDenied(String permission) {
                        mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.permission_deny), 3).setTipTime(2000).show();
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    public Handler mBaseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each case runs one task once. Only CMD_READ_RSSI posts itself again.
            switch (msg.what) {
                case STATE_RECONNECT:
                    doReconnect();
                    break;
                case STATE_CHECK_RECONNECT:
                    doCheckReconnect();
                    break;
                case CMD_FIRMWARE_BATTERY:
                    BleSend.sendCommand(mContext, "ACTION15", null, "");
                    //获取设备电量
                    break;
                case CMD_FIRMWARE_VERSION:
                    BleSend.sendCommand(mContext, "ACTION14", null, "");
                    //获取设备版本号
                    break;
                case CMD_DEVICE_SN:
                    BleSend.sendCommand(mContext, "ACTION3", null, "");
                    //获取设备SN号
                    break;
                case CMD_ALARM_CLOCK:
                    BleSend.sendCommand(mContext, "ACTION34", null, "");
                    //获取闹钟个数
                    break;
                case CMD_ALARM_SPO2:
                    BleSend.setSpo2Config(mContext, 0, 0);
                    //医学闹钟
                    break;
                case CMD_DIALOG_GUIDE:
                    showUserGuide(mContext);
                    break;
                case CMD_FIRMWARE_UPGRADE:
                    doHttpVersion(mContext);
                    break;
                case CMD_ACTIVE_VIP:
                    showVipDialog(mContext);
                    break;
                case CMD_READ_RSSI:
                    BleUtils.getRssi(mContext);
                    // Reposting every 1000 ms keeps the RSSI reads going until CMD_READ_RSSI is
                    // removed or onDestroy clears the queue.
                    mBaseHandler.sendEmptyMessageDelayed(CMD_READ_RSSI, 1000);
                    break;
                case CMD_FORCE_UPDATE:
                    doForceUpdate();
                    break;
                case CMD_DIALOG_FRIEND:
                    showFriendDialog(mContext);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Removing each code before posting it means that repeated calls within the delay leave only
     * one pending message per query, not one per call. Battery goes out at 200 ms and the SpO2
     * setting at 600 ms.
     */
    protected void sendBleCmd() {
        mBaseHandler.removeMessages(CMD_FIRMWARE_BATTERY);
        mBaseHandler.sendEmptyMessageDelayed(CMD_FIRMWARE_BATTERY, TIME_DEVICE_BATTERY);
        mBaseHandler.removeMessages(CMD_FIRMWARE_VERSION);
        mBaseHandler.sendEmptyMessageDelayed(CMD_FIRMWARE_VERSION, TIME_FIRMWARE_VERSION);
        mBaseHandler.removeMessages(CMD_DEVICE_SN);
        mBaseHandler.sendEmptyMessageDelayed(CMD_DEVICE_SN, TIME_DEVICE_SN);
        mBaseHandler.removeMessages(CMD_ALARM_CLOCK);
        mBaseHandler.sendEmptyMessageDelayed(CMD_ALARM_CLOCK, TIME_ALARM_CLOCK);
        mBaseHandler.removeMessages(CMD_ALARM_SPO2);
        mBaseHandler.sendEmptyMessageDelayed(CMD_ALARM_SPO2, TIME_ALARM_SPO2);
    }

    /**
     * Each code is removed and then posted again, as in sendBleCmd. The guide dialog comes due
     * first at 800 ms, the force-update check at 2000 ms and the firmware check at 3000 ms.
     */
    protected void sendCommand() {
        mBaseHandler.removeMessages(CMD_FORCE_UPDATE);
        mBaseHandler.sendEmptyMessageDelayed(CMD_FORCE_UPDATE, TIME_FORCE_UPDATE); // app强制更新Dialog
        mBaseHandler.removeMessages(CMD_DIALOG_GUIDE);
        mBaseHandler.sendEmptyMessageDelayed(CMD_DIALOG_GUIDE, TIME_DIALOG_GUIDE); // 腕戴引导Dialog
        mBaseHandler.removeMessages(CMD_FIRMWARE_UPGRADE);
        mBaseHandler.sendEmptyMessageDelayed(CMD_FIRMWARE_UPGRADE, TIME_FIRMWARE_UPGRADE);
    }

    /**
     * 检测是否重连
     */
    protected void doCheckReconnect() {
        // These early returns post no new message, so the reconnect cycle stops here until
        // something schedules it again. The counter is left as it is.
        if (!BleUtils.isOpenBlue(this)) {
            return;
        }
        if (BleUtils.isEmptyDevice(this)) {
            LogUtils.e("doCheckReconnect: Device is empty!");
            return;
        }
        if (BleUtils.isUpgradeState()) {
            LogUtils.e("doCheckReconnect: Firmware is upgrade!");
            return;
        }
        if (BleUtils.isConnectState()) {
            // Once connected, both pending messages are dropped so that a queued reconnect or
            // check does not act on a live link.
            mBaseHandler.removeMessages(STATE_RECONNECT);
            mBaseHandler.removeMessages(STATE_CHECK_RECONNECT);
            mAutoConnectCount = 0;
            return;
        }
        BleLogs.i("doCheckReconnect-->mAutoConnectCount:" + mAutoConnectCount);

        // Traced from a doStartReconnect with the count at 0: a reconnect at 1 s, then checks at
        // 15, 30 and 45 s raise the count to 1, 2 and 3, each with another reconnect. The check at
        // 60 s gives up. That is at most four reconnects about 15 s apart.
        if (mAutoConnectCount < 3) {
            mAutoConnectCount += 1;
            //延迟一定时间重连
            mBaseHandler.removeMessages(STATE_RECONNECT);
            mBaseHandler.sendEmptyMessageDelayed(STATE_RECONNECT, TIME_AUTO_CONNECT);
            //延迟一定时间检查重连
            mBaseHandler.removeMessages(STATE_CHECK_RECONNECT);
            mBaseHandler.sendEmptyMessageDelayed(STATE_CHECK_RECONNECT, TIME_CHECK_RECONNECT);
        } else {
            mBaseHandler.removeMessages(STATE_RECONNECT);
            mBaseHandler.removeMessages(STATE_CHECK_RECONNECT);
            //需要自主点击连接
            doCallBack(BleState.CLOSED);
            // The counter is reset here, after giving up, and on connecting. The next round
            // therefore gets 3 fresh attempts.
            mAutoConnectCount = 0;
        }
    }

    /**
     * 执行Reconnect
     */
    private void doReconnect() {
        // With Bluetooth off, this asks BleUtils to turn it on and returns without reconnecting.
        // Any pending STATE_CHECK_RECONNECT still runs later.
        if (!BleUtils.isOpenBlue(this)) {
            BleUtils.doOpenBlue(this, 0);
            return;
        }
        if (BleUtils.isEmptyDevice(this)) {
            // No saved device means there is nothing to reconnect to. Listeners get NONE, and
            // CONNECTED comes with the argument 1 when a link already exists.
            doCallBack(BleState.NONE);
            return;
        }
        if (BleUtils.isConnectState()) {
            doCallBack(BleState.CONNECTED, 1);
            return;
        }
        // Listeners are told CONNECTING before BleUtils.doReconnect starts the attempt. The
        // outcome is left to the later STATE_CHECK_RECONNECT check.
        doCallBack(BleState.CONNECTING);
        BleUtils.doReconnect(this);
    }

    /**
     * 延迟一定时间重连
     */
    protected void doStartReconnect() {
        // Unlike doCheckReconnect, this neither removes earlier messages nor resets
        // mAutoConnectCount. Calling it twice therefore queues two of each message, and a cycle
        // resumes from the current count.
        mBaseHandler.sendEmptyMessageDelayed(STATE_RECONNECT, TIME_AUTO_CONNECT);
        mBaseHandler.sendEmptyMessageDelayed(STATE_CHECK_RECONNECT, TIME_CHECK_RECONNECT);
    }

    /**
     * 停止重连
     */
    protected void doStopReconnect() {
        // This only cancels pending messages. It does not disconnect a link and does not reset
        // mAutoConnectCount.
        mBaseHandler.removeMessages(STATE_RECONNECT);
        mBaseHandler.removeMessages(STATE_CHECK_RECONNECT);
    }

    /**
     * The body is empty here, so calling it on the base class has no effect unless a subclass
     * overrides it.
     */
    protected void doMsgCallback(String msg) {
    }

    /**
     * 使用指南
     */
    private void showUserGuide(Context context) {
        // The guide appears only while the local flag sp.user.guide is false. This method does not
        // set the flag itself, and its close callback does nothing.
        boolean isShowGuide = SPUtils.isLocalFlag(context, "sp.user.guide");
        if (isShowGuide) return;

        GuideDialog guideDialog = new GuideDialog();
        guideDialog.show(getSupportFragmentManager(), "Guide");
        guideDialog.setClosedImp(() -> {
        });
    }

    /**
     * Vip激活弹窗
     */
    private void showVipDialog(Context context) {
        // The VIP dialog is skipped for zh-CN and Japanese locales, and also once the
        // sp.active.vip flag is set.
        if (AppUtils.isZhRCN(context)) return;

        if (AppUtils.isJa(context)) return;

        boolean isShowVip = SPUtils.isLocalFlag(context, "sp.active.vip");
        if (isShowVip) return;

        VipDialog vipDialog = new VipDialog();
        vipDialog.show(getSupportFragmentManager(), "VIP");
    }

    private void showFriendDialog(Context context) {
        // Follows the same show-once pattern as the guide, gated by sp.dialog.friend.
        boolean isShowVip = SPUtils.isLocalFlag(context, "sp.dialog.friend");
        if (isShowVip) return;

        FriendDialog friendDialog = new FriendDialog();
        friendDialog.show(getSupportFragmentManager(), "Friend");
    }

    protected void showPortDialog(Context context) {
        // Follows the same show-once pattern with sp.dialog.port. No handler message triggers it;
        // callers invoke it directly.
        boolean isShow = SPUtils.isLocalFlag(context, "sp.dialog.port");
        if (isShow) return;

        PortDialog portDialog = new PortDialog();
        portDialog.show(getSupportFragmentManager(), "Port");
    }

    /**
     * 获取服务器固件信息
     */
    public void doHttpVersion(Context context) {
        // A firmware check needs both a network and a connected device, because the prompt
        // compares against the version read from the device.
        if (!NetworkUtils.isNetworkAvailable(this)) return;

        if (!BleUtils.isConnectState()) return;

        // lastTime defaults to 0, so the first check ever made always passes. For example, a
        // stored time 1000 s before mUpgradeTime gives a difference of 1000 < 28800 and returns. A
        // gap of 8 hours or more proceeds.
        long lastTime = (long) SPUtils.getParam(context, "sp.firmware.upgrade.time", 0L);
        long timeDiff = mUpgradeTime - lastTime;
        LogUtils.i("doHttpVersion-->diff:" + timeDiff);

        if (timeDiff < 8 * 60 * 60) return; // 8小时

        // The time is stored before the request goes out, so a failed request still counts as a
        // check for the next 8 hours.
        SPUtils.setParam(context, "sp.firmware.upgrade.time", mUpgradeTime);
        HttpSend.getInstance().sendFirmwarePackage(this, "121", new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObj) {
                if (jsonObj == null) return;

                HttpLogs.i("sendFirmwarePackage:" + jsonObj.toString());

                int status = jsonObj.optInt("status");
                // Only status 2000 leads to a prompt. Other statuses and transport failures are
                // silently ignored.
                if (status == 2000) {
                    DLBean dlBean = new DLBean(jsonObj);
                    showFirmwareUpgrade(BaseActivity.this, dlBean);
                }
            }

            @Override
            public void requestFail() {
            }
        });
    }

    /**
     * 服务器版本跟本地版本比较弹窗
     */
    public void showFirmwareUpgrade(Context context, DLBean dlBean) {
        // The battery level is read when the prompt is built, not when the user confirms. The 30%
        // check below therefore uses this earlier reading.
        int progress = BleUtils.getBleRingBattery(context);
        String serVersion = dlBean.getVersion();
        String localVersion = BleUtils.getBleRingVersion(context);
        // If either version string is empty, no comparison or dialog happens.
        if (TextUtils.isEmpty(serVersion)) return;
        if (TextUtils.isEmpty(localVersion)) return;

        // Versions are compared by their numbers in order.
        // For example, "1.2" against "1.1" differs at 2 > 1, so a prompt is shown. Equal or lower
        // server versions show nothing.
        if (StringUtils.compareVersion(serVersion, localVersion) > 0) { //有新版本提示
            new AlertDialog.Builder(context)
                    .setTitle(R.string.ble_upgrade_title)
                    .setMessage(R.string.ble_upgrade_need)
                    .setPositiveButton(getString(R.string.app_confirm), (dialog, which) -> {
                        // The upgrade needs at least 30% battery. A reading of 29 shows the
                        // low-battery tip and stays on the dialog's result, while 30 starts
                        // BleUpgradeActivity with the ring and the package info.
                        if (progress < 30) {
                            mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.ble_upgrade_low_battery), 3).setTipTime(2000).show();
                            return;
                        }
                        BleUpgradeActivity.goUpgrade(context, BleUtils.getSleepRing(), dlBean);
                    })
                    .setNegativeButton(getString(R.string.app_cancel), null)
                    .show();
        }
    }

    /**
     * 清除Flash弹窗
     */
    public void showClearFlash() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.device_clear)
                .setMessage(R.string.device_clear_flash)
                .setPositiveButton(R.string.app_confirm, (dialog, which) -> {
                    // The clear command is sent only on confirm. Cancel dismisses the dialog
                    // without contacting the device.
                    BleSend.sendCommand(mContext, "ACTION35", 0x00, "");
                })
                .setNegativeButton(R.string.app_cancel, null)
                .show();
    }

    public void showDelLabel() {
        // Both buttons only dismiss the dialog; neither one deletes anything.
        new AlertDialog.Builder(this)
                .setTitle(R.string.sleep_label_attention)
                .setMessage(R.string.sleep_label_attention_desc)
                .setPositiveButton(R.string.app_confirm, null)
                .setNegativeButton(R.string.app_cancel, null)
                .show();
    }

    /**
     * 同步时间弹窗
     */
    public void showSyncTime(String time) {
        // Shows the device time string as given, with a single dismiss button.
        new AlertDialog.Builder(this)
                .setTitle(R.string.ble_time)
                .setMessage("你的设备最近发生过重启！设备时间：" + time)
                .setPositiveButton(R.string.app_confirm, null)
                .show();
    }

    public void doRestartLogin(int titleResId, int contentResId) {
        // The ring bond is removed as soon as this is called, before the dialog appears. Because
        // the dialog cannot be cancelled, the user can only confirm and be logged out.
        BleUtils.removeBondMethod(mContext, BleType.RING); //清除绑定关系
        new AlertDialog.Builder(mContext)
                .setTitle(titleResId)
                .setMessage(contentResId)
                .setPositiveButton(R.string.app_confirm, (dialog, which) -> {
                    // On confirm, the locale is reapplied, the login flag and the stored user info
                    // are cleared, and the Facebook session is logged out. StartActivity then
                    // opens as the only activity in the task.
                    AppUtils.setLocaleLanguage(mContext);
                    SPUtils.setParam(mContext, "sp.log.in", false);
                    UserPrf.clearUserInfo(mContext);
                    LoginManager.getInstance().logOut();  //重新登录
                    goActionNew(StartActivity.class);
                })
                .setCancelable(false)
                .show();
    }

    /**
     * app强制更新
     */
    protected void doForceUpdate() {
        // Without a network, the check is skipped for this run; nothing reschedules it.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }

        HttpSend.getInstance().sendForceUpdate(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObj) {
                if (jsonObj == null) {
                    return;
                }
                HttpLogs.i("sendForceUpdate:" + jsonObj.toString());

                int status = jsonObj.optInt("status");
                if (status == 2000) {
                    JSONObject dataObj = jsonObj.optJSONObject("data");
                    if (dataObj == null) {
                        return;
                    }
                    int updateSign = dataObj.optInt("update_sign");
                    // A dialog appears only for status 2000 with data.update_sign equal to 1. Any
                    // other value, or a missing data object, does nothing.
                    if (updateSign == 1) { //强制更新
                        // The dialog cannot be cancelled. In the zh-CN locale its button opens a
                        // fixed download page in the browser, and in every other locale it opens
                        // the app store through AppUtils.goToMarket.
                        new AlertDialog.Builder(mContext)
                                .setTitle(R.string.app_name)
                                .setMessage(R.string.app_force_update)
                                .setPositiveButton(R.string.app_update_ok, (dialog, which) -> {
                                    if (AppUtils.isZhRCN(mContext)) {
                                        Uri uri = Uri.parse("https://static.vendor.example/down/lan/cn/app.html");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    } else {
                                        AppUtils.goToMarket(mContext);
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                }
            }

            @Override
            public void requestFail() {
            }
        });
    }

    protected void doSleepSkip(Class c, DateMode mode, Date dayDate, Date weekDate, Date monthDate) {
        // All three dates go through the same DbFormat.date2DayString call and travel as KEY_DAY,
        // KEY_WEEK and KEY_MONTH, with the mode as a Serializable. The target is started with
        // request code 1.
        String dayStr = DbFormat.date2DayString(dayDate);
        String weekStr = DbFormat.date2DayString(weekDate);
        String monthStr = DbFormat.date2DayString(monthDate);

        Intent intent = new Intent();
        intent.setClass(this, c);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DAY", dayStr);
        bundle.putString("KEY_WEEK", weekStr);
        bundle.putString("KEY_MONTH", monthStr);
        bundle.putSerializable("KEY_MODE", mode);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);

        // The calendar screen is recognised by its simple class name string. Renaming that class
        // would silently drop the slide-down transition.
        if (TextUtils.equals(c.getSimpleName(), "ZCalActivity")) { //日历
            overridePendingTransition(R.anim.anim_down_in, R.anim.anim_no);
        }
    }

    protected void doPasswordVisible(EditText editText, ImageView ivVisible) {
        // This toggles between two exact input types. TEXT plus PASSWORD (hidden) becomes the bare
        // PASSWORD variation with no class bits, and the visible icon is shown. The reverse
        // applies too. Any other input type is left as it is.
        if (editText.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivVisible.setImageResource(R.mipmap.ic_pwd_visible);
        } else if (editText.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivVisible.setImageResource(R.mipmap.ic_pwd_invisible);
        }
        CharSequence text = editText.getText();
        if (text != null) {
            // Moves the cursor to the end of the text after the input type changes. EditText text
            // is Editable, so the Spannable cast holds.
            Selection.setSelection((Spannable) text, text.length());
        }
    }

    protected void doExplain(String msg) {
        new AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.app_confirm), null)
                .show();
    }

    protected void doLabelUpload() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }

        // A null result from either query ends the upload before anything is sent. An empty list
        // still sends an empty array.
        List<Label> labelList = DbUtils.queryNotUploadLabel(mContext);
        if (labelList == null) {
            return;
        }

        JSONArray daySums = new JSONArray();
        for (int i = 0; i < labelList.size(); i++) {
            Label label = labelList.get(i);
            // Null rows are skipped, and a JSONException drops only that one row, leaving the rest
            // of the array intact.
            if (label == null) {
                continue;
            }
            JSONObject obj = new JSONObject();
            try {
                obj.put("date", label.getDate());
                obj.put("labels", label.getLabels());
                daySums.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        List<LabelEntry> labelEntries = DbUtils.queryNotUploadLabelEntry(mContext);
        if (labelEntries == null) {
            return;
        }

        JSONArray entrySums = new JSONArray();
        for (int i = 0; i < labelEntries.size(); i++) {
            LabelEntry labelEntry = labelEntries.get(i);
            if (labelEntry == null) {
                continue;
            }
            JSONObject obj = new JSONObject();
            try {
                obj.put("label", labelEntry.getLabel());
                obj.put("timestamp", labelEntry.getTimestamp());
                obj.put("number", labelEntry.getNumber());
                entrySums.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        HttpSend.getInstance().sendLabelUpload(mContext, daySums, entrySums, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObj) {
                if (jsonObj == null) {
                    return;
                }

                HttpLogs.i("sendLabelUpload:" + jsonObj.toString());

                int status = jsonObj.optInt("status");
                // Only status 2000 marks both label tables as uploaded through DbUtils. On failure
                // the rows stay not-uploaded and are picked up again by the next call.
                if (status == 2000) {
                    DbUtils.updateLabelIsUpload(mContext, "tb_label_day", true);
                    DbUtils.updateLabelIsUpload(mContext, "tb_label_list", true);
                }
            }

            @Override
            public void requestFail() {
            }
        });
    }

    protected void doLabelDownload() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }

        HttpSend.getInstance().sendLabelDownload(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObj) {
                if (jsonObj == null) {
                    return;
                }

                HttpLogs.i("sendLabelDownload:" + jsonObj.toString());

                int status = jsonObj.optInt("status");
                if (status == 2000) {
                    JSONObject dataObj = jsonObj.optJSONObject("data");
                    if (dataObj == null) {
                        return;
                    }
                    JSONArray daySums = dataObj.optJSONArray("data_sum_day");
                    // Each array that is present first empties its table and is then written row
                    // by row. The server copy replaces the local one, and an absent array leaves
                    // its table untouched.
                    if (daySums != null) {
                        DbUtils.delTable(mContext, "tb_label_day");
                        for (int i = 0; i < daySums.length(); i++) {
                            JSONObject obj = daySums.optJSONObject(i);
                            if (obj == null) {
                                continue;
                            }
                            Label label = new Label();
                            label.setDate(obj.optString("date"));
                            label.setLabels(obj.optString("labels"));
                            DbUtils.replaceLabel(mContext, label, true);
                        }
                    }
                    JSONArray sumEntries = dataObj.optJSONArray("data_sum");
                    if (sumEntries != null) {
                        DbUtils.delTable(mContext, "tb_label_list");
                        for (int i = 0; i < sumEntries.length(); i++) {
                            JSONObject obj = sumEntries.optJSONObject(i);
                            if (obj == null) {
                                continue;
                            }
                            LabelEntry labelEntry = new LabelEntry();
                            labelEntry.setLabel(obj.optString("label"));
                            labelEntry.setTimestamp(obj.optString("timestamp"));
                            // A missing field becomes an empty string from optString and 0 from
                            // optInt, so incomplete server rows are still stored.
                            labelEntry.setNumber(obj.optInt("number"));
                            DbUtils.replaceLabelEntry(mContext, labelEntry, true);
                        }
                    }
                    // SLEEP_LOG is sent after any status-2000 response that has a data object,
                    // even when neither array was present.
                    doCallBack(BleState.SLEEP_LOG);
                }
            }

            @Override
            public void requestFail() {
            }
        });
    }

    protected void doShare(final View layout, final String tag) {
        // Sharing needs external storage access. Once it is granted, ShareTask runs on the given
        // layout with the tag. A denial does nothing.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this,
                new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                }, new PermissionsResultAction() {
                    @Override
                    public void onGranted() {
                        ShareTask shareTask = new ShareTask(mContext, tag);
                        shareTask.execute(layout);
                    }

                    @Override
                    public void onDenied(String permission) {
                    }
                });
    }

    protected void doUserActive() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }

        HttpSend.getInstance().sendUserActive(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObj) {
                if (jsonObj == null) {
                    return;
                }

                // The response is only logged; nothing in it changes local state.
                HttpLogs.i("sendUserActive:" + jsonObj.toString());
            }

            @Override
            public void requestFail() {
            }
        });
    }

    protected void doUserDetail() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }

        HttpSend.getInstance().sendUserDetail(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObj) {
                // The prompt is dismissed first in both callbacks, so any progress shown before
                // the request ends whatever the outcome.
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                if (jsonObj == null) {
                    return;
                }

                HttpLogs.i("sendUserDetail:" + jsonObj.toString());

                int status = jsonObj.optInt("status");
                if (status == 2000) {
                    JSONObject dataObj = jsonObj.optJSONObject("data");
                    User user = new User(dataObj);
                    UserPrf.saveUserInfo(mContext, user); // SP 存储
                    // The user is sent to LoginOkActivity when any of height, weight, gender or
                    // birth is empty. For example, a profile with only the birth date missing
                    // still goes there rather than to MainActivity. This activity is not finished
                    // either way.
                    boolean isHeight = StringUtils.isEmpty(UserPrf.getHeight(mContext));
                    boolean isWeight = StringUtils.isEmpty(UserPrf.getWeight(mContext));
                    boolean isGender = StringUtils.isEmpty(UserPrf.getGender(mContext));
                    boolean isBirth = StringUtils.isEmpty(UserPrf.getBirth(mContext));
                    if (isHeight || isWeight || isGender || isBirth) {
                        goAction(LoginOkActivity.class);
                    } else {
                        goAction(MainActivity.class);
                    }
                } else {
                    mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.login_fail), 3).setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.login_fail), 3).setTipTime(2000).show();
            }
        });
    }

    protected void doErrorReport(int code, String action) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        HttpSend.getInstance().sendErrorReport(mContext, code, action, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObj) {
                if (jsonObj == null) {
                    return;
                }
                // The code is written directly in front of the JSON in the log line, with no
                // separator.
                HttpLogs.i("sendErrorReport-->" + code + jsonObj.toString());
            }

            @Override
            public void requestFail() {
            }
        });
    }

    private void checkCacheAction(final String action) {
        // BleConstant.cacheAction is shared state that collects action names, and this reads it as
        // one string. When it is empty, nothing is reported and nothing is cleared.
        String cacheAction = BleConstant.cacheAction.toString();
        BleLogs.i("BleConstant.cacheAction:[" + cacheAction + "]-->" + action);

        if (!TextUtils.isEmpty(cacheAction)) {
            // The check is a substring match. With a cache of ACTION34, the action ACTION3 counts
            // as received, and no 1007 report is sent.
            if (!cacheAction.contains(action)) {
                String msg = "未接收到蓝牙设备返回的action:" + action;
                doErrorReport(1007, msg);
            }

            // 清空action成功缓存
            new Handler().postDelayed(() -> BleConstant.cacheAction.setLength(0), 100);
        }
    }

}
