/*
 * Parses the header section of one RTSP message into a fixed table of per-header parser objects,
 * keyed by lower-case header name. A caller passes the raw text to setData, calls reset to clear
 * every parser and the buffer of unmatched lines, then calls parse. parse splits the text into
 * lines, skips the first, and hands each known header's value to its parser; the typed getters
 * then read those parsed values back. The same parser objects are reused for every message, so
 * values from an earlier message stay visible until reset runs. The detected line ending lives in
 * a static field shared by all instances.
 */
package com.ralsadex.matrix.protocol.rtsp.message.header;

import android.util.Log;

import com.ralsadex.matrix.protocol.utils.StringOperation;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rtsp信息提取类，对每一个头部进行解析，并保存解析结果
 *
 */

public class RtspHeaderGroup {

	private static final String TAG = RtspHeaderGroup.class.getSimpleName();

	// 消息行
	private String msg = null;
	// 头部信息字典
	private Map<String, RtspHeaderLine> infos = null;
	// 无法解析的信息
	private StringBuffer extendInfos = null;

	// General Header
	public static final String HEAD_CACHE_CONTROL = "cache-control";
	/**
	 * Every key is lower case because parse lowercases each incoming header name before the
	 * lookup, so a constant written with capitals would never match.
	 */
	public static final String HEAD_CONNECTION = "connection";
	public static final String HEAD_DATE = "date";
	public static final String HEAD_VIA = "via";

	// Request Header
	public static final String HEAD_ACCEPT = "accept";
	public static final String HEAD_ACCEPT_ENCODING = "accept-encoding";
	public static final String HEAD_ACCEPT_LANGUAGE = "accept-language";
	public static final String HEAD_AUTH = "authorization";
	public static final String HEAD_FROM = "from";
	public static final String HEAD_IF_MODIFIED_SINCE = "if-modified-since";
	public static final String HEAD_PROXY_REQUIRE = "proxy-require";
	public static final String HEAD_REFERER = "referer";
	public static final String HEAD_USER_AGENT = "user-agent";

	// Reponse Header
	public static final String HEAD_PROXY_AUTH = "proxy-authenticate";
	public static final String HEAD_PUBLIC = "public";
	public static final String HEAD_RETRY_AFTER = "retry-after";
	public static final String HEAD_SERVER = "server";
	public static final String HEAD_UNSUPPORTED = "unsupported";
	public static final String HEAD_WWW_AUTH = "www-authenticate";

	// Entity Header
	public static final String HEAD_ALLOW = "allow";
	public static final String HEAD_CONTENT_ENCODING = "content-encoding";
	public static final String HEAD_CONTENT_LANGUAGE = "content-language";
	public static final String HEAD_CONTENT_LENGTH = "content-length";
	public static final String HEAD_CONTENT_LOCATION = "content-location";
	public static final String HEAD_CONTENT_BASE = "content-base";
	public static final String HEAD_CONTENT_TYPE = "content-type";

	// option Header
	public static final String HEAD_EXPIRES = "expires";
	public static final String HEAD_LAST_MODIFIED = "last-modified";

	public static final String HEAD_BLOCKSIZE = "blocksize";
	public static final String HEAD_CSEQ = "cseq";
	public static final String HEAD_LOCATION = "location";
	public static final String HEAD_LOCATE = "locate";
	public static final String HEAD_RANGE = "range";
	public static final String HEAD_RTP_INFO = "rtp-info";
	public static final String HEAD_SCALE = "scale";
	public static final String HEAD_SPEED = "speed";
	public static final String HEAD_SET_COOKIE = "set-cookie";
	public static final String HEAD_SESSION = "session";
	public static final String HEAD_TRANSPORT = "transport";
	public static final String HEAD_BANDWIDTH = "bandwidth";

