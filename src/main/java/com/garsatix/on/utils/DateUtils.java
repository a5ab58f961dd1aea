/*
 * Date helpers built on Calendar.getInstance, using the default time zone, with no shared state.
 * The wheel helpers turn year, month and day strings into option lists and clamped indexes. The
 * step helpers move a Date by days, weeks or months through one add routine. Week and month
 * expansion list every day of a period. isLastPager compares formatted text to decide whether a
 * next page exists. The minute helpers parse with BleDate, add seconds and format again.
 */
package com.garsatix.on.utils;

import com.garsatix.on.bean.DateMode;
import com.garsatix.on.blue.control.BleDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Date helpers for the report pages and the birth wheels. date2String, string2Date, string2Long
 * (milliseconds) and long2String (seconds) are BleDate's. Weeks run Sunday to Saturday.
 */
public class DateUtils extends BleDate {
    private static final int FIRST_YEAR = 1900;

    /* ---------------- 出生日期滚轮 ---------------- */

    // FIRST_YEAR up to this year
    public static ArrayList<String> getYear() {
        ArrayList<String> list = new ArrayList<>();
        // The list runs from 1900 through the current year, giving (current year − 1899) entries.
        int now = Calendar.getInstance().get(Calendar.YEAR);
        for (int year = FIRST_YEAR; year <= now; year++) {
            list.add(String.valueOf(year));
        }
        return list;
    }

    public static int getYearIndex(String year) {
        int index = getYear().indexOf(year);
        // A year not in the list falls back to index 0, which is 1900.
        return Math.max(index, 0);
    }

    // "01" to "12"
    public static ArrayList<String> getMonth(String year) {
        // The year is ignored because every year has 12 months.
        return getNumbers(12);
    }

    public static int getMonthIndex(String month) {
        // The index is clamped to 0..11. "13" becomes 12, giving index 11, and "abc" falls back to
        // 1, giving index 0.
        return Math.min(Math.max(toInt(month, 1), 1), 12) - 1;
    }

    // "01" to the last day of the month
    public static ArrayList<String> getDay(String year, String month) {
        return getNumbers(getDaysOfMonth(year, month));
    }

    public static int getDayIndex(String year, String month, String day) {
        // The day is clamped to the month's length, so "31" in February of a non-leap year gives
        // min(31, 28) − 1 = 27.
        return Math.min(Math.max(toInt(day, 1), 1), getDaysOfMonth(year, month)) - 1;
    }

    private static int getDaysOfMonth(String year, String month) {
        Calendar calendar = Calendar.getInstance();
        // clear() resets the time fields, and day 1 is set so a month with fewer days cannot roll
        // over. Year "2000" with month "02" gives 29, and "1900" with "02" gives 28.
        calendar.clear();
        calendar.set(toInt(year, FIRST_YEAR), getMonthIndex(month), 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static ArrayList<String> getNumbers(int count) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            list.add(i < 10 ? "0" + i : String.valueOf(i));
        }
        return list;
    }

    private static int toInt(String str, int def) {
        try {
            // Catching Exception also covers a null string, which throws on trim().
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /* ---------------- 日、周、月 ---------------- */

    public static Date getDayBefore(Date date) {
        return add(date, Calendar.DAY_OF_MONTH, -1);
    }

    public static Date getDayAfter(Date date) {
        return add(date, Calendar.DAY_OF_MONTH, 1);
    }

    public static Date getWeekBefore(Date date) {
        return add(date, Calendar.DAY_OF_MONTH, -7);
    }

    public static Date getWeekAfter(Date date) {
        return add(date, Calendar.DAY_OF_MONTH, 7);
    }

    public static Date getMonthBefore(Date date) {
        // Calendar.add clamps the day to the target month, so the 31st of March minus one month
        // lands on the last day of February.
        return add(date, Calendar.MONTH, -1);
    }

    public static Date getMonthAfter(Date date) {
        return add(date, Calendar.MONTH, 1);
    }

    private static Date add(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    // Sunday of the date's week
    public static Date getFirstDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from Sunday (1) to Saturday (7). A Wednesday (4) moves back 3 days,
        // whatever the locale's first weekday is.
        calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - calendar.get(Calendar.DAY_OF_WEEK));
        return calendar.getTime();
    }

    // Saturday of the date's week
    public static Date getLastDayOfWeek(Date date) {
        return add(getFirstDayOfWeek(date), Calendar.DAY_OF_MONTH, 6);
    }

    // The seven days from Sunday to Saturday
    public static List<Date> dateToWeek(Date date) {
        List<Date> list = new ArrayList<>();
        Date first = getFirstDayOfWeek(date);
        for (int i = 0; i < 7; i++) {
            list.add(add(first, Calendar.DAY_OF_MONTH, i));
        }
        return list;
    }

    public static int getDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Returns how many days the date's month has, such as 30 for April, not the day of the
        // month.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    // Every day of the date's month, from the first
    public static List<Date> dateToMonth(Date date) {
        List<Date> list = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Day 1 is set before asking for the maximum, and the loop then steps one day at a time
        // through that count.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < days; i++) {
            list.add(calendar.getTime());
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    // True when the page shows today, this week or this month (or later): no next page
    public static boolean isLastPager(DateMode mode, Date day, Date week, Date month) {
        Date now = new Date();
        if (mode == DateMode.WEEK) {
            // Formatted text is compared instead of Date values, so time of day is ignored; week
            // mode compares the Sundays of the two weeks.
            return date2DayString(getFirstDayOfWeek(week)).compareTo(date2DayString(getFirstDayOfWeek(now))) >= 0;
        } else if (mode == DateMode.MONTH) {
            return date2String(month, "yyyy-MM").compareTo(date2String(now, "yyyy-MM")) >= 0;
        }
        return date2DayString(day).compareTo(date2DayString(now)) >= 0;
    }

    /* ---------------- 时间加分钟 ---------------- */

    // startTime ("yyyy-MM-dd HH:mm:ss") plus minutes, as "HH:mm"; "" when it does not parse
    public static String dateAdd(String startTime, int minutes) {
        long time = secondString2Long(startTime);
        // A parse result of 0 means failure. Milliseconds become seconds for long2String, and 60L
        // keeps the product in long. A start time of 23:30:00 plus 45 minutes wraps to "00:15".
        return time == 0 ? "" : long2String(time / 1000 + minutes * 60L, "HH:mm");
    }

    // startTime plus minutes, as "yyyy-MM-dd HH:mm:ss"; "" when it does not parse
    public static String dateAddMost(String startTime, int minutes) {
        long time = secondString2Long(startTime);
        // Uses the same parse and seconds arithmetic as dateAdd but keeps the date, so crossing
        // midnight also moves the day.
        return time == 0 ? "" : long2SecondString(time / 1000 + minutes * 60L);
    }
}
