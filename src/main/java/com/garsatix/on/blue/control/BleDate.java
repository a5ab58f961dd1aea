/*
 * Converts between date-time strings, Date objects and epoch times for the BLE code, using fixed
 * patterns from day to second precision. Parsing goes through string2Date with a new
 * SimpleDateFormat on each call, so results follow the default time zone and locale and no
 * formatter is shared between threads. string2Long returns milliseconds, while the long2String
 * family and isInValidDate take seconds, so callers must convert between the two. For four-digit
 * years, the toXxxString builders produce exactly the layouts that the matching parsers accept.
 */
package com.garsatix.on.blue.control;

import android.text.TextUtils;

import com.garsatix.on.utils.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BleDate {
    public static final String FORMAT_DATE_01 = "yyyy-MM-dd";
    public static final String FORMAT_DATE_02 = "yyyy-MM-dd HH";
    public static final String FORMAT_DATE_03 = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_DATE_04 = "yyyy-MM-dd HH:mm:ss";
    /**
     * Patterns 05 to 07 each hold a single field; only FORMAT_DATE_06 is used in this class, by
     * long2Minute.
     */
    public static final String FORMAT_DATE_05 = "HH";
    public static final String FORMAT_DATE_06 = "mm";
    public static final String FORMAT_DATE_07 = "ss";

    /**
     * Returns null when the text does not match the pattern; the exception is only printed.
     * SimpleDateFormat is lenient by default, so an out-of-range field such as month 13 rolls into
     * the next year instead of failing.
     */
    public static Date string2Date(String str_date, String dateFormat) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        try {
            date = sdf.parse(str_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date dayString2Date(String str_date) {
        return string2Date(str_date, FORMAT_DATE_01);
    }

    public static Date hourString2Date(String str_date) {
        return string2Date(str_date, FORMAT_DATE_02);
    }

    public static Date minuteString2Date(String str_date) {
        return string2Date(str_date, FORMAT_DATE_03);
    }

    public static Date secondString2Date(String str_date) {
        return string2Date(str_date, FORMAT_DATE_04);
    }

    public static long string2Long(String str_date, String format) {
        // Null or empty input returns 0 without parsing.
        if (TextUtils.isEmpty(str_date)) {
            return 0;
        }
        Date date = string2Date(str_date, format);
        long time = 0;
        try {
            // A failed parse leaves date null, and the resulting NullPointerException is caught
            // and logged, so unparseable text also yields 0. Callers cannot tell that 0 apart from
            // the epoch itself.
            time = date.getTime();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e(e.toString());
        }
        return time;
    }

    public static long dayString2Long(String str_date) {
        return string2Long(str_date, FORMAT_DATE_01);
    }

    public static long hourString2Long(String str_date) {
        return string2Long(str_date, FORMAT_DATE_02);
    }

    public static long minuteString2Long(String str_date) {
        return string2Long(str_date, FORMAT_DATE_03);
    }

    public static long secondString2Long(String str_date) {
        return string2Long(str_date, FORMAT_DATE_04);
    }

    public static String date2String(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static String date2DayString(Date date) {
        return date2String(date, FORMAT_DATE_01);
    }

    public static String date2HourString(Date date) {
        return date2String(date, FORMAT_DATE_02);
    }

    public static String date2MinuteString(Date date) {
        return date2String(date, FORMAT_DATE_03);
    }

    public static String date2SecondString(Date date) {
        return date2String(date, FORMAT_DATE_04);
    }

    // time is in seconds
    public static String long2String(long time, String format) {
        Calendar calendar = Calendar.getInstance();
        // Seconds are scaled to milliseconds here. For example, long2Minute(90) uses 90000 ms and
        // gives "01" in any zone whose offset is a whole number of hours.
        calendar.setTimeInMillis(time * 1000);
        Date date = calendar.getTime();
        return date2String(date, format);

    }

    public static String long2DayString(long time) {
        return long2String(time, FORMAT_DATE_01);
    }

    public static String long2HourString(long time) {
        return long2String(time, FORMAT_DATE_02);
    }

    public static String long2Minute(long time) {
        return long2String(time, FORMAT_DATE_06);
    }

    public static String long2MinuteString(long time) {
        return long2String(time, FORMAT_DATE_03);
    }

    public static String long2SecondString(long time) {
        return long2String(time, FORMAT_DATE_04);
    }

    public static String toSecondString(int year, int month, int day, int hour, int minute, int second) {
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        // Fields below 10 get one leading zero, so month 3 becomes "03" while 12 stays "12"; the
        // year is appended unpadded.
        sb.append(month < 10 ? "0" + month : month);
        sb.append("-");
        sb.append(day < 10 ? "0" + day : day);
        sb.append(" ");
        sb.append(hour < 10 ? "0" + hour : hour);
        sb.append(":");
        sb.append(minute < 10 ? "0" + minute : minute);
        sb.append(":");

        sb.append(second < 10 ? "0" + second : second);
        return sb.toString();
    }

    /**
     * Same padding as toSecondString, ending at minutes; the result parses with FORMAT_DATE_03.
     */
    public static String toMinuteString(int year, int month, int day, int hour, int minute) {
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        sb.append(month < 10 ? "0" + month : month);
        sb.append("-");
        sb.append(day < 10 ? "0" + day : day);
        sb.append(" ");
        sb.append(hour < 10 ? "0" + hour : hour);
        sb.append(":");
        sb.append(minute < 10 ? "0" + minute : minute);
        return sb.toString();
    }

    public static String toHourString(int year, int month, int day, int hour) {
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        sb.append(month < 10 ? "0" + month : month);
        sb.append("-");
        sb.append(day < 10 ? "0" + day : day);
        sb.append(" ");
        sb.append(hour < 10 ? "0" + hour : hour);
        return sb.toString();
    }
    public static String toDayString(int year, int month, int day) {
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        sb.append(month < 10 ? "0" + month : month);
        sb.append("-");
        sb.append(day < 10 ? "0" + day : day);
        return sb.toString();
    }

    // Valid window: from 30 days before to one hour after now (in seconds)
    public static boolean isInValidDate(long pkTime) {
        // The upper bound is the current time in seconds plus one hour, so device times up to an
        // hour ahead are accepted.
        long currentTime = new Date().getTime()/1000+3600;
        // The lower bound is 30 days (2,592,000 s) below the upper bound. For example, with now at
        // 10,000,000 s the bounds are 7,411,600 and 10,003,600, and both ends count as valid.
        long oneMonthAgo = currentTime - 3600 * 24 * 30;
        // A time inside the window returns false; the method answers whether pkTime is out of
        // range.
        if(pkTime>= oneMonthAgo && pkTime <=currentTime){
            return false;
        }
        // Every rejected time is logged together with both bounds, all formatted to the second.
        BleLogs.e("Invalid date:"+long2SecondString(pkTime)+","+long2SecondString(oneMonthAgo)+","+long2SecondString(currentTime));
        return true;
    }
}
