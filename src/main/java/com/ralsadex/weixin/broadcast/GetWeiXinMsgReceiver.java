package com.ralsadex.weixin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralsadex.weixin.commons.BinderUser;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.db.WeiRecordDao;
import com.ralsadex.weixin.db.WeiUserDao;
import com.ralsadex.weixin.homepage.HomePageUIHandler;
import com.ralsadex.weixin.image.ImagePlayerActivity;
import com.ralsadex.weixin.share.ShareUIHandler;
import com.ralsadex.weixin.ui.commons.MyDialogListener;
import com.ralsadex.weixin.ui.utils.MyDialog;
import com.ralsadex.weixin.video.VideoPlayerHelp;
import com.tencent.wechat.MusicInfo;
import com.tencent.wechat.MusicManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定用户发来的图片、视频、文字、音乐：图片和视频存为分享记录(未读数加一)，
 * 设置为立即显示时图片直接播放，视频、文字、音乐弹框提示
 */
public class GetWeiXinMsgReceiver extends BroadcastReceiver {
	private static HomePageUIHandler handler;
	private static ShareUIHandler shareUIHandler;

	public static void setHandler(HomePageUIHandler h) {
		handler = h;
	}

	public static void setShareUIHandler(ShareUIHandler h) {
		shareUIHandler = h;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final WeiXinMsg msg = (WeiXinMsg) intent.getSerializableExtra("weiXinMsg");
		if (msg == null || msg.getMsgtype() == null) {
			return;
		}
		WeiUserDao userDao = new WeiUserDao(context);
		List<BinderUser> users = userDao.find(msg.getOpenid());
		if (users.isEmpty()) {
			return;
		}
		BinderUser user = users.get(0);
		String type = msg.getMsgtype();
		if (type.equals("image") || type.equals("video")) {
			new WeiRecordDao(context).save(msg);
			userDao.addNews(msg.getOpenid());
		}
		if (WeiConstant.SET_SHARE_STYLE && !"true".equals(msg.getofflinemsg())) {
			show(context, msg, user);
		}
		if (handler != null) {
			handler.sendEmptyMessage(113);
		}
		if (shareUIHandler != null) {
			shareUIHandler.sendEmptyMessage(113);
		}
	}

	private void show(final Context context, final WeiXinMsg msg, BinderUser user) {
		String type = msg.getMsgtype();
		if (type.equals("image")) {
			ArrayList<String> list = new ArrayList<String>();
			list.add(msg.getUrl());
			Intent it = new Intent(context, ImagePlayerActivity.class);
			it.putExtra("index", 0);
			it.putExtra("playstyle", "REALTIME_SHARE_PLAY");
			it.putExtra("openid", msg.getOpenid());
			it.putStringArrayListExtra("playList", list);
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			context.startActivity(it);
		} else if (type.equals("video")) {
			final MyDialog dialog = new MyDialog(context, WeiConstant.TipType.video);
			dialog.setContent(user.getHeadimgurl(), user.getNickname(), msg.getContent());
			dialog.setOnOkButtonListener(new MyDialogListener() {
				@Override
				public void callBack() {
					new VideoPlayerHelp(context).startPlayVideo_dialog(msg, true);
				}
			});
			dialog.show();
		} else if (type.equals("text")) {
			MyDialog dialog = new MyDialog(context, WeiConstant.TipType.text);
			dialog.setTextContent(context, user.getHeadimgurl(), user.getNickname(),
					new StringBuffer(msg.getContent() == null ? "" : msg.getContent()));
			dialog.show();
		} else if (type.equals("music")) {
			MusicInfo info = new MusicInfo();
			info.settype(MusicManager.FarField);
			info.seturl(msg.getUrl());
			info.settitle(msg.getContent());
			info.setheadurl(user.getHeadimgurl());
			info.setusername(user.getNickname());
			new MusicManager().downloadMusic(context, info);
		}
	}
}
