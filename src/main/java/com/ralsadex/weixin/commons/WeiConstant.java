package com.ralsadex.weixin.commons;

/**
 * 全局常量与设置
 */
public class WeiConstant {
	/** 收到分享时是否立即显示(setshare_pref: share) */
	public static boolean SET_SHARE_STYLE = true;
	/** 是否显示弹幕(setshare_pref: danmu) */
	public static boolean SETUP_DANMU = true;
	/** 最近一次应用推送的图标地址 */
	public static String IMGURL = null;
	/** flash 下载目录(二维码、apk、音乐、视频、图片缓存) */
	public static String DOWN_LOAD_FLASH_PATH = "/data/data/com.ralsadex.weixin/files";
	/** SD 卡下载目录 */
	public static String DOWN_LOAD_SDCARD_PATH = "/mnt/sdcard/weixin";

	public static class WechatConfigure {
		/** "1": 弹幕与台标识别可用; "0","2": 弹幕关闭 */
		public static String CurConfigure = "1";
	}

	public static class TipType {
		public static final int sysmsg_text = 1;
		public static final int sysmsg_image = 2;
		public static final int video = 3;
		public static final int text = 4;
	}

	public static class CmdType {
		public static final String image = "image";
		public static final String video = "video";
		public static final String app = "app";
		public static final String url = "url";
	}
}
