/*
 * Parses a LOCATE block. It takes the text after the first colon on the block's first matching
 * line, then lets the shared header parser consume the whole block.
 */
package com.ralsadex.matrix.protocol.rtsp.message.method;

import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Locate extends RtspMethod {
	private static final String TAG = Locate.class.getSimpleName();

	/**
	 * Empty until a parse finds a match, and reset sets it back to empty.
	 */
	private String locate = "";

	public Locate() {
		super();
		key = RtspMethodGroup.LOCATE;
	}

	public String getLocate()
	{
		return locate;
	}
	
	@Override
	protected int parse() {
		Log.i(TAG, "parse");
		int off = -1;
		if (strData == null || strData.length() <= 0) {
			Log.e(TAG, "error rtsp version data.");
			return off;
		}
		Log.i(TAG, "strData: " + strData);

		// Group 2 is the text after the first colon and any spaces, up to the line end; for
		// example, "LOCATE: abc\r\n" yields "abc".
		Pattern p = Pattern.compile("([^:]*):\\s*([^\\r\\n]*)");
		Matcher m = p.matcher(strData);
		if (m.find()) {
			Log.i(TAG, "locate: " + locate);
			locate = m.group(2);
			Log.i(TAG, "locate2: " + locate);
		} else {
			Log.e(TAG, "error response first line:" + strData);
		}

		// If the header parse fails, the parent calls reset, which also clears locate, and -1 is
		// returned.
		off = super.parse();
		return off;
	}

	@Override
	public void reset() {
		super.reset();
		locate = "";
	}
}