	public static final String HEAD_X_SERVERDATE = "x-serverdate";
	public static final String HEAD_X_OVSEXTENSIONS = "x-ovsextensions";
	public static final String HEAD_X_NOTICE = "x-notice";
	public static final String HEAD_X_INFO = "x-info";
	public static final String HEAD_X_CONTROLADDRESS = "x-controladdress";
	public static final String HEAD_AUTH_CLIENTINFO = "authentication-psclientinfo";
	public static final String HEAD_X_PLAYNOW = "x-playnow";
	public static final String HEAD_X_NOFLUSH = "x-noflush";
	public static final String HEAD_X_TIMETV = "x-timetv";
	public static final String HEAD_X_VCRRANGE = "x-vcrrange";
	public static final String HEAD_TIMESHIFT_STATUS = "timeshift-status";

	/**
	 * Shared by every instance and overwritten whenever getCrlf finds a line break; it starts as
	 * CR LF, so getCrlf never returns null.
	 */
	private static String crlf = "\r\n";

	/**
	 * A header whose lower-cased name is not registered here is not parsed; its line goes into the
	 * extension text instead. allow and public get separate HeaderAllowPublic instances, so
	 * neither value overwrites the other.
	 */
	public RtspHeaderGroup() {
		infos = new HashMap<String, RtspHeaderLine>();
		infos.put(HEAD_ALLOW, new HeaderAllowPublic());
		infos.put(HEAD_PUBLIC, new HeaderAllowPublic());
		infos.put(HEAD_CONNECTION, new HeaderConnection());
		infos.put(HEAD_CONTENT_BASE, new HeaderContentBase());
		infos.put(HEAD_CONTENT_LENGTH, new HeaderContentLength());
		infos.put(HEAD_CONTENT_LOCATION, new HeaderContentLocation());
		infos.put(HEAD_CONTENT_TYPE, new HeaderContentType());
		infos.put(HEAD_CSEQ, new HeaderCSeq());
		infos.put(HEAD_LOCATION, new HeaderLocation());
		infos.put(HEAD_RANGE, new HeaderRange());
		infos.put(HEAD_RETRY_AFTER, new HeaderRetryAfter());
		infos.put(HEAD_RTP_INFO, new HeaderRTPInfo());
		infos.put(HEAD_SESSION, new HeaderSession());
		infos.put(HEAD_SET_COOKIE, new HeaderSetCookie());
		infos.put(HEAD_SPEED, new HeaderSpeed());
		infos.put(HEAD_TRANSPORT, new HeaderTransport());
		infos.put(HEAD_WWW_AUTH, new HeaderWWWAuthenticate());
		infos.put(HEAD_ACCEPT, new HeaderAccept());
		infos.put(HEAD_ACCEPT_ENCODING, new HeaderAcceptEncoding());
		infos.put(HEAD_ACCEPT_LANGUAGE, new HeaderAcceptLanguage());
		infos.put(HEAD_AUTH, new HeaderAuthorization());
		infos.put(HEAD_BANDWIDTH, new HeaderBandwidth());
		infos.put(HEAD_BLOCKSIZE, new HeaderBlocksize());

		infos.put(HEAD_CACHE_CONTROL, new HeaderCacheControl());
		infos.put(HEAD_CONTENT_ENCODING, new HeaderContentEncoding());
		infos.put(HEAD_CONTENT_LANGUAGE, new HeaderContentLanguage());
		infos.put(HEAD_DATE, new HeaderDate());
		infos.put(HEAD_EXPIRES, new HeaderExpires());
		infos.put(HEAD_FROM, new HeaderFrom());
		infos.put(HEAD_IF_MODIFIED_SINCE, new HeaderIfModifiedSince());
		infos.put(HEAD_LAST_MODIFIED, new HeaderLastModified());
		infos.put(HEAD_PROXY_AUTH, new HeaderProxyAuthenticate());
		infos.put(HEAD_PROXY_REQUIRE, new HeaderProxyRequire());
		infos.put(HEAD_REFERER, new HeaderReferer());
		infos.put(HEAD_SCALE, new HeaderScale());
		infos.put(HEAD_SERVER, new HeaderServer());
		infos.put(HEAD_UNSUPPORTED, new HeaderUnsupported());
		infos.put(HEAD_USER_AGENT, new HeaderUserAgent());

		infos.put(HEAD_VIA, new HeaderVia());

		// private extension headers
		infos.put(HEAD_X_SERVERDATE, new HeaderXServerDate());
		infos.put(HEAD_X_OVSEXTENSIONS, new HeaderXOVSExtensions());
		infos.put(HEAD_X_NOTICE, new HeaderXNotice());
		infos.put(HEAD_X_INFO, new HeaderXInfo());

		infos.put(HEAD_X_CONTROLADDRESS, new HeaderXControlAddress());
		infos.put(HEAD_AUTH_CLIENTINFO, new HeaderAuthenticationClientInfo());
		infos.put(HEAD_X_PLAYNOW, new HeaderXPlayNow());
		infos.put(HEAD_X_NOFLUSH, new HeaderXNoFlush());
		infos.put(HEAD_X_TIMETV, new HeaderXTimeTV());
		infos.put(HEAD_X_VCRRANGE, new HeaderXVCRRange());
		infos.put(HEAD_TIMESHIFT_STATUS, new HeaderTimeShiftStatus());
		infos.put(HEAD_LOCATE, new HeaderLocate());
	}

