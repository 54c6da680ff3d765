package com.ralsadex.weixin.app;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralsadex.weixin.commons.CommonsFun;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.download.DownloadInfo;
import com.ralsadex.weixin.download.DownloadManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载推送来的应用安装包(extra app)并交给系统安装；extra info 为要续传的下载任务
 */
public class AppService extends Service {
	private String tag = "AppService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		WeiXinMsg msg = intent == null ? null : (WeiXinMsg) intent.getSerializableExtra("app");
		if (msg == null || msg.getUrl() == null) {
			return START_NOT_STICKY;
		}
		DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("info");
		if (info == null) {
			info = new DownloadInfo();
			info.setType(2);
			info.setDownloadUrl(msg.getUrl());
			info.setFileSavePath(WeiConstant.DOWN_LOAD_FLASH_PATH + "/" + msg.getpackagename() + ".apk");
			info.setAutoResume(true);
			info.setAutoRename(false);
			info.setInfo(toJson(msg));
		}
		DownloadManager.getInstance(this).addNewDownload(info, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				File apk = responseInfo.result;
				CommonsFun.chmodfile(apk.getAbsolutePath());
				Intent install = new Intent(Intent.ACTION_VIEW);
				install.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(install);
			}

			@Override
			public void onFailure(HttpException error, String errorMsg) {
				Log.w(tag, "安装包下载失败: " + errorMsg);
			}
		});
		return START_NOT_STICKY;
	}

	/** 续传时 LowStorageReceiver 从这里还原消息 */
	private String toJson(WeiXinMsg msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("openid", String.valueOf(msg.getOpenid()));
			json.put("apkurl", msg.getUrl());
			json.put("packagename", String.valueOf(msg.getpackagename()));
			json.put("appname", String.valueOf(msg.getappname()));
			json.put("resource", String.valueOf(msg.getresource()));
			json.put("type", String.valueOf(msg.getMsgtype()));
			json.put("size", String.valueOf(msg.getsize()));
			json.put("version", String.valueOf(msg.getversion()));
			json.put("imgurl", String.valueOf(msg.getimgurl()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
