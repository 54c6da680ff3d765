/*
 * Base for one kind of RTSP text block. setData cuts the block's text out of a byte buffer, and
 * parse runs the header parser over it and returns how many bytes the block spans. reset clears
 * the buffer, offset, text and headers. Subclasses set key and may override parse.
 */
package com.ralsadex.matrix.protocol.rtsp.message.method;

import android.util.Log;

import com.ralsadex.matrix.protocol.rtsp.message.header.RtspHeaderGroup;

public abstract class RtspMethod {
	private static final String TAG = RtspMethod.class.getSimpleName();

	public static final String RTSP_DIVIDE = "\r\n\r\n";

	protected String key = null;

	protected byte[] data = null;
	protected int offset = 0;
	protected String strData = null;

	protected RtspHeaderGroup headerGroup = null;

	public RtspMethod() {
		headerGroup = new RtspHeaderGroup();
	}

	public int getDataStrLength() {
		int length = 0;
		if (strData != null) {
			Log.v(TAG, this.key + " data str length = " + strData.length());
			length = strData.length();
		}
		return length;
	}

	public RtspHeaderGroup getHeaderGroup() {
		return headerGroup;
	}

	protected int parse() {
		int off = -1;
		Log.i(TAG, key + " parse");

		// setData must run before parse, because strData is read here without a null check.
		if (strData.length() <= 0) {
			Log.e(TAG, "error data.");
			return off;
		}
		headerGroup.reset();
		headerGroup.setData(strData);
		int re = headerGroup.parse();

		Log.i(TAG, key + " response msg parse re = " + re);
		if (re != 0) {
			reset();
		} else {
			// Returns the block's byte length in the platform default charset, so the caller can
			// step past it; a 40-character ASCII block returns 40.
			off = 0 + strData.getBytes().length;
			Log.i(TAG, key + " return off = " + off);
		}
		return off;
	}

	public void reset() {
		data = null;
		offset = 0;
		strData = null;
		if (headerGroup != null) {
			headerGroup.reset();
		}
	}

	public void setData(byte[] data, int offset) {
		this.data = data;
		this.offset = offset;

		Log.i(TAG, "set data offset = " + offset);
		// Decodes everything from offset to the end of the buffer with the platform default
		// charset.
		strData = new String(data, offset, data.length - offset);
		int off = strData.indexOf(RtspMethod.RTSP_DIVIDE);
		// Cuts the text after the first blank line and keeps the divider. If no divider exists, or
		// it sits at position 0, the rest of the buffer is kept.
		if (off > 0) {
			strData = strData.substring(0, off + RtspMethod.RTSP_DIVIDE.length());
		}
	}

}
