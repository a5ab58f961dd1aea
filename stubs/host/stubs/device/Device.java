/*
 * Stand-in for the ring ("Go2Sleep…") and the ball ("Go2Silence…"), written for this project from
 * the app's own code (blue/control/BleSend for what the app writes; MainActivity, ui/BleCmdActivity,
 * the ring and ball screens and fragments for how it reads the replies). It is not the vendor's
 * firmware. It keeps a device's state (clock, alarms, SpO2 alert, flight mode, supine and shake
 * settings, battery, live readings) and its nights (Night), and answers each 20-byte frame with
 * frames computed from them: 5A, command, the rest as the app's parsers read it, 16-bit values
 * big-endian, and the app's check (sum of bytes 0..17, big-endian in 18..19) in every frame but
 * the ASCII ones (serial, version, error text). Devices.install puts it on Robolectric's Bluetooth
 * shadows. Files: Device (state, frames), Night (input), Devices (install, GATT link, scan),
 * DfuTarget (firmware update).
 */
package stubs.device;

import android.os.Handler;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TreeMap;

public class Device {
    public final boolean ball;
    public final String name;
    public final String address;
    public String serial;
    public String version = "2.3.0";
    public int battery = 80;
    public boolean charging;
    /** Nights not yet cleared by 0x35 (or 0x1f), oldest first: summary index 1 is nights[0]. */
    public final List<Night> nights = new ArrayList<>();

    /** Device clock = phone clock + this (set by 0x1e). */
    public long clockOffsetMillis;
    /** Alarm slots set by 0x34, by index. */
    public final TreeMap<Integer, Alarm> alarms = new TreeMap<>();
    public int spo2Alert;      // 0x43 mode 1
    public int spo2Threshold;  // 0x51
    public int seMode = 1;     // 0x52: 1 side, 2 fingertip
    public boolean flight;     // 0x53
    public boolean shaking;    // 0x22 on, 0x23 off
    public int shakeValue;     // 0x22 [3]: the ball's vibration level (the ring's: a colour)
    public int finds;          // 0x44 count
    public boolean supine;     // 0x4b
    public int supineInterval; // 0x4d
    public boolean realTime;   // 0x41
    public int resetReason;    // reported by 0xe0
    public String errorText = ""; // reported by 0xe1

    /** Live readings: pushed as 0x40 (ring) or 0x49 (ball) on subscribe and by wear()/lie(). */
    public boolean worn;
    public int heart = 62, spo2 = 97, pi = 5;
    public int posture = 2;
    /** Distance to the phone in metres; RSSI = -(70 + 20 log10(d)), the inverse of the app's. */
    public double distance = 1;
    /** Accepts a GATT connection (false: the phone's connect times out). */
    public boolean accepting = true;
    /** The link drops once this many image bytes of a firmware update have come (-1: never). */
    public int dropUpdateAt = -1;

    /** Every frame the app wrote, in order. */
    public final List<byte[]> received = new ArrayList<>();

    Devices.Link link;
    final DfuTarget dfu = new DfuTarget(this);
    private Handler handler;
    private int pulseTick;
    private int corruptCommand = -1, corruptSkip;

    /** One alarm slot: bytes [6..16] of the app's 0x34 frame. days are bytes [8..14] in order. */
    public static class Alarm {
        public int hour, minute, enable, vibration;
        public final boolean[] days = new boolean[7];
    }

    public Device(boolean ball, String name, String address) {
        this.ball = ball;
        this.name = name;
        this.address = address;
        this.serial = (ball ? "GB" : "GR") + address.replace(":", "");
    }

    public static Device ring(String name, String address) {
        return new Device(false, name, address);
    }

    public static Device ball(String name, String address) {
        return new Device(true, name, address);
    }

    public Device night(Night night) {
        nights.add(night);
        return this;
    }

    public int rssi() {
        return (int) -Math.round(70 + 20 * Math.log10(Math.max(distance, 0.01)));
    }

    public boolean connected() {
        return link != null && link.notifying;
    }

    /** The number of frames received with this command. */
    public int count(int command) {
        int n = 0;
        for (byte[] f : received) if (f.length > 1 && (f[1] & 0xFF) == command) n++;
        return n;
    }

