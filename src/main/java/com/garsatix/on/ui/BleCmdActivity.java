/*
 * Base activity for screens that react to device and system events. Its single BroadcastReceiver
 * turns each broadcast action string into a BleState and a device type. It then hands them, with
 * the optional integer payload, to the subclass through doBleCallBack. A subclass calls initFilter
 * to register the receiver for the listed actions, and onDestroy unregisters it through
 * doUnregisterReceiver. Two actions are handled differently: one sends a time re-read command to
 * the device and one goes to doCallBack with no payload, while initDemoData separately writes
 * simulated summaries to the database.
 */
package com.garsatix.on.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.blue.control.BleLogs;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.db.DbUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BleCmdActivity extends BaseActivity {


    /**
     * Receives every action registered in initFilter; an action with no matching branch below is
     * received but produces no callback.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            String name = intent.getStringExtra("key.device.name");
            String address = intent.getStringExtra("key.device.address");
            // The payload is optional: broadcasts without a "data" extra give null here, and that
            // null is passed on to doBleCallBack, so subclasses must allow for it.
            ArrayList<Integer> list = intent.getIntegerArrayListExtra("data");
            if (null != list) {
                // Logs the payload one value per bracket; for example [1, 2, 3] becomes [1] [2]
                // [3] after the replace.
                BleLogs.i("BleCmdActivity", "[" + name + "]-[" + address + "]-[" + action + "]-"
                        + list.toString().replace(", ", "] ["));
            } else {
                BleLogs.i("BleCmdActivity", "[" + name + "]-[" + address + "]-[" + action + "]");
            }

            // Devices default to RING, and only those BleUtils recognises as a ball by name or
            // address are tagged BALL. The same tag goes with every state below, including system
            // events such as network changes.
            BleType bleType = BleType.RING;
            if (BleUtils.isDeviceBall(context, name, address)) {
                bleType = BleType.BALL;
            }
            // A connect broadcast is reported as CLOSED if Bluetooth is off at that moment, so
            // subclasses never receive CONNECTED while the adapter is off.
            if (TextUtils.equals("action.ble.connected", action)) {
                if (BleUtils.isOpenBlue(context)) {
                    doBleCallBack(bleType, BleState.CONNECTED, list);
                } else {
                    doBleCallBack(bleType, BleState.CLOSED, list);
                }
            } else if (TextUtils.equals("action.ble.disconnect", action)) {
                // With Bluetooth on, a disconnect is reported as DISCONNECT only when BleUtils
                // reports no stored device; otherwise it is reported as RECONNECT.
                if (BleUtils.isOpenBlue(context)) {
                    if (BleUtils.isEmptyDevice(context)) {
                        doBleCallBack(bleType, BleState.DISCONNECT, list);
                    } else {
                        doBleCallBack(bleType, BleState.RECONNECT, list);
                    }
                } else {
                    doBleCallBack(bleType, BleState.CLOSED, list);
                }
            } else if (TextUtils.equals(BluetoothAdapter.ACTION_STATE_CHANGED, action)) {
                // A missing state extra defaults to STATE_OFF. Only the settled OFF and ON states
                // are forwarded, so the turning-on and turning-off transitions produce no
                // callback.
                int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                switch (blueState) {
                    case BluetoothAdapter.STATE_OFF:
                        doBleCallBack(bleType, BleState.STATE_OFF, list);
                        break;
                    case BluetoothAdapter.STATE_ON:
                        doBleCallBack(bleType, BleState.OPENED, list);
                        break;
                }
            } else if (TextUtils.equals("ACTION15", action)) {
                doBleCallBack(bleType, BleState.BATTERY, list);
            } else if (TextUtils.equals("ACTION14", action)) {
                doBleCallBack(bleType, BleState.VERSION, list);
            } else if (TextUtils.equals("ACTION2", action)) {
                doBleCallBack(bleType, BleState.TYPE, list);
            } else if (TextUtils.equals("ACTION3", action)) {
                doBleCallBack(bleType, BleState.SN, list);
            } // 历史数据总结
            else if (TextUtils.equals("ACTION38", action)) {
                doBleCallBack(bleType, BleState.HISTORY_SUMMARY, list);
            } // 戒指小时历史数据
            else if (TextUtils.equals("ACTION42", action)) {
                doBleCallBack(bleType, BleState.RING_HOUR_DATA, list);
            }// 戒指分钟历史数据索引
            else if (TextUtils.equals("ACTION3e", action)) {
                doBleCallBack(bleType, BleState.RING_MINUTE_INDEX, list);
            }// 戒指分钟历史数据
            else if (TextUtils.equals("ACTION3b", action)) {
                doBleCallBack(bleType, BleState.RING_MINUTE_DATA, list);
            }// 小球小时历史数据
            else if (TextUtils.equals("ACTION47", action)) {
                doBleCallBack(bleType, BleState.BALL_HOUR_DATA, list);
            }// 小球分钟历史数据索引
            else if (TextUtils.equals("ACTION3f", action)) {
                doBleCallBack(bleType, BleState.BALL_MINUTE_INDEX, list);
            }// 小球分钟历史数据
            else if (TextUtils.equals("ACTION4a", action)) {
                doBleCallBack(bleType, BleState.BALL_MINUTE_DATA, list);
            }// 睡眠位置
            else if (TextUtils.equals("ACTION49", action)) {
                doBleCallBack(bleType, BleState.SLEEP_POSITION, list);
            }// 起夜侦测开关
            else if (TextUtils.equals("ACTION4b", action)) {
                doBleCallBack(bleType, BleState.BALL_UP_SLEEP_SWITCH, list);
            }// 夜间活动状态
            else if (TextUtils.equals("ACTION4c", action)) {
                doBleCallBack(bleType, BleState.BALL_UP_SLEEP_STATUS, list);
            }// 夜间活动预警时间设置
            else if (TextUtils.equals("ACTION4d", action)) {
                doBleCallBack(bleType, BleState.BALL_UP_SLEEP_INTERVAL_SET, list);
            }// 夜间活动预警时间读取
            else if (TextUtils.equals("ACTION4e", action)) {
                doBleCallBack(bleType, BleState.BALL_UP_SLEEP_INTERVAL_GET, list);
            }
            else if (TextUtils.equals("ACTION30", action)) {
                // 不处理
            } // 心跳 脉氧
            else if (TextUtils.equals("ACTION40", action)) {
                doBleCallBack(bleType, BleState.HEART_SPO2, list);
            }// 呼吸率
            else if (TextUtils.equals("ACTION34", action)) {
                doBleCallBack(bleType, BleState.BIO_CLOCK, list);
            }// sp02
            else if (TextUtils.equals("ACTION43", action)) {
                doBleCallBack(bleType, BleState.SPO2_CLOCK, list);
            }// 会员
            else if (TextUtils.equals("br.active.vip", action)) {
                // The VIP broadcast is routed to doCallBack instead, with no payload.
                doCallBack(bleType, BleState.VIP);
            }// 网络改变
            else if (TextUtils.equals(ConnectivityManager.CONNECTIVITY_ACTION, action)) {
                // 获得网络状态管理器
                ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                // 获得网络状态
                NetworkInfo netInfo = mConnectivityManager.getActiveNetworkInfo();
                // Only a change to an available network is forwarded; losing the connection
                // produces no callback.
                if (netInfo != null && netInfo.isAvailable()) {
                    doBleCallBack(bleType, BleState.CONNECTIVITY_CHANGE, list);
                }
            } else if (TextUtils.equals("action.ble.rssi", action)) {
                doBleCallBack(bleType, BleState.RSSI, list);
            }// 获取设备时间
            else if (TextUtils.equals("ACTION1d", action)) {
                doBleCallBack(bleType, BleState.GET_TIME, list);
            }// 设置时间
            else if (TextUtils.equals("ACTION1e", action)) {
                doBleCallBack(bleType, BleState.SET_TIME, list);
            }// 收到后重新获取设备时间
            else if (TextUtils.equals("ACTION44", action)) {
                // Instead of forwarding this action, the receiver sends the ACTION1d command, the
                // same action string the GET_TIME branch above listens for.
                BleSend.sendCommand(context, "ACTION1d", 0, "");
            }// 设备复位
            else if (TextUtils.equals("ACTION1f", action)) {
                doBleCallBack(bleType, BleState.RESET, list);
            }// 脉冲
            else if (TextUtils.equals("ACTION41", action)) {
                doBleCallBack(bleType, BleState.PULSE, list);
            }// 设备FM复位
            else if (TextUtils.equals("ACTIONe0", action)) {
                doBleCallBack(bleType, BleState.FM_RESET, list);
            }// 设备FM错误
            else if (TextUtils.equals("ACTIONe1", action)) {
                doBleCallBack(bleType, BleState.FM_ERROR, list);
            }// 设备序列号
            else if (TextUtils.equals("ACTION52", action)) {
                doBleCallBack(bleType, BleState.DEVICE_SE, list);
            }// 航班模式设置
            else if (TextUtils.equals("ACTION53", action)) {
                doBleCallBack(bleType, BleState.FLIGHT_SET, list);
            }// 航班模式读取
            else if (TextUtils.equals("ACTION54", action)) {
                doBleCallBack(bleType, BleState.FLIGHT_GET, list);
            }
        }
    };

    /**
     * Implemented by subclasses to receive each translated event; since the receiver is registered
     * without a handler, calls arrive on the main thread, and data may be null.
     */
    protected abstract void doBleCallBack(BleType bleType, BleState bleState, ArrayList<Integer> data);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        doUnregisterReceiver();
    }

    /**
     * The field is nulled after unregistering, so a second call, such as onDestroy after a
     * subclass already called this, does nothing instead of unregistering twice.
     */
    protected void doUnregisterReceiver() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Registers the shared receiver for the device action strings, Bluetooth adapter state changes
     * and connectivity changes. This must run before onDestroy, whose unregister expects the
     * receiver to be registered.
     */
    protected void initFilter() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("action.ble.connected");
        filter.addAction("action.ble.disconnect");
        filter.addAction("ACTION15");// 电量
        filter.addAction("ACTION44");
        filter.addAction("ACTION47"); //小球小时历史数据
        filter.addAction("ACTION49"); //睡眠位置
        filter.addAction("ACTION4a"); //小球分钟历史数据
        filter.addAction("ACTION4b"); //起夜侦测开关
        filter.addAction("ACTION4c"); //夜间活动状态
        filter.addAction("ACTION14");// 版本号
        filter.addAction("ACTION2");// 品牌
        filter.addAction("ACTION3");// SN

        filter.addAction("ACTION1d");// 获取时间
        filter.addAction("ACTION1e");//    设置时间

        filter.addAction("ACTION38");// 历史数据总结
        filter.addAction("ACTION3b");// 戒指分钟历史数据
        filter.addAction("ACTION3c");
        filter.addAction("ACTION3e");// 戒指分钟历史数据索引
        filter.addAction("ACTION3f");//小球分钟历史数据索引
        filter.addAction("ACTION30");
        filter.addAction("ACTION40");//HR-SpO2
        filter.addAction("ACTION42");//历史小时数据
        filter.addAction("ACTION34");//呼吸率
        filter.addAction("ACTION43");//spo2
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("action.ble.rssi");
        filter.addAction("ACTION1f");// 设备重置
        filter.addAction("ACTION41");// 脉冲
        filter.addAction("ACTIONe0");// 设备FM复位
        filter.addAction("ACTIONe1");// 设备FM错误
        filter.addAction("ACTION4d");// 夜间活动预警时间设置
        filter.addAction("ACTION4e");// 夜间活动预警时间读取
        filter.addAction("ACTION50");
        filter.addAction("ACTION51");
        filter.addAction("ACTION52");//设备序列号
        filter.addAction("ACTION53");//航班模式设置
        filter.addAction("ACTION54");//航班模式读取
        registerReceiver(mReceiver, filter);
    }

    /**
     * Writes 12 simulated summaries from Simulate into the database as BALL data under a fixed
     * device id string.
     */
    protected void initDemoData() {
        List<Summary> list = Simulate.getSummaryList(12, true);
        for (Summary bean : list) {
            DbUtils.replaceSummary(this, BleType.BALL, "100356", bean, false);
        }
    }

}
