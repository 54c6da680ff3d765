/*
 * Process-wide settings shared through a lazily created singleton. It holds the RTSP message
 * configuration used to build requests, an IPTV porting interface and a flag about adding CSeq
 * while sending. The RTSP configuration starts as a plain RtspMessageCfg and can be replaced with
 * a subclass such as ZXRtspMessageCfg.
 */
package com.ralsadex.matrix.mp.config;

import android.util.Log;

import com.ralsadex.matrix.iptvporting.api.IPTVPortingInterface;

public class MPlayerConfig {
	private static final String TAG = MPlayerConfig.class.getSimpleName();

	private static MPlayerConfig instance = null;

	private RtspMessageCfg rtspMsgCfg = null;

	/**
	 * Stays null until setIPTVPorting is called, and getIPTVPorting returns it unchecked.
	 */
	private IPTVPortingInterface porting = null;

	private boolean cseqAddedWhileSend = true;

	private MPlayerConfig() {
		rtspMsgCfg = new RtspMessageCfg();
	}

	public static synchronized MPlayerConfig getInstance() {
		if (null == instance) {
			instance = new MPlayerConfig();
		}
		return instance;
	}

	public boolean cseqAddedWhileSend() {
		return cseqAddedWhileSend;
	}

	public IPTVPortingInterface getIPTVPorting() {
		return porting;
	}

	public RtspMessageCfg getRtspRequestMessageCfg() {
		return rtspMsgCfg;
	}

	public void setCseqAddedFlag(boolean cseqAddedFlag) {
		cseqAddedWhileSend = cseqAddedFlag;
	}

	public void setIPTVPorting(IPTVPortingInterface porting) {
		Log.i(TAG, "set iptv porting interface = " + porting);
		this.porting = porting;
	}

	/**
	 * A null cfg is logged but ignored, so getRtspRequestMessageCfg never returns null.
	 */
	public void setRtspRequestMessageCfg(RtspMessageCfg cfg) {
		Log.i(TAG, "set rtsp request message cfg = " + cfg);
		if (null != cfg) {
			rtspMsgCfg = cfg;
		}
	}
}
