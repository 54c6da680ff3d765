package com.ralsadex.weixin;

import android.app.Application;
import android.content.SharedPreferences;
import android.os.Environment;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.ralsadex.weixin.commons.WeiConstant;

import java.io.File;

/**
 * 应用启动：准备下载目录、初始化图片加载器、读入保存的设置
 */
public class WeiXinApplication extends Application {
	private static final String SET_SHARE_STYLE_NAME = "setshare_pref";

	@Override
	public void onCreate() {
		super.onCreate();
		// 应用私有目录(设备上即 /data/data/com.ralsadex.weixin/files)
		WeiConstant.DOWN_LOAD_FLASH_PATH = getFilesDir().getAbsolutePath();
		// SD 卡上的目录(设备上即 /mnt/sdcard/weixin)
		WeiConstant.DOWN_LOAD_SDCARD_PATH = new File(Environment.getExternalStorageDirectory(), "weixin").getPath();
		File cacheDir = new File(WeiConstant.DOWN_LOAD_FLASH_PATH, "uil-images");
		cacheDir.mkdirs();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
				.diskCache(new UnlimitedDiskCache(cacheDir)).build());

		SharedPreferences read = getSharedPreferences(SET_SHARE_STYLE_NAME, MODE_PRIVATE);
		WeiConstant.SET_SHARE_STYLE = read.getBoolean("share", true);
		WeiConstant.SETUP_DANMU = read.getBoolean("danmu", true);
	}
}
