package com.ralsadex.all.dtv;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class dtvUtils {
	private static final boolean DEBUG = true;
	// server time (ms) and the local time at which it was read
	private static long mServerTime = 0;
	private static long mGetServerTime = 0;

	public static void showDTVLog(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}

	public static String makeArrayToString(String logTag, Object[] arr, String sep) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < arr.length; i++) {
			if (i > 0) {
				sb.append(sep);
			}
			sb.append(arr[i]);
		}
		showDTVLog(logTag, sb.toString());
		return sb.toString();
	}

	// dates are compared as strings, so they are "yyyy-MM-dd"
	public static String getFormatDate(int year, int month, int day) {
		return String.format("%04d-%02d-%02d", year, month, day);
	}

	public static String getFirstDayOfWeek() {
		Calendar c = Calendar.getInstance();
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	public static void setTime(long serverTime) {
		mServerTime = serverTime;
	}

	public static void setGetServerTime(long localTime) {
		mGetServerTime = localTime;
	}
}
