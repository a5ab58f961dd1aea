/*
 * Holds one sleep-session summary as plain fields, filled either through setters after the
 * no-argument constructor or in one pass from the current row of an Android Cursor. The cursor
 * constructor reads a fixed set of columns every time and the rest only when the cursor has them,
 * turning stored strings into int arrays through StringUtils.str2Array. getAhi derives a rate from
 * ahiCount and inBed at call time rather than storing it. toString renders every field except
 * label and addtime, and six other string methods each render a fixed subset of fields, so adding
 * a field means deciding which of these methods should show it.
 */
package com.garsatix.on.bean;

import android.database.Cursor;

import com.garsatix.on.utils.StringUtils;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 睡眠数据的summary fields
 */
public class Summary implements Serializable {
    /**
     * 日期
     */
    String date;
    /**
     * 开始时间
     */
    String startTime;
    /**
     * 结束时间
     */
    String endTime;
    /**
     * 分数
     */
    int score;
    /**
     * 在床时长
     */
    int inBed;
    /**
     * 活动时长
     */
    int bedActive;
    /**
     * Read from the "bedSleep" column without a presence check, and shown by toString,
     * toRingHistorySummary and toBallHistorySummary.
     */
    int bedSleep;
    /**
     * 快速动眼时长
     */
    int rem;
    /**
     * N1时长
     */
    int n1;
    /**
     * N2时长
     */
    int n2;
    /**
     * N3时长
     */
    int n3;
    /**
     * N4时长
     */
    int n4;
    /**
     * 心率平均值
     */
    int heartAvg;
    /**
     * 心率最大值
     */
    int heartMax;
    /**
     * 心率最小值
     */
    int heartMin;
    /**
     * 血氧平均值
     */
    int spo2Avg;
    /**
     * 血氧最大值
     */
    int spo2Max;
    /**
     * 血氧最小值
     */
    int spo2Min;
    /**
     * Numerator of getAhi; stays 0 when the cursor has no "ahiCount" column, which makes getAhi
     * return a zero rate.
     */
    int ahiCount;

    /**
     * 翻身次数
     */
    int flipCount;

    /**
     * 标签
     */
    String label;

    /**
     * Set only through setAddtime: the cursor constructor leaves it at 0, and none of the string
     * methods include it.
     */
    long addtime;

    /**
     * Filled from the "ahiTimes" column only when that column exists, otherwise left null;
     * toRingHourSummary prints it.
     */
    int[] ahiTimes;

    /**
     * Unlike most array fields, read from the "flipTimes" column without a presence check, so the
     * cursor must carry that column.
     */
    int[] flipTimes;

    /**
     * Stays 0 when the cursor lacks a "turnCount" column; printed by toString and
     * toBallHistorySummary but not by toRingHistorySummary.
     */
    int turnCount;

    /**
     * turnTimes and the five numbered arrays below are each read from a column of the same name
     * only when it exists, and are printed together by toString, toBallHistorySummary and
     * toBallHourSummary.
     */
    int[] turnTimes;

    int[] turn1Times;

    int[] turn2Times;

    int[] turn3Times;

    int[] turn4Times;

    int[] turn5Times;

    int[] heartRaw;

    int[] spo2Raw;

    int[] stateRaw;

    int[] sportRaw;

    /**
     * The cursor constructor never reads this array, so it is only ever non-null after
     * setPositionRaw is called.
     */
    int[] positionRaw;

    int[] turnRaw;

    int[] flipRaw;

    /**
     * Leaves every int at 0 and every String and array at null; callers using it fill the object
     * through the setters.
     */
    public Summary() {
    }

