package com.garsatix.on.ui;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.garsatix.on.AppConstant;
import com.garsatix.on.Users;
import com.garsatix.on.blue.control.BleConstant;
import com.garsatix.on.blue.control.BlePrf;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.utils.SPUtils;



import stubs.device.Device;
import stubs.device.Devices;
import stubs.host.Host;

/** A signed-in user with a bound ring or ball (as a bind leaves it), the device stand-in, the app started. */
final class BoundDevice {
    private BoundDevice() {
    }

    /** Signs up and in by email through HttpSend (Users), binds the device as BleChooseActivity and BleCallbackConnect leave it. */
    static void signInAndBind(Device device) {
        // A fresh process: no link and no upgrade running.
        BleConstant.IS_STATE_RING_CONNECTED = BleConstant.IS_STATE_BALL_CONNECTED = BleConstant.IS_STATE_UPGRADE = false;
        Host.startBackend(null);
        Users.register("ann");
        // The type as a later start reads it back from the preferences file: an equal string, not the same one.
        SPUtils.setParam(Host.app(), AppConstant.SP_BLE_TYPE, new String(device.ball ? BleUtils.getSleepBall() : BleUtils.getSleepRing()));
        SPUtils.setParam(Host.app(), AppConstant.SP_DATA_SOURCE, !device.ball);
        BlePrf.setParam(Host.app(), device.ball ? BleConstant.PRF_BLE_BALL_NAME : BleConstant.PRF_BLE_RING_NAME, device.name);
        BlePrf.setParam(Host.app(), device.ball ? BleConstant.PRF_BLE_BALL_ADDRESS : BleConstant.PRF_BLE_RING_ADDRESS, device.address);
        Devices.install(device);
    }

    /** The app from its launcher to the home screen, where it reconnects to the device. */
    static void launch() {
        Host.launch(WelActivity.class);
        Host.idle(4000);
    }

    static Device start(Device device) {
        signInAndBind(device);
        launch();
        return device;
    }

    static Device ring() {
        return start(Device.ring("Go2Sleep-A1", "AA:BB:CC:DD:EE:01"));
    }

    static Device ball() {
        return start(Device.ball("Go2Silence-B1", "AA:BB:CC:DD:EE:02"));
    }

    /** A finger put down on the view, moved by dx, dy, held still and lifted (no fling). */
    static void drag(int id, float dx, float dy) {
        View v = Host.view(id);
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        Host.idle(1000);
    }
}
