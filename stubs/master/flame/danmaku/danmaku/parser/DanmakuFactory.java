/* Stand-in for DanmakuFlameMaster (bilibili barrage renderer, not on Maven Central): only what DanmuService uses. */
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {
	/** type 1 = right-to-left scrolling; the stand-in draws every comment that way. */
	public static BaseDanmaku createDanmaku(int type, float viewportWidth) {
		return new BaseDanmaku();
	}
}
