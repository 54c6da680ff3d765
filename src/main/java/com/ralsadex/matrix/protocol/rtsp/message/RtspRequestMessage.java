/*
 * Builds the text of an RTSP request: a request line naming the command, the URL and RTSP/1.0,
 * then one header line per set field, each ending in CRLF, a blank line, and an optional body.
 * Callers fill the mutable fields through the setters, set the sequence number with setCSeq, and
 * then call getMessage, which uses getMessageBody to produce the headers. The object keeps its
 * values between calls, so one instance can be reused for later requests by changing only the
 * fields that differ.
 */
package com.ralsadex.matrix.protocol.rtsp.message;

import android.util.Log;

public class RtspRequestMessage {
	
	/**
	 * Log tag shared by every log call in this class.
	 */
	private static final String TAG = RtspRequestMessage.class.getSimpleName();

	/**
	 * Starts at 1 and is always written as the first header. getMessageBody never changes it, so
	 * callers must advance it with setCSeq between requests.
	 */
	protected int cseq = 1;
	protected String accept = null;
	protected String acceptEncoding = null;
	protected String acceptLanguage = null;
	protected String acceptCharset = null;
	protected String acceptAuthentication = null; // has '-'
	protected String authorization = null;
	/**
	 * Zero means the Bandwidth header is left out, and the same holds for blockSize below.
	 */
	protected int bandwidth = 0;
	protected int blockSize = 0;
	protected String cacheControl = null;
	protected String conference = null;
	protected String connection = null;
	protected String from = null;
	protected String proxyAuth = null; // has '-'
	protected String proxyRequire = null; // has '-'
	protected String range = null;
	protected String timeShift = null;
	protected String referer = null;
	/**
	 * A value of 0.0 leaves the header out; any other value, including a negative one, is written
	 * through Java's double formatting, so 2 prints as "Scale: 2.0".
	 */
	protected double scale = 0.0;
	protected String session = null;
	protected double speed = 0.0;
	protected String transport = null;
	protected String date = null;
	protected String userAgent = null; // has '-'
	protected String user = null;
	protected String require = null;
	protected String OVSExtensions = null; // has '-'
	protected String OVSMayForward = null; // has '-'
	/**
	 * The has* flags, not the string values, decide whether each x- header is written. If a flag
	 * is true and its value is null, the header is still written with an empty value.
	 */
	protected boolean hasMayForward = false;
	protected String OVSPlayNow = null; // has '-'
	protected boolean hasPlayNow = false;
	protected String OVSPrepareAssets = null; // has '-'
	protected boolean hasPrepareAssets = false;
	protected String OVSMayNotify = null; // has '-'
	protected boolean hasMayNotify = false;
	protected String OVSNoFlush = null; // has '-'
	protected boolean hasNoFlush = false;
	protected String clientId = null; // has '-'
	protected String transactionId = null;
	protected String contentLength = null;
	protected String contentType = null;
	protected String body = null;
	/**
	 * Raw text added as one extra line after Date and before the blank line that ends the headers.
	 */
	protected String messageExpand = null;

	public int getCSeq() {
		return cseq;
	}

	public void setCSeq(int cSeq) {
		cseq = cSeq;
	}
	
	/**
	 * Returns null and logs an error when url is null; cmd is not checked, so a null cmd yields
	 * the text "null". For example, cmd OPTIONS, url U and defaults give "OPTIONS U
	 * RTSP/1.0\r\nCSeq: 1\r\n\r\n". The bytes use the platform default charset.
	 */
	public byte[] getMessage(String url, String cmd) {
		String message = null;
		if (null == url) {
			Log.e(TAG, "wrong url");
		} else {
			message = cmd + " " + url + " " + "RTSP/1.0\r\n" + getMessageBody();
			Log.i(TAG, "get " + cmd + " msg : " + message);
			return message.getBytes();
		}
		// Reached only on the null-url branch.
		return null;
	}


