package com.ralsadex.weixin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.weixin.commons.BinderUser;
import com.ralsadex.weixin.commons.WeiNotice;
import com.ralsadex.weixin.db.WeiUserDao;
import com.ralsadex.weixin.homepage.DevicePageManager;
import com.ralsadex.weixin.ui.commons.BaseUIHandler;

/**
 * 手机绑定(保存用户，109)或解绑(删除用户及其分享，110)
 */
public class GetWeiXinNoticeReceiver extends BroadcastReceiver {
	@SuppressWarnings("rawtypes")
	private static BaseUIHandler handler;

	@SuppressWarnings("rawtypes")
	public static void setHandler(BaseUIHandler h) {
		handler = h;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		WeiNotice notice = (WeiNotice) intent.getSerializableExtra("weiNotice");
		if (notice == null) {
			return;
		}
		int what;
		if ("bind".equals(notice.getType())) {
			new WeiUserDao(context).save((BinderUser) intent.getSerializableExtra("user"));
			what = 109;
		} else if ("unbind".equals(notice.getType())) {
			if (DevicePageManager.userList.isEmpty()) {
				DevicePageManager.getAllAppList(null, context);
			}
			DevicePageManager.removeDB(context, notice.getOpenid());
			what = 110;
		} else {
			return;
		}
		if (handler != null) {
			handler.setData(notice);
			handler.sendEmptyMessage(what);
		}
	}
}
