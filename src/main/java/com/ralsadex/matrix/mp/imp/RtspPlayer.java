/*
 * Drives an RTSP session for a media player: playByRange opens a client and sends DESCRIBE, SETUP
 * and PLAY in that order, and pause, resume, setRate and setTime then send further requests whose
 * CSeq is recorded per command type in cmdInfos. Responses and announcements reach the RtspClient
 * listener through either the data injector or the ShakeHandsThread. parseSendSuccessMsg matches
 * each response's CSeq back to its command and updates play position, speed and state, then raises
 * player events. Heartbeats trigger GET_PARAMETER, and a rebuild request tears the session down
 * and replays it from the last position and speed.
 */
package com.ralsadex.matrix.mp.imp;

import android.util.Log;

import com.ralsadex.matrix.iptvporting.api.IPTVPortingInterface;
import com.ralsadex.matrix.mp.api.MPlayer;
import com.ralsadex.matrix.mp.api.MPlayerEvent;
import com.ralsadex.matrix.mp.config.MPlayerConfig;
import com.ralsadex.matrix.mp.config.RtspMessageCfg;
import com.ralsadex.matrix.mp.inject.DataReceiveEvent;
import com.ralsadex.matrix.mp.inject.DataReceiveListener;
import com.ralsadex.matrix.mp.inject.IPDataInjector;
import com.ralsadex.matrix.mp.utils.ConvertDateUtil;
import com.ralsadex.matrix.protocol.rtsp.RtspClient;
import com.ralsadex.matrix.protocol.rtsp.RtspEvent;
import com.ralsadex.matrix.protocol.rtsp.RtspListener;
import com.ralsadex.matrix.protocol.rtsp.message.RtspRequestMessage;
import com.ralsadex.matrix.protocol.rtsp.message.method.RtspMethod;
import com.ralsadex.matrix.protocol.rtsp.message.method.Status;
import com.ralsadex.matrix.protocol.sdp.SDP;
import com.ralsadex.matrix.protocol.utils.StringOperation;

