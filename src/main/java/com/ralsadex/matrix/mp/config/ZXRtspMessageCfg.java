/*
 * Variant RTSP configuration whose DESCRIBE and SETUP builders ignore the extend text from
 * setExtendMsg and send fixed headers built from the stored local addresses. All other requests
 * come from the base class.
 */
package com.ralsadex.matrix.mp.config;

import android.util.Log;

import com.ralsadex.matrix.protocol.rtsp.message.RtspRequestMessage;

public class ZXRtspMessageCfg extends RtspMessageCfg {
	private static final String TAG = ZXRtspMessageCfg.class.getSimpleName();

	public ZXRtspMessageCfg() {

	}

	@Override
	public RtspRequestMessage getDescribeMsg() {
		Log.i(TAG, "get describe message");
		RtspRequestMessage msg = new RtspRequestMessage();
		msg.setAccept(SDP_CONTENT);
		msg.setUserAgent(rtspUserAgent);
		msg.setTimeshift(timeshift + "");
		// Four headers joined by CRLF; localRtspAddr comes from setRtspLocalAddr, and x-Index is
		// sent with an empty value.
		String extendMsg = "";
		extendMsg += "x-zmssFecCDN: yes";
		extendMsg += "\r\n";
		extendMsg += "x-NAT: " + localRtspAddr;
		extendMsg += "\r\n";
		extendMsg += "x-zmssRtxSdp: yes";
		extendMsg += "\r\n";
		extendMsg += "x-Index: ";
		msg.setMessageExtend(extendMsg);
		return msg;
	}

	@Override
	public RtspRequestMessage getSetupMsg() {
		Log.i(TAG, "get set up message");
		RtspRequestMessage msg = new RtspRequestMessage();
		msg.setTransport(getTransport());
		msg.setUserAgent(rtspUserAgent);
		// For example, port 5000 yields "x-NAT: " followed by localIp and ":5000".
		msg.setMessageExtend("x-NAT: " + localIp + ":" + localUdpPort);
		return msg;
	}
}
