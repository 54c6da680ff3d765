/*
 * Stand-in for the set-top box's native A/V control (com.ralsadex.matrix.avctrl.api.AVCtrl):
 * keeps the mute flags (a bitmask of mute types) in memory.
 */
package com.ralsadex.matrix.avctrl.api;

public class AVCtrl {
	private static final AVCtrl INSTANCE = new AVCtrl();
	private int muteMask;

	public static AVCtrl getInstance() {
		return INSTANCE;
	}

	public synchronized boolean getMute(int type) {
		return (muteMask & type) != 0;
	}

	public synchronized void setMute(int type, boolean mute) {
		muteMask = mute ? (muteMask | type) : (muteMask & ~type);
	}
}
