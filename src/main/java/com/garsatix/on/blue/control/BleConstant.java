/*
 * Holds the BLE constants and the mutable state shared by the callback classes: BlePrf keys,
 * service and characteristic UUIDs, broadcast and command action names, and static status flags.
 * The mutable fields are public statics that any class can read or write directly. Their values
 * last only as long as the process and return to their initial values when it restarts.
 */
package com.garsatix.on.blue.control;

import android.os.ParcelUuid;

import java.util.UUID;

public class BleConstant {
    /**
     * A single builder shared across the whole process that any caller can change in place; like
     * IS_STATE_UPGRADE below, it has no synchronization.
     */
    public static StringBuilder cacheAction = new StringBuilder();
    public static boolean IS_STATE_UPGRADE = false;
    /**
     * Plain static fields with no synchronization. They are set true in BleCallbackNotify once the
     * subscription succeeds and false there when it fails, and false in BleCallbackConnect on
     * connect failure or disconnect.
     */
    public static boolean IS_STATE_BALL_CONNECTED = false;
    public static boolean IS_STATE_RING_CONNECTED = false;

    /**
     * Keys in BlePrf's preference file. Ball and ring keys come in parallel sets, so code can
     * store either device by picking a set; BleCallbackConnect writes the name and address pair on
     * a successful connect.
     */
    public static final String PRF_BLE_BALL_NAME = "prf.ble.ball.name";
    public static final String PRF_BLE_BALL_ADDRESS = "prf.ble.ball.address";
    public static final String PRF_BLE_BALL_BATTERY = "prf.ble.ball.battery";
    public static final String PRF_BLE_BALL_VERSION = "prf.ble.ball.version";
    public static final String PRF_BLE_BALL_SN = "prf.ble.ball.sn";
    public static final String PRF_BLE_RING_NAME = "prf.ble.ring.name";
    public static final String PRF_BLE_RING_ADDRESS = "prf.ble.ring.address";
    public static final String PRF_BLE_RING_BATTERY = "prf.ble.ring.battery";
    public static final String PRF_BLE_RING_VERSION = "prf.ble.ring.version";
    public static final String PRF_BLE_RING_SN = "prf.ble.ring.sn";
    /**
     * Written true by BleCallbackNotify when the notify switch is on at subscription time.
     */
    public static final String PRF_BLE_NOTIFY_SWITCH = "prf.ble.notify.switch";


    /**
     * The same UUID as UUID_NUS_SERVICE, wrapped as a ParcelUuid, which is the type Android scan
     * filters take for service UUIDs.
     */
    public static final ParcelUuid UUID_FILTER = new ParcelUuid(UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e"));
    /**
     * BleCallbackConnect subscribes to UUID_NUS_NOTIFY within this service, passing both to
     * fastble as strings via toString().
     */
    public static final UUID UUID_NUS_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UUID_NUS_CHARACTER = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UUID_NUS_NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    public static final UUID UUID_NUS_DESCRIPTOR = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Broadcast actions sent by the callback classes with a "key.device.name" extra and, except
     * for RSSI, "key.device.address". Receivers must register for these exact strings. The
     * disconnect action is sent both when a connect fails and when a link drops.
     */
    public static final String ACTION_BLE_RSSI = "action.ble.rssi";
    public static final String ACTION_BLE_CONNECTED = "action.ble.connected";
    public static final String ACTION_BLE_DISCONNECT = "action.ble.disconnect";
    public static final String ACTION_BLE_CONNECTING = "action.ble.connecting";
    public static final String ACTION_BLE_DISCONNECTING = "action.ble.disconnecting";
    /**
     * Action names made of "ACTION" plus a suffix. BleCallbackNotify passes ACTION_SHAKE and
     * ACTION_GET_BLE_TIME to BleSend.sendCommand, and broadcasts each device reply under whatever
     * action string BleReply.dealReplyData returns, so receivers match on these values.
     */
    public static final String ACTION_LOW_OXYGEN = "ACTION43";
    public static final String ACTION_CLEAR_BLE_FLASH = "ACTION1b";
    public static final String ACTION_CLEAR_FLASH_DATA = "ACTION35";
    public static final String ACTION_FM_ERROR = "ACTIONe1";
    public static final String ACTION_FM_RESET = "ACTIONe0";
    public static final String ACTION_BALL_UP_SLEEP_STATUS = "ACTION4c";//起身状态
    public static final String ACTION_BALL_SLEEP_INTERVAL_GET = "ACTION4e";
    public static final String ACTION_BALL_SLEEP_INTERVAL_SET = "ACTION4d";
    public static final String ACTION_SENSITIVE = "ACTION50";
    public static final String ACTION_SPO2_THRESHOLD = "ACTION51";
    public static final String ACTION_FLIGHT_SET = "ACTION53";
    public static final String ACTION_FLIGHT_GET = "ACTION54";
    public static final String ACTION_WRITE_SN = "ACTION32";
    public static final String ACTION_BALL_MINUTE_INDEX = "ACTION3f";
    public static final String ACTION_BALL_HOUR_DATA = "ACTION47";
    public static final String ACTION_BALL_MINUTE_DATA = "ACTION4a";
    public static final String ACTION_RING_MINUTE_INDEX = "ACTION3e";
    public static final String ACTION_RING_MINUTE_DATA = "ACTION3b";
    public static final String ACTION_RING_HOUR_DATA = "ACTION42";
    public static final String ACTION_SECOND_DATA = "ACTION3c";

    public static final String ACTION_HISTORY_SUMMARY = "ACTION38";
    public static final String ACTION_HISTORY_STEPS_DATA = "ACTIONc";
    public static final String ACTION_HISTORY_SLEEP_INDEX = "ACTIONb";

    public static final String ACTION_DEVICE_SE = "ACTION52";
    public static final String ACTION_REAL_HEART_SWITCH = "ACTION12";
    public static final String ACTION_CURRENT_HEART = "ACTIONf";
    public static final String ACTION_BLE_VERSION = "ACTION14";
    public static final String ACTION_BLE_RESET = "ACTION1f";
    public static final String ACTION_BLE_RESTART = "ACTION33";
    public static final String ACTION_BLE_BATTERY = "ACTION15";
    public static final String ACTION_BLE_SN = "ACTION3";
    public static final String ACTION_BLE_TYPE = "ACTION2";
    public static final String ACTION_BLE_CLOCK = "ACTION34";
    public static final String ACTION_HEART_SPO2 = "ACTION40";
    public static final String ACTION_PULSE = "ACTION41";
    public static final String ACTION_HEART_SPO2_SWITCH = "ACTION30";
    public static final String ACTION_SENSOR_RATE = "ACTION29";//设置获取传感器采样频率
    public static final String ACTION_SHAKE_MODE = "ACTION25";

    public static final String ACTION_OPEN_LIGHT_COLOR = "ACTION20";
    public static final String ACTION_CLOSE_LIGHT = "ACTION21";
    public static final String ACTION_CLOSE_SHAKE = "ACTION23";
    public static final String ACTION_OPEN_SHAKE = "ACTION22";
    public static final String ACTION_SHAKE = "ACTION44";//震动
    public static final String ACTION_BALL_UP_SLEEP_SWITCH = "ACTION4b";//起身开关
    public static final String ACTION_SLEEP_POSITION = "ACTION49";

    public static final String ACTION_SET_BLE_TIME = "ACTION1e";
    public static final String ACTION_GET_BLE_TIME = "ACTION1d";
}
