package com.ralsadex.weixin.commons;

import android.util.Log;

public class Logger {
	private static final String TAG = "WeChatTV";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
