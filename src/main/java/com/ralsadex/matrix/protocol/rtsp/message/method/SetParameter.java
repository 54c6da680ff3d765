package com.ralsadex.matrix.protocol.rtsp.message.method;

/**
 * SET_PARAMETER handler; header parsing comes entirely from RtspMethod.parse.
 */
public class SetParameter extends RtspMethod {
	public SetParameter() {
		super();
		key = RtspMethodGroup.SET_PARAMETER;
	}
}
