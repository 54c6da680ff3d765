/*
 * Record of an event the injector passes to listeners: an event code plus an optional byte range.
 * For EVENT_RTSP_MESSAGE_COME the array is the injector's read buffer, which the next read
 * overwrites.
 */
package com.ralsadex.matrix.mp.inject;

public class DataReceiveEvent {
	public static final int EVENT_RTP_RECIEVE_FAILED = 3;

	public static final int EVENT_RTSP_MESSAGE_COME = 1;

	public static final int EVENT_SOCKET_REBUILD = 2;

	private int event = 0;

	private byte[] data = null;

	private int offset = 0;

	private int length = 0;

	public DataReceiveEvent(int event, byte[] data, int offset, int length) {
		this.event = event;
		this.data = data;
		this.offset = offset;
		this.length = length;
	}

	public byte[] getData() {
		return data;
	}

	public int getEvent() {
		return event;
	}

	public int getLength() {
		return length;
	}

	public int getOffset() {
		return offset;
	}
}
