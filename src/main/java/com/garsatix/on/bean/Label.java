/*
 * Pairs a sleep-log date with its labels string; it can be built directly or from the current row
 * of a database Cursor.
 */
package com.garsatix.on.bean;

import android.database.Cursor;

/**
 * 睡眠日志标签信息
 */
public class Label {

    private String date;
    private String labels;

    public Label() {}

    public Label(String date, String labels) {
        this.date = date;
        this.labels = labels;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    /**
     * With a null cursor, both fields stay null. Otherwise it reads the "date" and "labels"
     * columns of the current row, so the caller must move the cursor onto a row first.
     */
    public Label(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        setDate(cursor.getString(cursor.getColumnIndex("date")));
        setLabels(cursor.getString(cursor.getColumnIndex("labels")));
    }

    @Override
    public String toString() {
        return "Label{" +
                "date='" + date + '\'' +
                ", labels='" + labels + '\'' +
                '}';
    }
}
