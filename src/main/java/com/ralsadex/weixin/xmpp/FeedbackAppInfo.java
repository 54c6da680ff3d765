/*
 * Sends app feedback to the XMPP server. The constructor copies the openid, resource, type,
 * packagename, errcode and errmsg entries of a map into fields. sentPacket later places them as
 * child elements of an app element in the tcl:hc:wechat namespace and sends that as a SET IQ on a
 * new thread, with no listener for a reply.
 */
package com.ralsadex.weixin.xmpp;

import android.util.Log;

import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;

public class FeedbackAppInfo {

	private String tag = "FeedbackAppInfo";
	private XMPPConnection connection = null;
	private String resource = null;
	private String type = null;
	private String openid = null;
	private String packagename = null;
	private String errcode = null;
	private String errmsg = null;

	/**
	 * A key missing from the map leaves its field null, and string concatenation later writes it
	 * as the text "null".
	 */
	public FeedbackAppInfo(XMPPConnection conn, Map<String, String> userMap) {
		connection = conn;
		openid = userMap.get("openid");
		resource = userMap.get("resource");
		type = userMap.get("type");
		packagename = userMap.get("packagename");
		errcode = userMap.get("errcode");
		errmsg = userMap.get("errmsg");
	}

	public void sentPacket() {
		// The send runs off the caller's thread, so sentPacket returns at once and the caller
		// never learns whether the send worked.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					String content = "<app xmlns=\"tcl:hc:wechat\">" + "<resource>"
							+ resource + "</resource>" + "<type>"
							+ type + "</type>"
							+ "<openid>" + openid
							+ "</openid>"
							+ "<packagename>" + packagename
							+ "</packagename>"
							+ "<errcode>" + errcode
							+ "</errcode>"
							+ "<errmsg>" + errmsg
							+ "</errmsg>"
							+ "</app>";

					IQ userContentIQ = new UserContentIQ(
							content);
					// SET pushes data to the server rather than asking for any.
					userContentIQ.setType(IQ.Type.SET);

					connection.sendPacket(userContentIQ);

					Log.d(tag, "发送FeedbackAppInfo请求"
							+ userContentIQ.toXML());

				} catch (Exception e) {
					// Any failure, such as a null or closed connection, is only printed.
					e.printStackTrace();
				}

			}
		}).start();

	}

}
