package com.zk.att.util;

import com.zk.common.util.PageUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * @ClassName: AttDateUtils
 * @Description: 考勤日期公键: 日期格式与日期计算
 * The shared formats are plain SimpleDateFormat objects, as the callers use them; the methods of
 * this class use their own instances. Months given as int are 1..12. Methods that move a date to
 * another day keep its time of day.
 */
public abstract class AttDateUtils {

	//yyyy-MM-dd
	public static final SimpleDateFormat sdfDateyMd = new SimpleDateFormat("yyyy-MM-dd");
	//yyyy-MM-dd HH:mm:ss
	public static final SimpleDateFormat sdfDatetimeyMdHms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	//yyyy-MM-dd HH:mm
	public static final SimpleDateFormat sdfDatetimeyMdHm = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	//HH:mm:ss
	public static final SimpleDateFormat sdfTimeHms = new SimpleDateFormat("HH:mm:ss");
	//HH:mm
	public static final SimpleDateFormat sdfTimeHm = new SimpleDateFormat("HH:mm");

	//星期几的缩写 (Calendar.DAY_OF_WEEK 1=星期日 .. 7=星期六)
	private static final String[] DAY_OF_WEEK_KEYS = { "${common_abb_sunday}", "${common_abb_monday}",
			"${common_abb_tuesday}", "${common_abb_wednesday}", "${common_abb_thursday}", "${common_abb_friday}",
			"${common_abb_saturday}" };

	/**
	 * Parses the text with the given format; a text the format cannot read is an
	 * IllegalArgumentException.
	 */
	public static Date parse(SimpleDateFormat sdf, String text) {
		try {
			return sdf.parse(text);
		} catch (ParseException e) {
			throw new IllegalArgumentException("not a date of pattern " + sdf.toPattern() + ": " + text, e);
		}
	}

	/**
	 * Minutes from the first time to the second, 0 when the second is not later. Each is either
	 * "HH:mm[:ss]" or "yyyy-MM-dd HH:mm[:ss]"; seconds are ignored, so "09:00:59" to "09:01:00"
	 * is one minute.
	 */
	public static int getDiffTime(String startTime, String endTime) {
		long diff = minuteOf(endTime).getTime() - minuteOf(startTime).getTime();
		return diff > 0 ? (int) (diff / 60000L) : 0;
	}

	private static Date minuteOf(String time) {
		String pattern = time.contains("-") ? "yyyy-MM-dd HH:mm" : "HH:mm";
		// parse(String) stops after the minutes and ignores the seconds that follow
		return parse(new SimpleDateFormat(pattern), time.trim());
	}

