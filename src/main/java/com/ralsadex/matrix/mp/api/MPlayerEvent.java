/*
 * Immutable pair of an event identifier and a code, passed to listeners.
 */
package com.ralsadex.matrix.mp.api;

public class MPlayerEvent {
	private int event = 0;
	private int code = 0;

	public MPlayerEvent(int event, int code) {
		this.event = event;
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	public int getEvent() {
		return event;
	}
}
