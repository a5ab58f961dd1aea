/*
 * Stand-in for FastBle's BleManager (com.clj.fastble), written for this project from the app's
 * calls, not from the library's source. It does the work over android.bluetooth: connectGatt,
 * discoverServices, notification through the 0x2902 descriptor, writeCharacteristic and
 * readRemoteRssi. Every app callback is delivered on the main thread.
 */
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleRssiCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

public class BleManager {
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    /** One link per device address, from connect until it fails or disconnects. */
    private final Map<String, Link> links = new HashMap<>();
    private Application context;
    private Handler handler;
    private boolean log;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime = 10000;
    private long operateTimeout = 5000;

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
        handler = new Handler(Looper.getMainLooper());
        links.clear();
    }

    public BleManager enableLog(boolean enable) {
        log = enable;
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = count;
        reConnectInterval = interval;
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    public BleManager setOperateTimeout(long time) {
        operateTimeout = time;
        return this;
    }

    /**
     * Returns nothing and goes straight to connectGatt with no check that Bluetooth is on;
     * FastBle's connect returns the BluetoothGatt and reports onConnectFail first when Bluetooth
     * is disabled.
     */
    public void connect(BleDevice device, BleGattCallback callback) {
        Link old = links.get(device.getMac());
        if (old != null) {
            old.close();
        }
        Link link = new Link(device, callback);
        links.put(device.getMac(), link);
        handler.post(callback::onStartConnect);
        link.open();
    }

    public void disconnect(BleDevice device) {
        Link link = links.get(device.getMac());
        if (link == null) {
            return;
        }
        boolean wasConnected = link.connected;
        link.close();
        if (wasConnected) {
            handler.post(() -> link.callback.onDisConnected(true, link.device, link.gatt, BluetoothGatt.GATT_SUCCESS));
        }
    }

    public void disconnectAllDevice() {
        for (Link link : new ArrayList<>(links.values())) {
            disconnect(link.device);
        }
    }

    public void destroy() {
        disconnectAllDevice();
    }

    public List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        for (Link link : links.values()) {
            if (link.connected) {
                list.add(link.device);
            }
        }
        return list;
    }

    public BluetoothGatt getBluetoothGatt(BleDevice device) {
        Link link = links.get(device.getMac());
        return link != null && link.connected ? link.gatt : null;
    }

    public boolean isConnected(BleDevice device) {
        Link link = links.get(device.getMac());
        return link != null && link.connected;
    }

    public void clearCharacterCallback(BleDevice device) {
        Link link = links.get(device.getMac());
        if (link != null) {
            link.clearCallbacks();
        }
    }

    public void notify(BleDevice device, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        Link link = links.get(device.getMac());
        Consumer<String> fail = reason -> handler.post(() -> callback.onNotifyFailure(new BleException(reason)));
        BluetoothGattCharacteristic characteristic = find(link, uuidService, uuidNotify, fail);
        if (characteristic == null) {
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
        if (descriptor == null || !link.gatt.setCharacteristicNotification(characteristic, true)) {
            fail.accept("notification not allowed on " + uuidNotify);
            return;
        }
        UUID uuid = characteristic.getUuid();
        link.notifyPending.put(uuid, callback);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        if (!link.gatt.writeDescriptor(descriptor)) {
            link.notifyPending.remove(uuid);
            fail.accept("descriptor write not started");
            return;
        }
        handler.postDelayed(() -> {
            if (link.notifyPending.remove(uuid, callback)) {
                callback.onNotifyFailure(new BleException("notify timeout"));
            }
        }, operateTimeout);
    }

    public void write(BleDevice device, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        Link link = links.get(device.getMac());
        Consumer<String> fail = reason -> handler.post(() -> callback.onWriteFailure(new BleException(reason)));
        BluetoothGattCharacteristic characteristic = find(link, uuidService, uuidWrite, fail);
        if (characteristic == null) {
            return;
        }
        if (data == null || data.length == 0) {
            fail.accept("no data");
            return;
        }
        Write write = new Write(callback, data.clone());
        link.writes.add(write);
        // Puts all of data into one characteristic write, whatever its length; FastBle's write by
        // default splits data longer than 20 bytes into 20-byte packets and sends them one by one.
        characteristic.setValue(data);
        if (!link.gatt.writeCharacteristic(characteristic)) {
            link.writes.remove(write);
            fail.accept("write not started");
            return;
        }
        handler.postDelayed(() -> {
            if (link.writes.remove(write)) {
                callback.onWriteFailure(new BleException("write timeout"));
            }
        }, operateTimeout);
    }

    public void readRssi(BleDevice device, BleRssiCallback callback) {
        Link link = links.get(device.getMac());
        if (link == null || !link.connected) {
            handler.post(() -> callback.onRssiFailure(new BleException("device not connected")));
            return;
        }
        link.rssi = callback;
        link.rssiPending = true;
        if (!link.gatt.readRemoteRssi()) {
            link.rssi = null;
            handler.post(() -> callback.onRssiFailure(new BleException("rssi read not started")));
            return;
        }
        handler.postDelayed(() -> {
            if (link.rssi == callback && link.rssiPending) {
                link.rssi = null;
                callback.onRssiFailure(new BleException("rssi timeout"));
            }
        }, operateTimeout);
    }

    private BluetoothGattCharacteristic find(Link link, String uuidService, String uuidCharacteristic, Consumer<String> fail) {
        if (link == null || !link.connected) {
            fail.accept("device not connected");
            return null;
        }
        BluetoothGattService service = link.gatt.getService(UUID.fromString(uuidService));
        BluetoothGattCharacteristic characteristic = service == null ? null
                : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
        if (characteristic == null) {
            fail.accept("characteristic " + uuidCharacteristic + " not found");
        }
        return characteristic;
    }

    private void log(String message) {
        if (log) {
            Log.i("BleManager", message);
        }
    }

    private static class Write {
        final BleWriteCallback callback;
        final byte[] data;

        Write(BleWriteCallback callback, byte[] data) {
            this.callback = callback;
            this.data = data;
        }
    }

    /**
     * One device's connection. The gatt events are handed to the main thread, and events of a
     * gatt that is no longer this link's (closed, or replaced by a reconnect) are dropped.
     */
    private class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected;
        boolean closed;
        int retries;
        final Runnable timeout = () -> fail("connect timeout", false);
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Map<UUID, BleNotifyCallback> notifyPending = new HashMap<>();
        final ArrayDeque<Write> writes = new ArrayDeque<>();
        /** Kept after its answer: later readings of this gatt (gatt.readRemoteRssi) reach it too. */
        BleRssiCallback rssi;
        boolean rssiPending;

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void open() {
            if (closed) {
                return;
            }
            log("connect " + device.getMac());
            gatt = device.getDevice().connectGatt(context, false, this);
            if (gatt == null) {
                fail("connectGatt failed", true);
                return;
            }
            handler.postDelayed(timeout, connectOverTime);
        }

        /** A connect attempt failed: try again while reconnects are left, else report it. */
        void fail(String reason, boolean retry) {
            log("connect failed: " + reason);
            handler.removeCallbacks(timeout);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
                gatt = null;
            }
            if (retry && retries < reConnectCount) {
                retries++;
                handler.postDelayed(this::open, reConnectInterval);
            } else {
                close();
                callback.onConnectFail(device, new BleException(reason));
            }
        }

        /** Ends the link with no callback. */
        void close() {
            closed = true;
            handler.removeCallbacks(timeout);
            if (links.get(device.getMac()) == this) {
                links.remove(device.getMac());
            }
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            clearCallbacks();
        }

        void clearCallbacks() {
            notifyCallbacks.clear();
            notifyPending.clear();
            writes.clear();
            rssi = null;
        }

        private void onMain(BluetoothGatt from, Runnable event) {
            handler.post(() -> {
                if (!closed && from == gatt) {
                    event.run();
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt from, int status, int newState) {
            onMain(from, () -> {
                if (newState == BluetoothProfile.STATE_CONNECTED && !connected) {
                    if (!gatt.discoverServices()) {
                        fail("discoverServices failed", true);
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (connected) {
                        log("disconnected " + device.getMac());
                        BluetoothGatt lost = gatt;
                        close();
                        callback.onDisConnected(false, device, lost, status);
                    } else {
                        fail("connection failed, status " + status, true);
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt from, int status) {
            onMain(from, () -> {
                if (connected) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    fail("service discovery failed, status " + status, true);
                    return;
                }
                handler.removeCallbacks(timeout);
                connected = true;
                log("connected " + device.getMac());
                callback.onConnectSuccess(device, gatt, status);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt from, BluetoothGattDescriptor descriptor, int status) {
            UUID uuid = descriptor.getCharacteristic().getUuid();
            onMain(from, () -> {
                BleNotifyCallback notifyCallback = notifyPending.remove(uuid);
                if (notifyCallback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    notifyCallbacks.put(uuid, notifyCallback);
                    notifyCallback.onNotifySuccess();
                } else {
                    notifyCallback.onNotifyFailure(new BleException("descriptor write failed, status " + status));
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt from, BluetoothGattCharacteristic characteristic, byte[] value) {
            UUID uuid = characteristic.getUuid();
            byte[] data = value == null ? null : value.clone();
            onMain(from, () -> {
                BleNotifyCallback notifyCallback = notifyCallbacks.get(uuid);
                if (notifyCallback != null) {
                    notifyCallback.onCharacteristicChanged(data);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt from, BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(from, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt from, BluetoothGattCharacteristic characteristic, int status) {
            onMain(from, () -> {
                Write write = writes.poll();
                if (write == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    // The packet numbers are fixed at 1 of 1 because the data is never split;
                    // FastBle passes the current and total packet counts of a split write here.
                    write.callback.onWriteSuccess(1, 1, write.data);
                } else {
                    write.callback.onWriteFailure(new BleException("write failed, status " + status));
                }
            });
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt from, int value, int status) {
            onMain(from, () -> {
                BleRssiCallback rssiCallback = rssi;
                rssiPending = false;
                if (rssiCallback == null) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    rssiCallback.onRssiSuccess(value);
                } else {
                    rssiCallback.onRssiFailure(new BleException("rssi read failed, status " + status));
                }
            });
        }
    }
}
