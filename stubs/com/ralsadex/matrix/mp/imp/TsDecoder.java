/*
 * Stand-in for the box's native TS decoder library behind NativePlayer's natives (the IPTV player's decoder).
 * Robolectric runs it in their place (robolectric.properties, "shadows"). It keeps the decoder's state
 * (closed, open, playing, paused, trick mode, stopped), the TS info it is set to, and the TS packets it is
 * fed: those on the programme's video or audio PID are decoded. A call that does not fit the state answers
 * -1, as the library's error code.
 */
package com.ralsadex.matrix.mp.imp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativePlayer.class)
public class TsDecoder {
	public static final String CLOSED = "closed", OPEN = "open", PLAYING = "playing", PAUSED = "paused",
			TRICK = "trick mode", STOPPED = "stopped";
	private static String state = CLOSED;
	private static int[] tsInfo;
	private static long decodedPackets;

	/** The decoder's state, its TS info {service id, video pid, video type, audio pid, audio type, packet length}, packets decoded. */
	public static synchronized String getState() {
		return state;
	}

	public static synchronized int[] getTsInfo() {
		return tsInfo == null ? null : tsInfo.clone();
	}

	public static synchronized long getDecodedPackets() {
		return decodedPackets;
	}

	private static synchronized int to(String next, String... from) {
		for (String s : from) {
			if (s.equals(state)) {
				state = next;
				return 0;
			}
		}
		return -1;
	}

	@Implementation
	protected int native_open() {
		synchronized (TsDecoder.class) {
			tsInfo = null;
			decodedPackets = 0;
			state = OPEN;
		}
		return 0;
	}

	@Implementation
	protected int native_close() {
		synchronized (TsDecoder.class) {
			tsInfo = null;
			state = CLOSED;
		}
		return 0;
	}

	@Implementation
	protected int native_set_ts_info(int len, int serviceId, int vpid, int vtype, int apid, int atype) {
		synchronized (TsDecoder.class) {
			if (state.equals(CLOSED) || len < 188) {
				return -1;
			}
			tsInfo = new int[] { serviceId, vpid, vtype, apid, atype, len };
			return 0;
		}
	}

	@Implementation
	protected int native_play() {
		return tsInfo == null ? -1 : to(PLAYING, OPEN, STOPPED, PLAYING);
	}

	@Implementation
	protected int native_pause() {
		return to(PAUSED, PLAYING, TRICK);
	}

	@Implementation
	protected int native_resume() {
		return to(PLAYING, PAUSED, PLAYING);
	}

	@Implementation
	protected int native_enter_trickmode() {
		return to(TRICK, PLAYING);
	}

	@Implementation
	protected int native_exit_trickmode() {
		return to(PLAYING, TRICK);
	}

	@Implementation
	protected int native_stop() {
		synchronized (TsDecoder.class) {
			tsInfo = null;
			return to(STOPPED, OPEN, PLAYING, PAUSED, TRICK, STOPPED);
		}
	}

	@Implementation
	protected int native_reset() {
		return state.equals(CLOSED) ? -1 : 0;
	}

	@Implementation
	protected int native_send_data(byte[] buffer, int pos, int size) {
		synchronized (TsDecoder.class) {
			if (tsInfo == null || state.equals(CLOSED) || state.equals(STOPPED)) {
				return -1;
			}
			for (int o = pos; o + tsInfo[5] <= pos + size; o += tsInfo[5]) {
				int pid = ((buffer[o + 1] & 0x1f) << 8) | (buffer[o + 2] & 0xff);
				if (buffer[o] == 0x47 && (pid == tsInfo[1] || pid == tsInfo[3])) {
					decodedPackets++;
				}
			}
			return 0;
		}
	}
}
