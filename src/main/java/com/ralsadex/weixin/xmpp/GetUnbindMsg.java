/*
 * Requests a messageTip over XMPP and hands a successful reply to a UI handler. On a new thread,
 * sentPacket registers GetUnbindMsgProvider, adds a type-filtered listener the first time only,
 * and sends an empty messageTip GET IQ. The listener and the handler are both static, so one
 * registered listener serves every instance and reports to the handler of the instance built last.
 * When the error code parses to 0, the listener builds an UnbindMsg from the reply and sends
 * message 131.
 */
package com.ralsadex.weixin.xmpp;

import android.util.Log;

import com.ralsadex.weixin.commons.UnbindMsg;
import com.ralsadex.weixin.ui.commons.BaseUIHandler;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;

public class GetUnbindMsg {

	private String tag = "GetUnbindMsg";
	private XMPPConnection connection = null;
	private static PacketListener packetListener = null;
	/**
	 * Each constructor overwrites this shared handler, so replies go to whichever handler was
	 * passed most recently.
	 */
	private static  BaseUIHandler mHandler = null;
	private IQ userContentIQ;

	public GetUnbindMsg(XMPPConnection conn, BaseUIHandler handler) {
		connection = conn;
		mHandler = handler;
	}

	/**
	 * After this, the next sentPacket call creates and adds a new listener.
	 */
	public static void initPacketListener() {
		packetListener = null;
	}

	public void sentPacket() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {

					ProviderManager.getInstance().addIQProvider(
							"messageTip",
							"tcl:hc:wechat",
							new GetUnbindMsgProvider());

					PacketFilter optionProviderFilter = new PacketTypeFilter(
							GetUnbindMsgResultIQ.class);
					// The listener is kept in the static field, so later calls skip this block and
					// reuse the one already added.
					if (packetListener == null) {

						packetListener = new PacketListener() {
							@Override
							public void processPacket(Packet packet) {
								IQ myIQ = (IQ) packet;
								Log.d(tag, "GetUnbindMsgResultIQ返回结果:" + myIQ.toXML());

								try {

									if (packet instanceof GetUnbindMsgResultIQ) {
										GetUnbindMsgResultIQ optionsIQ = (GetUnbindMsgResultIQ) packet;

										String errorcode = optionsIQ.getErrorcode();
										// A null or non-numeric code makes Integer.valueOf throw
										// NumberFormatException, which is caught below. A nonzero
										// code sends nothing to the handler.
										if (Integer.valueOf(errorcode) == 0) {
											
											optionsIQ.getErrormsg();
											// The model field holds the text of the reply's type
											// element.
											String type = optionsIQ.getModel();
											String text = optionsIQ.getText();
											String img = optionsIQ.getImg();
											
											UnbindMsg msginfo = new UnbindMsg();
											msginfo.setImg(img);
											msginfo.setText(text);
											msginfo.setType(type);
											
											if (mHandler != null) {
												mHandler.setData(msginfo);
												mHandler.setStatus(errorcode);
												mHandler.sendEmptyMessage(131);
											}
										}
									}

								} catch (Exception e) {
									e.printStackTrace();

								}
							}
						};
						connection.addPacketListener(packetListener,
								optionProviderFilter);

					}

					// An end tag may have whitespace before its closing bracket, so this is still
					// well-formed XML.
					String content = "<messageTip xmlns=\"tcl:hc:wechat\"></messageTip >";

					/*
					 * 构造UserContentIQ对象和type
					 */

					userContentIQ = new UserContentIQ(content);
					// GET asks the server for data, and the reply is matched by its type, not by
					// its packet id.
					userContentIQ.setType(IQ.Type.GET);
					connection.sendPacket(userContentIQ);
					Log.d(tag, "发送获取unbindMsg请求" + userContentIQ.toXML());

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}).start();

	}

}
