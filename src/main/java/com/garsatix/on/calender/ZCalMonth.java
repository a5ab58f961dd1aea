/*
 * Serializable year-and-month value that also holds a Calendar moved to that year and month. The
 * month goes straight into Calendar.MONTH, so it is 0-based. Equality uses only year and month, so
 * the Calendar's day and time never affect it.
 */
package com.garsatix.on.calender;

import java.io.Serializable;
import java.util.Calendar;

public class ZCalMonth implements Serializable {

	private Calendar calendar;
	int year, month;

	public ZCalMonth(int year, int month) {
		calendar = Calendar.getInstance();
		this.year = year;
		this.month = month;
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.YEAR, year);
	}

	public ZCalMonth(ZCalDay day) {
		calendar = Calendar.getInstance();
		this.month = day.month;
		this.year = day.year;
		calendar.set(Calendar.MONTH, day.month);
		calendar.set(Calendar.YEAR, day.year);
	}

	public String toString() {
		return "{ year: " + year + " month: " + month + " }";
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof ZCalMonth) {
			ZCalMonth tmp = (ZCalMonth) obj;
			return tmp.year == year && tmp.month == month;
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Uses the same two fields as equals, so equal months always give equal hashes.
		return month * 37 + year;
	}
}