	/**
	 * Like the other getters, this reads the state left by the last parse; if the message had no
	 * CSeq header it returns what reset left, which is 0 (or -1 if reset has never run).
	 */
	public int getCSeq() {
		HeaderCSeq cseq = (HeaderCSeq) infos.get(HEAD_CSEQ);
		return cseq.getCSeq();
	}

	public int getContentLength() {
		HeaderContentLength length = (HeaderContentLength) infos.get(HEAD_CONTENT_LENGTH);
		int contentLength = length.getContentLength();
		Log.i(TAG, "contentLength = " + contentLength);
		return contentLength;
	}

	public String getContentType() {
		HeaderContentType type = (HeaderContentType) infos.get(HEAD_CONTENT_TYPE);
		Log.i(TAG, "content type = " + type.getData());
		return type.getData();
	}

	/**
	 * Set-Cookie keeps only its raw text, so this is null when the last message carried no such
	 * header after reset.
	 */
	public String getCookie() {
		HeaderSetCookie cookie = (HeaderSetCookie) infos.get(HEAD_SET_COOKIE);
		Log.i(TAG, "cookie = " + cookie.getData());
		return cookie.getData();
	}

	/**
	 * The pattern skips the first line's characters and captures the whole run of CR/LF characters
	 * that follows, so "RTSP/1.0 200 OK\r\nCSeq: 2" yields "\r\n" and a bare "\n" server yields
	 * "\n". With a null msg or no match, the value found earlier, by any instance, is returned.
	 */
	public String getCrlf(String msg) {
		if (null != msg) {
			String regex = "[^\r\n]*([\r\n]+)";
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(msg);

			if (matcher.find()) {
				crlf = matcher.group(1);
			}
		}
		return crlf;
	}

	/**
	 * extendInfos is only created by reset, so reset must have run before this is called.
	 */
	public String getExtendMsg() {
		return this.extendInfos.toString();
	}

	/**
	 * Falls back to HeaderSession.DEFAULT_HEARTBEAT_TIMEOUT (60) when the Session header had no
	 * usable timeout value.
	 */
	public int getHearbeatTimeoutSec() {
		HeaderSession session = (HeaderSession) infos.get(HEAD_SESSION);
		return session.getTimeoutSec();
	}

	public String getLocate() {
		HeaderLocate locate = (HeaderLocate) infos.get(HEAD_LOCATE);
		Log.i(TAG, "locate = " + locate.getData());
		return locate.getData();
	}

	public String getLocation() {
		HeaderLocation location = (HeaderLocation) infos.get(HEAD_LOCATION);
		Log.i(TAG, "location = " + location.getData());
		return location.getData();
	}

	public String getNotice() {
		HeaderXNotice notice = (HeaderXNotice) infos.get(HEAD_X_NOTICE);
		return notice.getData();
	}