    /** The frame of this command sent after `skip` others of it gets one data byte changed. */
    public void corrupt(int command, int skip) {
        corruptCommand = command;
        corruptSkip = skip;
    }

    /** The ring is put on or taken off (0x40 is pushed). */
    public void wear(boolean on) {
        worn = on;
        push();
    }

    /** The ball is lain on in a posture, or left (0x49 is pushed). */
    public void lie(boolean on, int posture) {
        worn = on;
        this.posture = posture;
        push();
    }

    /** The link is lost from the device's side (the app's, and a firmware update's). */
    public void dropLink() {
        if (link != null) link.drop();
        dfu.drop();
    }

    /** The live reading frame now: 0x40 for the ring, 0x49 for the ball. */
    public void push() {
        send(live());
    }

    private void send(byte[]... frames) {
        if (link != null) link.send(finish(new ArrayList<>(Arrays.asList(frames))));
    }

    // ---------------------------------------------------------------- frames in

    /** The replies to one frame the app wrote (none to frames this kind does not know). */
    public List<byte[]> receive(byte[] in) {
        received.add(in.clone());
        List<byte[]> out = new ArrayList<>();
        if (in.length < 20 || (in[0] & 0xFF) != 0x5A) return out;
        int cmd = in[1] & 0xFF;
        int a3 = in[3] & 0xFF;
        byte[] f = frame(cmd);
        switch (cmd) {
            case 0x03: out.add(ascii(cmd, 3, serial)); break;
            case 0x14: out.add(ascii(cmd, 4, version)); break;
            case 0x15: f[3] = (byte) battery; out.add(f); break;
            case 0x1d: putClock(f); out.add(f); break;
            case 0x1e: f[3] = (byte) (setClock(in) ? 1 : 0); out.add(f); break;
            case 0x1f: factoryReset(); f[3] = 1; out.add(f); break;
            case 0x22: shaking = true; shakeValue = a3; out.add(f); break;
            case 0x23: shaking = false; out.add(f); break;
            case 0x35: nights.clear(); f[3] = 1; out.add(f); break;
            case 0x38: summaries(out); break;
            case 0x44: finds++; out.add(f); break;
            case 0x53: flight = a3 != 0; f[2] = f[3] = (byte) a3; out.add(f); break;
            case 0x54: f[2] = (byte) (flight ? 1 : 0); out.add(f); break;
            case 0xe0: put32(f, 3, resetReason); out.add(f); break;
            case 0xe1: errorText(out); break;
            default: if (ball) ballFrame(cmd, in, out); else ringFrame(cmd, in, out);
        }
        return finish(out);
    }

    private void ringFrame(int cmd, byte[] in, List<byte[]> out) {
        int a2 = in[2] & 0xFF, a3 = in[3] & 0xFF;
        byte[] f = frame(cmd);
        switch (cmd) {
            case 0x34:
                if (a2 == 0) alarmList(out);
                else {
                    alarm(in);
                    f[2] = (byte) a2;
                    f[5] = in[5];
                    out.add(f);
                }
                break;
            case 0x3b: minutes(shift(in[3], in[4]), out); break;
            case 0x3e: put16(f, 3, nights.size()); out.add(f); break;
            case 0x41: realTime = a3 != 0; tick(); break;
            case 0x42: hours(out); break;
            case 0x43:
                if (a2 == 1) spo2Alert = a3;
                f[2] = (byte) a2;
                f[3] = (byte) spo2Alert;
                out.add(f);
                break;
            case 0x51: spo2Threshold = a3; f[3] = (byte) a3; out.add(f); break;
            case 0x52:
                if (a3 != 0) seMode = a3;
                f[3] = (byte) seMode;
                out.add(f);
                break;
            default: break;
        }
    }

    private void ballFrame(int cmd, byte[] in, List<byte[]> out) {
        byte[] f = frame(cmd);
        switch (cmd) {
            case 0x3f: put16(f, 3, nights.size()); out.add(f); break;
            case 0x47: hours(out); break;
            case 0x4a: minutes(shift(in[3], in[4]), out); break;
            case 0x4b: supine = in[3] != 0; f[3] = (byte) (supine ? 1 : 0); out.add(f); break;
            case 0x4c: f[3] = (byte) (supine ? 1 : 0); out.add(f); break;
            case 0x4d: supineInterval = shift(in[4], in[5]); f[3] = (byte) supineInterval; out.add(f); break;
            case 0x4e: f[3] = (byte) supineInterval; out.add(f); break;
            default: break;
        }
    }

