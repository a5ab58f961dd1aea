/*
 * The device stand-in's firmware update target (see Device, Devices), written for this project
 * from Nordic's public description of Secure DFU; it is not the vendor's bootloader. The control
 * point (8ec90001) takes requests and answers each with a notification [0x60, request, result,
 * values 4 bytes little-endian]; the packet characteristic (8ec90002) takes the bytes of the
 * object created last. Requests: select (the maximum object size, and the offset and CRC32 of what
 * it holds of a type), create (a command object starts the update afresh; a data object drops what
 * came after the last executed one), set packet receipt notifications (a checksum answer every N
 * packets), calculate checksum, execute (a command object must be an application's init packet,
 * see stubs.server.DfuPackage; a data object must be complete). Once the executed image is as
 * long as the init packet says and its SHA-256 matches, the device takes the init packet's
 * version and resets: its links drop RESET_MILLIS later and it reports the version at the next
 * connection. What it received stays across connections, each object type's apart, so a cut-off
 * update can resume (the library executes the kept init packet again).
 */
package stubs.device;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

final class DfuTarget {
    static final UUID SERVICE = UUID.fromString("0000fe59-0000-1000-8000-00805f9b34fb");
    static final UUID CONTROL = UUID.fromString("8ec90001-f315-4f60-9fb8-838830daea50");
    static final UUID PACKET = UUID.fromString("8ec90002-f315-4f60-9fb8-838830daea50");
    static final long RESET_MILLIS = 200;
    private static final int COMMAND = 1, DATA = 2;
    private static final int[] MAX_SIZE = {0, 256, 4096};
    private static final int SUCCESS = 1, NOT_SUPPORTED = 2, INVALID_PARAM = 3, UNSUPPORTED_TYPE = 7,
            NOT_PERMITTED = 8, EXTENDED = 11, EXT_INIT_INVALID = 4, EXT_HASH_FAILED = 10;

    private final Device device;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ByteArrayOutputStream[] objects = {null, new ByteArrayOutputStream(), new ByteArrayOutputStream()};
    private int type = COMMAND, executed, prn, packets;
    /** The size each object type was created with (a command object keeps its own while data objects come). */
    private final int[] size = new int[3];
    /** From the executed init packet (version null before one). */
    private String version;
    private int appSize;
    private byte[] hash;
    /** The link the update came over last. */
    private volatile Devices.Link link;

    DfuTarget(Device device) {
        this.device = device;
    }

    /** A write to the control point or the packet characteristic: the notification it gets, or null. */
    byte[] write(Devices.Link from, boolean packet, byte[] in) {
        link = from;
        return packet ? packet(in) : control(in);
    }

    /** The link of the update drops (the device's other links go with it: see Device.dropLink). */
    void drop() {
        Devices.Link l = link;
        if (l != null) l.drop();
    }

    private byte[] packet(byte[] in) {
        objects[type].write(in, 0, in.length);
        if (type == DATA && device.dropUpdateAt >= 0 && objects[DATA].size() >= device.dropUpdateAt) {
            device.dropUpdateAt = -1;
            drop();
            handler.post(device::dropLink);
            return null;
        }
        return prn > 0 && ++packets % prn == 0 ? checksum() : null;
    }

    private byte[] control(byte[] in) {
        int op = in[0] & 0xFF;
        switch (op) {
            case 0x06: // select
                if (in[1] != COMMAND && in[1] != DATA) return answer(op, UNSUPPORTED_TYPE);
                type = in[1];
                return answer(op, SUCCESS, MAX_SIZE[type], objects[type].size(), crc());
            case 0x01: // create
                if (in[1] != COMMAND && in[1] != DATA) return answer(op, UNSUPPORTED_TYPE);
                int n = le(in, 2, 4);
                if (n <= 0 || n > MAX_SIZE[in[1]]) return answer(op, INVALID_PARAM);
                if (in[1] == DATA && version == null) return answer(op, NOT_PERMITTED);
                if (in[1] == COMMAND) {
                    objects[COMMAND].reset();
                    truncate(objects[DATA], executed = 0);
                    version = null;
                } else {
                    truncate(objects[DATA], executed);
                }
                type = in[1];
                size[type] = n;
                packets = 0;
                return answer(op, SUCCESS);
            case 0x02: // set packet receipt notifications
                prn = le(in, 1, 2);
                return answer(op, SUCCESS);
            case 0x03:
                return checksum();
            case 0x04:
                return execute();
            default:
                return answer(op, NOT_SUPPORTED);
        }
    }

