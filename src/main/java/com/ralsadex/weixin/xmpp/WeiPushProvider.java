package com.ralsadex.weixin.xmpp;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 解析 tcl:hc:wechat 命名空间下的平面元素：每个子元素的文本存入 WeiPushIQ
 */
public class WeiPushProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		WeiPushIQ iq = new WeiPushIQ(parser.getName());
		int depth = parser.getDepth();
		while (true) {
			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				String name = parser.getName();
				iq.put(name, parser.nextText());
			} else if (eventType == XmlPullParser.END_TAG && parser.getDepth() == depth) {
				return iq;
			}
		}
	}
}
