/* Stand-in for CalendarView (com.haibin.calendarview), not served here: only the members the app calls. */
package com.haibin.calendarview;

public final class CalendarUtil {
    private CalendarUtil() {
    }

    /** Below 0 when the first date is earlier, 0 when the same day, above 0 when later. */
    public static int compareTo(int year1, int month1, int day1, int year2, int month2, int day2) {
        return Integer.compare(year1 * 10000 + month1 * 100 + day1, year2 * 10000 + month2 * 100 + day2);
    }
}
