/*
 * Applies asynchronous results and broadcast notices to the home screen, switching on msg.what and
 * reading results through getStatus and getData. The bound-user reply (8) passes the data to the
 * helper, dismisses the wait dialog and marks data ready. When the activity's mNeedDownloadIcon is
 * set, it also recomputes the page count, empty-state views and focus, then prefetches the next
 * page. Unbind and bind notices (105, 109, 110, 113) set that flag and reload the current page, so
 * their effects show up through the page-8 reply. QR replies (100) show the image and save it off
 * the UI thread.
 */
package com.ralsadex.weixin.homepage;

import android.graphics.Bitmap;
import android.os.Message;
import android.tclwidget.TCLToast;
import android.util.Log;
import android.view.View;

import com.ralsadex.weixin.R;
import com.ralsadex.weixin.commons.BinderUser;
import com.ralsadex.weixin.commons.WeiNotice;
import com.ralsadex.weixin.ui.commons.BaseUIHandler;
import com.ralsadex.weixin.ui.commons.PageInfo;
import com.ralsadex.weixin.ui.commons.ViewFlipperVertical;

public class HomePageUIHandler extends BaseUIHandler<Object, HomePageActivity>{
	private String tag = "HomePageUIHandler";
	private int position=-1;
	public HomePageUIHandler(HomePageActivity activity) {
		super(activity);
	}
	
	public HomePageUIHandler(HomePageActivity activity,int pos) {
		super(activity);
		this.position=pos;
	}

