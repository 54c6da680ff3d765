/*
 * Parses a messageTip reply into a RESULT GetUnbindMsgResultIQ. For each errorcode, errormsg,
 * type, text or img start tag, it copies the following event's text into the IQ, storing type as
 * model, and it stops at the closing messageTip tag.
 */
package com.ralsadex.weixin.xmpp;

import android.util.Log;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class GetUnbindMsgProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		/*
		 * 构造返回的结果unbindIOQ
		 */
		GetUnbindMsgResultIQ unbindIOQ = new GetUnbindMsgResultIQ("");
		// 设置response属性
		unbindIOQ.setType(IQ.Type.RESULT);
		/*
		 * 逐行解析返回的xml数据
		 */
		boolean done = false;
		while (!done) {

			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {
				Log.d("hj", "parser.getName()="+parser.getName());
				// Each matched tag is read by stepping once and calling getText, so an empty
				// element yields null.
				if (parser.getName().equals("errorcode")) {

					parser.next();
					String errorcode = parser.getText();
					unbindIOQ.setErrorcode(errorcode);
					Log.d("hj", "err="+errorcode);
				} else if(parser.getName().equals("errormsg")) {
					parser.next();
					String	errormsg =parser.getText();
					unbindIOQ.setErrormsg(errormsg);
					Log.d("hj", "errormsg="+errormsg);
				} else if (parser.getName().equals("type")) {
					parser.next();
					String	type = parser.getText();
					unbindIOQ.setModel(type);
					Log.d("hj", "type="+type);
				} else if (parser.getName().equals("text")) {
					parser.next();
					String	text = parser.getText();
					unbindIOQ.setText(text);
					Log.d("hj", "text="+text);
				} else if (parser.getName().equals("img")) {
					parser.next();
					String img = parser.getText();
					unbindIOQ.setImg(img);
					Log.d("hj", "img="+img);
				}

			} else if (eventType == XmlPullParser.END_TAG) {
				// Only this end tag ends the loop, and other end tags are ignored.
				if (parser.getName().equals("messageTip")) {
					done = true;
				}

			}

		}
		return unbindIOQ;

	}

}
