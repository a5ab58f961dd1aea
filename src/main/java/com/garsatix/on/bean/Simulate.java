/*
 * Static helpers that turn sleep Summary records into MPAndroidChart entries, colour lists, axis
 * labels and aggregate figures for day, week and month reports, and that also build random test
 * Summaries. Most chart methods take a List<Summary>: for a day view the first entry's per-sample
 * arrays (heart, SpO2, state, turn, flip) are read, and for week and month views each entry is one
 * day whose list index becomes x-value or slot index. The merge methods read rows through
 * DbUtils.querySummary and pass them through doDataSum, getHrSpo2Arr and getUpTime, then hand the
 * totals to Algorithm.getDayScore. The only shared state is the public static AVG_SPO2, which sets
 * the split point of the SpO2 stacked bars; the class keeps no other field.
 */
package com.garsatix.on.bean;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.DateUtils;
import com.garsatix.on.utils.DrawableUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class Simulate {

    /**
     * Split point for the three-segment SpO2 bars built by getWeekSpo2Entry: each bar is cut at
     * this value, so the middle segment runs from the day's minimum up to it and the top segment
     * runs from it to the maximum. The field is public and not final, so a write from any caller
     * changes every bar built afterwards.
     */
    public static int AVG_SPO2  = 88;

    /**
     * 获取一个范围内的随机数
     *
     * @param min 最小值
     * @param max 最大值
     */
    public static int getRandomInt(int min, int max) {

        // A new Random is created on every call. nextInt(max - min) yields 0 to max - min - 1, so
        // the result lies in [min, max) and max itself is never returned; for example
        // getRandomInt(400, 500) gives 400 to 499. max must be greater than min, because nextInt
        // throws IllegalArgumentException for a bound of zero or less.
        Random random = new Random();

        return random.nextInt(max - min) + min;
    }

    /**
     * 获取一个范围内的随机数
     *
     * @param min 最小值
     * @param max 最大值
     */
    public static int getRandomIntMinMax(int min, int max) {

        // Same arithmetic as getRandomInt(int, int): the upper bound is still excluded, so
        // getRandomIntMinMax(1, 3) returns only 1 or 2, and max must exceed min.
        Random random = new Random();

        return random.nextInt(max - min) + min;
    }

    /**
     * 获取一个范围内的随机数
     *
     * @param size 数量
     * @param min  最小值
     * @param max  最大值
     */
    public static int[] getRandomInt(int size, int min, int max) {

        // Each slot is drawn independently through getRandomInt(min, max), so the same [min, max)
        // range and the max > min precondition apply. A size of zero gives an empty array, and a
        // negative size throws NegativeArraySizeException. getSummaryList uses this to fill hourly
        // arrays of length hour and per-sample arrays of length inBed.
        int[] arr = new int[size];

        for (int i = 0; i < size; i++) {
            arr[i] = getRandomInt(min, max);
        }

        return arr;
    }

    /**
     * 获取一个范围内的随机浮点型数
     *
     * @param min 最小值
     * @param max 最大值
     */
    public static float getRandomFloat(int min, int max) {

        Random random = new Random();

        // nextFloat() lies in [0, 1), so the result lies in [min, max); with min 2 and max 4, a
        // draw of 0.25 gives 2 + 2 × 0.25 = 2.5. Unlike the int version, max equal to min is
        // allowed and simply returns min.
        return min + (max - min) * random.nextFloat();
    }

    /**
     * 获取一个范围内的随机浮点型数
     *
     * @param size 数量
     * @param min  最小值
     * @param max  最大值
     */
    public static float[] getRandomFloat(int size, int min, int max) {

        // Fills size slots through getRandomFloat(min, max); a size of zero gives an empty array.
        float[] arr = new float[size];

        for (int i = 0; i < size; i++) {
            arr[i] = getRandomFloat(min, max);
        }

        return arr;
    }

    /**
     * 获取柱状图宽度
     *
     * @param mode 时间标签
     */
    public static float getBarWidth(DateMode mode, int writeLen) {

        float barWidth;

        // Switching on a null mode throws NullPointerException. Any mode other than DAY, WEEK and
        // MONTH falls to the default width of 0.35.
        switch (mode) {
            case DAY:
                // In DAY mode the width starts at 0.2, and each writeLen from 5 down to 1 picks a
                // narrower value. Only one of the checks can match, so writeLen 3 gives 0.08,
                // while writeLen 6 or 0 keeps 0.2.
                barWidth = 0.2f;
                if (writeLen == 5) {
                    barWidth = 0.12f;
                }
                if (writeLen == 4) {
                    barWidth = 0.1f;
                }
                if (writeLen == 3) {
                    barWidth = 0.08f;
                }
                if (writeLen == 2) {
                    barWidth = 0.05f;
                }
                if (writeLen == 1) {
                    barWidth = 0.02f;
                }
                break;
            case WEEK:
                barWidth = 0.15f;
                break;
            case MONTH:
                barWidth = 0.6f;
                break;
            default:
                barWidth = 0.35f;
                break;
        }

        return barWidth;
    }

    /**
     * 自定义图表横坐标
     *
     * @param frequency 间隔频率
     */
    public static String[] getChartXLabel(int length, int frequency, List<Summary> summaries) {

        // Every early exit below returns this one-element array holding an empty string, so
        // callers always receive a non-null label array.
        String[] labelArr = {""};

        if (summaries == null) {
            return labelArr;
        }

        if (summaries.size() == 0) {
            return labelArr;
        }

        Summary summary = summaries.get(0);

        if (summary == null) {
            return labelArr;
        }

        if (TextUtils.isEmpty(summary.getStartTime())) {
            return labelArr;
        }

        //毫秒 -> 秒
        long startTime = DbFormat.string2Long(summary.getStartTime(), "yyyy-MM-dd HH:mm:ss") / 1000;

        // Each index stands for one minute after the first summary's start time. Only indexes that
        // are multiples of frequency get a label, so frequency 30 with a start of 22:15 gives
        // 22:15 at index 0, 22:45 at index 30, and empty strings in between. A frequency of 0
        // makes i % frequency throw ArithmeticException. length is used as given rather than taken
        // from the data.
        labelArr = new String[length];

        for (int i = 0; i < length; i++) {

            //当前时间线，每多一分钟，加60秒
            long currentTime = startTime + 60 * i;

            if (i % frequency == 0) {
                labelArr[i] = DbFormat.long2String(currentTime, "HH:mm");
            } else {
                labelArr[i] = "";
            }
        }

        return labelArr;
    }

    /**
     * 判断报告是否无数据
     *
     * @param list 日数据
     */
    public static boolean isNullData(List<Summary> list) {

        int[] sumArr = doDataSum(false, list);

        int totalTime = sumArr[7];

        // Only a null or empty list counts as having no data; a list of Summaries whose values are
        // all zero returns false.
        boolean isNullData = list == null || (list != null && list.size() == 0);

        return isNullData;
    }

    /**
     * 通过checkMax判断是求数组中的最大值还是最小值
     *
     * @param checkMax true:求最大值   false:求最小值
     * @param arr      数组
     */
    public static int getArrIndex(boolean checkMax, int[] arr) {

        // Returns the index of the largest (checkMax) or smallest non-zero element; zeros are
        // passed over. The search starts from arr[0] (for the minimum, from the first non-zero
        // value when arr[0] is zero), so that index is returned unless a later non-zero value
        // beats it strictly. Ties keep the earlier index. A null array gives 0, and
        // an empty array throws ArrayIndexOutOfBoundsException.
        if (arr == null) {
            return 0;
        }

        int index = 0;

        float max = arr[0];
        float min = arr[0];

        for (int i = 0; i < arr.length; i++) {
            if (arr[i] != 0) {
                if (checkMax) {
                    if (arr[i] > max) {
                        max = arr[i];
                        index = i;
                    }
                } else {
                    if (arr[i] < min || min == 0) {
                        min = arr[i];
                        index = i;
                    }
                }
            }

        }

        return index;
    }

    /**
     * 自定义图表横坐标(天)
     */
    public static String[] getDayXLabel(int writeCount, List<Summary> summaries) {

        //默认横坐标
        String[] xLabel = {""};

        if (summaries == null) {
            return xLabel;
        }

        if (summaries.size() == 0) {
            return xLabel;
        }

        //获取第一个实体
        Summary summary = summaries.get(0);

        if (summary == null) {
            return xLabel;
        }

        if (TextUtils.isEmpty(summary.getStartTime())) {
            return xLabel;
        }

        // Start and end strings must contain a space followed by a time of at least five
        // characters. The part after the first space is taken, and its first five characters
        // (HH:mm) become the label.
        String startStr = summary.getStartTime().split(" ")[1];
        String endStr = summary.getEndTime().split(" ")[1];

        // Only the first and last positions get text. Five spaces pad the start label on its left
        // and the end label on its right, so writeCount 3 with times 22:15 and 06:40 gives ["
        // 22:15", "", "06:40     "]. With writeCount 1 the i == 0 branch wins, so only the start
        // label appears, and writeCount 0 returns an empty array.
        xLabel = new String[writeCount];

        for (int i = 0; i < writeCount; i++) {

            if (i == 0) {
                xLabel[i] = "     " + startStr.substring(0, 5);
            } else if (i == writeCount - 1) {
                xLabel[i] = endStr.substring(0, 5) + "     ";
            } else {
                xLabel[i] = "";
            }
        }

        return xLabel;
    }

    /**
     * 自定义图表横坐标
     */
    public static String[] getXLabel(Context context, DateMode mode, int writeCount, List<Summary> summaries, Date monthDate) {

        //默认横坐标
        String[] xLabel = {""};

        if (summaries == null) {
            return xLabel;
        }

        if (summaries.size() == 0) {
            return xLabel;
        }

        // The null and empty checks above run for every mode, so WEEK and MONTH labels are also
        // withheld when there are no summaries, even though those branches read nothing from the
        // list.
        if (mode == DateMode.DAY) {

            //获取第一个实体
            Summary summary = summaries.get(0);

            if (summary == null) {
                return xLabel;
            }

            if (TextUtils.isEmpty(summary.getStartTime())) {
                return xLabel;
            }

            String startStr = summary.getStartTime().split(" ")[1];
            String endStr = summary.getEndTime().split(" ")[1];

            // As in getDayXLabel, only the first and last of writeCount labels carry text, here
            // without padding: the HH:mm part of the first summary's start and end times.
            xLabel = new String[writeCount];

            for (int i = 0; i < writeCount; i++) {

                if (i == 0) {
                    xLabel[i] = startStr.substring(0, 5);
                } else if (i == writeCount - 1) {
                    xLabel[i] = endStr.substring(0, 5);
                } else {
                    xLabel[i] = "";
                }
            }

        } else if (mode == DateMode.MONTH) {

            //当前月
            String month = DbFormat.date2String(monthDate, "MM");

            //当前月的天数
            int dayOfMonth = DateUtils.getDayOfMonth(monthDate);

            // One label slot per day of the month that contains monthDate. The first day is
            // written as MM/01 with a hand-added zero, index 14 as MM/15, and the last index as
            // MM/ plus the month length, for example MM/30 for a 30-day month; all other slots are
            // empty. Days 2 to 9 get no label, so only day 1 needs the added zero.
            xLabel = new String[dayOfMonth];

            for (int i = 0; i < dayOfMonth; i++) {

                if (i == 0) {
                    xLabel[i] = month + "/" + "0" + (i + 1);
                } else if (i == 14) {
                    xLabel[i] = month + "/" + (i + 1);
                } else if (i == dayOfMonth - 1) {
                    xLabel[i] = month + "/" + (i + 1);
                } else {
                    xLabel[i] = "";
                }
            }

        } else {

            // Every other mode, WEEK included, gets seven localized weekday names starting at
            // Sunday; writeCount and the list contents are ignored.
            xLabel = new String[7];

            xLabel[0] = context.getString(R.string.sunday);
            xLabel[1] = context.getString(R.string.monday);
            xLabel[2] = context.getString(R.string.tuesday);
            xLabel[3] = context.getString(R.string.wednesday);
            xLabel[4] = context.getString(R.string.thursday);
            xLabel[5] = context.getString(R.string.friday);
            xLabel[6] = context.getString(R.string.saturday);
        }

        return xLabel;
    }

    /**
     * 获取睡眠日期
     *
     * @param date 日期
     * @param week 一周时间
     * @param mon  一月时间
     */
    public static String getSleepDate(DateMode mode, Date date, Date week, Date mon) {

        String result;

        // WEEK formats the first and last day of the week that contains week as MM/dd-MM/dd, MONTH
        // formats mon as yyyy/MM, and any other mode formats date as yyyy/MM/dd. Only the date
        // argument that matches the mode is read. getSleepDate(Context, DateMode, String) compares
        // its input against these same patterns.
        if (mode == DateMode.WEEK) {

            Date firstDay = DateUtils.getFirstDayOfWeek(week);
            Date lastDay = DateUtils.getLastDayOfWeek(week);

            String startStr = DateUtils.date2String(firstDay, "MM/dd");
            String endStr = DateUtils.date2String(lastDay, "MM/dd");

            result = startStr + "-" + endStr;

        } else if (mode == DateMode.MONTH) {

            result = DateUtils.date2String(mon, "yyyy/MM");

        } else {

            result = DateUtils.date2String(date, "yyyy/MM/dd");
        }

        return result;
    }

    /**
     * Rebuilds, for the current time, the string the other getSleepDate overload would produce for
     * the given mode. When dateStr equals it, the localized this-week, this-month or today text is
     * returned instead; otherwise dateStr comes back unchanged. The match is on exact text, so
     * dateStr must use the MM/dd-MM/dd, yyyy/MM or yyyy/MM/dd pattern respectively. A null dateStr
     * never matches and is returned as null.
     */
    public static String getSleepDate(Context context, DateMode mode, String dateStr) {

        Date now = new Date();

        String today = DateUtils.date2String(now, "yyyy/MM/dd");

        if (mode == DateMode.WEEK) {

            Date firstDay = DateUtils.getFirstDayOfWeek(now);
            Date lastDay = DateUtils.getLastDayOfWeek(now);

            String startStr = DateUtils.date2String(firstDay, "MM/dd");
            String endStr = DateUtils.date2String(lastDay, "MM/dd");

            today = startStr + "-" + endStr;

            if (TextUtils.equals(dateStr, today)) {
                dateStr = context.getString(R.string.this_week);
            }

        } else if (mode == DateMode.MONTH) {

            today = DateUtils.date2String(now, "yyyy/MM");

            if (TextUtils.equals(dateStr, today)) {
                dateStr = context.getString(R.string.this_month);
            }

        } else {

            if (TextUtils.equals(dateStr, today)) {
                dateStr = context.getString(R.string.this_today);
            }
        }

        return dateStr;
    }

    /**
     * 睡眠指数图表测试数据
     *
     * @param size 数量
     */
    public static List<Summary> getSummaryList(int size, boolean onlyFirst) {

        // Builds test Summaries whose fields mimic a night of sleep. With onlyFirst set, every
        // entry after the first is a blank new Summary, so the list still has size entries but
        // only index 0 holds values.
        List<Summary> list = new ArrayList<>();

        Calendar calendar = Calendar.getInstance();

        Date now = new Date();

        // The calendar starts at now and steps back one day per filled entry, after that entry's
        // date has been read. So entry 0 is dated today, entry 1 yesterday, and so on. Blank
        // entries skipped by onlyFirst do not move the calendar.
        calendar.setTime(now);

        for (int i = 0; i < size; i++) {

            Summary summary = new Summary();

            if (onlyFirst && i > 0) {
                list.add(summary);
                continue;
            }

            int inBed = Simulate.getRandomInt(400, 500);

            int bedActive = Simulate.getRandomInt(10, 30);
            int bedSleep = inBed - bedActive;

            int rem = Simulate.getRandomInt(30, 40);
            int n1 = Simulate.getRandomInt(20, 30);
            int n2 = Simulate.getRandomInt(240, 245);
            int n3 = Simulate.getRandomInt(50, 60);
            // n4 takes the remainder, so n1 + n2 + n3 + n4 + rem always equals bedSleep. It cannot
            // go negative: the smallest bedSleep is 400 - 29 = 371, and the largest sum of the
            // other four is 39 + 29 + 244 + 59 = 371. Example: inBed 450 and bedActive 20 give
            // bedSleep 430; with rem 35, n1 25, n2 242 and n3 55, n4 is 73.
            int n4 = bedSleep - rem - n1 - n2 - n3;

            // Whole hours in bed, rounded up, used as the length of the hourly arrays below: 450
            // minutes gives 7 + 1 = 8, while exactly 420 gives 7.
            int hour = inBed % 60 == 0 ? inBed / 60 : inBed / 60 + 1;

            String date = DateUtils.date2String(calendar.getTime(), "yyyy-MM-dd");

            // Setting DAY_OF_MONTH to the current day minus one relies on the lenient Calendar
            // rolling day 0 back into the previous month, so stepping back across a month boundary
            // still lands on the prior day.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);

            int endHour = Simulate.getRandomInt(5, 10);
            int endMin = Simulate.getRandomInt(1, 59);

            // The wake time falls on the entry's date between 05:01 and 09:58, because both upper
            // bounds are excluded. Hour and minute are zero-padded so that the string parses with
            // the yyyy-MM-dd HH:mm pattern used on the next line.
            String endTime = date + " " + (endHour < 10 ? "0" + endHour : endHour) + ":" + (endMin < 10 ? "0" + endMin : endMin);

            // The bed time is the wake time minus inBed minutes. string2Long gives milliseconds,
            // and the difference is divided by 1000 because long2String is given seconds, as
            // elsewhere in this class. Example: waking at 07:30 with inBed 480 gives 23:30 on the
            // previous day.
            String startTime = DateUtils.long2String((DateUtils.string2Long(endTime, "yyyy-MM-dd HH:mm") - inBed * 60 * 1000) / 1000, "yyyy-MM-dd HH:mm");

            summary.setDate(date);
            summary.setStartTime(startTime);
            summary.setEndTime(endTime);
            summary.setScore(Simulate.getRandomInt(80, 100));
            summary.setInBed(inBed);
            summary.setBedActive(bedActive);
            summary.setBedSleep(bedSleep);
            summary.setRem(rem);
            summary.setN1(n1);
            summary.setN2(n2);
            summary.setN3(n3);
            summary.setN4(n4);
            summary.setHeartAvg(Simulate.getRandomInt(60, 70));
            summary.setHeartMax(Simulate.getRandomInt(65, 75));
            summary.setHeartMin(Simulate.getRandomInt(60, 65));
            summary.setSpo2Avg(Simulate.getRandomInt(96, 100));
            summary.setSpo2Max(Simulate.getRandomInt(98, 100));
            summary.setSpo2Min(Simulate.getRandomInt(96, 97));
            summary.setAhiCount(Simulate.getRandomInt(10, 20));
            // Hourly arrays (AHI, flip and the turn times) get hour slots, and per-sample arrays
            // (heart, SpO2, state, sport, turn raw and flip raw) get inBed slots. This matches how
            // the chart code reads them: AHI positions as hours in getSleepApneaMultiple, and
            // heart positions as minutes in getHrvSort.
            summary.setAhiTimes(Simulate.getRandomInt(hour, 2, 5));
            summary.setFlipCount(Simulate.getRandomInt(50, 150));
            summary.setFlipTimes(Simulate.getRandomInt(hour, 5, 20));
            summary.setHeartRaw(Simulate.getRandomInt(inBed, 60, 70));
            summary.setSpo2Raw(Simulate.getRandomInt(inBed, 95, 100));
            // Because upper bounds are excluded, state values run from 0 to 5, sport values from 0
            // to 9, turn raw values from 1 to 4, and flip raw values from 0 to 19.
            summary.setStateRaw(Simulate.getRandomInt(inBed, 0, 6));
            summary.setSportRaw(Simulate.getRandomInt(inBed, 0, 10));
            summary.setTurnCount(Simulate.getRandomInt(5, 15));
            summary.setTurnTimes(Simulate.getRandomInt(hour, 5, 20));
            summary.setTurn1Times(Simulate.getRandomInt(hour, 0, 60));
            summary.setTurn2Times(Simulate.getRandomInt(hour, 10, 70));
            summary.setTurn3Times(Simulate.getRandomInt(hour, 20, 80));
            summary.setTurn4Times(Simulate.getRandomInt(hour, 30, 90));
            summary.setTurn5Times(Simulate.getRandomInt(hour, 40, 100));
            summary.setTurnRaw(Simulate.getRandomInt(inBed, 1, 5));
            summary.setFlipRaw(Simulate.getRandomInt(inBed, 0, 20));

            list.add(summary);
        }

        return list;
    }

    /**
     * 合并日数据
     *
     * @param context   上下文
     * @param startDate 开始日期
     * @param endDate   结束日期
     */
    public static Summary mergeDaySummary(Context context, String startDate, String endDate) {

        Summary newSummary = new Summary();

        // Rows between startDate and endDate come from the database. A null or empty result makes
        // the merge return null, so callers must handle a null Summary.
        List<Summary> list = DbUtils.querySummary(context, startDate, endDate);

        if (list == null) {
            return null;
        }

        if (list.size() == 0) {
            return null;
        }

        //每日睡眠结束日期
        newSummary.setDate(endDate);
        //每日睡眠开始时间
        newSummary.setStartTime(doSleepTime(true, list));
        // doSleepTime(false) yields the end time of the last row whose inBed exceeds 180 minutes,
        // falling back to the last row's end time. The start time above comes from the same rule
        // applied to start times.
        newSummary.setEndTime(doSleepTime(false, list));

        //睡眠各项数据总数
        int[] sumArr = doDataSum(false, list);

        // These are totals, not daily averages, because doDataSum is called with dayAvg false.
        // Index 10, the score sum, is not copied; the score is computed afresh below.
        newSummary.setN1(sumArr[0]);
        newSummary.setN2(sumArr[1]);
        newSummary.setN3(sumArr[2]);
        newSummary.setN4(sumArr[3]);
        newSummary.setRem(sumArr[4]);
        newSummary.setBedActive(sumArr[5]);
        newSummary.setInBed(sumArr[6]);
        newSummary.setBedSleep(sumArr[7]);
        newSummary.setAhiCount(sumArr[8]);
        newSummary.setFlipCount(sumArr[9]);
        newSummary.setTurnCount(sumArr[11]);

        //睡眠心率血氧平均值、大值、小值
        int[] hrSpo2 = Simulate.getHrSpo2Arr(list);

        // Readings are pooled over every merged row's minutes, so the averages are per minute
        // rather than an average of nightly averages. A row lacking either its heart or its SpO2
        // array contributes nothing.
        newSummary.setHeartAvg(hrSpo2[0]);
        newSummary.setHeartMin(hrSpo2[1]);
        newSummary.setHeartMax(hrSpo2[2]);
        newSummary.setSpo2Avg(hrSpo2[3]);
        newSummary.setSpo2Min(hrSpo2[4]);
        newSummary.setSpo2Max(hrSpo2[5]);

        // The first row's start time and the getUpTime count of turn value 2 feed the score. They
        // are passed together with the stage totals, AHI count, flip count, mean SpO2 and turn
        // count.
        String startTime = list.get(0).getStartTime();

        int upTime = getUpTime(list);

        //睡眠评分
        int score = Algorithm.getDayScore(context, sumArr[0], sumArr[1], sumArr[2], sumArr[3], sumArr[4], sumArr[8], sumArr[9], hrSpo2[3], upTime, sumArr[11], startTime);

        newSummary.setScore(score);

        // Each raw field is rebuilt by joining every row's array text with doDataMerge and handing
        // the string to StringUtils.str2Array; rows appear in query order. Tags 0 and 1 (the time
        // strings) are not used here, and tag 15 has no case in doDataMerge.
        newSummary.setAhiTimes(StringUtils.str2Array(doDataMerge(2, list)));
        newSummary.setFlipTimes(StringUtils.str2Array(doDataMerge(3, list)));
        newSummary.setHeartRaw(StringUtils.str2Array(doDataMerge(4, list)));
        newSummary.setSpo2Raw(StringUtils.str2Array(doDataMerge(5, list)));
        newSummary.setStateRaw(StringUtils.str2Array(doDataMerge(6, list)));
        newSummary.setSportRaw(StringUtils.str2Array(doDataMerge(7, list)));
        newSummary.setTurnTimes(StringUtils.str2Array(doDataMerge(8, list)));
        newSummary.setTurn1Times(StringUtils.str2Array(doDataMerge(9, list)));
        newSummary.setTurn2Times(StringUtils.str2Array(doDataMerge(10, list)));
        newSummary.setTurn3Times(StringUtils.str2Array(doDataMerge(11, list)));
        newSummary.setTurn4Times(StringUtils.str2Array(doDataMerge(12, list)));
        newSummary.setTurn5Times(StringUtils.str2Array(doDataMerge(13, list)));
        newSummary.setTurnRaw(StringUtils.str2Array(doDataMerge(14, list)));
        newSummary.setFlipRaw(StringUtils.str2Array(doDataMerge(16, list)));

        return newSummary;
    }

    /**
     * 合并分钟数据
     *
     * @param startDate 开始日期
     * @param endDate   结束日期
     */
    public static Summary mergeMinuteSummary(Context context, String startDate, String endDate) {

        // Runs the same aggregation as mergeDaySummary without the start and end times, the turn
        // count setter and the raw arrays. The turn count total still feeds the score.
        List<Summary> list = DbUtils.querySummary(context, startDate, endDate);

        Summary newSummary = new Summary();

        if (list == null) {
            return null;
        }

        if (list.size() == 0) {
            return null;
        }

        //每日睡眠结束日期
        newSummary.setDate(endDate);

        //睡眠各项数据总数
        int[] sumArr = doDataSum(false, list);

        newSummary.setN1(sumArr[0]);
        newSummary.setN2(sumArr[1]);
        newSummary.setN3(sumArr[2]);
        newSummary.setN4(sumArr[3]);
        newSummary.setRem(sumArr[4]);
        newSummary.setBedActive(sumArr[5]);
        newSummary.setInBed(sumArr[6]);
        newSummary.setBedSleep(sumArr[7]);
        newSummary.setAhiCount(sumArr[8]);
        newSummary.setFlipCount(sumArr[9]);

        //睡眠心率血氧平均值、大值、小值
        int[] hrSpo2 = Simulate.getHrSpo2Arr(list);

        newSummary.setHeartAvg(hrSpo2[0]);
        newSummary.setHeartMin(hrSpo2[1]);
        newSummary.setHeartMax(hrSpo2[2]);
        newSummary.setSpo2Avg(hrSpo2[3]);
        newSummary.setSpo2Min(hrSpo2[4]);
        newSummary.setSpo2Max(hrSpo2[5]);

        String startTime = list.get(0).getStartTime();

        int upTime = getUpTime(list);

        //睡眠评分
        int score = Algorithm.getDayScore(context, sumArr[0], sumArr[1], sumArr[2], sumArr[3], sumArr[4], sumArr[8], sumArr[9], hrSpo2[3], upTime, sumArr[11], startTime);

        newSummary.setScore(score);

        return newSummary;
    }

    /**
     * 计算睡眠数据总数
     */
    public static int[] doDataSum(boolean dayAvg, List<Summary> list) {

        // Counts rows with a positive inBed. When dayAvg is set only these rows divide the sums,
        // although every non-null row adds its values.
        int effectDateCount = 0;

        final int len = 12;

        //0:n1、1:n2、2:n3、3:n4、4:rem、5:bedActive、6:inBed、7:bedSleep、8:ahiCount、9:flipCount、10:score、11:turnCount
        int[] sumArr = new int[len];

        if (list == null) {
            return sumArr;
        }

        if (list.size() == 0) {
            return sumArr;
        }

        Iterator<Summary> it = list.iterator();

        while (it.hasNext()) {

            Summary summary = it.next();

            if (summary == null) {
                continue;
            }

            if (summary.getInBed() > 0) {
                effectDateCount++;
            }

            sumArr[0] += summary.getN1();
            sumArr[1] += summary.getN2();
            sumArr[2] += summary.getN3();
            sumArr[3] += summary.getN4();
            sumArr[4] += summary.getRem();
            sumArr[5] += summary.getBedActive();
            sumArr[6] += summary.getInBed();
            sumArr[7] += summary.getBedSleep();
            sumArr[8] += summary.getAhiCount();
            sumArr[9] += summary.getFlipCount();
            sumArr[10] += summary.getScore();
            sumArr[11] += summary.getTurnCount();
        }

        // Integer division truncates: n1 totals of 50 over 3 counted days give 16. When no row has
        // inBed above zero, the sums are returned undivided.
        if (dayAvg) {

            for (int i = 0; i < len; i++) {
                if (effectDateCount > 0) {
                    sumArr[i] = sumArr[i] / effectDateCount;
                }
            }
        }

        return sumArr;
    }

    /**
     * 合并数据
     *
     * @param tag 数据索引
     */
    public static String doDataMerge(int tag, List<Summary> list) {

        // Appends each row's text in list order, separated by commas. Tags 0 and 1 copy the raw
        // start or end string; tags 2 to 14 and 16 use Arrays.toString of the chosen array. So
        // rows with [1, 2] and [3] under tag 2 give "[1, 2],[3]", and a null array appears as the
        // text null. The list itself must not be null.
        String mergeData = "";

        Iterator<Summary> it = list.iterator();

        while (it.hasNext()) {

            Summary summary = it.next();

            if (summary == null) {
                continue;
            }

            // The separator is added only when something is already in the string, so an unmatched
            // tag such as 15 leaves the result empty rather than a run of commas.
            if (!TextUtils.isEmpty(mergeData)) {
                mergeData += ",";
            }

            switch (tag) {
                case 0:
                    mergeData += summary.getStartTime();
                    break;
                case 1:
                    mergeData += summary.getEndTime();
                    break;
                case 2:
                    mergeData += Arrays.toString(summary.getAhiTimes());
                    break;
                case 3:
                    mergeData += Arrays.toString(summary.getFlipTimes());
                    break;
                case 4:
                    mergeData += Arrays.toString(summary.getHeartRaw());
                    break;
                case 5:
                    mergeData += Arrays.toString(summary.getSpo2Raw());
                    break;
                case 6:
                    mergeData += Arrays.toString(summary.getStateRaw());
                    break;
                case 7:
                    mergeData += Arrays.toString(summary.getSportRaw());
                    break;
                case 8:
                    mergeData += Arrays.toString(summary.getTurnTimes());
                    break;
                case 9:
                    mergeData += Arrays.toString(summary.getTurn1Times());
                    break;
                case 10:
                    mergeData += Arrays.toString(summary.getTurn2Times());
                    break;
                case 11:
                    mergeData += Arrays.toString(summary.getTurn3Times());
                    break;
                case 12:
                    mergeData += Arrays.toString(summary.getTurn4Times());
                    break;
                case 13:
                    mergeData += Arrays.toString(summary.getTurn5Times());
                    break;
                case 14:
                    mergeData += Arrays.toString(summary.getTurnRaw());
                    break;
                case 16:
                    mergeData += Arrays.toString(summary.getFlipRaw());
                    break;
            }
        }

        return mergeData;
    }

    /**
     * 平均入睡时间（分钟）
     */
    public static int getSleepStartTimeAverage(List<Summary> summaries) {

        // Each start time becomes minutes after midnight of its own date: 22:30 gives 1350 and
        // 23:30 gives 1410, averaging 1380. The sum is divided by the full list size, so rows with
        // an empty start time count as zero. An empty list throws ArithmeticException and a null
        // list NullPointerException.
        int startTimeAvg = 0;

        for (int i = 0; i < summaries.size(); i++) {

            String startTime = summaries.get(i).getStartTime();

            if (!TextUtils.isEmpty(startTime)) {

                long startLong = DbFormat.minuteString2Long(startTime);
                long startDayLong = DbFormat.dayString2Long(summaries.get(i).getStartTime().split(" ")[0]);
                long minDur = (startLong - startDayLong) / 1000 / 60;

                startTimeAvg += minDur;
            }
        }

        startTimeAvg = startTimeAvg / summaries.size();

        return startTimeAvg;
    }

    /**
     * 处理睡眠开始结束时间
     *
     * @param isMinTime true:开始时间   false:结束时间
     */
    public static String doSleepTime(boolean isMinTime, List<Summary> summaries) {

        // The list must be non-empty, because the fallback is read from the first row (start) or
        // the last row (end) before any filtering.
        int listSize = summaries.size();

        String timeStr;

        if (isMinTime) {
            timeStr = summaries.get(0).getStartTime();
        } else {
            timeStr = summaries.get(listSize - 1).getEndTime();
        }

        Iterator<Summary> iterator = summaries.iterator();

        while (iterator.hasNext()) {

            Summary summary = iterator.next();

            if (summary == null) {
                continue;
            }

            // Rows with 180 minutes or less in bed are passed over. Every later qualifying row
            // overwrites timeStr, so the last qualifying row wins for both start and end; for
            // inBed values 200, 90 and 400, the third row's time is returned. If no row qualifies,
            // the fallback stays.
            if (summary.getInBed() <= 180) {
                continue;
            }

            if (isMinTime) {
                timeStr = summary.getStartTime();
            } else {
                timeStr = summary.getEndTime();
            }
        }

        return timeStr;
    }

    /**
     * 平均睡眠评分
     */
    public static int getSleepScoreAvg(List<Summary> summaries) {

        // Zero scores add nothing to the sum and are left out of the divisor, so only scored days
        // are averaged: 80, 0 and 90 give 170 / 2 = 85. With no positive score the divisor becomes
        // 1 and the result is the plain sum.
        int effectDayCount = 0;

        int scoreSum = 0;

        if (summaries == null) {
            return 0;
        }

        int listSize = summaries.size();

        if (listSize == 0) {
            return 0;
        }

        for (int i = 0; i < listSize; i++) {

            Summary summary = summaries.get(i);

            if (summary == null) {
                continue;
            }

            int score = summary.getScore();

            scoreSum += score;

            if (score > 0) {
                ++effectDayCount;
            }
        }

        if (effectDayCount == 0) {
            effectDayCount = 1;
        }

        int scoreAvg = scoreSum / effectDayCount;

        return scoreAvg;
    }

    /**
     * 获取指定日期的睡眠指数图表折线图数据
     */
    public static ArrayList<Entry> getDayScoreEntry(Context context, Date date) {

        ArrayList<Entry> values = new ArrayList<Entry>();

        // DbUtils.queryDayScore supplies the values. A null array gives a null list; otherwise
        // each element i becomes the point (i, value).
        int[] scoreArr = DbUtils.queryDayScore(context, date);

        if (scoreArr == null) {
            return null;
        }

        for (int i = 0; i < scoreArr.length; i++) {
            values.add(new Entry(i, scoreArr[i]));
        }

        return values;
    }

    /**
     * 获取指定日期的睡眠指数图表柱状图数据
     *
     * @param mode 日期跨度
     * @param date 日期
     */
    public static ArrayList<BarEntry> getWeekScoreEntry(DateMode mode, List<Summary> list, Date date) {

        // Slot i of the week or month takes list entry i, so entries must already be in day order
        // starting at the first day; slots without an entry stay 0. A list longer than seven
        // entries (WEEK) or than the month's day count (MONTH) throws
        // ArrayIndexOutOfBoundsException. DAY mode returns an empty list, while null or empty
        // input returns null.
        ArrayList<BarEntry> barEntries = new ArrayList<>();

        if (list == null) {
            return null;
        }

        if (list.size() == 0) {
            return null;
        }

        switch (mode) {

            case WEEK:

                int weekSum = 7;

                //一周时间得分
                int[] scoreWeek = new int[weekSum];

                for (int i = 0; i < list.size(); i++) {
                    scoreWeek[i] = list.get(i).getScore();
                }

                for (int i = 0; i < weekSum; i++) {
                    barEntries.add(new BarEntry(i, scoreWeek[i]));
                }
                break;

            case MONTH:

                //当前月的天数
                int dayOfMonth = DateUtils.getDayOfMonth(date);

                int[] scoreMon = new int[dayOfMonth];

                for (int i = 0; i < list.size(); i++) {
                    scoreMon[i] = list.get(i).getScore();
                }

                for (int i = 0; i < dayOfMonth; i++) {
                    barEntries.add(new BarEntry(i, scoreMon[i]));
                }
                break;
        }

        return barEntries;
    }

    /**
     * 获取睡眠指数图表柱状图颜色
     */
    public static List<Integer> getScoreColors(Context context, ArrayList<BarEntry> entries) {

        // Three bands by bar height: 40 or less uses support_color_red, above 40 up to 60 uses
        // rep_color_blood_notice, and above 60 uses product_color. The colour list matches the
        // entries one for one, in order.
        List<Integer> colors = new ArrayList<>();

        for (int i = 0; i < entries.size(); i++) {

            float top = entries.get(i).getY();

            if (top <= 40) {
                colors.add(context.getResources().getColor(R.color.support_color_red));
            } else if (top > 40 && top <= 60) {
                colors.add(context.getResources().getColor(R.color.rep_color_blood_notice));
            } else {
                colors.add(context.getResources().getColor(R.color.product_color));
            }
        }

        return colors;
    }

    /**
     * 获取指定日期的睡眠时间图表（周&月）柱状图数据
     *
     * @param mode 日期
     */
    public static ArrayList<BarEntry> getWeekTimeEntry(DateMode mode, List<Summary> list, Date date) {

        // Same slot layout as getWeekScoreEntry, filled with each day's bedSleep minutes instead
        // of the score. DAY mode returns an empty list, and null or empty input returns null.
        ArrayList<BarEntry> barEntries = new ArrayList<>();

        if (list == null) {
            return null;
        }

        if (list.size() == 0) {
            return null;
        }

        switch (mode) {

            case WEEK:

                int weekSum = 7;

                //一周时间
                int[] timeWeek = new int[weekSum];

                for (int i = 0; i < list.size(); i++) {
                    timeWeek[i] = list.get(i).getBedSleep();
                }

                for (int i = 0; i < weekSum; i++) {
                    barEntries.add(new BarEntry(i, timeWeek[i]));
                }
                break;

            case MONTH:

                //当前月的天数
                int dayOfMonth = DateUtils.getDayOfMonth(date);

                int[] timeMon = new int[dayOfMonth];

                for (int i = 0; i < list.size(); i++) {
                    timeMon[i] = list.get(i).getBedSleep();
                }

                for (int i = 0; i < dayOfMonth; i++) {
                    barEntries.add(new BarEntry(i, timeMon[i]));
                }
                break;
        }

        return barEntries;
    }

    /**
     * 一周入睡均值数据
     */
    public static ArrayList<Entry> getWeekSleepAverage(List<Summary> summaries) {

        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < summaries.size(); i++) {

            // A missing start time still adds a point at y = 0, so x positions stay equal to list
            // indices.
            if (TextUtils.isEmpty(summaries.get(i).getStartTime())) {
                values.add(new Entry(i, 0));
                continue;
            }

            String startStr = summaries.get(i).getStartTime();

            long startLong = DbFormat.minuteString2Long(startStr);

            long startDayLong = DbFormat.dayString2Long(startStr.split(" ")[0]);

            // minDur is minutes after midnight. The branches fold the clock onto a scale that
            // falls steadily from 18:00 onward: after 18:00 the value is 1440 - (minDur - 1080),
            // and before it 1080 - minDur. So 18:01 gives 1439, 23:00 gives 1140, 00:00 gives 1080
            // and 01:00 gives 1020, keeping times on either side of midnight next to each other.
            // Exactly 18:00 is written as 1.
            long minDur = (startLong - startDayLong) / 1000 / 60;

            if (minDur > 1080) {
                minDur = 1440 - (minDur - 1080);
                values.add(new Entry(i, minDur));
            } else if (minDur < 1080) {
                minDur = 1080 - minDur;
                values.add(new Entry(i, minDur));
            } else {
                values.add(new Entry(i, 1));
            }
        }

        return values;
    }

    /**
     * 一周平均醒来时间
     */
    public static ArrayList<Entry> getWeekWakeSleepAverage(List<Summary> summaries) {

        // Applies the same 18:00-based fold as getWeekSleepAverage to end times: waking at 07:00
        // (420 minutes) gives 1080 - 420 = 660, and an empty end time gives a point at zero.
        ArrayList<Entry> values = new ArrayList<>();

        for (int i = 0; i < summaries.size(); i++) {

            if (TextUtils.isEmpty(summaries.get(i).getEndTime())) {
                values.add(new Entry(i, 0));
                continue;
            }

            String endStr = summaries.get(i).getEndTime();

            long endLong = DbFormat.minuteString2Long(endStr);

            long endDayLong = DbFormat.dayString2Long(endStr.split(" ")[0]);

            long minDurEnd = (endLong - endDayLong) / 1000 / 60;

            if (minDurEnd > 1080) {
                minDurEnd = 1440 - (minDurEnd - 1080);
                values.add(new Entry(i, minDurEnd));
            } else if (minDurEnd < 1080) {
                minDurEnd = 1080 - minDurEnd;
                values.add(new Entry(i, minDurEnd));
            } else {
                values.add(new Entry(i, 1));
            }

        }

        return values;
    }

    /**
     * 时间分钟开始转结束 -> 1080、1439->0  1  10:00(600)
     */
    public static int[] getConversion(String startTime, String endTime) {

        // Maps a start and an end time onto a scale where 0 is 18:00 and 360 is midnight: times
        // after 18:00 have 1080 subtracted, and times up to 18:00 have 360 added. Both strings
        // need a date part before a space.
        int[] convArr = new int[2];

        int minDur1;
        int minDur2;

        long startLong = DbFormat.minuteString2Long(startTime);
        long endLong = DbFormat.minuteString2Long(endTime);

        String startDateStr = startTime.split(" ")[0];
        String endDateStr = endTime.split(" ")[0];

        long startDayLong = DbFormat.dayString2Long(startDateStr);
        long endDayLong = DbFormat.dayString2Long(endDateStr);

        //开始距当天0点的分钟数
        long startMinDurUtil = (startLong - startDayLong) / 1000 / 60;
        //结束距结束当天0点的分钟数
        long endMinDurUtil = (endLong - endDayLong) / 1000 / 60;

        // Same-day cases: a start after 18:00 shifts both times, so 20:00 to 23:00 gives [120,
        // 300]. An end at or before 18:00 adds 360 to both, so 01:00 to 07:00 gives [420, 780]. A
        // span crossing 18:00 starts at 0 and ends at end - 1080.
        if (startDateStr.equals(endDateStr)) {

            if (startMinDurUtil > 1080) {

                minDur1 = (int) (startMinDurUtil - 1080);
                minDur2 = (int) (endMinDurUtil - 1080);

                convArr[0] = minDur1;
                convArr[1] = minDur2;
            } else if (endMinDurUtil <= 1080) {

                minDur1 = (int) (startMinDurUtil) + 360;
                minDur2 = (int) (endMinDurUtil) + 360;

                convArr[0] = minDur1;
                convArr[1] = minDur2;
            } else {

                convArr[0] = 0;
                convArr[1] = (int) (endMinDurUtil - 1080);
            }

        } else {

            // Across dates, the start is shifted only when it is after 18:00; otherwise it keeps
            // the array's default 0. The end always gets 360 added. Example: 22:30 to 07:15 the
            // next day gives [1350 - 1080, 435 + 360] = [270, 795].
            if (startMinDurUtil > 1080) {

                minDur1 = (int) (startMinDurUtil - 1080);
                convArr[0] = minDur1;
            }

            minDur2 = (int) (endMinDurUtil) + 360;

            convArr[1] = minDur2;
        }

        return convArr;
    }

    /**
     * 获取睡眠时间图表折线图
     */
    public static ArrayList<Entry> getTimeEntry(Context context, DateMode mode, List<Summary> list, Date date) {

        // The list must be non-empty even in DAY mode, where the points come from
        // DbUtils.queryDayTime and the list is not read.
        ArrayList<Entry> values = new ArrayList<Entry>();

        if (list == null) {
            return null;
        }

        if (list.size() == 0) {
            return null;
        }

        switch (mode) {

            case DAY:

                int[] timeArr = DbUtils.queryDayTime(context, date);

                if (timeArr == null) {
                    return null;
                }

                for (int i = 0; i < timeArr.length; i++) {
                    values.add(new Entry(i, timeArr[i]));
                }

                break;

            case WEEK:
            case MONTH:

                for (int i = 0; i < list.size(); i++) {

                    Summary summary = list.get(i);

                    // bedSleep is read here despite the local name. Days with zero are skipped,
                    // leaving a gap at that x rather than a point at zero.
                    int inBed = summary.getBedSleep();

                    if (inBed != 0) {
                        values.add(new Entry(i, inBed));
                    }
                }

                break;
        }

        return values;
    }

    /**
     * 获取睡眠时间图表(月)柱状图颜色
     */
    public static List<Integer> getTimeColors(Context context, ArrayList<BarEntry> entries) {

        List<Integer> colors = new ArrayList<>();

        for (int i = 0; i < entries.size(); i++) {

            float currentValue = entries.get(i).getY();

            // Bars of 450 minutes or more take rep_color_sleep_time, and shorter ones
            // rep_color_blood_notice. 450 is also the default goal in getWeekDebtValue and
            // getDebtEntry.
            if (currentValue >= 450) {
                colors.add(context.getResources().getColor(R.color.rep_color_sleep_time));
            } else {
                colors.add(context.getResources().getColor(R.color.rep_color_blood_notice));
            }

        }

        return colors;
    }

    /**
     * 获取指定日期的睡眠分期图表（天）折线图数据
     *
     * @param summaries 日数据
     */
    public static HashMap<Integer, Object> getDayStageEntry(Context context, List<Summary> summaries) {

        // Only the first Summary's state array is used, so the list must be non-null and
        // non-empty. The map holds the candle list under key 0 and the colour list under key 1.
        // When the state array is null, the map comes back empty, without either key.
        HashMap<Integer, Object> hashMap = new HashMap<Integer, Object>();

        ArrayList<CandleEntry> values = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        int[] stateArr = summaries.get(0).getStateRaw();

        if (stateArr == null) {
            return hashMap;
        }

        for (int i = 0; i < stateArr.length; i++) {

            int stage = 0;

            int state = stateArr[i];

            // State values map to rows as follows: 7 and 6 to row 0, 3 to 1, 4 to 2, 5 to 3 and 2
            // to 4. Any other value keeps the starting 0.
            switch (state) {
                case 7:
                    stage = 0;
                    break;
                case 6:
                    stage = 0;
                    break;
                case 5:
                    stage = 3;
                    break;
                case 4:
                    stage = 2;
                    break;
                case 3:
                    stage = 1;
                    break;
                case 2:
                    stage = 4;
                    break;
            }

            // The CandleEntry arguments are x, shadow high, shadow low, open and close, so each
            // sample is a one-unit block from stage to stage + 1 in its own row; state 5, for
            // example, draws from 3 to 4.
            values.add(new CandleEntry(i, stage, stage + 1, stage, stage + 1));

            // Rows 1 and 2 share rep_color_stage_light. Every row value has a case, so the colour
            // list always matches the candle list index for index.
            switch (stage) {

                case 0:
                    colors.add(context.getResources().getColor(R.color.rep_color_stage_deep));
                    break;

                case 1:
                    colors.add(context.getResources().getColor(R.color.rep_color_stage_light));
                    break;

                case 2:
                    colors.add(context.getResources().getColor(R.color.rep_color_stage_light));
                    break;

                case 3:
                    colors.add(context.getResources().getColor(R.color.rep_color_stage_rem));
                    break;

                case 4:
                    colors.add(context.getResources().getColor(R.color.rep_color_stage_wake));
                    break;
            }
        }

        hashMap.put(0, values);
        hashMap.put(1, colors);

        return hashMap;
    }

    /**
     * 获取指定日期的睡眠分期图表（周&月）柱状图数据
     *
     * @param mode 日期
     */
    public static ArrayList<BarEntry> getWeekStageEntry(DateMode mode, List<Summary> summaries, Date date) {

        // Null or empty input returns an empty list here, not null as in getWeekScoreEntry. Entry
        // i fills day slot i as in the other week and month builders, and DAY mode returns an
        // empty list.
        ArrayList<BarEntry> barEntries = new ArrayList<>();

        if (summaries == null) {
            return barEntries;
        }

        if (summaries.size() == 0) {
            return barEntries;
        }

        switch (mode) {

            case WEEK:

                int weekCount = 7;

                //一周各分期时间
                int[] wakeWeek = new int[weekCount];
                int[] remWeek = new int[weekCount];

                int[] n1Week = new int[weekCount];
                int[] n2Week = new int[weekCount];
                int[] n3Week = new int[weekCount];
                int[] n4Week = new int[weekCount];

                for (int i = 0; i < summaries.size(); i++) {

                    Summary summary = summaries.get(i);

                    wakeWeek[i] = summary.getBedActive();
                    remWeek[i] = summary.getRem();

                    n1Week[i] = summary.getN1();
                    n2Week[i] = summary.getN2();
                    n3Week[i] = summary.getN3();
                    n4Week[i] = summary.getN4();
                }

                for (int i = 0; i < weekCount; i++) {
                    // Stacked from the bottom: n4, n3, n2, n1, rem, then bedActive on top. A slot
                    // without an entry is an all-zero stack.
                    barEntries.add(new BarEntry(i, new float[]{n4Week[i], n3Week[i], n2Week[i], n1Week[i], remWeek[i], wakeWeek[i]}));
                }
                break;

            case MONTH:

                //当前月的天数
                int dayOfMonth = DateUtils.getDayOfMonth(date);

                int[] wakeMon = new int[dayOfMonth];
                int[] remMon = new int[dayOfMonth];

                int[] n1Mon = new int[dayOfMonth];
                int[] n2Mon = new int[dayOfMonth];
                int[] n3Mon = new int[dayOfMonth];
                int[] n4Mon = new int[dayOfMonth];

                for (int i = 0; i < summaries.size(); i++) {

                    Summary summary = summaries.get(i);

                    wakeMon[i] = summary.getBedActive();
                    remMon[i] = summary.getRem();

                    n1Mon[i] = summary.getN1();
                    n2Mon[i] = summary.getN2();
                    n3Mon[i] = summary.getN3();
                    n4Mon[i] = summary.getN4();
                }

                for (int i = 0; i < dayOfMonth; i++) {
                    barEntries.add(new BarEntry(i, new float[]{n4Mon[i], n3Mon[i], n2Mon[i], n1Mon[i], remMon[i], wakeMon[i]}));
                }
                break;
        }

        return barEntries;
    }

    /**
     * 获取睡眠分期图表分享折线图数据
     */
    public static HashMap<Integer, Object> getShareStageEntry(Context context, List<Summary> summaries) {

        // Unlike getDayStageEntry, the share version merges states 3 and 4 into one level, and
        // every candle starts at 0, so height carries the stage. States 7, 6 and unknown values
        // give height 1, 3 and 4 give 2, 5 gives 3, and 2 gives 4. Again only the first Summary is
        // read, and a null state array returns an empty map.
        HashMap<Integer, Object> hashMap = new HashMap<Integer, Object>();

        ArrayList<CandleEntry> values = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        int[] stateArr = summaries.get(0).getStateRaw();

        if (stateArr == null) {
            return hashMap;
        }

        for (int i = 0; i < stateArr.length; i++) {

            int state = stateArr[i];

            int stage = 0;

            switch (state) {
                case 7:
                    stage = 0;
                    break;
                case 6:
                    stage = 0;
                    break;
                case 5:
                    stage = 2;
                    break;
                case 4:
                    stage = 1;
                    break;
                case 3:
                    stage = 1;
                    break;
                case 2:
                    stage = 3;
                    break;
            }

            // Open and shadow low are 0, and close and shadow high are stage + 1, so each sample
            // is a column rising from the baseline. State 2 gives a column of height 4 in
            // rep_color_stage_wake.
            values.add(new CandleEntry(i, 0, stage + 1, 0, stage + 1));

            switch (stage) {

                case 0:
                    colors.add(context.getResources().getColor(R.color.rep_color_stage_deep));
                    break;

                case 1:
                    colors.add(context.getResources().getColor(R.color.rep_color_stage_light));
                    break;

                case 2:
                    colors.add(context.getResources().getColor(R.color.rep_color_stage_rem));
                    break;

                case 3:
                    colors.add(context.getResources().getColor(R.color.rep_color_stage_wake));
                    break;
            }
        }

        hashMap.put(0, values);
        hashMap.put(1, colors);

        return hashMap;
    }

    /**
     * 获取醒来次数/时间
     *
     * @param summary 日数据
     */
    public static HashMap<Integer, Integer> getAwakenAndCounts(Summary summary) {

        // Key 0 holds the number of samples equal to 2, and key 1 the number of separate runs of
        // them. Both count only between the first and last samples that are not 2. A null state
        // array gives an empty map.
        HashMap<Integer, Integer> hashMap = new HashMap<Integer, Integer>();

        int[] stateArr = summary.getStateRaw();

        if (stateArr == null) {
            return hashMap;
        }

        //去除前部清醒数据（全为清醒时保留全部）
        int startIndex = 0;

        // If every sample is 2, no index is found, startIndex stays 0 and the whole array is kept
        // at this step. The trailing step then finds no other value, endIndex stays 0 and the
        // array becomes empty, so both results are 0. An empty array also gives 0 and 0.
        for (int i = 0; i < stateArr.length; i++) {

            if (stateArr[i] != 2) {
                startIndex = i;
                break;
            }
        }

        int[] stateActualArr = Arrays.copyOfRange(stateArr, startIndex, stateArr.length);

        //去除尾部清醒数据
        int endIndex = 0;

        for (int i = stateActualArr.length - 1; i >= 0; i--) {

            if (stateActualArr[i] != 2) {
                endIndex = i + 1;
                break;
            }
        }

        stateArr = Arrays.copyOfRange(stateActualArr, 0, endIndex);

        int awakenTime = 0;
        int awakenCount = 0;

        //是否处于一段连续清醒中
        boolean inAwaken = false;

        Log.i("TAG", "getAwakenAndCounts: ");
        // Example: [2, 2, 3, 2, 2, 4, 2, 3, 2] is trimmed to [3, 2, 2, 4, 2, 3]. The loop then
        // counts three samples of 2 in two runs, giving time 3 and count 2.
        for (int i = 0; i < stateArr.length; i++) {

            if (stateArr[i] == 2) {
                awakenTime++;
                if (!inAwaken) {
                    ++awakenCount;
                    inAwaken = true;
                }
            } else {
                inAwaken = false;
            }
        }

        hashMap.put(0, awakenTime);
        hashMap.put(1, awakenCount);

        return hashMap;
    }

    /**
     * 获取入睡时长
     *
     * @param summary 日数据
     */
    public static int getAwakenLatencyTime(Summary summary) {

        // Returns the index of the first sample equal to 3, which is also the number of samples
        // before it: [2, 2, 2, 3] gives 3. A missing 3, a null array, and a 3 in the first sample
        // all give 0.
        int[] stateArr = summary.getStateRaw();

        int minCount = 0;

        if (stateArr == null) {
            return minCount;
        }

        for (int i = 0; i < stateArr.length; i++) {

            if (stateArr[i] == 3) {
                minCount = i;
                break;
            }
        }

        return minCount;
    }

    /**
     * 获取进入浅睡时长
     *
     * @param summary 日数据
     */
    public static String getAwakenSleepInTime(Summary summary) {

        // minCount becomes the index of the first sample that differs from the one before it, so
        // [2, 2, 5, 5] gives 2. A uniform, single-element, empty or null array gives 0. The count
        // and the summary's start time are passed to DateUtils.dateAdd.
        int[] stateArr = summary.getStateRaw();

        int minCount = 0;

        if (stateArr != null) {
            for (int i = 0; i < stateArr.length; i++) {

                if (i + 1 < stateArr.length) {

                    if (stateArr[i] != stateArr[i + 1]) {
                        minCount = i + 1;
                        break;
                    }
                }
            }
        }

        return DateUtils.dateAdd(summary.getStartTime(), minCount);
    }

    /**
     * 获取进入浅/深睡时长
     *
     * @param summary 日数据
     */
    public static String getAwakenSleepInTimeMost(Summary summary) {

        // Same first-change search as getAwakenSleepInTime, but there is no null check, so the
        // state array must be non-null. The result goes to DateUtils.dateAddMost.
        int[] stateArr = summary.getStateRaw();

        int minCount = 0;

        for (int i = 0; i < stateArr.length; i++) {

            if (i + 1 < stateArr.length) {

                if (stateArr[i] != stateArr[i + 1]) {
                    minCount = i + 1;
                    break;
                }
            }
        }

        return DateUtils.dateAddMost(summary.getStartTime(), minCount);
    }

    /**
     * 计算睡眠体位、翻身频率数据总数
     */
    public static int[] doSleepPosition(boolean dayAvg, List<Summary> list) {

        // Counts samples per turn value across all rows: index 1 for value 2, 2 for 3, 3 for 4, 4
        // for 5, and 0 for anything else. Example: [2, 2, 5, 1] gives [1, 2, 0, 0, 1].
        int effectDateCount = 0;

        final int len = 5;

        int[] sumPos = new int[len];

        if (list == null) {
            return sumPos;
        }

        if (list.size() == 0) {
            return sumPos;
        }

        Iterator<Summary> it = list.iterator();

        while (it.hasNext()) {

            Summary summary = it.next();

            if (summary == null) {
                continue;
            }

            // The day count is taken before the null-array check, so a day with inBed above zero
            // but no turn data still enlarges the divisor when dayAvg is set.
            if (summary.getInBed() > 0) {
                effectDateCount++;
            }

            int[] posArr = summary.getTurnRaw();

            if (posArr == null) {
                continue;
            }

            for (int i = 0; i < posArr.length; i++) {

                switch (posArr[i]) {

                    case 4:
                        sumPos[3]++;
                        break;

                    case 5:
                        sumPos[4]++;
                        break;

                    case 3:
                        sumPos[2]++;
                        break;

                    case 2:
                        sumPos[1]++;
                        break;

                    default:
                        sumPos[0]++;
                        break;
                }
            }
        }

        // Daily averages use integer division. With no counted day, the totals are returned as
        // they are.
        if (dayAvg) {

            for (int i = 0; i < len; i++) {
                if (effectDateCount > 0) {
                    sumPos[i] = sumPos[i] / effectDateCount;
                }
            }
        }

        return sumPos;
    }

    /**
     * 获取最大体位索引
     *
     * @param posArr 体位数组
     */
    public static int doPositionIndex(int[] posArr) {

        // Returns the index of the largest element, with ties keeping the earlier index; unlike
        // getArrIndex, zeros are compared like any other value. Used on doSleepPosition's result,
        // index 1 means turn value 2 was most frequent and index 0 is the catch-all. An empty
        // array throws ArrayIndexOutOfBoundsException.
        if (posArr == null) {
            return 0;
        }

        int maxIndex = 0;

        int maxValue = posArr[0];

        for (int i = 0; i < posArr.length; i++) {
            if (maxValue < posArr[i]) {
                maxValue = posArr[i];
                maxIndex = i;
            }
        }

        return maxIndex;
    }

    /**
     * 处理睡眠翻身频率
     *
     * @param dayAvg 每天平均
     */
    public static int doSleepTurn(boolean dayAvg, List<Summary> list) {

        // Sums flipCount over non-null rows. With dayAvg, the total is divided by the rows whose
        // inBed is above zero, with a floor of 1: flip counts 100, 120 and 0, where the last row
        // has no bed time, give 220 / 2 = 110.
        int effectDateCount = 0;

        int sumPos = 0;

        if (list == null) {
            return sumPos;
        }

        if (list.size() == 0) {
            return sumPos;
        }

        Iterator<Summary> it = list.iterator();

        while (it.hasNext()) {

            Summary summary = it.next();

            if (summary == null) {
                continue;
            }

            if (summary.getInBed() > 0) {
                effectDateCount++;
            }

            sumPos += summary.getFlipCount();
        }

        if (effectDateCount == 0) {
            effectDateCount = 1;
        }

        int posAvg;

        if (dayAvg) {
            posAvg = sumPos / effectDateCount;
        } else {
            posAvg = sumPos;
        }

        return posAvg;
    }

    /**
     * 获取睡眠体位图表(天)折线图数据
     *
     * @param summaries .getTurnRaw()
     */
    public static HashMap<Integer, Object> getDayPositionEntry(Context context, List<Summary> summaries) {

        // Turns the first Summary's turn array into one candle per sample. Null or empty input, a
        // null first entry, or a null array gives an empty map. Otherwise key 0 holds the candles
        // and key 1 the colours, matching index for index.
        HashMap<Integer, Object> hashMap = new HashMap<Integer, Object>();

        ArrayList<CandleEntry> values = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();

        if (summaries == null) {
            return hashMap;
        }

        if (summaries.size() == 0) {
            return hashMap;
        }

        //获取第一个实体
        Summary summary = summaries.get(0);

        if (summary == null) {
            return hashMap;
        }

        int[] posArr = summary.getTurnRaw();

        if (posArr == null) {
            return hashMap;
        }

        for (int i = 0; i < posArr.length; i++) {

            int stage = 1;

            int pos = posArr[i];

            // Value 2 goes to level 1, 3 to 2, 4 to 3, 5 to 4, and anything else to 5. Each candle
            // spans stage - 1 to stage, so the levels occupy rows 0 to 4. The starting value 1 is
            // always overwritten by the switch.
            switch (pos) {
                case 2:
                    stage = 1;
                    break;
                case 3:
                    stage = 2;
                    break;
                case 4:
                    stage = 3;
                    break;
                case 5:
                    stage = 4;
                    break;
                default:
                    stage = 5;
                    break;
            }

            values.add(new CandleEntry(i, stage - 1, stage, stage - 1, stage));

            // Level 1 uses pos_color_up, 2 pos_color_down, 3 pos_color_left, 4 pos_color_right and
            // 5 pos_color_stand.
            switch (stage) {

                case 1:
                    colors.add(context.getResources().getColor(R.color.pos_color_up));
                    break;

                case 2:
                    colors.add(context.getResources().getColor(R.color.pos_color_down));
                    break;

                case 3:
                    colors.add(context.getResources().getColor(R.color.pos_color_left));
                    break;

                case 4:
                    colors.add(context.getResources().getColor(R.color.pos_color_right));
                    break;

                case 5:
                    colors.add(context.getResources().getColor(R.color.pos_color_stand));
                    break;
            }
        }

        hashMap.put(0, values);
        hashMap.put(1, colors);

        return hashMap;
    }

    /**
     * 获取睡眠体位图表(周)折线图数据
     *
     * @param mode 日期
     */
    public static HashMap<Integer, ArrayList<Entry>> getWeekPositionEntry(DateMode mode, List<Summary> summaries, Date date) {

        // Builds five series, one per turn value, each with a BarEntry per day slot; BarEntry is a
        // subclass of Entry, so it fits the Entry lists. Null or empty input gives an empty map.
        // DAY mode leaves all five series empty but still puts them under keys 0 to 4.
        HashMap<Integer, ArrayList<Entry>> hashMap = new HashMap<>();

        if (summaries == null) {
            return hashMap;
        }

        if (summaries.size() == 0) {
            return hashMap;
        }

        ArrayList<Entry> leftDay = new ArrayList<>();
        ArrayList<Entry> rightDay = new ArrayList<>();
        ArrayList<Entry> downDay = new ArrayList<>();
        ArrayList<Entry> standDay = new ArrayList<>();
        ArrayList<Entry> upDay = new ArrayList<>();

        switch (mode) {

            case WEEK:

                int weekSum = 7;

                //一周时间
                int[] leftWeek = new int[weekSum];
                int[] rightWeek = new int[weekSum];
                int[] downWeek = new int[weekSum];
                int[] standWeek = new int[weekSum];
                int[] upWeek = new int[weekSum];

                for (int i = 0; i < summaries.size(); i++) {

                    Summary summary = summaries.get(i);

                    // Counts are reset for each day and stay zero when the day has no turn array.
                    // The local names pair value 5 with rightCount, 4 with leftCount, 3 with
                    // downCount, 2 with standCount, and any other value with upCount; the map keys
                    // at the end follow that pairing.
                    int leftCount = 0;
                    int rightCount = 0;
                    int downCount = 0;
                    int standCount = 0;
                    int upCount = 0;

                    int[] turnArr = summary.getTurnRaw();

                    if (turnArr != null) {

                        for (int j = 0; j < turnArr.length; j++) {

                            switch (turnArr[j]) {

                                case 5:
                                    rightCount += 1;
                                    break;

                                case 4:
                                    leftCount += 1;
                                    break;

                                case 3:
                                    downCount += 1;
                                    break;

                                case 2:
                                    standCount += 1;
                                    break;

                                default:
                                    upCount += 1;
                                    break;
                            }
                        }
                    }

                    leftWeek[i] = leftCount;
                    rightWeek[i] = rightCount;
                    downWeek[i] = downCount;
                    standWeek[i] = standCount;
                    upWeek[i] = upCount;
                }

                for (int i = 0; i < weekSum; i++) {
                    leftDay.add(new BarEntry(i, leftWeek[i]));
                    rightDay.add(new BarEntry(i, rightWeek[i]));
                    downDay.add(new BarEntry(i, downWeek[i]));
                    standDay.add(new BarEntry(i, standWeek[i]));
                    upDay.add(new BarEntry(i, upWeek[i]));
                }

                break;

            case MONTH:

                //当前月的天数
                int dayOfMonth = DateUtils.getDayOfMonth(date);

                // Counting per day is identical for MONTH, with one slot per day of the month that
                // contains date. List entry i is placed in slot i, and more entries than days
                // throws ArrayIndexOutOfBoundsException.
                int[] leftMon = new int[dayOfMonth];
                int[] rightMon = new int[dayOfMonth];
                int[] downMon = new int[dayOfMonth];
                int[] standMon = new int[dayOfMonth];
                int[] upMon = new int[dayOfMonth];

                for (int i = 0; i < summaries.size(); i++) {

                    Summary summary = summaries.get(i);

                    int leftCount = 0;
                    int rightCount = 0;
                    int downCount = 0;
                    int standCount = 0;
                    int upCount = 0;

                    int[] turnArr = summary.getTurnRaw();

                    if (turnArr != null) {

                        for (int j = 0; j < turnArr.length; j++) {

                            switch (turnArr[j]) {

                                case 5:
                                    rightCount += 1;
                                    break;

                                case 4:
                                    leftCount += 1;
                                    break;

                                case 3:
                                    downCount += 1;
                                    break;

                                case 2:
                                    standCount += 1;
                                    break;

                                default:
                                    upCount += 1;
                                    break;
                            }
                        }
                    }

                    leftMon[i] = leftCount;
                    rightMon[i] = rightCount;
                    downMon[i] = downCount;
                    standMon[i] = standCount;
                    upMon[i] = upCount;
                }

                for (int i = 0; i < dayOfMonth; i++) {

                    leftDay.add(new BarEntry(i, leftMon[i]));
                    rightDay.add(new BarEntry(i, rightMon[i]));
                    downDay.add(new BarEntry(i, downMon[i]));
                    standDay.add(new BarEntry(i, standMon[i]));
                    upDay.add(new BarEntry(i, upMon[i]));
                }
                break;
        }

        //按体位值2、3、4、5、其他的顺序输出
        hashMap.put(0, standDay);
        hashMap.put(1, downDay);
        hashMap.put(2, leftDay);
        hashMap.put(3, rightDay);
        hashMap.put(4, upDay);

        return hashMap;
    }

    /**
     * 获取睡眠体位/翻身图表(周&月)柱状图数据
     *
     * @param mode 日期
     */
    public static ArrayList<BarEntry> getWeekPositionBarEntry(DateMode mode, List<Summary> summaries, Date date) {

        //横轴值索引
        ArrayList<BarEntry> barEntries = new ArrayList<>();

        // Null or empty input returns an empty list. Each day becomes one stacked bar whose
        // segments, bottom to top, count the samples with turn values 2, 3, 4, 5 and other. This
        // is the same order as the keys of getWeekPositionEntry.
        if (summaries == null) {
            return barEntries;
        }

        if (summaries.size() == 0) {
            return barEntries;
        }

        switch (mode) {

            case WEEK:

                int weekSum = 7;

                //一周时间
                int[] leftWeek = new int[weekSum];
                int[] rightWeek = new int[weekSum];
                int[] downWeek = new int[weekSum];
                int[] standWeek = new int[weekSum];
                int[] upWeek = new int[weekSum];

                for (int i = 0; i < summaries.size(); i++) {

                    Summary summary = summaries.get(i);

                    int leftCount = 0;
                    int rightCount = 0;
                    int downCount = 0;
                    int standCount = 0;
                    int upCount = 0;

                    int[] turnArr = summary.getTurnRaw();

                    if (turnArr != null) {

                        for (int j = 0; j < turnArr.length; j++) {

                            switch (turnArr[j]) {

                                case 5:
                                    rightCount += 1;
                                    break;

                                case 4:
                                    leftCount += 1;
                                    break;

                                case 3:
                                    downCount += 1;
                                    break;

                                case 2:
                                    standCount += 1;
                                    break;

                                default:
                                    upCount += 1;
                                    break;
                            }
                        }
                    }

                    leftWeek[i] = leftCount;
                    rightWeek[i] = rightCount;
                    downWeek[i] = downCount;
                    standWeek[i] = standCount;
                    upWeek[i] = upCount;
                }

                for (int i = 0; i < weekSum; i++) {
                    barEntries.add(new BarEntry(i, new float[]{standWeek[i], downWeek[i], leftWeek[i], rightWeek[i], upWeek[i]}));
                }

                break;

            case MONTH:

                //当前月的天数
                int dayOfMonth = DateUtils.getDayOfMonth(date);

                int[] leftMon = new int[dayOfMonth];
                int[] rightMon = new int[dayOfMonth];
                int[] downMon = new int[dayOfMonth];
                int[] standMon = new int[dayOfMonth];
                int[] upMon = new int[dayOfMonth];

                for (int i = 0; i < summaries.size(); i++) {

                    Summary summary = summaries.get(i);

                    int leftCount = 0;
                    int rightCount = 0;
                    int downCount = 0;
                    int standCount = 0;
                    int upCount = 0;

                    int[] turnArr = summary.getTurnRaw();

                    if (turnArr != null) {

                        for (int j = 0; j < turnArr.length; j++) {

                            switch (turnArr[j]) {

                                case 5:
                                    rightCount += 1;
                                    break;

                                case 4:
                                    leftCount += 1;
                                    break;

                                case 3:
                                    downCount += 1;
                                    break;

                                case 2:
                                    standCount += 1;
                                    break;

                                default:
                                    upCount += 1;
                                    break;
                            }
                        }
                    }

                    leftMon[i] = leftCount;
                    rightMon[i] = rightCount;
                    downMon[i] = downCount;
                    standMon[i] = standCount;
                    upMon[i] = upCount;
                }

                for (int i = 0; i < dayOfMonth; i++) {
                    barEntries.add(new BarEntry(i, new float[]{standMon[i], downMon[i], leftMon[i], rightMon[i], upMon[i]}));
                }

                break;
        }

        return barEntries;
    }

    /**
     * 获取睡眠平均AHI
     */
    public static float getSleepAhi(List<Summary> summaries) {

        // Gives events per hour of sleep: the sum of every counted row's AHI array times 60,
        // divided by the summed bedSleep minutes of those rows. Rows with a null array add neither
        // events nor minutes. Example: 30 events over 450 minutes give 30 × 60 / 450 = 4.0. The
        // cast to float comes before the multiplication so the quotient keeps its fraction, and a
        // zero total of minutes becomes 1 to avoid dividing by zero.
        float ahiAvg = 0;

        if (summaries == null) {
            return ahiAvg;
        }

        int listSize = summaries.size();

        if (listSize == 0) {
            return ahiAvg;
        }

        int totalCount = 0;
        int totalTime = 0;

        for (int i = 0; i < listSize; i++) {

            Summary summary = summaries.get(i);

            if (summary == null) {
                continue;
            }

            int count = 0;

            int[] time = summary.getAhiTimes();

            if (time == null) {
                continue;
            }

            for (int j = 0; j < time.length; j++) {
                count += time[j];
            }

            totalCount += count;
            totalTime += summary.getBedSleep();
        }

        if (totalTime == 0) {
            totalTime = 1;
        }

        ahiAvg = (float) totalCount * 60 / totalTime;

        return ahiAvg;
    }

    /**
     * 获取睡眠呼吸暂停图表柱状图数据
     *
     * @param mode 日期
     */
    public static ArrayList<BarEntry> getApneaEntry(DateMode mode, List<Summary> list, Date date) {

        // DAY mode draws one bar per element of the first Summary's AHI array, one per hour slot
        // as getSleepApneaMultiple reads it. WEEK and MONTH draw each day's total in its slot.
        // Null or empty input returns null, as do a null first entry and a null AHI array in DAY
        // mode.
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();

        if (list == null) {
            return null;
        }

        if (list.size() == 0) {
            return null;
        }

        switch (mode) {

            case DAY:

                if (list.get(0) == null) {
                    return null;
                }

                int[] ahi = list.get(0).getAhiTimes();

                if (ahi == null) {
                    return null;
                }

                for (int i = 0; i < ahi.length; i++) {
                    values.add(new BarEntry(i, ahi[i]));
                }

                break;

            case WEEK:

                int weekCount = 7;

                int[] ahiWeek = new int[weekCount];

                for (int i = 0; i < list.size(); i++) {

                    Summary summary = list.get(i);

                    // A day with a null AHI array gets 0. A null Summary in the list throws
                    // NullPointerException, and more than seven entries run past the array.
                    int count = 0;

                    int[] time = summary.getAhiTimes();

                    if (time != null) {
                        for (int j = 0; j < time.length; j++) {
                            count += time[j];
                        }
                    }

                    ahiWeek[i] = count;
                }

                for (int i = 0; i < weekCount; i++) {
                    values.add(new BarEntry(i, ahiWeek[i]));
                }

                break;

            case MONTH:

                //当前月的天数
                int dayOfMonth = DateUtils.getDayOfMonth(date);

                int[] ahiMon = new int[dayOfMonth];

                for (int i = 0; i < list.size(); i++) {

                    Summary summary = list.get(i);

                    int count = 0;

                    int[] time = summary.getAhiTimes();

                    if (time != null) {
                        for (int j = 0; j < time.length; j++) {
                            count += time[j];
                        }
                    }

                    ahiMon[i] = count;
                }

                for (int i = 0; i < ahiMon.length; i++) {
                    values.add(new BarEntry(i, ahiMon[i]));
                }

                break;
        }

        return values;
    }

    /**
     * 获取睡眠呼吸暂停图表（周）折线图数据
     */
    public static ArrayList<Entry> getWeekApneaEntry(DateMode mode, List<Summary> list) {

        // Each row's AHI array is summed, and days with a zero total are left out, so x stays the
        // list index with gaps at such days. DAY mode returns an empty list.
        ArrayList<Entry> values = new ArrayList<Entry>();

        if (list == null) {
            return null;
        }

        if (list.size() == 0) {
            return null;
        }

        switch (mode) {

            case WEEK:
            case MONTH:

                int listSize = list.size();

                int[] ahiArr = new int[listSize];

                for (int i = 0; i < list.size(); i++) {

                    Summary summary = list.get(i);

                    int allCount = 0;

                    int[] timeArr = summary.getAhiTimes();

                    if (timeArr != null) {
                        for (int j = 0; j < timeArr.length; j++) {
                            allCount += timeArr[j];
                        }
                    }
                    ahiArr[i] = allCount;
                }

                for (int i = 0; i < listSize; i++) {
                    if (ahiArr[i] != 0) {
                        values.add(new Entry(i, ahiArr[i]));
                    }
                }

                break;
        }

        return values;
    }

    /**
     * 获取睡眠呼吸暂停总/均次数
     *
     * @param dayAvg true:每天平均
     */
    public static int getSleepApnea(List<Summary> summaries, boolean dayAvg) {

        // Rows with a null AHI array are skipped and do not count as days. With dayAvg, the total
        // is divided by the counted days using integer division: rows totalling 12 and 18, plus
        // one null array, give 30 in total and 15 per day.
        int ahiAvg = 0;

        if (summaries == null) {
            return ahiAvg;
        }

        int summarySize = summaries.size();

        if (summarySize == 0) {
            return ahiAvg;
        }

        int totalCount = 0;
        int validDays = 0;

        for (int i = 0; i < summarySize; i++) {

            Summary summary = summaries.get(i);

            if (summary == null) {
                continue;
            }

            int[] time = summary.getAhiTimes();

            if (time == null) {
                continue;
            }

            validDays++;

            for (int j = 0; j < time.length; j++) {
                totalCount += time[j];
            }
        }


        if (dayAvg) {

            if (validDays == 0) {
                validDays = 1;
            }

            ahiAvg = totalCount / validDays;
        } else {
            ahiAvg = totalCount;
        }

        return ahiAvg;
    }

    /**
     * 获取睡眠呼吸暂停最集中时间段
     *
     * @param list Summary.getAhiTimes()
     */
    public static String getSleepApneaMultiple(List<Summary> list) {

        // Only the first row that has both a start time and an AHI array is examined, because the
        // method returns from inside the loop.
        if (list == null) {
            return "";
        }

        int listSize = list.size();

        if (listSize == 0) {
            return "";
        }

        for (int i = 0; i < listSize; i++) {

            Summary summary = list.get(i);

            if (summary == null) {
                continue;
            }

            String startTimeStr = summary.getStartTime();

            if (TextUtils.isEmpty(startTimeStr)) {
                continue;
            }

            long startTimeLong = DbFormat.string2Long(startTimeStr, "yyyy-MM-dd HH:mm") / 1000;

            int[] multipleArr = summary.getAhiTimes();

            if (multipleArr == null) {
                continue;
            }

            // getArrIndex(true) picks the hour slot with the most events, ties going to the
            // earliest, and returns 0 when all slots are zero. That slot and the next become clock
            // hours counted from the start, shown with minutes forced to 00. Starting at 22:40
            // with index 2 gives 00:40 and 01:40, shown as 00:00 - 01:00. The start is parsed
            // without seconds here, unlike getChartXLabel.
            int index = getArrIndex(true, multipleArr);

            String timeStr = DbFormat.long2String(startTimeLong + index * 60 * 60, "HH:00");
            String nextTimeStr = DbFormat.long2String(startTimeLong + (index + 1) * 60 * 60, "HH:00");

            return timeStr + " - " + nextTimeStr;
        }

        return "";
    }

    /**
     * 获取睡眠呼吸暂停图表(周&月)柱状图颜色
     */
    public static List<Integer> getApneaColors(Context context, DateMode mode, ArrayList<BarEntry> entries) {

        List<Integer> colors = new ArrayList<>();

        // The DAY limits 5 and 15 apply to any mode other than WEEK and MONTH, which use seven
        // times as much, 35 and 105. A bar at or below the first limit takes
        // rep_color_debt_normal, a bar up to the second takes rep_color_debt_notice, and a bar
        // above it takes system_red.
        int normalIndicator = 5;
        int noticeIndicator = 15;

        switch (mode) {

            case WEEK:

                normalIndicator = 35;
                noticeIndicator = 105;
                break;

            case MONTH:

                normalIndicator = 35;
                noticeIndicator = 105;
                break;
        }

        for (int i = 0; i < entries.size(); i++) {

            float currentValue = entries.get(i).getY();

            if (currentValue <= normalIndicator) {
                colors.add(context.getResources().getColor(R.color.rep_color_debt_normal));
            } else if (currentValue > normalIndicator && currentValue <= noticeIndicator) {
                colors.add(context.getResources().getColor(R.color.rep_color_debt_notice));
            } else {
                colors.add(context.getResources().getColor(R.color.system_red));
            }
        }

        return colors;
    }

    /**
     * 获取睡眠呼吸暂停图表(周&月)柱状图数据  每小时暂停次数
     */
    public static ArrayList<BarEntry> getWeekAhiEntry(DateMode mode, List<Summary> list, Date date) {

        // WEEK and MONTH bars show events per hour of sleep for each day: the day's AHI total × 60
        // / bedSleep. Example: 20 events over 400 minutes give 3.0. A bedSleep of 0 is replaced by
        // 1 to avoid dividing by zero, so such a day shows total × 60. DAY mode returns an empty
        // list.
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();

        if (list == null) {
            return null;
        }

        if (list.size() == 0) {
            return null;
        }

        switch (mode) {

            case WEEK:

                int weekCount = 7;

                float[] ahiWeek = new float[weekCount];

                for (int i = 0; i < list.size(); i++) {

                    Summary summary = list.get(i);

                    // In WEEK mode, null rows are skipped and their slot stays 0.
                    if (summary == null) {
                        continue;
                    }

                    int time = summary.getBedSleep();

                    if (time == 0) {
                        time = 1;
                    }

                    int count = 0;

                    int[] timeArr = list.get(i).getAhiTimes();

                    if (timeArr != null) {
                        for (int j = 0; j < timeArr.length; j++) {
                            count += timeArr[j];
                        }
                    }

                    ahiWeek[i] = (float) count * 60 / time;

                }

                for (int i = 0; i < weekCount; i++) {
                    values.add(new BarEntry(i, ahiWeek[i]));
                }

                break;

            case MONTH:

                //当前月的天数
                int dayOfMonth = DateUtils.getDayOfMonth(date);

                float[] ahiMon = new float[dayOfMonth];

                for (int i = 0; i < list.size(); i++) {

                    int time = list.get(i).getBedSleep();

                    if (time == 0) {
                        time = 1;
                    }

                    int timeCount = 0;

                    int[] timeArr = list.get(i).getAhiTimes();

                    if (timeArr != null) {
                        for (int j = 0; j < timeArr.length; j++) {
                            timeCount += timeArr[j];
                        }
                    }

                    ahiMon[i] = (float) timeCount * 60 / time;
                }

                for (int i = 0; i < ahiMon.length; i++) {
                    values.add(new BarEntry(i, ahiMon[i]));
                }

                break;
        }

        return values;
    }

    /**
     * 获取睡眠HRV
     * R-R间期就是两个相邻的R波之间的间隔时间，
     * 1-PPN50是连续R-R间期之差大于50毫秒的百分比
     *
     * @param summaries Summary-getHeartRaw() Array
     * @return int[] 0: 平均值, 1: 最小值, 2: 最大值
     */
    public static int[] getHrvArr(List<Summary> summaries) {

        // Returns the average, minimum and maximum of the clamped beat-interval differences, in
        // that order. All three are zero for null or empty input.
        int[] hrvArr = new int[3];

        List<Integer> hrv = new ArrayList<>();

        if (summaries == null) {
            return hrvArr;
        }

        int listSize = summaries.size();

        if (listSize == 0) {
            return hrvArr;
        }

        int hrvSum = 0;

        int effectHeart = 0;

        int orderRate = 0;
        int rrPreRate = 0;

        for (int i = 0; i < listSize; i++) {

            Summary summary = summaries.get(i);

            if (summary == null) {
                continue;
            }

            int[] heartArr = summary.getHeartRaw();

            if (heartArr == null) {
                continue;
            }

            // Only neighbouring pairs inside one row's array count, and both values must be
            // non-zero; pairs never span two Summaries. After the last-index check, the j + 2 test
            // below always holds, so effectHeart counts exactly the values added to hrv.
            for (int j = 0; j < heartArr.length; j++) {

                if (heartArr[j] == 0) {
                    continue;
                }

                if (j + 1 == heartArr.length) {
                    continue;
                }

                if (heartArr[j + 1] == 0) {
                    continue;
                }

                effectHeart++;

                if (j + 2 <= heartArr.length) {

                    // 60000 / bpm is the interval between beats in milliseconds. The absolute
                    // difference is clamped to 10..70: 60 and 62 bpm give 1000 and 967, a
                    // difference of 33; 60 and 75 bpm give 1000 and 800, a difference of 200 that
                    // is clamped to 70.
                    orderRate = 60000 / heartArr[j];
                    rrPreRate = 60000 / heartArr[j + 1];

                    int hrvVal = Math.abs(rrPreRate - orderRate);
                    int hrvEff = hrvVal >= 70 ? 70 : hrvVal <= 10 ? 10 : hrvVal;

                    hrvSum += hrvEff;

                    hrv.add(hrvEff);
                }
            }
        }

        // Integer average over all pairs. With no pair the divisor is 1 and the average 0, and the
        // early return below then leaves the minimum and maximum at 0.
        hrvArr[0] = hrvSum / (effectHeart == 0 ? 1 : effectHeart);

        if (hrv.size() == 0) {
            return hrvArr;
        }

        int[] intArr = new int[hrv.size()];

        for (int i = 0; i < hrv.size(); i++) {
            intArr[i] = hrv.get(i);
        }

        int maxIndex = 0;
        int minIndex = 0;

        int hrvMax = 70;
        int hrvMin = 10;

        // Every stored value is at least 10, so getArrIndex never meets a zero and returns the
        // true extremes, taking the earliest index on ties.
        if (intArr.length > 0) {
            maxIndex = Simulate.getArrIndex(true, intArr);
            minIndex = Simulate.getArrIndex(false, intArr);
            hrvMax = intArr[maxIndex];
            hrvMin = intArr[minIndex];
        }

        hrvArr[1] = hrvMin;
        hrvArr[2] = hrvMax;

        return hrvArr;
    }

    /**
     * 获取睡眠心率变异折线图
     * R-R间期就是两个相邻的R波之间的间隔时间，
     * 1-PPN50是连续R-R间期之差大于50毫秒的百分比
     *
     * @param mode 日期
     */
    public static ArrayList<Entry> getHrvEntry(DateMode mode, List<Summary> list) {

        // DAY mode reads the first Summary's heart array, while WEEK and MONTH produce one point
        // per list entry. Null or empty input returns null, as does a null array in DAY mode.
        ArrayList<Entry> values = new ArrayList<Entry>();

        if (list == null) {
            return null;
        }

        if (list.size() == 0) {
            return null;
        }

        switch (mode) {

            case DAY:

                int[] heartArr = list.get(0).getHeartRaw();

                if (heartArr == null) {
                    return null;
                }

                //上次R点的速率
                int orderRate = 0;
                //前次R点的速率
                int rrPreRate = 0;

                for (int i = 0; i < heartArr.length; i++) {

                    // The last index has no successor and is skipped, as is any pair containing a
                    // zero reading.
                    if (i + 2 > heartArr.length) {
                        continue;
                    }

                    if (heartArr[i] == 0) {
                        continue;
                    }

                    if (heartArr[i + 1] == 0) {
                        continue;
                    }

                    // Readings above 180 are capped at 180 before the 60000 / bpm conversion, and
                    // the difference is clamped to 10..70 as in getHrvArr.
                    orderRate = heartArr[i] < 40 ? heartArr[i] : heartArr[i] > 180 ? 180 : heartArr[i];
                    rrPreRate = heartArr[i + 1] < 40 ? heartArr[i + 1] : heartArr[i + 1] > 180 ? 180 : heartArr[i + 1];

                    orderRate = 60000 / orderRate;
                    rrPreRate = 60000 / rrPreRate;

                    int value = Math.abs(rrPreRate - orderRate);

                    value = value >= 70 ? 70 : value <= 10 ? 10 : value;

                    // Only indexes that are multiples of 10 produce a point, and each keeps its
                    // original x. If the pair at index 10 is skipped, points appear at x 0 and 20
                    // with nothing at 10.
                    if (i % 10 == 0) {
                        values.add(new Entry(i, value));
                    }
                }

                break;

            case WEEK:
            case MONTH:

                for (int i = 0; i < list.size(); i++) {

                    // Each day is wrapped in a one-element list so that getHrvArr returns that
                    // day's average alone. Days without heart data give a point at 0 rather than a
                    // gap.
                    List<Summary> summaries = new ArrayList<>();

                    summaries.add(list.get(i));

                    int[] hrvArr = getHrvArr(summaries);
                    int avgHrv = hrvArr[0];

                    values.add(new Entry(i, avgHrv));
                }

                break;
        }

        return values;
    }

    /**
     * 获取指定日期的睡眠心率变异图表(天)折线图数据（删除对应点值）
     *
     * @param summaries 日数据
     */
    public static ArrayList<Entry> getDayHrvEntry(Context context, List<Summary> summaries) {

        // Works like the DAY branch of getHrvEntry, but samples every fifth index and renumbers
        // the points. Values kept at indexes 0, 5 and 10 become points at x 0, 1 and 2, so x
        // counts kept samples, not minutes. The list must be non-empty; a null array, or no kept
        // value, returns null.
        ArrayList<Entry> values = new ArrayList<Entry>();

        int[] heartArr = summaries.get(0).getHeartRaw();

        List<Integer> delDotList = new ArrayList<>();

        if (heartArr == null) {
            return null;
        }

        //上次R点的速率
        int orderRate = 0;
        //前次R点的速率
        int rePreRate = 0;

        for (int i = 0; i < heartArr.length; i++) {

            if (i + 2 > heartArr.length) {
                continue;
            }

            if (heartArr[i] == 0) {
                continue;
            }

            if (heartArr[i + 1] == 0) {
                continue;
            }

            orderRate = heartArr[i] < 40 ? heartArr[i] : heartArr[i] > 180 ? 180 : heartArr[i];
            rePreRate = heartArr[i + 1] < 40 ? heartArr[i + 1] : heartArr[i + 1] > 180 ? 180 : heartArr[i + 1];

            orderRate = 60000 / orderRate;
            rePreRate = 60000 / rePreRate;

            int value = Math.abs(rePreRate - orderRate);

            value = value >= 70 ? 70 : value <= 10 ? 10 : value;

            if (i % 5 == 0) {
                delDotList.add(value);
            }
        }

        int[] valueArr = new int[delDotList.size()];

        for (int i = 0; i < delDotList.size(); i++) {
            valueArr[i] = delDotList.get(i);
        }

        if (valueArr.length == 0) {
            return null;
        }

        for (int i = 0; i < valueArr.length; i++) {
            values.add(new Entry(i, valueArr[i]));
        }

        return values;
    }

    /**
     * 获取指定日期的睡眠心率变异图表(周&月)折线图数据
     */
    public static ArrayList<Entry> getWeekHrvEntry(DateMode mode, List<Summary> list, Date date) {

        // Plots only each day's average HRV from getHrvArr, in fixed slots: seven for a week or
        // the month's day count. Days without an entry or without pairs stay at 0. Null or empty
        // input returns null, and DAY mode an empty list.
        ArrayList<Entry> values = new ArrayList<Entry>();

        if (list == null) {
            return null;
        }

        if (list.size() == 0) {
            return null;
        }

        switch (mode) {

            case WEEK:

                int weekCount = 7;

                int[] hrvMinWeek = new int[weekCount];
                int[] hrvMaxWeek = new int[weekCount];
                int[] hrvAvgWeek = new int[weekCount];

                for (int i = 0; i < list.size(); i++) {

                    List<Summary> summaries = new ArrayList<>();

                    summaries.add(list.get(i));

                    int[] hrvArr = getHrvArr(summaries);

                    hrvMinWeek[i] = hrvArr[1];
                    hrvMaxWeek[i] = hrvArr[2];
                    hrvAvgWeek[i] = hrvArr[0];
                }

                for (int i = 0; i < weekCount; i++) {
                    values.add(new Entry(i, hrvAvgWeek[i]));
                }

                break;

            case MONTH:

                //当前月的天数
                int dayOfMonth = DateUtils.getDayOfMonth(date);

                int[] hrvMinMon = new int[dayOfMonth];
                int[] hrvMaxMon = new int[dayOfMonth];
                int[] hrvAvgMon = new int[dayOfMonth];

                for (int i = 0; i < list.size(); i++) {

                    List<Summary> summaries = new ArrayList<>();

                    summaries.add(list.get(i));

                    int[] hrvArr = getHrvArr(summaries);

                    hrvMinMon[i] = hrvArr[1];
                    hrvMaxMon[i] = hrvArr[2];
                    hrvAvgMon[i] = hrvArr[0];
                }

                for (int i = 0; i < dayOfMonth; i++) {
                    values.add(new Entry(i, hrvAvgMon[i]));
                }

                break;
        }

        return values;
    }

    /**
     * 获取睡眠心率变异最大值最小值（HRV）
     *
     * @param mode      日期类型
     * @param summaries .getHeartRaw()
     * @return String[] 0: startTime, 1: endTime, 2: max, 3: min
     */
    public static String[] getHrvSort(DateMode mode, List<Summary> summaries) {

        // The four strings stay null when input is null or empty. Otherwise slots 0 and 1 hold the
        // start and end times of the row that getHrvLimit reports in index[0].
        String[] sortArr = new String[4];

        if (summaries == null) {
            return sortArr;
        }

        if (summaries.size() == 0) {
            return sortArr;
        }

        int[] index = getHrvLimit(summaries);

        if (index == null) {
            return sortArr;
        }

        String startTime = summaries.get(index[0]).getStartTime();
        String endTime = summaries.get(index[0]).getEndTime();

        sortArr[0] = startTime;
        sortArr[1] = endTime;

        //毫秒 -> 秒
        long startTimeLong = DateUtils.string2Long(startTime, "yyyy-MM-dd HH:mm") / 1000;

        String minTime;
        String maxTime;

        // index[1] was filled at the largest value and index[2] at the smallest, so slot 2
        // receives the time of the largest and slot 3 that of the smallest, each as start plus
        // that many minutes. Starting at 23:00 with index[1] 95 gives 00:35. DAY mode shows HH:mm,
        // and other modes show MM/dd.
        if (mode == DateMode.DAY) {
            minTime = DateUtils.long2String(startTimeLong + index[1] * 60, "HH:mm");
            maxTime = DateUtils.long2String(startTimeLong + index[2] * 60, "HH:mm");
        } else {
            minTime = DateUtils.long2String(startTimeLong + index[1] * 60, "MM/dd");
            maxTime = DateUtils.long2String(startTimeLong + index[2] * 60, "MM/dd");
        }

        sortArr[2] = minTime;
        sortArr[3] = maxTime;

        return sortArr;
    }

    /**
     * 获取最大最小HRV，用于计算睡眠心率变异
     */
    public static int[] getHrvLimit(List<Summary> summaries) {

        // All three slots stay 0 when nothing qualifies. index[0] is the row, index[1] the
        // position of the largest value and index[2] the position of the smallest.
        int[] index = new int[3];

        if (summaries == null) {
            return index;
        }

        int listSize = summaries.size();

        if (listSize == 0) {
            return index;
        }

        // hrvMax starts at 0 and hrvMin at Integer.MAX_VALUE, so the first row with any pair sets
        // both. Later rows replace them only when strictly larger or smaller, so ties keep the
        // earlier row. index[0] is rewritten by either update.
        int hrvMax = 0;
        int hrvMin = Integer.MAX_VALUE;

        for (int i = 0; i < listSize; i++) {

            List<Integer> hrv = new ArrayList<>();
            List<Integer> hrvMinute = new ArrayList<>();

            Summary summary = summaries.get(i);

            if (summary == null) {
                continue;
            }

            int[] heartArr = summary.getHeartRaw();

            if (heartArr == null) {
                continue;
            }

            for (int j = 0; j < heartArr.length; j++) {

                if (heartArr[j] == 0) {
                    continue;
                }

                if (j + 1 == heartArr.length) {
                    continue;
                }

                if (heartArr[j + 1] == 0) {
                    continue;
                }

                // Each value's minute index is kept alongside it, so positions match the minute
                // index used by getHrvSort.
                if (j + 2 <= heartArr.length) {

                    int orderRate = 60000 / heartArr[j];
                    int rrPreRate = 60000 / heartArr[j + 1];

                    int hrvVal = Math.abs(rrPreRate - orderRate);
                    int hrvEff = hrvVal >= 70 ? 70 : hrvVal <= 10 ? 10 : hrvVal;

                    hrv.add(hrvEff);
                    hrvMinute.add(j);
                }
            }

            // Per-row extremes come from getArrIndex. Every value here is at least 10, so none is
            // passed over as a zero.
            int[] intArr = new int[hrv.size()];

            for (int j = 0; j < hrv.size(); j++) {
                intArr[j] = hrv.get(j);
            }

            if (intArr.length > 0) {

                int maxIndex = getArrIndex(true, intArr);
                int minIndex = getArrIndex(false, intArr);

                if (intArr[maxIndex] > hrvMax) {
                    hrvMax = intArr[maxIndex];
                    index[0] = i;
                    index[1] = hrvMinute.get(maxIndex);
                }

                if (intArr[minIndex] < hrvMin) {
                    hrvMin = intArr[minIndex];
                    index[0] = i;
                    index[2] = hrvMinute.get(minIndex);
                }
            }
        }

        return index;
    }

    /**
     * 获取睡眠平均值、最小值、最大值 （心率、血氧）心率、血氧相同索引同时存在才计算
     *
     * @return 下标0：ret[0] 心率平均值，下标1：ret[1] 心率最小值，下标2：ret[2] 心率最大值
     * 下标3：ret[3] 血氧平均值，下标4：ret[4] 血氧最小值，下标5：ret[5] 血氧最大值
     */
    public static int[] getHrSpo2Arr(List<Summary> summaries) {

        // 设置临时变量
        int hrMin = 120;
        // Because only values beyond a seed replace it, the reported heart minimum is never above
        // 120 and the maximum never below 40. Likewise, the SpO2 minimum is never above 100 and
        // the maximum never below 70. With no valid minute the result is [0, 120, 40, 0, 100, 70],
        // while null or empty input returns six zeros instead.
        int hrMax = 40;
        int hrSum = 0;
        int hrCount = 0;

        int spo2Min = 100;
        int spo2Max = 70;
        int spo2Sum = 0;
        int spo2Count = 0;

        // 中间变量
        int tempHrVal = 0;
        int tempSpo2Val = 0;

        int[] ret = new int[6];

        if (summaries == null) {
            return ret;
        }

        int listSize = summaries.size();

        if (listSize == 0) {
            return ret;
        }

        for (int i = 0; i < listSize; i++) {

            Summary summary = summaries.get(i);

            if (summary == null) {
                continue;
            }

            int[] heartArr = summary.getHeartRaw();
            int[] spo2Arr = summary.getSpo2Raw();

            if (heartArr == null || spo2Arr == null) {
                continue;
            }

            // The SpO2 array is read at the heart array's positions, so it must be at least as
            // long. A minute counts for both series only when neither reading is zero. Example:
            // heart [60, 0, 70] with SpO2 [95, 96, 0] counts only the first minute, giving
            // averages of 60 and 95.
            for (int j = 0; j < heartArr.length; j++) {

                if (heartArr[j] == 0 || spo2Arr[j] == 0) {
                    continue;
                }

                tempHrVal = heartArr[j];
                tempSpo2Val = spo2Arr[j];

                hrSum += tempHrVal;
                hrCount++;

                if (tempHrVal < hrMin) {
                    hrMin = tempHrVal;
                }
                if (tempHrVal > hrMax) {
                    hrMax = tempHrVal;
                }
                spo2Sum += tempSpo2Val;
                spo2Count++;
                if (tempSpo2Val < spo2Min) {
                    spo2Min = tempSpo2Val;
                }
                if (tempSpo2Val > spo2Max) {
                    spo2Max = tempSpo2Val;
                }
            }
        }

        if (hrCount == 0) {
            hrCount = 1;
        }

        //计算平均心率
        ret[0] = hrSum / hrCount;
        ret[1] = hrMin;
        ret[2] = hrMax;

        //计算平均血氧
        if (spo2Count == 0) {
            spo2Count = 1;
        }

        ret[3] = spo2Sum / spo2Count;
        ret[4] = spo2Min;
        ret[5] = spo2Max;

        return ret;
    }

    /**
     * 获取指定日期的睡眠心率图表折线图(天)数据
     *
     * @param summaries 日数据
     */
    public static ArrayList<Entry> getDayHeartEntry(Context context, List<Summary> summaries) {

        // The list must be non-empty. The maximum and minimum positions are found on the raw
        // values before clamping, with zeros passed over; the 40..180 clamp is then written into
        // heartArr.
        ArrayList<Entry> values = new ArrayList<Entry>();

        int[] heartArr = summaries.get(0).getHeartRaw();

        if (heartArr == null) {
            return null;
        }

        int maxHIndex = getArrIndex(true, heartArr);
        int minHIndex = getArrIndex(false, heartArr);

        for (int i = 0; i < heartArr.length; i++) {

            if (heartArr[i] == 0) {
                continue;
            }

            if (heartArr[i] < 40) {
                heartArr[i] = 40;
            }

            if (heartArr[i] > 180) {
                heartArr[i] = 180;
            }

            // The maximum's point carries ic_value_heart and the minimum's ic_value_lowest; if
            // both fall on one index, the maximum wins. Zero readings produce no point, leaving
            // gaps at those x positions.
            if (i == maxHIndex) {
                values.add(new Entry(i, heartArr[i], context.getResources().getDrawable(R.mipmap.ic_value_heart)));
            } else if (i == minHIndex) {
                values.add(new Entry(i, heartArr[i], context.getResources().getDrawable(R.mipmap.ic_value_lowest)));
            } else {
                values.add(new Entry(i, heartArr[i]));
            }
        }

        return values;
    }

    /**
     * 获取指定日期的睡眠心率图表(周&月)柱状图数据
     *
     * @param mode 日期
     */
    public static ArrayList<BarEntry> getWeekHeartEntry(DateMode mode, List<Summary> list, Date date) {

        // Each day becomes a two-part stack: the minimum, then maximum minus minimum, so the
        // second segment spans from min to max. Min 55 and max 78 give [55, 23]. Slots without an
        // entry stay [0, 0], and DAY mode returns an empty list.
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();

        if (list == null) {
            return null;
        }

        if (list.size() == 0) {
            return null;
        }

        switch (mode) {

            case DAY:
                break;

            case WEEK:

                int weekCount = 7;

                //一周心率最小/最大值
                int[] minWeek = new int[weekCount];
                int[] maxWeek = new int[weekCount];

                for (int i = 0; i < list.size(); i++) {

                    Summary summary = list.get(i);

                    minWeek[i] = summary.getHeartMin();
                    maxWeek[i] = summary.getHeartMax();
                }

                for (int i = 0; i < weekCount; i++) {
                    values.add(new BarEntry(i, new float[]{minWeek[i], maxWeek[i] - minWeek[i]}));
                }

                break;

            case MONTH:

                //当前月的天数
                int dayOfMonth = DateUtils.getDayOfMonth(date);

                int[] minMon = new int[dayOfMonth];
                int[] maxMon = new int[dayOfMonth];

                for (int i = 0; i < list.size(); i++) {

                    Summary summary = list.get(i);

                    minMon[i] = summary.getHeartMin();
                    maxMon[i] = summary.getHeartMax();
                }

                for (int i = 0; i < dayOfMonth; i++) {
                    values.add(new BarEntry(i, new float[]{minMon[i], maxMon[i] - minMon[i]}));
                }

                break;
        }

        return values;
    }

    /**
     * 获取睡眠心率图表折线图数据
     */
    public static ArrayList<Entry> getHeartEntry(DateMode mode, List<Summary> list) {

        // DAY mode plots the first Summary's heart readings clamped to 40..180, keeping only
        // indexes that are multiples of 10 and skipping zeros. WEEK and MONTH plot each day's
        // stored average and leave out days whose average is 0.
        ArrayList<Entry> values = new ArrayList<Entry>();

        if (list == null) {
            return null;
        }

        if (list.size() == 0) {
            return null;
        }

        switch (mode) {

            case DAY:

                int[] heart = list.get(0).getHeartRaw();

                if (heart == null) {
                    return null;
                }

                for (int i = 0; i < heart.length; i++) {

                    if (heart[i] == 0) {
                        continue;
                    }

                    if (heart[i] < 40) {
                        heart[i] = 40;
                    }

                    if (heart[i] > 180) {
                        heart[i] = 180;
                    }

                    if (i % 10 == 0) {
                        values.add(new Entry(i, heart[i]));
                    }
                }

                break;

            case WEEK:
            case MONTH:

                for (int i = 0; i < list.size(); i++) {

                    int averageH = list.get(i).getHeartAvg();

                    if (averageH != 0) {
                        values.add(new Entry(i, averageH));
                    }
                }

                break;
        }

        return values;
    }

    /**
     * 获取睡眠心率最大值最小值（心率）
     *
     * @param summaries 日数据
     * @param getMax    true:最大值
     * @return String[] 0: startTime, 1: endTime, 2: dateTime
     */
    public static String[] getHeartSort(DateMode mode, boolean getMax, List<Summary> summaries) {

        // Slots stay null for null or empty input. The row and position from getHeartLimit give
        // the start and end times, and a clock time of start + position × 60 seconds. That time is
        // shown as HH:mm in DAY mode and as MM/dd otherwise.
        String[] sortArr = new String[3];

        if (summaries == null) {
            return sortArr;
        }

        if (summaries.size() == 0) {
            return sortArr;
        }

        int[] index = getHeartLimit(getMax, summaries);

        if (index == null) {
            return sortArr;
        }

        String startTime = summaries.get(index[0]).getStartTime();
        String endTime = summaries.get(index[0]).getEndTime();

        sortArr[0] = startTime;
        sortArr[1] = endTime;

        //毫秒 -> 秒
        long startTimeLong = DateUtils.string2Long(startTime, "yyyy-MM-dd HH:mm") / 1000;

        String dateTime;

        if (mode == DateMode.DAY) {
            dateTime = DateUtils.long2String(startTimeLong + index[1] * 60, "HH:mm");
        } else {
            dateTime = DateUtils.long2String(startTimeLong + index[1] * 60, "MM/dd");
        }

        sortArr[2] = dateTime;

        return sortArr;
    }

    /**
     * 获取最大最小心率索引，用于计算睡眠心率
     *
     * @param getMax    是否获取最大值
     * @param summaries 日数据
     * @return 0: listPos, 1: arrPos
     */
    public static int[] getHeartLimit(boolean getMax, List<Summary> summaries) {

        // Returns [row, position] of the largest or smallest non-zero reading. Because of the
        // seeds, a maximum must exceed 40 and a minimum must be below 120 to be recorded;
        // otherwise [0, 0] comes back. Comparisons are strict, so the earliest of equal extremes
        // wins.
        int[] index = new int[2];

        if (summaries == null) {
            return index;
        }

        int listSize = summaries.size();

        if (listSize == 0) {
            return index;
        }

        int hMax = 40;
        int hMin = 120;

        for (int i = 0; i < listSize; i++) {

            Summary summary = summaries.get(i);

            if (summary == null) {
                continue;
            }

            int[] heartArr = summary.getHeartRaw();

            if (heartArr == null) {
                continue;
            }

            for (int j = 0; j < heartArr.length; j++) {

                //获取最大心率
                if (getMax) {

                    if (heartArr[j] == 0) {
                        continue;
                    }

                    if (heartArr[j] > hMax) {
                        hMax = heartArr[j];
                        index[0] = i;
                        index[1] = j;
                    }
                } else {

                    if (heartArr[j] == 0) {
                        continue;
                    }

                    if (heartArr[j] < hMin) {
                        hMin = heartArr[j];
                        index[0] = i;
                        index[1] = j;
                    }
                }
            }
        }

        return index;
    }

    /**
     * 获取指定日期的睡眠血氧图表折线图(天)数据
     *
     * @param summaries 日数据
     */
    public static ArrayList<Entry> getDaySpo2Entry(Context context, List<Summary> summaries) {

        ArrayList<Entry> values = new ArrayList<Entry>();

        // Same layout as getDayHeartEntry, with SpO2 bounds of 70..100 and ic_value_spo2 on the
        // maximum. The extremes are located on raw values before clamping, and zero readings leave
        // gaps.
        int[] spo2Arr = summaries.get(0).getSpo2Raw();

        if (spo2Arr == null) {
            return null;
        }

        int maxSIndex = getArrIndex(true, spo2Arr);
        int minSIndex = getArrIndex(false, spo2Arr);

        for (int i = 0; i < spo2Arr.length; i++) {

            if (spo2Arr[i] == 0) {
                continue;
            }

            if (spo2Arr[i] < 70) {
                spo2Arr[i] = 70;
            }

            if (spo2Arr[i] > 100) {
                spo2Arr[i] = 100;
            }

            if (i == maxSIndex) {
                values.add(new Entry(i, spo2Arr[i], context.getResources().getDrawable(R.mipmap.ic_value_spo2)));
            } else if (i == minSIndex) {
                values.add(new Entry(i, spo2Arr[i], context.getResources().getDrawable(R.mipmap.ic_value_lowest)));
            } else {
                values.add(new Entry(i, spo2Arr[i]));
            }
        }

        return values;
    }

    /**
     * 获取指定日期的睡眠血氧图表(周&月)柱状图数据
     *
     * @param mode 日期
     */
    public static ArrayList<BarEntry> getWeekSpo2Entry(DateMode mode, List<Summary> list, Date date) {

        // Each day's bar has three segments from the bottom: min, AVG_SPO2 - min, and max -
        // AVG_SPO2, so together they add up to max. With AVG_SPO2 at 88, min 85 and max 97 give
        // [85, 3, 9]. Days whose minimum is 0, including slots without an entry, get [0, 0, 0];
        // DAY mode returns an empty list.
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();

        if (list == null) {
            return null;
        }

        if (list.size() == 0) {
            return null;
        }

        float[] vals;

        switch (mode) {

            case DAY:
                break;

            case WEEK:

                int weekCount = 7;

                //一周血氧最小/最大值
                int[] minWeek = new int[weekCount];

                int[] maxWeek = new int[weekCount];

                for (int i = 0; i < list.size(); i++) {

                    Summary summary = list.get(i);

                    minWeek[i] = summary.getSpo2Min();
                    maxWeek[i] = summary.getSpo2Max();
                }

                for (int i = 0; i < weekCount; i++) {

                    if (minWeek[i] != 0) {
                        vals = new float[]{minWeek[i], AVG_SPO2 - minWeek[i], maxWeek[i] - AVG_SPO2};
                        values.add(new BarEntry(i, vals));
                    } else {
                        vals = new float[]{0, 0, 0};
                        values.add(new BarEntry(i, vals));
                    }
                }

                break;

            case MONTH:

                //当前月的天数
                int dayOfMonth = DateUtils.getDayOfMonth(date);

                int[] minMon = new int[dayOfMonth];

                int[] maxMon = new int[dayOfMonth];

                for (int i = 0; i < list.size(); i++) {
                    Summary summary = list.get(i);
                    minMon[i] = summary.getSpo2Min();
                    maxMon[i] = summary.getSpo2Max();
                }

                for (int i = 0; i < dayOfMonth; i++) {
                    if (minMon[i] != 0) {
                        vals = new float[]{minMon[i], AVG_SPO2 - minMon[i], maxMon[i] - AVG_SPO2};
                        values.add(new BarEntry(i, vals));
                    } else {
                        vals = new float[]{0, 0, 0};
                        values.add(new BarEntry(i, vals));
                    }
                }

                break;
        }

        return values;
    }

    /**
     * 获取睡眠血氧图表折线图数据
     */
    public static ArrayList<Entry> getSpo2Entry(DateMode mode, List<Summary> list) {

        ArrayList<Entry> values = new ArrayList<Entry>();

        if (list == null) {
            return null;
        }

        if (list.size() == 0) {
            return null;
        }

        switch (mode) {

            case DAY:

                // DAY mode plots every tenth clamped reading of the first Summary and skips zero
                // readings.
                int[] spo2Arr = list.get(0).getSpo2Raw();

                if (spo2Arr == null) {
                    return null;
                }

                for (int i = 0; i < spo2Arr.length; i++) {

                    if (spo2Arr[i] == 0) {
                        continue;
                    }

                    if (spo2Arr[i] < 70) {
                        spo2Arr[i] = 70;
                    }

                    if (spo2Arr[i] > 100) {
                        spo2Arr[i] = 100;
                    }

                    if (i % 10 == 0) {
                        values.add(new Entry(i, spo2Arr[i]));
                    }
                }

                //继续追加每日平均血氧

            case WEEK:
            // DAY mode has no break, so it continues here and also appends one point per list
            // entry at x = entry index. Each point uses the stored average clamped to 70..100, and
            // averages of 0 are left out.
            case MONTH:

                for (int i = 0; i < list.size(); i++) {

                    int averageS = list.get(i).getSpo2Avg();

                    if (averageS != 0) {

                        if (averageS < 70) {
                            averageS = 70;
                        }

                        if (averageS > 100) {
                            averageS = 100;
                        }

                        values.add(new Entry(i, averageS));
                    }
                }

                break;
        }

        return values;
    }

    /**
     * 获取血氧范围时间
     *
     * @param aboveValue true:统计大于等于分界值  false:统计小于分界值
     */
    public static int getSpo2Divide(boolean aboveValue, List<Summary> summaries, float divideValue) {

        // Counts readings at or above divideValue, or below it, across rows and divides by the
        // number of rows that have a SpO2 array, giving minutes per day by integer division. For
        // example, 30 and 50 readings below 90 give 40. Zero readings count as below any positive
        // divideValue.
        int spo2Avg = 0;

        if (summaries == null) {
            return spo2Avg;
        }

        int summarySize = summaries.size();

        if (summarySize == 0) {
            return spo2Avg;
        }

        int totalCount = 0;

        int validDays = 0;

        for (int i = 0; i < summarySize; i++) {

            Summary summary = summaries.get(i);

            if (summary == null) {
                continue;
            }

            int[] spo2Arr = summary.getSpo2Raw();

            if (spo2Arr == null) {
                continue;
            }

            for (int j = 0; j < spo2Arr.length; j++) {

                if (aboveValue) {
                    if (spo2Arr[j] >= divideValue) {
                        totalCount++;
                    }
                } else {
                    if (spo2Arr[j] < divideValue) {
                        totalCount++;
                    }
                }
            }

            validDays++;
        }

        if (validDays == 0) {
            validDays = 1;
        }

        spo2Avg = totalCount / validDays;

        return spo2Avg;
    }

    /**
     * 获取血氧高于/低于分界值的分钟数
     *
     * @param aboveValue true:统计大于等于分界值  false:统计小于分界值
     */
    public static int getSpo2Minute(boolean aboveValue, Summary summary, float divideValue) {

        // Applies the same test as getSpo2Divide to a single Summary and returns the raw count.
        // Null input or a null array gives 0.
        int spo2Avg = 0;

        if (summary == null) {
            return spo2Avg;
        }

        int[] spo2Arr = summary.getSpo2Raw();

        if (spo2Arr == null) {
            return spo2Avg;
        }

        int minute = 0;

        for (int j = 0; j < spo2Arr.length; j++) {

            if (aboveValue) {
                if (spo2Arr[j] >= divideValue) {
                    ++minute;
                }
            } else {
                if (spo2Arr[j] < divideValue) {
                    ++minute;
                }
            }
        }

        spo2Avg = minute;

        return spo2Avg;
    }

    /**
     * 获取睡眠血氧最大值最小值（血氧）
     * true : max , false : min
     *
     * @param summaries .getSpo2Raw()
     * @return String[] 0: startTime, 1: endTime, 2: dateTime
     */
    public static String[] getSpo2Sort(boolean getMax, List<Summary> summaries) {

        // Slots stay null for null or empty input. The time format depends on the list size rather
        // than on a mode as in getHeartSort: HH:mm for exactly one entry and MM/dd otherwise.
        String[] sortArr = new String[3];

        if (summaries == null) {
            return sortArr;
        }

        int listSize = summaries.size();

        if (listSize == 0) {
            return sortArr;
        }

        int[] index = getSpo2Limit(getMax, summaries);

        String startTime = summaries.get(index[0]).getStartTime();
        String endTime = summaries.get(index[0]).getEndTime();

        sortArr[0] = startTime;
        sortArr[1] = endTime;

        //毫秒 -> 秒
        long startTimeLong = DateUtils.string2Long(startTime, "yyyy-MM-dd HH:mm") / 1000;

        String dateTime;

        if (listSize == 1) {
            dateTime = DateUtils.long2String(startTimeLong + index[1] * 60, "HH:mm");
        } else {
            dateTime = DateUtils.long2String(startTimeLong + index[1] * 60, "MM/dd");
        }

        sortArr[2] = dateTime;

        return sortArr;
    }

    /**
     * 获取最大/最小血氧索引
     *
     * @param getMax    是否获取最大值
     * @param summaries 日数据
     * @return 0: listPos, 1: arrPos
     */
    public static int[] getSpo2Limit(boolean getMax, List<Summary> summaries) {

        // The list must be non-null. Because of the seeds, a maximum must exceed 85 and a minimum
        // must be below 100 to be recorded; otherwise [0, 0] is returned. Zero readings are
        // skipped, and strict comparison keeps the earliest extreme.
        int listSize = summaries.size();

        int hMin = 100;
        int hMax = 85;

        int[] index = new int[2];

        for (int i = 0; i < listSize; i++) {

            Summary summary = summaries.get(i);

            if (summary == null) {
                continue;
            }

            int[] spo2Arr = summary.getSpo2Raw();

            if (spo2Arr == null) {
                continue;
            }

            for (int j = 0; j < spo2Arr.length; j++) {

                if (getMax) {

                    if (spo2Arr[j] == 0) {
                        continue;
                    }

                    if (spo2Arr[j] > hMax) {
                        hMax = spo2Arr[j];
                        index[0] = i;
                        index[1] = j;
                    }
                } else {

                    if (spo2Arr[j] == 0) {
                        continue;
                    }

                    if (spo2Arr[j] < hMin) {
                        hMin = spo2Arr[j];
                        index[0] = i;
                        index[1] = j;
                    }
                }
            }
        }

        return index;
    }


    /**
     * 获取睡眠血氧分布数据
     */
    public static ArrayList<BarEntry> getSpo2DistributedEntry(List<Summary> list) {

        // Sorts every reading of every row into ten 4-point bands: 96 and above, 92 to 95, 88 to
        // 91, and so on down to 64 to 67, with everything lower, zeros included, in the last band.
        // Each band becomes a percentage of all readings, rounded half up to one decimal. Example:
        // 300 readings at 96 or above and 100 at 92 to 95 give 75.0 and 25.0. A null row in the
        // list throws NullPointerException.
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();

        if (list == null) {
            return null;
        }

        if (list.size() == 0) {
            return null;
        }

        int[] spo2Arr = new int[10];

        for (int i = 0; i < list.size(); i++) {

            int[] spo2 = list.get(i).getSpo2Raw();

            if (spo2 == null) {
                continue;
            }

            for (int j = 0; j < spo2.length; j++) {



                if(spo2[j]>=96){
                    spo2Arr[0]++;
                }else if(spo2[j]<96&&spo2[j]>=92){
                    spo2Arr[1]++;
                }else if(spo2[j]<92&&spo2[j]>=88){
                    spo2Arr[2]++;
                }else if(spo2[j]<88&&spo2[j]>=84){
                    spo2Arr[3]++;
                }else if(spo2[j]<84&&spo2[j]>=80){
                    spo2Arr[4]++;
                }else if(spo2[j]<80&&spo2[j]>=76){
                    spo2Arr[5]++;
                }else if(spo2[j]<76&&spo2[j]>=72){
                    spo2Arr[6]++;
                }else if(spo2[j]<72&&spo2[j]>=68){
                    spo2Arr[7]++;
                }else if(spo2[j]<68&&spo2[j]>=64){
                    spo2Arr[8]++;
                }else {
                    spo2Arr[9]++;
                }
            }

        }

        int totalCount = getArraySum(spo2Arr);

        if (totalCount == 0) {
            totalCount = 1;
        }

        for (int i = 0; i < spo2Arr.length; i++) {

            // Each band is a percent of the total, which has a floor of 1 so that no readings give
            // ten zero bars. BigDecimal(float) takes the exact binary value before setScale rounds
            // it, so the rounded bands need not sum to exactly 100.
            float value = (float) spo2Arr[i] * 100 / (totalCount);

            BigDecimal bigDecimal = new BigDecimal(value);
            value = bigDecimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();

            LogUtils.i("distributed", "[" + i + "]:" + value);

            values.add(new BarEntry(i, value));
        }

        return values;
    }

    /**
     * 获取睡眠血氧分布柱状图颜色
     */
    public static List<Integer> getSpo2DistributedColors(Context context, ArrayList<BarEntry> entries) {

        // Colours follow band position, not value: the first two bands (92 and above in
        // getSpo2DistributedEntry) use rep_color_blood_normal and the rest use
        // rep_color_blood_notice.
        List<Integer> colors = new ArrayList<>();

        for (int i = 0; i < entries.size(); i++) {

            if (i <= 1) {
                colors.add(context.getResources().getColor(R.color.rep_color_blood_normal));
            } else {
                colors.add(context.getResources().getColor(R.color.rep_color_blood_notice));
            }
        }

        return colors;
    }

    /**
     * Plain int sum. A null array throws NullPointerException, and a total past Integer.MAX_VALUE
     * wraps around.
     */
    public static int getArraySum(int[] arr) {

        int sum = 0;

        for (int temp : arr) {
            sum += temp;
        }

        return sum;
    }

    //===========================翻身数据
    /**
     * 获取睡眠翻身平均次数
     * true : 每分钟平均 , false : 每天平均
     *
     * @param summaries .getFlipTimes()
     */
    public static int getSleepTossAvg(List<Summary> summaries, boolean avgOrMax) {

        // tossTime totals every element of every flip array. With avgOrMax true the divisor counts
        // array elements, and with false it counts rows that have an array; the divisor has a
        // floor of 1. Example: arrays [3, 5] and [4] total 12, giving 12 / 3 = 4 or 12 / 2 = 6.
        int tossAvg = 0;

        int tossTime = 0;

        if (summaries == null) {
            return tossAvg;
        }

        int listSize = summaries.size();

        if (listSize == 0) {
            return tossAvg;
        }

        for (int i = 0; i < listSize; i++) {

            Summary summary = summaries.get(i);

            if (summary == null) {
                continue;
            }

            int[] timeArr = summary.getFlipTimes();

            if (timeArr == null) {
                continue;
            }

            for (int j = 0; j < timeArr.length; j++) {

                tossTime += timeArr[j];

                if (avgOrMax) {
                    ++tossAvg;
                }
            }

            if (!avgOrMax) {
                ++tossAvg;
            }
        }

        if (tossAvg == 0) {
            tossAvg = 1;
        }

        tossAvg = tossTime / tossAvg;

        return tossAvg;
    }

    /**
     * 获取睡眠翻身分钟最大次数
     *
     * @param summaries .getFlipTimes()
     */
    public static int getTossMax(List<Summary> summaries) {

        // Returns the largest element across all flip arrays, but never less than 1. Null or empty
        // input, and arrays holding only zeros or negatives, return 1.
        int tossMax = 1;

        if (summaries == null) {
            return 1;
        }

        int listSize = summaries.size();

        if (listSize == 0) {
            return 1;
        }

        for (int i = 0; i < listSize; i++) {

            Summary summary = summaries.get(i);

            if (summary == null) {
                continue;
            }

            int[] timeArr = summary.getFlipTimes();

            if (timeArr == null) {
                continue;
            }

            for (int j = 0; j < timeArr.length; j++) {

                if (tossMax < timeArr[j]) {
                    tossMax = timeArr[j];
                }
            }
        }

        return tossMax;
    }

    /**
     * 获取睡眠翻身/体动分钟角度数值(天)折线图数据
     *
     * @param summaries 日数据
     */
    public static ArrayList<Entry> getDayTossAngleEntry(Context context, List<Summary> summaries) {

        ArrayList<Entry> values = new ArrayList<Entry>();

        if (summaries == null) {
            return values;
        }

        if (summaries.size() == 0) {
            return values;
        }

        // BleUtils.isDataSource(context) picks the first Summary's sport array; otherwise its flip
        // array is used. A null or empty list gives an empty list, but a null array gives null.
        int[] angleArr;

        if (BleUtils.isDataSource(context)) {
            angleArr = summaries.get(0).getSportRaw();
        } else {
            angleArr = summaries.get(0).getFlipRaw();
        }

        if (angleArr == null) {
            return null;
        }

        for (int i = 0; i < angleArr.length; i++) {

            // Values are capped at 100, and anything at or below 0 becomes -10, written into
            // angleArr. getDayTossColors paints these -10 points with support_color_trans.
            if (angleArr[i] > 100) {
                angleArr[i] = 100;
            }

            if (angleArr[i] <= 0) {
                angleArr[i] = -10;
            }

            values.add(new Entry(i, angleArr[i]));
        }

        return values;
    }

    /**
     * 获取睡眠翻身分钟频率数据
     *
     * @param summaries 日数据
     */
    public static ArrayList<Entry> getDayTossEntry(List<Summary> summaries) {

        // The list must be non-empty. Negative flip values are raised to 0 in place, and each
        // element becomes a point at its index. A null first entry or a null array gives null.
        ArrayList<Entry> values = new ArrayList<Entry>();

        Summary summary = summaries.get(0);

        if (summary == null) {
            return null;
        }

        int[] angleArr = summary.getFlipTimes();

        if (angleArr == null) {
            return null;
        }


        for (int i = 0; i < angleArr.length; i++) {

            if (angleArr[i] < 0) {
                angleArr[i] = 0;
            }

            values.add(new Entry(i, angleArr[i]));

        }

        return values;
    }

    /**
     * 获取睡眠翻身频率图表(周&月)柱状图数据  翻身次数
     *
     * @param mode 日期
     */
    public static ArrayList<BarEntry> getWeekTossEntry(DateMode mode, List<Summary> list, Date date) {

        // Each day's flip array is summed into its slot. Slots without an entry stay 0, and a null
        // array counts as 0. DAY mode returns an empty list, and null or empty input returns null.
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();

        if (list == null) {
            return null;
        }

        if (list.size() == 0) {
            return null;
        }

        switch (mode) {

            case WEEK:

                int weekCount = 7;

                int[] timeWeek = new int[weekCount];

                for (int i = 0; i < list.size(); i++) {

                    int count = 0;

                    int[] timeArr = list.get(i).getFlipTimes();

                    if (timeArr != null) {
                        for (int j = 0; j < timeArr.length; j++) {
                            count += timeArr[j];
                        }
                    }

                    timeWeek[i] = count;
                }

                for (int i = 0; i < weekCount; i++) {
                    values.add(new BarEntry(i, timeWeek[i]));
                }

                break;

            case MONTH:

                //当前月的天数
                int dayOfMonth = DateUtils.getDayOfMonth(date);

                int[] timeMon = new int[dayOfMonth];

                for (int i = 0; i < list.size(); i++) {

                    int count = 0;

                    int[] timeArr = list.get(i).getFlipTimes();

                    if (timeArr != null) {
                        for (int j = 0; j < timeArr.length; j++) {
                            count += timeArr[j];
                        }
                    }

                    timeMon[i] = count;
                }

                for (int i = 0; i < timeMon.length; i++) {
                    values.add(new BarEntry(i, timeMon[i]));
                }

                break;


        }

        return values;
    }

    /**
     * 获取睡眠翻身(天)图表颜色
     */
    public static List<Integer> getDayTossColors(Context context, ArrayList<Entry> entries) {

        // Bands: above 0 up to 50 is support_color_green, above 50 and below 75 is
        // support_color_orange, 75 and above is support_color_red, and 0 or less is
        // support_color_trans, which covers the -10 written by getDayTossAngleEntry.
        List<Integer> colors = new ArrayList<>();

        for (int i = 0; i < entries.size(); i++) {

            float currentValue = entries.get(i).getY();

            if (currentValue > 0 && currentValue <= 50) {
                colors.add(context.getResources().getColor(R.color.support_color_green));
            } else if (currentValue > 50 && currentValue < 75) {
                colors.add(context.getResources().getColor(R.color.support_color_orange));
            } else if (currentValue >= 75) {
                colors.add(context.getResources().getColor(R.color.support_color_red));
            } else {
                colors.add(context.getResources().getColor(R.color.support_color_trans));
            }
        }

        return colors;
    }

    /**
     * 获取睡眠翻身分钟频率数据
     *
     * @param mode      日期
     * @param summaries 日数据
     */
    public static ArrayList<Entry> getSimpleTossEntry(DateMode mode, List<Summary> summaries) {

        // DAY mode matches getDayTossEntry. WEEK and MONTH sum each day's flip array and leave out
        // days totalling 0, keeping x as the list index.
        ArrayList<Entry> values = new ArrayList<Entry>();

        if (summaries == null) {
            return null;
        }

        if (summaries.size() == 0) {
            return null;
        }

        switch (mode) {

            case DAY:

                Summary summary = summaries.get(0);

                if (summary == null) {
                    return null;
                }

                int[] angleArr = summary.getFlipTimes();

                if (angleArr == null) {
                    return null;
                }

                for (int i = 0; i < angleArr.length; i++) {

                    if (angleArr[i] < 0) {
                        angleArr[i] = 0;
                    }

                    values.add(new Entry(i, angleArr[i]));

                }

                break;

            case WEEK:
            case MONTH:

                int listSize = summaries.size();

                int[] countArr = new int[listSize];

                for (int i = 0; i < summaries.size(); i++) {

                    int tossCount = 0;

                    int[] countTossArr = summaries.get(i).getFlipTimes();

                    if (countTossArr != null) {
                        for (int j = 0; j < countTossArr.length; j++) {
                            tossCount += countTossArr[j];
                        }
                    }

                    countArr[i] = tossCount;
                }

                for (int i = 0; i < countArr.length; i++) {

                    if (countArr[i] != 0) {
                        values.add(new Entry(i, countArr[i]));
                    }
                }

                break;
        }

        return values;
    }

    /**
     * 计算欠债值
     *
     * @param summaries 日数据
     */
    public static float getWeekDebtValue(Context context, List<Summary> summaries) {

        // Adds bedSleep minus the goal for every day with sleep, skipping null rows and days of
        // zero. The goal is read from the sp.goal.time preference with 450 as the default, and a
        // stored 0 also falls back to 450. With a goal of 450, days of 420 and 480 minutes give
        // -30 + 30 = 0; a negative total means less sleep than the goal overall.
        float debtValue = 0;

        if (summaries == null) {
            return debtValue;
        }

        if (summaries.size() == 0) {
            return debtValue;
        }

        int goalTime = 450;

        int spGoalTime = (int) SPUtils.getParam(context, "sp.goal.time", 450);

        if (spGoalTime != 0) {
            goalTime = spGoalTime;
        }

        int listSize = summaries.size();

        for (int i = 0; i < listSize; i++) {

            Summary summary = summaries.get(i);

            if (summary == null) {
                continue;
            }

            int value = summary.getBedSleep();

            if (value == 0) {
                continue;
            }

            debtValue += value - goalTime;
        }

        return debtValue;
    }

    /**
     * 计算全天欠债值
     */
    public static int getDayDebtValue(Context context, Date date) {

        // Sums the array from DbUtils.queryDayDebt; a null array gives 0.
        int debtValue = 0;

        int[] debtArr = DbUtils.queryDayDebt(context, date);

        if (debtArr == null) {
            return debtValue;
        }

        for (int i = 0; i < debtArr.length; i++) {
            debtValue += debtArr[i];
        }

        return debtValue;
    }

    /**
     * 获取睡眠欠债时间图表柱状图数据
     *
     * @param mode   日期
     * @param sumDay 日总结
     */
    public static ArrayList<BarEntry> getDebtEntry(Context context, DateMode mode, List<Summary> sumDay, Date currentDate, Date date) {

        // WEEK and MONTH bars show getInBed() minus the goal for each day, whereas
        // getWeekDebtValue uses getBedSleep(); days with zero time in bed stay 0. DAY mode draws
        // the queryDayDebt array for currentDate and needs that array to be non-null. date is read
        // only for the month length, and the goal comes from sp.goal.time as in getWeekDebtValue.
        ArrayList<BarEntry> values = new ArrayList<BarEntry>();

        if (sumDay == null) {
            return null;
        }

        if (sumDay.size() == 0) {
            return null;
        }

        int goalTime = 450;

        int spGoalTime = (int) SPUtils.getParam(context, "sp.goal.time", 450);

        if (spGoalTime != 0) {
            goalTime = spGoalTime;
        }

        switch (mode) {

            case DAY:

                int[] debtArr = DbUtils.queryDayDebt(context, currentDate);

                for (int i = 0; i < debtArr.length; i++) {
                    values.add(new BarEntry(i, debtArr[i]));
                }

                break;

            case WEEK:

                int weekCount = 7;

                int[] countArr = new int[weekCount];

                for (int i = 0; i < sumDay.size(); i++) {

                    int inBed = sumDay.get(i).getInBed();

                    if (inBed == 0) {
                        countArr[i] = 0;
                    } else {
                        countArr[i] = (inBed - goalTime);
                    }
                }

                for (int i = 0; i < countArr.length; i++) {
                    values.add(new BarEntry(i, countArr[i]));
                }

                break;

            case MONTH:

                //当前月的天数
                int dayOfMonth = DateUtils.getDayOfMonth(date);

                int[] sleepCount = new int[dayOfMonth];

                for (int i = 0; i < sumDay.size(); i++) {

                    int timeCount = sumDay.get(i).getInBed();

                    if (timeCount == 0) {
                        sleepCount[i] = 0;
                    } else {
                        sleepCount[i] = (timeCount - goalTime);
                    }
                }

                for (int i = 0; i < sleepCount.length; i++) {
                    values.add(new BarEntry(i, sleepCount[i]));
                }

                break;
        }

        return values;
    }

    /**
     * 获取睡眠欠债图表柱状图颜色
     */
    public static List<Integer> getDebtColors(Context context, ArrayList<BarEntry> entries) {

        // Zero and positive bars take rep_color_debt_normal, and negative ones take
        // rep_color_debt_notice.
        List<Integer> colors = new ArrayList<>();

        for (int i = 0; i < entries.size(); i++) {

            float currentValue = entries.get(i).getY();

            if (currentValue >= 0) {
                colors.add(context.getResources().getColor(R.color.rep_color_debt_normal));
            } else {
                colors.add(context.getResources().getColor(R.color.rep_color_debt_notice));
            }
        }

        return colors;
    }

    /**
     * 获取有效心率、血氧、睡眠状态折线图数据
     *
     * @param divideArr 有效标记索引
     */
    public static HashMap<Integer, ArrayList<Entry>> getChartEntry(Context context, List<Summary> summaries, int[] divideArr) {

        // Builds five parallel series from the first Summary: heart (key 0), SpO2 (1), state
        // levels (2), sport (3) and divider markers (4). Every array is read at the heart array's
        // positions, so the SpO2, state and sport arrays must be at least as long. Null or empty
        // input gives an empty map, and a null heart array gives null.
        HashMap<Integer, ArrayList<Entry>> hashMap = new HashMap<>();

        if (summaries == null) {
            return hashMap;
        }

        int listSize = summaries.size();

        if (listSize == 0) {
            return hashMap;
        }

        ArrayList<Entry> heartEntries = new ArrayList<>();
        ArrayList<Entry> spo2Entries = new ArrayList<>();

        ArrayList<Entry> stateEntries = new ArrayList<>();
        ArrayList<Entry> sportEntries = new ArrayList<>();
        ArrayList<Entry> divideEntries = new ArrayList<>();

        int[] heartArr = summaries.get(0).getHeartRaw();
        int[] spo2Arr = summaries.get(0).getSpo2Raw();

        int[] stateArr = summaries.get(0).getStateRaw();
        int[] sportArr = summaries.get(0).getSportRaw();

        if (heartArr == null) {
            return null;
        } else {

            for (int i = 0; i < heartArr.length; i++) {

                // Zero heart readings are replaced by a random value from 65 to 84, and zero SpO2
                // readings by one from 90 to 97, written into the arrays, so these two series have
                // no gaps.
                if (heartArr[i] == 0) {
                    int random = Simulate.getRandomInt(65, 85);
                    heartArr[i] = random;
                }

                heartEntries.add(new Entry(i, heartArr[i]));

                if (spo2Arr[i] == 0) {
                    int random = Simulate.getRandomInt(90, 98);
                    spo2Arr[i] = random;
                }

                spo2Entries.add(new Entry(i, spo2Arr[i]));

                // State 2 is drawn at 20, 5 at 15, and 3 and 4 at 10; 6 and 7 stay at 5, and any
                // other value is drawn at 0.
                int stage = 5;

                if (stateArr[i] == 2) {
                    stage = 20;
                } else if (stateArr[i] == 5) {
                    stage = 15;
                } else if (stateArr[i] == 3 || stateArr[i] == 4) {
                    stage = 10;
                } else if (stateArr[i] != 6 && stateArr[i] != 7) {
                    stage = 0;
                }

                stateEntries.add(new Entry(i, stage));

                // Sport values are capped at 100, and values at or below 0 become -10, as in
                // getDayTossAngleEntry.
                if (sportArr[i] > 100) {
                    sportArr[i] = 100;
                }

                if (sportArr[i] <= 0) {
                    sportArr[i] = -10;
                }

                sportEntries.add(new Entry(i, sportArr[i]));

                // isEqual scans divideArr for every sample, so the cost grows with samples ×
                // markers. A marked index gets a y = 0 entry carrying the scaled ic_chart_divide
                // drawable, and an unmarked one a plain y = 0 entry, so the series keeps one entry
                // per sample.
                if (isEqual(divideArr, i)) {

                    Drawable heartDraw = context.getResources().getDrawable(R.mipmap.ic_chart_divide);

                    int picWidth = heartDraw.getMinimumWidth();
                    int picHeight = heartDraw.getMinimumHeight();

                    // width is 460 times AppUtils.getDensity(context), and height is width scaled
                    // by the picture's width-to-height ratio. At density 2 with a 20 × 100
                    // picture, width is 920 and height is 920 × 20 / 100 = 184. They are passed to
                    // DrawableUtils.zoomDrawable as height, then width.
                    int width = (int) (460 * AppUtils.getDensity(context));
                    int height = width * picWidth / picHeight;

                    Drawable drawable = DrawableUtils.zoomDrawable(heartDraw, height, width);

                    divideEntries.add(new Entry(i, 0, drawable));
                } else {
                    divideEntries.add(new Entry(i, 0));
                }
            }
        }

        hashMap.put(0, heartEntries);
        hashMap.put(1, spo2Entries);

        hashMap.put(2, stateEntries);
        hashMap.put(3, sportEntries);

        hashMap.put(4, divideEntries);

        return hashMap;
    }

    /**
     * 获取有效体位、睡眠状态翻身角度折线图数据
     *
     * @param divideArr 有效标记索引
     */
    public static HashMap<Integer, ArrayList<Entry>> getBallChartEntry(Context context, List<Summary> summaries, int[] divideArr) {

        // Builds four series from the first Summary: turn levels (key 0), state levels (1), flip
        // values (2) and divider markers (3). The state array must be at least as long as the turn
        // array, and flip entries exist only for indexes within the flip array. A null turn array
        // returns null, while null or empty input or a null first entry returns an empty map.
        HashMap<Integer, ArrayList<Entry>> hashMap = new HashMap<>();

        if (summaries == null) {
            return hashMap;
        }

        if (summaries.size() == 0) {
            return hashMap;
        }

        Summary summary = summaries.get(0);

        if (summary == null) {
            return hashMap;
        }

        ArrayList<Entry> posEntries = new ArrayList<>();
        ArrayList<Entry> stateEntries = new ArrayList<>();
        ArrayList<Entry> flipEntries = new ArrayList<>();
        ArrayList<Entry> divideEntries = new ArrayList<>();

        int[] posArr = summary.getTurnRaw();
        int[] stateArr = summary.getStateRaw();
        int[] flipArr = summary.getFlipRaw();

        if (posArr == null) {
            return null;
        }

        for (int i = 0; i < posArr.length; i++) {

            int raiseValue;

            // Turn value 5 is drawn at 70, 4 at 60, 3 at 50, 2 at 40, and anything else at 30.
            if (posArr[i] == 5) {
                raiseValue = 70;
            } else if (posArr[i] == 4) {
                raiseValue = 60;
            } else if (posArr[i] == 3) {
                raiseValue = 50;
            } else if (posArr[i] == 2) {
                raiseValue = 40;
            } else {
                raiseValue = 30;
            }

            posEntries.add(new Entry(i, raiseValue));

            // Uses the same state levels as getChartEntry: 2 at 20, 5 at 15, 3 and 4 at 10, 6 and
            // 7 at 5, and others at 0.
            int stage = 5;

            if (stateArr[i] == 2) {
                stage = 20;
            } else if (stateArr[i] == 5) {
                stage = 15;
            } else if (stateArr[i] == 3 || stateArr[i] == 4) {
                stage = 10;
            } else if (stateArr[i] != 6 && stateArr[i] != 7) {
                stage = 0;
            }

            stateEntries.add(new Entry(i, stage));

            // Flip values get the same 100 cap and -10 floor as the sport series, and the divider
            // drawable below is scaled exactly as in getChartEntry.
            if (i < flipArr.length) {

                if (flipArr[i] > 100) {
                    flipArr[i] = 100;
                }

                if (flipArr[i] <= 0) {
                    flipArr[i] = -10;
                }

                flipEntries.add(new Entry(i, flipArr[i]));
            }

            if (isEqual(divideArr, i)) {

                Drawable heartDraw = context.getResources().getDrawable(R.mipmap.ic_chart_divide);

                int picWidth = heartDraw.getMinimumWidth();
                int picHeight = heartDraw.getMinimumHeight();

                //高度固定460dp，等比例放大宽度
                int width = (int) (460 * AppUtils.getDensity(context));
                int height = width * picWidth / picHeight;

                Drawable drawable = DrawableUtils.zoomDrawable(heartDraw, height, width);

                divideEntries.add(new Entry(i, 0, drawable));
            } else {
                divideEntries.add(new Entry(i, 0));
            }
        }

        hashMap.put(0, posEntries);
        hashMap.put(1, stateEntries);
        hashMap.put(2, flipEntries);
        hashMap.put(3, divideEntries);

        return hashMap;
    }

    /**
     * 数组中存在与给定值相同的元素就返回true
     *
     * @param arr   数组
     * @param value 值
     */
    public static boolean isEqual(int[] arr, int value) {

        // Scans the whole array even after a match. A null or empty array gives false.
        if (arr == null) {
            return false;
        }

        boolean result = false;

        for (int index : arr) {
            if (index == value) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 根据就寝、清醒时间计算平均就寝、清醒时间
     */
    public static String[] doAvgTime(List<Summary> list) {

        // Returns the average bed time and wake time as HH:mm in slots 0 and 1, and as minutes
        // after midnight in slots 2 and 3. Null rows and rows missing either time are skipped;
        // with none left, the slots read 00:00 and 0.
        String[] strings = new String[4];

        double avgStart = 0;
        double avgEnd = 0;

        int dataSize = 0;

        for (Summary summary : list) {

            if (summary == null) {
                continue;
            }

            String startStr = summary.getStartTime();
            String endStr = summary.getEndTime();

            if (TextUtils.isEmpty(startStr) || TextUtils.isEmpty(endStr)) {
                continue;
            }

            long startLong = DbFormat.minuteString2Long(startStr);
            long startDayLong = DbFormat.dayString2Long(startStr.split(" ")[0]);

            long minDur = (startLong - startDayLong) / 1000 / 60;

            // Bed times after 18:00 become negative minutes, so bed times on either side of
            // midnight sit next to each other. 23:00 gives -60 and 01:00 gives 60, averaging 0,
            // which is 00:00. 22:00 and 23:00 give (-120 - 60) / 2 = -90, which becomes 1350, that
            // is 22:30.
            if (minDur > 1080) {
                minDur -= 1440;
            }

            avgStart += minDur;

            long endLong = DbFormat.minuteString2Long(endStr);
            long endDayLong = DbFormat.dayString2Long(endStr.split(" ")[0]);

            minDur = (endLong - endDayLong) / 1000 / 60;
            avgEnd += minDur;

            ++dataSize;
        }

        if (dataSize == 0) {
            dataSize = 1;
        }

        // The cast truncates toward zero, so -90.5 becomes -90. A negative average then has 1440
        // added to bring it back into the day.
        long currentStartTime = (long) (avgStart / dataSize);

        if (currentStartTime < 0) {
            currentStartTime = currentStartTime + 1440;
        }

        int startHours = (int) currentStartTime / 60;
        int startMinutes = (int) currentStartTime % 60;

        strings[0] = (startHours < 10 ? "0" + startHours : startHours) + ":" + (startMinutes < 10 ? "0" + startMinutes : startMinutes);
        strings[2] = currentStartTime + "";

        // Wake times are averaged without any shift: 06:30 and 07:30 give 420, that is 07:00.
        long currentEndTime = (long) (avgEnd / dataSize);

        int endHours = (int) currentEndTime / 60;
        int endMinutes = (int) currentEndTime % 60;

        strings[1] = (endHours < 10 ? "0" + endHours : endHours) + ":" + (endMinutes < 10 ? "0" + endMinutes : endMinutes);
        strings[3] = currentEndTime + "";

        return strings;
    }

    /**
     * 统计体位数据中值为2的分钟数
     */

    public static int getUpTime(List<Summary> list) {

        // Counts turn samples equal to 2 across all non-null rows; the array comes from getTurnRaw
        // despite the local name. mergeDaySummary and mergeMinuteSummary pass the total to
        // Algorithm.getDayScore.
        int upTime = 0;

        if (list == null) {
            return upTime;
        }

        int listSize = list.size();

        if (listSize == 0) {
            return upTime;
        }

        for (int i = 0; i < listSize; i++) {

            Summary summary = list.get(i);

            if (summary == null) {
                continue;
            }

            int[] stateArr = summary.getTurnRaw();

            if (stateArr == null) {
                continue;
            }

            for (int j = 0; j < stateArr.length; j++) {

                if (stateArr[j] == 2) {
                    ++upTime;
                }
            }
        }

        return upTime;
    }

    /**
     * Returns the constant 1000 on every call; nothing in this class reads it.
     */
    public static int getAnimateTime() {
        return 1000;
    }
}
