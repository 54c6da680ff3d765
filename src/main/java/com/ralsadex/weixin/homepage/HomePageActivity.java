/*
 * Drives the home screen that shows bound users as pages in a vertical flipper, with a submenu, a
 * set button and a QR image. onCreate wires the page, UI handler, listener and helper through
 * init, then asks the helper to load page 0 asynchronously, build the views and fetch the QR
 * image; the replies arrive as messages in HomePageUIHandler. onResume gives the three broadcast
 * receivers fresh handlers and onStop sets them to null, so receiver callbacks are tied to the
 * visible period. Key and fling input share mCurPage, mTotalPage and the static PageView flags to
 * decide whether to move focus inside a page, flip pages or toggle the submenu.
 */
package com.ralsadex.weixin.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.tclwidget.TCLToast;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

import com.ralsadex.weixin.R;
import com.ralsadex.weixin.broadcast.GetWeiXinMsgReceiver;
import com.ralsadex.weixin.broadcast.GetWeiXinNoticeReceiver;
import com.ralsadex.weixin.broadcast.GetWeiXinRemoteBindReceiver;
import com.ralsadex.weixin.commons.BinderUser;
import com.ralsadex.weixin.commons.Logger;
import com.ralsadex.weixin.setup.SetupActivity;
import com.ralsadex.weixin.ui.commons.ActivityManager;
import com.ralsadex.weixin.ui.commons.BaseActivity;
import com.ralsadex.weixin.xmpp.WeiXmppService;

/**
 * 微信主业务逻辑
 */
