/*
 * A weekday's display name paired with a selected flag; the name is fixed at construction and only
 * the flag can change.
 */
package com.garsatix.on.bean;

/**
 * 闹钟重复的一天：名称及是否选中
 */
public class Week {

    private String week;
    private boolean selected;

    public Week(String week, boolean selected) {
        this.week = week;
        this.selected = selected;
    }

    public String getWeek() {
        return week;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
