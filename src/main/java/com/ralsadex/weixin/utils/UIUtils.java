package com.ralsadex.weixin.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.SpannableString;

import com.ralsadex.weixin.commons.WeiConstant;

import java.io.File;

/**
 * 文件与存储空间工具
 */
public class UIUtils {
	/** 视频目录上限之外至少要保留的空间(MB) */
	private static final long MIN_FREE_MB = 20;

	/** 文件名或路径：只有文件名时在下载目录里找 */
	private static File resolve(String name) {
		if (name == null || name.equals("null")) {
			return null;
		}
		if (name.startsWith("file://")) {
			name = name.substring(7);
		}
		File file = new File(name);
		if (file.isAbsolute()) {
			return file;
		}
		file = new File(WeiConstant.DOWN_LOAD_SDCARD_PATH, name);
		if (file.exists()) {
			return file;
		}
		return new File(WeiConstant.DOWN_LOAD_FLASH_PATH, name);
	}

	public static void deleteFile(String name) {
		File file = resolve(name);
		if (file != null && file.isFile()) {
			file.delete();
		}
	}

	public static boolean isExistFile(String name) {
		File file = resolve(name);
		return file != null && file.isFile();
	}

	/** 有 SD 卡时存到 SD 卡，否则存到 flash */
	public static String getDownLoadPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				&& (new File(WeiConstant.DOWN_LOAD_SDCARD_PATH).isDirectory()
						|| new File(WeiConstant.DOWN_LOAD_SDCARD_PATH).mkdirs())) {
			return WeiConstant.DOWN_LOAD_SDCARD_PATH;
		}
		return WeiConstant.DOWN_LOAD_FLASH_PATH;
	}

	/** SD 卡剩余空间(MB) */
	public static long getSDFreeSize() {
		return freeMB(WeiConstant.DOWN_LOAD_SDCARD_PATH);
	}

	/** flash 下载目录中视频占用的空间(MB) */
	public static long getVideoFolderSize() {
		long size = 0;
		File[] files = new File(WeiConstant.DOWN_LOAD_FLASH_PATH).listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile() && f.getName().endsWith(".mp4")) {
					size += f.length();
				}
			}
		}
		return size / 1024 / 1024;
	}

	/** 下载目录还有空间 */
	public static boolean ifFreeSpace() {
		return freeMB(getDownLoadPath()) > MIN_FREE_MB;
	}

	/** 数据分区(flash)能否再放下 mb 兆 */
	public static boolean isDataPathHasSpace(long mb) {
		return freeMB(WeiConstant.DOWN_LOAD_FLASH_PATH) > mb + MIN_FREE_MB;
	}

	private static long freeMB(String path) {
		try {
			StatFs stat = new StatFs(path);
			return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() / 1024 / 1024;
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}

	/** 文字消息转为可显示的文本 */
	public static CharSequence StringToSpannale(StringBuffer text, Context context) {
		return new SpannableString(text == null ? "" : text);
	}
}
