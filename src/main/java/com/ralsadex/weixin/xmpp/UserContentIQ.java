package com.ralsadex.weixin.xmpp;

import org.jivesoftware.smack.packet.IQ;

/**
 * 内容为给定 xml 片段的 IQ 包
 */
public class UserContentIQ extends IQ {
	private String content;

	public UserContentIQ(String content) {
		this.content = content;
	}

	@Override
	public String getChildElementXML() {
		return content;
	}
}
