/*
 * Alarm record: an index, a time string, on and shock flags, and a set of repeat days packed into
 * one int. Each day owns one hex digit of that int. getWeekTxt turns the set into localized text,
 * using a whole-set phrase where one fits and a list of day names otherwise. getWeekInt adds or
 * removes a single day for a checkbox position from 0 to 6.
 */
package com.garsatix.on.bean;

import android.content.Context;

import com.garsatix.on.R;

import java.io.Serializable;

public class Alarm implements Serializable {
    /**
     * Each day constant puts a 1 in its own hex digit, so membership is tested with & and adding
     * different days never carries into a neighbour; ALL is the sum of all seven.
     */
    public static final int SUN = 0x01;
    public static final int MON = 0x10;
    public static final int TUE = 0x100;
    public static final int WED = 0x1000;
    public static final int THU = 0x10000;
    public static final int FRI = 0x100000;
    public static final int SAT = 0x1000000;
    public static final int ALL = 0x1111111;
    private int index;
    private String time;
    private boolean isOpen;
    private int week = 0;
    private String weekTxt;
    private boolean isShock;

    public Alarm() {
    }

    public Alarm(int index, String time, boolean isOpen, int week, boolean isShock) {
        this.index = index;
        this.time = time;
        this.isOpen = isOpen;
        this.week = week;
        this.isShock = isShock;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * The text is worked out from the week field on every call.
     */
    public String getWeekTxt(Context context) {
        return getWeekTxt(context, week);
    }

    public void setWeekTxt(String weekTxt) {
        this.weekTxt = weekTxt;
    }

    public boolean isShock() {
        return isShock;
    }

    public void setShock(boolean shock) {
        isShock = shock;
    }

    @Override
    public String toString() {
        return "Alarm{" +
                "index=" + index +
                ", time='" + time + '\'' +
                ", isOpen=" + isOpen +
                ", week=" + week +
                ", isShock=" + isShock +
                '}';
    }

    /**
     * Exact matches are tested first: 0 gives the never text, 0x111110 is MON through FRI, and
     * 0x1000001 is SUN plus SAT. Any other set lists day names from Sunday to Saturday, each with
     * a leading space, so week 0x101 gives the Sunday name and then the Tuesday name, and the
     * result starts with a space.
     */
    private String getWeekTxt(Context context, int week) {
        if (week == 0) {
            return context.getString(R.string.alarm_never);
        } else if (week == ALL) {
            return context.getString(R.string.alarm_every_day);
        } else if (week == 0x111110) {
            return context.getString(R.string.alarm_every_weekday);
        } else if (week == 0x1000001) {
            return context.getString(R.string.alarm_every_weekend);
        } else {
            StringBuilder weekBuilder = new StringBuilder();
            // The test > 0 works because every day constant is positive and sits well below the
            // sign bit.
            if ((week & SUN) > 0) {
                weekBuilder.append(" " + context.getString(R.string.week_sunday));
            }
            if ((week & MON) > 0) {
                weekBuilder.append(" " + context.getString(R.string.week_monday));
            }
            if ((week & TUE) > 0) {
                weekBuilder.append(" " + context.getString(R.string.week_tuesday));
            }
            if ((week & WED) > 0) {
                weekBuilder.append(" " + context.getString(R.string.week_wednesday));
            }
            if ((week & THU) > 0) {
                weekBuilder.append(" " + context.getString(R.string.week_thursday));
            }
            if ((week & FRI) > 0) {
                weekBuilder.append(" " + context.getString(R.string.week_friday));
            }
            if ((week & SAT) > 0) {
                weekBuilder.append(" " + context.getString(R.string.week_saturday));
            }
            return weekBuilder.toString();
        }
    }

    /**
     * checkDay 0 is Sunday through 6 for Saturday, and any other value returns week unchanged. The
     * day's value is added or subtracted rather than bit-set, so isChecked must describe a real
     * change. For example, week 0x10 with checkDay 2 checked gives 0x110. Adding SUN twice gives
     * 0x02, which & SUN then reads as unset. The method works only on its week argument, not on
     * the field.
     */
    public int getWeekInt(int checkDay, int week, boolean isChecked) {
        switch (checkDay) {
            case 0:
                if (isChecked) {
                    week += Alarm.SUN;
                } else {
                    week -= Alarm.SUN;
                }
                break;
            case 1:
                if (isChecked) {
                    week += Alarm.MON;
                } else {
                    week -= Alarm.MON;
                }
                break;
            case 2:
                if (isChecked) {
                    week += Alarm.TUE;
                } else {
                    week -= Alarm.TUE;
                }
                break;
            case 3:
                if (isChecked) {
                    week += Alarm.WED;
                } else {
                    week -= Alarm.WED;
                }
                break;
            case 4:
                if (isChecked) {
                    week += Alarm.THU;
                } else {
                    week -= Alarm.THU;
                }
                break;
            case 5:
                if (isChecked) {
                    week += Alarm.FRI;
                } else {
                    week -= Alarm.FRI;
                }
                break;
            case 6:
                if (isChecked) {
                    week += Alarm.SAT;
                } else {
                    week -= Alarm.SAT;
                }
                break;
        }
        return week;
    }
}
