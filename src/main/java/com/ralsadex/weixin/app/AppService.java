package com.ralsadex.weixin.app;

import android.app.Service;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralsadex.weixin.commons.CommonsFun;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.download.DownloadInfo;
import com.ralsadex.weixin.download.DownloadManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载并安装手机用户推送的应用。extra "app": 推送消息(WeiXinMsg)；extra "info": 挂起后要续传的下载任务(type 2)
 */
public class AppService extends Service {
	private static final String TAG = "AppService";

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent == null) {
			return START_NOT_STICKY;
		}
		WeiXinMsg msg = (WeiXinMsg) intent.getSerializableExtra("app");
		DownloadInfo info = (DownloadInfo) intent.getSerializableExtra("info");
		if (info == null) {
			if (msg == null || msg.getUrl() == null) {
				Log.w(TAG, "no app to download");
				return START_NOT_STICKY;
			}
			info = newDownloadInfo(msg);
		}
		Log.d(TAG, "download app " + info);
		DownloadManager.getInstance(this).addNewDownload(info, new RequestCallBack<File>() {
			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				installApp(responseInfo.result);
				stopSelf(startId);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e(TAG, "download app onFailure:" + msg);
				stopSelf(startId);
			}
		});
		return START_NOT_STICKY;
	}

	private DownloadInfo newDownloadInfo(WeiXinMsg msg) {
		JSONObject json = new JSONObject();
		try {
			json.put("openid", msg.getOpenid()).put("apkurl", msg.getUrl()).put("packagename", msg.getpackagename())
					.put("appname", msg.getappname()).put("resource", msg.getresource()).put("type", msg.getMsgtype())
					.put("size", msg.getsize()).put("version", msg.getversion()).put("imgurl", msg.getimgurl());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		DownloadInfo info = new DownloadInfo();
		info.setType(2);
		info.setCreatetime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		info.setFileName(msg.getpackagename() + ".apk");
		info.setState(HttpHandler.State.WAITING);
		info.setDownloadUrl(msg.getUrl());
		info.setAutoResume(true);
		info.setAutoRename(false);
		info.setFileSavePath(WeiConstant.DOWN_LOAD_FLASH_PATH + "/" + info.getFileName());
		info.setInfo(json.toString());
		return info;
	}

	/** 交给系统的安装程序，安装结果由它广播(AppStatusReportRecevier 上报) */
	private void installApp(File apk) {
		Log.d(TAG, "install " + apk);
		CommonsFun.chmodfile(apk.getAbsolutePath());
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "no package installer", e);
		}
	}
}
