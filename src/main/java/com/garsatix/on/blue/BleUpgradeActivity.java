/*
 * Downloads a firmware zip for a connected device and flashes it over Bluetooth with the Nordic
 * DFU library, showing each stage in the status texts. initData reads the file bean and device
 * type from the launch intent and sends an initial device command, and initViews then shows
 * whether an update is needed. A commit click checks the connection, battery and network, asks for
 * storage permission, then runs doDownload, whose listener passes the saved path to doUpgrade. DFU
 * progress comes through mDfuListener, registered in onResume and unregistered in onDestroy, and
 * both listeners report through doTxt.
 */
package com.garsatix.on.blue;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleLogs;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.blue.dfu.BleDfuListener;
import com.garsatix.on.blue.dfu.BleDfuService;
import com.garsatix.on.download.DLBean;
import com.garsatix.on.download.DLHolderEx;
import com.garsatix.on.download.DLManager;
import com.garsatix.on.permission.PermissionsManager;
import com.garsatix.on.permission.PermissionsResultAction;
import com.garsatix.on.ui.BleCmdActivity;
import com.garsatix.on.ui.FeedbackActivity;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.UpgradeView;

import java.io.File;
import java.util.ArrayList;

import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.xutils.ex.DbException;

public class BleUpgradeActivity extends BleCmdActivity implements View.OnClickListener {
    @BindView(R.id.upgrade_desc_up)
    TextView tvUpgradeDescUp;
    @BindView(R.id.upgrade_desc_mid)
    TextView tvUpgradeDescMid;
    @BindView(R.id.upgrade_desc_down)
    TextView tvUpgradeDown;
    @BindView(R.id.upgrade_commit)
    TextView mUpgradeCommit;
    @BindView(R.id.upgrade_uv)
    UpgradeView mUpgradeView;

    @BindView(R.id.upgrade_fail_llt)
    LinearLayout lltUFView;
    @BindView(R.id.upgrade_fail_skip)
    TextView tvUFSkip;
    @BindView(R.id.upgrade_fail_help)
    TextView tvUFHelp;

    /**
     * Firmware descriptor from the launch intent; when the intent carries none it stays null and
     * doDownload returns without doing anything.
     */
    private DLBean mDLBean;
    /**
     * True when the device type equals BleUtils.getSleepBall ignoring case; it chooses which
     * Bluetooth device is flashed and how UpgradeView draws.
     */
    private boolean mIsBall;
    /**
     * Set only by the DFU success stage; after that the commit button just closes the screen.
     */
    private boolean isUpgradeOk;
    /**
     * When true, initViews shows the update as needed and granted permission flashes the bundled
     * firmware resource instead of downloading; initData resets it to false.
     */
    private boolean NOT_CHECK_VERSION = false;
    /**
     * Last reported battery level, 0 until a BATTERY callback arrives, so a commit before any
     * report is refused as low battery.
     */
    private int battery;

    /**
     * Download callbacks map onto doTxt stages 0 to 2; on success the saved path goes straight to
     * doUpgrade, and an error closes the screen through stage 2.
     */
    private DLHolderEx.DLListener mDLListener = new DLHolderEx.DLListener() {
        @Override
        public void onWaiting() {
            doTxt(0, 0);
        }

        @Override
        public void onSuccess(String path) {
            doTxt(1, 0);
            doUpgrade(path);
        }

        @Override
        public void onError(Throwable e) {
            doTxt(2, 0);
            if (e != null) {
                BleLogs.e("onError:" + e);
            }
        }
    };

    /**
     * DFU callbacks map onto stages 3 to 6; the mUpgradeView null checks cover callbacks that
     * arrive after the view fields were cleared.
     */
    private BleDfuListener mDfuListener = new BleDfuListener(this, new BleDfuListener.ProgressListener() {
        @Override
        public void onStarting() {
            doTxt(3, 0);
        }

        @Override
        public void onProgressChange(int progress) {
            doTxt(4, progress);
            if (mUpgradeView != null) {
                mUpgradeView.setProgress(progress);
            }
        }

        @Override
        public void onSuccess() {
            doTxt(5, 0);
        }

        @Override
        public void onFail() {
            doTxt(6, 0);
            if (mUpgradeView != null) {
                mUpgradeView.setFail();
            }
        }
    });

