package com.ralsadex.weixin.ui.commons;

import android.app.Activity;

/**
 * 页面业务辅助基类
 */
public class BaseHelp<A extends Activity> {
	private A activity;

	public A getActivity() {
		return activity;
	}

	public void setActivity(A activity) {
		this.activity = activity;
	}
}
