/*
 * Requests extension content over XMPP and hands the reply to a UI handler. On a new thread,
 * sentPacket registers GetExtensionMsgProvider for extension elements in tcl:hc:wechat and adds a
 * listener filtered to GetExtensionMsgResultIQ. It then sends an empty extension GET IQ. When the
 * parsed reply arrives, the listener puts its ExtensionMsg and error code on the handler and sends
 * message 133. The listener is added before the request goes out so that the reply cannot arrive
 * before anyone is listening.
 */
package com.ralsadex.weixin.xmpp;

import android.util.Log;

import com.ralsadex.weixin.ui.commons.BaseUIHandler;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;

public class GetExtensionMsg {

	private String tag = "liyulin";
	private XMPPConnection connection = null;
	/**
	 * Static, so the null check in sentPacket sees the same field for every instance.
	 */
	private static PacketListener packetListener = null;
	private IQ userContentIQ;
	private  BaseUIHandler mHandler = null;

	public GetExtensionMsg(XMPPConnection conn,BaseUIHandler mHandler) {
		
		
		Log.d(tag, "GetExtensionMsg--mHandler:"+mHandler);
	
		connection = conn;
		this.mHandler = mHandler;
	}

	/**
	 * Only clears the shared static field and touches no connection.
	 */
	public static void initPacketListener() {
		packetListener = null;
	}

	public void sentPacket() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					// With this provider registered, Smack parses extension replies into
					// GetExtensionMsgResultIQ, and the type filter below relies on that.
					ProviderManager.getInstance().addIQProvider(
							"extension",
							"tcl:hc:wechat",
							new GetExtensionMsgProvider());

					PacketFilter optionProviderFilter = new PacketTypeFilter(
							GetExtensionMsgResultIQ.class);
					if (packetListener == null) {

						// the listener is not kept in packetListener, so each call registers its own
						connection.addPacketListener(new PacketListener() {
							@Override
							public void processPacket(Packet packet) {
								IQ myIQ = (IQ) packet;
								Log.d(tag,
										"GetExtensionMsgResultIQ返回结果:"
												+ myIQ.toXML());

								try {

									// The type filter already admits only this class, so this
									// check only guards the cast.
									if (packet instanceof GetExtensionMsgResultIQ) {
										GetExtensionMsgResultIQ optionsIQ = (GetExtensionMsgResultIQ) packet;

										String errorcode = optionsIQ
												.getErrorcode();
										Log.d(tag,
												"mHandler:"+mHandler);
										// With no handler, the reply is only logged.
										if (mHandler != null) {
										
											// Data and status are set before the message is sent,
											// so the handler finds both when it handles 133.
											mHandler.setData(optionsIQ
													.getextensionMsg());
											mHandler.setStatus(errorcode);
											mHandler.sendEmptyMessage(133);
										}
									}

								} catch (Exception e) {
									e.printStackTrace();

								}
							}
						}, optionProviderFilter);

					}

					// The element is empty because the request carries no parameters, and the
					// server answers with a filled extension element.
					String content = "<extension  xmlns=\"tcl:hc:wechat\"></extension>";

					/*
					 * 构造UserContentIQ对象和type
					 */
					userContentIQ = new UserContentIQ(content);
					userContentIQ.setType(IQ.Type.GET);
					connection.sendPacket(userContentIQ);
					
					Log.d(tag, "发送获取ExtensionMsg请求"
								+ userContentIQ.toXML());

				} catch (Exception e) {
					// Provider, listener and send failures all end here and are only printed.
					e.printStackTrace();
				}

			}
		}).start();

	}
	

}
