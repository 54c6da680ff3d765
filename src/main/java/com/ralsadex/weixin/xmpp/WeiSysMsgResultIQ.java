package com.ralsadex.weixin.xmpp;

import com.ralsadex.weixin.commons.SysMsg;

/**
 * 运营商系统消息推送
 */
public class WeiSysMsgResultIQ extends UserContentIQ {
	private String errorcode;
	private SysMsg sysMsg;

	public WeiSysMsgResultIQ(String content) {
		super(content);
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public SysMsg getSysMsg() {
		return sysMsg;
	}

	public void setSysMsg(SysMsg sysMsg) {
		this.sysMsg = sysMsg;
	}
}
