package com.garsatix.on.calender;

/**
 * Callbacks from ZCalenderView. Months are 1-based here; ZCalActivity subtracts 1 before using
 * Calendar.
 */
public interface ZCalController {
    /**
     * 选中日历
     *
     * @param year  年
     * @param month 月
     * @param date  日
     */
    void onDayOfMonthSelected(int year, int month, int date);

    /**
     * 获取报告
     *
     * @param year  年
     * @param month 月
     */
    void onReportOfMonthSelected(int year, int month);

    /**
     * 滚动监听
     *
     * @param calendarTitle 年月日
     */
    void onScrollEnd(String calendarTitle);
}
