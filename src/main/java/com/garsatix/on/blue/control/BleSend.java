/*
 * Builds fixed 20-byte command frames for a Bluetooth device and passes each one to
 * BleUtils.writeToBle, returning that call's boolean. sendCommand maps a command string to a frame
 * whose byte 0 is 0x5A and byte 1 is an opcode, filling later bytes from an Integer or String
 * value. A few commands delegate to private builders that return their own array, and among those
 * only setDeviceTime appends a check value. sendClockConfig and setSpo2Config build their frames
 * directly from typed arguments. Nothing is shared between calls, and every frame is a new array.
 */
package com.garsatix.on.blue.control;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.garsatix.on.bean.Alarm;

/**
 * ***************************************************************************<br>
 * Describe: 设备蓝牙指令<br>
 * Release:<br>
 * *****************************************************************************
 */

public class BleSend {

    /**
     * sendCommand 发送指令
     * @param context   上下文对象
     * @param command   指令常量
     * @param value     指令值
     * @param reason    发送原因，调试用
     * @return
     */
    public static boolean sendCommand(Context context, String command, Object value, String reason) {
        // Only an Integer or a String value is used. Any other type, or null, leaves intValue at 0
        // and stringValue null, so integer fields go out as zero and the String builders return an
        // all-zero frame.
        int intValue = 0;
        String stringValue = null;
        if(value instanceof Integer) {
            intValue = (int)value;
        } else if(value instanceof String) {
            stringValue = (String)value;
        }

        // Every frame is exactly 20 bytes and starts zero-filled, so any position a case does not
        // set is sent as 0.
        byte[] bytes = new byte[20];
        // Matching is by exact, case-sensitive string, and each case's suffix equals the opcode it
        // puts in byte 1; for example, "ACTION3b" writes 0x3b.
        switch (command) {
            case "ACTION2": {
                bytes[0] = 0x5A;
                bytes[1] = 0x02;
            } break;
            case "ACTION3": {
                bytes[0] = 0x5A;
                bytes[1] = 0x03;
            } break;
            // 设备类型
            case "ACTIONb": {
                bytes[0] = 0x5A;
                bytes[1] = 0x0b;
            } break;
            // 获取设备固件版本
            case "ACTIONc": {
                bytes[0] = 0x5A;
                bytes[1] = 0x0c;
                bytes[2] = 0x00;
                // The (byte) cast keeps only the low 8 bits, so an intValue of 300 (0x12C) is sent
                // as 0x2C.
                bytes[3] = (byte)intValue;
            } break;
            // 获取电池电量
            case "ACTIONf": {
                bytes[0] = 0x5A;
                bytes[1] = 0x0f;
            } break;
            // 重启
            case "ACTION12": {
                bytes[0] = 0x5a;
                bytes[1] = 0x12;
                bytes[2] = 0x00;
                bytes[3] = (byte) intValue;
            } break;
            // 恢复出厂设置
            case "ACTION14": {
                bytes[0] = 0x5a;
                bytes[1] = 0x14;
            } break;
            // 读取 mac 地址
            case "ACTION15": {
                bytes[0] = 0x5a;
                bytes[1] = 0x15;
            } break;
            // 设置 mac 地址
            case "ACTION1b": {
                bytes[0] = 0x5a;
                bytes[1] = 0x1b;
                bytes[2] = 0x00;
                bytes[3] = (byte)intValue;
            } break;
            // 读取设备序列号
            case "ACTION1d": {
                bytes[0] = 0x5a;
                bytes[1] = 0x1d;
            } break;
            // 设置时间
            case "ACTION1e": {
                // The String builders replace the whole array, so the zeroed frame allocated above
                // is discarded for these commands.
                bytes = setDeviceTime(stringValue);
            } break;
            // 读取设备时间
            case "ACTION1f": {
                bytes[0] = 0x5a;
                bytes[1] = 0x1f;
            } break;
            // 设置 Led灯的颜色
            case "ACTION20": {
                bytes = setLightColor(stringValue);
            } break;
            // 停止Led闪烁
            case "ACTION21": {
                bytes[0] = 0x5a;
                bytes[1] = 0x21;
            } break;
            case "ACTION22": {
                bytes[0] = 0x5a;
                bytes[1] = 0x22;
                bytes[3] = (byte)intValue;
            } break;
            case "ACTION23": {
                bytes[0] = 0x5a;
                bytes[1] = 0x23;
            } break;
            // 震动模式
            case "ACTION25": {
                // This command ignores value entirely, and its frame is a fixed constant.
                bytes = setShakeMode();
            } break;
            case "ACTION29": {
                bytes[0] = 0x5a;
                bytes[1] = 0x29;
            } break;
            // 写设备序列号
            case "ACTION30": {
                bytes[0] = 0x5a;
                bytes[1] = 0x30;
                bytes[2] = 0x00;
                bytes[3] = (byte)intValue;
            } break;
            // 写设备 sn序列号
            case "ACTION32": {
                bytes = setWriteSn(stringValue);
            } break;
            // 读2型环表sn
            case "ACTION33": {
                bytes[0] = 0x5a;
                bytes[1] = 0x33;
            } break;
            case "ACTION34": {
                bytes[0] = 0x5a;
                bytes[1] = 0x34;
                bytes[2] = 0x00;
            } break;
            // 读指定 flash块的数据
            case "ACTION35": {
                bytes[0] = 0x5a;
                bytes[1] = 0x35;
                bytes[2] = 0x00;
                bytes[3] = (byte)intValue;
            } break;
            // 删除 flash块内的数据
            case "ACTION38": {
                bytes[0] = 0x5a;
                bytes[1] = 0x38;
                bytes[2] = 0x00;
            } break;
            // 2型环表的获取摘要信息
            case "ACTION41": {
                bytes[0] = 0x5a;
                bytes[1] = 0x41;
                bytes[2] = 0x00;
                bytes[3] = (byte)intValue;
            } break;
            // 删除指定unixTime块 时间
            case "ACTION42": {
                bytes[0] = 0x5a;
                bytes[1] = 0x42;
                bytes[2] = 0x00;
            } break;
            // 获取设备当前电池电量
            case "ACTION44": {
                bytes[0] = 0x5a;
                bytes[1] = 0x44;
            } break;
            // 设置心率传感器测量开关
            case "ACTION47": {
                bytes[0] = 0x5a;
                bytes[1] = 0x47;
                bytes[2] = 0x00;
                bytes[3] = 0x00;
                bytes[4] = 0x01;
            } break;
            // 心率和血氧
            case "ACTION3b": {
                bytes[0] = 0x5a;
                bytes[1] = 0x3b;
                bytes[2] = 0x00;
                // The value is split big-endian over two bytes: 0x0102 gives byte 3 = 0x01 and
                // byte 4 = 0x02, and bits above the lowest 16 are dropped.
                bytes[3] = (byte)((intValue >> 8) & 0xFF);
                bytes[4] = (byte)(intValue & 0xFF);
            } break;
            // 脉率
            case "ACTION3c": {
                bytes[0] = 0x5a;
                bytes[1] = 0x3c;
                bytes[2] = 0x00;
                bytes[3] = (byte)((intValue >> 8) & 0xFF);
                bytes[4] = (byte)(intValue & 0xFF);
            } break;
            // 停止休眠测试
            case "ACTION3e": {
                bytes[0] = 0x5a;
                bytes[1] = 0x3e;
                bytes[2] = 0x00;
            } break;
            // 开始休眠测试
            case "ACTION3f": {
                bytes[0] = 0x5a;
                bytes[1] = 0x3f;
                bytes[2] = 0x00;
            } break;
            case "ACTION50": {
                bytes[0] = 0x5a;
                bytes[1] = 0x50;
                bytes[2] = 0x00;
                bytes[3] = (byte)intValue;
            } break;
            case "ACTION51": {
                bytes[0] = 0x5a;
                bytes[1] = 0x51;
                bytes[2] = 0x00;
                // Masking with 0xFF yields the same byte as the plain cast used by the other
                // cases.
                bytes[3] = (byte)(intValue & 0xFF);
            } break;
            // 读取到当前最新采集的心率，血氧（实时/自动）
            case "ACTION52": {
                bytes[0] = 0x5a;
                bytes[1] = 0x52;
                bytes[2] = 0x00;
                bytes[3] = (byte)intValue;
            } break;
            // 呼吸状态停止
            case "ACTION53": {
                bytes[0] = 0x5a;
                bytes[1] = 0x53;
                bytes[2] = 0x00;
                bytes[3] = (byte)intValue;
            } break;
            // 关闭led灯
            case "ACTION54": {
                bytes[0] = 0x5a;
                bytes[1] = 0x54;
                bytes[2] = 0x00;
            } break;
            // 血氧自动检测开关
            case "ACTION4a": {
                bytes[0] = 0x5a;
                bytes[1] = 0x4a;
                bytes[2] = 0x00;
                bytes[3] = (byte)((intValue >> 8) & 0xFF);
                bytes[4] = (byte)(intValue & 0xFF);
            } break;
            // 读取自动检测的开关
            case "ACTION4b": {
                bytes[0] = 0x5a;
                bytes[1] = 0x4b;
                bytes[2] = 0x00;
                bytes[3] = (byte) intValue;
            } break;
            // 读取心率
            case "ACTION4c": {
                bytes[0] = 0x5a;
                bytes[1] = 0x4c;
            } break;
            // 获取振动气囊按摩开关
            case "ACTION4d": {
                bytes[0] = 0x5a;
                bytes[1] = 0x4d;
                bytes[2] = 0x00;
                bytes[3] = 0x00;
                // Here the value goes to byte 5 and byte 4 stays 0, unlike the other single-byte
                // integer commands, which use byte 3.
                bytes[5] = (byte) intValue;
            } break;
            // 设置呼吸灯灯驱动程序
            case "ACTION4e": {
                bytes[0] = 0x5a;
                bytes[1] = 0x4e;
                bytes[2] = 0x00;
            } break;
            // 获取 ic内部flash大小
            case "ACTIONe0": {
                bytes[0] = 0x5a;
                // The cast is required because 0xE0 is an int literal above 127. It stores the
                // same bit pattern, which Java's signed byte reads back as -32.
                bytes[1] = (byte)0xe0;
            } break;
            // 擦除 ic内部flash
            case "ACTIONe1": {
                bytes[0] = 0x5a;
                bytes[1] = (byte)0xe1;
            } break;

            // An unmatched command string still reaches the write below, with an all-zero frame.
            default:break;
        }
        // Every case, matched or not, ends in this single write, and reason is used only as an
        // argument to it.
        return BleUtils.writeToBle(context, bytes, reason);
    }

