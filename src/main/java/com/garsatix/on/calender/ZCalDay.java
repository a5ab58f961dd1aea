/*
 * Value type for a calendar day, equal by year, month and day, so that it can serve as a key of
 * the day count map in ZCalMonthAdapter.
 */
package com.garsatix.on.calender;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;

/**
 * One day of the calendar. month is 0-based, as in java.util.Calendar.
 */
public class ZCalDay implements Serializable {

	int year, month, day;

	public ZCalDay(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}

	public int getDay() {
		return day;
	}

	public Date getDate() {
		Calendar calendar = Calendar.getInstance();
		// clear drops the current time of day, so getDate gives midnight of that day in the
		// default time zone.
		calendar.clear();
		calendar.set(year, month, day);
		return calendar.getTime();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ZCalDay) {
			ZCalDay tmp = (ZCalDay) obj;
			return tmp.year == year && tmp.month == month && tmp.day == day;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Example: year 2024, month 0, day 5 gives (24288 + 0) * 31 + 5 = 752933; equal days give
		// equal hashes.
		return (year * 12 + month) * 31 + day;
	}

	public String toString() {
		return "{ year: " + year + " month: " + month + " day: " + day + " }";
	}
}
