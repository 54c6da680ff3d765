/*
 * Runs a background loop that, once startShakeHands is called, polls an RtspClient for incoming
 * RTSP messages and periodically asks the RtspPlayer to send a heartbeat, reporting both through
 * processShakeHandsEvent. Each pass waits on the thread's own monitor for up to one second, or 200
 * ms after a refused heartbeat, so the notify in startShakeHands or startReceiveResponse wakes it
 * early. Messages are read only after both setRtspClient and setReceiveResponseFlag(true), and
 * stopShakeHands pauses the work without ending the loop.
 */
package com.ralsadex.matrix.mp.imp;

import android.util.Log;

import com.ralsadex.matrix.protocol.rtsp.RtspClient;

public class ShakeHandsThread extends Thread {
	public static final int EVENT_HEART_BEAT = 1;

	public static final int EVENT_RTSP_MESSAGE_COME = 2;

	private static final int MAX_RESPONSE_DATA_LENGTH = 1500;

	private static final int ONE_SECOND_TIMEOUT = 1000;

	private static final String TAG = ShakeHandsThread.class.getSimpleName();

	private RtspPlayer player = null;

	private boolean started = false;

	private boolean enableReceiveRtspMessage = false;

	private RtspClient client = null;

	private long lastHeartBeatTimeMs = 0;

	private int heartBeatTimeS = 15;

	/**
	 * Reused on every receive, so the player must consume the bytes before the next poll
	 * overwrites them.
	 */
	private byte[] response = new byte[MAX_RESPONSE_DATA_LENGTH];

	public ShakeHandsThread(RtspPlayer player) {
		Log.i(TAG, "ShakeHandsThread contruct!");
		this.player = player;
	}

	private void receiveRtspMessage() {
		if (enableReceiveRtspMessage && null != client) {
			try {
				int len = client.receiveRtspMessage(response, response.length,
						ONE_SECOND_TIMEOUT);
				if (len > 0) {
					player.processShakeHandsEvent(EVENT_RTSP_MESSAGE_COME,
							response, len);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void run() {
		long msTimeOut = ONE_SECOND_TIMEOUT;
		lastHeartBeatTimeMs = System.currentTimeMillis();

		while (true) {
			synchronized (this) {
				try {
					this.wait(msTimeOut);
				} catch (Exception e) {
				}
			}

			if (started) {
				receiveRtspMessage();

				// With the default 15 seconds, this fires once 15000 ms have passed since the last
				// accepted heartbeat or since startShakeHands.
				if ((System.currentTimeMillis() - lastHeartBeatTimeMs) >= (heartBeatTimeS * 1000)) {
					if (player.processShakeHandsEvent(EVENT_HEART_BEAT, null, 0)) {
						lastHeartBeatTimeMs = System.currentTimeMillis();
						msTimeOut = ONE_SECOND_TIMEOUT;
					} else {
						// A refused heartbeat keeps the old timestamp, so it is retried every 200
						// ms until the player accepts it.
						msTimeOut = ONE_SECOND_TIMEOUT / 5;
					}
				}
			}
		}
	}

	public void setHeartBeatTimeSecond(int parameter) {
		heartBeatTimeS = parameter;
	}

	public synchronized void setReceiveResponseFlag(boolean enableReceive) {
		Log.i(TAG, "set receiveResponse = " + enableReceive);
		enableReceiveRtspMessage = enableReceive;
	}

	public synchronized void setRtspClient(RtspClient parameter) {
		client = parameter;
	}

	public synchronized void startReceiveResponse() {
		notify();
	}

	public synchronized void startShakeHands() {
		Log.i(TAG, "start shake hands!!");
		started = true;
		lastHeartBeatTimeMs = System.currentTimeMillis();
		notify();
	}

	public synchronized void stopShakeHands() {
		Log.i(TAG, "stop shake hands!!");
		started = false;
	}
}
