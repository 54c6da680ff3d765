package com.ralsadex.weixin.update;

import java.util.Arrays;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * 升级服务器的应答：errorCode 1000 为成功；allApps 为要跟踪版本的其它应用包名，
 * otherApps 为这些应用的最新包，weChatTVApp 为微信电视自己的最新包
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateInfo {
	private int errorCode;
	private String[] allApps;
	private AppInfo[] otherApps;
	private AppInfo weChatTVApp;

	public int getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public String[] getAllApps() {
		return allApps;
	}

	public void setAllApps(String[] allApps) {
		this.allApps = allApps;
	}

	public AppInfo[] getOtherApps() {
		return otherApps;
	}

	public void setOtherApps(AppInfo[] otherApps) {
		this.otherApps = otherApps;
	}

	public AppInfo getWeChatTVApp() {
		return weChatTVApp;
	}

	public void setWeChatTVApp(AppInfo weChatTVApp) {
		this.weChatTVApp = weChatTVApp;
	}

	@Override
	public String toString() {
		return "UpdateInfo[errorCode=" + errorCode + ", allApps=" + Arrays.toString(allApps) + ", otherApps="
				+ Arrays.toString(otherApps) + ", weChatTVApp=" + weChatTVApp + "]";
	}
}
