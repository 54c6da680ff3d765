/* Stand-in for DanmakuFlameMaster (bilibili barrage renderer, not on Maven Central): only what DanmuService uses. */
package master.flame.danmaku.danmaku.parser;

import android.content.res.Resources;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {
	protected IDataSource<?> mDataSource;
	private final DanmakuTimer timer = new DanmakuTimer();

	public BaseDanmakuParser load(IDataSource<?> source) {
		mDataSource = source;
		return this;
	}

	protected abstract Danmakus parse();

	/** The comments of the loaded source (used by the view when it is prepared). */
	public Danmakus getDanmakus() {
		return parse();
	}

	/** The view's play clock, read as it is now. */
	public DanmakuTimer getTimer() {
		return timer.update();
	}

	public IDisplayer getDisplayer() {
		return new IDisplayer() {
			public float getDensity() {
				return Resources.getSystem().getDisplayMetrics().density;
			}
		};
	}

	public void release() {
		mDataSource = null;
	}
}
