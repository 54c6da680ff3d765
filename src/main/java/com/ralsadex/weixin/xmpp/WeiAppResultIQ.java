package com.ralsadex.weixin.xmpp;

import com.ralsadex.weixin.commons.WeiXinMsg;

/**
 * 应用推送(安装、打开、卸载)
 */
public class WeiAppResultIQ extends UserContentIQ {
	private String errorcode;
	private WeiXinMsg weiXinMsg;

	public WeiAppResultIQ(String content) {
		super(content);
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public WeiXinMsg getWeiXinMsg() {
		return weiXinMsg;
	}

	public void setWeiXinMsg(WeiXinMsg weiXinMsg) {
		this.weiXinMsg = weiXinMsg;
	}
}