	/** 00:00:00.000 of the first day of the month (month 1..12). */
	public static Date getFirstDayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		return cal.getTime();
	}

	/** 23:59:59.999 of the last day of the month (month 1..12). */
	public static Date getLastDayOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(getFirstDayOfMonth(year, month));
		cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		return getMaxOfDay(cal.getTime());
	}

	/** 00:00:00.000 of January 1st. */
	public static Date getFirstDayOfYear(int year) {
		return getFirstDayOfMonth(year, 1);
	}

	/** 23:59:59.999 of December 31st. */
	public static Date getLastDayOfYear(int year) {
		return getLastDayOfMonth(year, 12);
	}

	/** Number of days of the month (month 1..12). */
	public static int getMaxDaysOfMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(getFirstDayOfMonth(year, month));
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/** The localized short weekday name (common_abb_*) of the date (month 1..12). */
	public static String getDayOfWeekForString(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, day);
		return PageUtil.i18n(DAY_OF_WEEK_KEYS[cal.get(Calendar.DAY_OF_WEEK) - 1]);
	}

	/** "0" (Sunday) .. "6" (Saturday). */
	public static String getWeekOfDate(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		return String.valueOf(cal.get(Calendar.DAY_OF_WEEK) - 1);
	}

	/**
	 * Months from the first instant to the second, counting only year and month (the last day of
	 * a month to the first of the next is 1).
	 */
	public static int getMonth(long startTime, Long endTime) {
		Calendar start = Calendar.getInstance();
		start.setTimeInMillis(startTime);
		Calendar end = Calendar.getInstance();
		end.setTimeInMillis(endTime);
		return (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
				+ (end.get(Calendar.MONTH) - start.get(Calendar.MONTH));
	}

	/** Day of the month, 1..31. */
	public static int getDayOfMonth(Long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return cal.get(Calendar.DAY_OF_MONTH);
	}

	/** Week of the year, weeks starting on Sunday (as Calendar.WEEK_OF_YEAR in the US). */
	public static int getWeekOfYear(long time) {
		Calendar cal = Calendar.getInstance();
		cal.setFirstDayOfWeek(Calendar.SUNDAY);
		cal.setMinimalDaysInFirstWeek(1);
		cal.setTimeInMillis(time);
		return cal.get(Calendar.WEEK_OF_YEAR);
	}

	/** Calendar.DAY_OF_WEEK: 1 = Sunday .. 7 = Saturday. */
	public static int getDayOfWeek(Long time) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/** "yyyy-MM-dd" of the day before the given "yyyy-MM-dd". */
	public static String getBeforeDay(String date) {
		return addDays(date, -1);
	}

	/** "yyyy-MM-dd" of the day after the given "yyyy-MM-dd". */
	public static String getNextDay(String date) {
		return addDays(date, 1);
	}

	private static String addDays(String date, int days) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Calendar cal = Calendar.getInstance();
		cal.setTime(parse(sdf, date));
		cal.add(Calendar.DATE, days);
		return sdf.format(cal.getTime());
	}

	/** 00:00:00.000 of the day. */
	public static Date getMinOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		return cal.getTime();
	}

	/** 00:00:00.000 of the day "yyyy-MM-dd". */
	public static Date getMinOfDay(String date) {
		return getMinOfDay(parse(new SimpleDateFormat("yyyy-MM-dd"), date));
	}

	/** 23:59:59.999 of the day. */
	public static Date getMaxOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);
		cal.set(Calendar.MILLISECOND, 999);
		return cal.getTime();
	}

	/** 23:59:59.999 of the day "yyyy-MM-dd". */
	public static Date getMaxOfDay(String date) {
		return getMaxOfDay(parse(new SimpleDateFormat("yyyy-MM-dd"), date));
	}

	/** Monday of the week before the date's week (weeks run Monday to Sunday). */
	public static Date getLastMonDayOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// days since this week's Monday: Monday 0 .. Sunday 6
		int sinceMonday = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
		cal.add(Calendar.DATE, -sinceMonday - 7);
		return cal.getTime();
	}

	/** Sunday of the week before the date's week (weeks run Monday to Sunday). */
	public static Date getLastSunDayOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(getLastMonDayOfDay(date));
		cal.add(Calendar.DATE, 6);
		return cal.getTime();
	}

	/** The first day of the date's month. */
	public static Date getMonthOfFirstDay(Date date) {
		return moveMonth(date, 0, false);
	}

	/** The last day of the date's month. */
	public static Date getMonthOfLastDay(Date date) {
		return moveMonth(date, 0, true);
	}

	/** The first day of the month before the date's month. */
	public static Date getLastMonthOfFirstDay(Date date) {
		return moveMonth(date, -1, false);
	}

	/** The last day of the month before the date's month. */
	public static Date getLastMonthOfLastDay(Date date) {
		return moveMonth(date, -1, true);
	}

	/** The last day of the month after the date's month. */
	public static Date getNextMonthOfLastDay(Date date) {
		return moveMonth(date, 1, true);
	}

	/** The same day one month earlier (the month's last day when it is shorter). */
	public static Date getLastMonthOfDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.add(Calendar.MONTH, -1);
		return cal.getTime();
	}

	private static Date moveMonth(Date date, int months, boolean lastDay) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		cal.add(Calendar.MONTH, months);
		if (lastDay) {
			cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
		return cal.getTime();
	}
}
