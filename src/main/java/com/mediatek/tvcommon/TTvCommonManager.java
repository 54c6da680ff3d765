package com.mediatek.tvcommon;

import android.content.Context;

import java.util.List;

// TCL's manager over the TVCommon channel and input manager
public class TTvCommonManager {
	private static TTvCommonManager mInstance;
	private static TVCommonManager mTVCommon;

	private TTvCommonManager(Context context) {
		mTVCommon = TVCommonManager.getInstance(context);
	}

	public synchronized static TTvCommonManager getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new TTvCommonManager(context);
		}
		return mInstance;
	}

	public static String getCurrentInputSource() {
		return TVCommonManager.getInstance(null).getCurrentInputSource();
	}

	public static void changeInputSource(String output, String input) {
		TVCommonManager.getInstance(null).changeInputSource(output, input);
	}

	public TVChannel getCurrentChannel() {
		return mTVCommon.getCurrentChannel();
	}

	public int getCurrentChannelNum() {
		TVChannel ch = mTVCommon.getCurrentChannel();
		return ch == null ? -1 : ch.getChannelNum();
	}

	public List<TVChannel> getChannels() {
		return mTVCommon.getChannels();
	}

	public void channelUp() {
		mTVCommon.channelUp();
	}

	public void channelDown() {
		mTVCommon.channelDown();
	}

	public boolean select(int num) {
		return mTVCommon.select(num);
	}

	public void clearAllChannels() {
		mTVCommon.clearAllChannels();
	}

	public void flush() {
		mTVCommon.flush();
	}

	public void schedulePowerOff(long delay) {
		mTVCommon.schedulePowerOff(delay);
	}

	public void setTunnerMode(int mode) {
		mTVCommon.setTunnerMode(mode);
	}

	// re-reads the channel list of the current tuner mode; selects its first channel when none is playing
	public void update(int flag) {
		List<TVChannel> channels = mTVCommon.getChannels();
		if (mTVCommon.getCurrentChannel() == null && !channels.isEmpty()) {
			mTVCommon.select(channels.get(0));
		}
	}
}
