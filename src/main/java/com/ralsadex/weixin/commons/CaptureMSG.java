package com.ralsadex.weixin.commons;

/**
 * 截屏结果：发给 openid 的图片数据
 */
public class CaptureMSG {
	private String openid;
	private String type;
	private byte[] imageStr;

	public String getopenid() {
		return openid;
	}

	public void setopenid(String openid) {
		this.openid = openid;
	}

	public String gettype() {
		return type;
	}

	public void settype(String type) {
		this.type = type;
	}

	public byte[] getimageStr() {
		return imageStr;
	}

	public void setimageStr(byte[] imageStr) {
		this.imageStr = imageStr;
	}
}
