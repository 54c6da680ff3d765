package com.ralsadex.weixin.broadcast;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.ralsadex.weixin.R;
import com.ralsadex.weixin.commons.BinderUser;
import com.ralsadex.weixin.commons.UnbindMsg;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.commons.WeiNotice;
import com.ralsadex.weixin.db.WeiUserDao;
import com.ralsadex.weixin.homepage.DevicePageManager;
import com.ralsadex.weixin.ui.commons.BaseUIHandler;
import com.ralsadex.weixin.ui.utils.MyDialog;
import com.ralsadex.weixin.xmpp.WeiXmppCommand;

/**
 * 手机绑定(保存用户，109)或解绑(删除用户及其分享，110，并向云端取解绑提示显示出来，131)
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
			new WeiXmppCommand(new UnbindTipHandler(context.getApplicationContext()), WeiXmppCommand.UNBIND_TIP)
					.execute();
		} else {
			return;
		}
		if (handler != null) {
			handler.setData(notice);
			handler.sendEmptyMessage(what);
		}
	}

	/** 云端的解绑提示(131)：文字或图片对话框 */
	private static class UnbindTipHandler extends BaseUIHandler<UnbindMsg, Activity> {
		private final Context context;

		UnbindTipHandler(Context context) {
			this.context = context;
		}

		@Override
		public void handleMessage(Message msg) {
			UnbindMsg tip = getData();
			MyDialog dialog;
			if ("image".equals(tip.getType())) {
				dialog = new MyDialog(context, WeiConstant.TipType.sysmsg_image);
				dialog.setContent_image(tip.getText(), tip.getImg());
			} else {
				dialog = new MyDialog(context, WeiConstant.TipType.sysmsg_text);
				dialog.setContent_text(context.getString(R.string.title), tip.getText());
			}
			dialog.show();
		}
	}
}
