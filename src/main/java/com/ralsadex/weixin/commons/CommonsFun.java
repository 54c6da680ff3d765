package com.ralsadex.weixin.commons;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.ralsadex.weixin.utils.MSystemProperties;

import java.io.File;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.List;

public class CommonsFun {

	/** 机型(客户端类型) */
	public static String getClienttype(Context context) {
		return MSystemProperties.getInstance().get("ro.product.model", Build.MODEL);
	}

	/** 栈顶 Activity 所在的包名 */
	public static String getTopActivityName(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return "";
		}
		return tasks.get(0).topActivity.getPackageName();
	}

	/** 删除下载目录里的文件(只给文件名) */
	public static void delSrcFile(String fileName) {
		if (fileName == null) {
			return;
		}
		RootSeeker.deleteFile(WeiConstant.DOWN_LOAD_FLASH_PATH + "/" + fileName);
		RootSeeker.deleteFile(WeiConstant.DOWN_LOAD_SDCARD_PATH + "/" + fileName);
	}

	/** 让其它应用(播放器、安装器)可以读取文件 */
	public static void chmodfile(String path) {
		File file = new File(path);
		file.setReadable(true, false);
		file.setWritable(true, true);
	}

	public static String getVersionName(Context context, String pkg) {
		try {
			return context.getPackageManager().getPackageInfo(pkg, 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getVersionCode(Context context, String pkg) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(pkg, 0);
			return info.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/** 设备号 */
	public static String getDnum(Context context) {
		return MSystemProperties.getInstance().get("ro.serialno", "");
	}

	/** 有线网卡 MAC 地址 */
	public static String getMAC2() {
		try {
			NetworkInterface ni = NetworkInterface.getByName("eth0");
			byte[] mac = ni == null ? null : ni.getHardwareAddress();
			if (mac == null) {
				return "";
			}
			StringBuilder sb = new StringBuilder();
			for (byte b : mac) {
				if (sb.length() > 0) {
					sb.append(':');
				}
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}

	/** 两组字符串内容相同(不计顺序)时返回 true */
	public static boolean compareArray(String[] a, String[] b) {
		if (a == null || b == null) {
			return a == b;
		}
		String[] x = a.clone();
		String[] y = b.clone();
		Arrays.sort(x);
		Arrays.sort(y);
		return Arrays.equals(x, y);
	}

	public static String getMD5(String str) throws NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		byte[] digest = md.digest((str == null ? "" : str).getBytes());
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}
}
