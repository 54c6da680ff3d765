/*
 * Shows shared image and video messages as a paged grid, ten items per page, and handles paging,
 * focus, playback and deletion. Three page views inside a horizontal flipper are reused in turn,
 * page N going to the child at N % 3. Pages are loaded on a worker thread through SharePageManager
 * and handed back to the UI thread by a ShareUIHandler, and the results arrive in
 * doEventWhenGetData. The activity's mCurPage and mTotalPage, the SharePage widgets and the static
 * SharePageManager.shareList are read and changed by nearly every method, and initViews must run
 * before any other method because the others use the views it binds.
 */
package com.ralsadex.weixin.share;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.tclwidget.TCLDLabel;
import android.tclwidget.TCLToast;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralsadex.weixin.R;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.db.DBOpenHelper;
import com.ralsadex.weixin.homepage.HomePageActivity;
import com.ralsadex.weixin.ui.commons.BaseHelp;
import com.ralsadex.weixin.ui.commons.PageInfo;
import com.ralsadex.weixin.ui.commons.ViewFlipperHorizontal;
import com.ralsadex.weixin.ui.utils.MyAppItemOnclickListener;
import com.ralsadex.weixin.utils.UIUtils;
import com.ralsadex.weixin.video.VideoPlayerHelp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Helper bound to ShareActivity through BaseHelp. It reaches every widget through the activity's
 * SharePage and keeps the paging counters on the activity itself.
 */
public class ShareHelp extends BaseHelp<ShareActivity> {
    private String tag = "ShareHelp";
    /**
     * Screen position for the focus overlay. showPre and showNext compute it and initfocus applies
     * it.
     */
    private int x, y;
    private int toX, toY;

    /**
     * Created lazily and used only inside the synchronized methods below, so lookups and removals
     * from different threads are serialized on this helper.
     */
    private HashMap<String, Boolean> mDownloadMap;

    /**
     * Two-element buffer for an on-screen x and y position.
     */
    protected int[] focusLocation = new int[2];

    private int appLocation = 0;

    protected int index = -1;

    /**
     * Built as a field initializer, so getActivity() is already called while the helper is being
     * constructed.
     */
    protected DBOpenHelper dbHelper = new DBOpenHelper(getActivity());

    protected String nick = null;

    private int test = 0;


    /**
     * When run, this only writes a log line.
     */
    protected Runnable mUpdateTimeTask = new Runnable() {
    	public void run() {
    	    Log.i(tag,"overtime-tips-no_share_file");
        }
    };

