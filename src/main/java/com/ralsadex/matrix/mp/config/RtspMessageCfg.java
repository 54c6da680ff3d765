/*
 * Builds RTSP request messages from stored settings, creating a new RtspRequestMessage on every
 * call. Each message carries the user agent and the extra header text set beforehand, so the
 * setters must run before the get*Msg methods for their values to appear. DESCRIBE also adds an
 * SDP accept type and the time shift, SETUP adds a transport list built from the local UDP
 * address, and PLAY adds a range and a scale of 1.0. The fields are protected so that subclasses
 * can override single builders.
 */
package com.ralsadex.matrix.mp.config;

import android.util.Log;

import com.ralsadex.matrix.protocol.rtsp.message.RtspRequestMessage;

public class RtspMessageCfg {
	private static final String TAG = RtspMessageCfg.class.getSimpleName();
	/**
	 * getTransport combines these four specs into the alternatives it offers in SETUP.
	 */
	public static final String TRANSPORT_SPEC_RTP_TCP = "MP2T/RTP/TCP";
	public static final String TRANSPORT_SPEC_RTP_UDP = "MP2T/RTP/UDP";
	public static final String TRANSPORT_SPEC_TCP = "MP2T/TCP";
	public static final String TRANSPORT_SPEC_UDP = "MP2T/UDP";
	protected String rtspExtendMsg = null;
	protected String rtspUserAgent = null;
	protected String localIp = null;
	/**
	 * None of this class's builders use it; ZXRtspMessageCfg reads it for DESCRIBE.
	 */
	protected String localRtspAddr = null;// RTSP自身的本地地址 for ZX
	protected int timeshift = 0;
	protected int localUdpPort = 0;
	protected String defaultRange = "npt=now-";
	public static final String SDP_CONTENT = "application/sdp";

	public RtspMessageCfg() {

	}

	public RtspRequestMessage getDescribeMsg() {
		Log.i(TAG, "get describe message");
		RtspRequestMessage msg = new RtspRequestMessage();
		msg.setAccept(SDP_CONTENT);
		// The int is turned into text by concatenation, so the default 0 becomes "0".
		msg.setTimeshift(timeshift + "");
		msg.setUserAgent(rtspUserAgent);
		msg.setMessageExtend(rtspExtendMsg);
		return msg;
	}

	public RtspRequestMessage getGetParameterMsg() {
		Log.i(TAG, "get get parameter message");
		RtspRequestMessage msg = new RtspRequestMessage();
		msg.setUserAgent(rtspUserAgent);
		msg.setMessageExtend(rtspExtendMsg);
		return msg;
	}

	public RtspRequestMessage getPauseMsg() {
		Log.i(TAG, "get pause message");
		RtspRequestMessage msg = new RtspRequestMessage();
		msg.setUserAgent(rtspUserAgent);
		msg.setMessageExtend(rtspExtendMsg);
		return msg;
	}

	public RtspRequestMessage getPlayMsg(String range) {
		Log.i(TAG, "get play message");
		RtspRequestMessage msg = new RtspRequestMessage();
		// A null range falls back to defaultRange, "npt=now-".
		if (null == range) {
			msg.setRange(defaultRange);
		} else {
			msg.setRange(range);
		}
		msg.setUserAgent(rtspUserAgent);
		// The scale is always 1.0, whatever the caller wants.
		msg.setScale(1.0);
		msg.setMessageExtend(rtspExtendMsg);
		return msg;
	}

	public RtspRequestMessage getSetupMsg() {
		Log.i(TAG, "get set up message");
		RtspRequestMessage msg = new RtspRequestMessage();
		msg.setTransport(getTransport());
		msg.setUserAgent(rtspUserAgent);
		msg.setMessageExtend(rtspExtendMsg);
		return msg;
	}

	public RtspRequestMessage getTeardownMsg() {
		Log.i(TAG, "get tear down message");
		RtspRequestMessage msg = new RtspRequestMessage();
		msg.setUserAgent(rtspUserAgent);
		msg.setMessageExtend(rtspExtendMsg);
		return msg;
	}

	public int getTimeShift() {
		return timeshift;
	}

	/**
	 * The list gives two interleaved TCP options and then two UDP options using two consecutive
	 * ports; for example, port 5000 gives "client_port=5000-5001". An unset localIp appears as
	 * "destination=null".
	 */
	protected String getTransport() {
		String transport = "client_port=";
		Log.i(TAG, "localIp = " + localIp + ", localPort = " + localUdpPort);
		transport += localUdpPort + "-" + (localUdpPort + 1);

		String buf = TRANSPORT_SPEC_TCP + ";unicast;" + "destination=" + localIp + ";interleaved=0-1,";
		buf += TRANSPORT_SPEC_RTP_TCP + ";unicast;" + "destination=" + localIp + ";interleaved=0-1,";
		buf += TRANSPORT_SPEC_UDP + ";unicast;" + "destination=" + localIp + ";" + transport + ",";
		buf += TRANSPORT_SPEC_RTP_UDP + ";unicast;" + "destination=" + localIp + ";" + transport;
		return buf;
	}

	public void setExtendMsg(String extendMsg) {
		Log.i(TAG, "set rtsp extend msg = " + extendMsg);
		rtspExtendMsg = extendMsg;
	}

	public void setRtspLocalAddr(String address) {
		localRtspAddr = address;
	}

	public void setTimeShift(int ts) {
		Log.i(TAG, "set rtsp time shift " + ts);
		this.timeshift = ts;
	}

	/**
	 * connectUrl is stored as localIp and used as the destination= value, and port is the first of
	 * the two client ports.
	 */
	public void setUdpLocalAddr(String connectUrl, int port) {
		localIp = connectUrl;
		localUdpPort = port;
	}

	public void setUserAgent(String ua) {
		Log.i(TAG, "set rtsp user agent " + ua);
		rtspUserAgent = ua;
	}
}