    private byte[] checksum() {
        return answer(0x03, SUCCESS, objects[type].size(), crc());
    }

    private byte[] execute() {
        byte[] object = objects[type].toByteArray();
        if (object.length != (type == DATA ? executed : 0) + size[type]) return answer(0x04, NOT_PERMITTED);
        if (type == COMMAND) return readInit(object) ? answer(0x04, SUCCESS) : new byte[]{0x60, 0x04, EXTENDED, EXT_INIT_INVALID};
        executed = object.length;
        if (executed < appSize) return answer(0x04, SUCCESS);
        if (!Arrays.equals(hash, sha256(object))) return new byte[]{0x60, 0x04, EXTENDED, EXT_HASH_FAILED};
        String next = version;
        objects[COMMAND].reset();
        truncate(objects[DATA], executed = 0);
        version = null;
        handler.postDelayed(() -> {
            device.version = next;
            device.dropLink();
        }, RESET_MILLIS);
        return answer(0x04, SUCCESS);
    }

    /** Reads the init packet (Packet.command{op_code INIT, init}); false unless it is an application's with a size and hash. */
    private boolean readInit(byte[] packet) {
        try {
            Map<Integer, Object> command = fields((byte[]) fields(packet).get(1));
            Map<Integer, Object> init = fields((byte[]) command.get(2));
            if ((Long) command.get(1) != 1 || (Long) init.getOrDefault(4, 0L) != 0) return false;
            long v = (Long) init.get(1);
            appSize = ((Long) init.get(7)).intValue();
            hash = (byte[]) fields((byte[]) init.get(8)).get(2);
            version = hash == null ? null : (v >> 16) + "." + (v >> 8 & 0xFF) + "." + (v & 0xFF);
            return version != null;
        } catch (RuntimeException e) { // a field missing, cut short or of another kind
            return false;
        }
    }

    /** A protobuf message's fields by number: varints as Long, length-delimited ones as byte[]. */
    private static Map<Integer, Object> fields(byte[] b) {
        Map<Integer, Object> fields = new HashMap<>();
        int[] at = {0};
        while (at[0] < b.length) {
            long key = varint(b, at);
            if ((key & 7) == 0) {
                fields.put((int) (key >>> 3), varint(b, at));
            } else if ((key & 7) == 2) {
                int n = (int) varint(b, at);
                if (n < 0 || at[0] + n > b.length) throw new IllegalArgumentException("cut short");
                fields.put((int) (key >>> 3), Arrays.copyOfRange(b, at[0], at[0] += n));
            } else {
                throw new IllegalArgumentException("wire type " + (key & 7));
            }
        }
        return fields;
    }

    private static long varint(byte[] b, int[] at) {
        long v = 0;
        for (int shift = 0; ; shift += 7) {
            byte x = b[at[0]++];
            v |= (long) (x & 0x7F) << shift;
            if (x >= 0) return v;
        }
    }

    private int crc() {
        CRC32 crc = new CRC32();
        crc.update(objects[type].toByteArray());
        return (int) crc.getValue();
    }

    private static void truncate(ByteArrayOutputStream bytes, int length) {
        byte[] kept = Arrays.copyOf(bytes.toByteArray(), Math.min(length, bytes.size()));
        bytes.reset();
        bytes.write(kept, 0, kept.length);
    }

    private static int le(byte[] in, int at, int n) {
        ByteBuffer b = ByteBuffer.wrap(in, at, n).order(ByteOrder.LITTLE_ENDIAN);
        return n == 4 ? b.getInt() : b.getShort() & 0xFFFF;
    }

    /** [0x60, request, result] and the values, each 4 bytes little-endian. */
    private static byte[] answer(int op, int result, int... values) {
        ByteBuffer b = ByteBuffer.allocate(3 + 4 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put((byte) 0x60).put((byte) op).put((byte) result);
        for (int v : values) b.putInt(v);
        return b.array();
    }

    private static byte[] sha256(byte[] b) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(b);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
