/*
 * Handles a REDIRECT block by claiming every byte from its start offset to the end of the buffer,
 * with no header parsing.
 */
package com.ralsadex.matrix.protocol.rtsp.message.method;

import android.util.Log;

public class Redirect extends RtspMethod {
	private final String TAG = Redirect.class.getSimpleName();

	public Redirect() {
		super();
		key = RtspMethodGroup.REDIRECT;
	}

	@Override
	protected int parse() {
		Log.i(TAG, "parse");
		Log.i(TAG, "return off = " + (data.length - offset));
		return data.length - offset;
	}
}
