package com.garsatix.on.db;

import com.garsatix.on.blue.control.BleDate;

import java.util.Date;

/**
 * Date formats of the stored rows: the date column is "yyyy-MM-dd", startTime and endTime are
 * "yyyy-MM-dd HH:mm:ss", addtime is in seconds. The conversions are BleDate's: long2String and
 * long2MinuteString take seconds, string2Long, dayString2Long and minuteString2Long give
 * milliseconds.
 */
public class DbFormat extends BleDate {
    public static final String FORMAT_MONTH = "yyyy-MM";
    public static final String FORMAT_YEAR = "yyyy";

    public static String date2MonthString(Date date) {
        return date2String(date, FORMAT_MONTH);
    }

    public static String date2YearString(Date date) {
        return date2String(date, FORMAT_YEAR);
    }
}
