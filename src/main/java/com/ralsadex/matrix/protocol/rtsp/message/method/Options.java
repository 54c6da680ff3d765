/*
 * Marks a method object with the OPTIONS key so the group routes matching text here.
 */
package com.ralsadex.matrix.protocol.rtsp.message.method;

public class Options extends RtspMethod {
	public Options() {
		super();
		key = RtspMethodGroup.OPTIONS;
	}
}
