package com.tencent.wechat;

/**
 * 一首分享的音乐：近场(AirKiss)或远场(微信消息)
 */
public class MusicInfo {
	private String title;
	private String url;
	private int type;
	private String filepath;
	private String headurl;
	private String username;

	public String gettitle() {
		return title;
	}

	public void settitle(String title) {
		this.title = title;
	}

	public String geturl() {
		return url;
	}

	public void seturl(String url) {
		this.url = url;
	}

	public int gettype() {
		return type;
	}

	public void settype(int type) {
		this.type = type;
	}

	public String getfilepath() {
		return filepath;
	}

	public void setfilepath(String filepath) {
		this.filepath = filepath;
	}

	public String getheadurl() {
		return headurl;
	}

	public void setheadurl(String headurl) {
		this.headurl = headurl;
	}

	public String getusername() {
		return username;
	}

	public void setusername(String username) {
		this.username = username;
	}
}
