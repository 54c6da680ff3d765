package com.ralsadex.weixin.commons;

/**
 * 绑定到本机的微信用户；newsnum 为未读消息数
 */
public class BinderUser implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String openid;
	private String nickname;
	private String headimgurl;
	private String newsnum;

	public String getOpenid() {
		return openid;
	}

	public void setOpenid(String openid) {
		this.openid = openid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getNewsnum() {
		return newsnum;
	}

	public void setNewsnum(String newsnum) {
		this.newsnum = newsnum;
	}
}
