/*
 * Stores and reads the app's sleep records, day labels, friends and per-day invalid marks in a
 * local database reached through DbHelper.getInstance. Sleep summaries go to tb_ball when the
 * BleType is BALL and to tb_sleep for any other type; array fields are written as Arrays.toString
 * text and rebuilt with StringUtils.str2Array. A record is found by user_id plus a matching
 * startTime or endTime, so replaceSummary has to create a row before updateHourSummary or
 * updateMinuteRaw can fill it. Day, week and month views merge records through
 * Simulate.mergeDaySummary and consult tb_data_invalid, while upload code reads rows whose
 * isUpload is 0 and later sets the flag per user. Errors raised inside the try blocks are logged
 * rather than rethrown, leaving the caller an empty list, null, false or zero.
 */
package com.garsatix.on.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.garsatix.on.bean.Friend;
import com.garsatix.on.bean.Label;
import com.garsatix.on.bean.LabelEntry;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.control.BleFiles;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.utils.DateUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * Has no fields; each database access goes through DbHelper.getInstance(context), so no state is
 * kept here between calls.
 */
public class DbUtils
{
    /**
     * Builds the full column set for one record and then either inserts it or overwrites the
     * stored row for the same user and time span. tb_sleep rows get heart, SpO2, AHI and sport
     * columns, while tb_ball rows get turn counts and five turn-time series. The sn column is read
     * from BleUtils.getSleepBall or BleUtils.getSleepRing, not from the summary.
     */
    public static void replaceSummary(Context context, BleType bleType, String userID, Summary summary, boolean isUpload)
    {
        String table;
        ContentValues values = new ContentValues();

        if (bleType == BleType.BALL) {
            table = "tb_ball";

            values.put("user_id", userID);
            values.put("sn", BleUtils.getSleepBall());
            values.put("date", summary.getDate());
            values.put("startTime", summary.getStartTime());
            values.put("endTime", summary.getEndTime());

            values.put("score", summary.getScore());
            values.put("inBed", summary.getInBed());
            values.put("bedActive", summary.getBedActive());
            values.put("bedSleep", summary.getBedSleep());
            values.put("rem", summary.getRem());
            values.put("n1", summary.getN1());
            values.put("n2", summary.getN2());
            values.put("n3", summary.getN3());
            values.put("n4", summary.getN4());

            values.put("flipCount", summary.getFlipCount());
            values.put("turnCount", summary.getTurnCount());

            // Arrays are stored as text in Arrays.toString form, so an array holding 3, 0 and 5
            // becomes "[3, 0, 5]" and a null array becomes the text "null"; the query methods
            // below hand this text to StringUtils.str2Array to rebuild the array.
            values.put("flipTimes", Arrays.toString(summary.getFlipTimes()));
            values.put("turnTimes", Arrays.toString(summary.getTurnTimes()));

            values.put("turn1Times", Arrays.toString(summary.getTurn1Times()));
            values.put("turn2Times", Arrays.toString(summary.getTurn2Times()));
            values.put("turn3Times", Arrays.toString(summary.getTurn3Times()));
            values.put("turn4Times", Arrays.toString(summary.getTurn4Times()));
            values.put("turn5Times", Arrays.toString(summary.getTurn5Times()));

            values.put("stateRaw", Arrays.toString(summary.getStateRaw()));
            values.put("turnRaw", Arrays.toString(summary.getTurnRaw()));
            values.put("flipRaw", Arrays.toString(summary.getFlipRaw()));
        }
        else {
            table = "tb_sleep";

            values.put("user_id", userID);
            values.put("sn", BleUtils.getSleepRing());
            values.put("date", summary.getDate());
            values.put("startTime", summary.getStartTime());
            values.put("endTime", summary.getEndTime());

            values.put("score", summary.getScore());
            values.put("inBed", summary.getInBed());
            values.put("bedActive", summary.getBedActive());
            values.put("bedSleep", summary.getBedSleep());
            values.put("rem", summary.getRem());
            values.put("n1", summary.getN1());
            values.put("n2", summary.getN2());
            values.put("n3", summary.getN3());
            values.put("n4", summary.getN4());

            values.put("heartAvg", summary.getHeartAvg());
            values.put("heartMax", summary.getHeartMax());
            values.put("heartMin", summary.getHeartMin());

            values.put("spo2Avg", summary.getSpo2Avg());
            values.put("spo2Max", summary.getSpo2Max());
            values.put("spo2Min", summary.getSpo2Min());

            values.put("ahiCount", summary.getAhiCount());
            values.put("flipCount", summary.getFlipCount());

            values.put("ahiTimes", Arrays.toString(summary.getAhiTimes()));
            values.put("flipTimes", Arrays.toString(summary.getFlipTimes()));

            values.put("heartRaw", Arrays.toString(summary.getHeartRaw()));
            values.put("spo2Raw", Arrays.toString(summary.getSpo2Raw()));
            values.put("stateRaw", Arrays.toString(summary.getStateRaw()));

            values.put("sportRaw", Arrays.toString(summary.getSportRaw()));
        }

        // When isUpload is true, addtime is left out of values, so the update path keeps the row's
        // earlier addtime and the insert path sets no addtime from this call.
        if (!isUpload) {
            values.put("addtime", summary.getAddtime());
        }
        // Booleans are stored as 1 or 0; queryNotUploadSummary later selects the rows holding 0.
        values.put("isUpload", isUpload ? 1 : 0);

        // Records with inBed of 10 or less are dropped before any database access;
        // queryRingSummary and queryBallSummary apply the same above-10 test on read. Example:
        // inBed 10 returns here, inBed 11 goes on to be stored.
        if (summary.getInBed() <= 10) return;

        try {
            // An existing row with the same user and either the same startTime or the same endTime
            // is updated in place; otherwise the values go to DbHelper.replace. Because the match
            // uses or, a session whose start moved but whose end stayed the same still lands on
            // the old row, and every matching row receives all columns in values.
            if (!isDBExist(context, bleType, userID, summary)) {
                DbHelper.getInstance(context).replace(table, values, "");
            } else {
                DbHelper.getInstance(context).update(table, values, "user_id=? and (startTime=?  or endTime=?)", new String[]{userID, summary.getStartTime(), summary.getEndTime()});
            }
        } catch (DbException e) {
            // Failures are written both to DbLogs and to the BleFiles buffer and are not rethrown,
            // so the caller cannot tell a failed write from a successful one.
            DbLogs.e("replaceSummary:" + e.getMessage());
            BleFiles.doWriterBuffered("DB-->replaceSummary:" + e.getMessage());
        }
    }