	/**
	 * Headers come out in the fixed order of the checks below, not the order the setters were
	 * called. Each append builds a new String, so cost grows with the number of headers.
	 */
	public String getMessageBody() {
		String message;
		message = "CSeq: " + cseq + "\r\n";
		if (accept != null) {
			message += ("Accept: " + accept + "\r\n");
		}
		if (acceptEncoding != null) {
			message += ("Accept-Encoding: " + acceptEncoding + "\r\n");
		}
		if (acceptLanguage != null) {
			message += ("Accept-Language: " + acceptLanguage + "\r\n");
		}
		if (acceptCharset != null) {
			message += ("Accept-Charset: " + acceptCharset + "\r\n");
		}
		if (acceptAuthentication != null) {
			message += ("X-Accept-Authentication: " + acceptAuthentication
					+ "\r\n");
		}
		if (authorization != null) {
			message += ("Authorization: " + authorization + "\r\n");
		}
		if (bandwidth != 0) {
			message += ("Bandwidth: " + bandwidth + "\r\n");
		}
		if (blockSize != 0) {
			message += ("Blocksize: " + blockSize + "\r\n");
		}
		if (cacheControl != null) {
			message += ("Cache-Control: " + cacheControl + "\r\n");
		}
		if (conference != null) {
			message += ("Conference: " + conference + "\r\n");
		}
		if (from != null) {
			message += ("From: " + from + "\r\n");
		}
		if (proxyAuth != null) {
			message += ("Proxy-Authorization: " + proxyAuth + "\r\n");
		}
		if (proxyRequire != null) {
			message += ("Proxy-Require: " + proxyRequire + "\r\n");
		}
		if (referer != null) {
			message += ("Referer: " + referer + "\r\n");
		}
		if (session != null) {
			message += ("Session: " + session + "\r\n");
		}
		if (transport != null) {
			message += ("Transport: " + transport + "\r\n");
		}
		if (userAgent != null) {
			message += ("User-Agent: " + userAgent + "\r\n");
		}
		if (range != null) {
			message += ("Range: " + range + "\r\n");
		}
		if (timeShift != null) {
			message += ("Timeshift: " + timeShift + "\r\n");
		}
		// A double compared with the int 0, so only an exact zero suppresses the header.
		if (scale != 0) {
			message += ("Scale: " + scale + "\r\n");
		}
		if (speed != 0) {
			message += ("Speed: " + speed + "\r\n");
		}
		if (require != null) {
			message += ("Require: " + require + "\r\n");
		}
		if (OVSExtensions != null) {
			message += ("x-OVSExtensions: " + OVSExtensions + "\r\n");
		}
		if (hasMayForward) {
			if (OVSMayForward != null) {
				message += ("x-mayForward: " + OVSMayForward + "\r\n");
			} else {
				message += ("x-mayForward: " + "\r\n");
			}
		}
		if (hasPlayNow) {
			if (OVSPlayNow != null) {
				message += ("x-playNow: " + OVSPlayNow + "\r\n");
			} else {
				message += ("x-playNow: " + "\r\n");
			}
		}
		if (hasPrepareAssets) {
			if (OVSPrepareAssets != null) {
				message += ("x-prepareAssets: " + OVSPrepareAssets + "\r\n");
			} else {
				message += ("x-prepareAssets: " + "\r\n");
			}
		}
		if (hasMayNotify) {
			if (OVSMayNotify != null) {
				// The header name carries the trailing "s" exactly as written here, so a server
				// expecting a different name will not match it.
				message += ("x-mayNotifys: " + OVSMayNotify + "\r\n");
			} else {
				message += ("x-mayNotifys: " + "\r\n");
			}
		}
		if (hasNoFlush) {
			if (OVSNoFlush != null) {
				message += ("x-noFlush: " + OVSNoFlush + "\r\n");
			} else {
				message += ("x-noFlush: " + "\r\n");
			}
		}
		// User text is appended with no header name and no CRLF, so the caller must supply a
		// complete line including its terminator.
		if (user != null) {
			message += user;
		}
		if (clientId != null) {
			message += ("en-ClientId: " + clientId + "\r\n");
		}
		if (transactionId != null) {
			message += ("en-TransactionId: " + transactionId + "\r\n");
		}
		if (contentType != null) {
			message += ("Content-Type: " + contentType + "\r\n");
		}
		if (contentLength != null) {
			// Written as stored; it is not computed from body, so the caller must keep the two
			// consistent.
			message += ("Content-Length: " + contentLength + "\r\n");
		}
		if (date != null) {
			message += ("Date: " + date + "\r\n");
		}
		if (messageExpand != null) {
			message += (messageExpand + "\r\n");
		}
		// The blank line ending the headers is written even when there is no body. A body, when
		// present, gets one more CRLF after it.
		message += "\r\n";
		if (body != null) {
			message += (body + "\r\n");
		}
		return message;
	}

	public void setAccept(String accept) {
		this.accept = accept;
	}

	public void setAcceptEncoding(String acceptEncoding) {
		this.acceptEncoding = acceptEncoding;
	}

	public void setAcceptLanguage(String acceptLanguage) {
		this.acceptLanguage = acceptLanguage;
	}

	public void setAcceptCharset(String acceptCharset) {
		this.acceptCharset = acceptCharset;
	}

	public void setAcceptAuthentication(String acceptAuthentication) {

	}

	public void setConference(String conference) {

	}

	public void setAuthorization(String authorization) {

	}

	public void setCacheControl(String cacheControl) {

	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	/**
	 * Also logs the new value, which makes session changes visible in the log.
	 */
	public void setSession(String session) {
		this.session = session;
		Log.i(TAG, "set session " + session);
	}

	/**
	 * Stores into messageExpand, which getMessageBody writes as its own line just before the blank
	 * line.
	 */
	public void setMessageExtend(String messageExpand) {
		this.messageExpand = messageExpand;
	}

	public void setMessageBody(String message) {

	}

	public void setTransport(String transport) {
		this.transport = transport;
	}

	public void setRange(String range) {
		this.range = range;
	}

	/**
	 * Emitted under the header name "Timeshift".
	 */
	public void setTimeshift(String time) {
		this.timeShift = time;
	}

	public void setReferer(String referer) {

	}

	public void setRequire(String require) {

	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setScale(double scale) {
		this.scale = scale;
	}

	public void setSpeed(double speed) {

	}

	public void setFrom(String from) {

	}

	public void setClientId(String clientId) {

	}

	public void setTransactionId(String transactionId) {

	}

	public void setOVSExtensions(String extension) {

	}

	public void setOVSMayForward(String may) {

	}

	public void setHasMayForward(int arg) {

	}

	public void setOVSPlayNow(String playNow) {

	}

	public void setHasPlayNow(int arg) {

	}

	public void setOVSPrepareAssets(String prepareAssets) {

	}

	public void setHasPrepareAssets(int arg) {

	}

	public void setOVSMayNotify(String mayNotify) {

	}

	public void setHasMayNotify(int arg) {

	}

	public void setOVSNoFlush(String noFlush) {

	}

	public void setHasNoFlush(int arg) {

	}

	public void setConnection(String conn) {

	}

	public void setUser(String user) {

	}

	public void setBandwidth(int bandwidth) {

	}

	public void setBlockSize(int size) {

	}

	public void setProxyAuth(String proxyAuth) {

	}

	public void setProxyRequire(String proxyRequire) {

	}

	public void setContentType(String contentType) {

	}

	public void setContent(String body) {

	}

}
