/* Stand-in for DanmakuFlameMaster (bilibili barrage renderer, not on Maven Central): only what DanmuService uses. */
package master.flame.danmaku.danmaku.model.android;

/** Display settings shared by all views; the stand-in view reads the scroll speed factor and the line count. */
public class DanmakuGlobalConfig {
	public static final DanmakuGlobalConfig DEFAULT = new DanmakuGlobalConfig();
	public int maxVisible = -1;
	public float scrollSpeedFactor = 1;

	public DanmakuGlobalConfig setDanmakuStyle(int style, float... values) {
		return this;
	}

	public DanmakuGlobalConfig setMaximumVisibleSizeInScreen(int maxSize) {
		maxVisible = maxSize;
		return this;
	}

	public DanmakuGlobalConfig setScrollSpeedFactor(float factor) {
		scrollSpeedFactor = factor;
		return this;
	}
}
