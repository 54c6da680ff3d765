package com.ralsadex.weixin.xmpp;

import android.util.Log;

import com.ralsadex.weixin.commons.WeiNotice;
import com.ralsadex.weixin.ui.commons.BaseUIHandler;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 电视端发往云端的请求，结果交给 handler
 */
public class WeiXmppCommand {
	public static final int UNBIND = 105;
	public static final int UNBIND_FAIL = 125;
	public static final int YOUKU_HISTORY = 123;
	public static final int APP_FEEDBACK = 129;
	public static final int APP_STATUS = 130;
	public static final int UNBIND_TIP = 131;
	public static final int EXTENSION = 133;
	public static final int BARRAGE_REPLY = 135;

	private String tag = "WeiXmppCommand";
	@SuppressWarnings("rawtypes")
	private BaseUIHandler handler;
	private int cmd;
	private Map<String, String> values;

	@SuppressWarnings("rawtypes")
	public WeiXmppCommand(BaseUIHandler handler, int cmd) {
		this(handler, cmd, new HashMap<String, String>());
	}

	@SuppressWarnings("rawtypes")
	public WeiXmppCommand(BaseUIHandler handler, int cmd, Map<String, String> values) {
		this.handler = handler;
		this.cmd = cmd;
		this.values = values;
	}

	public void execute() {
		final XMPPConnection conn = WeiXmppManager.getInstance().getConnection();
		if (conn == null || !conn.isConnected()) {
			Log.w(tag, "长连接不存在，命令" + cmd + "未发送");
			if (cmd == UNBIND && handler != null) {
				handler.sendEmptyMessage(UNBIND_FAIL);
			}
			return;
		}
		switch (cmd) {
		case UNBIND:
			new Thread(new Runnable() {
				@Override
				public void run() {
					unbind(conn);
				}
			}).start();
			break;
		case YOUKU_HISTORY:
			final IQ iq = new UserContentIQ("<history xmlns=\"" + WeiXmppManager.NAMESPACE + "\">"
					+ element("videoId") + element("showid") + element("duration") + element("currentPostion")
					+ "</history>");
			iq.setType(IQ.Type.SET);
			conn.sendPacket(iq);
			break;
		case APP_FEEDBACK:
			new FeedbackAppInfo(conn, values).sentPacket();
			break;
		case APP_STATUS:
			new ReportAppStatus(conn, values).sentPacket();
			break;
		case UNBIND_TIP:
			new GetUnbindMsg(conn, handler).sentPacket();
			break;
		case EXTENSION:
			new GetExtensionMsg(conn, handler).sentPacket();
			break;
		case BARRAGE_REPLY:
			new ResponBarrage(conn, values).sentPacket();
			break;
		default:
			Log.w(tag, "未知命令" + cmd);
		}
	}

	/** 电视端解除一个用户的绑定：成功 105(数据为 WeiNotice)，失败 125 */
	@SuppressWarnings("unchecked")
	private void unbind(XMPPConnection conn) {
		String openid = values.get("openid");
		IQ iq = new UserContentIQ("<unbind xmlns=\"" + WeiXmppManager.NAMESPACE + "\">" + element("openid")
				+ "</unbind>");
		iq.setType(IQ.Type.SET);
		IQ result = WeiXmppManager.sendAndWait(conn, iq);
		boolean ok = result instanceof WeiPushIQ && "0".equals(((WeiPushIQ) result).get("errorcode"));
		if (handler == null) {
			return;
		}
		if (ok) {
			WeiNotice notice = new WeiNotice();
			notice.setOpenid(openid);
			notice.setType("unbind");
			notice.setErrorcode("0");
			handler.setData(notice);
			handler.sendEmptyMessage(UNBIND);
		} else {
			handler.sendEmptyMessage(UNBIND_FAIL);
		}
	}

	private String element(String name) {
		String value = values.get(name);
		return "<" + name + ">" + (value == null ? "" : StringUtils.escapeForXML(value)) + "</" + name + ">";
	}
}
