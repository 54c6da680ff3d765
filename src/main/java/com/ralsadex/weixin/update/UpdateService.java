package com.ralsadex.weixin.update;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.IPackageInstallObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.tclwidget.TCLToast;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ralsadex.weixin.R;
import com.ralsadex.weixin.commons.CommonsFun;
import com.ralsadex.weixin.commons.RootSeeker;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.download.DownloadInfo;
import com.ralsadex.weixin.download.DownloadManager;
import com.ralsadex.weixin.utils.MD5Confirm;
import com.ralsadex.weixin.utils.MSystemProperties;
import com.ralsadex.weixin.utils.MyHttpUtils;
import com.ralsadex.weixin.utils.SharedPrefUtils;
import com.ralsadex.weixin.utils.UIUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;

public class UpdateService extends IntentService {
	private static final String TAG = UpdateService.class.getSimpleName();

	private static boolean isDebug = true;
	private UpdateInfo updateInfo;
	private List<AppInfo> appInfoList = new ArrayList<AppInfo>();
	private volatile static UpdateService updateManager = null;

	private DownloadManager manager;
	private PackageManager packageManager;
	private int downloadAppIndex = 0;
	private boolean isDownloadFinish;

	private static final String UPDATE_BASE_URL_TEST = "http://test.update-server.example/api/v2";
	private static final String UPDATE_BASE_URL = "http://wx.update-server.example/api/v2";
	private static final String UPDATE_BASE_URL_KEY = "persist.sys.wechattv.serverurl";
	private static final int SHOW_TOAST_NO_SPACE = 1;
	private Handler handler;

	private DownloadInfo info;// new 一个下载对象

	public UpdateService() {
		super("com.ralsadex.weixin.update.UpdateService");
		Log.i(TAG, "UpdateService is constructed");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.i(TAG, "UpdateService is onCreate");
		manager = DownloadManager.getInstance(UpdateService.this);
		packageManager = getPackageManager();
		handler = new Handler(this.getMainLooper()) {
			public void handleMessage(android.os.Message msg) {
				if (msg.what == SHOW_TOAST_NO_SPACE) {
					TCLToast.makeText(getApplicationContext(), getApplicationContext().getString(R.string.nospaceintv), 1).show();
				}
				super.handleMessage(msg);
			}

		};
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		startUpadte();
	}

	@Override
	public void onDestroy() {
		if (isDebug) {
			Log.d(TAG, "onDestroy ...");
		}
		super.onDestroy();
	}

	private void startUpadte() {

		if (isDebug) {
			Log.d(TAG, "startUpadte ...");
		}
		String result = MyHttpUtils.doGet(getUrl());
		parseJson(result);
	}

	private String getUrl() {

		StringBuffer sBuffer = new StringBuffer();
		String update_url = MSystemProperties.getInstance().get(UPDATE_BASE_URL_KEY, "");
		if ((update_url == null) || (update_url.trim().equals("")) || (update_url.trim().equals("null"))) {
			sBuffer.append(UPDATE_BASE_URL);
		} else {
			if (isDebug) {
				Log.d(TAG, "has test url : " + update_url);
			}
			sBuffer.append(update_url);
		}

		sBuffer.append("/upgrade");
		sBuffer.append("?version_name=" + CommonsFun.getVersionName(this, getPackageName()));
		sBuffer.append("&dnum=" + CommonsFun.getDnum(this));
		sBuffer.append("&client_type=" + CommonsFun.getClienttype(this));
		sBuffer.append("&launcher_id=thirdapp");
		sBuffer.append("&package_name=" + getPackageName());
		sBuffer.append("&app_version=" + CommonsFun.getVersionName(this, getPackageName()));
		sBuffer.append("&mac=" + CommonsFun.getMAC2());
		sBuffer.append("&stp=" + "1");
		sBuffer.append("&language=" + "zh");
		sBuffer.append("&resolution=" + "1080");
		sBuffer.append("&cv=" + "FF");
		sBuffer.append("&version=" + CommonsFun.getVersionCode(this, getPackageName()));
		sBuffer.append("&other_apps=" + Uri.encode(SharedPrefUtils.getOtherApps(this)));
		Log.i(TAG, "request url:" + sBuffer.toString());
		return sBuffer.toString();
	}

