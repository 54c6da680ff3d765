/* Stand-in for DanmakuFlameMaster (bilibili barrage renderer, not on Maven Central): only what DanmuService uses. */
package master.flame.danmaku.danmaku.model;

/** One comment: text, style and the time (ms on the view's timer) it enters the screen. */
public class BaseDanmaku {
	public String text;
	public int padding;
	public byte priority;
	public long time;
	public float textSize = 25;
	public int textColor = 0xffffffff;
}