    /**
     *   sendClockConfig 设置闹钟指令
     * @param context               广播上下文
     * @param index             通道索引
     * @param alarm         通道数据
     * @param wave_time      震动时长 0 代表不绑定
     * @return
     */
    public static boolean sendClockConfig(Context context, int index, Alarm alarm, int wave_time) {
        byte[] bytes = new byte[20];
        // A null alarm or an empty time string returns false before anything is sent.
        if(alarm == null) return false;
        String alarmTime = alarm.getTime();
        if(TextUtils.isEmpty(alarmTime)) return false;
        // The time must be "H:M" with numeric parts; "7:30" gives hour 7 and minute 30. A missing
        // colon throws ArrayIndexOutOfBoundsException, and a non-number throws
        // NumberFormatException.
        int hour   = Integer.parseInt(alarmTime.split(":")[0]); // 小时
        int minute = Integer.parseInt(alarmTime.split(":")[1]); // 分钟
        // Each weekday is one hex digit of week, tested against 1 in that digit, from Monday in
        // the lowest digit to Sunday in the seventh. So week 0x101 enables Monday and Wednesday
        // only, while 0x2 enables none, because its bit falls outside every mask.
        int week = alarm.getWeek(); // 重复星期

        bytes[0] = 0x5A;
        // Opcode 0x34 is also what the "ACTION34" case sends, but this frame carries the full
        // alarm payload in bytes 5 to 16.
        bytes[1] = 0x34;
        // 控制字 1 表示激活通道 0 表示关闭/删除通道
        bytes[2] = 0x01;
        // 保留位
        bytes[3] = 0x00;
        // Bytes 3 and 4 stay zero. Channel index, time, weekday flags, enable and duration sit in
        // fixed positions 5 through 16, and bytes 17 to 19 stay zero.
        bytes[4] = 0x00;
        // 通道索引
        bytes[5] = (byte) index;
        // 小时 int8 支持 24H 制
        bytes[6] = (byte) hour;
        // 分钟 int8
        bytes[7] = (byte) minute;
        // 周一 uint8 1 表示启用 0 表示不启用
        bytes[8] = (byte) ((week & 0x01) == 0x01 ? 0x01 : 0x00);
        // 周二
        bytes[9] = (byte) ((week & 0x10) == 0x10 ? 0x01 : 0x00);
        // 周三
        bytes[10] = (byte) ((week & 0x100) == 0x100 ? 0x01 : 0x00);
        // 周四
        bytes[11] = (byte) ((week & 0x1000) == 0x1000 ? 0x01 : 0x00);
        // 周五
        bytes[12] = (byte) ((week & 0x10000) == 0x10000 ? 0x01 : 0x00);
        // 周六
        bytes[13] = (byte) ((week & 0x100000) == 0x100000 ? 0x01 : 0x00);
        // 周日
        bytes[14] = (byte) ((week & 0x1000000) == 0x1000000 ? 0x01 : 0x00);
        // enable 闹钟开关或其他功能控制
        bytes[15] = 0x01;
        // 震动时长 0 代表不绑定
        bytes[16] = (byte) wave_time;

        // The frame is sent with an empty reason string, and the write result is returned as is.
        return BleUtils.writeToBle(context, bytes, "");
    }

