/*
 * Settings screen for the paired ring. It shows the ring's serial number or name and its firmware
 * version, compares that version with the one the server offers, and offers switches for fingertip
 * mode and flight mode, plugin screens, restore, reconnect and unbinding. Control runs two ways:
 * clicks and switch changes send BleSend commands or open other screens, while ring replies arrive
 * in doBleCallBack and are routed by state to doVersion, doSE, doFlight and doReset.
 * mDeviceVersion, mHttpVersion and mDLBean are shared by the version reply, the server callback in
 * setVersionTxt and the upgrade path. Preferences hold the flight flag and whether the fingertip
 * dialog has been turned off.
 */
package com.garsatix.on.ui.ring;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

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

/**
 * The annotated fields are bound by ButterKnife; the three TextViews below are looked up by hand
 * in initViews.
 */
public class RingDeviceActivity extends BleCmdActivity implements View.OnClickListener {

    @BindView(R.id.ard_device_logo)
    ImageView ivLogo;
    @BindView(R.id.ard_device_fingertip)
    SwitchCompat scFingertip;

    @BindView(R.id.ard_plugin_spo2_llt)
    LinearLayout lltPluginSpo2;
    @BindView(R.id.ard_plugin_biological_llt)
    LinearLayout lltPluginBiological;
    @BindView(R.id.ard_plugin_find_llt)
    LinearLayout lltPluginFind;

    @BindView(R.id.ard_device_flight_sc)
    SwitchCompat scFlight;

    private TextView tvDeviceName;
    private TextView tvDeviceVersion;
    private TextView tvDeviceNew;

    /**
     * Latest ring firmware version known here. It starts from the stored value and is replaced by
     * each parsed VERSION reply or by an accepted upgrade result.
     */
    private String mDeviceVersion;

    private int isSE = 0;   // 0 初始值，1 侧面版，2 指尖版

    /**
     * Version offered by the server; it stays null until setVersionTxt receives a status-2000
     * reply.
     */
    private String mHttpVersion;
    /**
     * Server package description that is handed to the upgrade screen and flagged by setDeviceNew;
     * it stays null until a successful server reply.
     */
    private DLBean mDLBean;
    /**
     * Used only to set the flight switch's initial checked and enabled state; the listener writes
     * the preference, not this field.
     */
    private boolean isFlight;

    @Override
    protected int initResId() {
        return R.layout.activity_ring_device;
    }