	private void parseJson(String jsonStr) {
		Log.i(TAG, "parseJson start...");
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			updateInfo = objectMapper.readValue(jsonStr, UpdateInfo.class);
			Log.d(TAG, "parseJson-->" + updateInfo.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (updateInfo == null || updateInfo.getErrorCode() != 1000) {
			if (isDebug) {
				Log.e(TAG, updateInfo == null ? "updateInfo==null !!!" : "getErrorCode():" + updateInfo.getErrorCode());
			}
			return;
		}

		String[] allApps = updateInfo.getAllApps();
		if ((allApps != null) && (allApps.length > 0)) {
			boolean isEquals = CommonsFun.compareArray(allApps, SharedPrefUtils.getAllApps(this));
			if (!isEquals) {
				Log.w(TAG, "oll_allApps != new_allApps so start update again");
				// save allApps
				SharedPrefUtils.saveAppList(this, allApps);
				startUpadte();
				return;
			}
		}

		appInfoList.clear();

		AppInfo[] otherApps = updateInfo.getOtherApps();
		if ((otherApps != null) && (otherApps.length > 0)) {
			for (int i = 0; i < otherApps.length; i++) {
				appInfoList.add(otherApps[i]);
			}
		}

		AppInfo weChatTVApp = updateInfo.getWeChatTVApp();
		if (weChatTVApp != null) {
			appInfoList.add(weChatTVApp);
		}

		downloadApp(getNeedDowloadApp());

	}

	private AppInfo getNeedDowloadApp() {
		if (isDebug) {
			Log.d(TAG, "getNeedDowloadApp downloadAppIndex--> " + downloadAppIndex + ",appInfoList-->" + appInfoList.size());
		}
		if (downloadAppIndex < appInfoList.size()) {
			AppInfo info = appInfoList.get(downloadAppIndex);
			downloadAppIndex++;

			if (!info.isNeedUpate()) {
				return getNeedDowloadApp();
			}

			int version = CommonsFun.getVersionCode(this, info.getPkgName());
			if (Integer.parseInt(info.version) > version) {
				return info;
			} else {
				return getNeedDowloadApp();
			}

		} else {
			isDownloadFinish = true;
			return null;
		}

	}

	private void downloadApp(AppInfo appInfo) {

		if (isDownloadFinish) {
			if (isDebug) {
				Log.d(TAG, "downloadApp end...");
			}
			return;
		}

		if (appInfo == null) {
			if (isDebug) {
				Log.w(TAG, "downloadApp appInfo==null");
			}
			return;
		}

		long size = appInfo.getFileSize();
		if (UIUtils.isDataPathHasSpace(size / 1024 / 1024) == false) {
			Log.w(TAG, "data has no space to download app...");
			showToast();
			return;
		}

		String downloadPath = WeiConstant.DOWN_LOAD_FLASH_PATH;
		appInfo.setDownloadPath(downloadPath);
		if (isDebug) {
			Log.d(TAG, "downloadApp " + appInfo.toString());
			Log.d(TAG, "downloadPath-->" + downloadPath);
		}

		info = new DownloadInfo();
		info.setType(0);
		info.setCreatetime("0");
		info.setProgress(0);
		info.setFileLength(0);
		info.setFileName(appInfo.getPkgName() + ".apk");
		info.setState(HttpHandler.State.WAITING);
		info.setDownloadUrl(appInfo.downloadUrl);
		info.setAutoResume(false);
		info.setAutoRename(false);
		info.setFileSavePath(downloadPath + "/" + appInfo.pkgName + ".apk");
		if (isDebug) {
			Log.d(TAG, " info " + info.toString());
		}

		manager.addNewDownload(info, new RequestCallBack<File>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e(TAG, "======downloadApp onFailure:" + error.getCause() + ", info " + info.toString());
				downloadAppAgain(appInfo);
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				File appFile = responseInfo.result;
				if (isDebug) {
					Log.d(TAG, "======downloadApp onSuccess====="+info.toString());
				}
				String fileMD5 = MD5Confirm.getFileMD5(appFile).trim();
				if (isDebug) {
					Log.d(TAG, "fileMD5-->" + fileMD5);
				}
				if (fileMD5.equalsIgnoreCase(appInfo.getUpdateKey().trim())) {
					if (isDebug) {
						Log.d(TAG, " MD5正确 " + info.toString());
					}
					appInfoMap.remove(appInfo.getPkgName());

					installApp(appFile);
					downloadApp(getNeedDowloadApp());
				} else {
					if (isDebug) {
						Log.d(TAG, " MD5  不对:info " + info.toString());
						Log.e(TAG, " MD5  不对:" + appInfo.pkgName);
					}
					downloadAppAgain(appInfo);
				}
			}
		});
	}

	private Map<String, Integer> appInfoMap = new HashMap<String, Integer>();

	private void showToast() {
		if (handler != null) {
			handler.sendEmptyMessage(SHOW_TOAST_NO_SPACE);
		}
	}

	private void downloadAppAgain(AppInfo appInfo) {

		if (appInfo == null) {
			return;
		}

		if (!appInfoMap.containsKey(appInfo.getPkgName())) {
			appInfoMap.put(appInfo.getPkgName(), 1);
		}
		int repeatTime = appInfoMap.get(appInfo.getPkgName());
		Log.i(TAG, "downloadAppAgain :" + appInfo.getPkgName() + ",repeatTime:" + repeatTime);

		if (repeatTime < 3) {
			appInfoMap.put(appInfo.getPkgName(), ++repeatTime);
			downloadApp(appInfo);
		} else {
			appInfoMap.remove(appInfo.getPkgName());
			// delete file
			boolean result = RootSeeker.deleteFile(appInfo.getDowloadPath() + "/" + appInfo.pkgName + ".apk");
			Log.i(TAG, "delete file -->" + result);
			// to next download
			downloadApp(getNeedDowloadApp());
		}

	}

	private synchronized void installApp(File appFile) {
		if (isDebug) {
			Log.d(TAG, "installApp -->" + appFile.getAbsolutePath());
		}
		CommonsFun.chmodfile(appFile.getAbsolutePath());
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		PackageInstallObserver observer = new PackageInstallObserver();
		observer.setAppFile(appFile);
		try {
			Uri packageURI = Uri.fromFile(appFile);
			int flags = PackageManager.INSTALL_REPLACE_EXISTING;
			flags = flags | 0x00000010;
			packageManager.getClass().getMethod("installPackage", Uri.class, IPackageInstallObserver.class, int.class, String.class)
					.invoke(packageManager, packageURI, observer, flags, "");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private class PackageInstallObserver extends IPackageInstallObserver.Stub {

		private File appFile;

		public void setAppFile(File appFile) {
			this.appFile = appFile;
		}

		public void packageInstalled(String packageName, int returnCode) {
			if (isDebug) {
				Log.d(TAG, "PackageInstallObserver packageName:" + packageName + ",returnCode:" + returnCode);
			}
			switch (returnCode) {
				case PackageManager.INSTALL_SUCCEEDED:
					if (isDebug) {
						Log.d(TAG, "packageName:" + packageName + " PackageManager.INSTALL_SUCCEEDED");
					}
					break;

				default:
					break;
			}

			boolean result = RootSeeker.deleteFile(appFile.getAbsolutePath());
			Log.i(TAG, "delete file -->" + result);
		}
	}

}
