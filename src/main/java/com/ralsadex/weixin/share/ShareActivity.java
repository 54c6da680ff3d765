/*
 * Shows a paged grid of app entries inside a flipper, where the help object loads each page
 * asynchronously by index and the current page view handles focus within a page. onCreate hands
 * the page, UI handler, listener and help to init, then shows a wait dialog and requests page
 * mCurPage. While the activity is visible, a UI handler is registered with GetWeiXinMsgReceiver;
 * it is cleared again in onStop. D-pad keys at the edge columns and horizontal flings of more than
 * 60 pixels both flip pages through showNext and showPre, guarded by busy flags.
 */
package com.ralsadex.weixin.share;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ralsadex.weixin.R;
import com.ralsadex.weixin.broadcast.GetWeiXinMsgReceiver;
import com.ralsadex.weixin.commons.Logger;
import com.ralsadex.weixin.ui.commons.ActivityManager;
import com.ralsadex.weixin.ui.commons.BaseActivity;

public class ShareActivity extends
		BaseActivity<SharePage, ShareUIHandler, ShareListener, ShareHelp> implements
		GestureDetector.OnGestureListener {

	/*控制单页显示应用数*/
	public static final int APP_NUM_PER_PAGE = 10;
	protected static final int ACTION_NAVBAR_TO_PAGE = 3;
	protected static final int ACTION_PAGE_TO_NAVBAR = 4;
	/**
	 * Static, so shared by all instances; while false, every key-down except Back is swallowed.
	 */
	protected static boolean mIsFlag = true;
	/**
	 * While true, every key-down except Back is swallowed.
	 */
	protected static boolean mFocusFlag = false;
	private GestureDetector gestureDetector = null;
	/**
	 * Zero-based index of the shown page; a next page exists only while mCurPage + 1 < mTotalPage.
	 */
	protected int mCurPage = 0;
	protected int mTotalPage = 0;
	protected boolean mNextHasLoad = false;
	protected boolean mPreHasLoad = false;
	protected Runnable mNextRunnable = null;
	protected Runnable mPreRunnable = null;
	private ActivityManager activityManager;
	public boolean mNeedDownloadIcon = false;
	private String tag = ShareActivity.class.getSimpleName();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);

		init(new SharePage(), new ShareUIHandler(this), new ShareListener(),
				new ShareHelp());
		getHelp().showWaitDialog();
		getHelp().getAppinfosForAsyn(mCurPage);
		getHelp().initViews();
		Log.i(tag, "onCreate");
		gestureDetector = new GestureDetector(this);
	}
	
	protected void onResume() {
		super.onResume();
		Log.i(tag, "onResume");
		// A new handler is set on each resume, and onStop sets it to null, so the receiver reaches
		// this activity only between those calls.
		GetWeiXinMsgReceiver.setShareUIHandler(new ShareUIHandler(this));
	}
	
	protected void onStop() {
		Log.i(tag, "onStop");
		GetWeiXinMsgReceiver.setShareUIHandler(null);
		super.onStop();
		getHelp().dissmissWaitDialog();

	};
	protected void onRestart() {
		super.onRestart();
		getHelp().showWaitDialog();
		// The flag is set before the reload request, so that reload runs with it already true.
		mNeedDownloadIcon = true;
		getHelp().getAppinfosForAsyn(mCurPage);
	};
	
	protected void onStart() {
		Log.i(tag, "onStart");
		super.onStart();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		System.out.println("dispatchKeyEvent");
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Back is handled before the readiness guards, so it works even while loading or
			// scrolling. In delete mode it only leaves that mode and restores the tip text;
			// otherwise it finishes the activity. Either way the key is consumed.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				PageViewShare pageView = (PageViewShare) (getPage().mFlipper
						.getFlipperCurrentView());
				if (PageViewShare.isDelFlag == false) {
					this.finish();
				} else {
					pageView.changeDel(false);
					getPage().managerFileTips.setText(getString(R.string.managefilesstips));
				}
				return true;
			}
			// Each guard returns true to drop the key while data is not ready, a flag blocks
			// input, the scroller is still animating or focus is moving.
			if (isDataReady() == false)
				return true;
			if (mIsFlag == false)
				return true;
			if (mFocusFlag)
				return true;
			if (getPage().mFlipper.sLayout.mScroller.isFinished() == false)
				return true;
			if (PageViewShare.isMovingFocus)
				return true;
			PageViewShare pageView = (PageViewShare) (getPage().mFlipper
					.getFlipperCurrentView());
			if (pageView == null)
				return true;
			if (pageView.initPixs() == false)
				return true;
			// Menu switches the tip to the delete hint, then leaves the key to default dispatch.
			if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
				getPage().managerFileTips.setText(getString(R.string.delfilestips));
				return super.dispatchKeyEvent(event);
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				if (pageView.isPageViewFocused()) {
					if (pageView.isRightColFocused()) {
						// On the last page nothing happens; for example, mTotalPage 3 and mCurPage
						// 2 gives 3 <= 3, so the key is swallowed.
						if (mTotalPage <= mCurPage + 1)
							return true;
						if (PageViewShare.isMovingFocus)
							return true;
						getHelp().showNext();
						Logger.d("show next current page = " + mCurPage);
						return true;
					} else {
						return pageView.dispatchKeyEvent(event);
					}
				}
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				if (pageView.isPageViewFocused()) {
					if (pageView.isLeftColFocused()) {
						if (PageViewShare.isMovingFocus)
							return true;
						// On the first page, the key falls through to the page view like any other
						// left press.
						if (mCurPage > 0) {
							getHelp().showPre();
							Logger.d("show prew current page = " + mCurPage);
							return true;
						}
					}
					return pageView.dispatchKeyEvent(event);
				}
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				if (pageView.isPageViewFocused()) {
					if (pageView.isLastLineFocused())
						return true;
					else
						return pageView.dispatchKeyEvent(event);
				}
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				if (pageView.isPageViewFocused()) {
					if (pageView.isFirstLineFocused())
						return true;
					else
						return pageView.dispatchKeyEvent(event);
				}
				if (event.getKeyCode() == KeyEvent.KEYCODE_TAB) {
					return true;
				}
			}
			// Keys not consumed above, including D-pad keys while the page view lacks focus, go to
			// default dispatch.
			return super.dispatchKeyEvent(event);
			
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onDestroy() {
		Log.i(tag, "onDestroy");
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Logger.d("onFling ");
		// A rightward drag goes back one page and snaps focus to the first column of its row. If
		// mColNum were 5, position 7 becomes 7/5*5 = 5.
		if (e2.getX() - e1.getX() > 60) {
			if (mCurPage > 0) {
				PageViewShare pageView = (PageViewShare) (getPage().mFlipper
						.getFlipperCurrentView());
				pageView.mCurFocusPosition = (pageView.mCurFocusPosition / PageViewShare.mColNum)
						* PageViewShare.mColNum;
				getHelp().showPre();
				Logger.d("show prew current page = " + mCurPage);
			}
		} else if (e2.getX() - e1.getX() < -60) {
			if (mTotalPage > mCurPage + 1) {
				PageViewShare pageView = (PageViewShare) (getPage().mFlipper
						.getFlipperCurrentView());
				pageView.initPixs();
				// A leftward drag moves forward and snaps focus to the last column of the row.
				// With mColNum 5, position 7 becomes (7/5+1)*5-1 = 9.
				pageView.mCurFocusPosition = (pageView.mCurFocusPosition
						/ PageViewShare.mColNum + 1)
						* PageViewShare.mColNum - 1;
				getHelp().showNext();
			}

		}
		// The fling is reported as consumed even when no page changes.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.i("jdoe", "onTouchEvent");
		// Of the detector callbacks in this class, only onFling acts on a gesture.
		return gestureDetector.onTouchEvent(event);
	}
	
	
}
