/*
 * Handles the notification subscription made after a connect and turns each incoming packet into a
 * broadcast. When the subscription succeeds, it sends a first command, marks the device connected
 * in BleConstant and broadcasts ACTION_BLE_CONNECTED. On failure it only clears the flag. Each
 * received packet is parsed by BleReply.dealReplyData into an action and an integer list, which
 * become the intent action and its "data" extra.
 */
package com.garsatix.on.blue.control;

import android.content.Context;
import android.content.Intent;

import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.Map;

public class BleCallbackNotify extends BleNotifyCallback {
    private Context context;
    private BleDevice mBleDevice;

    public BleCallbackNotify(Context context, BleDevice bleDevice){
        this.context=context;
        this.mBleDevice = bleDevice;
    }

    @Override
    public void onNotifySuccess() {
        BleLogs.i("onNotifySuccess");
        boolean isNotifySwitch = BleUtils.isNotifySwitch(context);
        // When BleUtils.isNotifySwitch is true, the device gets ACTION_SHAKE and
        // PRF_BLE_NOTIFY_SWITCH is stored as true. Otherwise the device time is requested with
        // ACTION_GET_BLE_TIME.
        if(isNotifySwitch) {
            BleSend.sendCommand(context, BleConstant.ACTION_SHAKE, 0, "");
            BlePrf.setParam(context,BleConstant.PRF_BLE_NOTIFY_SWITCH,true);
        }else {
            BleSend.sendCommand(context, BleConstant.ACTION_GET_BLE_TIME, 0, "");
        }

        String name = mBleDevice.getName();
        String address = mBleDevice.getMac();
        if(BleUtils.isDeviceBall(context,name,address)){
            BleConstant.IS_STATE_BALL_CONNECTED=true;
        }else{
            BleConstant.IS_STATE_RING_CONNECTED=true;
        }

        Intent intent = new Intent();
        intent.putExtra("key.device.name",mBleDevice.getName());
        intent.putExtra("key.device.address",mBleDevice.getMac());
        intent.setAction(BleConstant.ACTION_BLE_CONNECTED);
        context.sendBroadcast(intent);
    }

    @Override
    public void onNotifyFailure(BleException exception) {
        // Only the flag is cleared here; unlike a connect failure, no disconnect broadcast is
        // sent.
        BleLogs.e("onNotifyFailure:" + exception.toString());
        String name = mBleDevice.getName();
        String address = mBleDevice.getMac();
        if(BleUtils.isDeviceBall(context,name,address)){
            BleConstant.IS_STATE_BALL_CONNECTED=false;
        }else{
            BleConstant.IS_STATE_RING_CONNECTED=false;
        }
    }

    @Override
    public void onCharacteristicChanged(byte[] data) {
        if (data != null) {
            Map<String, Object> map = BleReply.dealReplyData(data);
            // The map must hold a String under "action" and an ArrayList of Integer under "data";
            // any other types fail these casts.
            String action = (String) map.get("action");
            ArrayList<Integer> dataList = (ArrayList<Integer>) map.get("data");

            Intent intent = new Intent(action);
            intent.putExtra("key.device.name",mBleDevice.getName());
            intent.putExtra("key.device.address",mBleDevice.getMac());
            intent.putIntegerArrayListExtra("data", dataList);
            context.sendBroadcast(intent);

            // Frequent replies (0x40, 0x15) are not logged
            if(data.length>1 && data[1] != (byte)0x40 && data[1] != (byte)0x15) {
                // Packets of length 0 or 1 are still broadcast but never logged, because the
                // filter reads data[1].
                BleLogs.i("Reply:" + BleString.bytes2HexString(data));
            }
        }
    }
}
