/*
 * Relays connection events for one BLE device to the rest of the app as broadcasts and shared
 * static flags. An instance is built per connect attempt with the target device and an optional
 * display name. fastble then calls onStartConnect, then onConnectFail or onConnectSuccess, and
 * later onDisConnected. A successful connect stores the device's name and address under ball or
 * ring keys and then subscribes to notifications through BleCallbackNotify, which sets the
 * connected flags and sends ACTION_BLE_CONNECTED. Failure and disconnect clear the matching
 * BleConstant flag and send ACTION_BLE_DISCONNECT.
 */
package com.garsatix.on.blue.control;

import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.garsatix.on.utils.SPUtils;

public class BleCallbackConnect extends BleGattCallback {
    private Context context;
    private BleDevice mBleDevice;
    /**
     * Optional name for the connecting broadcast; when it is null or empty, the device's
     * advertised name is sent instead.
     */
    private String mName;

    public BleCallbackConnect(Context context,BleDevice bleDevice,String name) {
        this.context = context;
        this.mBleDevice =bleDevice;
        this.mName = name;
    }

    @Override
    public void onStartConnect() {
        BleLogs.i("onStartConnect");
        Intent intent = new Intent();
        String name = TextUtils.isEmpty(mName)?mBleDevice.getName():mName;
        intent.putExtra("key.device.name",name);
        intent.putExtra("key.device.address",mBleDevice.getMac());
        intent.setAction(BleConstant.ACTION_BLE_CONNECTING);
        context.sendBroadcast(intent);
    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        BleLogs.e("onConnectFail:" + exception.toString());
        String name = bleDevice.getName();
        String address = bleDevice.getMac();
        // Picks which of the two static flags to clear; any device that BleUtils.isDeviceBall does
        // not match is treated as a ring.
        if (BleUtils.isDeviceBall(context, name, address)) {
            BleConstant.IS_STATE_BALL_CONNECTED = false;
        } else {
            BleConstant.IS_STATE_RING_CONNECTED = false;
        }
        Intent intent = new Intent();
        intent.putExtra("key.device.name",bleDevice.getName());
        intent.putExtra("key.device.address",bleDevice.getMac());
        intent.setAction(BleConstant.ACTION_BLE_DISCONNECT);
        context.sendBroadcast(intent);
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
        BleLogs.i("onConnectSuccess:" + status);
        // Any non-zero status (0 is BluetoothGatt.GATT_SUCCESS) returns before storing the device
        // or subscribing, so no connected broadcast follows.
        if(status != 0){
            return;
        }
        if (bleDevice != null) {
            String name = bleDevice.getName();
            String address = bleDevice.getMac();
            BleLogs.i("onConnectSuccess-->name:" + name + ",address:" + address);
            if (BleUtils.isDeviceBall(context, name, address)) {
                // "sp.data.source" is written false for a ball and true for a ring, through
                // SPUtils rather than BlePrf.
                SPUtils.setParam(context,"sp.data.source",false);
                BlePrf.setParam(context, BleConstant.PRF_BLE_BALL_NAME, name);
                BlePrf.setParam(context, BleConstant.PRF_BLE_BALL_ADDRESS, address);
            } else {
                SPUtils.setParam(context,"sp.data.source",true);
                BlePrf.setParam(context, BleConstant.PRF_BLE_RING_NAME, name);
                BlePrf.setParam(context, BleConstant.PRF_BLE_RING_ADDRESS, address);
            }

            // The Handler posts to the calling thread's Looper. The notify subscription on
            // UUID_NUS_NOTIFY starts 500 ms later, and its callback completes the connect.
            new Handler().postDelayed(() ->
                    BleManager.getInstance().notify(
                            bleDevice,
                            BleConstant.UUID_NUS_SERVICE.toString(),
                            BleConstant.UUID_NUS_NOTIFY.toString(),
                            new BleCallbackNotify(context, bleDevice)
                    ),500);
        }
    }

    @Override
    public void onDisConnected(boolean isActiveDisconnect, BleDevice bleDevice, BluetoothGatt gatt, int status) {
        BleLogs.e("onDisConnected");
        // Ball or ring is decided from the device given to the constructor, while the broadcast
        // below carries the device passed in by this callback.
        String name = mBleDevice.getName();
        String address = mBleDevice.getMac();
        if (BleUtils.isDeviceBall(context, name, address)) {
            BleConstant.IS_STATE_BALL_CONNECTED = false;
        } else {
            BleConstant.IS_STATE_RING_CONNECTED = false;
        }

        Intent intent = new Intent();
        intent.putExtra("key.device.name",bleDevice.getName());
        intent.putExtra("key.device.address",bleDevice.getMac());
        intent.setAction(BleConstant.ACTION_BLE_DISCONNECT);
        context.sendBroadcast(intent);
    }
}