import java.net.DatagramSocket;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class RtspPlayer extends MPlayer {
	private static final String TAG = RtspPlayer.class.getSimpleName();
	
	/**
	 * NO_ERROR is the only state in which sendGetParameter sends. ERROR makes setRate and setTime
	 * return -1. END is set once a teardown is sent, so heartbeats stop after it too.
	 */
	private static final int ERROR_STATUS_NO_ERROR = 0x00;
	private static final int ERROR_STATUS_ERROR = 0x01;
	private static final int ERROR_STATUS_END = 0x02;

	private static final int RTSP_CONN_TIMEOUT = 10 * 1000;
	

	// request command types
	protected static final int CMD_TYPE_NULL = 0x00;
	/**
	 * Consecutive keys 1 to 7 for cmdInfos; a response whose CSeq matches none of them is handled
	 * as type 0 (CMD_TYPE_NULL).
	 */
	protected static final int CMD_TYPE_PAUSE = CMD_TYPE_NULL + 1;
	protected static final int CMD_TYPE_RESUME = CMD_TYPE_PAUSE + 1;
	protected static final int CMD_TYPE_SETRATE = CMD_TYPE_RESUME + 1;
	protected static final int CMD_TYPE_TEARDOWN = CMD_TYPE_SETRATE + 1;
	protected static final int CMD_TYPE_GETPARAM = CMD_TYPE_TEARDOWN + 1;
	protected static final int CMD_TYPE_GETTIME = CMD_TYPE_GETPARAM + 1;
	static protected final int CMD_TYPE_SETTIME = CMD_TYPE_GETTIME + 1;

	// value: cseq of request command
	private Map<Integer, Integer> cmdInfos;

	/**
	 * Static, so it counts request attempts from every instance; this class only increments it.
	 */
	protected static int joinRTSPCnt = 0;

	/**
	 * Open-ended range from the current point, used by resume and by rebuild of a live session
	 * (duration 0).
	 */
	public static final String Range_now = "npt=now-";

	/**
	 * Set only by playByRange and reset, and read here only for the log line in getTime.
	 */
	private int currentCmd = CMD_TYPE_NULL;

	/**
	 * Registered with IPDataInjector in the constructor; events are ignored while rtspClient is
	 * null, which is the case before play and after stop.
	 */
	private DataReceiveListener dataListener = new DataReceiveListener() {
		@Override
		public int onDataReceive(DataReceiveEvent e) {
			if (rtspClient == null) {
				return 0;
			}

			switch (e.getEvent()) {
			case 1: // rtsp message
				Log.v(TAG, "rtsp msg come");
				rtspClient.processRtspMessage(e.getData(), e.getLength());
				break;

			// Retries rebuild until one attempt succeeds or stop() sets the volatile stopped flag;
			// each attempt includes the 1.5 second sleep inside rebuild.
			case 2: // need rebuild
				Log.v(TAG, "DataReceiveEvent.EVENT_NEED_REBUILD");
				while (!rebuild() && !stopped) {
				}
				break;

			case 3: // rtp receive failed
				Log.v(TAG, "DataReceiveEvent.EVENT_RTP_RECIEVE_FAILED");
				// Value 17 makes processEvent set currentPlayMode to 0 before the event is
				// dispatched.
				processEvent(9, 17);
				break;

			default:
				break;
			}
			return 0;
		}
	};

	protected MPlayerConfig config = null;
	/**
	 * Added to each new client in createClient and removed whenever the client is closed, so only
	 * the current client's events reach processRtspEvent.
	 */
	private RtspListener lis = new RtspListener() {
		@Override
		public void onRtspEvent(RtspEvent e) {
			int event = e.getEvent();
			Log.i(TAG, "on rtsp event " + event);
			processRtspEvent(event, e.getRtspMethod());
		}

	};

	protected RtspClient rtspClient = null;
	protected String url = null;

	protected abstract void processAnnounceMsg(RtspMethod message);

	protected ShakeHandsThread shakeHands = null;

	/**
	 * Sixteen-entry buffer and its count; in this class only reset touches them, zeroing both.
	 */
	protected int[] speed = new int[16];
	protected int speedCount = 0;

	/**
	 * Each instance registers its data listener and starts its own ShakeHandsThread at
	 * construction, before any URL is set; the thread gets a client only in playByRange.
	 */
	public RtspPlayer() {
		IPDataInjector.addListener(dataListener);

		config = MPlayerConfig.getInstance();

		shakeHands = new ShakeHandsThread(this);
		shakeHands.start();

		cmdInfos = new HashMap<Integer, Integer>();
	}

	/**
	 * Wall-clock moment at which playPosition was last correct; getTime and the response handlers
	 * add the elapsed seconds, scaled by speed, to playPosition.
	 */
	protected long pointTimeMillis = 0;
	/**
	 * currentSpeed is what getRate reports and getTime scales by; targetSpeed is the requested
	 * rate, used when a response has no Scale; lastSpeed is the speed before the latest response,
	 * used to extrapolate position and sent as the event value.
	 */
	private int currentSpeed = 1;
	private int targetSpeed = 1;
	private int lastSpeed = 1;
	private long setTime = 0; // time of the newest set time command
	/**
	 * True while rebuild() runs; setRate, setTime and sendResume then only record their targets
	 * and report success without sending.
	 */
	private boolean rebuild = false;
	private volatile boolean stopped = false; // a stop ends the retries of a rebuild

	@Override
	public synchronized int pause() {
		return sendPause() ? 0 : -1;
	}

	@Override
	public synchronized int resume() {
		return sendResume() ? 0 : -1;
	}

	@Override
	public synchronized int play() {
		return playByRange(null);
	}

	private int currentErrorStatus = ERROR_STATUS_NO_ERROR;

	/**
	 * Each step needs the previous one's client, so the first failure ends the sequence with -1.
	 * Example: range "npt=120-" sets playPosition and setTime to 120 once PLAY succeeds; a null
	 * range leaves both at their earlier values.
	 */
	protected synchronized int playByRange(String range) {
		stopped = false;
		currentErrorStatus = ERROR_STATUS_NO_ERROR;
		if (!createClient()) {
			Log.e(TAG, "create client failed!!!");
			return -1;
		}

		if (!sendDescribe()) {
			Log.e(TAG, "send describe failed!!!");
			return -1;
		}

		if (!sendSetup()) {
			Log.e(TAG, "send setup failed!!!");
			return -1;
		}

		// This PLAY's CSeq is not put into cmdInfos, so its response would be handled as type 0.
		currentCmd = CMD_TYPE_RESUME;
		targetSpeed = 1;
		if (!sendPlay(range, targetSpeed, false)) {
			Log.e(TAG, "send play failed!!!");
			return -1;
		}

		currentSpeed = 1;

		if (range != null) {
			this.playPosition = convertRange(range);
			setTime = playPosition;
		}

		pointTimeMillis = System.currentTimeMillis();

		// Handshakes start only after PLAY succeeds.
		shakeHands.setRtspClient(rtspClient);
		shakeHands.startShakeHands();

		return 0;
	}

	/**
	 * Treats the value as absolute epoch seconds when its calendar year is after 2000; relative
	 * offsets such as 3600 fall in 1970 and are rejected. Example: 1,000,000,000 lies in 2001, so
	 * it counts as absolute.
	 */
	protected boolean isValidAbsoluteTime(long timeLong /* seconds */) {
		Calendar ca = Calendar.getInstance();
		ca.setTimeInMillis(timeLong * 1000L);
		int year = ca.get(Calendar.YEAR);
		Log.i(TAG, "is valid time = " + timeLong + ", year = " + year);
		return year > 2000;
	}

	@Override
	public double getRate() {
		Log.i(TAG, "get play speed = " + currentSpeed);

		return currentSpeed;
	}

	@Override
	public int getDuration() {
		Log.i(TAG, "get duration = " + duration);
		return duration;
	}

	/**
	 * Live (duration 0) returns the current time shifted by the raw zone offset. Otherwise it
	 * extrapolates: playPosition 100, speed 2 and 5 s since pointTimeMillis give 100 + 5 * 2 =
	 * 110; a negative result leaves 0.
	 */
	@Override
	public long getTime() {
		long time = 0;
		Log.i(TAG, "get time, currentCmd = " + currentCmd);
		if (duration == 0) {
			// live: current time without the local zone offset, in seconds
			time = (new Date().getTime() - TimeZone.getDefault().getRawOffset()) / 1000;
		} else {
			long offset = (System.currentTimeMillis() - pointTimeMillis) / 1000;
			Log.i(TAG, "play time = " + playPosition + ", offset = " + offset
					+ ", current speed = " + currentSpeed + ", duration = "
					+ duration);
			long playTime = offset * currentSpeed + playPosition;
			if (playTime >= 0) {
				time = playTime;
			}
			// Absolute clock positions are kept out of the clamp, since epoch seconds would
			// otherwise be cut down to the duration.
			if (duration > 0 && !isValidAbsoluteTime(playPosition)
					&& time > duration) {
				time = duration;
			}
			Log.i(TAG, "re time = " + time);
		}
		return time;
	}

	@Override
	public synchronized int setRate(double rate) {
		if (currentErrorStatus == ERROR_STATUS_ERROR) {
			Log.i(TAG, "current status is error " + currentErrorStatus);
			return -1;
		}

		Log.i(TAG, "send set rate:" + rate);
		
		targetSpeed = (int) rate;
		
		if (rebuild) {
			return 0;
		}

		// Recorded before sendPlay stamps the same cseq on the message, so the response can be
		// matched back to SETRATE.
		cmdInfos.put(CMD_TYPE_SETRATE, cseq);
		if (!sendPlay(null, rate, true)) {
			Log.e(TAG, "send play failed!!!");
			return -1;
		}

		// Makes the heartbeat skip up to ten beats while this response is awaited; any response
		// other than a GET_PARAMETER reply clears it.
		needReceiveResponse = true;
		shakeHands.startReceiveResponse();

		return 0;
	}

	
	@Override
	public int setResource(String url) {
		this.url = url;
		return 0;
	}

	@Override
	public synchronized int setTime(long timeOffsetSeconds) {
		Log.i(TAG, "set time " + timeOffsetSeconds + ",currentErrorStatus = "
				+ currentErrorStatus);
		if (currentErrorStatus == ERROR_STATUS_ERROR) {
			Log.i(TAG, "setTime current status is error "
					+ currentErrorStatus);
			return -1;
		}

		targetSpeed = 1;
		String range = convertRange(timeOffsetSeconds);

		setTime = timeOffsetSeconds;
		if (rebuild) {
			return 0;
		}

		Log.i(TAG, "send set play time:" + range);
		cmdInfos.put(CMD_TYPE_SETTIME, cseq);
		if (!sendPlay(range, 1.0, true)) {
			Log.e(TAG, "send play failed!!!");
			return -1;
		}

		needReceiveResponse = true;
		shakeHands.startReceiveResponse();
		return 0;
	}

	/**
	 * Absolute seconds become "clock=<formatted date>-"; -1 gives "npt=end-", 0 gives
	 * "npt=beginning-", and any other offset n gives "npt=n-" (90 gives "npt=90-"). A relative
	 * offset beyond a positive duration returns null.
	 */
	protected String convertRange(long offset) {
		String range = null;
		if (isValidAbsoluteTime(offset)) {
			range = "clock="
					+ ConvertDateUtil.convertTimeToString(new Date(offset
							* 1000L)) + "-";
		} else {
			if (duration > 0 && offset > duration) {
				Log.e(TAG, "time is out " + offset + ",duration = " + duration);
				range = null;
				return range;
			}
			if (offset == -1) {
				range = "npt=end-";
			} else if (offset == 0) {
				range = "npt=beginning-";
			} else {
				range = "npt=" + offset + "-";
			}
		}

		return range;
	}

	/**
	 * Reverses the long form by splitting on "=" and then "-": "npt=90-" gives 90, "npt=end-"
	 * gives -1, "npt=beginning-" gives 0, and a clock value gives epoch seconds. The input must
	 * contain "=".
	 */
	protected long convertRange(String range) {
		String strings[] = range.split("=");
		String time[] = strings[1].split("-");
		long offset = -1;
		if (strings[0].equals("clock")) {
			offset = ConvertDateUtil.convertTimeToDate(time[0]).getTime() / 1000;
		} else {
			if (time[0].equals("end")) {
				offset = -1;
			} else if (time[0].equals("beginning")) {
				offset = 0;
			} else {
				offset = Long.parseLong(time[0]);
			}
		}
		return offset;
	}

	protected abstract boolean parseTransport(String transport);

	/**
	 * Hook called by sendDescribe when the DESCRIBE response is application/sdp; this default only
	 * logs.
	 */
	protected void parseSdp(SDP sdp) {
		Log.i(TAG, "parse sdp ");
	}

	/**
	 * Sets stopped first so a rebuild retry loop ends, and detaches the heartbeat thread. It sends
	 * TEARDOWN if a client exists, then closes it and resets position, speeds and recorded
	 * commands. Returns 0 even when the teardown fails.
	 */
	public synchronized int stop() {
		stopped = true;
		shakeHands.stopShakeHands();
		shakeHands.setRtspClient(null);

		if (rtspClient != null) {
			sendTeardown();
		}
		destroyClient();

		duration = 0;
		playPosition = 0;
		lastSpeed = currentSpeed = 1;
		targetSpeed = 1;
		setTime = 0;

		cmdInfos.clear();

		return 0;
	}

	/**
	 * Saves position, speed target and last seek first, because a failing step resets fields
	 * through processError or stop. It then tears down, waits 1.5 s, reopens, replays DESCRIBE and
	 * SETUP and PLAYs from the saved point. A live session (duration 0) resumes with "npt=now-".
	 */
	protected boolean rebuild() {
		Log.i(TAG, "rebuild");

		rebuild = true;
		long playTime = getTime();
		String lastRange = "";
		if (duration == 0) {
			lastRange = Range_now;
		} else if (duration > 0) {
			lastRange = convertRange(playTime);
		} else {
			Log.e(TAG, "error time: " + playTime);
		}

		Log.i(TAG, "last range = " + lastRange);

		int lastSpeq = currentSpeed;

		Log.i(TAG, "last speed = " + lastSpeq);

		int rateTarget = targetSpeed;

		Log.i(TAG, "last target speed = " + rateTarget);

		long setTime = this.setTime;

		Log.i(TAG, "last set time = " + setTime);

		if (rtspClient != null) {
			sendTeardown();
		}

		try {
			Thread.sleep(1500);
		} catch (InterruptedException e) {
			Log.d(TAG, "dd" + e.getMessage());
		}
		if (rtspClient != null) {
			rtspClient.close();
			rtspClient.removeListener(lis);
			rtspClient = null;
		}

		if (!createClient()) {
			return false;
		}

		Log.i(TAG, "rebuild : open success");
		currentErrorStatus = ERROR_STATUS_NO_ERROR;

		if (!sendDescribe()) {
			Log.e(TAG, "send describe failed!!");
			return false;
		}

		if (!sendSetup()) {
			Log.e(TAG, "send setup failed!!");
			return false;
		}

		pointTimeMillis = System.currentTimeMillis();
		// Restores position and anchors the clock before PLAY, so extrapolation restarts from the
		// saved time.
		playPosition = playTime;
		targetSpeed = rateTarget;
		this.setTime = setTime;
		if (!sendPlay(lastRange, targetSpeed, false)) {
			Log.e(TAG, "send play failed!!!");
			return false;
		}

		// Speed comes from the Scale of the client's latest response, or 1 when there is none, and
		// the target follows it.
		currentSpeed = getSpeed();
		targetSpeed = currentSpeed;

		rebuild = false;
		return true;
	}

	/**
	 * Needs a non-null rtspClient; without a stored response the speed defaults to 1.
	 */
	public int getSpeed() {
		Status st = rtspClient.getResponse();
		if (st != null) {
			return st.getHeaderGroup().getScale();
		} else {
			return 1;
		}
	}

	public int getHearbeatTimeoutSec() {
		Status st = rtspClient.getResponse();
		if (st != null) {
			return st.getHeaderGroup().getHearbeatTimeoutSec();
		} else {
			return 60;// default is 60s
		}
	}

	/**
	 * sendDescribe uses this to decide whether the response body is parsed as SDP.
	 */
	public String getContentType() {
		Status st = rtspClient.getResponse();
		if (st != null) {
			return st.getHeaderGroup().getContentType();
		} else {
			return null;
		}
	}

	public String getContent() {
		return rtspClient.getContent();
	}

	/**
	 * Extension text of the latest response; setPlayTime reads X-position from it and the
	 * GET_PARAMETER handler reads X-url.
	 */
	public String getExtendMsg() {
		Status st = rtspClient.getResponse();
		if (st != null) {
			return st.getHeaderGroup().getExtendMsg();
		} else {
			return null;
		}
	}

	/**
	 * Called by ShakeHandsThread. It returns false only while a reply is still pending, and true
	 * otherwise, including after a failed GET_PARAMETER, which raises event 9 with value 2.
	 * Example: with needReceiveResponse set, beats 1 to 10 return false and beat 11 clears the
	 * flag and sends.
	 */
	synchronized boolean processShakeHandsEvent(int event, byte[] data, int len) {
		switch (event) {
		case 1: // heart beat
			Log.v(TAG, "ShakeHandsThread.EVENT_HEART_BEAT needReceiveResponse = "
					+ needReceiveResponse);

			if (needReceiveResponse) {
				if (waitHeartbeatCount++ < 10) {
					return false;
				}

				needReceiveResponse = false;
			}
			waitHeartbeatCount = 0;

			if (!sendGetParameter()) {
				Log.e(TAG, "send get parameter failed!!");
				processEvent(9, 2);
				return true;
			}
			break;
		case 2: // rtsp message
			Log.v(TAG, "rtsp msg come 1");
			rtspClient.processRtspMessage(data, len);
			break;
		}

		return true;
	}

	/**
	 * Drops the client reference without closing it; processError closes it first through
	 * destroyClient. It zeroes duration, the speed buffer and position, and restarts the position
	 * clock.
	 */
	private void reset() {
		Log.w(TAG, "reset!!");

		rtspClient = null;

		duration = 0;
		speedCount = 0;
		for (int i = 0; i < speed.length; i++)
			speed[i] = 0;

		pointTimeMillis = System.currentTimeMillis();
		playPosition = 0;

		currentSpeed = 1;
		currentCmd = CMD_TYPE_NULL;
	}

	/**
	 * Event 0 (request sent successfully) updates state from the response, and 1 passes an
	 * announce to the subclass. Event 7 raises event 9 with a code taken from the response status
	 * and enters ERROR. Event 3 applies an X-position header without moving the clock.
	 */
	private void processRtspEvent(int event, RtspMethod message) {
		Log.i(TAG, "process rtsp event " + event);
		switch (event) {
		case 3:
			setPlayTime(-1);
			break;
		case 0: // send success
			parseSendSuccessMsg(message);
			break;
		case 1: // announce received
			processAnnounceMsg(message);
			break;
		case 7:
			processEvent(9, getErrorCode());
			currentErrorStatus = ERROR_STATUS_ERROR;
			break;
		default:
			break;
		}
	}

	protected abstract void sendSuccessCb(int type, RtspMethod message);

	/**
	 * Returns the text after key and optional whitespace, up to the first &, ;, CR or LF, or null
	 * when key is absent. Example: key "X-position:" in "X-position: 120;x" gives "120". key is
	 * compiled as a regex.
	 */
	protected String parseUrlItem(String url, String key) {
		// pattern for extended message
		String pat = key + "\\s*([^&;\\r\\n]*)";
		Pattern p = Pattern.compile(pat);
		Matcher m = p.matcher(url);

		String oldUrl = null;
		if (m.find()) {
			oldUrl = m.group(1);
			Log.i(TAG, "find item " + key + oldUrl);
		} else {
			Log.i(TAG, "not find item " + key + " from " + url);
		}
		return oldUrl;
	}

	/**
	 * Hook for a server-reported position; a negative result, as here, makes the response handlers
	 * extrapolate instead.
	 */
	protected long getPlayPosition() {
		Log.i(TAG, "getPlayPosition.");
		return -1;
	}
	
	/**
	 * An X-position value in the latest response's extension takes precedence over time; otherwise
	 * time is used unless it is -1. The clock restarts only when time is not -1, so -1 applies
	 * X-position alone.
	 */
	private void setPlayTime(long time) {
		String extendMsg = getExtendMsg();
		if (extendMsg != null && extendMsg.length() > 0) {
			String offsetStr = parseUrlItem(extendMsg, "X-position:");
			if (offsetStr != null && offsetStr.length() > 0) {
				playPosition = StringOperation.getLong(offsetStr);
				Log.i(TAG, "1play position = " + playPosition + ", str = "
						+ offsetStr);
			} else if (time != -1) {
				playPosition = time;
				Log.i(TAG, "2play position = " + playPosition);
			}
		} else if (time != -1) {
			playPosition = time;
			Log.i(TAG, "3play position = " + playPosition);
		}

		if (time != -1) {
			pointTimeMillis = System.currentTimeMillis();
		}
	}

	/**
	 * Maps the response CSeq to the command type recorded in cmdInfos and removes that entry; an
	 * unmatched CSeq gives type 0, which updates nothing here but still reaches sendSuccessCb.
	 * Each branch extrapolates position, applies the response Scale or the target speed, and
	 * raises an event carrying the previous speed.
	 */
	private void parseSendSuccessMsg(RtspMethod message) {
		int curTokenRaw = message.getHeaderGroup().getCSeq();
		Log.i(TAG, "curCseq is: " + curTokenRaw);

		// find the command type whose cseq matches the response
		Iterator<Integer> iterator = cmdInfos.keySet().iterator();
		int type = 0;
		while (iterator.hasNext()) {
			type = (Integer) iterator.next();
			Log.i(TAG, "key = " + type + ", cmdInfos.get(key) = "
					+ cmdInfos.get(type));
			if (cmdInfos.get(type) == curTokenRaw) {
				cmdInfos.remove(type);
				break;
			} else {
				type = 0;
			}
		}

		if (!config.cseqAddedWhileSend()) {
			cseq++;
		}

		// A GET_PARAMETER reply leaves needReceiveResponse set, so a pending pause, resume, rate
		// or seek reply still holds off heartbeats.
		if (type != CMD_TYPE_GETPARAM) {
			needReceiveResponse = false;
		}

		Log.i(TAG, "parseSendSuccessMsg cmd type = " + type + ", lastSpeed"
				+ lastSpeed);
		switch (type) {
		case CMD_TYPE_PAUSE:
			long curtime = System.currentTimeMillis();
			Log.i(TAG, "currentTimeMillis:" + curtime);

			// Multiplication comes before the integer division. Example: playPosition 100,
			// lastSpeed 2 and 3000 ms elapsed give 100 + 6000 / 1000 = 106; speed then drops to 0.
			long playtime = playPosition + lastSpeed
					* (curtime - pointTimeMillis) / 1000;
			Log.i(TAG, "playPosition:" + playPosition + ", lastspeed:"
					+ lastSpeed + ", pointTimeMillis:" + pointTimeMillis);
			setPlayTime(playtime);
			currentSpeed = 0;
			processEvent(20, lastSpeed);
			lastSpeed = 0;

			break;
		case CMD_TYPE_RESUME:
			long timeResume = getPlayPosition();
			if (timeResume < 0) {
				timeResume = playPosition + lastSpeed
						* (System.currentTimeMillis() - pointTimeMillis) / 1000;
			}
			setPlayTime(timeResume);
			// A missing or zero Scale falls back to targetSpeed.
			int speedTmp = message.getHeaderGroup().getScale();
			if (speedTmp != 0) {
				currentSpeed = speedTmp;
			} else {
				currentSpeed = targetSpeed;
			}

			processEvent(10, lastSpeed);
			lastSpeed = currentSpeed;
			break;
		// A seek to end (-1) or beginning (0) takes its position from the response Range when it
		// is a clock value of 16 or 19 characters. A seek to end with no range, or with an end
		// range, uses the current time shifted by the raw zone offset, as getTime does for live.
		case CMD_TYPE_SETTIME: {
			long timeSetTime = getPlayPosition();
			if (timeSetTime < 0) {
				timeSetTime = setTime;
			}
			if (setTime == -1) {
				String newRange = message.getHeaderGroup().getRange()
						.getData();
				if (newRange == null) {
					timeSetTime = (System.currentTimeMillis() - TimeZone
							.getDefault().getRawOffset()) / 1000;
				} else {

					String strings[] = newRange.split("=");
					if (strings[1].startsWith("end")) {
						timeSetTime = (System.currentTimeMillis() - TimeZone
								.getDefault().getRawOffset()) / 1000;
					} else {
						if (strings[0].startsWith("clock")
								&& strings[1] != null) {
							String time[] = strings[1].split("-");
							if (time[0].length() == 16
									|| time[0].length() == 19)
								timeSetTime = ConvertDateUtil.convertTimeToDate(
										time[0]).getTime() / 1000;
						}
					}
				}

			} else if (setTime == 0) {
				String zeroRange = message.getHeaderGroup().getRange()
						.getData();
				String[] strings = zeroRange != null ? zeroRange.split("=")
						: new String[] { "" };
				if (strings[0].startsWith("clock") && strings[1] != null) {
					String time[] = strings[1].split("-");
					if (time[0].length() == 16 || time[0].length() == 19)
						timeSetTime = ConvertDateUtil.convertTimeToDate(time[0])
								.getTime() / 1000;
				}
			}

			setPlayTime(timeSetTime);

			int speed = message.getHeaderGroup().getScale();
			if (speed != 0) {
				currentSpeed = speed;
			} else {
				currentSpeed = targetSpeed;
			}

			// processEvent gives event 40 the same state as event 10, with the previous speed as
			// its value.
			processEvent(40, lastSpeed);
			lastSpeed = currentSpeed;
			break;
		}
		case CMD_TYPE_SETRATE:
			long newtime = getPlayPosition();
			if (newtime < 0) {
				newtime = playPosition + lastSpeed
						* (System.currentTimeMillis() - pointTimeMillis) / 1000;
			}
			setPlayTime(newtime);

			int scale = message.getHeaderGroup().getScale();
			Log.i(TAG, "get msg scale = " + scale);
			if (scale != 0) {
				currentSpeed = scale;
			} else {
				currentSpeed = targetSpeed;
			}

			processEvent(30, lastSpeed);
			lastSpeed = currentSpeed;
			break;
		case CMD_TYPE_TEARDOWN:
			Log.i(TAG, "tear down success");
			break;
		// A heartbeat reply re-anchors the clock at the extrapolated time, or at X-position if
		// present. A non-empty X-url replaces url, which the next createClient opens.
		case CMD_TYPE_GETPARAM:
			long getParTime = playPosition + lastSpeed
					* (System.currentTimeMillis() - pointTimeMillis) / 1000;
			setPlayTime(getParTime);

			String extendMsg = getExtendMsg();
			if (extendMsg != null && extendMsg.length() > 0) {
				// pattern for new url
				String pat = "X-url:\\s*([^\\r\\n]*)";
				Pattern p = Pattern.compile(pat);
				Matcher m = p.matcher(extendMsg);
				String newUrl = null;
				if (m.find()) {
					newUrl = m.group(1);
					Log.i(TAG, "new url = " + newUrl);
				} else {
					Log.i(TAG, "not find newUrl from " + extendMsg);
				}

				if (newUrl != null && newUrl.length() > 0) {
					url = newUrl;
				}
			}

			break;
		}

		// Reached for every response, including type 0 and teardown.
		sendSuccessCb(type, message);
	}

	/**
	 * On failure it raises event 9 with value 1. On success the CSeq counter restarts at 1 for the
	 * new session.
	 */
	private boolean createClient() {
		Log.i(TAG, "create client");
		rtspClient = new RtspClient();

		rtspClient.addListener(lis);
		int ret = rtspClient.open(url, RTSP_CONN_TIMEOUT);
		if (ret != 0) {
			Log.e(TAG, "rtsp open failed!! " + ret);
			processEvent(9, 1);
			return false;
		}
		cseq = 1;
		return true;
	}

	protected String localIp = null;
	protected int localPort = 0;
	protected DatagramSocket rtpSocket = null;
	protected DatagramSocket rtcpSocket = null;

	protected void destroyClient() {
		Log.i(TAG, "destroy client");
		if (rtspClient != null) {
			rtspClient.close();
			rtspClient.removeListener(lis);
			rtspClient = null;
		}
		closeRtpSocket();
	}

	/**
	 * Binds RTP and RTCP on fixed ports 12800 and 12801 after closing any earlier pair; localPort
	 * is set only when both binds succeed.
	 */
	private void openRtpSocket() {
		closeRtpSocket();
		try {
			rtpSocket = new DatagramSocket(12800);
			rtcpSocket = new DatagramSocket(12801);
		} catch (Exception e) {
			return;
		}

		this.localPort = 12800;
	}

	/**
	 * CSeq for the next request. With cseqAddedWhileSend it is bumped right after being stamped.
	 * Otherwise it is bumped after DESCRIBE, SETUP or a non-immediate PLAY succeeds, or when
	 * parseSendSuccessMsg handles a response.
	 */
	protected boolean needReceiveResponse = false;
	protected int cseq = 1;
	/**
	 * Heartbeats skipped so far while a reply is pending; reset once a GET_PARAMETER is attempted.
	 */
	private int waitHeartbeatCount = 0;

	/**
	 * Opens the socket pair first so its port can go into the transport, and reads the local IP
	 * from the porting layer's "IPAdd" entry. Succeeds only if a response exists and the subclass
	 * accepts its Transport.
	 */
	private boolean sendSetup() {
		Log.i(TAG, "send setup");

		joinRTSPCnt++;
		openRtpSocket();

		// local ip address from the porting layer
		IPTVPortingInterface sip = MPlayerConfig.getInstance().getIPTVPorting();
		if (sip != null) {
			localIp = sip.getString("IPAdd");
		} else {
			Log.w(TAG, "IPTVPortingInterface is null!!!");
		}

		RtspMessageCfg rmc = config.getRtspRequestMessageCfg();
		rmc.setUdpLocalAddr(localIp, localPort);

		RtspRequestMessage msg = rmc.getSetupMsg();
		msg.setCSeq(cseq);

		if (config.cseqAddedWhileSend()) {
			cseq++;
		}

		int err = rtspClient.setup(msg);
		if (err != 0) {
			processError(err);
			return false;
		}

		if (!config.cseqAddedWhileSend()) {
			cseq++;
		}

		Status st = rtspClient.getResponse();
		if (st != null) {
			String transport = st.getHeaderGroup().getTransport();
			return parseTransport(transport);
		}

		return false;
	}

	/**
	 * Advertises the client's RTSP local address before sending. The body is parsed as SDP only
	 * for the exact content type "application/sdp"; any other type still counts as success.
	 */
	private boolean sendDescribe() {
		Log.i(TAG, "send describe");
		joinRTSPCnt++;
		RtspMessageCfg rmc = config.getRtspRequestMessageCfg();
		rmc.setRtspLocalAddr(rtspClient.getRtspLocalIp() + ":"
				+ rtspClient.getRtspLocalPort());

		RtspRequestMessage msg = rmc.getDescribeMsg();
		msg.setCSeq(cseq);

		if (config.cseqAddedWhileSend()) {
			cseq++;
		}

		int err = rtspClient.describe(msg);
		if (err != 0) {
			processError(err);
			return false;
		} else {
			if (!config.cseqAddedWhileSend()) {
				cseq++;
			}

			String cType = getContentType();
			if (cType != null && cType.equals("application/sdp")) {
				SDP sdp = new SDP(getContent());
				parseSdp(sdp);
			}
			return true;
		}
	}

	/**
	 * sendnow is passed to the client, and only a non-immediate send bumps cseq here on success. A
	 * failure reports the error and then calls stop() to reset the session.
	 */
	private boolean sendPlay(String lastRange, double scale, boolean sendnow) {
		Log.i(TAG, "send play");
		joinRTSPCnt++;
		RtspMessageCfg rmc = config.getRtspRequestMessageCfg();
		RtspRequestMessage msg = rmc.getPlayMsg(lastRange);
		msg.setScale(scale);
		msg.setCSeq(cseq);
		if (config.cseqAddedWhileSend()) {
			cseq++;
		}

		int err = rtspClient.play(msg, sendnow);
		if (err != 0) {
			processError(err);
			stop();
			return false;
		} else {
			if (!sendnow && !config.cseqAddedWhileSend()) {
				cseq++;
			}

			return true;
		}
	}

	/**
	 * Maps client codes to player codes (-1 to 2, 1 to 14, 2 to 3, 3 from the response status);
	 * others pass unchanged. It then raises event 9, closes the client and sockets, and resets
	 * playback fields; 0 does nothing.
	 */
	protected void processError(int errorCode) {
		if (errorCode == 0) {
			return;
		}

		// map rtsp client error codes to player error codes
		switch (errorCode) {
		case -1:
			errorCode = 2;
			break;

		case 1:
			errorCode = 14;
			break;
			
		case 2:
			errorCode = 3;
			break;

		case 3:
			errorCode = getErrorCode();
			break;
		}
		processEvent(9, errorCode);

		destroyClient();
		reset();
	}

	/**
	 * Sets currentState to 1 for events 10 and 40, 2 for 20 and 3 for 30, and clears
	 * currentPlayMode for event 9 with value 17. Every event is dispatched afterwards.
	 */
	protected void processEvent(int event, int value) {
		Log.i(TAG, "process event " + event);
		switch (event) {
		case 9:
			if (value == 17) {
				currentPlayMode = 0;
			}
			break;
		case 10:
		case 40:
			currentState = 1;
			break;
		case 20:
			currentState = 2;
			break;
		case 30:
			currentState = 3;
			break;
		default:
			break;
		}
		dispatchEvent(new MPlayerEvent(event, value));
	}

	/**
	 * Translates the last RTSP status: 401 to 13, 404 to 10, 457 to 27, 300 to 303 and 305 to 14,
	 * and anything else to -1.
	 */
	private int getErrorCode() {
		int ret = -1;

		int statusCode = rtspClient.getStatusCode();
		Log.i(TAG, "get errro_code. status_code = " + statusCode);

		switch (statusCode) {
		case 401: // authentication needed
			ret = 13;
			break;

		case 404: // not found
			ret = 10;
			break;

		case 457:
			ret = 27;
			break;

		case 300:
		case 301:
		case 302:
		case 303:
		case 305: // redirect
			ret = 14;
			break;
		}

		return ret;
	}

	private void closeRtpSocket() {
		if (rtpSocket != null) {
			rtpSocket.close();
			rtpSocket = null;
		}

		if (rtcpSocket != null) {
			rtcpSocket.close();
			rtcpSocket = null;
		}
	}

	/**
	 * Records PAUSE in cmdInfos before sending. A failed pause only enters ERROR and leaves the
	 * client open.
	 */
	private boolean sendPause() {
		Log.i(TAG, "send pause");
		joinRTSPCnt++;
		RtspMessageCfg rmc = config.getRtspRequestMessageCfg();
		RtspRequestMessage msg = rmc.getPauseMsg();
		msg.setCSeq(cseq);

		cmdInfos.put(CMD_TYPE_PAUSE, cseq);
		if (config.cseqAddedWhileSend()) {
			cseq++;
		}

		int err = rtspClient.pause(msg);
		if (err != 0) {
			currentErrorStatus = ERROR_STATUS_ERROR;
			Log.e(TAG, "send pause error");
			return false;
		}

		needReceiveResponse = true;
		shakeHands.startReceiveResponse();
		return true;
	}

	/**
	 * Success sets END, so later heartbeats send nothing. The reply is awaited through the
	 * heartbeat thread without setting needReceiveResponse.
	 */
	private boolean sendTeardown() {
		Log.i(TAG, "send teardown");
		joinRTSPCnt++;
		RtspMessageCfg rmc = config.getRtspRequestMessageCfg();
		RtspRequestMessage msg = rmc.getTeardownMsg();
		msg.setCSeq(cseq);

		cmdInfos.put(CMD_TYPE_TEARDOWN, cseq);
		if (config.cseqAddedWhileSend()) {
			cseq++;
		}

		int err = rtspClient.teardown(msg);
		if (err != 0) {
			currentErrorStatus = ERROR_STATUS_ERROR;
			Log.e(TAG, "send teardown error");
			return false;
		}

		currentErrorStatus = ERROR_STATUS_END;
		shakeHands.startReceiveResponse();

		return true;
	}

	/**
	 * The message is built before the rebuild check, but nothing is sent while rebuilding.
	 * Otherwise it PLAYs from "npt=now-" at scale 1 as an immediate send.
	 */
	private boolean sendResume() {
		Log.i(TAG, "send resume");
		joinRTSPCnt++;
		RtspMessageCfg rmc = config.getRtspRequestMessageCfg();
		RtspRequestMessage msg = rmc.getPlayMsg(Range_now);
		msg.setScale(1.0);

		if (rebuild) {
			return true;
		}

		msg.setCSeq(cseq);

		cmdInfos.put(CMD_TYPE_RESUME, cseq);
		if (config.cseqAddedWhileSend()) {
			cseq++;
		}

		int err = rtspClient.play(msg, true);
		if (err != 0) {
			currentErrorStatus = ERROR_STATUS_ERROR;
			Log.e(TAG, "send resume error");
			return false;
		}

		needReceiveResponse = true;
		shakeHands.startReceiveResponse();

		return true;
	}

	/**
	 * Refuses in both ERROR and END, which makes the heartbeat raise event 9 with value 2; the
	 * attempt is counted in joinRTSPCnt even when refused.
	 */
	private boolean sendGetParameter() {
		Log.i(TAG, "send get parameter");
		joinRTSPCnt++;
		if (currentErrorStatus != ERROR_STATUS_NO_ERROR) {
			Log.e(TAG, "current status is " + currentErrorStatus
					+ ", so send get parameter failed");
			return false;
		}

		RtspMessageCfg reqMsg = config.getRtspRequestMessageCfg();
		RtspRequestMessage msg = reqMsg.getGetParameterMsg();
		msg.setCSeq(cseq);

		// record command info
		cmdInfos.put(CMD_TYPE_GETPARAM, cseq);
		if (config.cseqAddedWhileSend()) {
			cseq++;
		}

		int err = rtspClient.getParameter(msg);
		if (err != 0) {
			currentErrorStatus = ERROR_STATUS_ERROR;
			Log.e(TAG, "get parameter error");
			return false;
		}

		shakeHands.startReceiveResponse();
		return true;
	}

}
