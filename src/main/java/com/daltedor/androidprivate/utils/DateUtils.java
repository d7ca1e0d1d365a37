package com.daltedor.androidprivate.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * Today as "yyyy-MM-dd".
	 */
	public static String getStringDateShort() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	/**
	 * The time of day as "HH:mm".
	 */
	public static String getTimeMinute() {
		return new SimpleDateFormat("HH:mm", Locale.US).format(new Date());
	}

	public static long dateToLong(Date date) {
		return date.getTime();
	}

	/**
	 * Milliseconds of the date written in the given pattern, e.g. ("2016-05-01", "yyyy-MM-dd").
	 */
	public static long stringToLong(String date, String pattern) throws ParseException {
		return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
	}
}
