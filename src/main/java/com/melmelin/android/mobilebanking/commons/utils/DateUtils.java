package com.melmelin.android.mobilebanking.commons.utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Month arithmetic of the budget store (GBModelDBAdapter), in epoch milliseconds and the device's
 * time zone: operations of the last 12 months stay in GBOperation, older months live on as
 * per-month snapshots.
 */
public class DateUtils {

	private static Calendar startOfMonth(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}

	/** First millisecond of the month holding date. */
	public static long getFirstDayOfMonth(Date date) {
		return startOfMonth(date).getTimeInMillis();
	}

	/** Last millisecond of the month holding date. */
	public static long getLastDayOfMonth(Date date) {
		Calendar calendar = startOfMonth(date);
		calendar.add(Calendar.MONTH, 1);
		return calendar.getTimeInMillis() - 1;
	}

	/** Now, moved back the given number of months. */
	public static long getTimeMonthsAgo(int months) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.MONTH, -months);
		return calendar.getTimeInMillis();
	}

	/**
	 * True when the whole month holding date lies within the given number of months back from
	 * now, so none of its operations has been removed yet.
	 */
	public static boolean isInLastMonths(int months, Date date) {
		return getFirstDayOfMonth(date) >= getTimeMonthsAgo(months);
	}

	/** The first day of each month from the month of begin to the month of end, both included. */
	public static List<Date> getMonthsBetween(long begin, long end) {
		List<Date> months = new ArrayList<Date>();
		Calendar month = startOfMonth(new Date(begin));
		while (month.getTimeInMillis() <= end) {
			months.add(month.getTime());
			month.add(Calendar.MONTH, 1);
		}
		return months;
	}
}
