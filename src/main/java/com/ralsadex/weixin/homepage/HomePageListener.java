package com.ralsadex.weixin.homepage;

import android.view.View;

/**
 * 主页点击事件(设置按钮与各用户项的点击由 HomePageHelp 处理)
 */
public class HomePageListener implements View.OnClickListener {
	@Override
	public void onClick(View v) {
	}
}