	/**
	 * Returns the live parser object, not a copy, so its start, end and format change on the next
	 * reset or parse.
	 */
	public HeaderRange getRange() {
		HeaderRange header = (HeaderRange) infos.get(HEAD_RANGE);
		return header;
	}

	public String getRtpInfoUrl() {
		HeaderRTPInfo rtpInfo = (HeaderRTPInfo) infos.get(HEAD_RTP_INFO);
		return rtpInfo.getUrl();
	}

	/**
	 * Scale keeps only its raw text; the number is derived here on every call rather than during
	 * parse.
	 */
	public int getScale() {
		HeaderScale headerScale = (HeaderScale) infos.get(HEAD_SCALE);
		return StringOperation.getNumbers(headerScale.getData());
	}

	public String getSession() {
		HeaderSession session = (HeaderSession) infos.get(HEAD_SESSION);
		return session.getSession();
	}

	public int getTimeShiftStatus() {
		HeaderTimeShiftStatus timeshfitStatus = (HeaderTimeShiftStatus) infos.get(HEAD_TIMESHIFT_STATUS);
		return timeshfitStatus.getTimeshiftStatus();
	}

	public String getTransport() {
		HeaderTransport transport = (HeaderTransport) infos.get(HEAD_TRANSPORT);
		return transport.getData();
	}

	public boolean needCloseConnection() {
		HeaderConnection connection = (HeaderConnection) infos.get(HEAD_CONNECTION);
		boolean isCloseConnection = connection.isCloseConnection();
		Log.i(TAG, "close connection = " + isCloseConnection);
		return isCloseConnection;
	}

	/**
	 * Requires setData first, because msg is split directly, and reset first, because unmatched
	 * lines are appended to extendInfos. Returns 0 once a line ending is known.
	 */
	public int parse() {
		Log.i(TAG, "parse");
		int crlfPos = -1;
		String crlf = getCrlf(msg);
		if (null != crlf) {
			// The ending is used as a regular expression; CR and LF carry no special meaning
			// there, so the split is literal.
			String[] splits = msg.split(crlf);
			// The name is everything before the first colon and the value is the rest after
			// optional spaces, so "Session:  abc;timeout=30" gives "Session" and "abc;timeout=30".
			String regex = "([^:]*):\\s*([^\\r\\n]*)";
			Pattern pattern = Pattern.compile(regex);

			// Index 0 is the request or status line, which carries no header.
			for (int len = 1; len < splits.length; len++) {
				// An empty line marks the end of the headers; stopping here keeps any body text
				// from being read as headers.
				if (0 >= splits[len].length()) {
					break;
				}
				RtspHeaderLine info = null;
				String type = null;
				Matcher matcher = pattern.matcher(splits[len]);
				if (matcher.find()) {
					type = matcher.group(1);
					Log.i(TAG, "find " + type);
					if (null != type) {
						// Only case is normalised, not spacing, so "CSeq : 2" looks up "cseq " and
						// falls through to the extension text.
						info = infos.get(type.toLowerCase());
					}
				}
				if (null != info) {
					String data = matcher.group(2);
					if (null != data) {
						info.setData(data);
						// A repeated header overwrites data and runs parse again, so the last
						// occurrence wins for parsers that replace their fields.
						info.parse();
					}
				} else {
					Log.w(TAG, "no parse response info :" + splits[len]);
					// Unmatched lines, including lines without a colon, are kept verbatim so
					// callers can read them through getExtendMsg.
					extendInfos.append(splits[len]);
					// The separator is skipped after the last split element so the collected text
					// does not end with a line break.
					if (len != (splits.length - 1)) {
						extendInfos.append(crlf);
					}
				}
			}
			return 0;

		} else {
			Log.i(TAG, "not got crlf");
		}
		return crlfPos;
	}

	/**
	 * Gives each message a fresh extension buffer and returns every parser to its default state
	 * before the next parse.
	 */
	public void reset() {
		extendInfos = new StringBuffer();
		for (RtspHeaderLine info : infos.values()) {
			info.reset();
		}
	}

