package com.ralsadex.weixin.commons;

import java.io.File;

public class RootSeeker {

	/** 删除文件，成功或文件不存在返回 true */
	public static boolean deleteFile(String absPath) {
		if (absPath == null) {
			return false;
		}
		File file = new File(absPath);
		return !file.exists() || file.delete();
	}
}
