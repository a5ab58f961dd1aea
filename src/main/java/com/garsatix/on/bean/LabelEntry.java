/*
 * Represents one label option, with the count of users who chose it and whether the current user
 * chose it. It is built directly or from a Cursor row. The two-argument Cursor constructor sets
 * the choice flag by searching a chosen-labels string for the row's timestamp.
 */
package com.garsatix.on.bean;

import android.database.Cursor;
import android.text.TextUtils;

import java.io.Serializable;

public class LabelEntry implements Serializable {
    private String label;
    private String timestamp; //标签的时间戳
    private boolean isChoice;  //是否是用户选择的标签
    private int number;  //大家选择的数量

    public LabelEntry() {

    }

    public LabelEntry(String label, boolean isChoice, int number) {
        this.label = label;
        this.isChoice = isChoice;
        this.number = number;
    }

    /**
     * Reads the label, number and timestamp columns, but leaves isChoice false.
     */
    public LabelEntry(Cursor cursor) {
        if (cursor == null) {
            return;
        }
        setLabel(cursor.getString(cursor.getColumnIndex("label")));
        setNumber(cursor.getInt(cursor.getColumnIndex("number")));
        setTimestamp(cursor.getString(cursor.getColumnIndex("timestamp")));
    }

    /**
     * Unlike the one-argument form, this one does not store the timestamp; it only uses it to test
     * the choice.
     */
    public LabelEntry(Cursor cursor, String choiceLabels) {
        if (cursor == null) {
            return;
        }
        setLabel(cursor.getString(cursor.getColumnIndex("label")));
        setNumber(cursor.getInt(cursor.getColumnIndex("number")));
        String labelTimestamp = cursor.getString(cursor.getColumnIndex("timestamp"));
        // This is a substring search: with choiceLabels "100,200" and a row timestamp of "200",
        // isChoice becomes true. A null or empty choiceLabels always gives false.
        if (!TextUtils.isEmpty(choiceLabels) && choiceLabels.contains(labelTimestamp)) {
            setChoice(true);
        } else {
            setChoice(false);
        }
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isChoice() {
        return isChoice;
    }

    public void setChoice(boolean choice) {
        isChoice = choice;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public String toString() {
        return "LabelEntry{" +
                "label='" + label + '\'' +
                ", number=" + number +
                ", timestamp='" + timestamp + '\'' +
                ", isChoice=" + isChoice +
                '}';
    }
}
