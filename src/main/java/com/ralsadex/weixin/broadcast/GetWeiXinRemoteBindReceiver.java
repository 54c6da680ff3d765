package com.ralsadex.weixin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.weixin.commons.BinderUser;
import com.ralsadex.weixin.db.WeiUserDao;
import com.ralsadex.weixin.homepage.HomePageUIHandler;

/**
 * 手机通过本机号远程绑定：保存用户，主页刷新(109)
 */
public class GetWeiXinRemoteBindReceiver extends BroadcastReceiver {
	private static HomePageUIHandler handler;

	public static void setHandler(HomePageUIHandler h) {
		handler = h;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		BinderUser user = (BinderUser) intent.getSerializableExtra("user");
		if (user == null) {
			return;
		}
		new WeiUserDao(context).save(user);
		if (handler != null) {
			handler.sendEmptyMessage(109);
		}
	}
}
