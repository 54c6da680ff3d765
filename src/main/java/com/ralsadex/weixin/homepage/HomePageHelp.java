/*
 * Drives the home screen of a device list: it wires up the views, loads pages of bound users on
 * background threads, and moves a shared focus frame over a three-slot vertical flipper. Page data
 * comes back from getAppInfos through HomePageUIHandler and is placed by doEventWhenGetData into
 * flipper child page % 3, so three PageView instances are reused in rotation. showPre and showNext
 * turn pages, carry the focus column across and preload the neighbouring page. moveFocus animates
 * the frame between the grid and the settings button; the coordinate fields x, y, w, h and toX,
 * toY, toW, toH are shared scratch state between these steps.
 */
package com.ralsadex.weixin.homepage;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.tclwidget.TCLDLabel;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.weixin.R;
import com.ralsadex.weixin.commons.BinderUser;
import com.ralsadex.weixin.commons.Logger;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.contentprovider.QRCallbackUtil;
import com.ralsadex.weixin.db.DBOpenHelper;
import com.ralsadex.weixin.db.DeviceDao;
import com.ralsadex.weixin.db.WeiUserDao;
import com.ralsadex.weixin.setup.SetupActivity;
import com.ralsadex.weixin.share.ShareActivity;
import com.ralsadex.weixin.ui.commons.BaseHelp;
import com.ralsadex.weixin.ui.commons.PageInfo;
import com.ralsadex.weixin.ui.commons.ViewFlipperVertical;
import com.ralsadex.weixin.ui.utils.FocusAnimAttr;
import com.ralsadex.weixin.ui.utils.FocusAnimUtils;
import com.ralsadex.weixin.ui.utils.MyAppItemOnclickListener;
import com.ralsadex.weixin.ui.utils.MyFocusAnimListener;
import com.ralsadex.weixin.xmpp.WeiXmppCommand;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageHelp extends BaseHelp<HomePageActivity> {
    /**
     * Message arg1 tags that tell createQRHandler which image view a generated QR bitmap belongs
     * to.
     */
    private static int BIGBITMAP = 0;
    private static int SMALLBITMAP = 1;
    private String tag = "HomePageHelp";
    /**
     * Reused buffer for the settings button's window position, filled by getLocationInWindow in
     * moveFocus.
     */
    protected int[] focusLocation = new int[2];
    /**
     * Grid slot the focus left when it moved to the settings button; moveFocus restores grid focus
     * to this slot when coming back.
     */
    private int appLocation = 0;
    protected int index = -1;
    protected DBOpenHelper dbHelper = new DBOpenHelper(getActivity());
    protected String nick = null;
    private DeviceDao weiDeviceDao;
    /**
     * End size and position of the focus frame animation; x, y, w, h below are its start values,
     * and x, y also place the frame in initfocus after a page turn.
     */
    private int toX, toY,toW,toH;
    private int x, y,w,h;

    private HashMap<String, Boolean> mDownloadMap;
    /**
     * Only writes a log line when run.
     */
    protected Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            Log.i(tag, "overtime-tips-no_share_file");
        }
    };

    @SuppressLint("NewApi")
    public void initViews() {
        TextView title = (TextView) getActivity().findViewById(R.id.appname);
        // Title text is the string resource followed by " 2".
        String txt = new StringBuilder(getActivity().getString(R.string.title)).append(" 2").toString();
        title.setText(txt);

        weiDeviceDao = new DeviceDao(getActivity());
        String memberid = weiDeviceDao.find();
        TextView userid = (TextView) getActivity().findViewById(R.id.userid);
        // Appends the stored member id to whatever label text the layout already holds.
        userid.setText(new StringBuilder(userid.getText().toString()).append(" : ").append(memberid).toString());

        getActivity().getPage().noaccounttips = (TextView) getActivity().findViewById(R.id.noaccounttips);
        getActivity().getPage().noaccountimage = (ImageView) getActivity().findViewById(R.id.noaccountimage);
        getActivity().getPage().qr_phone = (ImageView) getActivity().findViewById(R.id.qr_phone);
        getActivity().getPage().qrImageView = (ImageView) getActivity().findViewById(R.id.qr_imageView);
        getActivity().getPage().setButton = (Button) getActivity().findViewById(R.id.setbutton);
        getActivity().getPage().setButton.setOnClickListener(getActivity().getListener());
        getActivity().getPage().setButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SetupActivity.class);
                getActivity().startActivity(intent);
            }
        });
        getActivity().getPage().mFlipper = (ViewFlipperVertical) (getActivity().findViewById(R.id.my_flipper));
        // The flipper holds three PageView children; each one gets its own listener, since the
        // same three views are refilled as pages change.
        for (int i = 0; i < 3; i++) {
            final PageView pageView = (PageView) getActivity().getPage().mFlipper.sLayout.getChildAt(i);
            pageView.listener = new MyAppItemOnclickListener() {
                @Override
                public void onItemClick(int position) {
                    Log.i("devtrace", "HomePageHelp--onItemClick=" + position);
                    // In delete mode a click asks to unbind that user; otherwise it opens
                    // ShareActivity, handing the chosen entry over only through the static
                    // curDeviceInfo, as the intent carries no extras.
                    if (PageView.isDelFlag) {
                        String openid = pageView.mData.get(position).getOpenid();
                        delFile(position, openid);
                    } else {
                        Intent intent = new Intent(getActivity(), ShareActivity.class);
                        HomePageActivity.curDeviceInfo = pageView.mData.get(position);
                        getActivity().startActivity(intent);
                        // Clears the unread count in the database only when there is one, so a
                        // null or "0" value causes no write.
                        if (pageView.mData.get(position).getNewsnum() != null && !pageView.mData.get(position).getNewsnum().equals("0")) {
                            WeiUserDao userDao = new WeiUserDao(getActivity());
                            userDao.setNews(pageView.mData.get(position).getOpenid());
                        }
                    }

                }
            };
        }
        getActivity().getPage().managerUserTips = (TextView) getActivity().findViewById(R.id.manageusertips);
        getActivity().getPage().mfocusImage = (Button) getActivity().findViewById(R.id.iv_focus);
        // The focus frame is a button that must never take focus itself; it only marks the focused
        // grid slot and stays hidden until data arrives.
        getActivity().getPage().mfocusImage.setFocusable(false);
        getActivity().getPage().mfocusImage.setFocusableInTouchMode(false);
        getActivity().getPage().mfocusImage.setVisibility(View.INVISIBLE);

        // Starts with focus on the first slot of the first page.
        PageView pageView = (PageView) getActivity().getPage().mFlipper.sLayout.getChildAt(0);
        pageView.mCurFocusPosition = 0;
        pageView.requestGridviewFocus();

        // The frame is 56 pixels wider and taller than an app icon so it surrounds it; moveFocus
        // uses the same size.
        getActivity().getPage().mfocusImage.setWidth((int) getActivity().getResources().getDimension(R.dimen.app_icon_w)+56);
        getActivity().getPage().mfocusImage.setHeight((int) getActivity().getResources().getDimension(R.dimen.app_icon_h)+56);
        PageView.mFocusView = getActivity().getPage().mfocusImage;
        getActivity().getPage().mSubMenu = (SubMenu) getActivity().findViewById(R.id.submenu);

        getActivity().mInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);
        getActivity().mOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_to_bottom);

		getActivity().getPage().mfocusImage.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				Logger.i("focus button requet focus and dispatch!!");
				PageView pageView = (PageView) getActivity().getPage().mFlipper.getFlipperCurrentView();
				if (null != pageView) {
					// The padding values are only initial contents; getLocationOnScreen overwrites
					// both entries with the frame's screen position.
					int[] loca = new int[] {v.getPaddingLeft(), v.getPaddingTop()};
					Log.i(tag,"0000-loca[0]="+loca[0]+";loca[1]="+loca[1]);
					v.getLocationOnScreen(loca);
					Log.i(tag,"111-loca[0]="+loca[0]+";loca[1]="+loca[1]);
					// Maps the frame's screen position to a grid slot; -1 means no slot lies under
					// it.
					int location = pageView.getFocusLoc(loca);
					Logger.i("current onclick location = " + location);

					if (-1 != location) {
						View view = pageView.getChildAt(location);
						if (null != view) {
							// Forwards the touch to the grid item under the frame and returns
							// false; if no item is found the event is consumed by returning true.
							view.dispatchTouchEvent(event);
							return false;
						}
					}
				}
				return true;
			}
		});

    }

    /**
     * Requests two QR images, 400 and 150 pixels square, with separate callbacks; each posts its
     * bitmap to createQRHandler tagged BIGBITMAP or SMALLBITMAP and also saves it under its own
     * file name.
     */
    public void getQrImage() {
        QRCallbackUtil qrCallbackUtil_big = new QRCallbackUtil(getActivity(), 400, 400, "2");
        qrCallbackUtil_big.registerQrbmpCallback(new QRCallbackUtil.QRBMPCallback() {
            @Override
            public void callback(Bitmap bitmap) {
                Log.i(tag, "回调的二维码图片");
                Message msg = new Message();
                msg.arg1 = BIGBITMAP;
                msg.obj = bitmap;
                createQRHandler.sendMessage(msg);
                saveBitmap2file(bitmap, "qr_big.bmp");
            }
        });

        QRCallbackUtil qrCallbackUtil_small = new QRCallbackUtil(getActivity(), 150, 150, "2");
        qrCallbackUtil_small.registerQrbmpCallback(new QRCallbackUtil.QRBMPCallback() {
            @Override
            public void callback(Bitmap bitmap) {
                Log.i(tag, "回调的二维码图片");
                Message msg = new Message();
                msg.arg1 = SMALLBITMAP;
                msg.obj = bitmap;
                createQRHandler.sendMessage(msg);
                saveBitmap2file(bitmap, "qr_small.bmp");
            }
        });
    }

    /**
     * Replaces any existing file of that name in the download folder; the bitmap is written as PNG
     * at quality 100 whatever the extension, and a failed write is only printed, not reported to
     * the caller.
     */
    public void saveBitmap2file(Bitmap bmp, String filename) {

        Log.e(tag, "保存图片");

        File file = new File(WeiConstant.DOWN_LOAD_FLASH_PATH, filename);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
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
     * Shows the same bitmap in both QR image views.
     */
    public void setQrImage(Bitmap image) {
        Log.i(tag, "setQrImage");
        getActivity().getPage().qrImageView.setImageBitmap(image);
        getActivity().getPage().qr_phone.setImageBitmap(image);
    }

    /**
     * 异步抓取应用信息
     *
     * @param page 当前页码
     */
    public void getAppinfosForAsyn(final int page) {
        // The thread started here has an empty body; the actual loading happens on the thread that
        // getAppInfos starts itself.
        new Thread(new Runnable() {
            public void run() {
            }
        }).start();
        getAppInfos(page);
    }

    /**
     * Builds the query with step 8 and the page number, loads the page on a new thread and hands
     * the result to a fresh HomePageUIHandler, signalling it with message 8.
     */
    public void getAppInfos(final int page) {
        final HomePageUIHandler uiHandler = new HomePageUIHandler(getActivity());
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("step", String.valueOf(8));
        hashMap.put("page", String.valueOf(page));

        new Thread(new Runnable() {
            public void run() {
                PageInfo<BinderUser> localPage = getAllAppList(hashMap);
                uiHandler.setData(localPage);
                uiHandler.sendEmptyMessage(8);
                Logger.i("应用管理的信息获取完毕，一共有：" + localPage.getItems().size() + " 个");
            }
        }).start();
    }

    /**
     * A null map gives an empty PageInfo; an empty or missing "page" leaves the current page at
     * the PageInfo default, and a non-numeric one throws from parseInt.
     */
    public PageInfo<BinderUser> getAllAppList(Map<String, String> values) {
        PageInfo<BinderUser> pageInfo = new PageInfo<BinderUser>();
        if (null == values) {
            return pageInfo;
        } else {
            String pageString = values.get("page");
            if (null != pageString && !"".equals(pageString)) {
                pageInfo.setCurrentPage(Integer.parseInt(pageString));
            }

            pageInfo.setItems(DevicePageManager.getAllAppList(values, getActivity()));
            pageInfo.setTotalRows(DevicePageManager.getAllAppListCount());
            Log.i("devtrace", "totalRows=" + pageInfo.getTotalRows());
            Log.i("devtrace", "setItems=" + pageInfo.getItems().size());
        }
        return pageInfo;
    }

    public void dissmissWaitDialog() {
        // Only dismisses a dialog that was already created by showWaitDialog.
        if (getActivity().getPage().mWaitingDialog != null) {
            getActivity().getPage().mWaitingDialog.dismiss();
        }
    }

    public void showWaitDialog() {
        // The waiting label is created once and reused for every later show.
        if (getActivity().getPage().mWaitingDialog == null) {
            getActivity().getPage().mWaitingDialog = TCLDLabel.makeTCLDLabel(getActivity());
        }
        getActivity().getPage().mWaitingDialog.show();
    }

    @SuppressLint("NewApi")
	public void showPre() {
        PageView pageView = (PageView) getActivity().getPage().mFlipper.getFlipperCurrentView();

        // Stops any running animation and delete mode on the page being left before the page
        // changes.
        if (pageView.anim != null) {
            pageView.anim.cancel();
        }
        pageView.cancelcur_delstatus();

        // The flipper is given the decremented page before it is clamped, so on page 0 it receives
        // -1 while mCurPage is reset to 0.
        getActivity().mCurPage--;
        getActivity().getPage().mFlipper.setCurPage(getActivity().mCurPage);
        if (getActivity().mCurPage == -1) {
            getActivity().mCurPage = 0;
        }
        int curPageNum = getActivity().mCurPage;
        PageView pageView2 = (PageView) getActivity().getPage().mFlipper.getFlipperChildAt(getActivity().mCurPage % 3);
        Logger.d("mCurPage = " + getActivity().mCurPage);
        Logger.d("pre pageview 2 = " + pageView2 + ", pageView = " + pageView);
        // Keeps the column and moves focus to the bottom row of the previous page: for example
        // with 2 rows of 4 columns, slot 1 on the top row becomes 2*4 + 1 - 4 = 5.
        pageView2.mCurFocusPosition =  (PageView.mLineNum * PageView.mColNum
                + pageView.mCurFocusPosition - PageView.mColNum);
        // Start position for the frame, read from the grid layout for the new slot; initfocus
        // places the frame there.
        x = pageView.getX(pageView2.mCurFocusPosition);
        y = pageView.getY(pageView2.mCurFocusPosition);
        pageView2.requestGridviewFocus();
        initfocus();
        getActivity().getPage().mFlipper.showPrevious();
        pageView2.downloadIcon();

        // Preloads the page above only when not on the first page and the current page plus 2 does
        // not exceed the total: with 5 pages, pages 1 to 3 preload, page 4 returns early.
        if (curPageNum > 0) {
            if (curPageNum + 2 > getActivity().getPage().mFlipper.getmTotalPage()) {
                return;
            } else {
                getAppinfosForAsyn(curPageNum - 1);
            }
        }
    }

    @SuppressLint("NewApi")
	public void showNext() {
        PageView pageView = (PageView) getActivity().getPage().mFlipper.getFlipperCurrentView();
        if (pageView.anim != null) {
            pageView.anim.cancel();
        }
        pageView.cancelcur_delstatus();

        getActivity().mCurPage++;
        PageView pageView2 = (PageView) getActivity().getPage().mFlipper.getFlipperChildAt(getActivity().mCurPage % 3);

        // Keeps only the column: with 4 columns slot 6 gives 2; if the next page has 2 items the
        // result is capped to 1, and a page with no list yet gets 0.
        int position = pageView.mCurFocusPosition % PageView.mColNum;
        pageView2.mCurFocusPosition = Math.min(position, pageView2.mData == null ? 0 : pageView2.mData.size() - 1);

        getActivity().getPage().mFlipper.setCurPage(getActivity().mCurPage);

        x = pageView.getX(pageView2.mCurFocusPosition);
        y = pageView.getY(pageView2.mCurFocusPosition);
        boolean flag = pageView2.requestGridviewFocus();
        Logger.d("pagedView2 request focus = " + flag);
        initfocus();
        getActivity().getPage().mFlipper.showNext();
        pageView2.downloadIcon();
        // Preloads the following page while one exists: with 3 pages, moving to page 1 loads page
        // 2, moving to page 2 loads nothing.
        if (getActivity().mCurPage + 1 < getActivity().mTotalPage) {
            getAppinfosForAsyn(getActivity().mCurPage + 1);
        }
    }

    /**
     * The first result sets up the flipper: shows the focus frame or the no-account views,
     * computes the page count with 8 items per page from the last row index, fills child 0, and
     * preloads page 1 when there is more than one page. Later results only fill the child at
     * pageNum % 3.
     */
    protected void doEventWhenGetData(PageInfo<BinderUser> info) {
        if (null != info.getItems()) {
            // The init flag is set at the end of this branch, so only the first result that
            // arrives takes it.
            if (!getActivity().getPage().mFlipper.ismIsInitData()) {
                if (info.getItems().size() > 0) {
                    getActivity().getPage().mfocusImage.setVisibility(View.VISIBLE);
                } else {
                    getActivity().getPage().noaccounttips.setVisibility(View.VISIBLE);
                    getActivity().getPage().noaccountimage.setVisibility(View.VISIBLE);
                    getActivity().getPage().qr_phone.setVisibility(View.VISIBLE);
                    getActivity().getPage().mFlipper.setVisibility(View.INVISIBLE);
                }
                getActivity().mTotalPage = ViewFlipperVertical.getPageByIndex(8,
                        info.getTotalRows() - 1);
                getActivity().getPage().mFlipper.setmTotalPage(getActivity().mTotalPage);
                getActivity().getPage().mFlipper.setCurPage(info.getCurrentPage());
                getActivity().mCurPage = info.getCurrentPage();
                PageView pageView = (PageView) getActivity().getPage().mFlipper.getFlipperChildAt(0);
                initDownloadMap(info.getItems(), true);
                pageView.setList(info.getItems());

                // down load icon of device
                pageView.downloadIcon();

                dissmissWaitDialog();
                getActivity().getPage().mFlipper.setmIsInitData(true);
                if (getActivity().mTotalPage != 1) {
                    getAppinfosForAsyn(1);// 预加载下一页
                }
            } else {
                int pageNum = info.getCurrentPage();
                // Both branches do the same work: the list goes into child pageNum % 3, for
                // example page 4 into child 1, and is marked as current data.
                if (pageNum > getActivity().mCurPage) {
                    PageView pageView = (PageView) getActivity().getPage().mFlipper
                            .getFlipperChildAt(pageNum % 3);
                    initDownloadMap(info.getItems(), false);
                    pageView.setList(info.getItems());
                    pageView.mCurPageIndex = info.getCurrentPage();
                    pageView.mIsCurData = true;
                } else if (pageNum <= getActivity().mCurPage) {
                    PageView pageView = (PageView) getActivity().getPage().mFlipper
                            .getFlipperChildAt(pageNum % 3);
                    initDownloadMap(info.getItems(), false);
                    pageView.setList(info.getItems());
                    pageView.mCurPageIndex = info.getCurrentPage();
                    pageView.mIsCurData = true;
                }
            }
        }
    }

    /**
     * Action 4 animates the frame from the focused grid slot to the settings button and then hides
     * it; action 3 animates it back from the button to the grid. Any other action changes no
     * coordinates and starts no animation.
     */
    public void moveFocus(int action) {
        PageView pageView = (PageView) getActivity().getPage().mFlipper.getFlipperCurrentView();
        PageView.mFocusView = getActivity().getPage().mfocusImage;
        // A negative focus position is raised to 0 so it can index the static PageView.x and
        // PageView.y arrays.
        pageView.mCurFocusPosition = pageView.mCurFocusPosition < 0 ? 0 : pageView.mCurFocusPosition;
        // action 4: grid item -> set button, action 3: set button -> grid item
        if (action == 4) {
			getActivity().getPage().setButton.getLocationInWindow(focusLocation);
            toW = getActivity().getPage().setButton.getWidth();
            toH = getActivity().getPage().setButton.getHeight();
            w = (int) getActivity().getResources().getDimension(R.dimen.app_icon_w)+56;
            h = (int) getActivity().getResources().getDimension(R.dimen.app_icon_h)+56;
            x = PageView.x[pageView.mCurFocusPosition];
            y = PageView.y[pageView.mCurFocusPosition];
            toX = focusLocation[0];
            toY = focusLocation[1];
        } else if(action == 3){
			getActivity().getPage().setButton.getLocationInWindow(focusLocation);
            Log.i("devtrace", "pageView.mCurFocusPosition="+pageView.mCurFocusPosition);
            w = getActivity().getPage().setButton.getWidth();
            h = getActivity().getPage().setButton.getHeight();
            toW = (int) getActivity().getResources().getDimension(R.dimen.app_icon_w)+56;
            toH = (int) getActivity().getResources().getDimension(R.dimen.app_icon_h)+56;
            x = focusLocation[0];
            y = focusLocation[1];
            toX = PageView.x[pageView.mCurFocusPosition];
            toY = PageView.y[pageView.mCurFocusPosition];
        }
        switch (action) {
            case 3:
                FocusAnimUtils.moveFocus2(getActivity().getPage().mfocusImage, new MyFocusAnimListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // mFocusFlag stays true for the length of the animation and is cleared
                        // when it ends.
                        HomePageActivity.mFocusFlag = true;
                        getActivity().getPage().mfocusImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        HomePageActivity.mFocusFlag = false;
                        // Returns grid focus to the slot saved in appLocation when the frame left
                        // for the button.
                        pageView.requestGridviewFocus(appLocation);
                    }
                }, new FocusAnimAttr("width", "int", w, toW), new FocusAnimAttr("height",
                        "int", h, toH), new FocusAnimAttr("x", "float", x, toX),
                        new FocusAnimAttr("y", "float", y, toY)
                );
                break;
            case 4:
            	FocusAnimUtils.moveFocus(getActivity().getPage().mfocusImage, new MyFocusAnimListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        HomePageActivity.mFocusFlag = true;
                        getActivity().getPage().mfocusImage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                    	getActivity().getPage().mfocusImage.setVisibility(View.INVISIBLE);
                        HomePageActivity.mFocusFlag = false;
                        // Remembers which slot was left so the reverse move can restore it.
                        appLocation = pageView.mCurFocusPosition;
                        getActivity().getPage().setButton.requestFocus();
                    }
                }, new FocusAnimAttr("width", "int", w, toW), new FocusAnimAttr("height",
                        "int", h, toH), new FocusAnimAttr("x", "float", x, toX),
                        new FocusAnimAttr("y", "float", y, toY)
                );
                break;
            default:
                break;
        }


    }

    @SuppressLint("NewApi")
	private void initfocus() {
    	getActivity().getPage().mfocusImage.setVisibility(View.VISIBLE);
    	getActivity().getPage().mfocusImage.setX(x);
    	getActivity().getPage().mfocusImage.setY(y);
    }

    /**
     * Created when the helper is built, so it handles messages on that thread's looper; the QR
     * callbacks post here, so the image views are set on that thread.
     */
    Handler createQRHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.arg1 == BIGBITMAP) {
                getActivity().getPage().qrImageView.setImageBitmap((Bitmap) msg.obj);
            } else if (msg.arg1 == SMALLBITMAP) {
                getActivity().getPage().qr_phone.setImageBitmap((Bitmap) msg.obj);
            }

        }

    };

    /**
     * needClear is true for the first page load and false for preloaded pages; the map is created
     * on first use.
     */
    public synchronized void initDownloadMap(List<BinderUser> list, boolean needClear) {
        if (null == mDownloadMap) {
            mDownloadMap = new HashMap<String, Boolean>();
        }
        if (needClear) {
            mDownloadMap.clear();
        }

        for (BinderUser user : list) {

        }

    }

    /**
     * Map access is synchronized on the helper; both calls treat a map that was never created as
     * empty.
     */
    public synchronized void rmFromDownloadMap(String packageName) {
        if (null != mDownloadMap) {
            mDownloadMap.remove(packageName);
        }
    }

    public synchronized boolean isInDownloadMap(String packageName) {
        return null != mDownloadMap && mDownloadMap.containsKey(packageName);
    }

    /**
     * Shows a 700 by 280 confirm dialog as a system alert window; OK sends command 105 with the
     * openid, passes the grid position to the result handler and shows the wait dialog, while
     * Cancel only closes the dialog.
     */
    private void delFile(final int position, final String openid) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.width = 700;
        layoutParams.height = 280;
        View exitView = View.inflate(getActivity(), R.layout.exit_layout, null);

        TextView unbindtips = (TextView) exitView.findViewById(R.id.textView1);
        unbindtips.setText(getActivity().getString(R.string.deluserdialogtips));
        unbindtips.setTextSize(24);

        final Dialog dialog = new Dialog(getActivity(), R.style.CustomDialog);
        dialog.setContentView(exitView, layoutParams);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();

        final Button okBt = (Button) exitView.findViewById(R.id.loadOkId);
        okBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("openid", openid);
                WeiXmppCommand command = new WeiXmppCommand(new HomePageUIHandler(getActivity(),
                        position), 105, hashMap);
                command.execute();
                getActivity().getHelp().showWaitDialog();

            }
        });
        final Button cancelBt = (Button) exitView.findViewById(R.id.loadCancelId);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    
    @SuppressLint("NewApi")
	public void moveFocusImage(int position){
    	
    	 PageView pageView = (PageView) getActivity().getPage().mFlipper.getFlipperCurrentView();
         // The parameter is not used: a negative focus position becomes 0, any other is
         // decremented, so 3 becomes 2 and the frame moves to slot 2, while 0 becomes -1 and the
         // frame stays where it is.
         pageView.mCurFocusPosition = pageView.mCurFocusPosition < 0 ? 0 : pageView.mCurFocusPosition-1;
         if(pageView.mCurFocusPosition>=0){
        	 PageView.mFocusView.setX(PageView.x[pageView.mCurFocusPosition]);
        	 PageView.mFocusView.setY(PageView.y[pageView.mCurFocusPosition]);
             }
        }
    

    @SuppressLint("NewApi")
	public void setFocusImage(int position){

        PageView pageView = (PageView) getActivity().getPage().mFlipper.getFlipperCurrentView();
        // Stores the position even when negative; only a position of 0 or more moves the frame to
        // that slot's coordinates.
        pageView.mCurFocusPosition = position;
        if(pageView.mCurFocusPosition>=0){
       	 PageView.mFocusView.setX(PageView.x[pageView.mCurFocusPosition]);
       	 PageView.mFocusView.setY(PageView.y[pageView.mCurFocusPosition]);
            }
        
    }
    
}
