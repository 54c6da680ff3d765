package com.ralsadex.weixin.ui.utils;

/**
 * 缩略图点击回调
 */
public interface GalleryItemOnclickListener {
	void onItemClick(int position);
}
