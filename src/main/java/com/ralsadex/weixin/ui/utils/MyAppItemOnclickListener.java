package com.ralsadex.weixin.ui.utils;

/**
 * 网格项点击回调
 */
public interface MyAppItemOnclickListener {
	void onItemClick(int position);
}