    /**
     * Binds the arrow buttons, the flipper, the title and the focus overlay, and installs the
     * click listeners on all three reusable page views. It ends by giving the first page focus at
     * item 0.
     */
    public void initViews() {
        ((SharePage) getActivity().getPage()).arrowhead_left = (ImageButton) this.getActivity().findViewById(R.id.arrowhead_left);
        ((SharePage) getActivity().getPage()).arrowhead_right = (ImageButton) getActivity().findViewById(R.id.arrowhead_right);
        ((SharePage) getActivity().getPage()).arrowhead_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts when a previous page exists, so a click on page 0 does nothing.
                if (((ShareActivity) getActivity()).mCurPage > 0) {
                    PageViewShare pageView = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.getFlipperCurrentView();
                    // Snaps the focus to the first column of its row. With 5 columns, focus 7
                    // becomes 7 / 5 * 5 = 5. showPre then adds mColNum - 1, which lands on the
                    // last column of the same row on the previous page.
                    pageView.mCurFocusPosition = pageView.mCurFocusPosition / PageViewShare.mColNum * PageViewShare.mColNum;
                    getActivity().getHelp().showPre();
                }
            }
        });

        ((SharePage) getActivity().getPage()).arrowhead_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts when at least one page exists after the current one.
                if (((ShareActivity) getActivity()).mTotalPage > ((ShareActivity) getActivity()).mCurPage + 1) {
                    PageViewShare pageView = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.getFlipperCurrentView();
                    pageView.initPixs();
                    // Moves the focus to the last column of its row. With 5 columns, focus 7
                    // becomes (1 + 1) * 5 - 1 = 9. showNext then subtracts mColNum - 1 and gets 5,
                    // the first column of the same row on the next page.
                    pageView.mCurFocusPosition = (pageView.mCurFocusPosition / PageViewShare.mColNum + 1) * PageViewShare.mColNum - 1;
                    getActivity().getHelp().showNext();
                }
            }
        });

        ((SharePage) getActivity().getPage()).mFlipper = (ViewFlipperHorizontal) getActivity().findViewById(R.id.my_flipper);
        // The flipper's layout holds exactly the three page views that take turns showing pages.
        // Each one gets its own listener, which captures that view's data.
        for (int i = 0; i < 3; i++) {
            final PageViewShare pageView = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.sLayout.getChildAt(i);
            pageView.listener = new MyAppItemOnclickListener() {
                @Override
                public void onItemClick(int position) {
                    Log.i("liyulin","ShareHelp--onItemClick="+position);
                    // Clicks are ignored until the activity reports that its data is ready.
                    if (getActivity().isDataReady()) {
                        // The delete-mode flag is static, so it applies to all three page views at
                        // once.
                        if (PageViewShare.isDelFlag) {
                            delFile(position);
                        } else {
                        	Log.i("liyulin","ShareHelp--onItemClick13="+pageView.mData.get(position).getMsgtype());
                            if(pageView.mData.get(position).getMsgtype().equals("image"))
                            {
                                // The image playlist covers every image in shareList across all
                                // pages, not only the visible page.
                                ArrayList<String> list = new ArrayList<String>();
                                int prePosition = position;
                                int sumNum = SharePageManager.shareList.size();
                                for (int p = 0; p < sumNum; p++) {
                                    if (SharePageManager.shareList.get(p).getMsgtype().equals("image")) {
                                        list.add(SharePageManager.shareList.get(p).getUrl());
                                    }
                                }
                                // Counts the images on all earlier pages, using 10 items per page.
                                // shareList must therefore hold at least mCurPage * 10 entries.
                                int tempNum = ((ShareActivity) getActivity()).mCurPage * 10;
                                int tempPosition = 0;
                                for (int j =0;j<tempNum;j++){
                                    if (SharePageManager.shareList.get(j).getMsgtype().equals("image")) {
                                        tempPosition++;
                                    }
                                }
                                // Lowers the clicked position by the number of non-image items
                                // before it on this page. Adding tempPosition then gives the index
                                // into the global image list. For example, on page 1 with 4 images
                                // on page 0, a click at position 3 with a video at position 1
                                // becomes 3 - 1 + 4 = 6.
                                for(int idx = 0;idx<pageView.mData.size();idx++){
                                    if(!pageView.mData.get(idx).getMsgtype().equals("image")&& idx < prePosition){
                                        position--;
                                    }
                                }
                                position = position + tempPosition;
                                // Opens the image player at the computed index with the full image
                                // list and the current device's openid. It uses new-task and
                                // single-top flags.
                                Intent it = new Intent();
                                it.putExtra("index", position);
                                it.putExtra("playstyle", "CLICK_TO_PLAY");
                                it.putExtra("openid", HomePageActivity.curDeviceInfo.getOpenid());
                                it.putStringArrayListExtra("playList",list);
                                it.setClass(ShareHelp.this.getActivity(),com.ralsadex.weixin.image.ImagePlayerActivity.class);
                                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                getActivity().startActivity(it);
                                return;
                            }else if(pageView.mData.get(position).getMsgtype().equals("video")){
                                // The video list only covers the current page. Position becomes
                                // the clicked item's index among this page's videos. For items
                                // [image, video, image, video], a click at 3 skips 2 non-videos
                                // and becomes 1.
                                ArrayList<WeiXinMsg> list = new ArrayList<WeiXinMsg>();
                                int prePosition = position;
                                for(int idx = 0;idx<pageView.mData.size();idx++){
                                    if(pageView.mData.get(idx).getMsgtype().equals("video")){
                                        list.add(pageView.mData.get(idx));
                                    }else if(idx < prePosition){
                                        position--;
                                    }
                                }
                                VideoPlayerHelp play = new VideoPlayerHelp(ShareHelp
                                        .this.getActivity());
                                play.startPlayVideo(list, position, true);
                            }
                        }
                    }
                }
            };
        }

        ((SharePage) getActivity().getPage()).userName = (TextView) getActivity().findViewById(R.id.userName);
        ((SharePage) getActivity().getPage()).userName.setText(new StringBuilder(String.valueOf(getActivity().getString(R.string.title))).append("2/ ")
                .append(HomePageActivity.curDeviceInfo.getNickname()).toString());

        ((SharePage) getActivity().getPage()).managerFileTips = (TextView) getActivity().findViewById(R.id.managefilestips);
        ((SharePage) getActivity().getPage()).mfocusImage = (Button) getActivity().findViewById(R.id.iv_focus);
        ((SharePage) getActivity().getPage()).mfocusImage.setFocusable(false);
        ((SharePage) getActivity().getPage()).mfocusImage.setFocusableInTouchMode(false);
        ((SharePage) getActivity().getPage()).mfocusImage.setVisibility(View.INVISIBLE);

        // The first child starts focused at item 0. The overlay button is stored in the static
        // mFocusView so that every page view moves the same overlay.
        PageViewShare pageView = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.sLayout.getChildAt(0);
        pageView.mCurFocusPosition = 0;
        pageView.requestGridviewFocus();
        PageViewShare.mFocusView = ((SharePage) getActivity().getPage()).mfocusImage;

        ((SharePage) getActivity().getPage()).mfocusImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                com.ralsadex.weixin.commons.Logger.i("focus button requet focus and dispatch!!");
                // Touches on the focus overlay are passed on to the grid cell that lies beneath it
                // on the current page.
                PageViewShare pageView = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.getFlipperCurrentView();
                if (pageView != null) {
                    // The padding values are only initial contents. getLocationOnScreen overwrites
                    // both slots with the overlay's screen position.
                    int[] loca = {v.getPaddingLeft(), v.getPaddingTop()};
                    v.getLocationOnScreen(loca);
                    Log.i(tag,"loca[0]="+loca[0]+";loca[1]="+loca[1]);
                    // getFocusLoc maps that screen position to a child index, and -1 means no cell
                    // matched.
                    int location = pageView.getFocusLoc(loca);
                    com.ralsadex.weixin.commons.Logger.i("current onclick location = " + location);
                    if (-1 != location) {
                        View view = pageView.getChildAt(location);
                        if (view != null) {
                            // After forwarding the event it returns false, so the overlay's own
                            // touch handling still runs. When no cell is found it returns true and
                            // the event stops here.
                            view.dispatchTouchEvent(event);
                            return false;
                        }
                    }
                }
                return true;
            }
        });
    }

    public void gotoIntent() {
    }

    /**
     * 获取指定页的数据
     */
    public void getAppinfosForAsyn(final int page) {
        new Thread(new Runnable() {
            public void run() {
            }
        }).start();
        // The real fetch runs on getAppInfos' own worker thread, so this call returns at once.
        getAppInfos(page);
    }

    /**
     * 获取应用信息
     */
    public void getAppInfos(final int page) {
        // Requests a page of 10 items, which matches the page * 10 offsets used elsewhere. setData
        // must come before sendEmptyMessage(8) so that the result is stored before the handler
        // processes message 8.
        final ShareUIHandler uiHandler = new ShareUIHandler(getActivity());
        final HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("step", String.valueOf(10));
        hashMap.put("page", String.valueOf(page));
        new Thread(new Runnable() {
            public void run() {
                // SharePageManager's query runs here, off the UI thread.
                PageInfo<WeiXinMsg> localPage = getAllAppList(hashMap);
                uiHandler.setData(localPage);
                uiHandler.sendEmptyMessage(8);
                com.ralsadex.weixin.commons.Logger.i("应用管理的信息获取完毕，一共有:"
                        + localPage.getItems().size() + "个");
            }
        }).start();
    }

    /**
     * Builds a PageInfo from the map's "page" entry and the manager's items and total row count.
     * For null values it returns an empty PageInfo. A blank or missing page keeps the default
     * page, and a non-numeric page makes parseInt throw.
     */
    public PageInfo<WeiXinMsg> getAllAppList(Map<String, String> values) {
        PageInfo<WeiXinMsg> pageInfo = new PageInfo<WeiXinMsg>();
        if (values != null) {
            String pageString = values.get(("page"));
            if (pageString != null && !"".equals(pageString)) {
                pageInfo.setCurrentPage(Integer.parseInt(pageString));
            }
            // The whole map, including "step" and "page", is passed on, so SharePageManager
            // decides which rows make up the page.
            pageInfo.setItems(SharePageManager.getAllAppList(values,
                    getActivity()));
            pageInfo.setTotalRows(SharePageManager.getAllAppListCount());
            Log.i(tag, "totalRows="+pageInfo.getTotalRows());
            Log.i(tag, "setItems="+pageInfo.getItems().size());
        }
        return pageInfo;
    }

    /**
     * 关闭等待界面
     */
    public void dissmissWaitDialog() {
        // Only dismisses the dialog if showWaitDialog has already created it.
        if (((SharePage) getActivity().getPage()).mWaitingDialog != null) {
            ((SharePage) getActivity().getPage()).mWaitingDialog.dismiss();
        }
    }

    /**
     * 显示等待界面
     */
    public void showWaitDialog() {
        // The waiting label is created once and then reused on later calls.
        if (((SharePage) getActivity().getPage()).mWaitingDialog == null) {
            ((SharePage) getActivity().getPage()).mWaitingDialog = TCLDLabel.makeTCLDLabel(getActivity());
        }
        ((SharePage) getActivity().getPage()).mWaitingDialog.show();
    }

    @SuppressLint("NewApi")
    public void showPre() {
        // Before leaving the outgoing page, this stops its animation and clears its delete state.
        // mCurPage is then decremented and clamped at 0 if it went below.
        PageViewShare pageView = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.getFlipperCurrentView();
        if(pageView.anim != null)
        {
        	pageView.anim.cancel();
        }
        pageView.cancelcur_delstatus();
        ((ShareActivity) getActivity()).mCurPage--;
        ((SharePage) getActivity().getPage()).mFlipper.setCurPage(((ShareActivity) getActivity()).mCurPage, ((ShareActivity) getActivity()).mTotalPage);
        if (((ShareActivity) getActivity()).mCurPage == -1) {
            ((ShareActivity) getActivity()).mCurPage = 0;
        }

        final int curPageNum = ((ShareActivity) getActivity()).mCurPage;
        setArrowheadShow(((ShareActivity) getActivity()).mTotalPage, ((ShareActivity) getActivity()).mCurPage);
        // The incoming view is the child at mCurPage % 3, so the view left during the previous
        // move is reused.
        PageViewShare pageView2 = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.getFlipperChildAt(((ShareActivity) getActivity()).mCurPage % 3);
        com.ralsadex.weixin.commons.Logger.d("mCurPage = " + ((ShareActivity) getActivity()).mCurPage);
        com.ralsadex.weixin.commons.Logger.d("pre pageview 2 = " + pageView2 + ", pageView = " + pageView);
        // Undoes the left arrow's snap. First column 5 plus (5 - 1) gives 9, the last column of
        // the same row.
        pageView2.mCurFocusPosition = pageView.mCurFocusPosition + (PageViewShare.mColNum - 1);

        // The coordinates come from the outgoing view's layout, which assumes every page lays its
        // grid out at the same positions.
        x = pageView.getX(pageView2.mCurFocusPosition);
        y = pageView.getY(pageView2.mCurFocusPosition);
        pageView2.requestGridviewFocus();
        initfocus();
        ((SharePage) getActivity().getPage()).mFlipper.showPrevious();
        pageView2.downloadIcon();

        // Prefetches the page before the new one. This only happens when one exists and curPageNum
        // + 2 stays within the flipper's page total. For example, with 5 pages, arriving at page 2
        // loads page 1.
        if (curPageNum > 0 && (curPageNum + 2) <= ((SharePage) getActivity().getPage()).mFlipper.getmTotalPage()) {
            getAppinfosForAsyn(curPageNum - 1);
        }
    }

    @SuppressLint("NewApi")
    public void showNext() {
        // Mirrors showPre, moving forward. The outgoing page's animation and delete state are
        // cleared before mCurPage is incremented.
        PageViewShare pageView = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.getFlipperCurrentView();
        
        if(pageView.anim != null)
        {
        	pageView.anim.cancel();
        }
        pageView.cancelcur_delstatus();
        ((ShareActivity) getActivity()).mCurPage++;
        PageViewShare pageView2 = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.getFlipperChildAt(((ShareActivity) getActivity()).mCurPage % 3);
        int position = pageView.mCurFocusPosition - (PageViewShare.mColNum - 1);
        // Subtracts the shift added by the right arrow and clamps the result to the incoming
        // page's last item, or to 0 if it has no data. For example, 9 - 4 = 5 becomes 2 when the
        // next page holds 3 items.
        pageView2.mCurFocusPosition = Math.min(position, pageView2.mData == null ? 0 : pageView2.mData.size() - 1);
        ((SharePage) getActivity().getPage()).mFlipper.setCurPage(((ShareActivity) getActivity()).mCurPage, ((ShareActivity) getActivity()).mTotalPage);
        setArrowheadShow(((ShareActivity) getActivity()).mTotalPage, ((ShareActivity) getActivity()).mCurPage);
        x = pageView.getX(pageView2.mCurFocusPosition);
        y = pageView.getY(pageView2.mCurFocusPosition);
        boolean flag = pageView2.requestGridviewFocus();
        com.ralsadex.weixin.commons.Logger.d("pagedView2 request focus = " + flag);
        initfocus();
        ((SharePage) getActivity().getPage()).mFlipper.showNext();
        pageView2.downloadIcon();
        // Prefetches the page after the new one into the view 2 steps ahead (mod 3), but only if
        // that page exists.
        if (((ShareActivity) getActivity()).mCurPage + 1 < ((ShareActivity) getActivity()).mTotalPage) {
            getAppinfosForAsyn(((ShareActivity) getActivity()).mCurPage + 1);
        }
    }

    /**
     * Receives every loaded page. The first result, before the flipper is marked initialized, sets
     * the page totals and arrow visibility, fills child 0, closes the waiting label and prefetches
     * page 1 when there is more than one page. Every later result goes to the child at page % 3,
     * and that child is marked as holding that page's data. This includes reloads of the current
     * page after a delete, which land in the same view.
     */
    protected void doEventWhenGetData(PageInfo<WeiXinMsg> info) {
        if (info.getItems() != null) {
            if (!((SharePage) getActivity().getPage()).mFlipper.ismIsInitData()) {
                // An empty first page leaves the focus overlay hidden and shows a "no file" toast
                // instead.
                if (info.getItems().size() > 0) {
                    ((SharePage) getActivity().getPage()).mfocusImage.setVisibility(View.VISIBLE);
                } else {
                    TCLToast.makeText(getActivity(), getActivity().getString(R.string.nofile), Toast.LENGTH_SHORT).show();
                }
                ((ShareActivity) getActivity()).mTotalPage = ViewFlipperHorizontal.getPageByIndex(10, info.getTotalRows() - 1);
                ((SharePage) getActivity().getPage()).mFlipper.setmTotalPage(((ShareActivity) getActivity()).mTotalPage);
                ((SharePage) getActivity().getPage()).mFlipper.setCurPage(info.getCurrentPage(), ((ShareActivity) getActivity()).mTotalPage);
                ((ShareActivity) getActivity()).mCurPage = info.getCurrentPage();
                setArrowheadShow(((ShareActivity) getActivity()).mTotalPage, ((ShareActivity) getActivity()).mCurPage);
                PageViewShare pageView = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.getFlipperChildAt(0);
                pageView.setList(info.getItems());
                pageView.downloadIcon();

                dissmissWaitDialog();

                ((SharePage) getActivity().getPage()).mFlipper.setmIsInitData(true);
                // A single page needs no prefetch.
                if (((ShareActivity) getActivity()).mTotalPage != 1) {
                    getAppinfosForAsyn(1);
                }
            } else {
                int pageNum = info.getCurrentPage();
                // Both branches store the data in the same way. The split only decides which
                // message gets logged.
                if (pageNum > ((ShareActivity) getActivity()).mCurPage) {// showNext
                    Log.i(tag, "pageNum >getActivity().mCurPage=" + ((ShareActivity) getActivity()).mCurPage+";pageNum="+pageNum);
                    final PageViewShare pageView = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.getFlipperChildAt(pageNum % 3);
                    pageView.setList(info.getItems());
                    pageView.mCurPageIndex = info.getCurrentPage();
                    pageView.mIsCurData = true;
                } else if (pageNum <= ((ShareActivity) getActivity()).mCurPage) {// showPre
                    Log.i(tag, "pageNum <getActivity().mCurPage");
                    final PageViewShare pageView = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.getFlipperChildAt(pageNum % 3);
                    pageView.setList(info.getItems());
                    pageView.mCurPageIndex = info.getCurrentPage();
                    pageView.mIsCurData = true;
                }
            }
        }
    }

    /**
     * Shows the shared focus overlay and places it at the x and y computed by the last page move.
     */
    @SuppressLint("NewApi")
    private void initfocus() {
        ((SharePage) getActivity().getPage()).mfocusImage.setVisibility(View.VISIBLE);
        ((SharePage) getActivity().getPage()).mfocusImage.setX(x);
        ((SharePage) getActivity().getPage()).mfocusImage.setY(y);
    }

    /**
     * Creates the map on first use and empties it when needClear is true.
     */
    public synchronized void initDownloadMap(List<WeiXinMsg> list, boolean needClear) {
        if (mDownloadMap == null) {
            mDownloadMap = new HashMap<String, Boolean>();
        }
        if (needClear) {
            mDownloadMap.clear();
        }
        for (WeiXinMsg msg : list) {
        }
    }

    /**
     * Does nothing before the map has been created. Missing keys are ignored.
     */
    public synchronized void rmFromDownloadMap(String packageName) {
        if (mDownloadMap != null) {
            mDownloadMap.remove(packageName);
        }
    }

    /**
     * Returns false until initDownloadMap has created the map.
     */
    public synchronized boolean isInDownloadMap(String packageName) {
        return mDownloadMap != null && mDownloadMap.containsKey(packageName);
    }

    /**
     * Hides the right arrow on the last page and the left arrow on the first page. With 3 pages on
     * page 2, only the left arrow shows. With 0 pages, 0 >= -1 hides the right arrow as well.
     */
    public void setArrowheadShow(int mTotalPage, int mCurPage) {
        Log.i(tag, "mTotalPage="+mTotalPage+";mCurPage="+mCurPage);
        if (mCurPage >= (mTotalPage - 1)) {
            ((SharePage) getActivity().getPage()).arrowhead_right.setVisibility(View.INVISIBLE);
        } else {
            ((SharePage) getActivity().getPage()).arrowhead_right.setVisibility(View.VISIBLE);
        }

        if (mCurPage > 0) {
            ((SharePage) getActivity().getPage()).arrowhead_left.setVisibility(View.VISIBLE);
        } else {
            ((SharePage) getActivity().getPage()).arrowhead_left.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Asks for confirmation before deleting one item. The dialog has a fixed 700 by 240 size and
     * uses the system-alert window type, which needs the platform's overlay permission.
     */
    private void delFile(final int position)
    {
    	RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
    	lp.width=700;
    	lp.height=240;
        View v = View.inflate(getActivity(), R.layout.exit_layout,
                null);
        final Dialog dialog = new Dialog(getActivity(),R.style.CustomDialog);
        dialog.setContentView(v,lp);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.show();

        TextView tView = (TextView)v.findViewById(R.id.textView1);
        tView.setText(getActivity().getString(R.string.delfiledialogtips));
        Button okBt = (Button) v.findViewById(R.id.loadOkId);
        okBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Log.i(tag, "delete---arg2-="+position);
            	dialog.dismiss();
            	// The record is removed by its global index, which is the position plus the
            	// current page times 10. For example, item 3 on page 2 is row 23.
            	SharePageManager.removeDB(getActivity().getApplicationContext(), position+((ShareActivity) getActivity()).mCurPage*10);
            	PageViewShare pageView = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.getFlipperCurrentView();
            	// A video has two paths removed, its file name and its content path. An image only
            	// has its content path removed.
            	if(pageView.mData.get(position).getMsgtype().equals("video")){
            		delSrcFile(pageView.mData.get(position).getFileName());
            		delSrcFile(pageView.mData.get(position).getContent());
            	 }else if(pageView.mData.get(position).getMsgtype().equals("image")){
            		 delSrcFile(pageView.mData.get(position).getContent());
            	 }


                 Log.i(tag, "pageView.getCurPageAppItemCount()----="+pageView.getCurPageAppItemCount());
                 Log.i(tag, "mCurPage="+((ShareActivity) getActivity()).mCurPage+"mTotalPage="+((ShareActivity) getActivity()).mTotalPage);
                 // Special case for deleting the last item of the last page. If it was the page's
                 // only item, it either drops that page and goes back with showPre, or reloads
                 // when it was the only page. Otherwise the focus steps back one cell.
                 if((((ShareActivity) getActivity()).mCurPage+1 == ((ShareActivity) getActivity()).mTotalPage)  
                		 && (position+1== pageView.getCurPageAppItemCount())){
                	 pageView.changeDelCurPosition(false);
                	 if(pageView.getCurPageAppItemCount()==1){
                		 if(((ShareActivity) getActivity()).mTotalPage>1){
                			 ((ShareActivity) getActivity()).mTotalPage--;
                			 showPre();
                			 return;
                		 }else{
                           ((ShareActivity) getActivity()).mNeedDownloadIcon = true;
                           getActivity().getHelp().getAppinfosForAsyn(((ShareActivity) getActivity()).mCurPage);
                           return;
                         }
                	 }else{
                		 Log.i(tag, "moveFocusImage");
                		 // Keeps the overlay on an existing cell now that the last cell is gone.
                		 moveFocusImage(position);
                	     pageView = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.getFlipperCurrentView();
						   pageView.requestGridviewFocus();
                	 }
                }
            	 
            	 // These two values are only written to the log.
            	 int size =  SharePageManager.shareList.size();
                 int index = ((ShareActivity) getActivity()).mCurPage*10;
            	      Log.i("liyulin", "-size-="+size+"index="+index);

                       ((ShareActivity) getActivity()).mNeedDownloadIcon = true;
                       getActivity().getHelp().getAppinfosForAsyn(((ShareActivity) getActivity()).mCurPage);
            }
        });
        // Cancel only closes the dialog, and nothing is deleted.
        Button cancelBt = (Button) v.findViewById(R.id.loadCancelId);
        cancelBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    
    @SuppressLint("NewApi")
    public void moveFocusImage(int position) {
    	// Steps the focus back one cell. A negative focus resets to 0, and a focus of 0 becomes
    	// -1, which leaves the overlay where it is. The overlay is positioned from the page's x
    	// and y arrays, so focus 4 moves it to cell 3.
    	PageViewShare pageView = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.getFlipperCurrentView();
    	   pageView.mCurFocusPosition = pageView.mCurFocusPosition < 0 ? 0 : pageView.mCurFocusPosition - 1;
    	  if (pageView.mCurFocusPosition >= 0) {
              PageViewShare.mFocusView.setX(pageView.x[pageView.mCurFocusPosition]);
              PageViewShare.mFocusView.setY(pageView.y[pageView.mCurFocusPosition]);
        }
    }
    
    private void delSrcFile(final String filename){
    	// Skips null and the literal text "null", which stands for an absent path.
    	if(filename ==null || filename.equals("null")){
    		return;
    	}
    	// Each deletion runs on its own thread, so the dialog handler returns without waiting. Two
    	// deletions for one video have no set order.
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
		    	Log.i("liyulin", "start to del file-filename="+filename);
		    	UIUtils.deleteFile(filename);
			}
		}).start();
    	 
    }

}
