/*
 * Base activity that the app's screens extend. It handles the shared screen setup, Bluetooth
 * device commands, server calls and one-off dialogs. onCreate applies the stored font theme,
 * inflates the subclass layout, binds views and then calls the subclass hooks initData and
 * initViews in that order. Timed work runs through one shared Handler, mBaseHandler, which maps
 * message codes to device commands, reconnects, update checks and dialogs. Server results come
 * back through HttpCallback and are reported to other screens as EventMsg posts on the default
 * EventBus. Preferences in SPUtils hold the state kept between runs, such as shown-once dialog
 * flags, check timestamps and language and font choices.
 */
package com.garsatix.on.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.facebook.login.LoginManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.EventMsg;
import com.garsatix.on.bean.Label;
import com.garsatix.on.bean.LabelEntry;
import com.garsatix.on.bean.SpringInfo;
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
import com.garsatix.on.dialog.Black5Dialog;
import com.garsatix.on.dialog.FriendDialog;
import com.garsatix.on.dialog.GuideDialog;
import com.garsatix.on.dialog.PortDialog;
import com.garsatix.on.dialog.SEDialog;
import com.garsatix.on.dialog.VipDialog;
import com.garsatix.on.download.DLBean;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.permission.PermissionsManager;
import com.garsatix.on.permission.PermissionsResultAction;
import com.garsatix.on.push.ShareTask;
import com.garsatix.on.ui.LoginOkActivity;
import com.garsatix.on.ui.StartActivity;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.LanguageUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.prompt.PromptView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses supply their layout id and fill in initData and initViews. They can queue any CMD_ or
 * STATE_ code on mBaseHandler to run the matching action after a delay.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Set to this activity at the start of onCreate, so it is unset during attachBaseContext and
     * field initialisation.
     */
    protected Context mContext;
    /**
     * Assigned last in onCreate, so code that runs inside initData or initViews still sees null
     * here.
     */
    protected FirebaseAnalytics firebaseAnalytics;

    /**
     * Layout resource passed to setContentView; called once per onCreate.
     */
    protected abstract int initResId();

    /**
     * Runs after views are bound and mPromptView exists, but before initViews.
     */
    protected abstract void initData();

    /**
     * Receives the same saved-state bundle passed to onCreate, which is null on a fresh start.
     */
    protected abstract void initViews(Bundle savedInstanceState);

    /**
     * Prompt and toast helper created in onCreate after binding and used by the permission,
     * upgrade and login callbacks for short messages.
     */
    protected PromptView mPromptView;

    /**
     * The order of steps matters. The theme must be set before setContentView so the inflated
     * views pick up the font style. ButterKnife can only bind after the layout exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Reads sp.font.mode using mContext, so mContext must be assigned on the line above first.
        setFontStyle();
        setContentView(initResId());
        AppUtils.setStatusBarTrans(this, SPUtils.isDayMode(mContext));

        //绑定ButterKnife
        ButterKnife.bind(this);
        //创建提示
        mPromptView = new PromptView(mContext);

        // Subclass data is prepared before the views that may display it.
        initData();
        initViews(savedInstanceState);

        firebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
    }

    /**
     * Runs before onCreate, so it reads the stored language straight from newBase and wraps the
     * context with that locale before any resources are resolved.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        String language_type = (String)SPUtils.getParam(newBase, "sp.language.type", "");
        super.attachBaseContext(LanguageUtils.attachBaseContext(newBase, language_type));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every time the screen comes to the front, a detected language change opens a dialog that
        // cannot be dismissed and restarts the login flow through doRestartLogin.
        if (AppUtils.isLanguageChanged(mContext)) {
            doRestartLogin(R.string.app_name, R.string.app_lan_changed);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Drops every pending message and callback on the shared handler, so delayed commands, RSSI
     * polling and dialogs cannot fire after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        mBaseHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Empty by default; a subclass overrides it to react to an action string.
     */
    protected void doMsgCallback(String action) {
    }

    /**
     * A throttle for the whole screen. Each ACTION_DOWN that isDoubleClick flags is consumed here
     * and never reaches any view. The later move and up events of that gesture still pass through.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (isDoubleClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Passes the results on to PermissionsManager so the PermissionsResultAction waiting in
     * checkBlePermission, doStartReconnect, doShare or checkWriteReadPermission gets onGranted or
     * onDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }

    /**
     * Time of the last accepted touch-down, starting at object creation. Touches within the first
     * 500 ms after the activity is built are therefore treated as repeats.
     */
    private long lastClickTime = System.currentTimeMillis();

    /**
     * Returns true when the gap since the last accepted press is 0 to 499 ms, and in that case
     * does not update the timestamp. Example: accepted at 1000 ms, a press at 1300 ms gives a gap
     * of 300 and is rejected, and the timestamp stays at 1000. A press at 1600 ms gives 600, is
     * accepted and becomes the new timestamp. A negative gap, from a clock moved back, is accepted
     * and resets the timestamp.
     */
    public boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long intervalTime = currentTime - lastClickTime;
        if (intervalTime >= 0 && intervalTime < 500) {
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * Plain start of the target activity with no extras; the other goAction overloads build on it.
     */
    protected void goAction(Class mClass) {
        Intent intent = new Intent(this, mClass);
        startActivity(intent);
    }

    /**
     * Maps sp.font.mode (default 1) to a theme: 1 gives Middle, 2 gives Big, and any other value
     * gives Small.
     */
    protected void setFontStyle() {
        int style = (int)SPUtils.getParam(mContext, "sp.font.mode", 1);
        if(style == 1){
            this.setTheme(R.style.FontSize_Middle);
        }else if(style == 2){
            this.setTheme(R.style.FontSize_Big);
        }else{
            this.setTheme(R.style.FontSize_Small);
        }
    }

    /**
     * When isFinish is true the new screen starts first and this one finishes right after.
     */
    protected void goAction(Class mClass, boolean isFinish) {
        goAction(mClass);
        if (isFinish) {
            this.finish();
        }
    }

    /**
     * The slide-in transition must be set right after startActivity for it to apply to that
     * launch.
     */
    protected void goAction(Class mClass, boolean isFinish, boolean isAnim) {
        goAction(mClass);
        if (isAnim) {
            this.overridePendingTransition(R.anim.anim_right_in, R.anim.anim_no);
        }
        if (isFinish) {
            this.finish();
        }
    }

    /**
     * Puts a single extra under key. String and Boolean are both Serializable, so they are tested
     * first to get the typed putExtra. Any other Serializable goes into a Bundle. Null or any
     * other type launches with no extra at all.
     */
    protected void goAction(Class mClass, String key, Object value) {
        Intent intent = new Intent(this, mClass);
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Serializable) {
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(key, (Serializable) value);
            intent.putExtras(mBundle);
        }
        startActivity(intent);
    }

    /**
     * Same extra rules as the goAction(key, value) overload, but the result comes back to
     * onActivityResult with requestCode.
     */
    protected void goActionResult(Class mClass, String key, Object value, int requestCode) {
        Intent intent = new Intent(this, mClass);
        if (value instanceof String) {
            intent.putExtra(key, (String) value);
        } else if (value instanceof Boolean) {
            intent.putExtra(key, (Boolean) value);
        } else if (value instanceof Serializable) {
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(key, (Serializable) value);
            intent.putExtras(mBundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * The title and URL travel under the extra keys WEB_TITLE and WEB_URL, which the target screen
     * must read.
     */
    protected void goActionWeb(Class mClass, String title, String url) {
        Intent intent = new Intent(this, mClass);
        intent.putExtra("WEB_TITLE", title);
        intent.putExtra("WEB_URL", url);
        startActivity(intent);
    }

    /**
     * Resolves the title string resource here, so the target still receives a plain string under
     * WEB_TITLE.
     */
    protected void goActionWeb(Class mClass, int titleId, String url) {
        Intent intent = new Intent(this, mClass);
        intent.putExtra("WEB_TITLE", getString(titleId));
        intent.putExtra("WEB_URL", url);
        startActivity(intent);
    }

    /**
     * NEW_TASK together with CLEAR_TASK drops every activity in the task. The new screen becomes
     * the only one, and this one finishes as well.
     */
    protected void goActionNew(Class mClass) {
        Intent intent = new Intent(this, mClass);
        //通过Flag来设置Activity启动模式
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Asks for the Bluetooth permissions for this platform level. When they are granted it opens
     * BleScanActivity with deviceType under key.device.type.
     */
    public void checkBlePermission(final String deviceType) {
        List<String> ls = new ArrayList<>();
        // API level 31 and up uses the runtime BLUETOOTH_CONNECT and BLUETOOTH_SCAN permissions.
        // Older levels need the legacy Bluetooth permissions plus location for scanning.
        if (Build.VERSION.SDK_INT >= 31) {
            ls.add("android.permission.BLUETOOTH_CONNECT");
            ls.add("android.permission.BLUETOOTH_SCAN");
        } else {
            ls.add("android.permission.BLUETOOTH");
            ls.add("android.permission.BLUETOOTH_ADMIN");
            ls.add("android.permission.ACCESS_COARSE_LOCATION");
            ls.add("android.permission.ACCESS_FINE_LOCATION");
        }
        String[] permissions = ls.toArray(new String[ls.size()]);//将List转为数组
        PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(this, permissions,
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                goAction(BleScanActivity.class, "key.device.type", deviceType);
                            }

                            @Override
                            public void onDenied(String permission) {
                                // mPromptView is created in onCreate, so this only returns early
                                // if the callback arrives before onCreate has run.
                                if (mPromptView == null) {
                                    return;
                                }
                                mPromptView.setNoShadowTheme()
                                        .setMsgAndType(getString(R.string.permission_deny), 3)
                                        .setTipTime(3000)
                                        .show();
                                // The 3000 ms delay matches the tip time, so the denial message
                                // stays visible before the app's system settings page opens.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent();
                                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                                        intent.setData(uri);
                                        startActivity(intent);

                                    }
                                }, 3000);
                            }
                        }
                );
    }

    /**
     * Delays in milliseconds used with sendEmptyMessageDelayed. In sendBleCmd the battery,
     * version, SN, flight, alarm and SpO2 values are staggered from 200 to 600 ms, so those device
     * commands go out one by one.
     */
    protected final int TIME_AUTO_CONNECT = 1000;
    protected final int TIME_DEVICE_BATTERY = 200;
    protected final int TIME_FIRMWARE_VERSION = 250;
    protected final int TIME_DEVICE_SN = 300;
    protected final int TIME_FLIGHT_GET = 400;
    protected final int TIME_ALARM_CLOCK = 500;
    protected final int TIME_ALARM_SPO2 = 600;
    protected final int TIME_DIALOG_GUIDE = 800;
    protected final int TIME_ACTIVE_VIP = 500;
    protected final int TIME_FIRMWARE_UPGRADE = 3000;
    protected final int TIME_FORCE_UPDATE = 2000;
    protected final int TIME_DIALOG_FRIEND = 500;
    /**
     * The msg.what codes handled by mBaseHandler. Each is distinct, so removeMessages on one code
     * leaves the others queued.
     */
    protected final int STATE_RECONNECT = 0x1001;
    protected final int CMD_FIRMWARE_BATTERY = 0x1003;
    protected final int CMD_DEVICE_SN = 0x1004;
    protected final int CMD_FIRMWARE_VERSION = 0x1005;
    protected final int CMD_FLIGHT_GET = 0x1006;
    protected final int CMD_FIRMWARE_UPGRADE = 0x1007;
    protected final int CMD_DIALOG_GUIDE = 0x1008;
    protected final int CMD_ACTIVE_VIP = 0x1009;
    protected final int CMD_ALARM_CLOCK = 0x1010;
    protected final int CMD_ALARM_SPO2 = 0x1011;
    protected final int CMD_READ_RSSI = 0x1012;
    protected final int CMD_FORCE_UPDATE = 0x1013;
    protected final int CMD_DIALOG_FRIEND = 0x1014;
    protected final int CMD_DIALOG_SE = 0x1015;
    /**
     * Seconds since the epoch, fixed when the activity object is built. doHttpVersion and
     * showSpringInfo use it as "now", so it does not advance during the activity's life.
     */
    private long mUpgradeTime = System.currentTimeMillis() / 1000L;

    /**
     * Created with the no-argument constructor while the activity is being built, so it runs
     * messages on that thread's looper. Each case sends one device command or opens one dialog.
     * Only CMD_READ_RSSI posts itself again.
     */
    public Handler mBaseHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case STATE_RECONNECT:
                    doReconnect();
                    break;
                case CMD_FIRMWARE_BATTERY:
                    BleSend.sendCommand(mContext, "ACTION15", null, "");
                    break;
                case CMD_FIRMWARE_VERSION:
                    BleSend.sendCommand(mContext, "ACTION14", null, "");
                    break;
                case CMD_DEVICE_SN:
                    BleSend.sendCommand(mContext, "ACTION3", null, "");
                    break;
                case CMD_ALARM_CLOCK:
                    // The alarm read is only sent when the stored device type is the sleep ring;
                    // for other types this message does nothing.
                    if (BleUtils.getDeviceType(mContext).equals(BleUtils.getSleepRing())) {
                        BleSend.sendCommand(mContext, "ACTION34", null, "");
                    }
                    break;
                case CMD_ALARM_SPO2:
                    BleSend.setSpo2Config(mContext, 0, 0);
                    break;
                case CMD_FLIGHT_GET:
                    // Like the alarm case, the flight read goes only to the sleep ring.
                    if (BleUtils.getDeviceType(mContext).equals(BleUtils.getSleepRing())) {
                        BleSend.sendCommand(mContext, "ACTION54", null, "");
                    }
                    break;
                case CMD_DIALOG_GUIDE:
                    showUserGuide(mContext);
                    break;
                case CMD_ACTIVE_VIP:
                    showVipDialog(mContext);
                    break;
                // After the first post this polls RSSI every 1000 ms indefinitely. The loop stops
                // only when the message is removed, for example by doStopReconnect or onDestroy.
                case CMD_READ_RSSI:
                    BleUtils.getRssi(mContext);
                    mBaseHandler.sendEmptyMessageDelayed(CMD_READ_RSSI//1000ms循环读取
                            , 1000);
                    break;
                case CMD_FORCE_UPDATE:
                    doForceUpdate();
                    break;
                case CMD_DIALOG_FRIEND:
                    showFriendDialog(mContext);
                    break;
                case CMD_DIALOG_SE:
                    showSeDialog(mContext);
                    break;
                // Starts the firmware check with the fixed identifier 121. For the ring this value
                // is sent to the server as is; the ball branch of doHttpVersion does not use it.
                case CMD_FIRMWARE_UPGRADE:
                    doHttpVersion(mContext, "121");
                    break;
            }
        }
    };

    //重连
    private void doReconnect() {
        //没打开蓝牙
        if (!BleUtils.isOpenBlue(this)) {
            // When Bluetooth is off it only asks to turn it on and returns. No retry is scheduled
            // here, so the reconnect must be started again later.
            BleUtils.doOpenBlue(this, 0);
            return;
        }
        if (BleUtils.isEmptyDevice(this)) {
            // With no saved device, listeners get NONE. Otherwise CONNECTING is posted for each
            // saved device before the reconnect starts, so the UI shows the state first.
            doCallBack(BleType.NONE, BleState.NONE);
        } else {//自动重连
            if (!BleUtils.isRingEmptyDevice(this))
                doCallBack(BleType.RING, BleState.CONNECTING);//显示状态CONNECTING
            if (!BleUtils.isBallEmptyDevice(this))
                doCallBack(BleType.BALL, BleState.CONNECTING);
            BleUtils.doReconnect(this);
        }
    }

    /**
     * Same permission set as checkBlePermission. A grant queues STATE_RECONNECT after
     * TIME_AUTO_CONNECT, 1000 ms; a denial silently does nothing.
     */
    protected void doStartReconnect() {
        List<String> ls = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 31) {
            ls.add("android.permission.BLUETOOTH_CONNECT");
            ls.add("android.permission.BLUETOOTH_SCAN");
        } else {
            ls.add("android.permission.BLUETOOTH");
            ls.add("android.permission.BLUETOOTH_ADMIN");
            ls.add("android.permission.ACCESS_COARSE_LOCATION");
            ls.add("android.permission.ACCESS_FINE_LOCATION");
        }
        String[] permissions = ls.toArray(new String[ls.size()]);//将List转为数组
        PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(this, permissions,
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                mBaseHandler.sendEmptyMessageDelayed(STATE_RECONNECT, TIME_AUTO_CONNECT);
                            }

                            @Override
                            public void onDenied(String permission) {
                            }
                        }
                );
    }

    /**
     * Clears the whole handler queue, not just the reconnect. Pending device commands, update
     * checks, dialogs and RSSI polling are cancelled too.
     */
    protected void doStopReconnect() {
        mBaseHandler.removeCallbacksAndMessages(null);
    }

    //发送统一蓝牙指令：电量、版本、SN、飞行模式、闹钟、体征
    protected void sendBleCmd() {
        // Each code is removed before it is posted again, so calling this several times in a row
        // leaves one copy of each command in the queue, not duplicates.
        mBaseHandler.removeMessages(CMD_FIRMWARE_BATTERY);
        mBaseHandler.sendEmptyMessageDelayed(CMD_FIRMWARE_BATTERY, TIME_DEVICE_BATTERY);

        mBaseHandler.removeMessages(CMD_FIRMWARE_VERSION);
        mBaseHandler.sendEmptyMessageDelayed(CMD_FIRMWARE_VERSION, TIME_FIRMWARE_VERSION);

        mBaseHandler.removeMessages(CMD_DEVICE_SN);
        mBaseHandler.sendEmptyMessageDelayed(CMD_DEVICE_SN, TIME_DEVICE_SN);

        mBaseHandler.removeMessages(CMD_FLIGHT_GET);
        mBaseHandler.sendEmptyMessageDelayed(CMD_FLIGHT_GET, TIME_FLIGHT_GET);

        mBaseHandler.removeMessages(CMD_ALARM_CLOCK);
        mBaseHandler.sendEmptyMessageDelayed(CMD_ALARM_CLOCK, TIME_ALARM_CLOCK);

        mBaseHandler.removeMessages(CMD_ALARM_SPO2);
        mBaseHandler.sendEmptyMessageDelayed(CMD_ALARM_SPO2, TIME_ALARM_SPO2);
    }

    //引导页
    private void showUserGuide(Context context) {
        // Shown only while the sp.user.guide flag is unset; the flag itself is not written here.
        if (SPUtils.isLocalFlag(context, "sp.user.guide")) {
            return;
        }
        GuideDialog guideDialog = new GuideDialog();
        guideDialog.show(getSupportFragmentManager(), "Guide");
        guideDialog.setClosedImp(() -> {
        });
    }

    //VIP弹窗
    private void showVipDialog(Context context) {
        // The VIP dialog is skipped when AppUtils.isZhRCN or AppUtils.isJa reports true, or once
        // the sp.active.vip flag is set.
        if(AppUtils.isZhRCN(context)){return;}
        if(AppUtils.isJa(context)){return;}
        if (SPUtils.isLocalFlag(context, "sp.active.vip")) {
            return;
        }
        VipDialog vipDialog = new VipDialog();
        vipDialog.show(getSupportFragmentManager(), "VIP");
    }

    //好友弹窗
    private void showFriendDialog(Context context){
        // Gated by the sp.dialog.friend flag, like the other one-time dialogs.
        if (SPUtils.isLocalFlag(context, "sp.dialog.friend")) {
            return;
        }
        FriendDialog friendDialog = new FriendDialog();
        friendDialog.show(getSupportFragmentManager(), "Friend");
    }

    /**
     * Skipped once sp.dialog.se is set. Otherwise it shows the dialog and hooks its close so the
     * guide follows.
     */
    private void showSeDialog(Context context){
        if (SPUtils.isLocalFlag(context, "sp.dialog.se")) {
            return;
        }
        SEDialog seDialog = new SEDialog();
        seDialog.show(getSupportFragmentManager(), "SE");
        //关闭后显示引导页
        seDialog.setClosedImp(() -> {
            // The guide is requested 500 ms after the SE dialog closes. Any guide request already
            // pending is dropped first, so only one is queued.
            mBaseHandler.removeMessages(CMD_DIALOG_GUIDE);
            mBaseHandler.sendEmptyMessageDelayed(CMD_DIALOG_GUIDE, 500);
        });
    }

    //港口弹窗
    protected void showPortDialog(Context context){
        // Unlike the other one-time dialogs this is protected, so subclasses call it directly
        // rather than through a handler code.
        if (SPUtils.isLocalFlag(context, "sp.dialog.port")) {
            return;
        }
        PortDialog portDialog = new PortDialog();
        portDialog.show(getSupportFragmentManager(), "Port");
    }

    /**
     * Queues the force-update check at 2000 ms and the firmware check at 3000 ms. Removing each
     * first keeps at most one of each pending.
     */
    protected void sendCommand() {
        mBaseHandler.removeMessages(CMD_FORCE_UPDATE);
        mBaseHandler.sendEmptyMessageDelayed(CMD_FORCE_UPDATE, TIME_FORCE_UPDATE);

        //检查固件升级
        mBaseHandler.removeMessages(CMD_FIRMWARE_UPGRADE);
        mBaseHandler.sendEmptyMessageDelayed(CMD_FIRMWARE_UPGRADE, TIME_FIRMWARE_UPGRADE);
    }

    //检查固件版本，8小时内只检查一次
    public void doHttpVersion(Context context, String imei) {
        // With no network it returns before the stored timestamp is touched, so the next call with
        // a network still runs the check.
        if(!NetworkUtils.isNetworkAvailable(this)){return;}
        // Stored time of the last check in seconds, default 0, so the first call ever always
        // passes the 8-hour gate.
        long sp_upgrade_time = (long) SPUtils.getParam(context, "sp.firmware.upgrade.time", 0L);
        long diff = mUpgradeTime - sp_upgrade_time;
        LogUtils.i("doHttpVersion-->diff:" + diff);
        // 8 * 3600 = 28800 seconds. Example: stored 100000 and mUpgradeTime 120000 give a diff of
        // 20000, so the check is skipped. At 130000 the diff is 30000 and the check proceeds.
        if (diff < 8 * 3600) {
            return;
        }
        // The new time is saved before the device connection is checked, so a call with no
        // connected device still starts a fresh 8-hour window.
        SPUtils.setParam(context, "sp.firmware.upgrade.time", mUpgradeTime);
        // isDataSource picks the ring path; otherwise the ball path is used. Each path requires
        // its own device to be connected before any request is made.
        if (BleUtils.isDataSource(context)) {
            if (!BleUtils.isRingConnectState()) {
                return;
            }
            // The ring request sends the imei argument. An offered package is compared against the
            // ring's version in showFirmwareUpgrade.
            HttpSend.getInstance().sendFirmwarePackage(this, imei, new HttpCallback() {
                @Override
                public void requestSuccess(JSONObject request) {
                    if (request == null) {
                        return;
                    }
                    HttpLogs.i("sendFirmwarePackage:" + request.toString());
                    int status = request.optInt("status");
                    if (status == 2000) {
                        DLBean dlBean = new DLBean(request);
                        showFirmwareUpgrade(BaseActivity.this, BleUtils.getSleepRing(), dlBean);
                    }
                }

                @Override
                public void requestFail() {


                }
            });
        } else {
            if (!BleUtils.isBallConnectState()) {
                return;
            }
            // The ball request sends the sleep-ball type string in place of imei and then checks
            // the result against the ball's version.
            HttpSend.getInstance().sendFirmwarePackage(this, BleUtils.getSleepBall(), new HttpCallback() {
                @Override
                public void requestSuccess(JSONObject request) {
                    if (request == null) {
                        return;
                    }
                    HttpLogs.i("sendFirmwarePackage:" + request.toString());
                    int status = request.optInt("status");
                    if (status == 2000) {
                        DLBean dlBean = new DLBean(request);
                        showFirmwareUpgrade(BaseActivity.this, BleUtils.getSleepBall(), dlBean);
                    }
                }

                @Override
                public void requestFail() {


                }
            });
        }
    }

    /**
     * Shows the upgrade prompt only when the server version is greater than the stored device
     * version for that device type.
     */
    public void showFirmwareUpgrade(final Context context, final String deviceType, final DLBean dlBean) {
        // The battery level is read once here and kept in the dialog's lambda, so the check on
        // confirm uses the value from when the dialog was built.
        int battery = TextUtils.equals(deviceType, BleUtils.getSleepRing()) ? BleUtils.getBleRingBattery(context) : BleUtils.getBleBallBattery(context);
        String hVersion = dlBean.getVersion();
        String sVersion;
        if (TextUtils.equals(deviceType, BleUtils.getSleepRing())) {
            sVersion = BleUtils.getBleRingVersion(context);
        } else {
            sVersion = BleUtils.getBleBallVersion(context);
        }
        if (TextUtils.isEmpty(hVersion)) {
            return;
        }
        if (TextUtils.isEmpty(sVersion)) {
            return;
        }
        // The versions' numbers are compared in order. An empty server or
        // device version shows no dialog.
        if (StringUtils.compareVersion(hVersion, sVersion) > 0) {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.ble_upgrade_title)
                    .setMessage(R.string.ble_upgrade_need)
                    .setPositiveButton(getString(R.string.app_confirm), (dialog, which) -> {
                        // Below 30 the upgrade is refused with a 2-second low-battery tip. At 30
                        // or more it hands deviceType and the package to BleUpgradeActivity.
                        if (battery < 30) {
                            mPromptView.setNoShadowTheme()
                                    .setMsgAndType(getString(R.string.ble_upgrade_low_battery), 3)
                                    .setTipTime(2000)
                                    .show();
                            return;
                        }
                        BleUpgradeActivity.goUpgrade(context, deviceType, dlBean);
                    })
                    .show();
        }
    }

    //清除Flash
    public void showClearFlash() {
        // Nothing is sent unless the user confirms. Confirm sends ACTION35 with argument 0, and
        // cancel only closes the dialog.
        new AlertDialog.Builder(this).setTitle(R.string.device_clear)
                .setMessage(R.string.device_clear_flash)
                .setPositiveButton(R.string.app_confirm, (dialog, which) -> {
                    BleSend.sendCommand(mContext, "ACTION35", 0, "");
                }).setNegativeButton(R.string.app_cancel, null)
                .show();
    }

    //关闭蓝牙
    public void showCloseBlue() {
        // Bluetooth is turned off only after confirmation, through BleUtils.doClosedBlue.
        new AlertDialog.Builder(this).setTitle(R.string.app_name)
                .setMessage(R.string.whether_close_blue)
                .setPositiveButton(R.string.app_confirm, (dialog, which) -> {
                    BleUtils.doClosedBlue(mContext);
                }).setNegativeButton(R.string.app_cancel, null)
                .show();
    }

    //标签删除
    public void showDelLabel() {
        // Both buttons only close the dialog; no label is removed here.
        new AlertDialog.Builder(this).setTitle(R.string.sleep_label_attention)
                .setMessage(R.string.sleep_label_attention_desc)
                .setPositiveButton(R.string.app_confirm, null)
                .setNegativeButton(R.string.app_cancel, null)
                .show();
    }

    //提示设备时间
    public void showSyncTime(String deviceTime) {
        // The device time string is shown as given, appended to a fixed message.
        new AlertDialog.Builder(this).setTitle(R.string.ble_time)
                .setMessage("你的设备最近发生过重启！设备时间：" + deviceTime)
                .setPositiveButton(R.string.app_confirm, null).show();
    }

    //重启登录
    public void doRestartLogin(int titleId, int messageId){
        // The dialog cannot be cancelled, so the user can only go on to the restart.
        new AlertDialog.Builder(mContext)
                .setTitle(titleId)
                .setMessage(messageId)
                .setPositiveButton(R.string.app_confirm, (dialog, which) -> {
                    // On confirm, in this order: apply the stored locale, mark the user logged
                    // out, clear the saved profile, log out of the social login SDK, then restart
                    // at StartActivity as the only activity in the task.
                    AppUtils.setLocaleLanguage(mContext);
                    SPUtils.setParam(mContext, "sp.log.in", false);
                    UserPrf.clearUserInfo(mContext);
                    LoginManager.getInstance().logOut();
                    goActionNew(StartActivity.class);
                })
                .setCancelable(false)
                .show();
    }

    //强制升级
    protected void doForceUpdate() {
        // Stays silent when offline or on request failure; only a successful reply can show the
        // dialog.
        if(!NetworkUtils.isNetworkAvailable(mContext)) {return;}
        HttpSend.getInstance().sendForceUpdate(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject request) {
                if (request == null) {
                    return;
                }
                HttpLogs.i("sendForceUpdate:" + request.toString());
                int status = request.optInt("status");
                if (status == 2000) {
                    JSONObject data = request.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    // Only update_sign 1 shows a dialog; 0, a missing key or any other value does
                    // nothing.
                    int update_sign = data.optInt("update_sign");
                    if(update_sign == 1){//1=更新应用
                        new AlertDialog.Builder(mContext)
                                .setTitle(R.string.app_name)
                                .setMessage(R.string.app_force_update)
                                .setPositiveButton(R.string.app_update_ok, (dialog, which) -> {
                                    // The dialog cannot be cancelled. The update button opens a
                                    // fixed download web page through ACTION_VIEW when
                                    // AppUtils.isZhRCN reports true, and otherwise opens the app
                                    // store through goToMarket.
                                    if(AppUtils.isZhRCN(mContext)){
                                        Uri uri = Uri.parse("https://static.app-vendor.example/down/lan/cn/app.html");
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        startActivity(intent);
                                    }else {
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

    //带日/周/月日期跳转页面
    protected void doSleepSkip(Class mClass, DateMode dateMode, Date day, Date week, Date month) {
        // All three dates go through the same date2DayString formatter, so KEY_DAY, KEY_WEEK and
        // KEY_MONTH hold strings in the same format, with KEY_MODE choosing which one applies.
        String day_str = DbFormat.date2DayString(day);
        String week_str = DbFormat.date2DayString(week);
        String month_str = DbFormat.date2DayString(month);
        Intent intent = new Intent();
        intent.setClass(this, mClass);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DAY", day_str);
        bundle.putString("KEY_WEEK", week_str);
        bundle.putString("KEY_MONTH", month_str);
        bundle.putSerializable("KEY_MODE", dateMode);
        intent.putExtras(bundle);
        // Request code 1 is fixed, so onActivityResult sees 1 for every screen opened this way.
        startActivityForResult(intent, 1);
        // The slide-down transition is chosen by the target's simple class name, and applies only
        // to ZCalActivity.
        if (TextUtils.equals(mClass.getSimpleName(), "ZCalActivity")) {
            overridePendingTransition(R.anim.anim_down_in, R.anim.anim_no);
        }
    }

    //解释
    protected void doExplain(String msg) {
        // Plain message dialog with a single OK button that only closes it.
        new AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.app_confirm), null)
                .show();
    }

    //标签上传
    protected void doLabelUpload() {
        // Collects the labels not yet uploaded from both tables into two JSON arrays and sends
        // them in one request.
        if(!NetworkUtils.isNetworkAvailable(mContext)) {return;}
        List<Label> labels = DbUtils.queryNotUploadLabel(mContext);
        // A null query result ends the upload before any request. Null rows are skipped, and a row
        // that fails JSON building is left out of the array.
        if(labels == null){return;}
        JSONArray label_array = new JSONArray();
        for(int i=0;i<labels.size();i++){
            Label label = labels.get(i);
            if(label == null){continue;}
            JSONObject object = new JSONObject();
            try {
                object.put("date", label.getDate());
                object.put("labels", label.getLabels());
                label_array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<LabelEntry> label_entrys = DbUtils.queryNotUploadLabelEntry(mContext);
        // As with labels, a null entry list aborts the whole upload, including the label array
        // already built.
        if(label_entrys == null){return;}
        JSONArray label_entry_array = new JSONArray();
        for(int i=0;i<label_entrys.size();i++){
            LabelEntry labelEntry = label_entrys.get(i);
            if(labelEntry == null){continue;}
            JSONObject object = new JSONObject();
            try {
                object.put("label", labelEntry.getLabel());
                object.put("timestamp", labelEntry.getTimestamp());
                object.put("number", labelEntry.getNumber());
                label_entry_array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // On success it marks both tables as uploaded; a failure or another status leaves them
        // pending for the next call.
        HttpSend.getInstance().sendLabelUpload(mContext, label_array, label_entry_array, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject request) {
                if(request == null){return;}
                HttpLogs.i("sendLabelUpload:"+request.toString());
                int status = request.optInt("status");
                if(status == 2000){
                    DbUtils.updateLabelIsUpload(mContext, "tb_label_day", true);
                    DbUtils.updateLabelIsUpload(mContext, "tb_label_list", true);
                }
            }

            @Override
            public void requestFail() {


            }
        });
    }

    //标签下载
    protected void doLabelDownload() {
        // Replaces the local label tables with the server copy and then notifies listeners.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        HttpSend.getInstance().sendLabelDownload(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject request) {
                if (request == null) {
                    return;
                }
                HttpLogs.i("sendLabelDownload:" + request.toString());
                int status = request.optInt("status");
                if (status == 2000) {
                    JSONObject data = request.optJSONObject("data");
                    if (data == null) {
                        return;
                    }
                    JSONArray label_days = data.optJSONArray("data_sum_day");
                    // A table is cleared only when its array key is present. An absent key leaves
                    // local rows alone, while an empty array clears the table and adds nothing.
                    if (label_days != null) {
                        DbUtils.delTable(mContext, "tb_label_day");
                        for (int i = 0; i < label_days.length(); i++) {
                            JSONObject label_day = label_days.optJSONObject(i);
                            if (label_day == null) {
                                continue;
                            }
                            Label label = new Label();
                            label.setDate(label_day.optString("date"));
                            label.setLabels(label_day.optString("labels"));
                            DbUtils.replaceLabel(mContext, label, true);
                        }
                    }
                    JSONArray label_entrys = data.optJSONArray("data_sum");
                    if (label_entrys != null) {
                        DbUtils.delTable(mContext, "tb_label_list");
                        for (int i = 0; i < label_entrys.length(); i++) {
                            JSONObject label_entry = label_entrys.optJSONObject(i);
                            if (label_entry == null) {
                                continue;
                            }
                            LabelEntry labelEntry = new LabelEntry();
                            labelEntry.setLabel(label_entry.optString("label"));
                            labelEntry.setTimestamp(label_entry.optString("timestamp"));
                            labelEntry.setNumber(label_entry.optInt("number"));
                            DbUtils.replaceLabelEntry(mContext, labelEntry, true);
                        }
                    }
                    // Posts SLEEP_LOG with BleType.NONE after the tables are rewritten, so screens
                    // listening on EventBus can reload labels.
                    doCallBack(BleType.NONE, BleState.SLEEP_LOG);
                }
            }

            @Override
            public void requestFail() {


            }
        });
    }

    //分享
    protected void doShare(View view, String fileName) {
        // Needs both storage permissions. When granted, ShareTask runs on the passed view with the
        // file name; a denial does nothing.
        PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(this,
                        new String[]{
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"},
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                ShareTask shareTask = new ShareTask(mContext, fileName);
                                shareTask.execute(view);
                            }

                            @Override
                            public void onDenied(String permission) {
                            }
                        }
                );
    }

    //用户激活
    protected void doUserActive() {
        // The reply is only logged; a failure or any status has no further effect.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        HttpSend.getInstance().sendUserActive(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject request) {
                if (request == null) {
                    return;
                }
                HttpLogs.i("sendUserActive:" + request.toString());
            }

            @Override
            public void requestFail() {


            }
        });
    }

    //登录详情
    protected void doUserDetail() {
        // Loads the profile after login, saves it through UserPrf and sends the user on to the
        // main or profile screen.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        HttpSend.getInstance().sendUserDetail(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject request) {
                //关闭加载弹窗
                if (mPromptView != null) {
                    // The loading prompt is dismissed before the result is checked, so it closes
                    // on every reply, including a null one.
                    mPromptView.dismiss();
                }
                if (request == null) {
                    return;
                }
                HttpLogs.i("sendUserDetail:" + request.toString());
                // Any status other than 2000 shows the login-failed tip and stops; the profile is
                // not saved.
                int status = request.optInt("status");
                if (status != 2000) {
                    mPromptView.setNoShadowTheme()
                            .setMsgAndType(getString(R.string.login_fail), 3)
                            .setTipTime(2000)
                            .show();
                    return;
                }
                JSONObject data = request.optJSONObject("data");
                // The profile is built from the data object and saved before the completeness
                // check below.
                User user = new User(data);
                UserPrf.saveUserInfo(mContext, user);
                boolean isEmpty1 = StringUtils.isEmpty(user.getHeight());
                boolean isEmpty2 = StringUtils.isEmpty(user.getWeight());
                boolean isEmpty3 = StringUtils.isEmpty(user.getGender());
                boolean isEmpty4 = StringUtils.isEmpty(user.getBirth());
                // MainActivity opens only when height, weight, gender and birth are all non-empty in
                // the server's profile (UserPrf has defaults for them). Otherwise the profile screen
                // opens. This activity is not finished in either case.
                if(!isEmpty1 && !isEmpty2 && !isEmpty3 && !isEmpty4){
                    goAction(MainActivity.class);
                }else {
                    goAction(LoginOkActivity.class);
                }
            }

            @Override
            public void requestFail() {
                // A failed request also dismisses the loading prompt and then reuses it to show
                // the login-failed tip.
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                mPromptView.setNoShadowTheme()
                        .setMsgAndType(getString(R.string.login_fail), 3)
                        .setTipTime(2000)
                        .show();
            }
        });
    }

    //错误上传
    protected void doErrorReport(int code, String msg) {
        // Sends the code and message with no retry; the reply is only logged.
        if(!NetworkUtils.isNetworkAvailable(mContext)) {return;}
        HttpSend.getInstance().sendErrorReport(mContext, code, msg, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject request) {
                if(request == null){return;}
                HttpLogs.i("sendErrorReport-->" + code + request.toString());
            }

            @Override
            public void requestFail() {
            }
        });
    }

    //广告弹窗
    protected void doSpringInfo() {
        // Fetches the promotion list and passes the entries that parsed to showSpringInfo.
        if(!NetworkUtils.isNetworkAvailable(mContext)) {return;}
        HttpSend.getInstance().sendSpringInfo(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject request) {
                if(request == null){return;}
                HttpLogs.i("sendSpringInfo:"+request.toString());
                // Entries that fail to parse are skipped, so one bad entry does not drop the rest.
                if(request.optInt("status") == 2000){
                    List<SpringInfo> list = new ArrayList<>();
                    JSONArray data = request.optJSONArray("data");
                    if (data == null) {
                        return;
                    }
                    for (int i = 0; i < data.length(); i++) {
                        try {
                            JSONObject jsonObject = data.getJSONObject(i);
                            SpringInfo springInfo = new SpringInfo(jsonObject);
                            list.add(springInfo);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Nothing is shown when no entry parsed.
                    if(list.size() > 0){
                        showSpringInfo(mContext, list);
                    }
                }
            }

            @Override
            public void requestFail() {
                HttpLogs.e("sendSpringInfo requestFail");
            }
        });
    }

    /**
     * Walks the list in server order and shows at most one promotion, the first that passes every
     * check, then stops.
     */
    private void showSpringInfo(Context context, List<SpringInfo> list){
        if(list == null){return;}
        if(list.size() == 0){return;}
        for (SpringInfo springInfo : list){
            if(springInfo == null){continue;}
            LogUtils.i("showSpringInfo:"+springInfo.toString());
            // Status 0 skips the entry. Any other status, including a missing one, goes on to the
            // date-window check.
            if(TextUtils.equals("0", springInfo.getStatus())){continue;}
            String start_time = springInfo.getStart_time();
            String end_time = springInfo.getEnd_time();
            LogUtils.i("showSpringInfo-->start_time:"+start_time+",end_time:"+end_time);
            if(TextUtils.isEmpty(start_time)){continue;}
            if(TextUtils.isEmpty(end_time)){continue;}
            // Both bounds are parsed with DbFormat.dayString2Long and compared with the current
            // Date time. The entry must satisfy start <= now <= end.
            long start = DbFormat.dayString2Long(start_time);
            long end = DbFormat.dayString2Long(end_time);
            long now = new Date().getTime();
            LogUtils.i("showSpringInfo-->now:"+(now < start)+","+(now > end));
            if(now < start){continue;}
            if(now > end){continue;}
            // The id is wrapped in brackets so matching stays exact. Example: for id 7 the key is
            // [7], and a stored list [3][17] does not contain [7], so id 7 still counts as not
            // shown.
            String _id = "["+springInfo.getId()+"]";
            String sp_id = (String)SPUtils.getParam(context, "sp.spring.id", "");
            LogUtils.i("showSpringInfo-->sp_id:"+sp_id+",_id:"+_id);
            // Frequency 1 means shown once, tracked in the concatenated sp.spring.id list. Any
            // other value allows a repeat after 12 hours, using a per-id time kept under the
            // bracketed id.
            if(TextUtils.equals("1", springInfo.getFrequency_type())){//只显示一次
                if(!TextUtils.isEmpty(sp_id) && sp_id.contains(_id)){
                    continue;
                }
            }else{
                // 3600 * 12 = 43200 seconds. Example: last shown at 100000 and mUpgradeTime 130000
                // give a diff of 30000, which is under 43200, so the entry is skipped.
                long sp_time = (long)SPUtils.getParam(context, _id, 0L);
                long diff = mUpgradeTime - sp_time;
                LogUtils.i("showSpringInfo-->_id:"+_id+",diff:"+(diff < 3600 * 12));
                if(diff < 3600 * 12){//12小时
                    continue;
                }
            }
            // Both records are written before the dialog shows, whatever the frequency type, so
            // later calls see the entry as already shown.
            SPUtils.setParam(context, "sp.spring.id", sp_id + _id);
            SPUtils.setParam(context, _id, mUpgradeTime);
            Black5Dialog black5Dialog = new Black5Dialog();
            Bundle bundle = new Bundle();
            bundle.putSerializable("springInfo", springInfo);
            black5Dialog.setArguments(bundle);
            black5Dialog.show(getSupportFragmentManager(),"Black5");
            black5Dialog.setClosedImp(() -> {
            });
            // Stops after the first shown entry, so a single call opens at most one promotion
            // dialog.
            break;
        }
    }

    /**
     * Wraps the device type, state and optional extra arguments in an EventMsg and posts it on the
     * default EventBus for any subscribed screen.
     */
    protected void doCallBack(BleType bleType, BleState bleState, Object... args) {
        EventBus.getDefault().post(new EventMsg(bleType, bleState, args));
    }

    //检查cacheAction中是否有指定action，未收到则上报，并清空cacheAction
    private void clearCacheAction(String action) {
        // cacheAction holds the actions received from the device since the last clear.
        String cacheAction = BleConstant.cacheAction.toString();
        BleLogs.i("BleConstant.cacheAction:[" + cacheAction + "]-->" + action);
        // An empty cache skips both the report and the clear. Otherwise a missing action is
        // reported as error 1007.
        if (!TextUtils.isEmpty(cacheAction)) {
            if(!cacheAction.contains(action)){
                doErrorReport(1007, "未接收到蓝牙设备返回的action:" + action);
            }
            // The cache is cleared 100 ms later rather than at once, so actions arriving in that
            // gap are dropped with it.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    BleConstant.cacheAction.setLength(0);
                }
            }, 100);
        }
    }

    //飞行模式弹窗
    protected void descFlight() {
        // Info dialog with one acknowledge button and no other effect.
        new AlertDialog.Builder(this).setTitle(R.string.flight_mode)
                .setMessage(R.string.flight_desc)
                .setPositiveButton(R.string.plugin_know, null).show();
    }

    /**
     * 检测读写权限
     */
    public void checkWriteReadPermission() {
        // Requests storage access with nothing to do on grant. A denial shows a 2-second tip
        // unless mPromptView is still unset.
        PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(this,
                        new String[]{
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"},
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {

                            }
                            @Override
                            public void onDenied(String permission) {
                                if (mPromptView == null) {
                                    return;
                                }
                                mPromptView.setNoShadowTheme()
                                        .setMsgAndType(getString(R.string.permission_deny), 3)
                                        .setTipTime(2000)
                                        .show();
                            }
                        }
                );
    }

    //密码可见/不可见
    protected void doPasswordVisible(EditText editText, ImageView imageView) {
        //密码可见性切换
        if (editText.getInputType() == 129) {
            // Switches only between input types 129 and 128 and sets the matching eye icon. Any
            // other input type keeps its value and icon.
            editText.setInputType(128);
            imageView.setImageResource(R.mipmap.ic_pwd_visible);
        } else if (editText.getInputType() == 128) {
            editText.setInputType(129);
            imageView.setImageResource(R.mipmap.ic_pwd_invisible);
        }
        //光标移到末尾
        CharSequence text = editText.getText();
        // The Editable returned by getText is Spannable, so the selection can be placed after the
        // last character once the input type has changed.
        if (text != null) {
            Spannable span = (Spannable) text;
            Selection.setSelection(span, text.length());
        }
    }

    //提示弹窗
    protected void ballTips(){
        // Info dialog with one acknowledge button, built on mContext like doExplain.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.ball_tips_title)
                .setMessage(R.string.ball_tips_desc)
                .setPositiveButton(R.string.plugin_know, null)
                .show();
    }
}