    /**
     * setDeviceTime 设置时间
     * @param timeStr 时间字符串 xxxx-xx-xx xx:xx:xx
     * @return  bytes
     */
    private static byte[] setDeviceTime(String timeStr) {
        // Any failed format check returns this frame still all zero, never null.
        byte[] timeBytes = new byte[20];
        int year, mon, day, hour, minute, second;
        if(TextUtils.isEmpty(timeStr)) return timeBytes;
        String[] splitTime = timeStr.split(" ");
        // Date and time must be separated by a single space, as in "yyyy-MM-dd HH:mm:ss". Only the
        // first two pieces are read, and any non-numeric field throws NumberFormatException below.
        if(splitTime == null || splitTime.length < 2) return timeBytes;
        // ymd
        String[] date = splitTime[0].split("-");
        // hms
        String[] clock = splitTime[1].split(":");
        if((date == null || date.length < 3) || (clock == null || clock.length < 3)) return timeBytes;
        // The year is sent as one byte offset from 2000, so 2000 + n becomes n, while month, day
        // and clock fields go in unchanged.
        year = Integer.parseInt(date[0]) - 2000;
        mon = Integer.parseInt(date[1]);
        day = Integer.parseInt(date[2]);
        hour = Integer.parseInt(clock[0]);
        minute = Integer.parseInt(clock[1]);
        second = Integer.parseInt(clock[2]);
        timeBytes[0] = 0x5a;
        timeBytes[1] = 0x1E;
        timeBytes[2] = 0x00;
        timeBytes[3] = (byte) year;
        timeBytes[4] = (byte) mon;
        timeBytes[5] = (byte) day;
        timeBytes[6] = (byte) hour;
        timeBytes[7] = (byte) minute;
        timeBytes[8] = (byte) second;
        // The check value is taken over the whole 20-byte array after the fields are filled, so
        // bytes 18 and 19 are still zero at this point.
        int crc16 = BleString.bytesCheckAnd(timeBytes);
        // The 16-bit check value is stored high byte first: 0x01A2 gives byte 18 = 0x01 and byte
        // 19 = 0xA2.
        timeBytes[18] = (byte)(crc16 >> 8 & 0xFF);
        timeBytes[19] = (byte) (crc16 & 0xFF);
        return timeBytes;
    }

