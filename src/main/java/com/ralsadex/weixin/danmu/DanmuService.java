/*
 * Shows queued text lines as scrolling comments in a full-width overlay window drawn above other
 * apps. SendDanmu puts text on the static queue and, when no drain is in progress, posts to the
 * main-thread handler. The handler adds and shows the overlay and starts a LoopThread, which
 * drains the queue and spaces comments by their measured width. When LoopThread finds the queue
 * empty it starts Thread1, which waits until the last comment should have scrolled away. It then
 * posts the message that hides the view, clears the queue and removes the window. The static flags
 * bStatus, bloopStatus and bThreadStatus, shared by these threads and the handler, gate when a new
 * drain or hide timer is started.
 */
package com.ralsadex.weixin.danmu;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralsadex.weixin.R;
import com.ralsadex.weixin.commons.WeiConstant;

import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.DanmakuGlobalConfig;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;
import master.flame.danmaku.ui.widget.DanmakuSurfaceView;

public class DanmuService extends Service {

	protected static final String TAG = "DanmuService";

	private static View view;
	private WindowManager.LayoutParams layoutParams;
	private static WindowManager windowManager;
	private static boolean viewAdded = false;
	private static boolean viewHide = false;
	private static LoopThread loopThread = null;
	/**
	 * Time the latest comment was posted; both the pacing wait in LoopThread and the hide wait in
	 * Thread1 are measured from it.
	 */
	private static long lasttime = 0;
	private boolean bloopStatus;
	public static Queue<String> queue = new LinkedList<String>();
	private static boolean bStatus = true;
	private static float internaltime = 0;
	private static float disappeartime = 0;
	private static Handler handler = null;
	private static boolean bDanmuBg = false;
	private static final int MESSAGELOOPER = 100;
	private static final int APPEARDANMUBG = 200;
	private static final int DISAPPEARDANMUBG = 201;
	private static final int CONTROLDANMU = 202;
	private static boolean bThreadStatus = true;
	/**
	 * When true, the next APPEARDANMUBG hides the overlay instead of showing it and then clears
	 * the flag.
	 */
	private static boolean bDanmuControl = true;
	private LinearLayout lin_danbg = null;
	private IDanmakuView mDanmakuView = null;
	private BaseDanmakuParser mParser = null;
	private Thread1 thread1 = null;

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("DanmuService", "---onCreate");
		bloopStatus = true;
		createFloatView();
		handlerMessage();

	}

	private void handlerMessage() {
		// Created in onCreate on the service's main thread and stored statically so the static
		// SendDanmu and HideDanmu and the worker threads can post to it; before onCreate those
		// calls send nothing.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MESSAGELOOPER:
					if (bloopStatus) {
						Log.d(TAG, "bloopStatus: " + bloopStatus+ ", 开启线程开始轮询");
						loopThread = new LoopThread();
						loopThread.start();
					}
					break;
				case APPEARDANMUBG:
					Log.d(TAG, "APPEARDANMUBG");
					// The window is re-added or updated first so the visibility change applies to
					// an attached view. bDanmuBg is set only on the showing path, so after a
					// hidden pass the next triggering SendDanmu posts APPEARDANMUBG again.
					refresh();
					if (bDanmuControl) {
						bDanmuControl = false;
						lin_danbg.setVisibility(View.INVISIBLE);
						mDanmakuView.hide();
					} else {
						lin_danbg.setVisibility(View.VISIBLE);
						mDanmakuView.show();
						bDanmuBg = true;
					}
					break;
				case DISAPPEARDANMUBG:
					Log.d(TAG, "DISAPPEARDANMUBG");
					lin_danbg.setVisibility(View.INVISIBLE);
					mDanmakuView.hide();
					queue.clear();
					removeView();
					bDanmuBg = false;
					break;
				case CONTROLDANMU:
					Log.v(TAG, "----CONTROLDANMU");
					removeView();
					break;
				}
			}
		};
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		System.out.println("------------------onStart");
		viewHide = false;
		refresh();
		// One second after start, a blank comment is sent with bDanmuControl set. Its
		// APPEARDANMUBG attaches the overlay but keeps it hidden while a drain starts.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				bDanmuControl = true;
				DanmuService.SendDanmu(" ");
			}
		};
		thread.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		removeView();
		queue.clear();
		bloopStatus = false;
		mDanmakuView.clear();
		mParser.release();
		Log.v(TAG, "---onDestroy");
	}

	private void createFloatView() {
		view = LayoutInflater.from(this).inflate(R.layout.danmu, null);
		lin_danbg = (LinearLayout) view.findViewById(R.id.lin_topbg);
		lin_danbg.setVisibility(View.INVISIBLE);
		bDanmuBg = false;
		windowManager = (WindowManager) getSystemService("window");// 获取WindowManager
		// Full width, content height, drawn at the system-error layer. The not-focusable and
		// not-touchable flags let key and touch input pass to the app underneath, and the
		// transparent format keeps uncovered pixels see-through.
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_SYSTEM_ERROR,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSPARENT);
		layoutParams.gravity = Gravity.TOP | Gravity.LEFT;// 调整悬浮窗口至左上角
		mDanmakuView = (DanmakuSurfaceView) view.findViewById(R.id.sv_danmaku);

		// 配置弹幕展示效果----弹幕类型、弹幕行数、弹幕速度
		DanmakuGlobalConfig.DEFAULT.setDanmakuStyle(2,
				3);
		DanmakuGlobalConfig.DEFAULT.setMaximumVisibleSizeInScreen(1);// 设置同屏最大弹幕
		DanmakuGlobalConfig.DEFAULT.setScrollSpeedFactor((float) 3);// 设置弹幕速度
		if (mDanmakuView != null) {
			mParser = createParser(this.getResources().openRawResource(
					R.raw.comments_1)); // 导入xml文件
			mDanmakuView.setCallback(new DrawHandler.Callback() {
				@Override
				public void updateTimer(DanmakuTimer timer) {
				}

				@Override
				public void prepared() {
					mDanmakuView.start();
				}
			});
			mDanmakuView.prepare(mParser); // 装载弹幕控件并启动
			mDanmakuView.showFPS(false);
			mDanmakuView.enableDanmakuDrawingCache(true);
			mDanmakuView.hide();
			((View) mDanmakuView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}

	}

	public static void removeView() {
		if (viewAdded) {
			windowManager.removeView(view);
			viewAdded = false;
		}
	}

	private BaseDanmakuParser createParser(InputStream stream) {

		BaseDanmakuParser parser;
		// A null stream gets a parser that yields an empty list; otherwise the stream is loaded as
		// a BILI-tagged source. If loading throws IllegalDataException, the exception is only
		// printed and the parser is still given the loader's data source.
		if (stream == null) {
			parser = new BaseDanmakuParser() {
				@Override
				protected Danmakus parse() {
					return new Danmakus();
				}
			};
		} else {
			ILoader loader = DanmakuLoaderFactory
					.create(DanmakuLoaderFactory.TAG_BILI); // 通过工厂设置文件类型
			try {
				loader.load(stream);
			} catch (IllegalDataException e) {
				e.printStackTrace();
			}
			parser = new BiliDanmukuParser();
			IDataSource<?> dataSource = loader.getDataSource();
			parser.load(dataSource);
		}
		return parser;
	}

	private void refresh() {
		if (viewAdded) {
			windowManager.updateViewLayout(view, layoutParams);
		} else {
			windowManager.addView(view, layoutParams);
			viewAdded = true;
		}
	}

	class LoopThread extends Thread {

		public Handler myHandler = null;

		@Override
		public void run() {
			// Cleared while draining so a MESSAGELOOPER arriving meanwhile starts no second
			// thread. On an empty poll, bStatus and bloopStatus are restored and the hide timer is
			// started before the thread exits.
			bloopStatus = false;
			while (true) {
				String str = queue.poll();
				if (str == null) {
					bStatus = true;
					startThread();
					bloopStatus = true;
					break;
				}

				BaseDanmaku danmaku = DanmakuFactory.createDanmaku(1,
						mDanmakuView.getWidth());
				Paint paint = new Paint();
				float width = paint.measureText(str);
				Log.v("Length", "width--->" + width + "---str-->" + str);
				// The wait before a comment is 25 ms per measured pixel of the previous and
				// current text combined, counted from lasttime and checked every 2 s. For example,
				// widths 100 then 80 give 2500 + 2000 = 4500 ms, so if the previous comment was
				// just posted, three 2 s sleeps pass before posting. For the first comment
				// lasttime is 0, so there is no wait.
				internaltime += (width * 25);
				while (System.currentTimeMillis() - lasttime < internaltime) {
					try {
						sleep(2000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				internaltime = (width * 25);
				// The hide timer waits 25 ms per pixel plus 25 s after the latest post; for
				// example, 80 px gives 27000 ms.
				disappeartime = (width * 25 + 25000);
				StringBuffer sb = new StringBuffer();
				sb.append(str);
				danmaku.text = sb.toString(); // 设置弹幕内容
				danmaku.padding = 12;
				danmaku.priority = 1;
				if (mParser != null) {
					try {
						// The comment is scheduled 500 ms past the view's current time. Its size
						// is 44 times (density - 0.6), for example 17.6 at density 1.0. If either
						// call throws, the defaults remain.
						danmaku.time = mParser.getTimer().currMillisecond + 500;
						danmaku.textSize = 44 * (mParser.getDisplayer()
								.getDensity() - 0.6f);
					} catch (Exception e) {
					}
				}
				danmaku.textColor = Color.WHITE; // 设置弹幕颜色
				mDanmakuView.addDanmaku(danmaku); // 添加一条弹幕
				lasttime = System.currentTimeMillis();
			}
		}
	}

	/**
	 * Does nothing unless WeiConstant.SETUP_DANMU is set. Only a call that finds bStatus true and
	 * a handler starts a drain, and it posts APPEARDANMUBG first when the overlay is not marked
	 * shown. Other calls just enqueue text for the running drain.
	 */
	public static void SendDanmu(String string) {
		if (WeiConstant.SETUP_DANMU) {
			queue.offer(string);
			if (bStatus && handler != null) {
				if (!bDanmuBg) {
					Message msg = new Message();
					msg.what = APPEARDANMUBG;
					handler.sendMessage(msg);
				}
				bStatus = false;
				Message msg = new Message();
				msg.what = MESSAGELOOPER;
				handler.sendMessage(msg);
			}
		}
	}

	public static void HideDanmu() {
		Message msg = new Message();
		msg.what = DISAPPEARDANMUBG;
		if (handler != null) {
			handler.sendMessage(msg);
		}
	}

	private void startThread() {
		if (bThreadStatus) {
			bThreadStatus = false;
			thread1 = new Thread1();
			thread1.start();
		}
	}

	class Thread1 extends Thread {
		@Override
		public void run() {

			// Re-reads lasttime and disappeartime on each 2 s check, so comments posted during the
			// wait push the hide time later.
			while (System.currentTimeMillis() - lasttime < disappeartime) {
				try {
					sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Message msg = new Message();
			msg.what = DISAPPEARDANMUBG;
			handler.sendMessage(msg);
			bThreadStatus = true;
		}
	}

	/**
	 * Looks only at the first 30 running services reported by ActivityManager and matches this
	 * class's full name; an empty list gives false.
	 */
	public static boolean isServiceRunning(Context mContext) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(
					DanmuService.class.getName())) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
}
