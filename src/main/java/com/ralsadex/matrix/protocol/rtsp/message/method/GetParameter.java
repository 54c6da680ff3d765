/*
 * Marks a method object with the GET_PARAMETER key so the group routes matching text here.
 */
package com.ralsadex.matrix.protocol.rtsp.message.method;

public class GetParameter extends RtspMethod {
	public GetParameter() {
		super();
		key = RtspMethodGroup.GET_PARAMETER;
	}
}
