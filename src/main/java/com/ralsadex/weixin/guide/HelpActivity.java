/*
 * Runs a paged guide screen built on a ViewFlipper, with one dot indicator per page and a caption
 * that changes with the page. The user moves between pages with the left and right D-pad keys or
 * with a horizontal fling, and both paths share the same page counter and the same steps to update
 * the dots and caption. The configuration flag decides whether the last flipper child counts as a
 * page and which button leaves the guide. Opening the guide also marks it as seen in shared
 * preferences and asks for two QR code bitmaps, each delivered through a handler.
 */
package com.ralsadex.weixin.guide;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.tclwidget.TCLToast;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ralsadex.weixin.R;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.contentprovider.QRCallbackUtil;
import com.ralsadex.weixin.homepage.HomePageActivity;
import com.ralsadex.weixin.ui.commons.ActivityManager;
import com.ralsadex.weixin.ui.commons.BaseUIHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class HelpActivity extends Activity implements GestureDetector.OnGestureListener {

	private ViewFlipper viewFlipper = null;
	private RelativeLayout help_layout = null;
	private Button enterButton = null;
	private Button enterButton1 = null;
	/**
	 * Index of the page whose dot and caption are highlighted; it lags viewFlipperNum until
	 * setCurPoint runs, and changedots and changetags rely on that.
	 */
	private int curSel = 0; // 圆点高亮圆圈指示用
	/**
	 * Number of pages the user can move through; viewFlipperNum is kept within 0 to subViewCount -
	 * 1.
	 */
	private int subViewCount = 0;
	private int viewFlipperNum = 0;
	private GestureDetector gestureDetector = null;
	private boolean isSetupEnter;
	private String tag = "HelpActivity";
	private ImageView qrbig,qrsmall;
	private ImageView image1 = null;
	private ImageView image2 = null;
	/**
	 * Dot views by page index; slot 3 stays null when there are three or fewer pages.
	 */
	private ImageView[] images = new ImageView[4];
	private TextView text = null;
	/**
	 * Caption string ids by page index; replaced in iniTextview.
	 */
	private int[] texts = new int[4];
	/**
	 * Private preferences file that records whether the guide has been shown.
	 */
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		Log.i(tag, "helpacticity 创建了");
		ActivityManager.getInstance().activityCreate(this);
		viewFlipper = (ViewFlipper) this.findViewById(R.id.viewflipper);
		Log.i("cfglog","CurConfigure="+WeiConstant.WechatConfigure.CurConfigure);
		// With configuration "1" every child is a page and imageButton1 leaves the guide, while
		// imageButton3 is hidden and unfocusable; otherwise the last child is not counted and
		// imageButton3 is the exit.
		if (WeiConstant.WechatConfigure.CurConfigure.equals("1")) {
			Log.i(tag, "0000000000000000");
			subViewCount = viewFlipper.getChildCount();
			enterButton = (Button) findViewById(R.id.imageButton1);
			enterButton1 = (Button) findViewById(R.id.imageButton3);
			enterButton1.setVisibility(View.GONE);
			enterButton1.setFocusable(false);
		} else {
			// 最后一个子页面不计入
			subViewCount = viewFlipper.getChildCount() - 1;
			enterButton = (Button) findViewById(R.id.imageButton3);
		}
		qrbig = (ImageView) findViewById(R.id.qrbig);
		qrsmall = (ImageView) findViewById(R.id.qrsmall);
		help_layout = (RelativeLayout) findViewById(R.id.help_layout);
		initImageview(subViewCount);
		iniTextview();
		curSel = 0;
		// 从微信进入 isSetupEnter false 从设置进入 isSetupEnter true
		isSetupEnter = getIntent().getBooleanExtra("setup_key", false);
		// From the normal start, the button opens the home page and closes the guide. When the
		// guide was opened from settings, it returns result code 256 to the caller instead.
		enterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (isSetupEnter == false) {
					Intent it = new Intent();
					it.setClass(HelpActivity.this, HomePageActivity.class);
					startActivity(it);
					finish();
				} else {
					setResult(256);
					finish();
				}
			}
		});
		// Runs on every opening, so the first-run flag is cleared even if the user never reaches
		// the last page.
		setGuided();
		getQrImage();
		gestureDetector = new GestureDetector(this);
	}
	/**
	 * Requests a 225x225 and a 150x150 code image. Each callback tags its bitmap in arg1 and posts
	 * it to createQRHandler, so the matching view is set on the handler's thread.
	 */
	public void getQrImage(){
    	int height = 225;
    	int width = 225;
    	QRCallbackUtil qrCallbackUtil_big = new QRCallbackUtil(this ,height, width ,"2");
    	qrCallbackUtil_big.registerQrbmpCallback(new QRCallbackUtil.QRBMPCallback() {
			@Override
			public void callback(Bitmap bitmap) {
				Log.i(tag, "回调的二维码图片");
				Message msg = new Message();
				msg.arg1 = BIGBITMAP;
				msg.obj = bitmap;
				createQRHandler.sendMessage(msg);
			}
		});
    	QRCallbackUtil qrCallbackUtil_small = new QRCallbackUtil(this ,150, 150 ,"2");
    	qrCallbackUtil_small.registerQrbmpCallback(new QRCallbackUtil.QRBMPCallback() {
			@Override
			public void callback(Bitmap bitmap) {
				Log.i(tag, "回调的二维码图片");
				Message msg = new Message();
				msg.arg1 = SMALLBITMAP;
				msg.obj = bitmap;
				createQRHandler.sendMessage(msg);
			}
		});
    }
	
	/**
	 * Values placed in Message.arg1 to tell the two QR sizes apart.
	 */
	private static int BIGBITMAP = 0;
	private static int SMALLBITMAP = 1;
	/**
	 * Created with the activity, so bitmaps posted from the callbacks are applied on the thread
	 * that owns the views.
	 */
	Handler createQRHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.arg1 == BIGBITMAP){//大二维码
				qrbig.setImageBitmap((Bitmap)msg.obj);
			}else if(msg.arg1 == SMALLBITMAP){//小二维码
				qrsmall.setImageBitmap((Bitmap)msg.obj);
			}
		};
	};
	
    /**
     * Handles message 100 from a QR request. Status "0" puts the same bitmap in both views and
     * writes it to disk on a new thread, keeping file I/O off this thread. Status "1" shows a
     * failure toast, and any other status does nothing.
     */
    BaseUIHandler<Object, Activity> mHandler = new BaseUIHandler<Object, Activity>() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// 获取二维码
				if (getStatus().equals("0")) {
					Log.i(tag, "getQrImage--success");
					final Bitmap bitmap = (Bitmap)getData();
					
					qrbig.setImageBitmap(bitmap);
					qrsmall.setImageBitmap(bitmap);
					new Thread(new Runnable(){
						@Override
						public void run() {
							saveBitmap2file(bitmap,"qr.bmp");
						}
					}).start();
				} else if (getStatus().equals("1")) {
					TCLToast.makeText(getApplicationContext(),getApplicationContext().getString(R.string.getqrfail),
							1).show();
				}
				break;
			default:
				break;
			}
		}
	};
	/**
	 * At either end the index is pulled back and the key is consumed with true; otherwise the key
	 * also goes on to default handling. Example with four pages at index 3: pressing right makes
	 * 4, which is above 3, so it resets to 3 and nothing moves.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			// 上一页
			viewFlipperNum--;
			if (viewFlipperNum < 0) {
				viewFlipperNum = 0;
				return true;
			} else {
				// Dot and caption updates read curSel as the page being left, so they must run
				// before setCurPoint moves it.
				changedots(true);
				changetags(true);
				setCurPoint(viewFlipperNum);
				ViewToLeft();
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// 下一页
			viewFlipperNum++;
			if (viewFlipperNum > subViewCount - 1) {
				viewFlipperNum = subViewCount - 1;
				return true;
			} else {
				changedots(false);
				changetags(false);
				setCurPoint(viewFlipperNum);
				ViewToRight();
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Ignores an index that is out of range or equal to the current one. Reaching the last page
	 * gives the enter button focus, so the next confirm key press leaves the guide.
	 */
	private void setCurPoint(int index) {
		
		if (index < 0 || index > subViewCount - 1 || curSel == index) {
			return;
		}
		curSel = index;
		if (index == (subViewCount - 1)) {
			enterButton.requestFocus();
		}
	}


	protected void ViewToRight() {
		viewFlipper.showNext();
	}

	protected void ViewToLeft() {
		viewFlipper.showPrevious();
	}

	/**
	 * Writes isFirstIn=false and commits synchronously.
	 */
	private void setGuided() {
		SharedPreferences preferences = getSharedPreferences(
				SHAREDPREFERENCES_NAME, MODE_PRIVATE);
		// 存入数据
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();
	}

	/**
	 * Every touch goes to the gesture detector, which calls back onFling.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("tracelog", "onTouchEvent");
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Only a horizontal movement of more than 60 pixels turns the page: a finger moving right goes
	 * back and one moving left goes forward. Example: down at x=400 and up at x=300 gives -100,
	 * below -60, so the next page shows. The event is reported as handled in every case.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Log.i("tracelog", "onFling--e1.getx=" + e1.getX());
		Log.i("tracelog", "onFling--e2.getx=" + e2.getX());
		if (e2.getX() - e1.getX() > 60) {
			// 上一页
			viewFlipperNum--;
			if (viewFlipperNum < 0) {
				viewFlipperNum = 0;
			} else {
				changedots(true);
				changetags(true);
				setCurPoint(viewFlipperNum);
				ViewToLeft();
			}
		} else if (e2.getX() - e1.getX() < -60) {
			// 下一页
			viewFlipperNum++;
			if (viewFlipperNum > subViewCount - 1) {
				viewFlipperNum = subViewCount - 1;
			} else {
				changedots(false);
				changetags(false);
				setCurPoint(viewFlipperNum);
				ViewToRight();
			}

		}
		return true;
	}

	/**
	 * The remaining gesture callbacks take no action.
	 */
	@Override
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		return false;
	}

	/**
	 * Removes any file of that name under DOWN_LOAD_FLASH_PATH, then writes the bitmap
	 * PNG-encoded; PNG ignores the quality value. Errors are only printed, so the caller gets no
	 * signal that the write failed.
	 */
	public void saveBitmap2file(Bitmap bmp,String filename){
		Log.e(tag, "保存图片");
		int quality = 100;
		File f = new File(WeiConstant.DOWN_LOAD_FLASH_PATH, filename);
		if (f.exists()) {
			f.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(f);
			bmp.compress(Bitmap.CompressFormat.PNG, quality, out);
			out.flush();
			out.close();
			Log.i(tag, "已经保存");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Resets the dot of the page being left to guide_next and highlights its neighbour. The
	 * callers check the range first, so curSel - 1 or curSel + 1 is always a valid page.
	 */
	private void changedots(boolean left) {
		images[curSel].setImageResource(R.drawable.guide_next);
		if (left) {
			images[curSel - 1].setImageResource(R.drawable.guide_current);
		} else {
			images[curSel + 1].setImageResource(R.drawable.guide_current);
		}
	}

	/**
	 * Shows the caption of the neighbouring page, using curSel as the page being left.
	 */
	private void changetags(boolean left) {
		if (left) {
			text.setText(texts[curSel - 1]);
		} else {
			text.setText(texts[curSel + 1]);
		}
	}
	
	/**
	 * The first three dots are always collected, and the fourth only when there are more than
	 * three pages. Otherwise it is hidden and images[3] stays null; that slot is never reached,
	 * because with three pages curSel + 1 never exceeds 2.
	 */
	private void initImageview(int subviewcount) {
		image1 = (ImageView) findViewById(R.id.image1);
		images[0] = image1;
		image1 = (ImageView) findViewById(R.id.image2);
		images[1] = image1;
		image1 = (ImageView) findViewById(R.id.image3);
		images[2] = image1;
		image1 = (ImageView) findViewById(R.id.image4);
		if (subviewcount > 3) {
			images[3] = image1;
		} else {
			image1.setVisibility(View.GONE);
			image1 = null;
			image2 = null;
		}
	}
	
	/**
	 * Four caption ids in page order; the caption for page n is texts[n].
	 */
	private void iniTextview() {
		text = (TextView) findViewById(R.id.help_textView);
		texts = new int[] {R.string.guide_1,R.string.guide_2,R.string.guide_3,R.string.guide_5 };
	}
	
	/**
	 * Deregisters from ActivityManager, matching the registration in onCreate.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().activityDestory(this);
	}
}
