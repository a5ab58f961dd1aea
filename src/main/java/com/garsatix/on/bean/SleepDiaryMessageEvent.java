/*
 * Carries a string event name plus an optional date, obj text and int which. The four constructors
 * fill more of these fields in turn and leave the rest null or 0, and the setters can change any
 * field afterwards.
 */
package com.garsatix.on.bean;

public class SleepDiaryMessageEvent {

    private String event;
    private String obj;
    private String date;
    /**
     * Stays 0 with the one- and two-argument constructors, so a receiver cannot tell an explicit 0
     * from an unset value.
     */
    private int which;

    public SleepDiaryMessageEvent(String what) {
        this.event = what;
    }

    public SleepDiaryMessageEvent(String what, String date) {
        this.event = what;
        this.date = date;
    }

    public SleepDiaryMessageEvent(String what, String date, int which) {
        this.event = what;
        this.date = date;
        this.which = which;
    }

    /**
     * Only this constructor sets obj; the other three leave it null.
     */
    public SleepDiaryMessageEvent(String what, String date, String obj, int which) {
        this.event = what;
        this.date = date;
        this.obj = obj;
        this.which = which;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public int getWhich() {
        return which;
    }

    public void setWhich(int which) {
        this.which = which;
    }
}
