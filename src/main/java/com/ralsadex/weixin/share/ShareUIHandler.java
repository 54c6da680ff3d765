/*
 * Handles messages for the share screen. A successful data message hands the loaded page to the
 * help object, dismisses the waiting dialog and marks the data ready. When mNeedDownloadIcon is
 * set, it also refreshes the page count, arrows and focus marker, prefetches the next page and
 * starts icon loading for the current flipper child. Message 113 sets that flag and requests the
 * current page again.
 */
package com.ralsadex.weixin.share;

import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.ui.commons.BaseUIHandler;
import com.ralsadex.weixin.ui.commons.PageInfo;
import com.ralsadex.weixin.ui.commons.ViewFlipperHorizontal;

public class ShareUIHandler extends BaseUIHandler<Object, ShareActivity> {
	public ShareUIHandler(ShareActivity activity) {
		setActivity(activity);
	}
	public ShareUIHandler(ShareActivity activity ,Looper looper){
		super(looper);
		setActivity(activity);
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 8:
				if (getStatus().equals("0")) {//绑定数据成功
					PageInfo<WeiXinMsg> info=(PageInfo<WeiXinMsg>)getData();//获取当前页面显示的数据
					((ShareHelp)getActivity().getHelp()).doEventWhenGetData(info);//获取一页数据之后通知controller进行页面滚动
					getActivity().getHelp().dissmissWaitDialog();
					getActivity().setDataReady(true);
					if(((ShareActivity)getActivity()).mNeedDownloadIcon){//是否需要重新下载icon
						//需要加载img图标  mTotalPage--总页数 	
						int totalPage = ViewFlipperHorizontal.getPageByIndex(10, info.getTotalRows()-1);
						// The flipper, arrows and focus marker are updated only when the page
						// count differs from the stored one.
						if(((ShareActivity)getActivity()).mTotalPage != totalPage) {							
							((ShareActivity)getActivity()).mTotalPage = totalPage;
							((SharePage) getActivity().getPage()).mFlipper.setmTotalPage(((ShareActivity)getActivity()).mTotalPage);
							((SharePage) getActivity().getPage()).mFlipper.setCurPage(((ShareActivity)getActivity()).mCurPage, ((ShareActivity)getActivity()).mTotalPage);
							getActivity().getHelp().setArrowheadShow(((ShareActivity)getActivity()).mTotalPage,((ShareActivity)getActivity()).mCurPage);
							//更新当前的focusImg
							PageViewShare pageView = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.getFlipperCurrentView();
							//更新 focusImg 显示、隐藏
							if(info.getItems().size()>0){
								((SharePage) getActivity().getPage()).mfocusImage.setVisibility(View.VISIBLE);
								// With exactly one item, the focus position is forced to 0 before
								// the grid takes focus.
								if(info.getItems().size()==1) 
									pageView.mCurFocusPosition=0;
								pageView.requestGridviewFocus();
							}else{
								((SharePage) getActivity().getPage()).mfocusImage.setVisibility(View.INVISIBLE);
								pageView.changeDel(false);
							}
						}
						
						//判断是否大于1页，即当前页数加1是否小于总页数
						if(((ShareActivity)getActivity()).mCurPage+1 < ((ShareActivity)getActivity()).mTotalPage){
							getActivity().getHelp().getAppinfosForAsyn(((ShareActivity)getActivity()).mCurPage+1);
						}
						//开始异步加载当前页面图片
						PageViewShare pageView = (PageViewShare) ((SharePage) getActivity().getPage()).mFlipper.getFlipperChildAt(((ShareActivity)getActivity()).mCurPage % 3);//获取当前要加载icon的pageview
						if(pageView!=null)pageView.downloadIcon();
						((ShareActivity)getActivity()).mNeedDownloadIcon = false;
					}
				}
				break;
			case 113:
				((ShareActivity)getActivity()).mNeedDownloadIcon = true;//异步数据加载需要重新刷新
				getActivity().getHelp().getAppinfosForAsyn(((ShareActivity)getActivity()).mCurPage);
				break;
			default:
				break;
		}
	}
}
