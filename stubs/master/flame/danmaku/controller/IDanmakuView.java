/* Stand-in for DanmakuFlameMaster (bilibili barrage renderer, not on Maven Central): only what DanmuService uses. */
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {
	void setCallback(DrawHandler.Callback callback);

	void prepare(BaseDanmakuParser parser);

	void start();

	void showFPS(boolean show);

	void enableDanmakuDrawingCache(boolean enable);

	void show();

	void hide();

	void clear();

	void addDanmaku(BaseDanmaku item);

	int getWidth();
}
