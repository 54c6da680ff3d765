/* Stand-in for DanmakuFlameMaster (bilibili barrage renderer, not on Maven Central): only what DanmuService uses. */
package master.flame.danmaku.danmaku.loader;

import java.io.InputStream;

import master.flame.danmaku.danmaku.parser.IDataSource;

public interface ILoader {
	void load(InputStream in) throws IllegalDataException;

	IDataSource<?> getDataSource();
}
