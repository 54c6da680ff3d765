/*
 * Packages an app status report as a "reportapp" IQ request in the tcl:hc:wechat namespace and
 * sends it over a Smack XMPP connection. The constructor copies four values from a map, and
 * sentPacket builds, escapes and sends the packet on its own background thread.
 */
package com.ralsadex.weixin.xmpp;

import android.util.Log;

import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 与smack交互 辅助发送iq包
 */
public class ReportAppStatus {

	private String tag = "ReportAppStatus";
	private XMPPConnection connection = null;
	private String packagename;
	private String type;
	private String errcode;
	private String errmsg;

	/**
	 * Map values are read once here, so later changes to the map do not reach the packet, and a
	 * missing key leaves its field null.
	 */
	public ReportAppStatus(XMPPConnection conn, Map<String, String> map) {
		this.connection = conn;
		 this.packagename=map.get("packagename"); 
		 this.type=map.get("type"); 
		 this.errcode=map.get("errcode"); 
		 this.errmsg=map.get("errmsg");
	}

	/**
	 * Returns at once because each call starts a new thread to send; any exception, such as a null
	 * connection, is caught and printed there, so the caller never sees failure.
	 */
	public void sentPacket() {

		// 新建线程发送请求
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String extensionElement = "<reportapp  xmlns=\"tcl:hc:wechat\"><type>"
							+ StringUtils.escapeForXML(type)
							+ "</type><packagename>"
							+ StringUtils.escapeForXML(packagename)
							+ "</packagename><errcode>"
							+ StringUtils.escapeForXML(errcode)
							+ "</errcode><errmsg>"
							+ StringUtils.escapeForXML(errmsg) + "</errmsg></reportapp>";

					IQ iq = new UserContentIQ(extensionElement);
					// SET marks this packet as a request to the server, not a reply.
					iq.setType(IQ.Type.SET);
					connection.sendPacket(iq);
					Log.d(tag, "发送ReportAppStatus请求" + iq.toXML());

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();
	}
}
