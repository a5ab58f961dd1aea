package com.garsatix.on.blue.control;

import android.content.Context;

import java.util.List;

/**
 * Frame helpers. Frames are 20 bytes; multi-byte values are big-endian (high byte first). The
 * check value of a frame is the sum of its bytes 0..17 read as unsigned, kept to 16 bits, and is
 * stored big-endian in bytes 18 and 19.
 */
public class BleString {

    // Two bytes, high first: shift(0x01, 0xF4) = 500
    public static int shift(int high, int low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    // Four bytes, highest first
    public static int shift(int b3, int b2, int b1, int b0) {
        return ((b3 & 0xFF) << 24) | ((b2 & 0xFF) << 16) | ((b1 & 0xFF) << 8) | (b0 & 0xFF);
    }

    // 校验和: sum of the unsigned bytes before the last two, & 0xFFFF
    public static int bytesCheckAnd(byte[] bytes) {
        int sum = 0;
        for (int i = 0; i < bytes.length - 2; i++) {
            sum += bytes[i] & 0xFF;
        }
        return sum & 0xFFFF;
    }

    // True when the last two entries (high, low) equal the 校验和 of the entries before them
    public static boolean isCheckAnd(Context context, List<Integer> data) {
        if (data == null || data.size() < 3) return false;
        int size = data.size();
        int sum = 0;
        for (int i = 0; i < size - 2; i++) {
            sum += data.get(i) & 0xFF;
        }
        int check = shift(data.get(size - 2), data.get(size - 1));
        if ((sum & 0xFFFF) == check) return true;
        BleLogs.e("isCheckAnd failed:" + data);
        return false;
    }

    public static String Integer2Ascii(int value) {
        return String.valueOf((char) value);
    }

    // "5A 1D 00 ..."
    public static String bytes2HexString(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            if (sb.length() > 0) sb.append(' ');
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
