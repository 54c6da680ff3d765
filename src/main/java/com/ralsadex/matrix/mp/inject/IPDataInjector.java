/*
 * Pulls packets from a DataTransport on a pool thread and feeds them to a NativePlayerAgent. The
 * first chunks go through DataParser until the stream's PIDs are known; the agent is then told to
 * play, and later chunks are sent to it. play, pause, resume and stop change currentState under
 * the injector's monitor, and InjectThread waits on that monitor while not playing. Timeouts and
 * missing data become DataReceiveEvent objects delivered to a static listener list that every
 * injector shares, as it shares the thread pool.
 */
package com.ralsadex.matrix.mp.inject;

import android.util.Log;

import com.ralsadex.matrix.mp.imp.NativePlayer;
import com.ralsadex.matrix.mp.imp.NativePlayerAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IPDataInjector {

	public static final int MAX_INJECT_THREAD_COUNT = 5;
	private static final int READ_BUFFER_SIZE = 1500;

	public static final int STATE_END = 5;
	public static final int STATE_INIT = 0;
	public static final int STATE_PAUSE = 2;

	public static final int STATE_PLAYING = 1;
	public static final int STATE_TRICK_MODE = 3;
	private static final String TAG = IPDataInjector.class.getSimpleName();

	/**
	 * Created by the first injector and shared by all later ones, so at most five inject loops run
	 * at once.
	 */
	private static ExecutorService pool = null;

	private static List<DataReceiveListener> listeners = null;

	/**
	 * Counts created InjectThreads and only labels log lines.
	 */
	private static int threadCount = 0;
	private int currentState = STATE_INIT;
	private NativePlayerAgent playerAgent = null;

	private boolean parseTsInfo = false;
	private long pointTimeMillis = 0;
	private DataTransport transport = null;
	private int liveTick = 0;

	public IPDataInjector(DataTransport transport) {
		if (null == pool) {
			pool = Executors.newFixedThreadPool(MAX_INJECT_THREAD_COUNT);
		}
		this.transport = transport;

		currentState = STATE_INIT;
		InjectThread injectThread = new InjectThread(transport);
		pool.execute(injectThread);

		// Spins in 5 ms steps until the task sets threadRuning, so the constructor returns only
		// after the loop has started on a pool thread.
		try {
			while (!injectThread.threadRuning) {
				Thread.sleep(5);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public static void addListener(DataReceiveListener listener) {
		if (null == listeners) {
			listeners = new ArrayList<DataReceiveListener>();
		}

		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	/**
	 * Listeners run synchronously on the inject thread, in the order they were added.
	 */
	private static void dispatchEvent(DataReceiveEvent event) {
		for (DataReceiveListener listener : listeners) {
			listener.onDataReceive(event);
		}
	}

	public static void removeListener(DataReceiveListener listener) {
		if (null == listeners) {
			listeners = new ArrayList<DataReceiveListener>();
		}

		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

	private void generalLiveTick(String message) {
		// Logs the first call and every 1000th after it; the count is printed after the increment,
		// so the first line ends with 1.
		if (0 == (liveTick++ % 1000)) {
			Log.v(TAG, message + "," + liveTick);
		}

		if (liveTick >= Integer.MAX_VALUE) {
			liveTick = 0;
		}
	}

	private void processRtpData(byte[] data, int offset, int length) {
		if (null == playerAgent) {
			Log.e(TAG, "no player agent!!!");
		} else {
			generalLiveTick("rtp data " + length);
			// Until parsing succeeds, chunks are only parsed and not sent to the agent;
			// parseTsInfo becomes true even when setTsInfo returns false, in which case play is
			// skipped.
			if (!parseTsInfo) {
				NativePlayer.TS_Info info = DataParser.parseBuffer(data, offset, length);
				if (null != info) {
					if (playerAgent.setTsInfo(info)) {
						playerAgent.play();
					}
					parseTsInfo = true;
					Log.i(TAG, "parse ts info success!!");
				}
			} else {
				if (!playerAgent.sendData(data, offset, length)) {
					Log.e(TAG, "send data error!" + length);
				}
			}
		}

	}

	public synchronized void pause() {
		Log.i(TAG, "pause");
		currentState = STATE_PAUSE;
	}

	public synchronized void play() {
		Log.i(TAG, "play!!");
		if (null == transport) {
			Log.e(TAG, "not set transport!!");
		} else {
			// DataParser is static, so this restarts the parse shared by every injector.
			DataParser.reset();
			parseTsInfo = false;
			int err = transport.connect();
			// A nonzero result leaves the state unchanged, so the inject loop stays idle.
			if (0 != err) {
				Log.e(TAG, "transport connect failed!!" + err);
			} else {
				currentState = STATE_PLAYING;
				this.notify();
			}
		}
	}

	public synchronized void resume() {
		Log.i(TAG, "resume");
		currentState = STATE_PLAYING;
		this.notify();
	}

	public void setPlayerAgent(NativePlayerAgent agent) {
		playerAgent = agent;
	}

	public synchronized void stop() {
		Log.i(TAG, "stop!!");
		// STATE_END ends both loops of InjectThread once any blocked read returns.
		currentState = STATE_END;
		parseTsInfo = false;
		DataParser.reset();
		if (null != transport) {
			transport.disConnect();
		}
	}

	private class InjectThread implements Runnable {
		private static final int MAX_SOCKET_TIMEOUT_COUNT = 5;
		private static final int ONE_SECOND_TIMEOUT = 1000;
		private static final int READ_STREAM_NO_TIMEOUT = Integer.MAX_VALUE;

		private DataTransport transport = null;
		/**
		 * volatile because the constructor polls it from another thread.
		 */
		private volatile boolean threadRuning = false;
		private int socketTimeoutCnt = 0;
		private boolean needRebuild = false;

		InjectThread(DataTransport transport) {
			this.transport = transport;

			pointTimeMillis = System.currentTimeMillis();

			threadCount++;
			if (threadCount >= Integer.MAX_VALUE) {
				threadCount = 0;
			}
		}

		@Override
		public void run() {
			Log.v(TAG, "thread " + threadCount + " in");

			byte[] buffer = new byte[READ_BUFFER_SIZE];
			threadRuning = true;

			socketTimeoutCnt = 0;
			needRebuild = false;

			while (currentState != STATE_END) {
				synchronized (IPDataInjector.this) {
					if (currentState != STATE_PLAYING) {
						try {
							// The bounded wait makes the loop recheck the state at least once a
							// second, even without a notify.
							IPDataInjector.this.wait(ONE_SECOND_TIMEOUT);
						} catch (Exception e) {
							Log.e(TAG, "wait exception " + e.getLocalizedMessage());
						}
					}
				}

				generalLiveTick("current state " + currentState);
				// Reads continue during pause, but an empty read then breaks out so the outer loop
				// waits.
				while (currentState == STATE_PLAYING || currentState == STATE_PAUSE) {
					try {
						if (null == transport) {
							Log.e(TAG, "error rtsp client!!");
							break;
						}
						generalLiveTick("--cycle 2--");
						try {
							int len = transport.getPackages(buffer, buffer.length, READ_STREAM_NO_TIMEOUT);
							
							if (len > 0) {
								pointTimeMillis = System.currentTimeMillis();
								socketTimeoutCnt = 0;
								int offset = transport.getOffset();
								processRtpData(buffer, offset, len);
							} else {
								if (currentState == STATE_PAUSE) {
									pointTimeMillis = System.currentTimeMillis();
									break;
								}

								long current = System.currentTimeMillis();
								// After more than 10 s with no data while playing,
								// EVENT_RTP_RECIEVE_FAILED is sent, and resetting the timestamp
								// keeps later reports 10 s apart.
								if ((current - pointTimeMillis) > (ONE_SECOND_TIMEOUT * 10)) {
									pointTimeMillis = current;
									dispatchEvent(new DataReceiveEvent(DataReceiveEvent.EVENT_RTP_RECIEVE_FAILED,
											null, 0, 0));
								}
							}
						} catch (DataTimeoutException dte) {
							if (currentState == STATE_PLAYING) {
								Log.e(TAG, "DataTimeoutException!!");
								// The post-increment makes the sixth consecutive timeout since
								// data last arrived trigger; needRebuild is never cleared, so each
								// thread sends EVENT_SOCKET_REBUILD at most once.
								if ((socketTimeoutCnt++) == MAX_SOCKET_TIMEOUT_COUNT) {
									if (!needRebuild) {
										needRebuild = true;
										dispatchEvent(new DataReceiveEvent(DataReceiveEvent.EVENT_SOCKET_REBUILD,
												null, 0, 0));
									}
								}
							}
						} catch (DataReceiveErrorException drde) {
							if (currentState == STATE_PLAYING) {
								Log.e(TAG, "DataReceiveErrorException!!");
							}
						} catch (DataFormatErrorException dfee) {
							Log.i(TAG, "receive rtsp message length = " + dfee.getDataLength());
							// The transport reports an RTSP reply through this exception; the
							// reply sits in buffer from offset 0, and listeners must use it before
							// the next read.
							dispatchEvent(new DataReceiveEvent(DataReceiveEvent.EVENT_RTSP_MESSAGE_COME, buffer, 0,
									dfee.getDataLength()));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			}
			Log.v(TAG, "thread " + threadCount + " out");
		}
	}
}
