/*
 * Launches an external video player for a message. A type of "tencent" builds a tenvideo2 URI from
 * the video id, name and cover id, and starts it only if some activity resolves it. A type of
 * "youku" builds a ykew URI and starts it directly, showing a toast if that fails. preparePlay
 * copies a WeiXinMsg's player, video id, content and cover id into an ExtensionMsg, so system
 * messages follow the same path.
 */
package com.ralsadex.weixin.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.tclwidget.TCLToast;
import android.util.Log;

import com.ralsadex.weixin.R;
import com.ralsadex.weixin.commons.ExtensionMsg;
import com.ralsadex.weixin.commons.WeiXinMsg;

import java.util.List;

public class PlayManager {
	private String tag = PlayManager.class.getSimpleName();

	public void startToPlay(ExtensionMsg extensionMsg, Context mContext) {
		// The type must be non-null because equals is called on it; any other value only logs.
		if (extensionMsg.gettype().equals("tencent")) {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String weiXinPlay = "tenvideo2://?action=7&video_id=%s&video_name=%s&cover_id=%s";
			intent.setData(Uri.parse(String.format(weiXinPlay,
					extensionMsg.getvedio_id(), extensionMsg.getvedio_name(),
					extensionMsg.getcover_id())));

			// Passing false selects the activity path, which also overwrites the action and checks
			// that a handler exists.
			handleIntent(false, intent, mContext);
		} else if (extensionMsg.gettype().equals("youku")) {
			try {
				Intent intentyouku = new Intent(Intent.ACTION_VIEW,
						Uri.parse(String
								.format("ykew://play?showid=%s&cats=%s&vid=%s&title=%s&img=%s&point=%s",
										extensionMsg.getshowid(),
										extensionMsg.getcats(),
										extensionMsg.getvid(),
										extensionMsg.gettitle(),
										extensionMsg.getimg(),
										extensionMsg.getpoint())));
				intentyouku.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Starting an unresolvable intent throws here, and the catch turns that into the
				// uninstalled-player toast.
				mContext.startActivity(intentyouku);
			} catch (Exception e) {
				e.printStackTrace();
				TCLToast.makeText(mContext,
						mContext.getString(R.string.uninstallyouku), 1)
						.show();
			}
		} else {
			Log.i(tag, "请安装相应播放器");
		}
	}

	/** 系统消息里的视频：player 为 tencent/youku，按推广页视频的方式播放 */
	public void preparePlay(Context mContext, WeiXinMsg msg) {
		ExtensionMsg extensionMsg = new ExtensionMsg();
		extensionMsg.settype(msg.getplayer());
		extensionMsg.setvedio_id(msg.getvideoID());
		// The message content is used as the video name in the URI.
		extensionMsg.setvedio_name(msg.getContent());
		extensionMsg.setcover_id(msg.getcoverID());
		startToPlay(extensionMsg, mContext);
	}

	private void handleIntent(boolean isBroadcast, Intent intent,
			Context mContext) {
		if (isBroadcast) {
			mContext.sendBroadcast(intent);
		} else {
			intent.setAction("com.tencent.qqlivetv.open");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			PackageManager packageManager = mContext.getPackageManager();
			// Querying first avoids the exception that startActivity would raise when no app
			// handles the action and URI.
			List<ResolveInfo> activities = packageManager
					.queryIntentActivities(intent, 0);
			boolean isIntentSafe = activities.size() > 0;
			if (isIntentSafe) {
				mContext.startActivity(intent);
			} else {
				TCLToast.makeText(mContext,
						mContext.getString(R.string.uninstalltengxun), 1)
						.show();
				Log.v(tag, "请安装腾讯视频播放器！");
			}
		}
	}
}
