/* Stand-in for DanmakuFlameMaster (bilibili barrage renderer, not on Maven Central): only what DanmuService uses. */
package master.flame.danmaku.danmaku.loader.android;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.parser.IDataSource;

public class DanmakuLoaderFactory {
	public static final String TAG_BILI = "bili";

	/** A loader that reads the whole comment file as text. */
	public static ILoader create(String tag) {
		return new ILoader() {
			private String text;

			public void load(InputStream in) throws IllegalDataException {
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					text = out.toString("UTF-8");
				} catch (IOException e) {
					throw new IllegalDataException(e);
				}
			}

			public IDataSource<?> getDataSource() {
				return new IDataSource<String>() {
					public String data() {
						return text;
					}
				};
			}
		};
	}
}
