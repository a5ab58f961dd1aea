/*
 * A bound service that holds at most one GATT connection and hands itself to clients through
 * LocalBinder. connect looks up the device through the default adapter and closes the held GATT if
 * it belongs to a different address. It creates a new GATT with a fresh BleCallback when none is
 * held, then asks it to connect.
 */
package com.garsatix.on.blue.control;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

/**
 * Ble 服务
 */
public class BleService extends Service {

    /**
     * Returned on every bind; clients call getService to reach connect and the public gatt field.
     */
    private final IBinder mIBinder = new LocalBinder();
    /**
     * 当前连接中的Gatt
     */
    public BluetoothGatt gatt;

    @Override
    public IBinder onBind(Intent intent) {
        return mIBinder;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    /**
     * 连接到蓝牙服务
     */
    public boolean connect(final String address) {
        // Returns false for a null or empty address, a missing adapter, a null device or a failed
        // connectGatt; otherwise it returns the result of gatt.connect().
        if (TextUtils.isEmpty(address)) {
            return false;
        }

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            BleLogs.e("connect adapter == null");
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        if (device == null) {
            BleLogs.e("connect device == null");
            return false;
        }
        // The gatt is created once per device. A later call with a different address closes the
        // existing gatt and creates a new one.
        if (gatt != null && !device.getAddress().equals(gatt.getDevice().getAddress())) {
            gatt.close();
            gatt = null;
        }
        if (gatt == null) {
            BleLogs.i("connect gatt == null,address:" + address);
            gatt = device.connectGatt(this,
                    /**
                     * autoConnect为false时，android设备主动连接
                     */
                    false, new BleCallback(BleService.this));
            if (gatt == null) {
                BleLogs.e("connect connectGatt == null");
                return false;
            }
        } else {
            BleLogs.e("connect gatt != null,address:" + address);
        }
        // For a reused GATT with the same address, this call reconnects it instead of creating a
        // new one.
        return gatt.connect();
    }

}
