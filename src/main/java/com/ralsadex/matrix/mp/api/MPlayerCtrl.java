/*
 * Singleton front end that routes playback commands to one of several MPlayer back ends and keeps
 * listeners attached to whichever one is active. Commands such as play, stop, setRate and
 * setResource are posted as messages to a handler on a dedicated looper thread, so they run one at
 * a time in posting order, and the caller gets 0 at once. Queries such as getTime and getState
 * instead read the current player directly on the caller's thread. setResource picks the first
 * player whose isMatch accepts the resource and moves the stored listeners onto it. stop and
 * release first drop queued play, pause, resume, rate and time commands.
 */
package com.ralsadex.matrix.mp.api;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ralsadex.matrix.mp.imp.AndroidPlayer;
import com.ralsadex.matrix.mp.imp.IGMPPlayer;
import com.ralsadex.matrix.mp.imp.IPTVPlayer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MPlayerCtrl {
	private static final String TAG = MPlayerCtrl.class.getSimpleName();
	private static MPlayerCtrl instance = null;
	/**
	 * Message codes posted to the worker handler; handleMessage switches on them and ignores any
	 * other value.
	 */
	private static final int MSG_PLAY = 1;
	private static final int MSG_STOP = 2;
	private static final int MSG_PAUSE = 3;
	private static final int MSG_RESUME = 4;
	private static final int MSG_SET_RATE = 5;
	private static final int MSG_SET_TIME = 6;
	private static final int MSG_RELEASE = 7;
	private static final int MSG_SET_RESOURCE = 8;
	private MPlayerThread thread = null;
	private MPlayerHandler handler = null;
	/**
	 * Player that receives every command and query; it starts as the IPTV player and is reassigned
	 * only by processSetResourceMsg or registerPlayer.
	 */
	private MPlayer currentPlayer = null;
	/**
	 * Candidates in registration order; the first one whose isMatch accepts a resource is chosen,
	 * so order settles ties.
	 */
	private List<MPlayer> playerList = null;
	/**
	 * Listeners kept here so they can be re-added to a newly chosen player; addListener stores
	 * each one only once.
	 */
	private List<MPlayerListener> listeners = null;

	/**
	 * Empty base type; the handler actually used is an anonymous subclass built on the worker
	 * thread.
	 */
	private static class MPlayerHandler extends Handler {
	};

	/**
	 * IPTV is added first, so it wins any resource that several players match, and it is current
	 * before any resource is set.
	 */
	private MPlayerCtrl() {
		playerList = new ArrayList<MPlayer>();
		listeners = new ArrayList<MPlayerListener>();

		IPTVPlayer iptvPlayer = new IPTVPlayer();
		playerList.add(iptvPlayer);
		playerList.add(new AndroidPlayer());
		playerList.add(new IGMPPlayer());
		currentPlayer = iptvPlayer;

		thread = new MPlayerThread();
		thread.start();
		// wait until the worker thread has created its handler
		while (null == handler) {
			try {
				Thread.sleep(15);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return;
	}

	/**
	 * Synchronized so that concurrent first calls build a single controller and start a single
	 * worker thread.
	 */
	public static synchronized MPlayerCtrl getInstance() {
		if (null == instance) {
			instance = new MPlayerCtrl();
		}
		return instance;
	}

	/**
	 * Owns the looper on which all process* methods run, one message at a time.
	 */
	private class MPlayerThread extends Thread {

		@Override
		public void run() {
			super.run();

			// prepare must come before the Handler is created, because a Handler built without a
			// looper on its thread throws; the handler binds to this thread's queue.
			Looper.prepare();
			// Assigning handler here is what ends the constructor's wait loop.
			handler = new MPlayerHandler() {
				@Override
				public void handleMessage(Message msg) {
					Log.i(TAG, "handle msg " + msg.what + " start");
					switch (msg.what) {
					case MSG_PLAY:
						processPlayMsg();
						break;
					case MSG_STOP:
						processStopMsg();
						break;
					case MSG_PAUSE:
						processPauseMsg();
						break;
					case MSG_RESUME:
						processResumeMsg();
						break;
					case MSG_SET_RATE:
						processSetRateMsg((Double) msg.obj);
						break;
					case MSG_SET_TIME:
						Long t = (Long) msg.obj;
						processSetTimeMsg(t);
						break;
					case MSG_RELEASE:
						processReleaseMsg();
						break;
					case MSG_SET_RESOURCE:
						processSetResourceMsg((String) msg.obj);
						break;
					default:
						break;
					}
					Log.i(TAG, "handle msg " + msg.what + " end");
					super.handleMessage(msg);
				}
			};
			// Blocks here dispatching queued messages for the rest of the thread's life.
			Looper.loop();
		}
	}

	/**
	 * Like the other process* methods, this returns the player's result or -1 when there is no
	 * current player; handleMessage discards the value.
	 */
	private int processPauseMsg() {
		int ret = -1;
		if (null != currentPlayer) {
			ret = currentPlayer.pause();
		} else {
			Log.e(TAG, "no currentPlayer to pause");
		}
		return ret;
	}

	private int processPlayMsg() {
		int ret = -1;
		if (null != currentPlayer) {
			ret = currentPlayer.play();
		} else {
			Log.e(TAG, "no currentPlayer to play");
		}
		return ret;
	}

	private int processReleaseMsg() {
		int ret = -1;
		if (null != currentPlayer) {
			ret = currentPlayer.release();
		} else {
			Log.e(TAG, "no currentPlayer to release");
		}
		return ret;
	}

	private int processResumeMsg() {
		int ret = -1;
		if (null != currentPlayer) {
			ret = currentPlayer.resume();
		} else {
			Log.e(TAG, "no currentPlayer to resume");
		}
		return ret;
	}

	private int processSetRateMsg(double r) {
		int ret = -1;
		if (null != currentPlayer) {
			ret = currentPlayer.setRate(r);
		} else {
			Log.e(TAG, "no currentPlayer to set rate");
		}
		return ret;
	}

	/**
	 * Holds the controller lock that addListener and removeListener also take, so the listener
	 * list cannot change while it is copied onto a new player.
	 */
	private synchronized int processSetResourceMsg(String resource) {
		int ret = -1;
		Log.i(TAG, "set resource " + resource);

		MPlayer player = null;
		// For example, if both the IPTV and Android players match a URL, the IPTV player is taken
		// because it was registered first.
		for (MPlayer p : playerList) {
			if (p.isMatch(resource)) {
				player = p;
				Log.i(TAG, "find right player " + player);
				break;
			}
		}
		// A switch happens only when a match differs from the current player; with no match the
		// current player is kept and still gets setResource.
		if (null != player && player != currentPlayer) {
			if (null != currentPlayer) {
				Log.w(TAG, "change player from " + currentPlayer + " to " + player);
				// The outgoing player is stopped with false, unlike the true passed by
				// processStopMsg, and its listeners are cleared before the swap.
				currentPlayer.stop(false);
				currentPlayer.clearListener();
			}
			currentPlayer = player;
			// If adding a listener throws, the error is printed, the remaining listeners are
			// skipped and the switch still stands.
			try {
				for (MPlayerListener l : listeners) {
					currentPlayer.addListener(l);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (null != currentPlayer) {
			ret = currentPlayer.setResource(resource);
		} else {
			Log.e(TAG, "no currentPlayer to set resource " + resource);
		}
		return ret;
	}

	private int processSetTimeMsg(long timeSec) {
		int ret = -1;
		if (null != currentPlayer) {
			Log.i(TAG, "timeSec:" + timeSec);
			ret = currentPlayer.setTime(timeSec);
		} else {
			Log.e(TAG, "no currentPlayer to set time");
		}
		return ret;
	}

	private int processStopMsg() {
		int ret = -1;
		if (null != currentPlayer) {
			ret = currentPlayer.stop(true);
		} else {
			Log.e(TAG, "no currentPlayer to stop");
		}
		return ret;
	}

	/**
	 * SET_RESOURCE and RELEASE are not removed, so a queued resource change still runs before the
	 * stop or release posted after it; a message already running is unaffected.
	 */
	private void removeAllMessage() {
		handler.removeMessages(MSG_PLAY);
		handler.removeMessages(MSG_STOP);
		handler.removeMessages(MSG_PAUSE);
		handler.removeMessages(MSG_RESUME);
		handler.removeMessages(MSG_SET_RATE);
		handler.removeMessages(MSG_SET_TIME);
	}

	/**
	 * Even if the listener is already stored, it is passed to the current player again.
	 */
	public synchronized void addListener(MPlayerListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
		if (null != currentPlayer) {
			currentPlayer.addListener(l);
		}
	};

	/**
	 * Read directly rather than through the queue, so the value can predate commands that are
	 * still queued; -1 when there is no player.
	 */
	public int getDuration() {
		int ret = -1;
		if (null != currentPlayer) {
			ret = currentPlayer.getDuration();
		} else {
			Log.e(TAG, "no currentPlayer to get duration");
		}
		return ret;
	}

	/**
	 * Falls back to 0, not -1, when there is no current player; getState does the same.
	 */
	public int getPlayMode() {
		int ret = 0;
		if (null != currentPlayer) {
			ret = currentPlayer.getPlayMode();
		} else {
			Log.e(TAG, "no currentPlayer to get play mode");
		}
		return ret;
	}

	public double getRate() {
		double ret = -1;
		if (null != currentPlayer) {
			ret = currentPlayer.getRate();
		} else {
			Log.e(TAG, "no currentPlayer to get rate");
		}
		return ret;
	}

	/**
	 * Finds a player by URL without switching to it and returns that player's count, or -1 when
	 * the list is empty or nothing matches.
	 */
	public int getRqstCnt(String mUrl) {
		int ret = -1;
		if (playerList != null && playerList.size() > 0) {
			MPlayer player = null;
			for (MPlayer p : playerList) {
				if (p.isMatch(mUrl)) {
					player = p;
					Log.i(TAG, "find right player " + player);
					return p.getRqstCnt();
				}
			}

		} else {
			Log.e(TAG, "playerList is null or playerList.size <= 0!");
		}
		return ret;
	}

	public int getState() {
		int ret = 0;
		if (null != currentPlayer) {
			ret = currentPlayer.getState();
		} else {
			Log.e(TAG, "no currentPlayer to get state");
		}
		return ret;
	}

	public long getTime() {
		long ret = -1;
		if (null != currentPlayer) {
			ret = currentPlayer.getTime();
		} else {
			Log.e(TAG, "no currentPlayer to get time");
		}
		return ret;
	}

	/**
	 * Returns 0 as soon as the command is queued; the player's own result is never passed back,
	 * and the same holds for the other command methods.
	 */
	public int pause() {
		handler.sendEmptyMessage(MSG_PAUSE);
		return 0;
	}

	public int play() {
		handler.sendEmptyMessage(MSG_PLAY);
		return 0;
	}

	/**
	 * The player is appended, so earlier players still win isMatch ties, and isCurrent takes
	 * effect only when the player was not already in the list.
	 */
	public void registerPlayer(MPlayer player, boolean isCurrent) {
		if (!playerList.contains(player)) {
			playerList.add(player);
			if (isCurrent) {
				currentPlayer = player;
			}
		}
	}

	public int release() {
		removeAllMessage();
		handler.sendEmptyMessage(MSG_RELEASE);
		return 0;
	}

	/**
	 * The listener is removed from both the stored list and the current player.
	 */
	public synchronized void removeListener(MPlayerListener l) {
		if (listeners.contains(l)) {
			listeners.remove(l);
		}
		if (null != currentPlayer) {
			currentPlayer.removeListener(l);
		}
	};

	public int resume() {
		handler.sendEmptyMessage(MSG_RESUME);
		return 0;
	}

	/**
	 * The rate is boxed because Message.obj carries an object; the handler casts it back to
	 * Double.
	 */
	public int setRate(double rate) {
		Message msg = Message.obtain(handler, MSG_SET_RATE, Double.valueOf(rate));
		handler.sendMessage(msg);
		return 0;
	}

	/**
	 * The player switch and the resource setting happen later on the worker thread, not during
	 * this call.
	 */
	public int setResource(String res) {
		Message msg = Message.obtain(handler, MSG_SET_RESOURCE, res);
		handler.sendMessage(msg);
		return 0;
	}

	public int setTime(long time) {
		Message msg = Message.obtain(handler, MSG_SET_TIME, Long.valueOf(time));
		handler.sendMessage(msg);
		return 0;
	}

	public int stop() {
		removeAllMessage();
		handler.sendEmptyMessage(MSG_STOP);
		return 0;
	}
}
