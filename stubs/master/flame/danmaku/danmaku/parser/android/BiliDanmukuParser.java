/* Stand-in for DanmakuFlameMaster (bilibili barrage renderer, not on Maven Central): only what DanmuService uses. */
package master.flame.danmaku.danmaku.parser.android;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/** Reads Bilibili comment files: each d element has p="seconds,..." and the text. */
public class BiliDanmukuParser extends BaseDanmakuParser {
	private static final Pattern D = Pattern.compile("<d p=\"([0-9.]+)[^\"]*\">([^<]*)</d>");

	@Override
	protected Danmakus parse() {
		Danmakus result = new Danmakus();
		if (mDataSource != null && mDataSource.data() != null) {
			Matcher m = D.matcher(mDataSource.data().toString());
			while (m.find()) {
				BaseDanmaku item = new BaseDanmaku();
				item.time = (long) (Double.parseDouble(m.group(1)) * 1000);
				item.text = m.group(2);
				result.items.add(item);
			}
		}
		return result;
	}
}
