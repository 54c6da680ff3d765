package com.tencent.wechat;

public class AirKissData {
	private byte[] data;
	private String sessionid;

	public byte[] getdata() {
		return data;
	}

	public void setdata(byte[] data) {
		this.data = data;
	}

	public String getsessionid() {
		return sessionid;
	}

	public void setsessionid(String sessionid) {
		this.sessionid = sessionid;
	}
}
