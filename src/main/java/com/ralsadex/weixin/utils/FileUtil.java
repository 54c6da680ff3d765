package com.ralsadex.weixin.utils;

import java.io.File;

/**
 * 下载目录下的文件操作
 */
public class FileUtil {
	private String dir;

	public FileUtil(String dir) {
		this.dir = dir;
		new File(dir).mkdirs();
	}

	public boolean isFileExist(String path) {
		File file = new File(path);
		if (!file.isAbsolute()) {
			file = new File(dir, path);
		}
		return file.exists();
	}
}
