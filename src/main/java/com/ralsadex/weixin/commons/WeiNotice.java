package com.ralsadex.weixin.commons;

/**
 * 绑定/解绑通知：type 为 bind 或 unbind，errorcode 为 0 表示成功
 */
public class WeiNotice implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String openid;
	private String type;
	private String errorcode;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getErrorcode() {
		return errorcode;
	}

	public void setErrorcode(String errorcode) {
		this.errorcode = errorcode;
	}
}
