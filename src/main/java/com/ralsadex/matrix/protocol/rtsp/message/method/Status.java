/*
 * Parses a status-line block. It extracts a code from 100 to 599 and the reason text, then runs
 * the shared header parser and returns the block's byte length, or -1 on failure.
 */
package com.ralsadex.matrix.protocol.rtsp.message.method;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Status extends RtspMethod {
	private final String TAG = Status.class.getSimpleName();

	private int statusCode = 0;
	private String reason = null;

	public String getReason() {
		return reason;
	}

	public int getStatusCode() {
		return statusCode;
	}

	@Override
	protected int parse() {
		int off = -1;

		Log.i(TAG, "parse");
		if (strData == null || strData.length() <= 0) {
			Log.e(TAG, "error rtsp version data.");
			return off;
		}

		// The code must follow a non-digit, so "RTSP/1.0 200 OK" gives code 200 and reason "OK".
		Pattern p = Pattern.compile("[^\\d]([1-5][\\d]{2})\\s+([^\\r\\n]*)");
		Matcher m = p.matcher(strData);
		if (m.find()) {
			statusCode = Integer.parseInt(m.group(1));
			reason = m.group(2);
			Log.i(TAG, "status code = " + statusCode + ", reason = " + reason);
		} else {
			Log.e(TAG, "error response first line:" + strData);
			return off;
		}

		headerGroup.reset();
		headerGroup.setData(strData);
		int re = headerGroup.parse();
		Log.i(TAG, "response msg parse re = " + re);

		// Unlike the parent, a failed header parse here does not reset, so the code and reason
		// stay set.
		if (re == 0) {
			off = 0 + strData.getBytes().length;
			Log.i(TAG, "off = " + off);
		}
		return off;
	}

	@Override
	public void reset() {
		super.reset();
		// Sets key here because Status has no constructor that does; the group's reset before each
		// parse supplies it.
		key = RtspMethodGroup.RTSP_VERSION;
		statusCode = 0;
		reason = null;
	}
}
