package com.ralsadex.matrix.mp.api;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MPlayer {
	// 0 idle, 1 playing, 2 paused, 3 trick mode
	protected int currentState = 0;
	// 0 none, 1 live (absolute time), 2 vod, 4 timeshift
	protected int currentPlayMode = 0;
	protected int duration = 0;
	protected long playPosition = 0;
	protected long startTime = 0;
	protected long endTime = 0;
	private List<MPlayerListener> listeners = new CopyOnWriteArrayList<MPlayerListener>();

	public abstract boolean isMatch(String url);

	public abstract int play();

	public abstract int pause();

	public abstract int resume();

	public abstract int setRate(double rate);

	public abstract int setTime(long time);

	public abstract int setResource(String url);

	public abstract int getDuration();

	public abstract double getRate();

	public abstract long getTime();

	public int stop() {
		return 0;
	}

	public int stop(boolean immediately) {
		return stop();
	}

	public int release() {
		return stop(true);
	}

	public int getState() {
		return currentState;
	}

	public int getPlayMode() {
		return currentPlayMode;
	}

	public int getRqstCnt() {
		return 0;
	}

	public void addListener(MPlayerListener l) {
		if (!listeners.contains(l)) {
			listeners.add(l);
		}
	}

	public void removeListener(MPlayerListener l) {
		listeners.remove(l);
	}

	public void clearListener() {
		listeners.clear();
	}

	protected void dispatchEvent(MPlayerEvent event) {
		for (MPlayerListener l : listeners) {
			l.onPlayerEvent(event);
		}
	}
}
