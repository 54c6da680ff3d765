/*
 * Marks a method object with the ANNOUNCE key so the group routes matching text here.
 */
package com.ralsadex.matrix.protocol.rtsp.message.method;

public class Announce extends RtspMethod {
	public Announce() {
		super();
		key = RtspMethodGroup.ANNOUNCE;
	}
}