    // ---------------------------------------------------------------- state

    private boolean setClock(byte[] in) {
        if (check(in) != shift(in[18], in[19])) return false;
        Calendar c = Calendar.getInstance();
        c.set(2000 + (in[3] & 0xFF), (in[4] & 0xFF) - 1, in[5] & 0xFF, in[6] & 0xFF, in[7] & 0xFF, in[8] & 0xFF);
        c.set(Calendar.MILLISECOND, 0);
        clockOffsetMillis = c.getTimeInMillis() - System.currentTimeMillis();
        return true;
    }

    public Date clock() {
        return new Date(System.currentTimeMillis() + clockOffsetMillis);
    }

    private void putClock(byte[] f) {
        Calendar c = Calendar.getInstance();
        c.setTime(clock());
        f[3] = (byte) (c.get(Calendar.YEAR) - 2000);
        f[4] = (byte) (c.get(Calendar.MONTH) + 1);
        f[5] = (byte) c.get(Calendar.DAY_OF_MONTH);
        f[6] = (byte) c.get(Calendar.HOUR_OF_DAY);
        f[7] = (byte) c.get(Calendar.MINUTE);
        f[8] = (byte) c.get(Calendar.SECOND);
    }

    private void factoryReset() {
        nights.clear();
        alarms.clear();
        spo2Alert = spo2Threshold = supineInterval = 0;
        seMode = 1;
        flight = supine = shaking = realTime = false;
    }

    private void alarm(byte[] in) {
        Alarm a = new Alarm();
        a.hour = in[6] & 0xFF;
        a.minute = in[7] & 0xFF;
        for (int d = 0; d < 7; d++) a.days[d] = in[8 + d] != 0;
        a.enable = in[15] & 0xFF;
        a.vibration = in[16] & 0xFF;
        alarms.put(in[5] & 0xFF, a);
    }

    /** One frame per slot 0..highest set index: [3] slot count, [4] slot, [6..16] the alarm. */
    private void alarmList(List<byte[]> out) {
        int total = alarms.isEmpty() ? 0 : alarms.lastKey() + 1;
        for (int i = 0; i < Math.max(total, 1); i++) {
            byte[] f = frame(0x34);
            f[3] = (byte) total;
            f[4] = (byte) i;
            Alarm a = alarms.get(i);
            if (a != null) {
                f[6] = (byte) a.hour;
                f[7] = (byte) a.minute;
                for (int d = 0; d < 7; d++) f[8 + d] = (byte) (a.days[d] ? 1 : 0);
                f[15] = (byte) a.enable;
                f[16] = (byte) a.vibration;
            }
            out.add(f);
        }
    }

    private void errorText(List<byte[]> out) {
        byte[] text = errorText.getBytes(StandardCharsets.US_ASCII);
        for (int p = 1; p <= 5; p++) {
            byte[] f = frame(0xe1);
            f[2] = (byte) p;
            for (int i = 0; i < 17 && (p - 1) * 17 + i < text.length; i++) f[3 + i] = text[(p - 1) * 17 + i];
            out.add(f);
        }
    }

    private byte[] live() {
        byte[] f;
        if (ball) {
            f = frame(0x49);
            f[3] = (byte) posture;
            f[9] = (byte) (worn ? 1 : 0);
            f[10] = (byte) (charging ? 1 : 0);
        } else {
            f = frame(0x40);
            f[3] = (byte) (worn ? spo2 : 0);
            f[4] = (byte) (worn ? heart : 0);
            f[5] = (byte) (worn ? 1 : 0);
            f[6] = (byte) (charging ? 1 : 0);
            f[7] = (byte) (worn ? pi : 0);
        }
        return f;
    }

