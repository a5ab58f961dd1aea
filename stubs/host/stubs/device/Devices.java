/*
 * Puts the device stand-in (see Device) on Robolectric's Bluetooth shadows; written for this
 * project. install() turns the adapter on, declares BLE (the app asks for its Bluetooth permissions
 * itself, and the host allows them), adds each device's advertisement to the LE scanner
 * (results reach scans started after it; the Nordic scanner library batches them itself), names
 * the remote device and intercepts its GATT connections. A connection gets the
 * Nordic UART service (write 6e400002, notify 6e400003 with its 0x2902 descriptor) and a Link
 * between the shadow and the app's callback: each frame the app writes goes to the device, and
 * the device's replies come back as notifications once the app has enabled them, the first at
 * once and the rest FRAME_MILLIS apart on the main looper (tests idle it). A new request for a
 * transfer (0x38, 0x42, 0x47, 0x3b, 0x4a) drops what is still queued of the same transfer. It also
 * gets the Secure DFU service (fe59: control point and packet, see DfuTarget), whose events come
 * on a thread of their own (BINDER), as a phone's do, a descriptor write's once the library waits.
 */
package stubs.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.robolectric.Shadows.shadowOf;

public class Devices {
    static final UUID SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID WRITE = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID NOTIFY = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    static final long FRAME_MILLIS = 5;
    static final int MTU = 247;
    /** The thread a firmware update's GATT events come on (a phone's binder thread). */
    static final ExecutorService BINDER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "binder");
        t.setDaemon(true);
        return t;
    });

    /** Bluetooth on, BLE declared, and the devices advertising and connectable. */
    public static void install(Device... devices) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        for (Device device : devices) {
            BluetoothDevice remote = adapter.getRemoteDevice(device.address);
            ShadowBluetoothDevice shadowRemote = shadowOf(remote);
            shadowRemote.setName(device.name);
            shadowRemote.setGattConnectionInterceptor(gatt -> connect(device, gatt));
            scanner.addScanResult(new ScanResult(remote, ScanRecord.parseFromBytes(advertisement(device)),
                    device.rssi(), SystemClock.elapsedRealtimeNanos()));
        }
    }

    /** Flags, the complete local name and the UART service UUID. */
    static byte[] advertisement(Device device) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        byte[] name = device.name.getBytes(StandardCharsets.US_ASCII);
        out.write(name.length + 1);
        out.write(0x09);
        out.write(name, 0, name.length);
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(SERVICE.getLeastSignificantBits()).putLong(SERVICE.getMostSignificantBits());
        out.write(17);
        out.write(0x07);
        out.write(uuid.array(), 0, 16);
        return out.toByteArray();
    }

    private static void connect(Device device, BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = characteristic(NOTIFY, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        service.addCharacteristic(characteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        service.addCharacteristic(notify);
        BluetoothGattService dfu = new BluetoothGattService(DfuTarget.SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic control = characteristic(DfuTarget.CONTROL,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        dfu.addCharacteristic(control);
        dfu.addCharacteristic(characteristic(DfuTarget.PACKET, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        shadow.addDiscoverableService(service);
        shadow.addDiscoverableService(dfu);
        shadow.allowCharacteristicNotification(notify);
        shadow.allowCharacteristicNotification(control);
        Link link = new Link(device, gatt, shadow, shadow.getGattCallback(), notify);
        shadow.setGattCallback(link);
        if (device.accepting) {
            // The device's link stays the app's while a second connection (the DFU library's) is open beside it.
            if (device.link == null || !device.link.shadow.isConnected()) device.link = link;
            shadow.notifyConnection(device.address);
        }
    }

    /** A characteristic with these properties; one that notifies has its 0x2902 descriptor. */
    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        boolean notifies = (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties, notifies
                ? BluetoothGattCharacteristic.PERMISSION_READ : BluetoothGattCharacteristic.PERMISSION_WRITE);
        if (notifies) {
            c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        return c;
    }

    /** One GATT connection: forwards the shadow's events to the app and plays the device's side. */
    static final class Link extends BluetoothGattCallback {
        final Device device;
        final BluetoothGatt gatt;
        final ShadowBluetoothGatt shadow;
        final BluetoothGattCallback app;
        final BluetoothGattCharacteristic notify;
        final ArrayDeque<byte[]> queue = new ArrayDeque<>();
        final Handler handler = new Handler(Looper.getMainLooper());
        final Runnable drain = this::drain;
        boolean notifying, controlNotifying;

        Link(Device device, BluetoothGatt gatt, ShadowBluetoothGatt shadow, BluetoothGattCallback app,
             BluetoothGattCharacteristic notify) {
            this.device = device;
            this.gatt = gatt;
            this.shadow = shadow;
            this.app = app;
            this.notify = notify;
        }

        /** Notifications reach the app only while it has them enabled. */
        void send(List<byte[]> frames) {
            if (!notifying) return;
            boolean idle = queue.isEmpty();
            queue.addAll(frames);
            if (idle) {
                handler.removeCallbacks(drain);
                drain();
            }
        }

        private void drain() {
            byte[] f = queue.poll();
            if (f == null) return;
            app.onCharacteristicChanged(gatt, notify, f);
            if (!queue.isEmpty()) handler.postDelayed(drain, FRAME_MILLIS);
        }

        private void stop() {
            notifying = false;
            queue.clear();
            handler.removeCallbacks(drain);
        }

        void drop() {
            shadow.notifyDisconnection(device.address);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                stop();
                if (device.link == this) device.lost();
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            boolean on = status == BluetoothGatt.GATT_SUCCESS && CCCD.equals(descriptor.getUuid())
                    && Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (DfuTarget.CONTROL.equals(descriptor.getCharacteristic().getUuid())) {
                controlNotifying = on;
                Thread asker = Thread.currentThread();
                BINDER.execute(() -> {
                    awaitWaiting(asker);
                    app.onDescriptorWrite(g, descriptor, status);
                });
                return;
            }
            boolean was = notifying;
            if (!on) stop();
            notifying = on;
            app.onDescriptorWrite(g, descriptor, status);
            if (on && !was && device.link == this) device.push();
        }

        /**
         * On a phone the answer to a descriptor write comes over the air, once the DFU library
         * waits for it; the library only looks at the write after a wakeup, so an answer before
         * its wait is lost and the update stalls. The binder holds the answer until the asking
         * thread waits (or the link has dropped, when it does not).
         */
        private void awaitWaiting(Thread asker) {
            while (shadow.isConnected() && asker.isAlive()) {
                StackTraceElement[] at = asker.getStackTrace();
                if (at.length > 0 && Object.class.getName().equals(at[0].getClassName())
                        && at[0].getMethodName().startsWith("wait")) return;
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            byte[] in = shadow.getLatestWrittenBytes();
            boolean packet = DfuTarget.PACKET.equals(characteristic.getUuid());
            if (packet || DfuTarget.CONTROL.equals(characteristic.getUuid())) {
                update(g, characteristic, status, packet, in);
                return;
            }
            app.onCharacteristicWrite(g, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS && in != null && WRITE.equals(characteristic.getUuid())
                    && device.link == this) {
                int cmd = in.length > 1 ? in[1] & 0xFF : -1;
                if (cmd == 0x38 || cmd == 0x42 || cmd == 0x47 || cmd == 0x3b || cmd == 0x4a) {
                    queue.removeIf(f -> (f[1] & 0xFF) == cmd);
                }
                send(device.receive(in));
            }
        }

        /**
         * A firmware update's write is answered as on a phone, on another thread once the write
         * has returned, in order: the device takes the bytes, the write is confirmed (the DFU
         * library sends its next packet from there), the control point answers. A write on a
         * dropped link goes nowhere.
         */
        private void update(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status, boolean packet, byte[] in) {
            BINDER.execute(() -> {
                if (!shadow.isConnected()) return;
                byte[] answer = device.dfu.write(this, packet, in);
                if (!shadow.isConnected()) return;
                app.onCharacteristicWrite(g, characteristic, status);
                if (answer != null && controlNotifying) {
                    BluetoothGattCharacteristic control = characteristic.getService().getCharacteristic(DfuTarget.CONTROL);
                    control.setValue(answer);
                    app.onCharacteristicChanged(g, control, answer);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            app.onCharacteristicRead(g, characteristic, value, status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            app.onCharacteristicRead(g, characteristic, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status, byte[] value) {
            app.onDescriptorRead(g, descriptor, status, value);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorRead(g, descriptor, status);
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            app.onReliableWriteCompleted(g, status);
        }

        /** The device's RSSI follows its distance. */
        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, device.rssi(), status);
        }

        /** The device takes an ATT MTU of up to MTU (the shadow reports none). */
        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, MTU, status);
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyUpdate(g, txPhy, rxPhy, status);
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            app.onPhyRead(g, txPhy, rxPhy, status);
        }
    }
}
