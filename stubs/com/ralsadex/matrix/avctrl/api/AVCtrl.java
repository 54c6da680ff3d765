/*
 * Stand-in for the set-top box's native A/V control (com.ralsadex.matrix.avctrl.api.AVCtrl):
 * keeps the mute flags (a bitmask of mute types), the aspect ratio and the full-view mode in memory.
 */
package com.ralsadex.matrix.avctrl.api;

public class AVCtrl {
	private static final AVCtrl INSTANCE = new AVCtrl();
	private int muteMask;
	private int aspectRatio;
	private int fullView;

	public static AVCtrl getInstance() {
		return INSTANCE;
	}

	public synchronized boolean getMute(int type) {
		return (muteMask & type) != 0;
	}

	public synchronized void setMute(int type, boolean mute) {
		muteMask = mute ? (muteMask | type) : (muteMask & ~type);
	}

	public synchronized int getAspectRatio() {
		return aspectRatio;
	}

	public synchronized void setAspectRatio(int aspect) {
		aspectRatio = aspect;
	}

	public synchronized int getFullView() {
		return fullView;
	}

	public synchronized void setFullView(int mode) {
		fullView = mode;
	}
}