	/**
	 * Decodes only the first bufferCount bytes, using the platform default charset.
	 */
	public void setData(byte[] inRTSPByteResponse, int bufferCount) {
		this.msg = new String(inRTSPByteResponse, 0, bufferCount);
	}

	public void setData(String msg) {
		this.msg = msg;
	}

	/**
	 * Holds the integer value of the header, or -1 when it is absent or not a plain integer; a
	 * failed parse keeps the previous value.
	 */
	public static class HeaderTimeShiftStatus extends RtspHeaderLine {
		private int timeshiftStatux = -1;

		public int getTimeshiftStatus() {
			return timeshiftStatux;
		}

		public int parse() {
			if (data != null && !data.equals("")) {
				try {
					timeshiftStatux = Integer.parseInt(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return 0;
		}

		public void reset() {
			super.reset();
			timeshiftStatux = -1;
		}
	}

	/**
	 * Holds the header as a double, 0 by default; the getter returns this value despite its name.
	 */
	public static class HeaderXVCRRange extends RtspHeaderLine {
		private double vcrRange = 0;

		public double getTimeshiftTV() {
			return vcrRange;
		}

		public int parse() {
			if (data != null && !data.equals("")) {
				try {
					vcrRange = Double.parseDouble(data);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return 0;
		}

		public void reset() {
			super.reset();
			vcrRange = 0;
		}
	}

	public static class HeaderXTimeTV extends RtspHeaderLine {
		private int timeshiftTV = 0;

		public int getTimeshiftTV() {
			return timeshiftTV;
		}

		/**
		 * Every run of digits is parsed in turn and each overwrites the last, so "a=12;b=345"
		 * leaves 345.
		 */
		public int parse() {
			if (data != null && !data.equals("")) {
				String regex = "\\d+";
				Pattern pattern = Pattern.compile(regex);
				Matcher matcher = pattern.matcher(data);
				while (matcher.find()) {
					timeshiftTV = Integer.parseInt(matcher.group(0));
				}
			}
			return 0;
		}

		public void reset() {
			super.reset();
			timeshiftTV = 0;
		}
	}

	/**
	 * Parsers whose parse does nothing keep the value only as raw text, readable through getData.
	 */
	public static class HeaderXNoFlush extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderXPlayNow extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderAuthenticationClientInfo extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderXControlAddress extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderXInfo extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderXNotice extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderXOVSExtensions extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderXServerDate extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderVia extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderUserAgent extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderUnsupported extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderServer extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderScale extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderReferer extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderProxyRequire extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderProxyAuthenticate extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderLastModified extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderIfModifiedSince extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderFrom extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderExpires extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderDate extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderContentLanguage extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderContentEncoding extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderCacheControl extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderBlocksize extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderBandwidth extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderAuthorization extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderAcceptLanguage extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderAcceptEncoding extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderAccept extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderWWWAuthenticate extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderTransport extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderSpeed extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderSetCookie extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderSession extends RtspHeaderLine {
		private String session = null;
		public static final int DEFAULT_HEARTBEAT_TIMEOUT = 60;
		private int timeoutSec = DEFAULT_HEARTBEAT_TIMEOUT;

		public String getSession() {
			return session;
		}

		public int getTimeoutSec() {
			return timeoutSec;
		}

		/**
		 * For "12345678;timeout=30", group 1 takes "12345678" up to the semicolon, [^=]* consumes
		 * ";timeout", and group 2 is "30". For a bare "12345678", group 2 is empty and the timeout
		 * stays at its default.
		 */
		public int parse() {
			String regex = "[:]?\\s*([^;\\r\\n]*)[^=]*[=]?\\s*([^\\r\\n]*)";
			Matcher matcher = Pattern.compile(regex).matcher(data);

			if (matcher.find()) {
				session = matcher.group(1);
				if (matcher.group(2).length() > 0) {
					int time = StringOperation.getNumbers(matcher.group(2));
					// A value that yields 0 is ignored, so the previous timeout, 60 after reset,
					// is kept.
					if (0 != time) {
						timeoutSec = time;
					}
					Log.i(TAG, "timeout = " + timeoutSec);
				}

				Log.i(TAG, "session = " + session);
			} else {
				Log.e(TAG, "not find session info in data " + data);
			}
			return 0;
		}

		public void reset() {
			super.reset();
			session = null;
			timeoutSec = DEFAULT_HEARTBEAT_TIMEOUT;
		}
	}

	public static class HeaderRTPInfo extends RtspHeaderLine {
		private String url = null;

		public String getUrl() {
			return url;
		}

		public int parse() {
			// Everything after the first "url=" up to the end of the line is taken, so
			// "url=abc;seq=1" yields "abc;seq=1".
			String regex = "url\\s*=\\s*([^\\r\\n]*)";
			Matcher matcher = Pattern.compile(regex).matcher(data);

			if (matcher.find()) {
				url = matcher.group(1);
			}
			return 0;
		}
	}

	public static class HeaderRetryAfter extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderRange extends RtspHeaderLine {
		private static final String TAG = HeaderRange.class.getSimpleName();
		private static final String NPT = "npt";
		private static final String SMPTE = "smpte";

		public static final int TIME_NOFORMAT = 0;
		public static final int TIME_NPT = 1;
		public static final int TIME_SMPTE = 2;

		private static final String FPS_0 = "30-drop";

		/**
		 * Set by parse; start and end are seconds for npt and frame counts for smpte. start stays
		 * -1 and end stays 0 when the header leaves them out.
		 */
		private int timeformat = TIME_NOFORMAT; // npt/smpte
		private int smpteFps = 0; // smpte fps,npt 为0
		private double start = -1;
		private double end = 0;

		/*
		 * @return： 时间秒
		 */
		private double getNptValue(String value) {
			// Three or more colon fields add hours and minutes from the first two, and the last
			// field always supplies seconds, so "1:02:03.5" gives 1*3600 + 2*60 + 3.5 = 3723.5. A
			// leading minus makes the whole result negative.
			double timeSec = 0;
			String[] splits = value.split(":");
			if (splits.length >= 3) {
				timeSec += (StringOperation.getNumbers(splits[0]) * 60 * 60 + StringOperation.getNumbers(splits[1])
						* 60);
			}

			if (splits.length >= 1) {
				timeSec += StringOperation.getDouble(splits[splits.length - 1]);
			}

			if (value.startsWith("-")) {
				timeSec = timeSec * (-1);
			}
			return timeSec;
		}

		/*
		 * @return： 帧数
		 */
		private double getSmpteValue(String value) {
			// Converts to a frame count: with four fields and 25 fps, "00:00:02:10" gives (0*3600
			// + 0*60 + 2) * 25 + 10 = 60. When smpteFps is 0, only the last field counts.
			double timeSec = 0;
			String[] splits = value.split(":");
			if (splits.length >= 3) {
				timeSec += (StringOperation.getNumbers(splits[0]) * 60 * 60 + StringOperation.getNumbers(splits[1])
						* 60);
			}

			if (splits.length >= 4) {
				timeSec += StringOperation.getNumbers(splits[2]);
			}
			timeSec = timeSec * (smpteFps);

			if (splits.length >= 1) {
				timeSec += Double.parseDouble(splits[splits.length - 1]);
			}

			return timeSec;
		}

		public double getEnd() {
			return end;
		}

		public int getSmpteFps() {
			return smpteFps;
		}

		public double getStart() {
			return start;
		}

		public int getTimeformat() {
			return timeformat;
		}

		public int parse() {
			Log.i(TAG, "data = " + data);

			// "npt = 10-20.5" splits into "npt" and "10-20.5"; any other number of parts is
			// rejected with -1.
			String[] splits = data.split("\\s*=\\s*");
			if (null == splits || splits.length != 2) {
				Log.i(TAG, "data format error1");
				return -1;
			}

			String type = splits[0];
			String time = splits[1];

			// The unit is matched as a case-insensitive prefix, so "NPT" and "smpte-25" are both
			// recognised.
			if (type.regionMatches(true, 0, NPT, 0, NPT.length())) {
				timeformat = TIME_NPT;
			} else if (type.regionMatches(true, 0, SMPTE, 0, SMPTE.length())) {
				timeformat = TIME_SMPTE;
				// "smpte-25" sets 25 fps and "smpte-30-drop" sets 30; a plain "smpte" leaves
				// smpteFps at its current value.
				if (type.startsWith("-", SMPTE.length())) {
					String fps = type.substring(SMPTE.length() + 1);
					if (!fps.regionMatches(true, 0, FPS_0, 0, FPS_0.length())) {
						smpteFps = StringOperation.getNumbers(fps);
					} else {
						smpteFps = 30;
					}
				}
			} else {
				Log.i(TAG, "data format error2");
				return -1;
			}

			// Group 1 is the start, which may keep a leading minus, up to the next dash; group 2
			// is everything after that dash. So "10-20.5" gives "10" and "20.5", and "10-" gives
			// "10" and "".
			String regex = "^\\s*([-]?[^-]*)\\s*[-]?\\s*([^\\r\\n]*)";
			Matcher matcher = Pattern.compile(regex).matcher(time);

			if (matcher.find()) {
				if (timeformat == TIME_NPT) {
					// An empty side leaves the corresponding field at its reset default.
					if (!matcher.group(1).equals("")) {
						start = getNptValue(matcher.group(1));
					}
					if (!matcher.group(2).equals("")) {
						end = getNptValue(matcher.group(2));
					}
				} else if (timeformat == TIME_SMPTE) {
					if (!matcher.group(1).equals("")) {
						start = getSmpteValue(matcher.group(1));
					}
					if (!matcher.group(2).equals("")) {
						end = getSmpteValue(matcher.group(2));
					}
				}
			}

			return 0;
		}

		@Override
		public void reset() {
			super.reset();
			timeformat = TIME_NOFORMAT;
			smpteFps = 0;
			start = -1;
			end = 0;
		}
	}

	public static class HeaderLocation extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderLocate extends RtspHeaderLine {
		private String locate = null;

		public String getLocate() {
			return locate;
		}

		public int parse() {
			locate = data;
			return 0;
		}

		@Override
		public void reset() {
			super.reset();
			locate = null;
		}
	}

	public static class HeaderCSeq extends RtspHeaderLine {
		/**
		 * -1 only until the first reset; reset sets 0.
		 */
		private int cseq = -1;

		public int getCSeq() {
			return cseq;
		}

		public int parse() {
			cseq = StringOperation.getNumbers(data);
			return 0;
		}

		@Override
		public void reset() {
			super.reset();
			cseq = 0;
		}
	}

	public static class HeaderContentType extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderContentLocation extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderContentLength extends RtspHeaderLine {
		private int length = 0;

		public int getContentLength() {
			return length;
		}

		public int parse() {
			length = StringOperation.getNumbers(data);
			return 0;
		}

		@Override
		public void reset() {
			super.reset();
			length = 0;
		}
	}

	public static class HeaderContentBase extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}

	public static class HeaderConnection extends RtspHeaderLine {
		private static final String CLOSE = "close";
		private boolean closeConnection = false;

		public boolean isCloseConnection() {
			return closeConnection;
		}

		public int parse() {
			if (data != null && !data.equals("")) {
				// Case-insensitive prefix test, so "Close" sets true and "keep-alive" sets false.
				// An empty value keeps the previous state.
				if (data.regionMatches(true, 0, CLOSE, 0, CLOSE.length())) {
					closeConnection = true;
				} else {
					closeConnection = false;
				}
			}
			return 0;
		}

		public void reset() {
			super.reset();
			closeConnection = false;
		}
	}

	public static class HeaderAllowPublic extends RtspHeaderLine {
		public int parse() {
			return 0;
		}
	}
}
