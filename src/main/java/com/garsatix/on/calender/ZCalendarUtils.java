/*
 * Counts the days of a month through Calendar; for example, month 1 of 2024 gives 29.
 */
package com.garsatix.on.calender;

import java.util.Calendar;

public class ZCalendarUtils {

	/**
	 * month is 0-based.
	 */
	public static int getDaysInMonth(int month, int year) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(year, month, 1);
		return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