    /**
     * setLightColor 设置灯的颜色
     * @param colorStr  16进制颜色值 #FFFFFF
     * @return bytes
     */
    private static byte[] setLightColor(String colorStr) {
        byte[] colorBytes = new byte[20];
        // Empty or null input returns an all-zero frame.
        if(TextUtils.isEmpty(colorStr)) return colorBytes;
        // 判断是否有#号
        if(!colorStr.startsWith("#")) colorStr = "#" + colorStr;
        // A missing "#" is added first, so both "FF8000" and "#FF8000" parse. Color.parseColor
        // throws IllegalArgumentException for text it cannot read.
        int color = Color.parseColor(colorStr);
        int colorR = Color.red(color);
        int colorG = Color.green(color);
        int colorB = Color.blue(color);

        colorBytes[0] = 0x5A;
        colorBytes[1] = 0x20;
        colorBytes[2] = 0x00;
        // Each channel is 0 to 255 and the alpha channel is not sent. For "#FF8000" the bytes are
        // 0xFF, 0x80 and 0x00, with 0xFF held as -1 in the signed byte.
        colorBytes[3] = (byte) colorR;
        colorBytes[4] = (byte) colorG;
        colorBytes[5] = (byte) colorB;
        return colorBytes;
    }

    /**
     * setWriteSn 设置序列号
     * @param snStr sn号
     * @return  bytes
     */
    private static byte[] setWriteSn(String snStr) {
        byte[] snBytes = new byte[20];
        // An empty or null serial yields an all-zero frame.
        if(TextUtils.isEmpty(snStr)) return snBytes;
        snBytes[0] = 0x5a;
        snBytes[1] = 0x32;
        snBytes[2] = 0x00;
        // Characters are written in order from byte 3 onward, each cut to its low 8 bits, so only
        // single-byte characters survive unchanged; "AB12" fills bytes 3 to 6.
        char[] chars = snStr.toCharArray();
        for(int i = 0; i < chars.length; ++i) {
            snBytes[3 + i] = (byte)chars[i];
        }
        return snBytes;
    }

