package com.ralsadex.weixin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.weixin.ui.commons.BaseUIHandler;

/**
 * 登录云端成功：通知启动页(112)
 */
public class WeiXinLoginReceiver extends BroadcastReceiver {
	@SuppressWarnings("rawtypes")
	private static BaseUIHandler handler;

	@SuppressWarnings("rawtypes")
	public static void setHandler(BaseUIHandler h) {
		handler = h;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (handler != null) {
			handler.sendEmptyMessage(112);
		}
	}
}
