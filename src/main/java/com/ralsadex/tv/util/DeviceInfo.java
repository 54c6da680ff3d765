/*
 * Reads a 3D support flag from a text file on the device and reduces it to an int. get3DSupport
 * scans /data/devinfo.txt for the first trimmed line starting with "3DSupport", keeps the text
 * after its first "=", and returns 0 only when that text is exactly "0", otherwise 1. The one
 * shared instance keeps the parsed text in a field, so a later call that finds no file or no such
 * line reuses the earlier value.
 */
package com.ralsadex.tv.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;

public class DeviceInfo {
	public static DeviceInfo deviceinfo = new DeviceInfo();

	public static DeviceInfo getInstance() {
		return deviceinfo;
	}

	private DeviceInfo() {
		TAG = "DeviceInfo";
	}

	private String is3DSupport = null;
	private final String TAG;

	public int get3DSupport() {
		FileReader inputfile = null;
		String str = "the content of is3DSupport is ";
		File fName = new File("/data/devinfo.txt");
		try {
			inputfile = new FileReader(fName);
			Log.i("", "open devinfo.txt success");
			BufferedReader br = new BufferedReader(inputfile);
			String line = null;
			do {
				line = br.readLine();
				if (line == null)
					break;
				line = line.trim();
				if (line.startsWith("3DSupport")) {
					is3DSupport = line;
					break;
				}
			} while (true);
			// With "3DSupport=0", indexOf("=") is 9 and substring(10) gives "0"; with no "=",
			// indexOf is -1 and substring(0) keeps the whole line; "3DSupport = 0" leaves " 0",
			// which is not "0".
			if (is3DSupport != null)
				is3DSupport = is3DSupport.substring(1 + is3DSupport
						.indexOf("="));
			Log.i(TAG, (new StringBuilder(str)).append(is3DSupport).toString());
		} catch (FileNotFoundException e) {
			Log.i(TAG, "devinfo.txt is not exist");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (inputfile != null)
				try {
					inputfile.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
		}
		// A missing file, a missing key or a read error all fall through to 1.
		if (is3DSupport != null && is3DSupport.contentEquals("0"))
			return 0;
		else// default
			return 1;

	}
}
