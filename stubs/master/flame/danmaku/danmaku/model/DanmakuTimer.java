/* Stand-in for DanmakuFlameMaster (bilibili barrage renderer, not on Maven Central): only what DanmuService uses. */
package master.flame.danmaku.danmaku.model;

import android.os.SystemClock;

/** The play clock: ms since the view started; it runs on whether the view draws or not. */
public class DanmakuTimer {
	public long currMillisecond;
	private long start = -1;

	public void start() {
		start = SystemClock.uptimeMillis();
	}

	/** Brings currMillisecond up to the running clock (it stays as it is before the start). */
	public DanmakuTimer update() {
		if (start >= 0) {
			currMillisecond = SystemClock.uptimeMillis() - start;
		}
		return this;
	}
}
