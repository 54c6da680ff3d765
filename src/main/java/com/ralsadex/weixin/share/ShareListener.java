package com.ralsadex.weixin.share;

import android.view.View;

/**
 * 分享页点击事件(各项的点击由 PageViewShare 的回调处理)
 */
public class ShareListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	}
}
