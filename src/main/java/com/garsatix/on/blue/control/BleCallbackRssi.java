/*
 * Takes one signal-strength reading for a device and rebroadcasts it as ACTION_BLE_RSSI, with the
 * device name and a "data" integer list holding only that value. A failed read is only logged.
 */
package com.garsatix.on.blue.control;

import android.content.Context;
import android.content.Intent;

import com.clj.fastble.callback.BleRssiCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;

public class BleCallbackRssi extends BleRssiCallback {
    private Context context;
    private BleDevice mBleDevice;
    public BleCallbackRssi(Context context, BleDevice bleDevice){
        this.context = context;
        this.mBleDevice = bleDevice;
    }

    @Override
    public void onRssiFailure(BleException exception) {
        BleLogs.i("onRssiFailure");
    }

    @Override
    public void onRssiSuccess(int rssi) {
        BleLogs.i("onRssiSuccess:" + rssi);
        ArrayList arrayList =new ArrayList();
        arrayList.add(rssi);
        Intent intent = new Intent();
        intent.setAction(BleConstant.ACTION_BLE_RSSI);
        intent.putExtra("key.device.name",mBleDevice.getName());
        // Unlike the connection broadcasts, no "key.device.address" extra is added.
        intent.putIntegerArrayListExtra("data", arrayList);
        context.sendBroadcast(intent);
    }
}
