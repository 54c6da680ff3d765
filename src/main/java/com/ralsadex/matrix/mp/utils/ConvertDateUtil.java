/*
 * Converts between Date objects and compact timestamp strings. One method reads year, month, day,
 * hour, minute and second from fixed character positions. The other writes those fields
 * zero-padded, with a 'T' separator and a trailing 'Z'. Both work in the device's default time
 * zone, through Calendar and the Date getters.
 */
package com.ralsadex.matrix.mp.utils;

import android.util.Log;

import java.util.Calendar;
import java.util.Date;

public class ConvertDateUtil {

    private final static String TAG = ConvertDateUtil.class.getSimpleName();

    /*
     * *将 "yyyyMMddTHHmmss" 格式的时间字符串解析成Date对象
     */
    public static Date convertTimeToDate(String date) {
        Date ret = null;

        // Only lengths 16 and 19 are parsed. The fields come from fixed offsets 0 to 15, skipping
        // the character at offset 8, so any characters after them are ignored. Other lengths
        // return null. A null string throws from length(), and non-digits in a field throw
        // NumberFormatException.
        if ((16 == date.length()) || (19 == date.length())) {
            Log.i(TAG, "date string = " + date);

            int y = Integer.parseInt(date.substring(0, 4));
            int m = Integer.parseInt(date.substring(4, 6));
            int d = Integer.parseInt(date.substring(6, 8));

            int h = Integer.parseInt(date.substring(9, 11));
            int mi = Integer.parseInt(date.substring(11, 13));
            int s = Integer.parseInt(date.substring(13, 15));

            Calendar c = Calendar.getInstance();
            // Calendar months are zero-based, so a parsed month of 12 is passed as 11.
            c.set(y, m - 1, d, h, mi, s);

            Log.i(TAG, "convert date = " + c.getTime());

            ret = c.getTime();
        } else {
            Log.i(TAG, "convertTimeToDate string length error! len = " + date.length());
        }

        return ret;
    }

    /*
     * *将Date变为 "yyyyMMddTHHmmssZ" 格式的时间字符串。
     */
    public static String convertTimeToString(Date date) {
        int dateValue = 0;
        String ret = "";

        Log.i(TAG, "date:" + date);

        // Year
        dateValue = (date.getYear() + 1900);
        ret += dateValue;

        // Month
        dateValue = (date.getMonth() + 1);
        // Each single-digit field gets a leading zero, so month 3 becomes "03". This keeps the
        // output at sixteen characters, a length convertTimeToDate accepts.
        if (dateValue < 10) {
            ret += "0";
        }
        ret += dateValue;

        // Day
        dateValue = date.getDate();
        if (dateValue < 10) {
            ret += "0";
        }
        ret += dateValue;

        ret += "T";

        // Hour
        dateValue = date.getHours();
        if (dateValue < 10) {
            ret += "0";
        }
        ret += dateValue;

        // Minute
        dateValue = date.getMinutes();
        if (dateValue < 10) {
            ret += "0";
        }
        ret += dateValue;

        // Second
        dateValue = date.getSeconds();
        if (dateValue < 10) {
            ret += "0";
        }
        ret += dateValue;

        ret += "Z";

        Log.i(TAG, "date to str:" + ret);

        return ret;
    }
}
