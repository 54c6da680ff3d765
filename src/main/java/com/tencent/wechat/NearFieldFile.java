package com.tencent.wechat;

public class NearFieldFile {
	private String sessionId;
	private String type;
	private String size;
	private String openid;

	public String getsessionId() {
		return sessionId;
	}

	public void setsessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String gettype() {
		return type;
	}

	public void settype(String type) {
		this.type = type;
	}

	public String getsize() {
		return size;
	}

	public void setsize(String size) {
		this.size = size;
	}

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}
}
