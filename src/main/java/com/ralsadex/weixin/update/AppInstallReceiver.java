package com.ralsadex.weixin.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralsadex.weixin.commons.RootSeeker;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.xmpp.WeiXmppService;

public class AppInstallReceiver extends BroadcastReceiver {
	private static String TAG = "AppInstallReceiver";
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "AppInstallReceiver onReceive" + " " + intent.getAction());
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			mContext = context;
			String packageNametmp = intent.getDataString();
			Log.d(TAG, "packageNametmp = " + packageNametmp);
			String packageName = packageNametmp.substring(packageNametmp.indexOf(":") + 1);
			if (!context.getPackageName().equalsIgnoreCase(packageName)) {

				Log.d(TAG, "packageName = " + packageName);

			} else {
				Log.i(TAG, "replace success");
				getPackageVersionName(context);
				// 更新后删除安装包
				deleteApk(context);
				handler.sendEmptyMessage(0);
				Log.d(TAG, "update broadcast ---> start launcher version");
			}
		}
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Intent startupIntent = new Intent(mContext, WeiXmppService.class);
			startupIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startupIntent.putExtra("startmode", "own");
			try {
				mContext.startService(startupIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	public static void deleteApk(Context context) {
		try {
			boolean result = RootSeeker.deleteFile(WeiConstant.DOWN_LOAD_FLASH_PATH + "/" + context.getPackageName() + ".apk");
			Log.i(TAG, "delete file -->" + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getPackageVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		PackageInfo pi = null;
		String versionName = "";
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			return versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return versionName;
		}
	}

}
