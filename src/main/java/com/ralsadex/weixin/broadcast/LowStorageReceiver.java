/*
 * Stops or resumes downloads when the device reports low or sufficient storage, matching both the
 * platform action constants and the same bare strings. A low report sets the static isLowStorage
 * flag and stops every download. A storage-OK report clears the flag and walks the usable download
 * records. Apk records are restarted through AppService, and video records are dropped and their
 * paused message re-broadcast. resumeTask must run first, since it sets the downloadDao used by
 * handleVideo, and mContext is set at the start of onReceive.
 */
package com.ralsadex.weixin.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.tclwidget.TCLToast;
import android.util.Log;

import com.ralsadex.weixin.app.AppService;
import com.ralsadex.weixin.commons.CommonsFun;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.db.DownloadDao;
import com.ralsadex.weixin.db.WeiRecordDao;
import com.ralsadex.weixin.download.DownloadInfo;
import com.ralsadex.weixin.download.DownloadManager;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收系统磁盘空间不足动作广播接收器 
 * 收到空间不足广播后，停止所有下载任务。
 * 收到存储空间足够广播后，恢复挂起的下载任务 
 * */
public class LowStorageReceiver extends BroadcastReceiver {
	private DownloadDao downloadDao;
	private Context mContext;
	private static final String TAG = "LowStorageReceiver";
	/**
	 * Static, so it holds the last state seen by any instance. It is false until a low-storage
	 * broadcast arrives.
	 */
	public static boolean isLowStorage = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		String action = intent.getAction();
		Log.d(TAG, "receive action:" + action);
		TCLToast.makeText(context, "LowStorageReceiver", 1).show();
		
		if(Intent.ACTION_DEVICE_STORAGE_LOW.equals(action) || "ACTION_DEVICE_STORAGE_LOW".equals(action)) {
			isLowStorage = true;
			Log.d(TAG, "receive ACTION_DEVICE_STORAGE_LOW action set isLowStorage:" + isLowStorage);
			DownloadManager.getInstance(context).stopAllDownload();
		} else if(Intent.ACTION_DEVICE_STORAGE_OK.equals(action) || "ACTION_DEVICE_STORAGE_OK".equals(action)) {
			isLowStorage = false;
			Log.d(TAG, "receive ACTION_DEVICE_STORAGE_OK action set isLowStorage:" + isLowStorage);
			resumeTask();
		}
	}
	
	private void resumeTask(){
		downloadDao = new DownloadDao(mContext);
		List<DownloadInfo> infoList = downloadDao.findAllUseable();
		for(DownloadInfo downloadInfo : infoList) {
			// Type 1 is a video and type 2 an apk, and records of any other type are left
			// untouched.
			if(downloadInfo.getType()==1){
				Log.d(TAG,"vedioInfo"+downloadInfo.toString());
				handleVideo(downloadInfo);
			}else if(downloadInfo.getType()==2){
				handleApk(downloadInfo);
			}
		}
	}
	/**
	 * 处理apk
	 */
	private void handleApk(DownloadInfo downloadInfo) {
			// info is a JSON string holding the apk's fields, which obtainMsg parses.
			String info = downloadInfo.getInfo();	
			Log.d(TAG, "info: "+info + "downloadInfo: " + downloadInfo);
			WeiXinMsg msg = obtainMsg(info);
			// The service receives the parsed message under "app" and the stored record under
			// "info". The two putExtras calls merge into one extras bundle.
			Intent service=new Intent(mContext, AppService.class);
			service.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			Bundle mBundle=new Bundle();
			mBundle.putSerializable("app", msg);
			service.putExtras(mBundle);
			
			Bundle mBundle1=new Bundle();
			mBundle1.putSerializable("info", downloadInfo);
			service.putExtras(mBundle1);
			mContext.startService(service);
	}
	/**
	 * The message object exists before parsing starts, so it is never null. A missing key stops
	 * filling at that field, and the partly filled object is still returned.
	 */
	private WeiXinMsg obtainMsg(String content){
		WeiXinMsg msg = null;
		try {
			msg = new WeiXinMsg();
			JSONObject json = new JSONObject(content);
			msg.setOpenid(json.getString("openid"));
			msg.setUrl(json.getString("apkurl"));
			msg.setpackagename(json.getString("packagename"));
			msg.setappname(json.getString("appname"));
			msg.setresource(json.getString("resource"));
			msg.setMsgtype(json.getString("type"));
			msg.setsize(json.getString("size"));
			msg.setversion(json.getString("version"));
			msg.setimgurl(json.getString("imgurl"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return msg;
	}
	/**
	 * A video download is not resumed in place. Its partial file and database row are deleted, and
	 * the paused record found from a message carrying only createtime and url is removed.
	 */
	private void handleVideo(DownloadInfo downloadInfo){
		WeiXinMsg msg=new WeiXinMsg();
		msg.setCreatetime(downloadInfo.getCreatetime());
		msg.setUrl(downloadInfo.getDownloadUrl());
		CommonsFun.delSrcFile(downloadInfo.getFileName());
		downloadDao.delete(downloadInfo);
		WeiRecordDao recordDao=new WeiRecordDao(mContext);
		WeiXinMsg weiXinMsg=recordDao.findPauseMsg(msg);
		// When a paused record is found, offlinemsg is set to "false" and it is re-broadcast on
		// GET_WEIXIN_MSG, so the message is delivered again as a fresh one.
		if(weiXinMsg!=null){
			weiXinMsg.setofflinemsg("false");
			recordDao.delMsg(weiXinMsg.getDbid());
			Intent intent = new Intent("com.ralsadex.weixin.GET_WEIXIN_MSG");
			Bundle bundle = new Bundle();
			bundle.putSerializable("weiXinMsg", weiXinMsg);
			intent.putExtras(bundle);
			mContext.sendBroadcast(intent);
		}
	}
}
