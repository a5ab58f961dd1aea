/* Stand-in for CalendarView (com.haibin.calendarview), not served here: only the members the app calls. */
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A month grid: six WeekView rows of the month that holds the selected day (today at first). The
 * rows are of the class named by the week_view attribute in the layout (any namespace), else
 * plain WeekViews. Selecting a day (a tap, or scrollToCalendar) moves the grid to its month and
 * tells the listeners. There is no date range here, so onCalendarOutOfRange is never called.
 */
public class CalendarView extends LinearLayout {
    private final List<WeekView> mRows = new ArrayList<>();
    private final Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearListener;
    Calendar mSelected;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        String weekView = null;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("week_view".equals(attrs.getAttributeName(i))) {
                weekView = attrs.getAttributeValue(i);
            }
        }
        for (int i = 0; i < 6; i++) {
            WeekView row = newWeekView(context, weekView);
            row.mCalendarView = this;
            mRows.add(row);
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        select(toDay(java.util.Calendar.getInstance()), false);
    }

    private static WeekView newWeekView(Context context, String className) {
        if (className == null) return new WeekView(context);
        try {
            return (WeekView) Class.forName(className, true, context.getClassLoader()).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("week_view " + className, e);
        }
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void scrollToCalendar(int year, int month, int day) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        select(toDay(c), false);
    }

    /** The seven days, Sunday first, of the week that holds the selected day. */
    public List<Calendar> getCurrentWeekCalendars() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mSelected.getYear(), mSelected.getMonth() - 1, mSelected.getDay() - mSelected.getWeek());
        List<Calendar> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            week.add(toDay(c));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        return week;
    }

    /** Replaces the marked days; keys are Calendar.toString() of the day. */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes.clear();
        mSchemes.putAll(schemes);
        update();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    void select(Calendar day, boolean isClick) {
        int oldYear = mSelected == null ? day.getYear() : mSelected.getYear();
        mSelected = day;
        mSelected.currentMonth = true;
        update();
        if (mYearListener != null && oldYear != day.getYear()) mYearListener.onYearChange(day.getYear());
        if (mSelectListener != null) mSelectListener.onCalendarSelect(day, isClick);
    }

    /** Fills the rows with the weeks of the selected day's month. */
    private void update() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mSelected.getYear(), mSelected.getMonth() - 1, 1);
        c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
        for (WeekView row : mRows) {
            row.mItems.clear();
            for (int i = 0; i < 7; i++) {
                row.mItems.add(toDay(c));
                c.add(java.util.Calendar.DAY_OF_MONTH, 1);
            }
            row.invalidate();
        }
    }

    private Calendar toDay(java.util.Calendar c) {
        Calendar day = new Calendar();
        day.setYear(c.get(java.util.Calendar.YEAR));
        day.setMonth(c.get(java.util.Calendar.MONTH) + 1);
        day.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
        day.currentDay = day.getYear() == getCurYear() && day.getMonth() == getCurMonth() && day.getDay() == getCurDay();
        day.currentMonth = mSelected != null && day.getYear() == mSelected.getYear() && day.getMonth() == mSelected.getMonth();
        Calendar scheme = mSchemes.get(day.toString());
        if (scheme != null) {
            day.setScheme(scheme.getScheme());
            day.setSchemeColor(scheme.getSchemeColor());
        }
        return day;
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }
}
