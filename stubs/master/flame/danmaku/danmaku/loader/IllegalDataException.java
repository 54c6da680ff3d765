/* Stand-in for DanmakuFlameMaster (bilibili barrage renderer, not on Maven Central): only what DanmuService uses. */
package master.flame.danmaku.danmaku.loader;

public class IllegalDataException extends Exception {
	public IllegalDataException(Throwable cause) {
		super(cause);
	}
}
