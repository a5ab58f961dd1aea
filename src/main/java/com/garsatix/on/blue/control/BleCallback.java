/*
 * Turns GATT client events into broadcasts for this app and drives the connection setup. When the
 * link reaches the connected state it starts service discovery, unless the unbind flag in
 * BleConstant is set. A successful discovery enables notifications on the NUS notify
 * characteristic by writing its descriptor. A successful descriptor write then marks the link
 * connected, sends a first command, saves the device name and address and announces the
 * connection. Incoming notifications are parsed by BleReply and sent on as broadcasts, and the
 * static BleConstant.IS_STATE_CONNECTED flag is set to true only after a successful descriptor
 * write.
 */
package com.garsatix.on.blue.control;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

/**
 * Ble 回调
 */
public class BleCallback extends BluetoothGattCallback {

    /**
     * Used to send broadcasts, read device state and save preferences; BleService passes itself in
     * here.
     */
    private Context context;

    public BleCallback(Context context) {
        this.context = context;
    }

    /**
     * 连接状态改变
     * status：连接出错时的故障代码
     * newState：
     * BluetoothGatt.STATE_DISCONNECTED：连接已断开
     * BluetoothGatt.STATE_CONNECTING：连接中
     * BluetoothGatt.STATE_CONNECTED：已建立连接
     * BluetoothGatt.STATE_DISCONNECTING：断开连接中
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        super.onConnectionStateChange(gatt, status, newState);
        BleLogs.i("onConnectionStateChange-->status:" + status + ",newState:" + newState);
        // Each state maps to one broadcast action, except that a connected state while the unbind
        // flag is set is reported as disconnected.
        if (newState == BluetoothGatt.STATE_DISCONNECTED) {
            //连接已断开
            BleConstant.IS_STATE_CONNECTED = false;
            //断开连接广播
            Intent intent = new Intent();
            intent.setAction("action.ble.disconnect");
            sendAppBroadcast(intent);

        } else if (newState == BluetoothGatt.STATE_CONNECTING) {
            //连接中
            //正在连接广播
            Intent intent = new Intent();
            intent.setAction("action.ble.connecting");
            sendAppBroadcast(intent);

        } else if (newState == BluetoothGatt.STATE_CONNECTED) {
            //已建立连接
            if (!BleConstant.IS_STATE_UNBIND) {
                //扫描服务
                gatt.discoverServices();

            } else {
                // With the unbind flag set the link counts as not connected, so services are never
                // discovered and listeners get the disconnect action instead.
                BleConstant.IS_STATE_CONNECTED = false;

                //未绑定设备状态下为未连接状态
                //断开连接广播
                Intent intent = new Intent();
                intent.setAction("action.ble.disconnect");
                sendAppBroadcast(intent);
            }

        } else if (newState == BluetoothGatt.STATE_DISCONNECTING) {
            //断开连接中
            //正在断开连接广播
            Intent intent = new Intent();
            intent.setAction("action.ble.disconnecting");
            sendAppBroadcast(intent);
        }
    }

    /**
     * 当GATT客户端查找设备上提供的GATT服务是调用此函数
     */
    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        BleLogs.i("onServicesDiscovered-->status:" + status + "," + BleUtils.isEmptyDevice(context));
        // Only a successful discovery moves on to enabling notifications; on failure the setup
        // stops here and nothing sets IS_STATE_CONNECTED.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            //监听自定义UUID
            doEnableNotification(gatt);
        } else {
            BleLogs.e("onServicesDiscovered: GATT_FAILURE!");
        }
    }

    /**
     * 当GATT客户端调用ReadCharacteristic时调用此函数
     */
    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicRead(gatt, characteristic, status);
        if (status == BluetoothGatt.GATT_SUCCESS) {
            // The read value is only checked for null; it is not broadcast or stored.
            final byte[] data = characteristic.getValue();
            if (data == null) {
                BleLogs.e("onCharacteristicRead: data == null !");
            }
        } else {
            BleLogs.e("onCharacteristicRead: GATT_FAILURE!");
        }
    }

    /**
     * 当GATT客户端调用WriteCharacteristic时调用此函数
     */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        if (null != characteristic) {
            // Logs, as hex, the value the characteristic holds after the write.
            BleLogs.i("Write:" + BleString.bytes2HexString(characteristic.getValue()));
        }
    }

    /**
     * 当远程设备发送特征值通知时调用此函数
     */
    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        byte[] data = characteristic.getValue();
        if (data != null) {
            // BleReply turns the raw bytes into a map: its "action" entry names the broadcast
            // action and its "data" entry holds the integers sent as the "data" extra.
            Map<String, Object> filterMap = BleReply.dealReplyData(data);
            String action = (String) filterMap.get("action");
            ArrayList<Integer> integers = (ArrayList<Integer>) filterMap.get("data");
            Intent intent = new Intent(action);
            intent.putIntegerArrayListExtra("data", integers);
            sendAppBroadcast(intent);

            //过滤掉频繁回数据
            if (data.length > 2 && data[1] != 0x40 && data[1] != 0x15) {
                BleLogs.i("Reply:" + BleString.bytes2HexString(data));
            }
        }
    }

    /**
     * 当ReadDescriptor完成时调用此函数
     */
    @Override
    public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorRead(gatt, descriptor, status);
        BleLogs.i("onDescriptorRead-->status:" + status);
    }

    /**
     * 当GATT客户端调用WriteDescriptor时调用此函数
     * 当远程服务器已经接受到该描述值时调用此函数
     */
    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        super.onDescriptorWrite(gatt, descriptor, status);
        BleLogs.i("onDescriptorWrite-->status:" + status);

        // Success here means the notify descriptor accepted the enable value, so the link is
        // marked connected before the first command is sent.
        if (status == BluetoothGatt.GATT_SUCCESS) {
            BleConstant.IS_STATE_CONNECTED = true;
            // The first command depends on BleUtils.isEmptyDevice: "ACTION44" when it returns
            // true, "ACTION1d" otherwise.
            if (BleUtils.isEmptyDevice(context)) {
                BleSend.sendCommand(context, "ACTION44", 0);

            } else {
                BleSend.sendCommand(context, "ACTION1d", 0);
            }

            if (gatt != null) {
                BluetoothDevice device = gatt.getDevice();
                if (device != null) {
                    String name = device.getName();
                    String address = device.getAddress();
                    BleLogs.i("onDescriptorWrite-->name:" + name + ",address:" + address);
                    //保存最后连接的设备名称和地址
                    BlePrf.setParam(context, "prf.ble.last.name", name);
                    BlePrf.setParam(context, "prf.ble.last.address", address);

                    //已经连接广播
                    Intent intent = new Intent();
                    intent.setAction("action.ble.connected");
                    sendAppBroadcast(intent);
                }
            }
        }
    }

    @Override
    public void onReliableWriteCompleted(BluetoothGatt gatt, int status) {
        super.onReliableWriteCompleted(gatt, status);
        BleLogs.i("onReliableWriteCompleted-->status:" + status);
    }

    @Override
    public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
        super.onReadRemoteRssi(gatt, rssi, status);
        BleLogs.i("onReadRemoteRssi-->status:" + status + ",rssi:" + rssi);
        // The RSSI goes in a one-element list so it uses the same "data" extra format as
        // notification replies.
        ArrayList<Integer> list = new ArrayList<>();
        list.add(rssi);
        Intent intent = new Intent();
        intent.setAction("action.ble.rssi");
        intent.putIntegerArrayListExtra("data", list);
        sendAppBroadcast(intent);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        super.onMtuChanged(gatt, mtu, status);
        BleLogs.i("onMtuChanged-->status:" + status);
    }

    /**
     * 监听自定义UUID
     */
    public boolean doEnableNotification(BluetoothGatt bleGatt) {
        // Returns false if the GATT, the service or the notify characteristic is missing;
        // otherwise it returns whatever setCharacteristicNotification returns.
        if (bleGatt == null) {
            return false;
        }
        //扫描该服务对应的特征
        BluetoothGattService bleGattService = bleGatt.getService(BleConstant.UUID_NUS_SERVICE);
        if (bleGattService == null) {
            BleLogs.e("doEnableNotification-->bleGattService == null");
            return false;
        }
        //获得需要监听的特征UUID
        BluetoothGattCharacteristic character = bleGattService.getCharacteristic(BleConstant.UUID_NUS_NOTIFY);
        if (character == null) {
            BleLogs.e("doEnableNotification-->character == null");
            return false;
        }
        return setCharacteristicNotification(bleGatt, character, true);
    }

    /**
     * 启动某个特征值的通知接收功能
     */
    public boolean setCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                                 boolean enable) {
        if (gatt == null) {
            BleLogs.e("setCharacteristicNotification-->gatt == null");
            return false;
        }
        if (characteristic == null) {
            BleLogs.e("setCharacteristicNotification-->character == null");
            return false;
        }
        /**
         * 启用或禁用当前Characteristic通知
         * 参数说明：
         * characteristic: 需要监听的特征值
         * enabled: 启用或禁用
         */
        gatt.setCharacteristicNotification(characteristic, enable);
        // Enabling notification on the GATT only affects local delivery; the remote device starts
        // sending after the descriptor write below.
        UUID uuid = characteristic.getUuid();
        BleLogs.i("setCharacteristicNotification-->uuid:" + uuid);

        /**
         * 写入描述符，使远程设备开始发送通知
         */
        if (BleConstant.UUID_NUS_NOTIFY.equals(uuid)) {
            // Only the NUS notify characteristic gets a descriptor write, and it always writes the
            // enable value whatever the enable argument is; any other UUID returns false.
            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(BleConstant.UUID_NUS_DESCRIPTOR);
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            return gatt.writeDescriptor(descriptor);
        }
        return false;
    }

    /**
     * 发送仅限本应用接收的广播
     */
    private void sendAppBroadcast(Intent intent) {
        // Setting the package limits delivery to receivers inside this application.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
