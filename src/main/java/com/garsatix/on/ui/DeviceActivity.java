/*
 * Shows the paired ring's name and firmware version, and lets the user upgrade, restore, reconnect
 * or unbind it. On start it reads the stored name, serial and version, sends ACTION14 to the
 * device, and asks the server for the latest firmware package. Ring replies arrive in
 * doBleCallBack, where a VERSION reply rebuilds the version string and runs the server check
 * again. Each server reply with status 2000 replaces mDLBean and mHttpVersion, then setDeviceNew
 * shows or hides the new-version marker. mDLBean is shared with the upgrade screen and stays null
 * until a server reply succeeds.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garsatix.on.R;
import com.garsatix.on.blue.BleUpgradeActivity;
import com.garsatix.on.blue.control.BlePrf;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleString;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.download.DLBean;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpConstants;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class DeviceActivity extends BleCmdActivity implements View.OnClickListener {
    private TextView tvDeviceName;
    private TextView tvDeviceVersion;
    private TextView tvDeviceNew;
    /**
     * Set once in initViews from the stored ring version and reused when connectivity changes.
     */
    private String mDeviceVersion;
    /**
     * Latest firmware version from the server; null until a status-2000 reply has been parsed.
     */
    private String mHttpVersion;
    /**
     * Firmware package descriptor from the server, handed to BleUpgradeActivity; null until the
     * first status-2000 reply and replaced on each later one.
     */
    private DLBean mDLBean;

    @Override
    protected int initResId() {
        return R.layout.activity_device;
    }

    @Override
    public void initData() {
        // Calls initFilter before sending ACTION14 with a null argument and an empty string, so
        // the base-class setup is done before the first command goes out.
        initFilter();
        BleSend.sendCommand(this, "ACTION14", null, "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(getString(R.string.mine_my_device));
        tvDeviceName = findViewById(R.id.device_name);
        tvDeviceVersion = findViewById(R.id.device_version);
        tvDeviceNew = findViewById(R.id.device_version_new);
        findViewById(R.id.device_use_help).setOnClickListener(this);
        findViewById(R.id.device_version_rlt).setOnClickListener(this);
        findViewById(R.id.device_restore).setOnClickListener(this);
        findViewById(R.id.device_clear).setOnClickListener(this);
        findViewById(R.id.device_reconnect).setOnClickListener(this);
        findViewById(R.id.device_unbind).setOnClickListener(this);

        String bleName = BleUtils.getBleRingName(this);
        mDeviceVersion = BleUtils.getBleRingVersion(this);
        String bleSn = BleUtils.getBleRingSn(this);
        // The serial number is preferred as the displayed name; the Bluetooth name is used only
        // when the serial is null or empty.
        if(TextUtils.isEmpty(bleSn)){
            tvDeviceName.setText(bleName);
        } else {
            tvDeviceName.setText(bleSn);
        }
        tvDeviceVersion.setText(String.format(getString(R.string.device_version), mDeviceVersion));
        // Starts the server firmware check against the stored version, so the new-version marker
        // can appear before the ring answers.
        setVersionTxt(mDeviceVersion);
        // The reconnect row is hidden while connected and shown otherwise; this is decided once
        // here, and later connectivity changes do not revisit it.
        if (BleUtils.isConnectState()) {
            findViewById(R.id.device_reconnect).setVisibility(View.GONE);
        } else {
            findViewById(R.id.device_reconnect).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        doStartReconnect();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 with result code 1 is treated as a finished upgrade: the server version
        // is passed as both sides of setDeviceNew and shown as the device version.
        if(requestCode == 2 && resultCode == 1){
            setDeviceNew(mHttpVersion, mHttpVersion);
            tvDeviceVersion.setText(String.format(getString(R.string.device_version), mHttpVersion));
        }
    }

    @Override
    protected void doBleCallBack(BleType type, BleState bleState, ArrayList<Integer> datas) {
        if (bleState == BleState.VERSION) {
            doVersion(datas);
        } else if (bleState == BleState.CONNECTIVITY_CHANGE) {
            // A connectivity change reruns the server check against the version read in initViews,
            // not one received later through doVersion.
            setVersionTxt(mDeviceVersion);
        }  else if (bleState == BleState.RESET) {
            // RESET replies are read only when they hold at least four values; the result flag
            // sits at index 3.
            if (datas == null) return;
            if (datas.size() > 3) {
                int resetRes = datas.get(3);
                LogUtils.i("RESET:" + resetRes);
                // A flag of 0x01 removes the ring's bond and closes the screen; any other value
                // shows a send-failure prompt for 2000 ms and leaves the screen open.
                if(resetRes == 0x01){
                    BleUtils.removeBondMethod(DeviceActivity.this, BleType.RING);
                    finish();
                } else {
                    mPromptView.setNoShadowTheme().setMsgAndType(
                            getString(R.string.friend_info_send_fail), 3).setTipTime(2000).show();
                }
            }
        }
    }

    /**
     * Builds the version text from a VERSION reply of at least seven values. Each nonzero value
     * from index 4 on is converted by BleString.Integer2Ascii and appended, zeros are skipped, and
     * "V" is put in front. The result is stored under prf.ble.last.version, shown, and passed to
     * setVersionTxt for a fresh server comparison.
     */
    private void doVersion(ArrayList<Integer> datas) {
        if (datas == null) return;
        if (datas.size() <= 6) return;
        StringBuilder sBuilder = new StringBuilder();
        for (int ii = 4; ii < datas.size(); ii++) {
            int iData = datas.get(ii);
            if (iData != 0) {
                sBuilder.append(BleString.Integer2Ascii(iData));
            }
        }
        String version = "V" + sBuilder.toString();
        BlePrf.setParam(this, "prf.ble.last.version", version);
        tvDeviceVersion.setText(String.format(getString(R.string.device_version), version));
        setVersionTxt(version);
    }

    private void setVersionTxt(final String version) {
        // Each call sends a new server request. The captured version is compared only when the
        // reply has status 2000; a failed request or any other status leaves the marker and
        // mDLBean unchanged.
        HttpSend.getInstance().sendFirmwarePackage(this, "121", new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonResult) {
                if (jsonResult == null) return;
                HttpLogs.i("sendFirmwarePackage:" + jsonResult.toString());
                int serverRes = jsonResult.optInt("status");
                if (serverRes == 2000) {
                    mDLBean = new DLBean(jsonResult);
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
     * Does nothing if either version is null or empty. When the device version is at or above the
     * server version, the bean's upgrade flag is set to true and the marker is hidden; otherwise
     * the flag is set to false and the marker is shown.
     */
    private void setDeviceNew(String oldVersion, String newVersion) {
        if(TextUtils.isEmpty(oldVersion)
                || TextUtils.isEmpty(newVersion)) {
            return;
        }
        // Compares the numeric parts one by one, so "V2.10" is newer than "V2.9".
        if(StringUtils.compareVersion(oldVersion, newVersion) >= 0){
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
            case R.id.device_version_rlt: {
                doUpgradeVersion();
                break;
            }
            case R.id.toolbar_back: {
                finish();
                break;
            }
            case R.id.device_use_help: {
                // The help page URL is the H5 base URL with /doc/faqs.html appended.
                String url = HttpConstants.getH5Url(mContext);
                goActionWeb(WebActivity.class, R.string.help_instruct, url + "/doc/faqs.html");
                break;
            }
            case R.id.device_clear:
                showClearFlash();
                break;
            case R.id.device_restore:
                doRestore();
                break;
            case R.id.device_reconnect:
                // If Bluetooth is on, reconnecting goes through the permission check for the
                // stored device type; otherwise it asks for Bluetooth to be turned on, using code
                // 0x00.
                if (BleUtils.isOpenBlue(this)) {
                    checkBlePermission(BleUtils.getDeviceType(this));
                } else {
                    BleUtils.doOpenBlue(this, 0x00);
                }
                break;
            case R.id.device_unbind:
                doUnbind();
                break;
        }
    }

    private void doUpgradeVersion() {
        // With no network the user gets an error prompt for 2000 ms and the upgrade screen does
        // not open; otherwise mDLBean is passed as it is.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            mPromptView.setNoShadowTheme().setMsgAndType(
                    getString(R.string.error_network), 3).setTipTime(2000).show();
            return;
        }
        BleUpgradeActivity.goUpgrade(this, BleUtils.getSleepRing(), mDLBean);
    }

    /**
     * Only the confirm button sends ACTION1f; cancel just dismisses the dialog.
     */
    private void doRestore() {
        new AlertDialog.Builder(this).setTitle(R.string.device_restore_cmd).
                setMessage(R.string.device_restore_desc).
                setPositiveButton(R.string.app_confirm, (dialog, which) -> BleSend.sendCommand(DeviceActivity.this, "ACTION1f", null, "")).
                setNegativeButton(R.string.app_cancel, null).
                show();
    }

    private void doUnbind() {
        // Unbinding removes the bond locally and closes the screen without sending any command to
        // the ring.
        new AlertDialog.Builder(this).setMessage(R.string.device_release_bonded).
                setPositiveButton(R.string.app_confirm, (dialog, which) -> {
                    BleUtils.removeBondMethod(DeviceActivity.this, BleType.RING);
                    finish();
                }).
                setNegativeButton(R.string.app_cancel, null).
                show();
    }
}
