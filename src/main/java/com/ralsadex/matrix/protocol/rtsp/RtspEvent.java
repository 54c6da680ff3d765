/*
 * Pairs an event code with the parsed RtspMethod it concerns; RtspClient.processRtspMessage builds
 * one for each listener, taking the method from its shared parser, and listeners branch on
 * getEvent.
 */
package com.ralsadex.matrix.protocol.rtsp;

import com.ralsadex.matrix.protocol.rtsp.message.method.RtspMethod;

public class RtspEvent {

	public static final int RTSP_SEND_SUCCESS = 0;
	public static final int RTSP_ANNOUNCE_COME = 1;
	public static final int RTSP_OPTIONS_COME = 2;
	public static final int RTSP_GET_PARAMETER_COME = 3;
	public static final int RTSP_SET_PARAMETER_COME = 4;
	public static final int RTSP_REDIRECT_COME = 5;
	public static final int RTSP_RTPDATA_COME = 6;
	public static final int RTSP_SEND_FAILED = 7;
	public static final int RTSP_NEED_REBUILD = 8;
	public static final int RTSP_LOCATE_COME = 9;

	private int event = 0;
	private RtspMethod method = null;

	public RtspEvent(int event, RtspMethod method) {
		this.event = event;
		this.method = method;
	}

	public int getEvent() {
		return event;
	}

	public RtspMethod getRtspMethod() {
		return method;
	}
}
