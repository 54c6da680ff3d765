/*
 * Parses an app-push IQ for Smack by walking pull-parser events until the closing app tag. The
 * text of known child elements is copied into a WeiXinMsg, except errorcode, which goes onto the
 * result IQ itself. The message is attached to the IQ only when that closing tag arrives.
 */
package com.ralsadex.weixin.xmpp;

import android.util.Log;

import com.ralsadex.weixin.commons.WeiXinMsg;

import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.provider.IQProvider;
import org.xmlpull.v1.XmlPullParser;

public class WeiAppProvider implements IQProvider {

	private String tag = "WeiAppProvider";

	public WeiAppProvider() {

	}

	/**
	 * 解析应用推送的iq包，读到</app>结束
	 */
	@Override
	public IQ parseIQ(XmlPullParser parser) throws Exception {

		// The IQ starts with an empty child XML string and RESULT type; the parsed fields are
		// added to it as the loop runs.
		WeiAppResultIQ iq = new WeiAppResultIQ("");
		WeiXinMsg msg = new WeiXinMsg();
		iq.setType(IQ.Type.RESULT);
		boolean done = false;

		while (!done) {
			int eventType = parser.next();

			if (eventType == XmlPullParser.START_TAG) {
				Log.i(tag, "parser.getName()=" + parser.getName());

				// In each branch, parser.next moves from the start tag to the element's content
				// and getText reads it. For example, with <app><openid>abc</openid></app> the loop
				// sees the openid start tag, steps to the text "abc", and stores it as the openid.
				// Start tags not listed here are skipped.
				if (parser.getName().equals("errorcode")) {

					parser.next();
					String errorcode = parser.getText();
					iq.setErrorcode(errorcode);

				} else if (parser.getName().equals("openid")) {
					parser.next();
					String openid = parser.getText();
					msg.setOpenid(openid);

					Log.i(tag, "parser.getopenid()=" + openid);

				}

				else if (parser.getName().equals("resource")) {
					parser.next();
					String resource = parser.getText();
					msg.setresource(resource);

					Log.i(tag, "parser.resource()=" + resource);

				}

				else if (parser.getName().equals("type")) {
					parser.next();
					String type = parser.getText();
					msg.setMsgtype(type);

					Log.i(tag, "type=" + type);

				}
				else if (parser.getName().equals("appid")) {
					parser.next();
					String appid = parser.getText();
					msg.setappid(appid);

					Log.i(tag, "appid=" + appid);

				}
				else if (parser.getName().equals("appname")) {
					parser.next();
					String appname = parser.getText();
					msg.setappname(appname);

					Log.i(tag, "appname=" + appname);
				}
				
				else if (parser.getName().equals("packagename")) {
					parser.next();
					String packagename = parser.getText();
					msg.setpackagename(packagename);

					Log.i(tag, "packagename=" + packagename);

				}
				
				else if (parser.getName().equals("apkurl")) {
					parser.next();
					String apkurl = parser.getText();
					msg.setUrl(apkurl);

					Log.i(tag, "apkurl=" + apkurl);

				}

					
				 else if (parser.getName().equals("imgurl")) {
					 parser.next();
					 String imgurl = parser.getText();		
					 msg.setimgurl(imgurl);
		
					 Log.i(tag, "imgurl=" + imgurl);
		
				 }
		
					else if (parser.getName().equals("version")) {
							parser.next();
							String version = parser.getText();
							msg.setversion(version);

							Log.i(tag, "version=" + version);

						}
					else if (parser.getName().equals("size")) {
						parser.next();
						String size = parser.getText();
						msg.setsize(size);

						Log.i(tag, "size=" + size);

					}
				continue;
			}

			else if (eventType == XmlPullParser.END_TAG) {
				// Only the end of the app element stops the loop; end tags of the child elements
				// fall through, and parsing goes on.
				if (parser.getName().equals("app")) {
					done = true;
					iq.setWeiXinMsg(msg);
				}
			}
		}

		return iq;
	}
}
