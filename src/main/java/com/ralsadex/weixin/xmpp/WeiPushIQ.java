package com.ralsadex.weixin.xmpp;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 云端发来的一个平面元素(登录结果、绑定通知、用户消息、解绑结果)：元素名和各子元素的文本
 */
public class WeiPushIQ extends IQ {
	private String element;
	private Map<String, String> values = new HashMap<String, String>();

	public WeiPushIQ(String element) {
		this.element = element;
	}

	public String getElement() {
		return element;
	}

	public String get(String name) {
		return values.get(name);
	}

	public void put(String name, String value) {
		values.put(name, value);
	}

	@Override
	public String getChildElementXML() {
		StringBuilder sb = new StringBuilder("<" + element + " xmlns=\"" + WeiXmppManager.NAMESPACE + "\">");
		for (Map.Entry<String, String> e : values.entrySet()) {
			sb.append("<" + e.getKey() + ">" + StringUtils.escapeForXML(e.getValue()) + "</" + e.getKey() + ">");
		}
		return sb.append("</" + element + ">").toString();
	}
}