    /**
     * Reads the row the cursor currently points at, so the caller must move it onto a row first.
     * The twelve columns from "date" through "n4", plus "flipCount" and "flipTimes", are looked up
     * with no check; every later column is read only when getColumnIndex finds it, so one
     * constructor serves cursors over tables with different column sets.
     */
    public Summary(Cursor cursor) {
        // A null cursor gives an object with every field at its default instead of failing.
        if (cursor == null) return;
        setDate(cursor.getString(cursor.getColumnIndex("date")));
        setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
        setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
        setScore(cursor.getInt(cursor.getColumnIndex("score")));
        setInBed(cursor.getInt(cursor.getColumnIndex("inBed")));
        setBedActive(cursor.getInt(cursor.getColumnIndex("bedActive")));
        setBedSleep(cursor.getInt(cursor.getColumnIndex("bedSleep")));
        setRem(cursor.getInt(cursor.getColumnIndex("rem")));
        setN1(cursor.getInt(cursor.getColumnIndex("n1")));
        setN2(cursor.getInt(cursor.getColumnIndex("n2")));
        setN3(cursor.getInt(cursor.getColumnIndex("n3")));
        setN4(cursor.getInt(cursor.getColumnIndex("n4")));

        // flipCount and flipTimes are the last columns read without a check; the blocks below
        // guard each lookup.
        setFlipCount(cursor.getInt(cursor.getColumnIndex("flipCount")));
        // The column holds text that str2Array parses into the int array; the same conversion is
        // used for every array column below.
        setFlipTimes(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("flipTimes"))));

        // getColumnIndex returns -1 when the cursor has no such column, and the field then keeps
        // its default of 0 or null; each block repeats the lookup once for the check and once for
        // the read.
        if (cursor.getColumnIndex("heartAvg") != -1) {
            setHeartAvg(cursor.getInt(cursor.getColumnIndex("heartAvg")));
        }
        if (cursor.getColumnIndex("heartMax") != -1) {
            setHeartMax(cursor.getInt(cursor.getColumnIndex("heartMax")));
        }
        if (cursor.getColumnIndex("heartMin") != -1) {
            setHeartMin(cursor.getInt(cursor.getColumnIndex("heartMin")));
        }
        if (cursor.getColumnIndex("spo2Avg") != -1) {
            setSpo2Avg(cursor.getInt(cursor.getColumnIndex("spo2Avg")));
        }
        if (cursor.getColumnIndex("spo2Max") != -1) {
            setSpo2Max(cursor.getInt(cursor.getColumnIndex("spo2Max")));
        }
        if (cursor.getColumnIndex("spo2Min") != -1) {
            setSpo2Min(cursor.getInt(cursor.getColumnIndex("spo2Min")));
        }
        if (cursor.getColumnIndex("ahiCount") != -1) {
            setAhiCount(cursor.getInt(cursor.getColumnIndex("ahiCount")));
        }
        if (cursor.getColumnIndex("ahiTimes") != -1) {
            setAhiTimes(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("ahiTimes"))));
        }

        // The four minute-level arrays are each optional in the same way and are printed together
        // by toRingMinuteSummary.
        if (cursor.getColumnIndex("heartRaw") != -1) {
            setHeartRaw(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("heartRaw"))));
        }
        if (cursor.getColumnIndex("spo2Raw") != -1) {
            setSpo2Raw(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("spo2Raw"))));
        }
        if (cursor.getColumnIndex("stateRaw") != -1) {
            setStateRaw(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("stateRaw"))));
        }
        if (cursor.getColumnIndex("sportRaw") != -1) {
            setSportRaw(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("sportRaw"))));
        }

        // The turn fields below are optional in the same way; toBallHistorySummary and
        // toBallHourSummary print them.
        if (cursor.getColumnIndex("turnCount") != -1) {
            setTurnCount(cursor.getInt(cursor.getColumnIndex("turnCount")));
        }
        if (cursor.getColumnIndex("turnTimes") != -1) {
            setTurnTimes(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("turnTimes"))));
        }
        if (cursor.getColumnIndex("turn1Times") != -1) {
            setTurn1Times(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("turn1Times"))));
        }
        if (cursor.getColumnIndex("turn2Times") != -1) {
            setTurn2Times(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("turn2Times"))));
        }
        if (cursor.getColumnIndex("turn3Times") != -1) {
            setTurn3Times(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("turn3Times"))));
        }
        if (cursor.getColumnIndex("turn4Times") != -1) {
            setTurn4Times(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("turn4Times"))));
        }
        if (cursor.getColumnIndex("turn5Times") != -1) {
            setTurn5Times(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("turn5Times"))));
        }
        // turnRaw and flipRaw are read here, but positionRaw, which toBallMinuteSummary prints
        // alongside them, has no matching column read.
        if (cursor.getColumnIndex("turnRaw") != -1) {
            setTurnRaw(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("turnRaw"))));
        }
        if (cursor.getColumnIndex("flipRaw") != -1) {
            setFlipRaw(StringUtils.str2Array(cursor.getString(cursor.getColumnIndex("flipRaw"))));
        }
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getInBed() {
        return inBed;
    }

    public void setInBed(int inBed) {
        this.inBed = inBed;
    }

    public int getBedActive() {
        return bedActive;
    }

    public void setBedActive(int bedActive) {
        this.bedActive = bedActive;
    }

    public int getBedSleep() {
        return bedSleep;
    }

    public void setBedSleep(int bedSleep) {
        this.bedSleep = bedSleep;
    }

    public int getRem() {
        return rem;
    }

    public void setRem(int rem) {
        this.rem = rem;
    }

    public int getN1() {
        return n1;
    }

    public void setN1(int n1) {
        this.n1 = n1;
    }

    public int getN2() {
        return n2;
    }

    public void setN2(int n2) {
        this.n2 = n2;
    }

    public int getN3() {
        return n3;
    }

    public void setN3(int n3) {
        this.n3 = n3;
    }

    public int getN4() {
        return n4;
    }

    public void setN4(int n4) {
        this.n4 = n4;
    }

    public int getHeartAvg() {
        return heartAvg;
    }

    public void setHeartAvg(int heartAvg) {
        this.heartAvg = heartAvg;
    }

    public int getHeartMax() {
        return heartMax;
    }

    public void setHeartMax(int heartMax) {
        this.heartMax = heartMax;
    }

    public int getHeartMin() {
        return heartMin;
    }

    public void setHeartMin(int heartMin) {
        this.heartMin = heartMin;
    }

    public int getSpo2Avg() {
        return spo2Avg;
    }

    public void setSpo2Avg(int spo2Avg) {
        this.spo2Avg = spo2Avg;
    }

    public int getSpo2Max() {
        return spo2Max;
    }

    public void setSpo2Max(int spo2Max) {
        this.spo2Max = spo2Max;
    }

    public int getSpo2Min() {
        return spo2Min;
    }

    public void setSpo2Min(int spo2Min) {
        this.spo2Min = spo2Min;
    }

    public int getAhiCount() {
        return ahiCount;
    }

    public void setAhiCount(int ahiCount) {
        this.ahiCount = ahiCount;
    }

    /**
     * Array getters return the stored array itself, so a caller that changes its elements changes
     * this object; the setters likewise keep the reference they are given.
     */
    public int[] getAhiTimes() {
        return ahiTimes;
    }

    public void setAhiTimes(int[] ahiTimes) {
        this.ahiTimes = ahiTimes;
    }

    public int getFlipCount() {
        return flipCount;
    }

    public void setFlipCount(int flipCount) {
        this.flipCount = flipCount;
    }

    public int[] getFlipTimes() {
        return flipTimes;
    }

    public void setFlipTimes(int[] flipTimes) {
        this.flipTimes = flipTimes;
    }

    public int[] getHeartRaw() {
        return heartRaw;
    }

    public void setHeartRaw(int[] heartRaw) {
        this.heartRaw = heartRaw;
    }

    public int[] getSpo2Raw() {
        return spo2Raw;
    }

    public void setSpo2Raw(int[] spo2Raw) {
        this.spo2Raw = spo2Raw;
    }

    public int[] getStateRaw() {
        return stateRaw;
    }

    public void setStateRaw(int[] stateRaw) {
        this.stateRaw = stateRaw;
    }

    public int[] getSportRaw() {
        return sportRaw;
    }

    public void setSportRaw(int[] sportRaw) {
        this.sportRaw = sportRaw;
    }

    public long getAddtime() {
        return addtime;
    }

    public void setAddtime(long addtime) {
        this.addtime = addtime;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * An inBed of 0 is divided as 1, and inBed itself is left as it is.
     */
    public String getAhi() {
        int minutes = inBed;
        // Without this, float division would print "Infinity" for a positive ahiCount or "NaN" for
        // 0 over 0; a negative inBed is not caught and passes through as the divisor.
        if (minutes == 0) {
            minutes = 1;
        }
        // Gives ahiCount per 60 units of inBed, with one decimal, rounded half up. For example,
        // ahiCount 6 and inBed 480 give 6*60/480 = 0.75, shown as "0.8". With inBed 0 divided as 1,
        // ahiCount 3 gives "180.0". The format uses the default locale, so the decimal separator
        // may be a comma.
        return String.format("%.1f", ahiCount * 60f / minutes);
    }

    public int getTurnCount() {
        return turnCount;
    }

    public void setTurnCount(int turnCount) {
        this.turnCount = turnCount;
    }

    public int[] getTurnTimes() {
        return turnTimes;
    }

    public void setTurnTimes(int[] turnTimes) {
        this.turnTimes = turnTimes;
    }

    public int[] getTurn1Times() {
        return turn1Times;
    }

    public void setTurn1Times(int[] turn1Times) {
        this.turn1Times = turn1Times;
    }

    public int[] getTurn2Times() {
        return turn2Times;
    }

    public void setTurn2Times(int[] turn2Times) {
        this.turn2Times = turn2Times;
    }

    public int[] getTurn3Times() {
        return turn3Times;
    }

    public void setTurn3Times(int[] turn3Times) {
        this.turn3Times = turn3Times;
    }

    public int[] getTurn4Times() {
        return turn4Times;
    }

    public void setTurn4Times(int[] turn4Times) {
        this.turn4Times = turn4Times;
    }

    public int[] getTurn5Times() {
        return turn5Times;
    }

    public void setTurn5Times(int[] turn5Times) {
        this.turn5Times = turn5Times;
    }

    public int[] getTurnRaw() {
        return turnRaw;
    }

    public void setTurnRaw(int[] turnRaw) {
        this.turnRaw = turnRaw;
    }

    public int[] getPositionRaw() {
        return positionRaw;
    }

    public void setPositionRaw(int[] positionRaw) {
        this.positionRaw = positionRaw;
    }

    public int[] getFlipRaw() {
        return flipRaw;
    }

    public void setFlipRaw(int[] flipRaw) {
        this.flipRaw = flipRaw;
    }

    /**
     * Arrays.toString prints "null" for an array field that was never set, so fields missing from
     * the source cursor show up as 0 or null here rather than causing an error.
     */
    @Override
    public String toString() {
        return "Summary{" +
                "date='" + date + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", score=" + score +
                ", inBed=" + inBed +
                ", bedActive=" + bedActive +
                ", bedSleep=" + bedSleep +
                ", rem=" + rem +
                ", n1=" + n1 +
                ", n2=" + n2 +
                ", n3=" + n3 +
                ", n4=" + n4 +
                ", flipCount=" + flipCount +
                ", flipTimes=" + Arrays.toString(flipTimes) +
                ", heartAvg=" + heartAvg +
                ", heartMax=" + heartMax +
                ", heartMin=" + heartMin +
                ", spo2Avg=" + spo2Avg +
                ", spo2Max=" + spo2Max +
                ", spo2Min=" + spo2Min +
                ", ahiCount=" + ahiCount +
                ", ahiTimes=" + Arrays.toString(ahiTimes) +
                ", heartRaw=" + Arrays.toString(heartRaw) +
                ", spo2Raw=" + Arrays.toString(spo2Raw) +
                ", stateRaw=" + Arrays.toString(stateRaw) +
                ", sportRaw=" + Arrays.toString(sportRaw) +
                ", turnCount=" + turnCount +
                ", turnTimes=" + Arrays.toString(turnTimes) +
                ", turn1Times=" + Arrays.toString(turn1Times) +
                ", turn2Times=" + Arrays.toString(turn2Times) +
                ", turn3Times=" + Arrays.toString(turn3Times) +
                ", turn4Times=" + Arrays.toString(turn4Times) +
                ", turn5Times=" + Arrays.toString(turn5Times) +
                ", positionRaw=" + Arrays.toString(positionRaw) +
                ", turnRaw=" + Arrays.toString(turnRaw) +
                ", flipRaw=" + Arrays.toString(flipRaw) +
                '}';
    }

    /**
     * Prints only the String and int fields, from date through flipCount, with no arrays; unlike
     * toString it leaves out turnCount.
     */
    public String toRingHistorySummary() {
        return "RingHistorySummary{" +
                "date='" + date + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", score=" + score +
                ", inBed=" + inBed +
                ", bedActive=" + bedActive +
                ", bedSleep=" + bedSleep +
                ", rem=" + rem +
                ", n1=" + n1 +
                ", n2=" + n2 +
                ", n3=" + n3 +
                ", n4=" + n4 +
                ", heartAvg=" + heartAvg +
                ", heartMax=" + heartMax +
                ", heartMin=" + heartMin +
                ", spo2Avg=" + spo2Avg +
                ", spo2Max=" + spo2Max +
                ", spo2Min=" + spo2Min +
                ", ahiCount=" + ahiCount +
                ", flipCount=" + flipCount +
                '}';
    }

    /**
     * Pairs the two event-time arrays, ahiTimes and flipTimes, with the date and time range.
     */
    public String toRingHourSummary() {
        return "RingHourSummary{" +
                "date='" + date + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", ahiTimes=" + Arrays.toString(ahiTimes) +
                ", flipTimes=" + Arrays.toString(flipTimes) +
                '}';
    }

    /**
     * Prints the four arrays the cursor constructor reads as a group, heartRaw, spo2Raw, stateRaw
     * and sportRaw; null arrays appear as "null".
     */
    public String toRingMinuteSummary() {
        return "RingMinuteSummary{" +
                "date='" + date + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", heartRaw=" + Arrays.toString(heartRaw) +
                ", spo2Raw=" + Arrays.toString(spo2Raw) +
                ", stateRaw=" + Arrays.toString(stateRaw) +
                ", sportRaw=" + Arrays.toString(sportRaw) +
                '}';
    }

    /**
     * Prints the stage and duration fields plus every flip and turn field and four raw arrays, but
     * none of the heart, spo2 or ahi fields; stateRaw comes last here, after flipRaw, unlike its
     * place in toString.
     */
    public String toBallHistorySummary() {
        return "BallHistorySummary{" +
                "date='" + date + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", score=" + score +
                ", inBed=" + inBed +
                ", bedActive=" + bedActive +
                ", bedSleep=" + bedSleep +
                ", rem=" + rem +
                ", n1=" + n1 +
                ", n2=" + n2 +
                ", n3=" + n3 +
                ", n4=" + n4 +
                ", flipCount=" + flipCount +
                ", flipTimes=" + Arrays.toString(flipTimes) +
                ", turnCount=" + turnCount +
                ", turnTimes=" + Arrays.toString(turnTimes) +
                ", turn1Times=" + Arrays.toString(turn1Times) +
                ", turn2Times=" + Arrays.toString(turn2Times) +
                ", turn3Times=" + Arrays.toString(turn3Times) +
                ", turn4Times=" + Arrays.toString(turn4Times) +
                ", turn5Times=" + Arrays.toString(turn5Times) +
                ", positionRaw=" + Arrays.toString(positionRaw) +
                ", turnRaw=" + Arrays.toString(turnRaw) +
                ", flipRaw=" + Arrays.toString(flipRaw) +
                ", stateRaw=" + Arrays.toString(stateRaw) +
                '}';
    }

    /**
     * Prints only the date and time range with flipTimes, turnTimes and the five numbered turn
     * arrays.
     */
    public String toBallHourSummary() {
        return "BallHourSummary{" +
                "date='" + date + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", flipTimes=" + Arrays.toString(flipTimes) +
                ", turnTimes=" + Arrays.toString(turnTimes) +
                ", turn1Times=" + Arrays.toString(turn1Times) +
                ", turn2Times=" + Arrays.toString(turn2Times) +
                ", turn3Times=" + Arrays.toString(turn3Times) +
                ", turn4Times=" + Arrays.toString(turn4Times) +
                ", turn5Times=" + Arrays.toString(turn5Times) +
                '}';
    }

    /**
     * positionRaw is included here even though only setPositionRaw fills it, so for an object
     * built from a cursor alone it prints as "null".
     */
    public String toBallMinuteSummary() {
        return "BallMinuteSummary{" +
                "date='" + date + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", positionRaw=" + Arrays.toString(positionRaw) +
                ", stateRaw=" + Arrays.toString(stateRaw) +
                ", turnRaw=" + Arrays.toString(turnRaw) +
                ", flipRaw=" + Arrays.toString(flipRaw) +
                '}';
    }
}
