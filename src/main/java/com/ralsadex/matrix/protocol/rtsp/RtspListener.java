/*
 * Callback receiving each RtspEvent that RtspClient dispatches, on the dispatching thread.
 */
package com.ralsadex.matrix.protocol.rtsp;

public interface RtspListener {
	
	public void onRtspEvent(RtspEvent event);
}
