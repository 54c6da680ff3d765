/* Stand-in for DanmakuFlameMaster (bilibili barrage renderer, not on Maven Central): only what DanmuService uses. */
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/** A plain view that draws the queued comments scrolling from right to left on its timer (the parser's clock). */
public class DanmakuSurfaceView extends View implements IDanmakuView {
	private static final long CROSS_MILLIS = 4000;
	private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private DrawHandler.Callback callback;
	private BaseDanmakuParser parser;
	private long startTime = -1;

	public DanmakuSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallback(DrawHandler.Callback callback) {
		this.callback = callback;
	}

	public void prepare(BaseDanmakuParser parser) {
		this.parser = parser;
		synchronized (items) {
			items.addAll(parser.getDanmakus().items);
		}
		post(new Runnable() {
			public void run() {
				if (callback != null) {
					callback.prepared();
				}
			}
		});
	}

	public void start() {
		startTime = SystemClock.uptimeMillis();
		if (parser != null) {
			parser.getTimer().start();
		}
		invalidate();
	}

	public void showFPS(boolean show) {
	}

	public void enableDanmakuDrawingCache(boolean enable) {
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(INVISIBLE);
	}

	public void clear() {
		synchronized (items) {
			items.clear();
		}
		postInvalidate();
	}

	public void addDanmaku(BaseDanmaku item) {
		synchronized (items) {
			items.add(item);
		}
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (startTime < 0) {
			return;
		}
		long now = SystemClock.uptimeMillis() - startTime;
		if (parser != null) {
			if (callback != null) {
				callback.updateTimer(parser.getTimer());
			}
		}
		int line = 0;
		synchronized (items) {
			for (int i = items.size() - 1; i >= 0; i--) {
				BaseDanmaku d = items.get(i);
				if (d.time > now || d.text == null) {
					continue;
				}
				paint.setColor(d.textColor);
				float x = left(d, now);
				if (x + paint.measureText(d.text) < 0) {
					items.remove(i);
					continue;
				}
				canvas.drawText(d.text, x + d.padding, d.padding + d.textSize * (1 + line++ % 3), paint);
			}
			if (!items.isEmpty()) {
				postInvalidateOnAnimation();
			}
		}
	}

	/** Where the comment's left edge is now: it enters at the right and crosses the view in the crossing time. */
	private float left(BaseDanmaku d, long now) {
		paint.setTextSize(d.textSize);
		float cross = CROSS_MILLIS * DanmakuGlobalConfig.DEFAULT.scrollSpeedFactor;
		return getWidth() - (now - d.time) * (getWidth() + paint.measureText(d.text)) / cross;
	}

	/** What a screen reader reads: the comments on the screen now. */
	@Override
	public CharSequence getContentDescription() {
		StringBuilder shown = new StringBuilder();
		long now = SystemClock.uptimeMillis() - startTime;
		synchronized (items) {
			for (BaseDanmaku d : items) {
				if (startTime >= 0 && d.text != null && d.time <= now && left(d, now) + paint.measureText(d.text) >= 0) {
					shown.append(shown.length() > 0 ? "\n" : "").append(d.text);
				}
			}
		}
		return shown;
	}
}
