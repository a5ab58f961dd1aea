/*
 * Scans for nearby Bluetooth LE devices each time the screen resumes, collecting batched results
 * into a list shown by BleDeviceAdapter until a timeout fires. Then it auto-connects if exactly
 * one device was found, shows a pick list if several were found, or opens the failure screen if
 * none were. mIsScanning, the shared mBaseHandler and the mScanTimeout runnable coordinate
 * starting, stopping and result handling. The connection outcome arrives later through
 * doBleCallBack, which moves to the connect or failure screen, and a Bluetooth-opened event starts
 * a fresh scan.
 */
package com.garsatix.on.blue;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleLogs;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.ui.BleCmdActivity;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.widget.RippleBackground;

import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat;
import no.nordicsemi.android.support.v18.scanner.ScanCallback;
import no.nordicsemi.android.support.v18.scanner.ScanFilter;
import no.nordicsemi.android.support.v18.scanner.ScanResult;
import no.nordicsemi.android.support.v18.scanner.ScanSettings;

/**
 * 扫描设备
 */
public class BleScanActivity extends BleCmdActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * True when the device type equals the sleep-ball type, ignoring case; it picks the logos and
     * decides which devices may be connected.
     */
    private boolean isBall;
    /**
     * Timeout in milliseconds; doScan raises it to 20000 on OPPO/ONEPLUS models, and it stays
     * raised afterwards.
     */
    private long SCAN_DURATION = 15 * 1000;
    private boolean mIsScanning = false;// 标识扫描状态
    // 扫描超时后停止扫描并处理结果
    private final Runnable mScanTimeout = () -> {
        if (mIsScanning) {
            doStopScan();
            handleScanResult();
        }
    };
    /**
     * Handed to BleDeviceAdapter in initViews; handleScanResult reads its size to choose the
     * outcome.
     */
    private List<BluetoothDevice> mLeDevices = new ArrayList<>();// 数据源
    private BluetoothDevice mConnectDevice;
    private BleDeviceAdapter mBleDeviceAdapter;
    private String mDeviceType;
    @BindView(R.id.abs_logo_iv)
    ImageView ivLogo;
    @BindView(R.id.scan_logo_iv)
    ImageView ivScanLogo;
    private ImageView ivRepeatScan;
    private View mScanningView, mScannedView;
    private TextView mBleTitleTv, tvRepeatScan;
    private RippleBackground mRippleBackground;

    @Override
    protected int initResId() {
        return R.layout.activity_ble_scan;
    }

    @Override
    protected void initData() {
        initFilter();
        Intent intent = getIntent();
        // The intent extra wins; a missing or empty value falls back to the stored device type.
        if (intent != null) mDeviceType = intent.getStringExtra("key.device.type");
        if (TextUtils.isEmpty(mDeviceType)) mDeviceType = BleUtils.getDeviceType(mContext);
        BleLogs.i("Scan->mDeviceType:" + mDeviceType);
        // Calling equalsIgnoreCase on the sleep-ball value gives false rather than an exception if
        // mDeviceType is still null.
        isBall = BleUtils.getSleepBall().equalsIgnoreCase(mDeviceType);
        BleLogs.i("Scan->isBall:" + isBall);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        ivRepeatScan = findViewById(R.id.toolbar_right_iv);
        ivRepeatScan.setOnClickListener(this);
        mBleTitleTv = findViewById(R.id.toolbar_title);
        mBleTitleTv.setText(R.string.ble_scan);
        mScanningView = findViewById(R.id.ble_scanning_llt);
        mScannedView = findViewById(R.id.ble_scanned_llt);
        tvRepeatScan = findViewById(R.id.scan_repeat_tv);
        tvRepeatScan.setOnClickListener(this);
        mRippleBackground = findViewById(R.id.ble_scan_ripple);
        ListView mDeviceLv = findViewById(R.id.ble_device_lv);
        mDeviceLv.setAdapter(mBleDeviceAdapter = new BleDeviceAdapter(this, mLeDevices));
        mDeviceLv.setOnItemClickListener(this);
        if (isBall) {
            ivLogo.setImageResource(R.mipmap.ic_sleepon_ball);
            ivScanLogo.setImageResource(R.mipmap.ic_sleepon_ball);
        } else {
            ivLogo.setImageResource(R.mipmap.ic_logo_ring);
            ivScanLogo.setImageResource(R.mipmap.ic_scan_device);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Scanning restarts on every resume, so coming back from another screen scans again.
        doScan();
    }

    //扫描
    private void doScan() {
        // If Bluetooth is off, it asks to open it; the OPENED state in doBleCallBack then calls
        // doScan again.
        if (BleUtils.isOpenBlue(this)) {
            BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
            // Stopping the same callback first keeps it from being registered for two scans at
            // once.
            if (scanner != null) {//停止扫描
                scanner.stopScan(mScanCallback);
            }
            doStartScan();
            // OPPO/ONEPLUS：延长扫描时间，并在短暂延迟后重新开始扫描
            if (Build.MODEL.contains("OPPO") || Build.MODEL.contains("ONEPLUS")) {
                SCAN_DURATION = 20 * 1000;
                mBaseHandler.postDelayed(() -> {
                    if (scanner == null) return;
                    scanner.stopScan(mScanCallback);
                    doStartScan();
                }, 2 * 1000);
            }
        } else {
            BleUtils.doOpenBlue(this, 0);
        }
    }

    private void doStartScan() {
        if (!BleUtils.isOpenBlue(this)) {
            BleUtils.doOpenBlue(this, 1);
            return;
        }
        if (mRippleBackground != null) mRippleBackground.startRippleAnimation();
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        ScanSettings scanSettings;
        // Both branches report in batches every 1000 ms, so results come through
        // onBatchScanResults. Only non-OPPO/ONEPLUS models disable hardware batching and set
        // non-legacy scanning.
        if (Build.MODEL.contains("OPPO") || Build.MODEL.contains("ONEPLUS")) {
            scanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(1000L)
                    .setUseHardwareBatchingIfSupported(true)
                    .build();
        } else {
            scanSettings = new ScanSettings.Builder()
                    .setLegacy(false)
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .setReportDelay(1000L)
                    .setUseHardwareBatchingIfSupported(false)
                    .build();
        }
        // Returning here leaves mIsScanning false and posts no timeout, although the ripple was
        // already started.
        if (scanner == null) {
            BleLogs.e("scanner == null");
            return;
        }
        List<ScanFilter> scanFilters = new ArrayList<>();
        // A filter with no criteria matches every advertising device; mDeviceType is passed to the
        // adapter with each batch instead.
        ScanFilter bleFilter = new ScanFilter.Builder().build();
        scanFilters.add(bleFilter);
        scanner.startScan(scanFilters, scanSettings, mScanCallback);
        mIsScanning = true;
        // 扫描超时后停止扫描并处理结果
        mBaseHandler.removeCallbacks(mScanTimeout);
        mBaseHandler.postDelayed(mScanTimeout, SCAN_DURATION);
    }

    private void doRestartScan() {
        // Taps during a running scan are ignored.
        if (mIsScanning) return;
        doStartScan();
        doAnimStart(ivRepeatScan, R.mipmap.ic_refresh);
        // The list is cleared after the scan starts, so the next timeout counts only devices found
        // by this scan.
        if (mBleDeviceAdapter != null) mBleDeviceAdapter.clearDevices();
    }

    private void doStopScan() {
        BluetoothLeScannerCompat scanner = BluetoothLeScannerCompat.getScanner();
        // Without a scanner nothing is changed, mIsScanning included; each later null check also
        // skips every remaining step.
        if (scanner == null) return;
        scanner.stopScan(mScanCallback);
        mIsScanning = false;
        if (ivRepeatScan == null) return;
        ivRepeatScan.clearAnimation();//清除原有的动画
        if (mRippleBackground == null) return;
        mRippleBackground.stopRippleAnimation();
    }

    private void handleScanResult() {
        int size = mLeDevices.size();
        BleLogs.i("Scan->size:" + size);
        // Example: one device auto-connects, three show the list, none opens the failure screen.
        if (size == 1) {
            mPromptView.setMsgAndType(getString(R.string.ble_connecting),
                    1).show();
            mConnectDevice = mLeDevices.get(0);
            if (mConnectDevice == null) return;
            String name = mConnectDevice.getName();
            String address = mConnectDevice.getAddress();
            BleLogs.i("Scan->Auto-Connect:" + name + "," + address);
            // In ball mode the address is saved before the check, and a connect happens only if
            // the device is a ball; otherwise only non-ball devices connect. When the check fails,
            // the connecting prompt stays shown with no connect.
            if (isBall) {
                SPUtils.setParam(mContext, "prf.ble.ball.address", address);
                if (BleUtils.isDeviceBall(mContext, name, address))
                    BleUtils.connect(mContext, address, name);
            } else {
                if (!BleUtils.isDeviceBall(mContext, name, address))
                    BleUtils.connect(mContext, address, name);
            }
        } else if (size > 1) {
            doScannedView();
        } else if (size == 0) {
            goAction(BleFailedActivity.class, true);
        }
    }

    private void doScannedView() {
        // Each missing view ends the method early, skipping all the later view changes.
        if (mScanningView == null) return;
        mScanningView.setVisibility(View.GONE);
        if (mScannedView == null) return;
        mScannedView.setVisibility(View.VISIBLE);
        if (mRippleBackground == null) return;
        mRippleBackground.stopRippleAnimation();
        if (ivRepeatScan == null) return;
        ivRepeatScan.setVisibility(View.GONE);
        if (mBleTitleTv == null) return;
        mBleTitleTv.setText(R.string.ble_device_list);
    }

    ScanCallback mScanCallback = new ScanCallback() {

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // With a report delay set, single results are only logged; the list is filled from
            // batches.
            BleLogs.i("onScanResult:" + result.toString());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            if (mBleDeviceAdapter == null || results == null || results.size() <= 0)
                return;
            BleLogs.i("onBatchScanResults:" + results.toString());
            mBleDeviceAdapter.updateAdapter(results, mDeviceType);
        }

        @Override
        public void onScanFailed(int errorCode) {
            BleLogs.e("onScanFailed:" + errorCode);
            // Any scan failure sends the user straight to the failure screen, closing this one.
            goAction(BleFailedActivity.class, true);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the scan so the callback is unregistered when the screen goes away.
        doStopScan();
    }

    @Override
    protected void doBleCallBack(BleType bleType, BleState bleState, ArrayList<Integer> integers) {
        BleLogs.i("Scan->doBleCallBack:" + bleType + "," + bleState);
        // CONNECTED and DISCONNECT dismiss the prompt and leave this screen; any state other than
        // these three is only logged.
        if (bleState == BleState.CONNECTED) {
            if (mPromptView != null) mPromptView.dismiss();
            goAction(BleConnectActivity.class, true);
        } else if (bleState == BleState.DISCONNECT) {
            if (mPromptView != null) mPromptView.dismiss();
            goAction(BleFailedActivity.class, true);
        } else if (bleState == BleState.OPENED) {
            doScan();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right_iv:
            case R.id.scan_repeat_tv:
                doRestartScan();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mPromptView.setMsgAndType(getString(R.string.ble_connecting),
                1).show();
        //连接的时候停止扫描
        if (mIsScanning) doStopScan();
        mConnectDevice = (BluetoothDevice) mBleDeviceAdapter.getItem(position);
        if (mConnectDevice == null) return;
        String name = mConnectDevice.getName();
        String address = mConnectDevice.getAddress();
        BleLogs.i("Scan->Click-Connect:" + name + "," + address);
        if (isBall) {
            SPUtils.setParam(mContext, "prf.ble.ball.address", address);
            if (BleUtils.isDeviceBall(mContext, name, address))
                BleUtils.connect(mContext, address, name);
        } else {
            if (!BleUtils.isDeviceBall(mContext, name, address))
                BleUtils.connect(mContext, address, name);
        }
    }

    /**
     * Spins the refresh icon about its centre at 1000 ms per turn, repeating 10 times, so 11
     * turns. onAnimationRepeat cancels it once scanning stops. A scan lasting 15 s or more
     * outlives the 11 s spin, so the repeat text is re-enabled early, but doRestartScan still
     * refuses while mIsScanning is true.
     */
    private void doAnimStart(ImageView imageView, int resId) {
        imageView.clearAnimation();//清除原有的动画
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageView.setImageResource(resId);
                tvRepeatScan.setText(R.string.ble_scan_ing);
                tvRepeatScan.setEnabled(false);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setImageResource(resId);
                tvRepeatScan.setText(R.string.ble_scan_repeat);
                tvRepeatScan.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (!mIsScanning) animation.cancel();//扫描完毕停止动画
            }
        });
        rotateAnimation.setInterpolator(new LinearInterpolator());// 动画要保持匀速
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatCount(10);
        imageView.setAnimation(rotateAnimation);
        rotateAnimation.startNow();// 立即开始动画
    }

}
