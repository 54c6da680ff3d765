/*
 * Static helpers that pull the first number out of free text, giving 0 for null, empty or
 * digit-free input.
 */
package com.ralsadex.matrix.protocol.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringOperation {

	public static long getLong(String value) {
		long result = 0;

		if (value != null && !value.equals("")) {
			// Only the first digit run counts and signs are ignored, so "ab-12cd34" gives 12.
			Pattern pattern = Pattern.compile("\\d+");
			Matcher matcher = pattern.matcher(value);
			if (matcher.find()) {
				String temp = matcher.group(0);
				if (temp != null && temp.length() > 0)
					result = Long.parseLong(temp);
			}
		}

		return result;
	}

	public static double getDouble(String value) {
		double result = 0;
		if (value != null && !value.equals("")) {

			// Takes the first run of digits and dots that holds a digit, so "v1.5x" gives 1.5; a
			// run such as 1.2.3 makes parseDouble throw.
			Pattern pattern = Pattern.compile("([0-9\\.]*[0-9][0-9\\.]*)");
			Matcher matcher = pattern.matcher(value);
			if (matcher.find()) {
				String temp = matcher.group(1);
				if (temp != null && temp.length() > 0)
					result = Double.parseDouble(temp);
			}
		}
		return result;
	}

	public static int getNumbers(String value) {
		int result = 0;

		if (value != null && !value.equals("")) {
			int flag = 1;
			// Only a leading minus makes the result negative: "-7" gives -7 but "x-7" gives 7.
			if (value.startsWith("-")) {
				flag = -1;
			}
			Pattern pattern = Pattern.compile("\\d+");
			Matcher matcher = pattern.matcher(value);

			if (matcher.find()) {
				String temp = matcher.group(0);
				result = flag * Integer.parseInt(temp);
			}
		}
		return result;
	}
}
