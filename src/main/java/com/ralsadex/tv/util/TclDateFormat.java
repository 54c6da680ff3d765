package com.ralsadex.tv.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TclDateFormat {
	private static final long HOUR_MSEC = 60 * 60 * 1000L;

	// "HH:mm" of the time
	public static String formatGetTime(long millis) {
		return new SimpleDateFormat("HH:mm").format(new Date(millis));
	}

	// the given hour of the day dayIndex days after the date
	public static long SetDate(Date date, int dayIndex, long hour) {
		return SetDate(date.getTime(), dayIndex, hour);
	}

	public static long SetDate(long millis, int dayIndex, long hour) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(millis);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		c.add(Calendar.DAY_OF_MONTH, dayIndex);
		return c.getTimeInMillis() + hour * HOUR_MSEC;
	}

	public static long getHourtoMsec(int hours) {
		return hours * HOUR_MSEC;
	}
}
