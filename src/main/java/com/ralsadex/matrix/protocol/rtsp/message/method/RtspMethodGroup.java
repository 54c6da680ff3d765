/*
 * Splits a buffer of RTSP text into blocks and hands each block to the method object whose key
 * starts it. Keys are method names, RTSP/1.0 for status lines, and LOCATE. setData must come
 * before parse. parse resets every method object, walks the buffer by the byte count each block's
 * parse returns, and keeps the last status and LOCATE blocks for getResponse and getLocate.
 */
package com.ralsadex.matrix.protocol.rtsp.message.method;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class RtspMethodGroup {
	private static final String TAG = RtspMethodGroup.class.getSimpleName();

	public static final String RTSP_DIVIDE = "\r\n\r\n";
	public static final String RTSP_VERSION = "RTSP/1.0";

	public static final String ANNOUNCE = "ANNOUNCE";
	public static final String OPTIONS = "OPTIONS";
	public static final String GET_PARAMETER = "GET_PARAMETER";
	public static final String SET_PARAMETER = "SET_PARAMETER";
	public static final String REDIRECT = "REDIRECT";

	public static final String LOCATE = "LOCATE";

	private byte[] data = null;
	private int offset = 0;
	private int length = 0;

	private Status response = null;
	private Locate locate = null;

	/**
	 * Holds one shared instance per key, so each parse overwrites the results of the previous one.
	 */
	private Map<String, RtspMethod> infos = null;

	public RtspMethodGroup() {
		infos = new HashMap<String, RtspMethod>();

		infos.put(RtspMethodGroup.RTSP_VERSION, new Status());
		infos.put(RtspMethodGroup.ANNOUNCE, new Announce());
		infos.put(RtspMethodGroup.OPTIONS, new Options());
		infos.put(RtspMethodGroup.GET_PARAMETER, new GetParameter());
		infos.put(RtspMethodGroup.SET_PARAMETER, new SetParameter());
		infos.put(RtspMethodGroup.REDIRECT, new Redirect());

		infos.put(RtspMethodGroup.LOCATE, new Locate());
	}

	public Locate getLocate() {
		return locate;
	}

	public Status getResponse() {
		return response;
	}

	public RtspMethod getRtspMethod(String method) {
		RtspMethod messageInfo = infos.get(method);
		return messageInfo;
	}

	public boolean hasLocate() {
		boolean has = false;
		if (locate != null) {
			has = true;
		}
		return has;
	}

	public boolean hasResponse() {
		boolean has = false;
		if (response != null) {
			has = true;
		}
		return has;
	}

	public int parse() {
		int re = 0;
		// Clears earlier results so that hasResponse and hasLocate reflect only this buffer.
		reset();

		String str = new String(data, offset, length);
		Log.v(TAG, "parse data = " + str + ", length = " + length + ",str.length = " + str.length());
		// len counts characters in str, while dataOff counts bytes in data; the two stay in step
		// only when every character is one byte.
		int len = 0;
		// byte position handed to each method, advanced by what it parsed
		int dataOff = offset;
		int remaining = length;
		// Stops once no more than the divider's length is left; for example, a trailing blank line
		// of 4 bytes ends the loop.
		while (remaining > RtspMethodGroup.RTSP_DIVIDE.length()) {
			boolean find = false;
			int off = 0;
			for (String key : infos.keySet()) {
				// Case-insensitive prefix match of the key at the current character position.
				if (str.regionMatches(true, len, key, 0, key.length())) {
					RtspMethod mi = infos.get(key);
					mi.setData(data, dataOff);
					find = true;
					off = mi.parse();
					len += mi.getDataStrLength();
					if (key.equals(RTSP_VERSION)) {
						response = (Status) mi;
					}

					if (key.equals(LOCATE)) {
						locate = (Locate) mi;
					}
				}
			}
			// An unrecognised leading word stops parsing, yet parse still returns 0.
			if (find == false) {
				Log.w(TAG, "not parse some data");
				break;
			}
			// A non-positive byte count ends the loop with -1, but a response or locate recorded
			// before this point stays set.
			if (off <= 0) {
				Log.e(TAG, "data wrong");
				re = -1;
				break;
			}
			// For example, a length of 120 with an 80-byte first block leaves 40 remaining, and
			// the next block starts at offset plus 80.
			dataOff += off;
			remaining -= off;
		}
		return re;
	}

	public void reset() {
		response = null;
		locate = null;
		for (RtspMethod messageInfo : infos.values()) {
			messageInfo.reset();
		}
	}

	public void setData(byte[] data, int offset, int length) {
		this.data = data;
		this.offset = offset;
		this.length = length;
	}
}
