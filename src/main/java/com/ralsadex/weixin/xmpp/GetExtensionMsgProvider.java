/*
 * Parses the children of an extension reply into a RESULT GetExtensionMsgResultIQ. It reads
 * pull-parser events, and for each recognized start tag it steps once more and stores that event's
 * text in one shared ExtensionMsg. When the closing extension tag arrives, the ExtensionMsg is
 * attached to the IQ and the loop stops. The errorcode value goes to both the IQ and the
 * ExtensionMsg. Tags with other names are skipped.
 */
package com.ralsadex.weixin.xmpp;

import android.util.Log;

import com.ralsadex.weixin.commons.ExtensionMsg;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class GetExtensionMsgProvider implements IQProvider {

	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {
		/*
		 * 构造返回的结果myIOQ
		 */
		GetExtensionMsgResultIQ myIOQ = new GetExtensionMsgResultIQ("");
		// 设置response属性
		myIOQ.setType(IQ.Type.RESULT);
		// A single ExtensionMsg collects every field, so a tag that appears twice keeps only its
		// later value.
		ExtensionMsg extensionMsg = new ExtensionMsg();
		/*
		 * 逐行解析返回的xml数据
		 */
		boolean done = false;
		// The loop ends only at the extension end tag, and other end tags fall through unchanged.
		while (!done) {

			int eventType = parser.next();
			if (eventType == XmlPullParser.START_TAG) {

				// Names must match exactly, at any depth. For <title>Hi</title>, next() reaches
				// TEXT and getText returns "Hi". For an empty <title/>, next() reaches END_TAG,
				// where getText returns null.
				if (parser.getName().equals("errorcode")) {

					parser.next();
					String errorcode = parser.getText();
					myIOQ.setErrorcode(errorcode);
					extensionMsg.seterrorcode(errorcode);
					
				} else if (parser.getName().equals("extendWord")) {
					parser.next();
					String extendWord = parser.getText();
					extensionMsg.setextendWord(extendWord);
				} else if (parser.getName().equals("extendImage")) {
					parser.next();
					String extendImage = parser.getText();
					extensionMsg.setextendImage(extendImage);
					Log.i("SMACK", "extendImage=" + extendImage);
				}
				else if (parser.getName().equals("vediotype")) {
					parser.next();
					String vediotype = parser.getText();
					// The vediotype element is stored through settype.
					extensionMsg.settype(vediotype);
				} else if (parser.getName().equals("vedio_id")) {
					parser.next();
					String vedioId = parser.getText();
					extensionMsg.setvedio_id(vedioId);
				} else if (parser.getName().equals("vedio_name")) {
					parser.next();
					String videoName = parser.getText();
					extensionMsg.setvedio_name(videoName);
				} else if (parser.getName().equals("cover_id")) {
					parser.next();
					String coverid = parser.getText();
					extensionMsg.setcover_id(coverid);
				} else if (parser.getName().equals("showid")) {
					parser.next();
					String showId = parser.getText();
					extensionMsg.setshowid(showId);
				} else if(parser.getName().equals("cats")) {
					parser.next();
					String cats = parser.getText();
					extensionMsg.setcats(cats);
				} else if (parser.getName().equals("vid")) {
					parser.next();
					String vid = parser.getText();
					extensionMsg.setvid(vid);
				} else if(parser.getName().equals("title")) {
					parser.next();
					String title = parser.getText();
					extensionMsg.settitle(title);
				} else if(parser.getName().equals("point")) {
					parser.next();
					String point = parser.getText();
					extensionMsg.setpoint(point);
				} else if(parser.getName().equals("img")) {
					parser.next();
					String img = parser.getText();
					extensionMsg.setimg(img);
				}

			} else if (eventType == XmlPullParser.END_TAG) {
				// The ExtensionMsg is attached only here, so the IQ built above carries it only
				// once the closing tag has been read.
				if (parser.getName().equals("extension")) {
					done = true;
					myIOQ.setextensionMsg(extensionMsg);
				}

			}

		}

		return myIOQ;

	}

}
