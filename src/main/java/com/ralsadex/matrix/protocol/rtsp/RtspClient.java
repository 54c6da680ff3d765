package com.ralsadex.matrix.protocol.rtsp;

import android.util.Log;

import com.ralsadex.matrix.protocol.rtsp.message.RtspRequestMessage;
import com.ralsadex.matrix.protocol.rtsp.message.method.RtspMethod;
import com.ralsadex.matrix.protocol.rtsp.message.method.RtspMethodGroup;
import com.ralsadex.matrix.protocol.rtsp.message.method.Status;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RtspClient {

	public static final int RTSP_DEFAULT_PORT = 554;
	public static final int RTSP_DEFAULT_PROTOCOL = RtspClient.PROTOCOL_TCP;

	public static final int RTSP_SEND_TIMEOUT = 5000;
	public static final int RTSP_RECEIVE_TIMEOUT = 10000;

	public static final int ERROR_CODE_NO_ERROR = 0;
	public static final int ERROR_CODE_RECEIVE_ERR = 2;
	public static final int ERROR_CODE_URL_ERROR = 5;
	public static final int ERROR_CODE_SOCKET_ERROR = 6;
	public static final int ERROR_CODE_RTP_MESSAGE = 8;
	public static final int ERROR_CODE_REBUILD = 9;
	public static final int ERROR_CODE_RECEIVE_TIMEOUT = 10;

	private static final String TAG = RtspClient.class.getSimpleName();

	private Socket socket = null;
	private OutputStream outStream = null;
	/**
	 * The socket and both streams are created lazily and cleared by closeSocket; in is kept
	 * between reads so bytes the BufferedInputStream has already pulled from the socket stay
	 * available to the next receiveData call.
	 */
	private BufferedInputStream in = null;
	private List<RtspListener> listeners = null;

	public static final int RESPONSE_BUFFER_LENGTH = 1024 * 5;
	/**
	 * Holds the message head at offset 0 and, right after it, the Content-Length body; if head
	 * plus body exceed 5120 bytes, the body read fails and content stays null.
	 */
	private byte responseData[] = new byte[RESPONSE_BUFFER_LENGTH];
	/**
	 * One parse state shared by process, receiveResponse, parseResponse, setup and
	 * processRtspMessage; each reset drops the previous message, so getResponse reflects only the
	 * most recent parse.
	 */
	private RtspMethodGroup methodGroup = new RtspMethodGroup();

	private int statusCode = 0; // Status code of Response.

	private String url = null;
	private String server = null;
	private int port = RTSP_DEFAULT_PORT;
	/**
	 * Kept from the last connectSocket so redirect can reopen with the same connect timeout.
	 */
	private int connTimeout = 0;
	private int recvTimeout = RTSP_RECEIVE_TIMEOUT;
	public static final int MAX_REDIRECT_COUNT = 10;
	private int redirectCount = 0;
	private String location = null;
	private String session = null;
	private String content = null;
	/**
	 * Local address and port of the current connection; while both are set, parseUrl uses them as
	 * server and port instead of reading the URL.
	 */
	private String localRtspIp = null;
	private int localRtspPort = 0;

	public static final int RESPONSE_MAX_READ_COUNT = 5;

	public RtspClient() {
		listeners = new ArrayList<RtspListener>();
	}

	/**
	 * Exceptions are only printed. Resetting server and port to the defaults together with the
	 * local address makes the next parseUrl read host and port from the URL again; with no local
	 * address stored, they are left as they were.
	 */
	private synchronized void closeSocket() {
		Log.i(TAG, "rtsp close socket!");
		try {
			if (outStream != null) {
				outStream.close();
				outStream = null;
			}
			if (in != null) {
				in.close();
				in = null;
			}
			if (socket != null) {
				socket.close();
			}
			if (localRtspIp != null) {
				localRtspIp = null;
				localRtspPort = 0;
				server = null;
				port = RTSP_DEFAULT_PORT;
			}
			socket = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0, or -1 on an IOException; the timeout is kept in connTimeout for redirect, and the
	 * connection's local address and port are recorded for getRtspLocalIp and getRtspLocalPort.
	 */
	private synchronized int connectSocket(int timeout) {
		int ret = 0;
		Log.i(TAG, "rtsp connect socket!");
		try {
			socket = new Socket();
			connTimeout = timeout;
			socket.connect(new InetSocketAddress(server, port), timeout);
			localRtspIp = socket.getLocalAddress().getHostAddress();
			localRtspPort = socket.getLocalPort();
		} catch (IOException e) {
			ret = -1;
			e.printStackTrace();
		}
		Log.i(TAG, "rtsp connect socket = " + socket);
		return ret;
	}

	private int parseUrl(String url) {
		this.url = url;
		// Both must be set, so a stored port of 0 makes the URL be parsed.
		if (this.localRtspIp != null && localRtspPort != 0) {
			this.server = localRtspIp;
			this.port = localRtspPort;
		} else {
			String patern;
			if (url.startsWith("rtsp://") || url.startsWith("RTSP://")) {
				patern = "\\w+://([^/:]+):?(\\d*)?([^# ]*)";
			} else {
				Log.e(TAG, "error url head " + url);
				return -1;
			}

			Pattern pattern = Pattern.compile(patern);
			Matcher matcher = pattern.matcher(url);
			if (matcher.find()) {
				String temp = matcher.group(1);
				if (temp != null && !temp.equals("")) {
					server = processIPAddr(temp);
				}
				String portstr = matcher.group(2);
				if (portstr != null && !portstr.equals("")) {
					port = Integer.parseInt(portstr);
				}
			}
		}
		Log.i(TAG, "parse url server = " + server + ", port = " + port);
		return 0;
	}

	/**
	 * Returns 2 if sending fails. Otherwise it reads up to five messages: a failed read records 2
	 * and tries again, a parse error closes the socket and returns 2, a response whose CSeq is
	 * present but differs from cseq is skipped, and the first matching one (or one without CSeq,
	 * read as -1) goes to parseResponse, whose result is returned.
	 */
	private int process(int cseq, byte param[]) {
		int ret = 0;
		ret = sendData(param);
		if (ret != 0) {
			Log.e(TAG, "send error " + ret);
			ret = ERROR_CODE_RECEIVE_ERR;
		} else {
			methodGroup.reset();
			for (int i = 0; i < RESPONSE_MAX_READ_COUNT; i++) {
				Log.i(TAG, "receive " + i);
				int received = receiveResponse();
				if (received == -1) {
					ret = ERROR_CODE_RECEIVE_ERR;
					Log.w(TAG,
							"receive response data failed! so receive again");
					continue;
				} else if (received != 0) {
					closeSocket();
					return ERROR_CODE_RECEIVE_ERR;
				} else {
					// When the headers ask to close the connection the socket is dropped here, but
					// the response is still checked and parsed below.
					boolean closure = methodGroup.getResponse()
							.getHeaderGroup().needCloseConnection();
					if (closure) {
						Log.i(TAG, "response requested connection close");
						closeSocket();
					}

					int seq = methodGroup.getResponse().getHeaderGroup()
							.getCSeq();
					if (seq != -1 && cseq != seq) {
						Log.e(TAG, "cseq is not match. " + cseq + " != " + seq);
						continue;
					}
					ret = parseResponse();
					break;
				}
			}
		}
		return ret;
	}

	private String processIPAddr(String patern) {
		String result = "";
		String[] array = patern.split("\\.");
		for (int i = 0; i < array.length; i++) {
			int tmpInt;
			try {
				tmpInt = Integer.parseInt(array[i]);
			} catch (NumberFormatException e) {
				return patern;
			}
			result += tmpInt;
			if (array.length > i + 1) {
				result += ".";
			}
		}
		return result;
	}

	/**
	 * Returns -1 when no head arrives or no response line is parsed, otherwise the parse result; a
	 * positive Content-Length body is read into responseData right after the head and kept in
	 * content, which is null when there is no body or it came short.
	 */
	private int receiveResponse() {
		int ret = ERROR_CODE_NO_ERROR;
		methodGroup.reset();
		int length = receiveRtspMessage(responseData, responseData.length,
				recvTimeout);
		if (length <= 0) {
			ret = -1;
			Log.e(TAG, "receive response data failed!");
		}
		if (ret == 0) {
			methodGroup.setData(responseData, 0, length);
			ret = methodGroup.parse();
			Log.i(TAG, "response parse errorcode = " + ret);
			if (!methodGroup.hasResponse()) {
				Log.e(TAG, "no response data");
				return -1;
			}
			int contentLength = methodGroup.getResponse().getHeaderGroup()
					.getContentLength();
			if (contentLength > 0) {
				Log.i(TAG, "has content " + contentLength);
				int l = receiveData(responseData, length, contentLength,
						recvTimeout);
				if (l == contentLength) {
					// Decoded with the platform default charset.
					content = new String(responseData, length, contentLength);
					Log.v(TAG, "content = " + content);
				} else {
					Log.e(TAG, "error content " + l + "," + contentLength);
					content = null;
				}
			} else {
				content = null;
			}
		}
		return ret;
	}

	// /////////////////////////////////////Listener////////////////
	public void addListener(RtspListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	/**
	 * A new RtspEvent is built for each listener. Adding or removing listeners from inside
	 * onRtspEvent can make the for-each over the ArrayList throw ConcurrentModificationException.
	 */
	void dispatchRtspListener(int event, RtspMethod data) {
		for (RtspListener l : this.listeners) {
			RtspEvent evt = new RtspEvent(event, data);
			l.onRtspEvent(evt);
		}
	}

	// ////////////////////////////////////////Method /////////////////
	public int close() {
		// Always returns 0, since closeSocket reports no failure.
		int ret = -1;
		closeSocket();
		ret = 0;
		return ret;
	}

	/**
	 * 
	 * @param req
	 *            RtspRequestMessage
	 * @return 0: success, otherwise an error code
	 */
	public int describe(RtspRequestMessage req) {
		Log.i(TAG, "describe");
		int ret = 0;
		redirectCount = 0;
		byte param[] = null;
		// Each pass rebuilds the request from url, which redirect has pointed at the Location, and
		// repeats while process returns 1; redirectCount is reset first so MAX_REDIRECT_COUNT
		// applies per call.
		do {
			param = req.getMessage(url, "DESCRIBE");
			ret = process(req.getCSeq(), param);
			Log.i(TAG, "send describe re = " + ret);
		} while (ret == 1);
		return ret;
	}

	public String getContent() {
		return content;
	}

	/**
	 * 
	 * @param req
	 *            RtspRequestMessage
	 * @return 0: success, otherwise the send error
	 */
	public int getParameter(RtspRequestMessage req) {
		Log.i(TAG, "get parameter");
		int ret = 0;
		byte param[] = null;
		req.setSession(session);
		param = req.getMessage(url, "GET_PARAMETER");
		// Only sends; any reply is left unread on the socket.
		ret = sendData(param);
		Log.i(TAG, "send get parameter re = " + ret);
		return ret;
	}

	public Status getResponse() {
		// The last message parsed into methodGroup, which may come from processRtspMessage rather
		// than from the last request.
		return methodGroup.getResponse();
	}

	public String getRtspLocalIp() {
		return localRtspIp;
	}

	public int getRtspLocalPort() {
		return localRtspPort;
	}

	public String getSession() {
		return session;
	}

	public int getStatusCode() {
		// Set by parseResponse from the last response it handled.
		return statusCode;
	}

	/**
	 * @param address
	 *            the url: rtsp://ip:port
	 * @return 0: success, <0 fail
	 */
	public int open(String address, int timeout) {
		int ret = 0;
		ret = parseUrl(address);
		if (ret < 0) {
			Log.e(TAG, "parse url error");
		} else {
			ret = connectSocket(timeout);
			if (ret < 0) {
				ret = -1;
				Log.e(TAG, "connect error");
			} else {
				ret = 0;
			}
		}
		return ret;
	}

	int parseResponse() {
		int ret = ERROR_CODE_NO_ERROR;
		statusCode = methodGroup.getResponse().getStatusCode();
		Log.i(TAG, "get status code = " + statusCode);
		if (statusCode >= 200 && statusCode <= 299) {
			ret = ERROR_CODE_NO_ERROR;
		} else if (statusCode >= 300 && statusCode <= 399) {
			location = methodGroup.getResponse().getHeaderGroup().getLocation();
			if (location == null) {
				ret = ERROR_CODE_SERVER_ERROR;
			} else {
				boolean re = redirect();
				if (re) {
					ret = ERROR_CODE_REDIRECT;
				} else {
					ret = ERROR_CODE_RECEIVE_ERR;
				}
			}
		} else {
			ret = ERROR_CODE_SERVER_ERROR;
		}
		return ret;
	}

	/**
	 * 
	 * @param req
	 *            RtspRequestMessage
	 * @return 0: success, otherwise the send error
	 */
	public int pause(RtspRequestMessage req) {
		Log.i(TAG, "pause");
		int ret = 0;
		byte param[] = null;
		req.setSession(session);
		param = req.getMessage(url, "PAUSE");
		ret = sendData(param);
		Log.i(TAG, "send pause re = " + ret);
		return ret;
	}

	/**
	 * 
	 * @param req
	 *            RtspRequestMessage
	 * @param isMobileNetwork
	 *            true: only send the request, without waiting for a response
	 * @return 0: success, otherwise an error code
	 */
	public int play(RtspRequestMessage req, boolean isMobileNetwork) {
		Log.i(TAG, "play");
		int ret = 0;
		byte param[] = null;
		req.setSession(session);
		// Here the request is only sent, and 0 means the bytes were written, not that the server
		// accepted them.
		if (isMobileNetwork) {
			param = req.getMessage(url, "PLAY");
			ret = sendData(param);
			Log.i(TAG, "send play only re = " + ret);
		} else {
			redirectCount = 0;
			do {
				param = req.getMessage(url, "PLAY");
				ret = process(req.getCSeq(), param);
				Log.i(TAG, "send play re = " + ret);
			} while (ret == 1);
		}
		return ret;
	}

	/**
	 * Parses one received message into the shared methodGroup and notifies listeners: a response
	 * gives SEND_SUCCESS for status 200 or SEND_FAILED otherwise, then each request type with
	 * non-empty data, and LOCATE when hasLocate reports it. Any exception, including one thrown by
	 * a listener, ends the remaining checks and is only printed.
	 */
	public void processRtspMessage(byte[] data, int length) {
		try {
			methodGroup.reset();
			methodGroup.setData(data, 0, length);
			methodGroup.parse();

			RtspMethod response = methodGroup.getRtspMethod("RTSP/1.0");
			if (methodGroup.hasResponse()) {
				if (methodGroup.getResponse().getStatusCode() == 200) {
					dispatchRtspListener(RtspEvent.RTSP_SEND_SUCCESS, response);
				} else {
					dispatchRtspListener(RtspEvent.RTSP_SEND_FAILED, response);
				}
			}

			// ANNOUNCE
			RtspMethod method = methodGroup.getRtspMethod("ANNOUNCE");
			if (method.getDataStrLength() > 0) {
				dispatchRtspListener(RtspEvent.RTSP_ANNOUNCE_COME, method);
			}
			// OPTIONS
			method = methodGroup.getRtspMethod("OPTIONS");
			if (method.getDataStrLength() > 0) {
				dispatchRtspListener(RtspEvent.RTSP_OPTIONS_COME, method);
			}
			// GET_PARAMETER
			method = methodGroup.getRtspMethod("GET_PARAMETER");
			if (method.getDataStrLength() > 0) {
				dispatchRtspListener(RtspEvent.RTSP_GET_PARAMETER_COME, method);
			}
			// SET_PARAMETER
			method = methodGroup.getRtspMethod("SET_PARAMETER");
			if (method.getDataStrLength() > 0) {
				dispatchRtspListener(RtspEvent.RTSP_SET_PARAMETER_COME, method);
			}
			// REDIRECT
			method = methodGroup.getRtspMethod("REDIRECT");
			if (method.getDataStrLength() > 0) {
				dispatchRtspListener(RtspEvent.RTSP_REDIRECT_COME, method);
			}
			// LOCATE
			method = methodGroup.getRtspMethod("LOCATE");
			if (methodGroup.hasLocate()) {
				dispatchRtspListener(RtspEvent.RTSP_LOCATE_COME, method);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads until size bytes arrive, the stream ends, or timeout ms have passed since the start,
	 * returning the count so far in the last two cases. A SocketTimeoutException returns 0 even if
	 * bytes were already read, and any other exception, such as a missing socket or a range past
	 * buf, returns -1; size 0 returns 0 without reading.
	 */
	public synchronized int receiveData(byte[] buf, int offset, int size,
			int timeout) {
		int totalRead = 0;
		try {
			socket.setSoTimeout(timeout);

			if (in == null) {
				in = new BufferedInputStream(socket.getInputStream());
			}

			long startTime = System.currentTimeMillis();
			long nowTime;
			do {
				if (totalRead >= size) {
					return totalRead;
				}

				int read = in.read(buf, offset + totalRead, size - totalRead);
				if (read < 0) {
					Log.e(TAG, "the end of the stream has been reached " + read);
					return totalRead;
				}

				totalRead += read;
				nowTime = System.currentTimeMillis();
			} while (nowTime - startTime < timeout);

			Log.w(TAG, "1receive timeout--" + timeout);

		} catch (SocketTimeoutException e) {
			totalRead = 0;
			Log.v(TAG, "receive timeout:" + timeout + "ms");
		} catch (Exception e) {
			totalRead = -1;
			Log.e(TAG, "receive error -- " + e.getMessage());
		}
		return totalRead;
	}

	/**
	 * 
	 * @param buf
	 * @param offset
	 * @param size
	 * @param timeout
	 * @return <0 error
	 */
	public int receiveDataWithNoSync(byte[] buf, int offset, int size,
			int timeout) {
		int totalRead = 0;
		try {
			socket.setSoTimeout(timeout);

			if (in == null) {
				in = new BufferedInputStream(socket.getInputStream());
			}

			long startTime = System.currentTimeMillis();
			long nowTime;
			do {
				if (totalRead >= size) {
					return totalRead;
				}

				int read = in.read(buf, offset + totalRead, size - totalRead);
				if (read < 0) {
					Log.e(TAG, "receiveDataWithNoSync the end of the stream has been reached " + read);
					return totalRead;
				}

				totalRead += read;
				nowTime = System.currentTimeMillis();
			} while (nowTime - startTime < timeout);

			Log.w(TAG, "1receiveDataWithNoSync receive timeout--" + timeout);
		} catch (SocketTimeoutException e) {
			totalRead = 0;
			Log.w(TAG, "receiveDataWithNoSync timeout: " + timeout + "ms");
		} catch (Exception e) {
			totalRead = -1;
			Log.w(TAG, "receiveDataWithNoSync receive error -- " + e.getMessage());
		}
		return totalRead;
	}

	// Reads the message head byte by byte until the empty line (CRLFCRLF);
	// returns its length, or 0 on failure or overflow.
	public int receiveRtspMessage(byte[] b, int mostRecLength, int timeout) {
		// state and wrStartIndex count the same bytes, except that state is zeroed on failure;
		// each byte may wait up to timeout ms. For "RTSP/1.0 200 OK\r\n\r\n" the check matches at
		// the 19th byte and 19 is returned, and overflow is measured against b.length.
		int state = 0;
		int wrStartIndex = 0;
		while (true) {
			if (receiveData(b, wrStartIndex, 1, timeout) == 1) {
				wrStartIndex++;
				state++;
				if (wrStartIndex >= 4) {
					if (b[wrStartIndex - 4] == 0x0D && b[wrStartIndex - 3] == 0x0A
							&& b[wrStartIndex - 2] == 0x0D
							&& b[wrStartIndex - 1] == 0x0A) {
						break;
					}
				}
			} else {
				state = 0;
				Log.v(TAG, "receive rtsp msg data failed!");
				break;
			}

			if (state >= b.length) {
				state = 0;
				Log.e(TAG, "receive rtsp msg data over flow!");
				break;
			}
		}
		return state;
	}

	/**
	 * Every attempt is counted, so the eleventh within one describe, setup or play call returns
	 * false, as does a null location. Otherwise it closes, which clears the stored local address,
	 * and reopens to location with the stored connect timeout, which also sets url to location.
	 */
	public boolean redirect() {
		redirectCount += 1;
		boolean re = false;
		if (redirectCount > MAX_REDIRECT_COUNT) {
			re = false;
			Log.e(TAG, "redirect count is out.." + redirectCount);
		} else if (location != null) {
			close();
			int ret = open(location, connTimeout);
			re = (ret == 0);
		}
		return re;
	}

	public void removeListener(RtspListener l) {
		if (listeners.contains(l)) {
			listeners.remove(l);
		}
	}

	/**
	 * 
	 * @param buf byte[]
	 * @return 0:success, -1:no data or no socket, 2:send error
	 */
	public synchronized int sendData(byte buf[]) {
		int ret = 0;
		if (buf == null || buf.length <= 0 || (this.socket == null)) {
			Log.e(TAG, "send message wrong!!");
			ret = -1;
		} else {
			Log.i(TAG, "send message");
			try {
				if (outStream == null) {
					outStream = socket.getOutputStream();
				}
				outStream.write(buf);
				outStream.flush();
			} catch (Exception e) {
				ret = ERROR_CODE_RECEIVE_ERR;
				e.printStackTrace();
			}
		}
		return ret;
	}

	public void setRtspLocalIp(String ip) {
		localRtspIp = ip;
	}

	public void setRtspLocalPort(int port) {
		localRtspPort = port;
	}

	/**
	 * 
	 * @param tracks
	 *            RtspRequestMessage
	 * @return 0: success, otherwise an error code
	 */
	public int setup(RtspRequestMessage tracks) {
		Log.i(TAG, "set up");
		int ret = 0;
		byte param[] = null;
		redirectCount = 0;
		do {
			param = tracks.getMessage(url, "SETUP");
			ret = process(tracks.getCSeq(), param);
			Log.i(TAG, "send setup re = " + ret);
		} while (ret == 1);

		// On success the Session header of the response becomes the session that play, pause, get
		// parameter and teardown attach.
		if (ret == 0) {
			if (methodGroup.getResponse() != null) {
				session = methodGroup.getResponse().getHeaderGroup()
						.getSession();
			}
			Log.i(TAG, "session = " + session);
		}

		return ret;
	}

	/**
	 * 
	 * @param req
	 *            RtspRequestMessage
	 * @return 0: success, otherwise the send error
	 */
	public int teardown(RtspRequestMessage req) {
		Log.i(TAG, "teardown");
		int ret = 0;
		byte param[] = null;
		req.setSession(session);
		param = req.getMessage(url, "TEARDOWN");
		ret = sendData(param);
		Log.i(TAG, "send teardown re = " + ret);
		// The session is cleared only when the TEARDOWN bytes were written; no response is
		// awaited.
		if (ret == 0) {
			session = null;
		}
		return ret;
	}

	public static final int PROTOCOL_TCP = 0;
	public static final int ERROR_CODE_RESPONSE_ERROR = 7;
	public static final int ERROR_CODE_SERVER_ERROR = 3;
	/**
	 * The value describe, setup and play loop on to resend after a redirect.
	 */
	public static final int ERROR_CODE_REDIRECT = 1;
	public static final int ERROR_CODE_PARAM_ERROR = 4;
	public static final int ERROR_CODE_NO_RESPONSE_DATA = -1; // No response
	public static final int ERROR_CODE_FORMAT_ERROR = -2;
}
