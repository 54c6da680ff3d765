package com.ralsadex.weixin.xmpp;

import com.ralsadex.weixin.commons.ExtensionMsg;

/**
 * 推广页请求的结果
 */
public class GetExtensionMsgResultIQ extends UserContentIQ {
	private String errorcode;
	private ExtensionMsg extensionMsg;

	public GetExtensionMsgResultIQ(String content) {
		super(content);
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}

	public ExtensionMsg getextensionMsg() {
		return extensionMsg;
	}

	public void setextensionMsg(ExtensionMsg extensionMsg) {
		this.extensionMsg = extensionMsg;
	}
}
