/*
 * Static helpers that check the Bluetooth adapter and BLE support, connect to, write to and read
 * from two kinds of device (ring and ball), and keep each one's name and address in preferences.
 * Stored addresses tie the methods together: connect, doReconnect, getBluetoothDevice, openRssi,
 * getRssi and removeBondMethod find devices by the address saved under the ring or ball keys, and
 * setRingNull and setBallNull clear those addresses. Connection and upgrade state live in static
 * flags on BleConstant; the state getters read them and removeBondMethod resets them. Connects,
 * writes and reads only start an operation, and their results arrive later in callbacks.
 */
package com.garsatix.on.blue.control;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.garsatix.on.utils.SPUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class BleUtils {


    /**
     * Returns false for a null context; otherwise asks the package manager whether the hardware
     * has the BLE feature, whether or not Bluetooth is switched on.
     */
    public static boolean isBleDevice(Context context) {
        if (null == context) {
            return false;
        }
        /** 检测蓝牙4.0硬件 */
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Checks three things in order: an adapter exists, BLE is supported and the adapter is
     * enabled. Any failed check returns false, and only the first two log an error.
     */
    public static boolean isOpenBlue(Context context) {
        if (null == context) {
            return false;
        }
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            BleLogs.e("This device does not have Bluetooth function");
            return false;
        }

        /** 检测是否支持蓝牙4.0 */
        if (!isBleDevice(context)) {
            BleLogs.e("This device does not support Bluetooth 4.0 features");
            return false;
        }

        /** 检测蓝牙是否打开 */
        if (!mBluetoothAdapter.isEnabled()) {
            return false;
        }
        return true;
    }

    /**
     * Switches the adapter off only when it exists, BLE is supported and it is currently enabled;
     * otherwise it logs and returns.
     */
    public static void doClosedBlue(Context context) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            BleLogs.e("This device does not have Bluetooth function");
            return;
        }

        /** 检测是否支持蓝牙4.0 */
        if (!isBleDevice(context)) {
            BleLogs.e("This device does not support Bluetooth 4.0 features");
            return;
        }

        if (mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.disable();
        }
    }

    /**
     * Shows the system dialog to enable Bluetooth only when it is off and the context is an
     * Activity; the user's answer arrives in that Activity's onActivityResult under reqCode. Any
     * exception is swallowed, so callers get no sign that it failed.
     */
    public static void doOpenBlue(Context context, int reqCode) {
        try {
            if (!isOpenBlue(context)) {
                if (context instanceof Activity) {
                    Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    ((Activity) context).startActivityForResult(intent, reqCode);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sends bytes to the NUS characteristic of each connected device that matches. When bleSn is
     * empty, or a device has no name, that device gets the data; otherwise only devices whose name
     * contains bleSn do. With bleSn "123", a device named "X-123" and an unnamed device both
     * receive the write. Returns true for any non-null context, even when nothing matched, because
     * each write finishes later in BleCallbackWrite.
     */
    public static boolean writeToBle(Context context, byte[] bytes, String bleSn) {
        if (context == null) {
            return false;
        }
        List<BleDevice> scanResultList = BleManager.getInstance().getAllConnectedDevice();
        for (BleDevice device : scanResultList) {
            if (device != null) {
                String deviceName = device.getName();
                /** 匹配限定条件 */
                if (TextUtils.isEmpty(bleSn) || TextUtils.isEmpty(deviceName)) {
                    /** 无需指定对象发送(区别戒指或球) */
                    BleManager.getInstance().write(device, BleConstant.UUID_NUS_SERVICE.toString(), BleConstant.UUID_NUS_CHARACTER.toString(), bytes, new BleCallbackWrite(context));
                } else if (deviceName.contains(bleSn)) {
                    BleManager.getInstance().write(device, BleConstant.UUID_NUS_SERVICE.toString(), BleConstant.UUID_NUS_CHARACTER.toString(), bytes, new BleCallbackWrite(context));
                }
            }
        }
        return true;
    }

    /**
     * Starts a read of the NUS characteristic on a GATT connection whose services are already
     * known. False means the gatt, service or characteristic was missing or the read could not be
     * started; the value itself comes back through the GATT callback.
     */
    public static boolean readFromBle(BluetoothGatt gatt) {
        if (null == gatt) {
            BleLogs.e("gatt == null");
            return false;
        }
        BluetoothGattService gattService = gatt.getService(BleConstant.UUID_NUS_SERVICE);
        if (null == gattService) {
            BleLogs.e("gattService == null");
            return false;
        }
        BluetoothGattCharacteristic gattCharacteristic = gattService.getCharacteristic(BleConstant.UUID_NUS_CHARACTER);
        if (null == gattCharacteristic) {
            BleLogs.e("gattCharacteristic == null");
            return false;
        }
        return gatt.readCharacteristic(gattCharacteristic);
    }

    public static boolean removeBondMethod(Context context, BleType type) {
        if (context == null) {
            return false;
        }
        try {
            String bleAddress = "";
            if (type == BleType.BALL) {
                bleAddress = BleUtils.getBleBallAddress(context);
            } else {
                bleAddress = BleUtils.getBleRingAddress(context);
            }
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (null == adapter) {
                BleLogs.e("removeBondMethod adapter == null");
                return false;
            }
            // getRemoteDevice throws on a malformed address, including the empty string left after
            // a device was cleared; the outer catch turns that into false.
            BluetoothDevice device = adapter.getRemoteDevice(bleAddress);
            if (null == device) {
                BleLogs.e("removeBondMethod device == null");
                return false;
            }
            try {
                BleManager.getInstance().disconnect(new BleDevice(device));
                // removeBond is not part of the public BluetoothDevice API, so it is looked up by
                // reflection. A failure here is only logged, and the stored data is cleared below
                // anyway.
                Method m = device.getClass().getMethod("removeBond");
                Object b = m.invoke(device);
                BleLogs.i("removeBondMethod:invoke == " + b);
            } catch (Exception e) {
                BleLogs.e("removeBondMethod:" + e.toString());
            }
            // 直接清空数据
            if (type == BleType.BALL) {
                BleConstant.IS_STATE_BALL_CONNECTED = false;
                BleUtils.setBallNull(context);
            } else {
                BleConstant.IS_STATE_RING_CONNECTED = false;
                BleUtils.setRingNull(context);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts an asynchronous connection and returns true once it is under way. Returns false for a
     * null context, an empty address, a missing adapter or a device that is already connected.
     * name is handed to BleCallbackConnect, which receives the outcome.
     */
    public static boolean connect(Context context, String address, String name) {
        if (context == null) {
            return false;
        }
        if (TextUtils.isEmpty(address)) {
            return false;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (null == adapter) {
            BleLogs.e("connect adapter == null");
            return false;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        if (null == device) {
            BleLogs.e("connect device == null");
            return false;
        }
        BleDevice bleDevice = new BleDevice(device);
        boolean isConnect = BleManager.getInstance().isConnected(bleDevice);
        if (isConnect) {
            BleLogs.i("connect device == connected");
            return false;
        }
        // Characteristic callbacks left from an earlier session with this device are dropped
        // before the new connection begins.
        BleManager.getInstance().clearCharacterCallback(bleDevice);
        BleLogs.i("connect gatt == null,address:" + address);
        BleManager.getInstance().connect(bleDevice, new BleCallbackConnect(context, bleDevice, name));
        return true;
    }

    /**
     * Does nothing while a firmware upgrade is running. Otherwise it collects the stored ring
     * address first, then the ball address, and connects to each in turn.
     */
    public static boolean doReconnect(Context context) {
        if (null == context) {
            return false;
        }
        if (isUpgradeState()) {
            BleLogs.e("doReconnect: Firmware is upgrade!");
            return false;
        }
        List<String> list = new ArrayList<>();
        List<String> listName = new ArrayList<>();
        // 名称与地址按相同下标保存
        String springback = BleUtils.getBleRingAddress(context);
        if (!TextUtils.isEmpty(springback)) {
            list.add(springback);
            listName.add(BleUtils.getBleRingName(context));
        }
        String ball = BleUtils.getBleBallAddress(context);
        if (!TextUtils.isEmpty(ball)) {
            list.add(ball);
            listName.add(BleUtils.getBleBallName(context));
        }

        BleLogs.i("doReconnect: " + list.toString());
        // b keeps only the last connect result. With both devices stored, a failed ring connect
        // followed by a started ball connect still returns true; with neither stored, it stays
        // false.
        boolean b = false;
        for (int i = 0; i < list.size(); i++) {
            if (!TextUtils.isEmpty(list.get(i))) {
                BleLogs.i("doReconnect:" + list.get(i));
                b = BleUtils.connect(context, list.get(i), TextUtils.isEmpty(listName.get(i))?"":listName.get(i));
            }
        }
        return b;
    }

    /**
     * Works on the ring only (isBall is false) and leaves the result to BleCallbackRssi.
     */
    public static void openRssi(Context context) {
        if (context == null) {
            return;
        }
        BluetoothDevice device = getBluetoothDevice(context, false);
        if (null == device) {
            BleLogs.e("openRssi device == null");
            return;
        }
        BleDevice bleDevice = new BleDevice(device);
        BleManager.getInstance().readRssi(bleDevice, new BleCallbackRssi(context, bleDevice));
    }

    /**
     * Uses the same ring device as openRssi but calls readRemoteRssi on its GATT directly, so the
     * value arrives in the callback that owns that connection. False means no stored address, no
     * open GATT, or the request was not started.
     */
    public static boolean getRssi(Context context) {
        if (null == context) {
            return false;
        }
        BluetoothDevice device = getBluetoothDevice(context, false);
        if (null == device) {
            BleLogs.e("getRssi device == null");
            return false;
        }
        BluetoothGatt gatt = BleManager.getInstance().getBluetoothGatt(new BleDevice(device));
        if (null == gatt) {
            BleLogs.e("getRssi gatt == null");
            return false;
        }
        return gatt.readRemoteRssi();
    }

    /**
     * Log-distance model: 10 to the power (|rssi| − REFERENCE_RSSI) / (10 × ENVIRONMENT_POWER).
     * For rssi −90 this is (90 − 70) / 20 = 1, giving 10; −70 gives 1, and each further 20 dB
     * multiplies the result by ten. Signals stronger than −70 give values below 1.
     */
    public static float calcDistByRssi(int rssi) {
        float power = (Math.abs(rssi) - REFERENCE_RSSI) / (10 * ENVIRONMENT_POWER);
        return (float) Math.pow(10, power);
    }

    /**
     * Clears the ring's stored name and address and turns the notify switch off. After this,
     * isRingEmptyDevice returns true and doReconnect skips the ring.
     */
    public static void setRingNull(Context context) {
        if (null == context) {
            return;
        }
        // 直接清空数据
        BlePrf.setParam(context, "prf.ble.ring.name", "");
        BlePrf.setParam(context, "prf.ble.ring.address", "");
        BlePrf.setParam(context, "prf.ble.notify.switch", false);
    }

    /**
     * Unlike setRingNull, this leaves the notify switch untouched.
     */
    public static void setBallNull(Context context) {
        if (null == context) {
            return;
        }
        // 直接清空数据
        BlePrf.setParam(context, "prf.ble.ball.name", "");
        BlePrf.setParam(context, "prf.ble.ball.address", "");
    }

    /**
     * Each getter returns the stored value, or "" (0 for battery) when nothing was saved. The
     * casts assume the value under that key was saved with the matching type.
     */
    public static String getBleRingName(Context context) {
        return (String) BlePrf
                .getParam(context, "prf.ble.ring.name", "");
    }

    public static String getBleBallName(Context context) {
        return (String) BlePrf
                .getParam(context, "prf.ble.ball.name", "");
    }

    public static String getBleRingAddress(Context context) {
        return (String) BlePrf
                .getParam(context, "prf.ble.ring.address", "");
    }

    public static String getBleBallAddress(Context context) {
        return (String) BlePrf
                .getParam(context, "prf.ble.ball.address", "");
    }

    /**
     * Serial number, version and battery are only read here. setRingNull and setBallNull do not
     * clear them, so they keep their last saved values after a device is removed.
     */
    public static String getBleRingSn(Context context) {
        return (String) BlePrf
                .getParam(context, "prf.ble.ring.sn", "");
    }

    public static String getBleBallSn(Context context) {
        return (String) BlePrf
                .getParam(context, "prf.ble.ball.sn", "");
    }

    public static String getBleRingVersion(Context context) {
        return (String) BlePrf
                .getParam(context, "prf.ble.ring.version", "");
    }

    public static String getBleBallVersion(Context context) {
        return (String) BlePrf
                .getParam(context, "prf.ble.ball.version", "");
    }

    public static int getBleRingBattery(Context context) {
        return (Integer) BlePrf
                .getParam(context, "prf.ble.ring.battery", 0);
    }

    public static int getBleBallBattery(Context context) {
        return (Integer) BlePrf
                .getParam(context, "prf.ble.ball.battery", 0);
    }

    /**
     * True only when neither a ring nor a ball address is stored; a null context gives false, not
     * "empty".
     */
    public static boolean isEmptyDevice(Context context) {
        if (context == null) {
            return false;
        }
        if (isRingEmptyDevice(context)) {
            if (isBallEmptyDevice(context)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRingEmptyDevice(Context context) {
        if (context == null) {
            return false;
        }
        String bleAddress = getBleRingAddress(context);
        return TextUtils.isEmpty(bleAddress);
    }

    public static boolean isBallEmptyDevice(Context context) {
        if (context == null) {
            return false;
        }
        String bleAddress = getBleBallAddress(context);
        return TextUtils.isEmpty(bleAddress);
    }

    /**
     * False for a null context or when the key was never saved.
     */
    public static boolean isNotifySwitch(Context context) {
        if (context == null) {
            return false;
        }
        return (Boolean) SPUtils.getParam(context, "prf.ble.notify.switch", false);
    }

    /**
     * Reads the static flags on BleConstant, which removeBondMethod clears; true when either
     * device is marked connected.
     */
    public static boolean isConnectState() {
        if (BleConstant.IS_STATE_RING_CONNECTED) {
            return true;
        }
        return BleConstant.IS_STATE_BALL_CONNECTED;
    }

    public static boolean isRingConnectState() {
        if (BleConstant.IS_STATE_RING_CONNECTED) {
            return true;
        }
        return false;
    }

    public static boolean isBallConnectState() {
        if (BleConstant.IS_STATE_BALL_CONNECTED) {
            return true;
        }
        return false;
    }

    /**
     * doReconnect refuses to run while this flag is set.
     */
    public static boolean isUpgradeState() {
        return BleConstant.IS_STATE_UPGRADE;
    }

    /**
     * When no type was saved, the default is the ring name from getSleepRing, so an unset type
     * counts as a ring.
     */
    public static String getDeviceType(Context context) {
        return (String) SPUtils.getParam(context, "sp.ble.type", BleUtils.getSleepRing());
    }

    public static boolean isDataSource(Context context) {
        return (Boolean) SPUtils.getParam(context, "sp.data.source", true);
    }

    /**
     * Needs a non-empty name. The device then counts as a ball if its name contains getSleepBall's
     * text, or if address matches the stored ball address ignoring case. Because && binds tighter
     * than ||, the address test applies only when address is non-empty.
     */
    public static boolean isDeviceBall(Context context, String name, String address) {
        String strAddress = getBleBallAddress(context);
        return !TextUtils.isEmpty(name) && (name.contains(BleUtils.getSleepBall()) || !TextUtils.isEmpty(address) && address.equalsIgnoreCase(strAddress));
    }

    /**
     * Builds a device handle from the stored ball or ring address without checking that it is
     * connected; returns null when there is no adapter or no stored address.
     */
    public static BluetoothDevice getBluetoothDevice(Context context, boolean isBall) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (null == adapter) {
            BleLogs.e("getBluetoothDevice adapter == null");
            return null;
        }
        String address = "";
        if (isBall) {
            address = BleUtils.getBleBallAddress(context);
        } else {
            address = BleUtils.getBleRingAddress(context);
        }
        if (TextUtils.isEmpty(address)) {
            BleLogs.e("getBluetoothDevice adapter == null");
            return null;
        }
        return adapter.getRemoteDevice(address);
    }


    /**
     * Name fragment isDeviceBall uses to recognise a ball by its device name.
     */
    public static String getSleepBall() {
        return "Go2Silence";
    }

    /**
     * Default value returned by getDeviceType when no type has been saved.
     */
    public static String getSleepRing() {
        return "Go2Sleep";
    }

    /**
     * Signal magnitude, in dBm, at which calcDistByRssi returns exactly 1.
     */
    private static final int REFERENCE_RSSI = 70;  //参考信号强度

    /**
     * Scales the exponent in calcDistByRssi; a larger value makes the estimate grow more slowly as
     * the signal weakens.
     */
    private static final float ENVIRONMENT_POWER = 2F; //传播因子

}
