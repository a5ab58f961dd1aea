/*
 * Settings screen for the connected ball device. initViews fills in the name and version from
 * stored Bluetooth data, wires up the buttons and the flight-mode switch, and sends ACTION14.
 * Device replies then reach doBleCallBack, which routes them. A version reply updates the label
 * and starts a server lookup of the newest firmware. Flight replies sync the switch,
 * sleep-position replies enable or lock it, and a successful reset reply unbinds. mHttpVersion and
 * mDLBean are shared by the lookup, the badge logic and the upgrade flow, whose result returns
 * through onActivityResult.
 */
package com.garsatix.on.ui.ball;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.blue.BleUpgradeActivity;
import com.garsatix.on.blue.control.BlePrf;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleString;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.download.DLBean;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpConstants;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.ui.BleCmdActivity;
import com.garsatix.on.ui.WebActivity;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class BallDeviceActivity extends BleCmdActivity implements View.OnClickListener {

    @BindView(R.id.abd_device_logo)
    ImageView ivLogo;
    @BindView(R.id.abd_device_flight_sc)
    SwitchCompat scFlight;

    private TextView tvDeviceName;
    private TextView tvDeviceVersion;
    private TextView tvDeviceNew;
    /**
     * Version read from stored device data at startup; doVersion shows newer values but never
     * writes this field.
     */
    private String mDeviceVersion;
    /**
     * Newest firmware version reported by the server; it stays null until setVersionTxt gets a
     * 2000 status.
     */
    private String mHttpVersion;
    /**
     * Firmware info from the server. It is created only in setVersionTxt and is used by
     * setDeviceNew and by the upgrade screen.
     */
    private DLBean mDLBean;

    /**
     * Mirrors the switch and the sp.ball.is.flight preference; SLEEP_POSITION handling reads it to
     * decide whether the switch may be changed.
     */
    private boolean isFlight;

    @Override
    public void initData() {
        initFilter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.sleepon_ball));
        tvDeviceName = findViewById(R.id.abd_device_name);
        tvDeviceVersion = findViewById(R.id.abd_device_version);
        tvDeviceNew = findViewById(R.id.abd_device_version_new);
        //飞行模式
        isFlight = (boolean) SPUtils.getParam(mContext, "sp.ball.is.flight", false);
        scFlight.setChecked(isFlight);
        scFlight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only a user tap passes this check, so setChecked calls from initViews or doFlight
            // never send a command back to the device.
            if (!buttonView.isPressed()) return;
            SPUtils.setParam(mContext, "sp.ball.is.flight", isChecked);
            isFlight = isChecked;
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("D_go2silence_airplane", null);
            }

            // ACTION53 carries 1 to turn flight mode on and 0 to turn it off.
            if (isChecked) {
                BleSend.sendCommand(BallDeviceActivity.this,
                        "ACTION53", 1, "");
            } else {
                BleSend.sendCommand(BallDeviceActivity.this,
                        "ACTION53", 0, "");
            }
        });
        //相关操作
        findViewById(R.id.abd_device_use_help).setOnClickListener(this);
        findViewById(R.id.abd_device_version_rlt).setOnClickListener(this);
        findViewById(R.id.abd_device_flight_tv).setOnClickListener(this);
        findViewById(R.id.abd_device_restore).setOnClickListener(this);
        findViewById(R.id.abd_device_clear).setOnClickListener(this);
        findViewById(R.id.abd_device_reconnect).setOnClickListener(this);
        findViewById(R.id.abd_device_unbind).setOnClickListener(this);

        //显示设备信息
        String _name = BleUtils.getBleBallName(this);
        mDeviceVersion = BleUtils.getBleBallVersion(this);
        String _sn = BleUtils.getBleBallSn(this);
        // The serial number is shown when one is stored; otherwise the Bluetooth name is shown.
        if (TextUtils.isEmpty(_sn)) {
            tvDeviceName.setText(_name);
        } else {
            tvDeviceName.setText(_sn);
        }

        tvDeviceVersion.setText(String.format(getString(R.string.device_version), mDeviceVersion));

        // The reconnect row is shown only while the ball is disconnected.
        boolean isConnect = BleUtils.isBallConnectState();
        if (isConnect) {
            findViewById(R.id.abd_device_reconnect).setVisibility(View.GONE);
        } else {
            findViewById(R.id.abd_device_reconnect).setVisibility(View.VISIBLE);
        }

        //监听飞行模式
        BleSend.sendCommand(this, "ACTION14", 0, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // doStartReconnect runs every time the screen resumes, including on return from the
        // upgrade and settings screens.
        doStartReconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2 with result 1 is handled as a finished upgrade. Passing the server version as
        // both arguments makes the two compare equal, which hides the new-version badge, and the
        // label then shows the server version.
        if (requestCode == 2) {
            if (resultCode == 1) {
                setDeviceNew(mHttpVersion, mHttpVersion);
                tvDeviceVersion.setText(String.format(getString(R.string.device_version), mHttpVersion));
            }
        }
    }

    @OnClick(R.id.ball_device_supine_rlt)
    void supineReminder() {
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("D_go2silence_supine", null);
        }
        goAction(BallSupineActivity.class);
    }

    @OnClick(R.id.ball_device_vibration_rlt)
    void vibrationIntensity() {
        goAction(BallVibrationActivity.class);
    }

    @OnClick(R.id.ball_device_trigger_rlt)
    void triggerSensitivity() {
        goAction(BallSensitiveActivity.class);
    }

    /**
     * Does nothing unless both versions are non-empty. When compareVersion returns zero or more,
     * mDLBean gets setUpgrade(true) and the badge is hidden; otherwise it gets setUpgrade(false)
     * and the badge shows. mDLBean is non-null whenever httpV is non-empty, because mHttpVersion
     * is assigned only right after mDLBean is created.
     */
    private void setDeviceNew(String deviceV, String httpV) {
        if (!TextUtils.isEmpty(deviceV) && !TextUtils.isEmpty(httpV)) {

            if (StringUtils.compareVersion(deviceV, httpV) >= 0) {
                mDLBean.setUpgrade(true);
                tvDeviceNew.setVisibility(View.GONE);
            } else {
                mDLBean.setUpgrade(false);
                tvDeviceNew.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.abd_device_use_help:
                String _url = HttpConstants.getH5Url(mContext) + "/doc/faqs.html";
                goActionWeb(WebActivity.class, R.string.help_instruct, _url);
                break;
            case R.id.abd_device_version_rlt://设备升级
                doUpgradeVersion();
                break;
            case R.id.abd_device_flight_tv:
                descFlight();
                break;
            case R.id.abd_device_clear:
                showClearFlash();
                break;
            case R.id.abd_device_restore://恢复出厂设置
                doRestore();
                break;
            case R.id.abd_device_unbind:
                doUnbind();
                break;
            case R.id.abd_device_reconnect:
                // With Bluetooth off, the user is asked to turn it on; with it on, permissions are
                // checked for the stored device type.
                if (BleUtils.isOpenBlue(this)) {
                    checkBlePermission(BleUtils.getDeviceType(mContext));
                } else {
                    BleUtils.doOpenBlue(this, 0);
                }
                break;
        }
    }

    /**
     * 设备升级
     */
    private void doUpgradeVersion() {
        // Without a network the upgrade screen is not opened; a tip is shown for 2000 ms instead.
        boolean isInternet = NetworkUtils.isNetworkAvailable(this);
        if (!isInternet) {
            mPromptView.setNoShadowTheme()
                    .setMsgAndType(getString(R.string.error_network), 3)
                    .setTipTime(2000).show();
            return;
        }

        BleUpgradeActivity.goUpgrade(this, BleUtils.getSleepBall(), mDLBean);
    }

    /**
     * 恢复出厂设置
     */
    private void doRestore() {
        // ACTION1f is sent only after the user confirms. RESET replies are handled in doReset.
        new AlertDialog.Builder(this)
                .setTitle(R.string.device_restore_cmd)
                .setMessage(R.string.device_restore_desc)
                .setPositiveButton(R.string.app_confirm, (dialog, which) -> BleSend.sendCommand(this,
                        "ACTION1f", null, ""))
                .setNegativeButton(R.string.app_cancel, null).show();
    }

    /**
     * 取消绑定
     */
    private void doUnbind() {
        new AlertDialog.Builder(this).setMessage(R.string.device_release_bonded)
                .setPositiveButton(R.string.app_confirm, (dialog, which) -> {
                    // The app returns to MainActivity only if removing the bond succeeded; on
                    // failure the dialog simply closes.
                    boolean isSuccess = BleUtils.removeBondMethod(BallDeviceActivity.this, BleType.BALL);
                    if (isSuccess) {
                        goAction(MainActivity.class, true);
                    }
                }).setNegativeButton(R.string.app_cancel, null).show();
    }

    @Override
    protected int initResId() {
        return R.layout.activity_ball_device;
    }

    /**
     * 处理蓝牙回调数据
     *
     * @param type BleType
     * @param cmd  BleState
     * @param data ArrayList
     */
    @Override
    protected void doBleCallBack(BleType type, BleState cmd, ArrayList<Integer> data) {
        // Callbacks for the ring are ignored on this screen.
        if (type == BleType.RING) {//如果动作为戒指类型则不需要处理
            return;
        }

        // A version reply is shown and checked against the server, and then ACTION54 is sent to
        // the device.
        if (cmd == BleState.VERSION) {//蓝牙版本信息
            doVersion(data);
            BleSend.sendCommand(this, "ACTION54", 0, "");
        } else if (cmd == BleState.CONNECTIVITY_CHANGE) {//连接状态变更

        } else if (cmd == BleState.RESET) {//复位指令
            doReset(data);
        } else if (cmd == BleState.DEVICE_SE) {

        } else if (cmd == BleState.FLIGHT_GET) {//开关监听
            doFlight(data);
        } else if (cmd == BleState.FLIGHT_SET) {//开关监听

        } else if (cmd == BleState.SLEEP_POSITION) {//飞行模式不可设置

            // At least 7 entries are needed. If entry 6 is 1, the switch is locked while flight
            // mode is on, so data[6]=1 with isFlight true disables it; any other value re-enables
            // it.
            if (data == null) return;
            if (data.size() <= 6) return;

            if (data.get(6) == 1) {
                if (isFlight) {
                    scFlight.setEnabled(false);
                } else {
                    scFlight.setEnabled(true);
                }
            } else {
                scFlight.setEnabled(true);
            }
        }
    }

    /**
     * 监听飞行模式
     *
     * @param data List
     */
    private void doFlight(ArrayList<Integer> data) {
        if (data == null) return;
        // The flag is entry 2, so at least 3 entries are needed. 0 means off and any other value
        // means on; the switch, the preference and isFlight are updated together.
        if (data.size() < 3) return;
        int flight = data.get(2);
        LogUtils.i("doFlight:" + flight);
        if (flight == 0) {//飞行模式0为关闭
            scFlight.setChecked(false);
            SPUtils.setParam(mContext, "sp.ball.is.flight", false);
            isFlight = false;
        } else {
            scFlight.setChecked(true);
            SPUtils.setParam(mContext, "sp.ball.is.flight", true);
            isFlight = true;
        }
    }

    /**
     * 设备版本
     *
     * @param data List
     */
    private void doVersion(ArrayList<Integer> data) {
        if (data == null) return;
        // At least 7 entries are needed. Each non-zero entry from index 4 onward becomes one
        // character, so a 7-entry reply gives at most three characters after the "V" prefix.
        if (data.size() <= 6) return;
        StringBuilder builder = new StringBuilder();
        for (int i = 4; i < data.size(); i++) {
            int buffer = data.get(i);
            if (buffer != 0) { //0转换后为空，屏蔽之。
                builder.append(BleString.Integer2Ascii(buffer));
            }
        }

        String version = "V" + builder.toString();
        // The version is saved under prf.ble.ball.version before the server lookup starts.
        BlePrf.setParam(this, "prf.ble.ball.version", version);
        tvDeviceVersion.setText(String.format(getString(R.string.device_version), version));
        setVersionTxt(version);
    }

    /**
     * 获取固件版本并更新提示
     *
     * @param version String
     */
    private void setVersionTxt(String version) {
        HttpSend.getInstance().sendFirmwarePackage(this,
                BleUtils.getSleepBall(), new HttpCallback() {
                    @Override
                    public void requestSuccess(JSONObject object) {
                        if (object == null) return;
                        HttpLogs.i("sendFirmwarePackage:" + object.toString());
                        int status = object.optInt("status");
                        // Only status 2000 is acted on; any other status, or a failed request,
                        // leaves mDLBean and the badge unchanged.
                        if (status == 2000) {
                            mDLBean = new DLBean(object);

                            LogUtils.i("Firmware:" + mDLBean.toString());

                            mHttpVersion = mDLBean.getVersion();
                            setDeviceNew(version, mHttpVersion);
                        }
                    }

                    @Override
                    public void requestFail() {

                    }
                });
    }

    /**
     * 复位指令
     *
     * @param list
     */
    private void doReset(ArrayList<Integer> list) {
        if (list == null) {
            return;
        }

        // The state is entry 3, so at least 4 entries are needed and shorter replies do nothing.
        // State 1 unbinds the same way doUnbind does; any other value shows a failure tip for 2000
        // ms.
        if (list.size() > 3) {
            int state = list.get(3);

            if (state == 1) {
                boolean isSuccess = BleUtils.removeBondMethod(BallDeviceActivity.this, BleType.BALL);
                if (isSuccess) {
                    goAction(MainActivity.class, true);
                }
            } else {
                mPromptView.setNoShadowTheme()
                        .setMsgAndType(getString(R.string.friend_info_send_fail), 3)
                        .setTipTime(2000).show();
            }
        }
    }
}