    // Updates the status texts: 0-2 download stages, 3-6 DFU start, progress, success, failure
    private void doTxt(int val, int p) {
        // Returns early once the views are unbound, so listener callbacks that come in late change
        // nothing.
        if (tvUpgradeDown == null) {
            return;
        }
        tvUpgradeDown.setVisibility(View.VISIBLE);
        switch (val) {
            case 0:
                tvUpgradeDown.setText(R.string.ble_upgrade_download);
                break;
            case 1:
                tvUpgradeDown.setText(R.string.ble_upgrade_download_success);
                break;
            case 2:
                tvUpgradeDown.setText(R.string.ble_upgrade_download_fail);
                // A failed download closes the screen and offers no retry.
                finish();
                break;
            case 3:
                tvUpgradeDescUp.setText(R.string.ble_upgrade_desc);
                tvUpgradeDescMid.setText(R.string.ble_upgrade_no_move);
                tvUpgradeDown.setText(R.string.ble_upgrade_initialize);
                break;
            case 4:
                // p is formatted into the progress string and a percent sign is appended, so 42
                // ends with 42%.
                tvUpgradeDown.setText(String.format(getString(R.string.ble_upgrade_progress), p) + "%");
                break;
            case 5:
                tvUpgradeDown.setText(R.string.ble_upgrade_success);
                // Result code 1 tells the caller, started with request code 2 in goUpgrade, that
                // flashing succeeded.
                isUpgradeOk = true;
                setResult(1);
                mUpgradeCommit.setVisibility(View.VISIBLE);
                mUpgradeCommit.setText(R.string.app_confirm);
                break;
            case 6:
                tvUpgradeDescUp.setText(R.string.ble_upgrade_fail);
                tvUpgradeDescUp.setTextColor(getResources().getColor(R.color.support_color_red));
                tvUpgradeDescMid.setText(R.string.ble_upgrade_nearby);
                tvUpgradeDown.setText(R.string.ble_upgrade_contact);
                mUpgradeCommit.setVisibility(View.VISIBLE);
                mUpgradeCommit.setText(R.string.ble_upgrade_try_again);
                // Reveals the skip and help actions; the next commit click hides them again.
                lltUFView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void initData() {
        initFilter();
        if (getIntent() != null) {
            mDLBean = (DLBean) getIntent().getSerializableExtra("key.file.bean");
            String type = getIntent().getStringExtra("key.device.type");
            if (BleUtils.getSleepBall().equalsIgnoreCase(type)) {
                mIsBall = true;
            }
            NOT_CHECK_VERSION = false;
        }
        BleSend.sendCommand(this, "ACTION15", null, "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.ble_upgrade_title);

        // && binds tighter than ||, so this branch runs when a bean is present and its isUpgrade
        // flag is false, or when NOT_CHECK_VERSION is set.
        if (mDLBean != null && !mDLBean.isUpgrade() || NOT_CHECK_VERSION) {
            tvUpgradeDescUp.setText(R.string.ble_upgrade_need);
            tvUpgradeDescMid.setText(String.format(getString(R.string.device_version), mDLBean.getVersion()));
            mUpgradeCommit.setVisibility(View.VISIBLE);
        } else {
            tvUpgradeDescUp.setText(R.string.ble_upgrade_not_need);
            String version = BleUtils.getBleRingVersion(this);
            tvUpgradeDescMid.setText(String.format(getString(R.string.device_version), version));
            // With the commit button invisible, no upgrade can be started from this screen.
            mUpgradeCommit.setVisibility(View.INVISIBLE);
        }

        mUpgradeView.setBall(mIsBall);
        mUpgradeCommit.setOnClickListener(this);
        tvUFSkip.setOnClickListener(this);
        tvUFHelp.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered here but removed only in onDestroy, so DFU updates keep reaching doTxt while
        // the screen is paused.
        DfuServiceListenerHelper.registerProgressListener(this, mDfuListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DfuServiceListenerHelper.unregisterProgressListener(this, mDfuListener);
    }

    @Override
    protected void doBleCallBack(BleType type, BleState state, ArrayList<Integer> values) {
        // Only BATTERY states are handled; every other type and state is ignored.
        if (state == BleState.BATTERY) {
            doBattery(values);
        }
    }

    // The battery level is carried in the fourth value of the response
    private void doBattery(ArrayList<Integer> values) {
        if (values == null) {
            return;
        }
        // A list of three values or fewer keeps the previous battery reading.
        if (values.size() <= 3) {
            return;
        }
        battery = values.get(3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.upgrade_commit:
                // Hides the failure actions before a retry, so they come back only if this attempt
                // also fails.
                lltUFView.setVisibility(View.GONE);
                if (isUpgradeOk) {
                    finish();
                    return;
                }
                if (BleUtils.isConnectState()) {
                    // Levels below 30 are refused; exactly 30 is allowed to continue.
                    if (battery < 30) {
                        ToastUtils.doShowToast(mContext, R.string.ble_upgrade_low_battery);
                    } else {
                        doCheckPermission();
                    }
                } else {
                    ToastUtils.doShowToast(mContext, R.string.ble_upgrade_not_connect);
                }
                break;
            case R.id.upgrade_fail_help:
                goAction(FeedbackActivity.class, "upgrade_fail", getString(R.string.ble_upgrade_fail));
                break;
            case R.id.upgrade_fail_skip:
                finish();
                break;
        }
    }

    private void doCheckPermission() {
        // With no network, the toast is the only effect and no permission is requested.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                // Hides the commit button so a second flash can't start while this one runs; the
                // failure stage and the Bluetooth permission denial show it again.
                mUpgradeCommit.setVisibility(View.INVISIBLE);
                if (NOT_CHECK_VERSION) {
                    doUpgrade();
                } else {
                    doDownload();
                }
            }

            @Override
            public void onDenied(String permission) {
                ToastUtils.doShowToast(BleUpgradeActivity.this, R.string.permission_deny);
            }
        });
    }

    private void doDownload() {
        if (mDLBean == null) {
            return;
        }
        DLManager manager = DLManager.getInstance();
        // A bean named X is saved as X.zip in a firmware folder under the app's external files
        // directory.
        String path = getExternalFilesDir(null).getPath() + File.separator + "firmware" + File.separator + mDLBean.getName() + ".zip";
        BleLogs.i("firmware path:" + path);
        // A bean not marked as downloaded is fetched, and mDLListener then calls doUpgrade with
        // the saved path.
        if (!mDLBean.isDownload()) {
            try {
                manager.startDownload(mDLBean.getUrl(), mDLBean.getName(), path, true, false, new DLHolderEx(null, null, mDLListener));
            } catch (DbException e) {
                e.printStackTrace();
                // A database error while queuing the download is reported as a download error,
                // which closes the screen.
                mDLListener.onError(e);
            }
        } else {
            File file = new File(path);
            if (file.exists()) {
                doUpgrade(path);
            } else {
                // Clears the stale downloaded flag and calls itself again so the file is fetched
                // instead of flashed.
                mDLBean.setDownload(false);
                doDownload();
            }
        }
    }

    /**
     * Flashes the firmware packaged as a raw resource rather than a downloaded file; reached only
     * when NOT_CHECK_VERSION is set.
     */
    private void doUpgrade() {
        BluetoothDevice device = BleUtils.getBluetoothDevice(mContext, mIsBall);
        if (device != null) {
            DfuServiceInitiator starter = new DfuServiceInitiator(device.getAddress());
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Drops the bond after flashing, shows no notification, runs the service in the
            // background, and allows buttonless secure DFU so the device can enter bootloader mode
            // without a button press.
            starter.setDeviceName(device.getName())
                    .setKeepBond(false)
                    .setDisableNotification(true)
                    .setForeground(false)
                    .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
            starter.setZip(R.raw.v131_1_6_6_210201);
            starter.start(this, BleDfuService.class);
            BleLogs.i("start upgrade");
        } else {
            BleLogs.e("device == null");
        }
    }

    /**
     * Flashes the zip at path onto the device chosen by mIsBall; called from the download listener
     * and from doDownload when the file is already on disk.
     */
    private void doUpgrade(String path) {
        if (TextUtils.isEmpty(path)) {
            BleLogs.e("path == null");
            return;
        }
        BluetoothDevice device = BleUtils.getBluetoothDevice(mContext, mIsBall);
        if (device != null) {
            DfuServiceInitiator starter = new DfuServiceInitiator(device.getAddress());
            // The runtime BLUETOOTH_CONNECT check applies only from Android 12 (API S); on denial
            // the commit button is shown again so the user can retry.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.doShowToast(this, R.string.permission_deny);
                mUpgradeCommit.setVisibility(View.VISIBLE);
                return;
            }
            starter.setDeviceName(device.getName())
                    .setKeepBond(false)
                    .setDisableNotification(true)
                    .setForeground(false)
                    .setUnsafeExperimentalButtonlessServiceInSecureDfuEnabled(true);
            // A missing file is only logged, so no DFU stage text appears.
            boolean isExists = isFileExists(path);
            if (isExists) {
                starter.setZip(path);
                starter.start(this, BleDfuService.class);
            } else {
                BleLogs.e("file does not exist");
            }
        } else {
            BleLogs.e("device == null");
        }
    }

    public boolean isFileExists(String fullFileName) {
        // Null or empty names return false without touching the file system.
        if (TextUtils.isEmpty(fullFileName)) return false;
        File firmwareZip = new File(fullFileName);
        return firmwareZip.exists();
    }

    /**
     * Starts the screen for a result with request code 2; context must be an Activity, or the cast
     * throws ClassCastException.
     */
    public static void goUpgrade(Context context, String type, DLBean dlBean) {
        Intent intent = new Intent(context, BleUpgradeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("key.device.type", type);
        bundle.putSerializable("key.file.bean", dlBean);
        intent.putExtras(bundle);
        ((Activity) context).startActivityForResult(intent, 2);
    }

    @Override
    protected int initResId() {
        return R.layout.activity_ble_upgrade;
    }
}