public class HomePageActivity extends BaseActivity<HomePagePage, HomePageUIHandler, HomePageListener, HomePageHelp>
		implements GestureDetector.OnGestureListener {


	/**
	 * Focus-move actions passed to the helper's moveFocus; this class itself passes only
	 * ACTION_BUTTON_TO_PAGE.
	 */
	protected static final int ACTION_SETBTN_TO_IQBTN = 2;
	protected static final int ACTION_IQBTN_TO_SETBTN = 1;
	protected static final int ACTION_PAGE_TO_BUTTON = 4;
	protected static final int ACTION_BUTTON_TO_PAGE = 3;
	/**
	 * The handler multiplies mCurPage by this value to get a page's first item index, e.g. page 2
	 * starts at index 16.
	 */
	public static final int APP_NUM_PER_PAGE = 8;// 每页显示的app个数
	
	protected Animation mOutAnim;
	protected Animation mInAnim;
	/**
	 * While false, every key except BACK falls into an empty branch of dispatchKeyEvent and is
	 * swallowed.
	 */
	protected static boolean mIsFlag = true; // 抽屉avi标志位
	/**
	 * While true, every key except BACK is swallowed in the same way.
	 */
	protected static boolean mFocusFlag = false;// 抽屉view焦点标志位
	/**
	 * Next-page moves are allowed only while mCurPage + 1 < mTotalPage; mTotalPage is set by the
	 * handler from the total row count.
	 */
	protected int mCurPage = 0; //当前页，从0开始
	protected int mTotalPage = 0; //总共多少页
	protected boolean mNextHasLoad = false;
	protected boolean mPreHasLoad = false;
	protected Runnable mNextRunnable = null;
	protected Runnable mPreRunnable = null;
	/**
	 * Set before a reload so the handler's page-8 reply also recomputes page count, visibility and
	 * focus; the handler clears it afterwards.
	 */
	public boolean mNeedDownloadIcon = false;

	public static BinderUser curDeviceInfo = null;
	
	private String tag = "HomePageActivity";
	/**
	 * Created at the end of onCreate; onTouchEvent forwards every touch to it.
	 */
	private GestureDetector gestureDetector=null;  

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_page);
		Log.i(tag, "onCreate");
		
		init(new HomePagePage(), new HomePageUIHandler(this), new HomePageListener(),
				new HomePageHelp());
		// The handler dismisses this dialog only when the user-list reply has status "0".
		getHelp().showWaitDialog();
		//启动程序时先去服务端获取数据
		getHelp().getAppinfosForAsyn(0);
		//初始化主体UI
		getHelp().initViews();
		//获取二维码
		getHelp().getQrImage();
		gestureDetector = new GestureDetector(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i(tag, "onResume");
		//设置接收内部广播消息回掉
		GetWeiXinNoticeReceiver.setHandler(new HomePageUIHandler(this));
		GetWeiXinMsgReceiver.setHandler(new HomePageUIHandler(this));
		GetWeiXinRemoteBindReceiver.setHandler(new HomePageUIHandler(this));

	}

	@Override
	protected void onStop() {
		Log.i(tag, "onStop");
		super.onStop();
		//设置接收内部广播消息回掉为null
		GetWeiXinNoticeReceiver.setHandler(null);
		GetWeiXinMsgReceiver.setHandler(null);
		GetWeiXinRemoteBindReceiver.setHandler(null);
		// Dismissed here so no dialog remains while stopped; onRestart shows it again before
		// reloading.
		getHelp().dissmissWaitDialog();
	}

	@Override
	protected void onRestart() {
		Log.i(tag, "onRestart");
		super.onRestart();
		getHelp().showWaitDialog();

		//重新获取数据
		mNeedDownloadIcon = true;
		getHelp().getAppinfosForAsyn(mCurPage);
	}

	@Override
	protected void onStart() {
		Log.i(tag, "onStart");
		super.onStart();
	}
	
	/**
	 * result keyevent
	 */
	@Override
	@SuppressLint("NewApi")
	public boolean dispatchKeyEvent(KeyEvent event) {
		System.out.println("dispatchKeyEvent");
		// Only key-down events are handled; other actions go to the default dispatch. ret starts
		// true, so a down event that lands in an empty guard branch is consumed with no effect.
		boolean ret=true;
		
		if(event.getAction()==KeyEvent.ACTION_DOWN)
		{
			Log.i(tag,"keyevent="+event.getKeyCode());
				// BACK first leaves delete mode or closes the submenu; only when neither is active
				// does it exit the activity.
				if(event.getKeyCode()==KeyEvent.KEYCODE_BACK){
					PageView pageView = (PageView) getPage().mFlipper.getFlipperCurrentView();
					// With no items on the page, delete mode is forced off so BACK falls through
					// to exit instead of toggling a mode with nothing to delete.
					if (pageView.mData.size() == 0) {
						PageView.isDelFlag = false;
					}
					if(PageView.isDelFlag||getPage().mSubMenu.isShown())
					{
						pageView.changeDel(false);
						getPage().managerUserTips.setText(getString(R.string.managememtips));
						if(getPage().mSubMenu.isShown())
						{
							if(pageView.mData.size()>0)
								PageView.mFocusView.setVisibility(View.VISIBLE);
							getPage().mSubMenu.startAnimation(mOutAnim);
							getPage().mSubMenu.setVisibility(View.INVISIBLE);
						}
					}else{
						ActivityManager.getInstance().exitCurActivity(HomePageActivity.this);
					}
					
				}else if (!isDataReady()) {
					//数据没加载到界面前不允许操作
				}else if (!mIsFlag){
					
				}else if (mFocusFlag) {
				}
				else if(!getPage().mFlipper.sLayout.mScroller.isFinished())
				{
					//拖动中禁止操作
				}else if (PageView.isMovingFocus) {
					//焦点正在移动的时候，也不允许操作
				}else{
					
					PageView pageView = (PageView) getPage().mFlipper.getFlipperCurrentView();
					if(pageView==null)return true;
					//由于始终无法预先确定pageview是否创建，确定行高，列宽。故采取在此处进行判断。
					if (!pageView.initPixs()) {
						return true;
					}
					if (!getPage().mSubMenu.initFocusArgs())
						return true;
					// MENU leaves delete mode if active; otherwise it toggles the submenu with
					// slide animations, hiding the grid focus view while the submenu is shown.
					if(event.getKeyCode()==KeyEvent.KEYCODE_MENU)
					{
						if(PageView.isDelFlag)
						{							
							pageView.changeDel(false);
							return true;
						}
						if(!getPage().mSubMenu.isShown())
						{
							PageView.mFocusView.setVisibility(View.INVISIBLE);  
							getPage().mSubMenu.startAnimation(mInAnim);
							getPage().mSubMenu.setVisibility(View.VISIBLE);
							getPage().mSubMenu.setFirstViewFocus();
						}else{
							if(pageView.mData.size()>0)
								PageView.mFocusView.setVisibility(View.VISIBLE);
							getPage().mSubMenu.startAnimation(mOutAnim);
							getPage().mSubMenu.setVisibility(View.INVISIBLE);
						}						
						return true;
					}
					// RIGHT does nothing on the set button or the right column, goes to the
					// submenu when it is shown, and otherwise moves focus inside the page.
					if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
						
						
						if (getPage().setButton.isFocused()) {
							return true;
						}
						
						if(getPage().mSubMenu.isShown())
						{
							return getPage().mSubMenu.dispatchKeyEvent(event);
						}
						if (pageView.isPageViewFocused()) {
							if (pageView.isRightColFocused()) {
								if (PageView.isMovingFocus) {
									return true;
								}
								return true;
							} else {
								return pageView.dispatchKeyEvent(event);
							}
						}
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
						// LEFT from the set button moves focus back into the page unless a focus
						// move is already running.
						if (getPage().setButton.isFocused()) {
							if (PageView.isMovingFocus) {
								return true;
							}
							getHelp().moveFocus(ACTION_BUTTON_TO_PAGE);
							return true;
						}
						if(getPage().mSubMenu.isShown())
						{
							return getPage().mSubMenu.dispatchKeyEvent(event);
						}
						if (pageView.isPageViewFocused()) {
							if (pageView.isLeftColFocused()) {
								return true;
							} else {
								return pageView.dispatchKeyEvent(event);
							}
						}
					} else if (event.getKeyCode() == 
							KeyEvent.KEYCODE_DPAD_DOWN) {
						if (getPage().setButton.isFocused()) {
							return true;
						}
						if(getPage().mSubMenu.isShown())
						{
							return true;
						}
						if (pageView.isPageViewFocused()) {
							// DOWN on the last row flips to the next page only if one exists, e.g.
							// with mTotalPage 3 and mCurPage 2, 3 <= 3 so focus stays.
							if (pageView.isLastLineFocused()) {
								Logger.d("show next: total = " + mTotalPage
										+ ", curpage = " + mCurPage);
								if (mTotalPage <= (mCurPage + 1)) {
									return true;
								}
								if (PageView.isMovingFocus) {
									return true;
								}
								getHelp().showNext();
								Logger.d("show next current page = " + mCurPage);
								return true;
							} else {
								return pageView.dispatchKeyEvent(event);
							}
						}
					} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
						if (getPage().setButton.isFocused()) {
							return true;
						}
						if(getPage().mSubMenu.isShown())
						{
							return true;
						}
						if (pageView.isPageViewFocused()) {
							// UP on the first row flips to the previous page unless this is page
							// 0.
							if (pageView.isFirstLineFocused()) {
								// show pre
								if (mCurPage == 0) {
									return true;
								}
								if (PageView.isMovingFocus) {
									return true;
								}
								getHelp().showPre();
								Logger.d("show prew current page = " + mCurPage);
								return true;
							} else {
								return pageView.dispatchKeyEvent(event);
							}
						}
					}else if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || (event.getKeyCode()==KeyEvent.KEYCODE_DPAD_CENTER) ) {
						// ENTER or CENTER with the submenu open: entry 0 enters delete mode on the
						// grid, any other entry opens SetupActivity; with the submenu closed the
						// page handles the key.
						if(getPage().mSubMenu.isShown())
						{

							if(getPage().mSubMenu.getFocusLocation()==0)
							{								
								
								if(pageView.mData.size()>0) {
									PageView.mFocusView.setVisibility(View.VISIBLE);
									getPage().managerUserTips.setText(getString(R.string.delmemtips));
								}else {
									TCLToast.makeText(this,getString(R.string.delmemtips_nousers), 0).show();;
								}
								
								getPage().mSubMenu.startAnimation(mOutAnim);
								getPage().mSubMenu.setVisibility(View.INVISIBLE);								
								pageView.changeDel(true);								
								pageView.requestGridviewFocus();
								return true;
								
							}else{
								if(pageView.mData.size()>0)
									PageView.mFocusView.setVisibility(View.VISIBLE);
								getPage().mSubMenu.setVisibility(View.INVISIBLE);	
								Intent intent1 = new Intent(this,SetupActivity.class);
								startActivity(intent1); 
								return true;
							}
							
						}else {
							return pageView.dispatchKeyEvent(event);
						}

					}
					// Keys not returned above, such as other key codes or a page without focus,
					// get the default dispatch.
					ret=super.dispatchKeyEvent(event);
				
			}
		}else{
			ret=super.dispatchKeyEvent(event); 
		}
		return ret;
	}
	@Override
	protected void onDestroy() {
		Log.i(tag, "onDestroy");
		
		// With no bound users left, the XMPP service is stopped together with the screen.
		if (DevicePageManager.userList.size() <= 0) {
			//当绑定的微信用户为0时，结束微信进程
			Intent intent = new Intent(HomePageActivity.this,WeiXmppService.class);       
	    	stopService(intent);
		}
		
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)   
	{   
	    Log.i("liyulin", "onTouchEvent");
		// Touches go only to the gesture detector, whose fling callback flips pages.
		return gestureDetector.onTouchEvent(event);   
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		Logger.d("onFling ");
		// A fling more than 60 px downward shows the previous page, first reducing focus to the
		// same column in the first row, e.g. with mColNum 4, position 6 becomes 2.
		if(e2.getY()- e1.getY()>60)
		{
			if (mCurPage > 0) {
				PageView pageView = (PageView) getPage().mFlipper.getFlipperCurrentView();
				pageView.mCurFocusPosition=(pageView.mCurFocusPosition)%PageView.mColNum;
				getHelp().showPre();
				Logger.d("show prew current page = " + mCurPage);
			}
		}	 
		else if(e2.getY()- e1.getY()<-60)
		{
			// A fling more than 60 px upward shows the next page, if one exists.
			if(mTotalPage > (mCurPage + 1))		
			{	
				PageView pageView = (PageView) getPage().mFlipper.getFlipperCurrentView();
				pageView.initPixs();
				// Keeps the column and moves to the last row, e.g. with mColNum 4 and mLineNum 2,
				// position 1 becomes 1 + 4 = 5.
				pageView.mCurFocusPosition=(pageView.mCurFocusPosition)%PageView.mColNum+(PageView.mLineNum-1)*(PageView.mColNum);
				getHelp().showNext();
				
			}
				
		}	
		
		// Every fling is reported as handled, including ones too short to flip.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
}