    /** While real-time is on: 0x40 and a 0x41 of ten pulse samples (10 Hz) each second. */
    private void tick() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
        handler.removeCallbacksAndMessages(null);
        if (!realTime || link == null) return;
        byte[] pulse = frame(0x41);
        for (int i = 0; i < 10; i++, pulseTick++) {
            double phase = 2 * Math.PI * heart / 60.0 * pulseTick / 10.0;
            pulse[2 + i] = (byte) (worn ? 100 + Math.round(80 * Math.sin(phase)) : 0);
        }
        send(live(), pulse);
        handler.postDelayed(this::tick, 1000);
    }

    /** The link went down. */
    void lost() {
        link = null;
        realTime = false;
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }

    // ---------------------------------------------------------------- nights

    /** 0x38: three packets per night, index 1..count. Nothing when there is no night. */
    private void summaries(List<byte[]> out) {
        int count = nights.size();
        for (int i = 1; i <= count; i++) {
            Night n = nights.get(i - 1);
            int minutes = n.minutes();
            int asleep = n.asleep();
            byte[] p0 = header(0x38, 0, i, count, n);
            p0[15] = (byte) n.score;
            put16(p0, 16, minutes);
            byte[] p1 = header(0x38, 1, i, count, null);
            put16(p1, 5, minutes - asleep);
            put16(p1, 7, asleep);
            put16(p1, 9, n.count(n.state, 5));
            put16(p1, 11, n.count(n.state, 3));
            put16(p1, 13, n.count(n.state, 4));
            put16(p1, 15, n.count(n.state, 6));
            byte[] p2 = header(0x38, 2, i, count, null);
            put16(p2, 5, n.count(n.state, 7));
            if (ball) {
                p2[7] = (byte) Math.min(n.flips.length, 255);
                p2[8] = (byte) Math.min(n.turns(), 255);
            } else {
                int[] h = n.stats(n.heart), s = n.stats(n.spo2);
                p2[7] = (byte) h[0];
                p2[8] = (byte) h[1];
                p2[9] = (byte) h[2];
                p2[10] = (byte) s[0];
                p2[11] = (byte) s[1];
                p2[12] = (byte) s[2];
                p2[13] = (byte) Math.min(n.apnea.length, 255);
                p2[14] = (byte) Math.min(n.flips.length, 255);
            }
            out.add(p0);
            out.add(p1);
            out.add(p2);
        }
    }

    /**
     * 0x42 (ring) / 0x47 (ball) for every night. Header: [15] hours, [16] packets, [17] 1. Ring
     * packets hold six hours of (apnea, flips) in [5..16]; ball packets one hour each: [5] turns,
     * [6] flips, [7..11] minutes in posture 1..5.
     */
    private void hours(List<byte[]> out) {
        int cmd = ball ? 0x47 : 0x42;
        int count = nights.size();
        for (int i = 1; i <= count; i++) {
            Night n = nights.get(i - 1);
            int hours = n.hours();
            int packets = ball ? hours : (hours + 5) / 6;
            byte[] h = header(cmd, 0, i, count, n);
            h[15] = (byte) hours;
            h[16] = (byte) packets;
            h[17] = 1;
            out.add(h);
            int[] apnea = n.perHour(n.apnea), flips = n.perHour(n.flips);
            for (int p = 1; p <= packets; p++) {
                byte[] f = header(cmd, p, i, count, null);
                if (ball) {
                    f[5] = (byte) n.turnsInHour(p - 1);
                    f[6] = (byte) flips[p - 1];
                    for (int c = 1; c <= 5; c++) f[6 + c] = (byte) n.postureMinutes(p - 1, c);
                } else {
                    for (int k = 0; k < 6 && (p - 1) * 6 + k < hours; k++) {
                        f[5 + 2 * k] = (byte) apnea[(p - 1) * 6 + k];
                        f[6 + 2 * k] = (byte) flips[(p - 1) * 6 + k];
                    }
                }
                out.add(f);
            }
        }
    }

    /**
     * 0x3b (ring) / 0x4a (ball) for one night index: header [2,3] 0, [4,5] index, [7..10] start,
     * [11,12] minutes, [13,14] packets, [17] 1 when there is data; then packets [2,3] 1..n of
     * three minutes each in [6..17]: ring (heart, SpO2, state, movement), ball (posture, state,
     * turn, angle). An index with no night gets a header with no data.
     */
    private void minutes(int index, List<byte[]> out) {
        int cmd = ball ? 0x4a : 0x3b;
        Night n = index >= 1 && index <= nights.size() ? nights.get(index - 1) : null;
        int minutes = n == null ? 0 : n.minutes();
        int packets = (minutes + 2) / 3;
        byte[] h = frame(cmd);
        put16(h, 4, index);
        if (n != null) putTime(h, 7, n.start);
        put16(h, 11, minutes);
        put16(h, 13, packets);
        h[17] = (byte) (packets > 0 ? 1 : 0);
        out.add(h);
        for (int p = 1; p <= packets; p++) {
            byte[] f = frame(cmd);
            put16(f, 2, p);
            put16(f, 4, index);
            for (int k = 0; k < 3 && (p - 1) * 3 + k < minutes; k++) {
                int m = (p - 1) * 3 + k, at = 6 + 4 * k;
                if (ball) {
                    f[at] = (byte) Night.at(n.position, m);
                    f[at + 1] = (byte) Night.at(n.state, m);
                    f[at + 2] = (byte) n.turnAt(m);
                    f[at + 3] = (byte) Night.at(n.angle, m);
                } else {
                    f[at] = (byte) Night.at(n.heart, m);
                    f[at + 1] = (byte) Night.at(n.spo2, m);
                    f[at + 2] = (byte) Night.at(n.state, m);
                    f[at + 3] = (byte) Night.at(n.movement, m);
                }
            }
            out.add(f);
        }
    }

    /** [2] packet, [3] index, [4] count; with a night, its start in [6..9] and end in [11..14]. */
    private static byte[] header(int cmd, int packet, int index, int count, Night n) {
        byte[] f = frame(cmd);
        f[2] = (byte) packet;
        f[3] = (byte) index;
        f[4] = (byte) count;
        if (n != null) {
            putTime(f, 6, n.start);
            putTime(f, 11, n.end);
        }
        return f;
    }

    // ---------------------------------------------------------------- frame helpers

    static byte[] frame(int cmd) {
        byte[] f = new byte[20];
        f[0] = 0x5A;
        f[1] = (byte) cmd;
        return f;
    }

    /** Bytes [3..] (or [4..]) hold the text; the rest, [18..19] included, stay 0. */
    private static byte[] ascii(int cmd, int from, String text) {
        byte[] f = frame(cmd);
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, f, from, Math.min(b.length, 20 - from));
        return f;
    }

    /** The app's check: sum of bytes 0..17 as unsigned, 16 bits. */
    static int check(byte[] f) {
        int sum = 0;
        for (int i = 0; i < f.length - 2; i++) sum += f[i] & 0xFF;
        return sum & 0xFFFF;
    }

    static byte[] seal(byte[] f) {
        int c = check(f);
        f[18] = (byte) (c >> 8);
        f[19] = (byte) c;
        return f;
    }

    /**
     * Every frame on its way out: the check in [18..19] but for the ASCII replies (0x03 serial,
     * 0x14 version, 0xe1 error text), then a pending corruption (a data byte, after the check).
     */
    private List<byte[]> finish(List<byte[]> frames) {
        for (byte[] f : frames) {
            int cmd = f[1] & 0xFF;
            if (cmd != 0x03 && cmd != 0x14 && cmd != 0xe1) seal(f);
            if (cmd == corruptCommand && corruptSkip-- == 0) {
                f[6] ^= 0x01;
                corruptCommand = -1;
            }
        }
        return frames;
    }

    static int shift(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    static void put16(byte[] f, int at, int v) {
        f[at] = (byte) (v >> 8);
        f[at + 1] = (byte) v;
    }

    static void put32(byte[] f, int at, int v) {
        put16(f, at, v >>> 16);
        put16(f, at + 2, v);
    }

    static void putTime(byte[] f, int at, Date time) {
        Calendar c = Calendar.getInstance();
        c.setTime(time);
        f[at] = (byte) (c.get(Calendar.MONTH) + 1);
        f[at + 1] = (byte) c.get(Calendar.DAY_OF_MONTH);
        f[at + 2] = (byte) c.get(Calendar.HOUR_OF_DAY);
        f[at + 3] = (byte) c.get(Calendar.MINUTE);
    }
}
