package com.ralsadex.weixin.image;

import android.view.View;

/**
 * 看图页点击事件(缩略图的点击由 ImageAdapter 的回调处理)
 */
public class ImagePlayerListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	}
}
