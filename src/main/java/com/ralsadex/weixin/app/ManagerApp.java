package com.ralsadex.weixin.app;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 打开电视上的应用
 */
public class ManagerApp {
	private String tag = "ManagerApp";

	/** 按包名启动应用的入口界面 */
	public void openApp_package(Context context, String pkg) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
		if (intent == null) {
			Log.w(tag, "未安装应用: " + pkg);
			return;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
