package com.ralsadex.weixin.xmpp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ralsadex.os.input.UInputDevice;
import com.ralsadex.weixin.control.KeyMap;
import com.ralsadex.weixin.control.LogoRecognition;
import com.ralsadex.weixin.control.TuneChannel;
import com.ralsadex.weixin.utils.MSystemProperties;

import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;

/**
 * 手机遥控电视：按键、按名称或号码换台、查询电视在播什么(可带截图)，电视状态回给云端
 */
public class WeiRemoteControl extends Handler {
	private static final String tag = "WeiRemoteControl";
	private static volatile WeiRemoteControl instance;
	private Context context;
	private LogoRecognition logoRecognition;

	private WeiRemoteControl(Context ctx) {
		super(Looper.getMainLooper());
		context = ctx;
		// 先连上讯飞语音助手，收到换台时才可用
		TuneChannel.getInstance(ctx);
		logoRecognition = new LogoRecognition(ctx);
		logoRecognition.registerTlrSlave();
	}

	/** 服务创建时在主线程调用(遥控要用的 Handler 都建在主线程) */
	public static void init(Context ctx) {
		instance = new WeiRemoteControl(ctx.getApplicationContext());
	}

	/** 云端推来的遥控：type 为 key / channel / tvstatus / capture，content 为键名或频道 */
	public static void handle(final WeiPushIQ push) {
		final WeiRemoteControl rc = instance;
		if (rc == null) {
			return;
		}
		rc.post(new Runnable() {
			public void run() {
				rc.control(push.get("type"), push.get("content"), push.get("openid"));
			}
		});
	}

	private void control(String type, String content, String openid) {
		Log.i(tag, "remote control " + type + " " + content);
		if ("key".equals(type)) {
			UInputDevice.sendKey(KeyMap.parseKeyCode(content));
		} else if ("channel".equals(type)) {
			TuneChannel.getInstance(context).tunechannel_tv(content);
		} else if ("capture".equals(type)) {
			logoRecognition.reponseCaptureImage(this, openid);
		} else if ("tvstatus".equals(type)) {
			if (MSystemProperties.getInstance().get("sys.scan.state", "").equals("on")) {
				logoRecognition.reponseCurTVStatus_scan(this, openid);
			} else {
				logoRecognition.reponseCurTVStatus(this, openid);
			}
		}
	}

	/** LogoRecognition 的应答(openid, channelcode, video, app, image, thumbnail)加上信源，发回云端 */
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		XMPPConnection conn = WeiXmppManager.getInstance().getConnection();
		if (!(msg.obj instanceof Map) || conn == null || !conn.isConnected()) {
			return;
		}
		WeiPushIQ reply = new WeiPushIQ("replymsg");
		reply.put("msgtype", "tvstatus");
		reply.put("input", String.valueOf(logoRecognition.getCurInputSource()));
		for (Map.Entry<String, String> e : ((Map<String, String>) msg.obj).entrySet()) {
			reply.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
		}
		reply.setType(IQ.Type.RESULT);
		conn.sendPacket(reply);
	}
}