    /**
     * Returns true when the table for bleType holds at least one row for userID whose startTime or
     * endTime equals the summary's. A null summary gives false without a query, and a null cursor
     * or an error while counting also gives false.
     */
    public static boolean isDBExist(Context context, BleType bleType, String userID, Summary summary)
    {
        if (summary == null) return false;

        boolean isExist = false;
        String table = bleType == BleType.BALL ? "tb_ball" : "tb_sleep";

        Cursor cursor = DbHelper.getInstance(context).query(table, null, "user_id=? and (startTime=?  or endTime=?)", new String[]{userID, summary.getStartTime(), summary.getEndTime()}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    isExist = true;
                }
            } catch (Exception e) {
                DbLogs.e(e.getMessage());
            } finally {
                cursor.close();
            }
        }

        return isExist;
    }

    /**
     * Rewrites only the event-time series of an already stored record: flip, turn and turn1 to
     * turn5 times for tb_ball, flip and AHI times for tb_sleep. Counts, score and the other
     * columns keep their stored values. If no row matches, nothing is written and only a note goes
     * to the BleFiles buffer, so this has to follow replaceSummary for the same time span.
     */
    public static void updateHourSummary(Context context, BleType bleType, String userID, Summary summary)
    {
        String table;
        ContentValues values = new ContentValues();

        if (bleType == BleType.BALL) {
            table = "tb_ball";
            values.put("flipTimes", Arrays.toString(summary.getFlipTimes()));
            values.put("turnTimes", Arrays.toString(summary.getTurnTimes()));

            values.put("turn1Times", Arrays.toString(summary.getTurn1Times()));
            values.put("turn2Times", Arrays.toString(summary.getTurn2Times()));
            values.put("turn3Times", Arrays.toString(summary.getTurn3Times()));
            values.put("turn4Times", Arrays.toString(summary.getTurn4Times()));
            values.put("turn5Times", Arrays.toString(summary.getTurn5Times()));
        }
        else {
            table = "tb_sleep";
            values.put("flipTimes", Arrays.toString(summary.getFlipTimes()));
            values.put("ahiTimes", Arrays.toString(summary.getAhiTimes()));
        }

        try {
            if (isDBExist(context, bleType, userID, summary)) {
                // The same or-match as isDBExist is used here, so the update reaches every row the
                // existence check counted.
                DbHelper.getInstance(context).update(table, values, "user_id=? and (startTime=? or endTime=?)", new String[]{userID, summary.getStartTime(), summary.getEndTime()});
            } else {
                BleFiles.doWriterBuffered("DB-->updateHourSummary: not isDBExist " + table + ",startTime:" + summary.getStartTime() + ",endTime:" + summary.getEndTime());
            }
        } catch (DbException e) {
            DbLogs.e("updateHourSummary:" + e.getMessage());
            BleFiles.doWriterBuffered("DB-->updateHourSummary:" + e.getMessage());
        }
    }

    /**
     * Rewrites only the raw series columns of an already stored record: state, turn and flip raw
     * for tb_ball, heart, SpO2, state and sport raw for tb_sleep. As with updateHourSummary, a
     * missing row is not created; the call just logs a note through BleFiles.
     */
    public static void updateMinuteRaw(Context context, BleType bleType, String userID, Summary summary)
    {
        String table;
        ContentValues values = new ContentValues();

        if (bleType == BleType.BALL) {
            table = "tb_ball";
            values.put("stateRaw", Arrays.toString(summary.getStateRaw()));
            values.put("turnRaw", Arrays.toString(summary.getTurnRaw()));
            values.put("flipRaw", Arrays.toString(summary.getFlipRaw()));
        }
        else {
            table = "tb_sleep";
            values.put("heartRaw", Arrays.toString(summary.getHeartRaw()));
            values.put("spo2Raw", Arrays.toString(summary.getSpo2Raw()));
            values.put("stateRaw", Arrays.toString(summary.getStateRaw()));
            values.put("sportRaw", Arrays.toString(summary.getSportRaw()));
        }

        try {
            if (isDBExist(context, bleType, userID, summary)) {
                DbHelper.getInstance(context).update(table, values, "user_id=? and (startTime=? or endTime=?)", new String[]{userID, summary.getStartTime(), summary.getEndTime()});
            } else {
                BleFiles.doWriterBuffered("DB-->updateMinuteRaw: not isDBExist " + table + ",startTime:" + summary.getStartTime() + ",endTime:" + summary.getEndTime());
            }
        } catch (DbException e) {
            DbLogs.e("updateMinuteRaw:" + e.getMessage());
            BleFiles.doWriterBuffered("DB-->updateMinuteRaw:" + e.getMessage());
        }
    }

    /**
     * Deletes the record with this summary's time span from both tables for the logged-in user, so
     * the caller need not know which device produced it. A null summary is ignored. Both deletes
     * share one try block, so a failure on tb_sleep skips the tb_ball delete.
     */
    public static void delSummary(Context context, Summary summary)
    {
        if (summary == null) return;

        String userID = UserPrf.getUserID(context);

        try {
            DbHelper.getInstance(context).delete("tb_sleep", "user_id=? and (startTime=? or endTime=?)", new String[]{userID, summary.getStartTime(), summary.getEndTime()});
            DbHelper.getInstance(context).delete("tb_ball", "user_id=? and (startTime=? or endTime=?)", new String[]{userID, summary.getStartTime(), summary.getEndTime()});
        } catch (DbException e) {
            DbLogs.e("delSummary:" + e.getMessage());
        }
    }

    /**
     * Same two-table deletion with an explicit user and explicit start and end times; a row
     * matching either time is removed.
     */
    public static void delSummary(Context context, String userID, String startTime, String endTime)
    {
        try {
            DbHelper.getInstance(context).delete("tb_sleep", "user_id=? and (startTime=? or endTime=?)", new String[]{userID, startTime, endTime});
            DbHelper.getInstance(context).delete("tb_ball", "user_id=? and (startTime=? or endTime=?)", new String[]{userID, startTime, endTime});
        } catch (DbException e) {
            DbLogs.e("delSummary:" + e.getMessage());
        }
    }

    /**
     * Writes the flag to all of the user's rows in the table, not only to the rows that
     * queryNotUploadSummary returned.
     */
    public static void updateIsUpload(Context context, BleType bleType, boolean isUpload)
    {
        ContentValues values = new ContentValues();
        String table = bleType == BleType.BALL ? "tb_ball" : "tb_sleep";
        values.put("isUpload", isUpload ? 1 : 0);
        try {
            // The flag is set on every row of the table that belongs to the current user.
            DbHelper.getInstance(context).update(table, values, "user_id=?", new String[]{UserPrf.getUserID(context)});
        } catch (DbException e) {
            DbLogs.e("updateIsUpload:" + e.getMessage());
        }
    }

    /**
     * Returns every row of the current user's table whose isUpload is 0, each built by the Summary
     * cursor constructor. The list is empty, not null, when nothing matches or reading fails, and
     * no inBed filter is applied here.
     */
    public static List<Summary> queryNotUploadSummary(Context context, BleType bleType)
    {
        List<Summary> summaryList = new ArrayList<>();
        String userID = UserPrf.getUserID(context);
        String table = bleType == BleType.BALL ? "tb_ball" : "tb_sleep";

        Cursor cursor = DbHelper.getInstance(context).query(table, null, "isUpload=? and user_id=?", new String[]{"0", userID}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        Summary summary = new Summary(cursor);
                        summaryList.add(summary);
                    }
                }
            } catch (Exception e) {
                DbLogs.e(e.getMessage());
            } finally {
                cursor.close();
            }
        }
        return summaryList;
    }

    /**
     * Combines a day's records from both tables for userID, tb_sleep rows first and tb_ball rows
     * after them. Both helpers always return a new list, so the result is empty rather than null
     * when the date has no records.
     */
    public static List<Summary> querySummary(Context context, String userID, String date)
    {
        List<Summary> ringList = queryRingSummary(context, userID, date);
        List<Summary> ballList = queryBallSummary(context, userID, date);

        List<Summary> summaryList = new ArrayList<>();
        if (ringList != null) summaryList.addAll(ringList);
        if (ballList != null) summaryList.addAll(ballList);

        return summaryList;
    }

    /**
     * Reads each tb_sleep row for the date and user into a Summary field by field, parsing the
     * text array columns with StringUtils.str2Array. Rows with inBed of 10 or less are skipped,
     * matching the guard in replaceSummary. If an exception occurs part way through, the rows
     * already added are still returned.
     */
    public static List<Summary> queryRingSummary(Context context, String userID, String date)
    {
        String table = "tb_sleep";
        List<Summary> summaryList = new ArrayList<>();

        Cursor cursor = DbHelper.getInstance(context).query(table, null, "date=? and user_id=?", new String[]{date,userID}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        Summary summary = new Summary();

                        summary.setDate(cursor.getString(cursor.getColumnIndex("date")));
                        summary.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                        summary.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));

                        summary.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                        summary.setInBed(cursor.getInt(cursor.getColumnIndex("inBed")));
                        summary.setBedActive(cursor.getInt(cursor.getColumnIndex("bedActive")));
                        summary.setBedSleep(cursor.getInt(cursor.getColumnIndex("bedSleep")));
                        summary.setRem(cursor.getInt(cursor.getColumnIndex("rem")));
                        summary.setN1(cursor.getInt(cursor.getColumnIndex("n1")));
                        summary.setN2(cursor.getInt(cursor.getColumnIndex("n2")));
                        summary.setN3(cursor.getInt(cursor.getColumnIndex("n3")));
                        summary.setN4(cursor.getInt(cursor.getColumnIndex("n4")));

                        summary.setHeartAvg(cursor.getInt(cursor.getColumnIndex("heartAvg")));
                        summary.setHeartMax(cursor.getInt(cursor.getColumnIndex("heartMax")));
                        summary.setHeartMin(cursor.getInt(cursor.getColumnIndex("heartMin")));

                        summary.setSpo2Avg(cursor.getInt(cursor.getColumnIndex("spo2Avg")));
                        summary.setSpo2Max(cursor.getInt(cursor.getColumnIndex("spo2Max")));
                        summary.setSpo2Min(cursor.getInt(cursor.getColumnIndex("spo2Min")));

                        summary.setAhiCount(cursor.getInt(cursor.getColumnIndex("ahiCount")));
                        summary.setAhiTimes(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("ahiTimes"))));

                        summary.setFlipCount(cursor.getInt(cursor.getColumnIndex("flipCount")));
                        summary.setFlipTimes(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("flipTimes"))));

                        summary.setHeartRaw(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("heartRaw"))));
                        summary.setSpo2Raw(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("spo2Raw"))));
                        summary.setStateRaw(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("stateRaw"))));
                        summary.setSportRaw(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("sportRaw"))));

                        if (summary.getInBed() > 10) {
                            summaryList.add(summary);
                        }
                    }
                }
            } catch (Exception e) {
                DbLogs.e("queryRingSummary:"+e.getMessage());
            } finally {
                cursor.close();
            }
        }

        return summaryList;
    }

    /**
     * Same field-by-field read for tb_ball, using the ball columns; heart, SpO2 and AHI fields are
     * not set and keep whatever a new Summary holds.
     */
    public static List<Summary> queryBallSummary(Context context, String userID, String date)
    {
        String table = "tb_ball";
        List<Summary> summaryList = new ArrayList<>();

        Cursor cursor = DbHelper.getInstance(context).query(table, null, "date=? and user_id=?", new String[]{date,userID}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        Summary summary = new Summary();

                        summary.setDate(cursor.getString(cursor.getColumnIndex("date")));
                        summary.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                        summary.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));

                        summary.setScore(cursor.getInt(cursor.getColumnIndex("score")));
                        summary.setInBed(cursor.getInt(cursor.getColumnIndex("inBed")));
                        summary.setBedActive(cursor.getInt(cursor.getColumnIndex("bedActive")));
                        summary.setBedSleep(cursor.getInt(cursor.getColumnIndex("bedSleep")));
                        summary.setRem(cursor.getInt(cursor.getColumnIndex("rem")));
                        summary.setN1(cursor.getInt(cursor.getColumnIndex("n1")));
                        summary.setN2(cursor.getInt(cursor.getColumnIndex("n2")));
                        summary.setN3(cursor.getInt(cursor.getColumnIndex("n3")));
                        summary.setN4(cursor.getInt(cursor.getColumnIndex("n4")));

                        summary.setFlipCount(cursor.getInt(cursor.getColumnIndex("flipCount")));
                        summary.setTurnCount(cursor.getInt(cursor.getColumnIndex("turnCount")));

                        summary.setFlipTimes(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("flipTimes"))));
                        summary.setTurnTimes(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("turnTimes"))));

                        summary.setTurn1Times(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("turn1Times"))));
                        summary.setTurn2Times(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("turn2Times"))));
                        summary.setTurn3Times(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("turn3Times"))));
                        summary.setTurn4Times(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("turn4Times"))));
                        summary.setTurn5Times(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("turn5Times"))));

                        summary.setStateRaw(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("stateRaw"))));
                        summary.setTurnRaw(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("turnRaw"))));
                        summary.setFlipRaw(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("flipRaw"))));

                        if (summary.getInBed() > 10) {
                            summaryList.add(summary);
                        }
                    }
                }
            } catch (Exception e) {
                DbLogs.e("queryBallSummary:"+e.getMessage());
            } finally {
                cursor.close();
            }
        }

        return summaryList;
    }

    /**
     * Finds the record with the largest inBed for the date and returns a Summary carrying only its
     * startTime and endTime. The table is tb_sleep when BleUtils.isDataSource is true and tb_ball
     * otherwise, and the user comes from UserPrf.getCurrentID rather than getUserID. Returns null
     * when the date has no rows or reading fails.
     */
    public static Summary queryLongSummary(Context context, String date)
    {
        String userID = UserPrf.getCurrentID(context);
        String table = BleUtils.isDataSource(context) ? "tb_sleep" : "tb_ball";

        Summary summary = null;
        Cursor cursor = DbHelper.getInstance(context).query(table, null, "date=? and user_id=?", new String[]{date,userID}, "inBed desc");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    summary = new Summary();
                    summary.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
                    summary.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
                }
            } catch (Exception e) {
                DbLogs.e("queryLongSummary:"+e.getMessage());
            } finally {
                cursor.close();
            }
        }

        return summary;
    }

    /**
     * Takes the larger of the two table counts, not their sum: 5 tb_sleep rows and 3 tb_ball rows
     * give 5.
     */
    public static int queryTotalSummary(Context context)
    {
        int ringTotal = queryTotalOfDb(context, "tb_sleep");
        int ballTotal = queryTotalOfDb(context, "tb_ball");

        return Math.max(ringTotal, ballTotal);
    }

    /**
     * Counts every row of the table for UserPrf.getCurrentID, without the inBed filter or invalid
     * marks; 0 when there are none or counting fails.
     */
    public static int queryTotalOfDb(Context context, String table)
    {
        int total = 0;
        String userID = UserPrf.getCurrentID(context);
        Cursor cursor = DbHelper.getInstance(context).query(table, null, "user_id=?", new String[]{userID}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    total = cursor.getCount();
                }
            } catch (Exception e) {
                // a failed count is treated as no records
                total = 0;
            } finally {
                cursor.close();
            }
        }

        return total;
    }

    /**
     * Returns the larger of the two per-table row counts for one user and date; the score ordering
     * has no effect on a count. Example: 2 tb_sleep rows and none in tb_ball give 2.
     */
    public static int queryDayCount(Context context, String userID, String date)
    {
        Cursor cursor;
        int ringCount = 0;
        int ballCount = 0;

        cursor = DbHelper.getInstance(context).query("tb_sleep", null, "user_id=? and date=?", new String[]{userID, date}, "score desc");
        if (cursor != null) {
            try {
                ringCount = cursor.getCount();
            } catch (Exception e) {
                DbLogs.e(e.getMessage());
            } finally {
                cursor.close();
            }
        }

        cursor = DbHelper.getInstance(context).query("tb_ball", null, "user_id=? and date=?", new String[]{userID, date}, "score desc");
        if (cursor != null) {
            try {
                ballCount = cursor.getCount();
            } catch (Exception e) {
                DbLogs.e(e.getMessage());
            } finally {
                cursor.close();
            }
        }

        return Math.max(ringCount, ballCount);
    }

    /**
     * Returns a list with at most one Summary, the day's merged record from
     * Simulate.mergeDaySummary. When userID equals UserPrf.getUserID the record is shown even if
     * the day is marked invalid; for any other userID it is shown only when the day carries no
     * invalid mark.
     */
    public static List<Summary> queryDaySummary(Context context, String userID, Date date)
    {
        List<Summary> summaryList = new ArrayList<>();

        String dateStr = DbFormat.date2DayString(date);
        Summary summary = Simulate.mergeDaySummary(context, userID, dateStr);
        String masterID = UserPrf.getUserID(context);

        if (TextUtils.equals(masterID,userID) || !isDataInvalid(context, userID, dateStr)) {
            if (summary != null) summaryList.add(summary);
        }

        return summaryList;
    }

    /**
     * Yields one Summary per day from DateUtils.dateToWeek, in that order, so the list stays
     * index-aligned with the days. Invalid days and days with no merged data get a new empty
     * Summary as a placeholder. Unlike queryDaySummary, an invalid mark hides the day for the
     * logged-in user as well.
     */
    public static List<Summary> queryWeekSummary(Context context, String userID, Date date)
    {
        List<Summary> summaryList = new ArrayList<>();
        List<Date> week = DateUtils.dateToWeek(date);

        for (int i=0;i<week.size();i++)
        {
            String dateStr = DbFormat.date2DayString(week.get(i));
            if (isDataInvalid(context, userID, dateStr)) {
                summaryList.add(new Summary());
            } else {
                Summary summary = Simulate.mergeDaySummary(context, userID, dateStr);
                summaryList.add(summary != null ? summary : new Summary());
            }
        }

        return summaryList;
    }

    /**
     * Same placeholder rule as queryWeekSummary over the days from DateUtils.dateToMonth, so the
     * list has exactly one entry per returned day.
     */
    public static List<Summary> queryMonthSummary(Context context, String userID, Date date)
    {
        List<Summary> summaryList = new ArrayList<>();
        List<Date> week = DateUtils.dateToMonth(date);

        for (int i=0;i<week.size();i++) {
            String dateStr = DbFormat.date2DayString(week.get(i));
            if (isDataInvalid(context, userID, dateStr)) {
                summaryList.add(new Summary());
            } else {
                Summary summary = Simulate.mergeDaySummary(context, userID, dateStr);
                summaryList.add(summary != null ? summary : new Summary());
            }
        }

        return summaryList;
    }

    /**
     * Counts the days of the month on which the current user has at least one row in either table.
     * Neither invalid marks nor the inBed filter of the read methods apply. Example: rows on 3
     * days, one of them marked invalid, give 3.
     */
    public static int queryMonthReportCount(Context context, Date date)
    {
        int count = 0;
        List<Date> monthList = DateUtils.dateToMonth(date);
        String userID = UserPrf.getUserID(context);

        for (int i=0;i<monthList.size();i++)
        {
            String dateStr = DbFormat.date2DayString(monthList.get(i));
            if (queryDayCount(context, userID, dateStr) > 0) {
                count++;
            }
        }

        return count;
    }

    /**
     * Collects every record of the month's unmarked days for the current user, each tagged with
     * that day's label text from queryLabelsString. Days marked invalid or without records are
     * skipped, so unlike queryMonthSummary there are no placeholders and one day can contribute
     * several records.
     */
    public static List<Summary> queryMonthReportSummary(Context context, Date date)
    {
        List<Summary> summaryList = new ArrayList<>();
        List<Date> monthList = DateUtils.dateToMonth(date);
        String userID = UserPrf.getUserID(context);

        for (int i=0;i<monthList.size();i++)
        {
            String dateStr = DbFormat.date2DayString(monthList.get(i));
            if (isDataInvalid(context, userID, dateStr)) {
                continue;
            }

            List<Summary> daySummaryList = querySummary(context, userID, dateStr);
            if (daySummaryList == null || (daySummaryList != null && daySummaryList.size() == 0)) {
                continue;
            }

            // Labels are resolved once per day and the same string is set on every record of that
            // day.
            String labels = queryLabelsString(context, dateStr);
            for (Summary summary : daySummaryList)
            {
                if (summary == null) continue;

                // 多时段的针对一个label
                summary.setLabel(labels);
                summaryList.add(summary);
            }
        }

        return summaryList;
    }

    /**
     * Returns the latest date with a record for userID across both tables, the value from one
     * table when the other has none, and an empty string when neither has rows. Each table's
     * newest date is the first row after sorting the date column descending.
     */
    public static String queryRecentDate(Context context, String userID)
    {
        String ringDate = "";
        String ballDate = "";

        Cursor cursor = DbHelper.getInstance(context).query("tb_sleep", null, "user_id=?", new String[]{userID}, "date desc");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ringDate = cursor.getString(cursor.getColumnIndex("date"));
                }
            } catch (Exception e) {
                DbLogs.e("queryRecentDate:" + e.getMessage());
            } finally {
                cursor.close();
            }
        }

        cursor = DbHelper.getInstance(context).query("tb_ball", null, "user_id=?", new String[]{userID}, "date desc");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ballDate = cursor.getString(cursor.getColumnIndex("date"));
                }
            } catch (Exception e) {
                 DbLogs.e("queryRecentDate:" + e.getMessage());
            } finally {
                cursor.close();
            }
        }

        if (TextUtils.isEmpty(ballDate)) return ringDate;
        if (TextUtils.isEmpty(ringDate)) return ballDate;

        // A plain string comparison picks the later date, which follows calendar order only when
        // both values share the same fixed-width, year-first text form; when the two dates are
        // equal, ballDate is returned.
        return ringDate.compareTo(ballDate) > 0 ? ringDate : ballDate;
    }

    /**
     * Highest score for the day across both tables; 0 when neither has a row.
     */
    public static int queryDayMaxScore(Context context, String userID, String date)
    {
        int ringScore = queryDayMaxScore(context, userID, date, "tb_sleep");
        int ballScore = queryDayMaxScore(context, userID, date, "tb_ball");

        return Math.max(ringScore, ballScore);
    }

    /**
     * The first row after sorting by score descending holds the table's highest score for that
     * user and day; 0 when there are no rows or reading fails.
     */
    public static int queryDayMaxScore(Context context, String userID, String date, String table)
    {
        int score = 0;
        Cursor cursor = DbHelper.getInstance(context).query(table, null, "user_id=? and date=?", new String[]{userID, date}, "score desc");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    score = cursor.getInt(cursor.getColumnIndex("score"));
                }
            } catch (Exception e) {
                DbLogs.e(e.getMessage());
            } finally {
                cursor.close();
            }
        }

        return score;
    }

    /**
     * Walks backward from nowDate over at most 30 days and fills the 7-slot array from the end
     * with each day's highest score above 0, so score[6] is the most recent scored day. Days
     * without a score are skipped rather than stored, and if fewer than 7 are found the leading
     * slots stay 0. Example: today 80, yesterday nothing, the day before 70 gives score[6]=80 and
     * score[5]=70.
     */
    public static int[] queryDayScore(Context context, Date nowDate)
    {
        Date date = nowDate;
        String userID = UserPrf.getUserID(context);

        int index = 7;
        int[] score = new int[7];

        for (int i=0;i<30;i++)
        {
            // index is the number of free slots left; once all seven are filled the walk stops
            // early.
            if (index <= 0) break;

            String dateStr = DbFormat.date2DayString(date);
            // The date is stepped back before querying, since dateStr already holds the current
            // day and the next pass must read the day before.
            date = DateUtils.getDayBefore(date);

            int daySrc = queryDayMaxScore(context, userID, dateStr);
            if (daySrc > 0) {
                score[index - 1] = daySrc;
                index--;
            }
        }
        return score;
    }

    /**
     * Uses the same 30-day backward walk and slot filling as queryDayScore, but the value is the
     * sum of inBed over every tb_sleep row of the day. tb_ball, invalid marks and the inBed filter
     * are not consulted. Example: two rows with inBed 300 and 120 put 420 in the slot.
     */
    public static int[] queryDayTime(Context context, Date nowDate)
    {
        Date date = nowDate;
        String userID = UserPrf.getUserID(context);

        int index = 7;
        int[] times = new int[7];

        for (int i=0;i<30;i++)
        {
            if (index <= 0) break;

            String dateStr = DbFormat.date2DayString(date);
            date = DateUtils.getDayBefore(date);

            int time = 0;
            Cursor cursor = DbHelper.getInstance(context).query("tb_sleep", null, "date=? and user_id=?", new String[]{dateStr, userID}, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                            time += cursor.getInt(cursor.getColumnIndex("inBed"));
                        }
                    }
                } catch (Exception e) {
                    DbLogs.e("queryDayTime:" + e.getMessage());
                } finally {
                    cursor.close();
                }
            }

            if (time > 0) {
                times[index - 1] = time;
                index--;
            }
        }

        return times;
    }

    /**
     * Covers seven consecutive calendar days ending with nowDate: slot 6 is nowDate and slot 0 is
     * six days earlier, with no skipping. Each slot holds the day's summed tb_sleep inBed minus
     * the goal from the sp.goal.time preference. Days marked invalid or with no inBed stay 0, the
     * same value as a day exactly on goal. Example: goal 450 and rows of 300 and 120 give 420 -
     * 450 = -30.
     */
    public static int[] queryDayDebt(Context context, Date nowDate)
    {
        Date date = nowDate;
        String userID = UserPrf.getUserID(context);

        int debt;
        // The cast needs the stored preference to be an Integer; a missing key yields 450, and a
        // stored 0 is replaced by 450 just below.
        int total = (Integer) SPUtils.getParam(context, "sp.goal.time", 450);
        if (total == 0) {
            total = 450;
        }

        int[] times = new int[7];

        for (int i=0;i<7;i++)
        {
            String dateStr = DbFormat.date2DayString(date);
            date = DateUtils.getDayBefore(date);

            if (isDataInvalid(context, userID, dateStr)) {
                times[6 - i] = 0;
                continue;
            }

            int time = 0;
            Cursor cursor = DbHelper.getInstance(context).query("tb_sleep", null, "date=? and user_id=?", new String[]{dateStr, userID}, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                            time += cursor.getInt(cursor.getColumnIndex("inBed"));
                        }
                    }
                } catch (Exception e) {
                    DbLogs.e("queryDayDebt:" + e.getMessage());
                } finally {
                    cursor.close();
                }
            }

            if (time > 0) {
                debt = time - total;
                times[6 - i] = debt;
            }
        }

        return times;
    }

    /**
     * Writes one label definition for the current user with its text, timestamp and number plus
     * the upload flag; a null entry is ignored. queryLabelsString resolves the comma-separated
     * values of tb_label_day through this timestamp column.
     */
    public static void replaceLabelEntry(Context context, LabelEntry entry, boolean isUpload)
    {
        if (entry == null) return;

        ContentValues values = new ContentValues();
        values.put("user_id", UserPrf.getUserID(context));
        values.put("label", entry.getLabel());
        values.put("timestamp", entry.getTimestamp());
        values.put("number", entry.getNumber());
        values.put("isUpload", isUpload ? 1 : 0);

        try {
            DbHelper.getInstance(context).replace("tb_label_list", values, "");
        } catch (DbException e) {
            DbLogs.e("replaceLabelEntry:" + e.getMessage());
        }
    }

    /**
     * Changes only number and isUpload of the current user's entry with the same label text; label
     * and timestamp stay as stored. A null entry is ignored, and when no row has that label
     * nothing is inserted.
     */
    public static void updateLabel(Context context, LabelEntry entry, boolean isUpload)
    {
        if (entry == null) return;

        ContentValues values = new ContentValues();
        values.put("user_id", UserPrf.getUserID(context));
        values.put("number", entry.getNumber());
        values.put("isUpload", isUpload ? 1 : 0);

        try {
            // Rows are matched on the label text and the current user_id.
            DbHelper.getInstance(context).update("tb_label_list", values, "label=? and user_id=?", new String[]{entry.getLabel(), UserPrf.getUserID(context)});
        } catch (DbException e) {
            DbLogs.e("updateLabel:" + e.getMessage());
        }
    }

    /**
     * Removes the current user's sleep records from both tables, label definitions and day labels;
     * tb_friend and tb_data_invalid are left alone. The deletes run in order inside one try block,
     * so a failure stops the remaining tables.
     */
    public static void deleteAllSummary(Context context)
    {
        String userID = UserPrf.getUserID(context);

        try {
            DbHelper.getInstance(context).delete("tb_sleep", "user_id=?", new String[]{userID});
            DbHelper.getInstance(context).delete("tb_ball", "user_id=?", new String[]{userID});
            DbHelper.getInstance(context).delete("tb_label_list", "user_id=?", new String[]{userID});
            DbHelper.getInstance(context).delete("tb_label_day", "user_id=?", new String[]{userID});
        } catch (DbException e) {
            DbLogs.e("delSummary:" + e.getMessage());
        }
    }

    /**
     * Deletes the current user's definition with this label text; tb_label_day rows that stored
     * its timestamp are left unchanged, so queryTimestamp2Label may no longer resolve them.
     */
    public static void delLabel(Context context, LabelEntry entry)
    {
        String userID = UserPrf.getUserID(context);

        try {
            DbHelper.getInstance(context).delete("tb_label_list", "label=? and user_id=?", new String[]{entry.getLabel(), userID});
        } catch (DbException e) {
            DbLogs.e("delLabel:" + e.getMessage());
        }
    }

    /**
     * Returns all label definitions of the current user in query order; orderby is not part of the
     * query but is passed to each LabelEntry constructor.
     */
    public static List<LabelEntry> queryLabel(Context context, String orderby)
    {
        String userID = UserPrf.getUserID(context);
        List<LabelEntry> entryList = new ArrayList<>();

        Cursor cursor = DbHelper.getInstance(context).query("tb_label_list", null, "user_id=?", new String[]{userID}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst();!cursor.isAfterLast();cursor.moveToNext()) {
                        LabelEntry entry = new LabelEntry(cursor, orderby);
                        entryList.add(entry);
                    }
                }
            } catch (Exception e) {
                DbLogs.e(e.getMessage());
            } finally {
                cursor.close();
            }
        }

        return entryList;
    }

    /**
     * True when the current user has at least one label definition; false when none exist or
     * counting fails.
     */
    public static boolean isHasLabel(Context context)
    {
        boolean isHas = false;
        String userID = UserPrf.getUserID(context);

        Cursor cursor = DbHelper.getInstance(context).query("tb_label_list", null, "user_id=?", new String[]{userID}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) isHas = true;
            } catch (Exception e) {
                DbLogs.e(e.getMessage());
            } finally {
                cursor.close();
            }
        }

        return isHas;
    }

    /**
     * Stores the day's label string for label.getDate under the current user, as given, together
     * with the upload flag.
     */
    public static void replaceLabel(Context context, Label label, boolean isUpload)
    {
        ContentValues values = new ContentValues();
        values.put("user_id", UserPrf.getUserID(context));
        values.put("date", label.getDate());
        values.put("labels",label.getLabels());
        values.put("isUpload",isUpload ? 1 : 0);
        try {
            DbHelper.getInstance(context).replace("tb_label_day", values, "");
        } catch (DbException e) {
            DbLogs.e("replaceLabel:" + e.getMessage());
        }
    }

    /**
     * Returns the raw labels column of the first matching day row, or null when the day has none
     * or reading fails.
     */
    public static String queryLabels(Context context, String date)
    {
        String userID = UserPrf.getUserID(context);
        Cursor cursor = DbHelper.getInstance(context).query("tb_label_day", null, "date=? and user_id=?", new String[]{date,userID}, null);
        String labels = null;

        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    labels = cursor.getString(cursor.getColumnIndex("labels"));
                }
            } catch (Exception e) {
                DbLogs.e("queryLabels:"+e.getMessage());
            } finally {
                cursor.close();
            }
        }
        return labels;
    }

    /**
     * Turns a day's stored label value into label text: a single value is looked up directly,
     * while a comma-separated value is split, each part looked up through queryTimestamp2Label and
     * the results joined with commas. Example: stored t1,t2 with entries t1 for Run and t2 for
     * Late gives Run,Late. Returns an empty string when the day has no labels.
     */
    public static String queryLabelsString(Context context, String date)
    {
        String labels = "";
        String labelInfo = queryLabels(context, date);
        if (TextUtils.isEmpty(labelInfo)) {
            return labels;
        }

        if (!labelInfo.contains(",")) {
            // The single-value branch returns the lookup as it comes, so the result is null when
            // no definition has that timestamp.
            return queryTimestamp2Label(context, labelInfo);
        } else {
            String[] labelArr = labelInfo.split(",");
            for (String s : labelArr)
            {
                // A comma is added only after the first part, so the joined text never begins with
                // one.
                if (!TextUtils.isEmpty(labels)) labels += ",";
                labels += queryTimestamp2Label(context, s);
            }
        }
        return labels;
    }

    /**
     * Looks up the timestamp of a label text for the current user; returns the first match or
     * null.
     */
    public static String queryLabel2Timestamp(Context context, String label)
    {
        String timestamp = null;
        String userID = UserPrf.getUserID(context);

        Cursor cursor = DbHelper.getInstance(context).query("tb_label_list", null, "label=? and user_id =?", new String[]{label,userID}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    timestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
                }
            } catch (Exception e) {
                DbLogs.e("queryLabel2Timestamp:"+e.getMessage());
            } finally {
                cursor.close();
            }
        }
        return timestamp;
    }

    /**
     * Reverse lookup of queryLabel2Timestamp: label text for a stored timestamp, first match or
     * null.
     */
    public static String queryTimestamp2Label(Context context, String timestamp)
    {
        String label = null;
        String userID = UserPrf.getUserID(context);

        Cursor cursor = DbHelper.getInstance(context).query("tb_label_list", null, "timestamp=? and user_id=?", new String[]{timestamp,userID}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    label = cursor.getString(cursor.getColumnIndex("label"));
                }
            } catch (Exception e) {
                DbLogs.e("queryTimestamp2Label:" + e.getMessage());
            } finally {
                cursor.close();
            }
        }
        return label;
    }

    /**
     * Gathers every nonempty comma-separated value stored in tb_label_day for each day of
     * nowDate's month, as stored and with repeats kept, so a value used on 4 days appears 4 times.
     * Unlike queryLabelsString, the values are not looked up in tb_label_list.
     */
    public static List<String> queryMonthLabel(Context context, Date nowDate)
    {
        String userID = UserPrf.getUserID(context);
        List<String> labelList = new ArrayList<>();
        List<Date> monthDay = DateUtils.dateToMonth(nowDate);

        for (int i=0;i<monthDay.size();i++)
        {
            String date = DbFormat.date2DayString(monthDay.get(i));

            Cursor cursor = DbHelper.getInstance(context).query("tb_label_day", null, "date=? and user_id=?", new String[]{date, userID}, null);
            if (cursor != null) {
                try {
                    if (cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        String labels = cursor.getString(cursor.getColumnIndex("labels"));
                        if (!TextUtils.isEmpty(labels)) {
                            String[] arr = labels.split(",");
                            for (String label : arr)
                            {
                                if (TextUtils.isEmpty(label)) {
                                    continue;
                                }
                                labelList.add(label);
                            }
                        }
                    }
                } catch (Exception e) {
                    DbLogs.e("queryMonthLabel:" + e.getMessage());
                } finally {
                    cursor.close();
                }
            }
        }
        return labelList;
    }

    /**
     * Day-label rows of the current user still waiting for upload, each built by the Label cursor
     * constructor.
     */
    public static List<Label> queryNotUploadLabel(Context context)
    {
        List<Label> labelList = new ArrayList<>();
        String userID = UserPrf.getUserID(context);

        Cursor cursor = DbHelper.getInstance(context).query("tb_label_day", null, "isUpload=? and user_id=?", new String[]{"0",userID}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        Label label = new Label(cursor);
                        labelList.add(label);
                    }
                }
            } catch (Exception e) {
                DbLogs.e(e.getMessage());
            } finally {
                cursor.close();
            }
        }
        return labelList;
    }

    /**
     * Sets isUpload on all of the current user's rows in the given table; the table name is passed
     * to DbHelper.update unchanged, so the same call serves tb_label_day and tb_label_list.
     */
    public static void updateLabelIsUpload(Context context, String table, boolean isUpload)
    {
        String userID = UserPrf.getUserID(context);

        ContentValues values = new ContentValues();
        values.put("isUpload", isUpload ? 1 : 0);

        try {
            DbHelper.getInstance(context).update(table, values, "user_id=?", new String[]{userID});
        } catch (DbException e) {
            DbLogs.e("updateLabelIsUpload:" + e.getMessage());
        }
    }

    /**
     * Label definitions of the current user whose isUpload is 0, each built by the LabelEntry
     * cursor constructor.
     */
    public static List<LabelEntry> queryNotUploadLabelEntry(Context context)
    {
        List<LabelEntry> labelList = new ArrayList<>();
        String userID = UserPrf.getUserID(context);

        Cursor cursor = DbHelper.getInstance(context).query("tb_label_list", null, "isUpload=? and user_id=?", new String[]{"0",userID}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        LabelEntry label = new LabelEntry(cursor);
                        labelList.add(label);
                    }
                }
            } catch (Exception e) {
                DbLogs.e(e.getMessage());
            } finally {
                cursor.close();
            }
        }
        return labelList;
    }

    /**
     * Dates holding records in either table, tb_sleep dates first. Each part is distinct and
     * ascending, but the combined list is neither merged nor re-sorted, so ring dates d1,d3 and
     * ball dates d2,d3 give d1,d3,d2,d3.
     */
    public static List<String> getDateOfSummary(Context context)
    {
        List<String> ringDate = getDateOfSummary(context, "tb_sleep");
        List<String> ballDate = getDateOfSummary(context, "tb_ball");

        List<String> dateList = new ArrayList<>();
        dateList.addAll(ringDate);
        dateList.addAll(ballDate);

        return dateList;
    }

    /**
     * Distinct non-empty dates for UserPrf.getCurrentID in ascending order; the contains check
     * drops repeats when several records share a date.
     */
    public static List<String> getDateOfSummary(Context context, String table)
    {
        String userID = UserPrf.getCurrentID(context);
        List<String> summaryList = new ArrayList<>();

        Cursor cursor = DbHelper.getInstance(context).query(table, null, "user_id=?", new String[]{userID}, "date asc");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        String date = cursor.getString(cursor.getColumnIndex("date"));
                        if (!TextUtils.isEmpty(date) && !summaryList.contains(date)) {
                            summaryList.add(date);
                        }
                    }
                }
            } catch (Exception e) {
                DbLogs.e(e.getMessage());
            } finally {
                cursor.close();
            }
        }

        DbLogs.i("getDateOfSummary-->size[" + summaryList.size() + "]" + summaryList.toString());
        return summaryList;
    }

    /**
     * Stores one friend row under the current user, with the auth, top and notice flags as 1 or 0;
     * a null friend is ignored.
     */
    public static void replaceFriend(Context context, Friend friend)
    {
        if (friend == null) return;
        String userID = UserPrf.getUserID(context);

        ContentValues values = new ContentValues();
        values.put("user_id", userID);
        values.put("friend_id", friend.getFriendId());
        values.put("headimgurl", friend.getAvatar());
        values.put("user_name", friend.getName());
        values.put("remark", friend.getRemark());
        values.put("sex", friend.getSex());
        values.put("auth", friend.isFriendAuth() ? 1 : 0);
        values.put("top", friend.isFriendTop() ? 1 : 0);
        values.put("notice", friend.isFriendReport() ? 1 : 0);

        try {
            DbHelper.getInstance(context).replace("tb_friend", values, "");
        } catch (DbException e) {
            DbLogs.e("replaceFriend:" + e.getMessage());
        }
    }

    /**
     * Reads the current user's friends; each flag is true only when its column text equals "1",
     * matching the 1 written by replaceFriend.
     */
    public static List<Friend> queryFriend(Context context)
    {
        List<Friend> friendList = new ArrayList<>();
        String userID = UserPrf.getUserID(context);

        Cursor cursor = DbHelper.getInstance(context).query("tb_friend", null, "user_id=? ", new String[]{userID}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                        Friend friend = new Friend();
                        friend.setFriendId(cursor.getString(cursor.getColumnIndex("friend_id")));
                        friend.setAvatar(cursor.getString(cursor.getColumnIndex("headimgurl")));
                        friend.setRemark(cursor.getString(cursor.getColumnIndex("remark")));

                        friend.setName(cursor.getString(cursor.getColumnIndex("user_name")));

                        friend.setSex(cursor.getString(cursor.getColumnIndex("sex")));

                        friend.setFriendAuth("1".equals(cursor.getString(cursor.getColumnIndex("auth"))));
                        friend.setFriendTop("1".equals(cursor.getString(cursor.getColumnIndex("top"))));
                        friend.setFriendReport("1".equals(cursor.getString(cursor.getColumnIndex("notice"))));

                        friendList.add(friend);
                    }
                }
            } catch (Exception e) {
                DbLogs.e(e.getMessage());
            } finally {
                cursor.close();
            }
        }

        return friendList;
    }

    /**
     * Walks the days from DateUtils.dateToMonth from the last element back to the first and adds
     * userID's merged record for each day that has one. Days without data are omitted and invalid
     * marks are not consulted.
     */
    public static List<Summary> queryFriendSummary(Context context, String userID, Date date)
    {
        List<Summary> summaryList = new ArrayList<>();
        List<Date> week = DateUtils.dateToMonth(date);

        for (int i=week.size()-1;i>=0;i--)
        {
            String dateStr = DbFormat.date2DayString(week.get(i));
            Summary summary = Simulate.mergeDaySummary(context, userID, dateStr);
            if (summary != null) summaryList.add(summary);
        }

        return summaryList;
    }

    /**
     * Returns the record of userID's most recent date, going through queryDaySummary so the
     * invalid-mark rule applies to users other than the logged-in one. Returns null when no date
     * exists or the day is hidden.
     */
    public static Summary queryFriendRecentSummary(Context context, String userID)
    {
        Summary summary = null;
        String recentDate = queryRecentDate(context, userID);

        if (!TextUtils.isEmpty(recentDate)) {
            List<Summary> summaries = queryDaySummary(context, userID, DbFormat.dayString2Date(recentDate));
            if (summaries != null && summaries.size() > 0) {
                summary = summaries.get(0);
            }
        }

        return summary;
    }

    /**
     * Returns the latest addtime over both tables for userID; each table's value is its first row
     * sorted by addtime descending, and 0 when the table has no rows.
     */
    public static long queryFriendAddTime(Context context, String userID)
    {
        Cursor cursor;
        long ringTime = 0;
        long ballTime = 0;

        cursor = DbHelper.getInstance(context).query("tb_sleep", null, "user_id=?", new String[]{userID}, "addtime desc");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ringTime = cursor.getLong(cursor.getColumnIndex("addtime"));
                }
            } catch (Exception e) {
                DbLogs.e(e.getMessage());
            } finally {
                cursor.close();
            }
        }

        cursor = DbHelper.getInstance(context).query("tb_ball", null, "user_id=?", new String[]{userID}, "addtime desc");
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    ballTime = cursor.getLong(cursor.getColumnIndex("addtime"));
                }
            } catch (Exception e) {
                DbLogs.e(e.getMessage());
            } finally {
                cursor.close();
            }
        }

        return Math.max(ringTime, ballTime);
    }

    /**
     * Writes friend.getUpdateTime into the add_time column of every tb_sleep and tb_ball row whose
     * user_id equals the friend's id; a null friend is ignored, and a failure on tb_sleep skips
     * the tb_ball update.
     */
    public static void replaceFriendAddTime(Context context, Friend friend)
    {
        if (friend == null) return;

        String userID = friend.getFriendId();

        ContentValues values = new ContentValues();
        values.put("add_time", friend.getUpdateTime());

        try {
            DbHelper.getInstance(context).update("tb_sleep", values, "user_id=?", new String[]{userID});
            DbHelper.getInstance(context).update("tb_ball", values, "user_id=?", new String[]{userID});
        } catch (DbException e) {
            DbLogs.e("replaceFriendAddTime:" + e.getMessage());
        }
    }

    /**
     * A day is invalid when tb_data_invalid holds any row for the user and date; a null cursor or
     * a counting error gives false, so the day is shown.
     */
    public static boolean isDataInvalid(Context context, String userID, String date)
    {
        boolean isInvalid = false;

        Cursor cursor = DbHelper.getInstance(context).query("tb_data_invalid", null, "user_id=? and date=?", new String[]{userID, date}, null);
        if (cursor != null) {
            try {
                if (cursor.getCount() > 0) isInvalid = true;
            } catch (Exception e) {
                DbLogs.e("isDataInvalid:" + e.getMessage());
            } finally {
                cursor.close();
            }
        }

        return isInvalid;
    }

    /**
     * Marks a user's day invalid, which makes the week, month, month-report and debt queries hide
     * it and queryDaySummary hide it for users other than the logged-in one.
     */
    public static boolean replaceDataInvalid(Context context, String userID, String date)
    {
        boolean isInvalid = false;

        ContentValues values = new ContentValues();
        values.put("user_id", userID);
        values.put("date", date);

        try {
            DbHelper.getInstance(context).replace("tb_data_invalid",values,"");
        } catch (DbException e) {
            DbLogs.e("replaceDataInvalid:" + e.getMessage());
        }

        return isInvalid;
    }

    /**
     * Removes the invalid mark so the day shows again; a failure is printed with printStackTrace
     * instead of going to DbLogs.
     */
    public static boolean recoveryData(Context context, String userID, String date)
    {
        boolean isInvalid = false;

        try {
            DbHelper.getInstance(context).delete("tb_data_invalid", "user_id=? and date=?", new String[]{userID, date});
        } catch (DbException e) {
            e.printStackTrace();
        }

        return isInvalid;
    }

    /**
     * Deletes every row of the named table for all users. tableName becomes part of the SQL text,
     * so it must be a plain existing table name, and nothing here catches a failure.
     */
    public static void delTable(Context context, String tableName)
    {
        DbHelper.getInstance(context).execSql("delete from "+tableName);
    }
}