    @Override
    public void initData() {
        initFilter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(getString(R.string.mine_my_device));

        tvDeviceName = findViewById(R.id.ard_device_name);
        tvDeviceVersion = findViewById(R.id.ard_device_version);
        tvDeviceNew = findViewById(R.id.ard_device_version_new);

        lltPluginSpo2.setOnClickListener(this);
        lltPluginBiological.setOnClickListener(this);
        lltPluginFind.setOnClickListener(this);
        // The isPressed check filters out changes made by setChecked in doSE, so only a user's
        // touch sends ACTION52 and changes isSE.
        scFingertip.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) return;
            // Checked stores and sends 2, unchecked stores and sends 1, the same two values doSE
            // accepts from the ring.
            isSE = isChecked ? 2 : 1;
            if (isChecked) {
                ivLogo.setImageResource(R.mipmap.ic_logo_se);
                BleSend.sendCommand(RingDeviceActivity.this, "ACTION52", 2, "");
            } else {
                ivLogo.setImageResource(R.mipmap.ic_logo_side);
                BleSend.sendCommand(RingDeviceActivity.this, "ACTION52", 1, "");
            }
            // The dialog appears each time the switch is turned on until the user picks the
            // negative button, which is the only choice that saves the flag. Confirm and the
            // learn-more button let it show again.
            boolean hasShow = (boolean) SPUtils.getParam(mContext, "sp.device.se.dialog", false);
            if (!hasShow && isChecked) {
                new AlertDialog.Builder(mContext).setTitle(R.string.fingertip_version)
                        .setMessage(R.string.ble_upgrade_need)
                        .setPositiveButton(getString(R.string.app_confirm), (dialog, which) -> { })
                        .setNeutralButton(R.string.se_learn, (dialog, which) -> {
                            // 功能介绍
                            Uri uri = Uri.parse("https://www.vendor.example/se/");
                            // ACTION_VIEW hands the link to whichever app can open it.
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                        })
                        .setNegativeButton(getString(R.string.do_not_allow), (dialog, which) -> SPUtils.setParam(mContext, "sp.device.se.dialog", true))
                        .show();
            }
        });

        // A stored "on" state disables the switch, so flight mode cannot be turned off from this
        // screen until a HEART_SPO2 reply enables the switch again.
        isFlight = (boolean) SPUtils.getParam(mContext, "sp.ring.is.flight", false);
        scFlight.setChecked(isFlight);
        if (isFlight) {
            scFlight.setEnabled(false);
        } else {
            scFlight.setEnabled(true);
        }
        scFlight.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The press check keeps doFlight's setChecked calls from resending ACTION53 or logging
            // the event.
            if (!buttonView.isPressed()) return;
            if (firebaseAnalytics != null) firebaseAnalytics.logEvent("D_go2sleep_airplane", null);
            // The preference is written before the command is sent, without waiting for any reply;
            // a later FLIGHT_GET reply handled by doFlight overwrites it.
            SPUtils.setParam(mContext, "sp.ring.is.flight", isChecked);
            // 设置飞行模式
            if (isChecked) {
                BleSend.sendCommand(this, "ACTION53", 1, "");
            } else {
                BleSend.sendCommand(this, "ACTION53", 0, "");
            }
        });

        findViewById(R.id.ard_device_use_help).setOnClickListener(this);
        findViewById(R.id.ard_device_version_rlt).setOnClickListener(this);
        findViewById(R.id.ard_device_trigger).setOnClickListener(this);
        findViewById(R.id.ard_device_flight_tv).setOnClickListener(this);
        findViewById(R.id.ard_device_restore).setOnClickListener(this);
        findViewById(R.id.ard_device_clear).setOnClickListener(this);
        findViewById(R.id.ard_device_reconnect).setOnClickListener(this);
        findViewById(R.id.ard_device_unbind).setOnClickListener(this);

        String sName = BleUtils.getBleRingName(this);
        mDeviceVersion = BleUtils.getBleRingVersion(this);
        // The serial number is shown when it is not empty; otherwise the device name is shown.
        String sn = BleUtils.getBleRingSn(this);
        if (TextUtils.isEmpty(sn)) {
            tvDeviceName.setText(sName);
        } else {
            tvDeviceName.setText(sn);
        }
        tvDeviceVersion.setText(String.format(getString(R.string.device_version), mDeviceVersion));
        // Starts the server check with the stored version; if that version is empty, setDeviceNew
        // returns without touching the marker.
        setVersionTxt(mDeviceVersion);

        // The reconnect row is shown only when the ring is not connected, and this is checked only
        // once, when the views are set up.
        if (BleUtils.isRingConnectState()) {
            findViewById(R.id.ard_device_reconnect).setVisibility(View.GONE);
        } else {
            findViewById(R.id.ard_device_reconnect).setVisibility(View.VISIBLE);
        }

        // Sent last, after every listener and label is in place.
        BleSend.sendCommand(this, "ACTION14", 0, "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // doStartReconnect runs on every resume, not only on the first start.
        doStartReconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On request code 2 with result code 1, the server version becomes the device version.
        // Passing it as both arguments makes the comparison equal, which hides the new-version
        // marker.
        if (requestCode == 2 && resultCode == 1) {
            mDeviceVersion = mHttpVersion;
            setDeviceNew(mHttpVersion, mHttpVersion);
            tvDeviceVersion.setText(String.format(getString(R.string.device_version), mHttpVersion));
        }
    }

    private void setVersionTxt(final String version) {
        // The request is asynchronous. The comparison uses the version captured when the call was
        // made, not any newer mDeviceVersion set while the request was pending.
        HttpSend.getInstance().sendFirmwarePackage(this, BleUtils.getSleepRing(), new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (response == null) return;
                HttpLogs.i("sendFirmwarePackage:" + response.toString());
                int state_http = response.optInt("status");
                // Only status 2000 counts as success; a null response, any other status or a
                // failed request leaves mDLBean, mHttpVersion and the marker as they were.
                if (state_http != 2000) return;
                mDLBean = new DLBean(response);
                LogUtils.i("Firmware:" + mDLBean.toString());
                mHttpVersion = mDLBean.getVersion();
                setDeviceNew(version, mHttpVersion);
            }

            @Override
            public void requestFail() {
            }
        });
    }

    private void setDeviceNew(String version, String httpVersion) {
        // Returning here leaves mDLBean untouched; this is the case when onActivityResult runs
        // while mHttpVersion is still null.
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(httpVersion)) {
            return;
        }
        // Versions are compared by numeric components; when the ring's is not below the server's,
        // the marker is hidden and setUpgrade gets true.
        if (StringUtils.compareVersion(version, httpVersion) >= 0) {
            mDLBean.setUpgrade(true);
            tvDeviceNew.setVisibility(View.GONE);
        } else {
            mDLBean.setUpgrade(false);
            tvDeviceNew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.ard_device_use_help:
                // The FAQ page path is appended to the base address returned by HttpConstants.
                String adr = HttpConstants.getH5Url(mContext);
                goActionWeb(WebActivity.class, R.string.help_instruct, adr + "/doc/faqs.html");
                break;
            case R.id.ard_device_version_rlt:
                doUpgradeVersion();
                break;
            case R.id.ard_device_trigger:
                goAction(RingSensitiveActivity.class);
                break;
            case R.id.ard_device_flight_tv:
                descFlight();
                break;
            case R.id.ard_device_restore:
                doRestore();
                break;
            case R.id.ard_device_clear:
                showClearFlash();
                break;
            case R.id.ard_device_reconnect:
                // With Bluetooth on, the permission check runs for the stored device type; with it
                // off, doOpenBlue is asked to turn it on with request code 0.
                if (BleUtils.isOpenBlue(this)) {
                    checkBlePermission(BleUtils.getDeviceType(mContext));
                } else {
                    BleUtils.doOpenBlue(RingDeviceActivity.this, 0);
                }
                break;
            case R.id.ard_device_unbind:
                doUnbind();
                break;
            case R.id.ard_plugin_spo2_llt:
                if (firebaseAnalytics != null) firebaseAnalytics.logEvent("D_go2sleep_oxygen", null);
                goAction(AlarmSpo2Activity.class);
                break;
            case R.id.ard_plugin_biological_llt:
                if (firebaseAnalytics != null) firebaseAnalytics.logEvent("D_go2sleep_alarm", null);
                goAction(AlarmActivity.class);
                break;
            case R.id.ard_plugin_find_llt:
                if (firebaseAnalytics != null) firebaseAnalytics.logEvent("D_go2sleep_find", null);
                goAction(FindDeviceActivity.class);
                break;
            default:
                break;
        }
    }

    private void doUpgradeVersion() {
        // Without a network, a two-second error prompt is shown and the upgrade screen is not
        // opened.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.error_network), 3).setTipTime(2000).show();
            return;
        }

        // mDLBean is passed as it is, which means null if no successful server reply has arrived
        // yet.
        BleUpgradeActivity.goUpgrade(this, BleUtils.getSleepRing(), mDLBean);
    }

    private void doRestore() {
        // Only the confirm button sends ACTION1f, with a null argument; cancel just closes the
        // dialog.
        new AlertDialog.Builder(this)
                .setTitle(R.string.device_restore_cmd)
                .setMessage(R.string.device_restore_desc)
                .setPositiveButton(R.string.app_confirm, (dialog, which) -> BleSend.sendCommand(RingDeviceActivity.this, "ACTION1f", null, "")).setNegativeButton(R.string.app_cancel, null)
                .show();
    }

    private void doUnbind() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.device_release_bonded)
                .setPositiveButton(R.string.app_confirm, (dialog, which) -> {
                    // The screen moves to MainActivity only when removeBondMethod reports success;
                    // otherwise the dialog closes and the screen stays open.
                    if (BleUtils.removeBondMethod(RingDeviceActivity.this, BleType.RING)) {
                        goAction(MainActivity.class, true);
                    }
                }).setNegativeButton(R.string.app_cancel, null)
                .show();
    }

    @Override
    protected void doBleCallBack(BleType bleType, BleState bleState, ArrayList<Integer> rspData) {
        if (bleType == BleType.BALL) return; // 忽略 BALL 设备的返回
        // Each state has its own branch; states not listed here have no effect.
        if (bleState == BleState.VERSION) {
            doVersion(rspData);
            // After the version is parsed, ACTION52 is sent with 0, a value the fingertip switch
            // never sends, since it uses 1 or 2.
            BleSend.sendCommand(this, "ACTION52", 0, "");
        } else if (bleState == BleState.CONNECTIVITY_CHANGE) {
            // A connection change reruns the server check with the latest known ring version.
            setVersionTxt(mDeviceVersion);
        } else if (bleState == BleState.RESET) {
            doReset(rspData);
        } else if (bleState == BleState.DEVICE_SE) {
            // ACTION54 is sent before doSE, so it goes out even when the reply is too short to
            // parse.
            BleSend.sendCommand(this, "ACTION54", 0, "");
            doSE(rspData);
        } else if (bleState == BleState.FLIGHT_SET) {
            // 无需处理
        } else if (bleState == BleState.FLIGHT_GET) {
            doFlight(rspData);
        } else if (bleState == BleState.HEART_SPO2) {
            if (rspData == null) return;
            // Needs at least six entries; entry 5 equal to 1 keeps the switch disabled while
            // flight mode is stored as on, and any other value enables it.
            if (rspData.size() < 6) return;
            int i5 = rspData.get(5);
            if (i5 == 1) {
                if ((boolean) SPUtils.getParam(mContext, "sp.ring.is.flight", false)) {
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
     * The ring's value at index 3 is adopted only while isSE is still 0. The first report wins,
     * and any later report, or any report after the user has touched the switch, is ignored. A
     * value other than 1 or 2 is stored but leaves the switch and logo as they are, and it also
     * blocks later reports.
     */
    private void doSE(ArrayList<Integer> rspData) {
        if (rspData == null) return;
        if (rspData.size() < 4) return;
        final int i3 = rspData.get(3);
        if (isSE == 0) {
            isSE = i3;
            if (isSE == 1) {
                scFingertip.setChecked(false);
                ivLogo.setImageResource(R.mipmap.ic_logo_side);
            } else if (isSE == 2) {
                scFingertip.setChecked(true);
                ivLogo.setImageResource(R.mipmap.ic_logo_se);
            }
        }
    }

    /**
     * Index 2 decides: 0 turns both the switch and the preference off, and any other value turns
     * them on. The switch's enabled state is not changed here.
     */
    private void doFlight(ArrayList<Integer> rspData) {
        if (rspData == null) return;
        if (rspData.size() < 3) return;
        int is_flight = rspData.get(2);
        LogUtils.i("doFlight:" + is_flight);
        if (is_flight == 0) {
            scFlight.setChecked(false);
            SPUtils.setParam(mContext, "sp.ring.is.flight", false);
        } else {
            scFlight.setChecked(true);
            SPUtils.setParam(mContext, "sp.ring.is.flight", true);
        }
    }

    /**
     * Needs at least seven entries. Entries from index 4 onward hold the version text, and zero
     * entries are skipped. With nine entries, indices 4 to 8 are each passed through
     * BleString.Integer2Ascii and joined after "V". The result is saved under
     * prf.ble.ring.version, shown, and sent to setVersionTxt for a new server comparison.
     */
    private void doVersion(ArrayList<Integer> rspData) {
        if (rspData == null) return;
        final int size = rspData.size();
        if (size <= 6) return;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 4; i < size; i++) {
            final int fw = rspData.get(i);
            if (fw != 0) {
                stringBuilder.append(BleString.Integer2Ascii(fw));
            }
        }
        String version = "V" + stringBuilder.toString();
        BlePrf.setParam(this, "prf.ble.ring.version", version);
        mDeviceVersion = version;
        tvDeviceVersion.setText(String.format(getString(R.string.device_version), version));
        setVersionTxt(version);
    }

    private void doReset(ArrayList<Integer> rspData) {
        // Needs at least four entries. Any result other than 1 shows a two-second failure prompt,
        // and success leaves this screen only if removeBondMethod succeeds.
        if (rspData == null || rspData.size() <= 3) return;
        final int result = rspData.get(3); // 1 表示重置成功
        if (result == 1) {
            if (BleUtils.removeBondMethod(this, BleType.RING)) {
                goAction(MainActivity.class, true);
            }
        } else {
            mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.friend_info_send_fail), 3).setTipTime(2000).show();
        }
    }

}