    /**
     * spo2Config 血氧检测模式配置
     * @param mode 检测模式
     * @param time 检测间隔/时间
     * @return
     */
    public static boolean setSpo2Config(Context context, int mode, int time) {
        byte[] bytes = new byte[20];
        bytes[0] = 0x5A;
        bytes[1] = 0x43;
        // Byte 2, which is zero in every sendCommand frame, here carries mode, and time sits in
        // byte 3 cut to 8 bits.
        bytes[2] = (byte)mode;
        bytes[3] = (byte)time;
        return BleUtils.writeToBle(context, bytes, "");
    }

    /**
     * setShakeMode 震动模式
     * @return bytes
     */
    private static byte[] setShakeMode() {
        // This takes no input and returns the same fixed pattern on each call, with only bytes 0
        // to 11 set.
        byte[] shakeModeBytes = new byte[20];
        shakeModeBytes[0] = 0x5a;
        shakeModeBytes[1] = 0x25;
        shakeModeBytes[2] = 0x00;
        shakeModeBytes[3] = 0x00;
        shakeModeBytes[4] = 0x02;
        shakeModeBytes[5] = 0x00;
        shakeModeBytes[6] = 0x00;
        shakeModeBytes[7] = 0x03;
        shakeModeBytes[8] = 0x01;
        shakeModeBytes[9] = (byte)0xF4;
        shakeModeBytes[10] = 0x01;
        shakeModeBytes[11] = (byte)0xF4;
        return shakeModeBytes;
    }

}