	@Override
	public void handleMessage(Message msg) 
	{
		switch (msg.what) 
		{
		// Replies with any status other than "0" are ignored, and the wait dialog stays up.
		case 8:
			// 已绑定用户列表获取完成
			if(getStatus().equals("0"))
			{
				Log.i(tag, "0000000000000000000000000");
				PageInfo<BinderUser> data=(PageInfo<BinderUser>)getData();

				((HomePageHelp)getActivity().getHelp()).doEventWhenGetData(data);							
				getActivity().getHelp().dissmissWaitDialog();
				getActivity().setDataReady(true);
				
				if(((HomePageActivity)getActivity()).mNeedDownloadIcon)
				{
					//恢复提示语
					getActivity().getPage().managerUserTips.setText(getActivity().getString(R.string.managememtips));
					// The page count comes from the index of the last row with 8 items per page,
					// the same figure as APP_NUM_PER_PAGE.
					int totalPage = ViewFlipperVertical.getPageByIndex(
							8, data.getTotalRows()-1);
					
					// Flipper, visibility and focus are rebuilt only when the page count changed;
					// otherwise focus is only kept inside the item range.
					if(((HomePageActivity)getActivity()).mTotalPage != totalPage)
					{
						((HomePageActivity)getActivity()).mTotalPage = totalPage;
						
						getActivity().getPage().mFlipper.setmTotalPage(totalPage);
						getActivity().getPage().mFlipper.setCurPage(((HomePageActivity)getActivity()).mCurPage);
						
						if(data.getItems().size()>0)
						{
							getActivity().getPage().noaccounttips.setVisibility(View.INVISIBLE);
							getActivity().getPage().noaccountimage.setVisibility(View.INVISIBLE);
							getActivity().getPage().qr_phone.setVisibility(View.INVISIBLE);
							getActivity().getPage().mfocusImage.setVisibility(View.VISIBLE);
							getActivity().getPage().mFlipper.setVisibility(View.VISIBLE);

							PageView pageView2 = (PageView) getActivity().getPage().mFlipper.getFlipperCurrentView();
							// With a single item, focus is forced to position 0.
							if (data.getItems().size() == 1) {
								pageView2.mCurFocusPosition = 0;
							}
							pageView2.requestGridviewFocus();
						}else
						{
							getActivity().getPage().noaccounttips.setVisibility(View.VISIBLE);
							getActivity().getPage().noaccountimage.setVisibility(View.VISIBLE);
							getActivity().getPage().qr_phone.setVisibility(View.VISIBLE);
							getActivity().getPage().mfocusImage.setVisibility(View.INVISIBLE);
							getActivity().getPage().mFlipper.setVisibility(View.INVISIBLE);
							PageView pageView2 = (PageView) getActivity().getPage().mFlipper.getFlipperCurrentView();
							pageView2.changeDel(false);
						}
					}else{
						PageView pageView2 = (PageView) getActivity().getPage().mFlipper.getFlipperCurrentView();
						Log.i(tag,"pageView2.mCurFocusPosition="+pageView2.mCurFocusPosition+";info.getItems().size()="+
						data.getItems().size());
						// Pulls focus back onto the last item if it now points past the end, e.g.
						// 3 items with focus at 5 moves focus to 2.
						if (data.getItems().size()-1<pageView2.mCurFocusPosition) {
							getActivity().getHelp().setFocusImage(data.getItems().size()-1);

						}

					}
					// Prefetches the following page whenever one exists.
					if(((HomePageActivity)getActivity()).mCurPage + 1 < ((HomePageActivity)getActivity()).mTotalPage)
						getActivity().getHelp().getAppinfosForAsyn(((HomePageActivity)getActivity()).mCurPage + 1);
					((HomePageActivity)getActivity()).mNeedDownloadIcon = false;
				}
				
			}
			break;
		case 100:
			// 二维码图片获取结果
			if(getStatus().equals("0")){
				Log.i(tag, "getQrImage--success");
				final Bitmap bitmap = (Bitmap) getData();
				getActivity().getHelp().setQrImage(bitmap);
				// Writing the file runs on a separate thread so the UI thread is not blocked.
				new Thread(new Runnable() {
					@Override
					public void run() {
						getActivity().getHelp().saveBitmap2file(bitmap,"qr.bmp");
					}
				}).start();
			}else if(getStatus().equals("1")){
				// Status "1" shows a failure toast; any other status is ignored.
				TCLToast.makeText(getActivity(), getActivity().getString(R.string.getqrfail), 1).show();
			}
			break;
		case 105:
		{
			// 解绑之后，在这里进行业务处理
			WeiNotice unbind_weiNotice = (WeiNotice) getData();
			// An unbind for an openid not stored locally is ignored.
			if (!DevicePageManager.findOpenid(getActivity(), unbind_weiNotice.getOpenid())) {
				Log.i(tag, "数据库中不存在您解绑的用户，返回");
				break;
			}
			Log.i(tag, "数据库中存在您解绑的用户，删除");
			// 删除数据库中的用户信息
			DevicePageManager.removeDB(getActivity().getApplicationContext(),
					unbind_weiNotice.getOpenid());
			// 更新显示的用户列表
			
			PageView pageView = (PageView) getActivity().getPage().mFlipper.getFlipperCurrentView();
			
			Log.i(tag, "pageView.getCurPageAppItemCount()----="+pageView.getCurPageAppItemCount());	
			Log.i(tag, "mCurPage="+((HomePageActivity)getActivity()).mCurPage+"mTotalPage="+((HomePageActivity)getActivity()).mTotalPage);	
			// Special case for the last item on the last page: if it was the page's only item, go
			// back a page when there is more than one page, reload and stop; otherwise move the
			// focus image from the current position.
			if ((((HomePageActivity)getActivity()).mCurPage + 1) == ((HomePageActivity)getActivity()).mTotalPage && 
					(pageView.mCurFocusPosition + 1) == pageView.getCurPageAppItemCount()) {
				
				pageView.changeDelCurPosition(false);
				
				if(pageView.getCurPageAppItemCount()==1){
					if(((HomePageActivity)getActivity()).mTotalPage > 1)
						getActivity().getHelp().showPre();
					((HomePageActivity)getActivity()).mNeedDownloadIcon = true;
					getActivity().getHelp().getAppinfosForAsyn(((HomePageActivity)getActivity()).mCurPage);
					break;
				}else{
					Log.i(tag, "moveFocusImage");
					//对最后位置成员解绑之后，focus是否向前移动一位
					getActivity().getHelp().moveFocusImage(pageView.mCurFocusPosition);
					PageView pageView2 = (PageView) getActivity().getPage().mFlipper.getFlipperCurrentView();
					pageView2.requestGridviewFocus();
				}
			} 
			// size and index are only logged.
			int size = DevicePageManager.userList.size();
			int index = (((HomePageActivity)getActivity()).mCurPage) * HomePageActivity.APP_NUM_PER_PAGE;
			Log.i("liyulin", "-size-="+size + "index=" + index);
			((HomePageActivity)getActivity()).mNeedDownloadIcon = true;
			// Reloads the current page with the refresh flag set so counts and focus are
			// rechecked.
			getActivity().getHelp().getAppinfosForAsyn(((HomePageActivity)getActivity()).mCurPage);
		}	
			break;
		case 125:
			// 解绑失败，提示用户重新解绑
			getActivity().getHelp().dissmissWaitDialog();
			TCLToast.makeText(getActivity(), getActivity().getString(R.string.unbinderror), 
					1).show();
			break;
		case 109:
			Log.i(tag, "UI received bind msg");
			// A bind notice reloads the current page behind the wait dialog.
			getActivity().getHelp().showWaitDialog();
			((HomePageActivity)getActivity()).mNeedDownloadIcon = true;
			getActivity().getHelp().getAppinfosForAsyn(((HomePageActivity)getActivity()).mCurPage);
			
			break;
		case 110:
		{
			Log.i(tag, "UI received unbind msg");
			PageView pageView = (PageView) getActivity().getPage().mFlipper.getFlipperCurrentView();
			// Leaves delete mode before the list changes under it.
			if(PageView.isDelFlag){
				pageView.changeDel(false);
			}
			getActivity().getHelp().showWaitDialog();
			((HomePageActivity)getActivity()).mNeedDownloadIcon = true;
			PageView pageView2 = (PageView) getActivity().getPage().mFlipper.getFlipperCurrentView();
			if((((HomePageActivity)getActivity()).mCurPage + 1) == ((HomePageActivity)getActivity()).mTotalPage && 
					(pageView2.mCurFocusPosition + 1) == pageView2.getCurPageAppItemCount())
			{
				// Same last-item handling as the unbind case, but the reload is requested before
				// flipping back a page, and no database entry is removed.
				if(pageView2.getCurPageAppItemCount()==1){
					((HomePageActivity)getActivity()).mNeedDownloadIcon = true;
					getActivity().getHelp().getAppinfosForAsyn(((HomePageActivity)getActivity()).mCurPage);
					if(((HomePageActivity)getActivity()).mTotalPage > 1)
						getActivity().getHelp().showPre();
					break;
				}else{
					Log.i(tag, "moveFocusImage");
					//对最后位置成员解绑之后，focus是否向前移动一位
					getActivity().getHelp().moveFocusImage(pageView2.mCurFocusPosition);
					PageView pageView3 = (PageView) getActivity().getPage().mFlipper.getFlipperCurrentView();
					pageView3.requestGridviewFocus();
				}
			}
			// mNeedDownloadIcon was already set above, so this reply runs the full refresh path.
			getActivity().getHelp().getAppinfosForAsyn(((HomePageActivity)getActivity()).mCurPage);
			break;
		}
		case 113:
			// 重新获取已绑定用户列表
			((HomePageActivity)getActivity()).mNeedDownloadIcon = true;
			// A plain request to reload the user list for the current page.
			getActivity().getHelp().getAppinfosForAsyn(((HomePageActivity)getActivity()).mCurPage);
			break;
		default:
			break;
		}
	}
}
