package com.ralsadex.weixin.xmpp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ralsadex.weixin.app.AppService;
import com.ralsadex.weixin.commons.BinderUser;
import com.ralsadex.weixin.commons.CommonsFun;
import com.ralsadex.weixin.commons.WeiConstant;
import com.ralsadex.weixin.commons.WeiNotice;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.danmu.DanmuService;
import com.ralsadex.weixin.db.DeviceDao;
import com.ralsadex.weixin.db.LocalAppDao;
import com.ralsadex.weixin.update.UpdateService;
import com.ralsadex.weixin.utils.MSystemProperties;
import com.tencent.wechat.HelloJniService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketIDFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.util.StringUtils;

/**
 * 与微信云端的长连接：登录、断线重连，把云端推送转成应用内广播
 */
public class WeiXmppManager {
	private static final String tag = "WeiXmppManager";
	public static final String NAMESPACE = "tcl:hc:wechat";
	/** 云端 XMPP 服务器地址 host:port */
	public static final String SERVER_KEY = "persist.sys.wechat.xmppserver";
	private static final String SERVER_DEFAULT = "xmpp.wechat.example:5222";
	private static final String DOMAIN = "wechat";
	private static final long RETRY_DELAY = 10000;
	private static final long DANMU_START_DELAY = 2000;

	public static final String ACTION_LOGIN = "com.ralsadex.weixin.LOGIN";
	public static final String ACTION_NOTICE = "com.ralsadex.weixin.GET_WEIXIN_NOTICE";
	public static final String ACTION_REMOTE_BIND = "com.ralsadex.weixin.REMOTE_BIND";
	public static final String ACTION_MSG = "com.ralsadex.weixin.GET_WEIXIN_MSG";
	public static final String ACTION_APP = "com.ralsadex.weixin.GET_WEIXIN_APP";
	public static final String ACTION_SYSMSG = "com.ralsadex.weixin.GET_WECHAT_SYSMSG";

	private static WeiXmppManager instance = new WeiXmppManager();
	private Context context;
	private volatile XMPPConnection connection;
	private volatile String memberid = "";
	private volatile String token = "";
	private volatile String qrurl = "";
	private Thread loginThread;
	private Runnable loginListener;

	public static WeiXmppManager getInstance() {
		return instance;
	}

	public XMPPConnection getConnection() {
		return connection;
	}

	public boolean isConnected() {
		XMPPConnection conn = connection;
		return conn != null && conn.isConnected() && conn.isAuthenticated();
	}

	public String getMemberid() {
		return memberid;
	}

	public String getToken() {
		return token;
	}

	/** 手机扫码绑定用的地址 */
	public String getQrurl() {
		return qrurl;
	}

	/** 登录成功后要执行的动作(服务用它把连接交给客户端) */
	public void setLoginListener(Runnable listener) {
		loginListener = listener;
	}

	/** 开始连接，失败则每隔一段时间重试，直到登录成功或 stop() */
	public synchronized void start(Context ctx) {
		context = ctx.getApplicationContext();
		if (loginThread != null) {
			return;
		}
		loginThread = new Thread("WeiXmppLogin") {
			@Override
			public void run() {
				while (loginThread == this) {
					try {
						connectAndLogin();
						return;
					} catch (Exception e) {
						Log.w(tag, "登录失败: " + e);
					}
					try {
						sleep(RETRY_DELAY);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		loginThread.start();
	}

	/** 断开长连接 */
	public synchronized void stop() {
		Thread t = loginThread;
		loginThread = null;
		if (t != null) {
			t.interrupt();
		}
		XMPPConnection conn = connection;
		connection = null;
		if (conn != null) {
			conn.disconnect();
		}
	}

	private void connectAndLogin() throws Exception {
		String[] address = MSystemProperties.getInstance().get(SERVER_KEY, SERVER_DEFAULT).trim().split(":");
		ConnectionConfiguration config = new ConnectionConfiguration(address[0],
				address.length > 1 ? Integer.parseInt(address[1]) : 5222, DOMAIN);
		config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		config.setSASLAuthenticationEnabled(false);
		config.setRosterLoadedAtLogin(false);
		config.setReconnectionAllowed(true);
		registerProviders();
		final XMPPConnection conn = new XMPPConnection(config);
		conn.connect();
		conn.addPacketListener(pushListener, new PacketTypeFilter(IQ.class));
		conn.addConnectionListener(new ConnectionListener() {
			public void reconnectionSuccessful() {
				new Thread() {
					@Override
					public void run() {
						try {
							requestLogin(conn);
						} catch (RuntimeException e) {
							Log.w(tag, "登记失败: " + e);
						}
					}
				}.start();
			}

			public void connectionClosed() {
			}

			public void connectionClosedOnError(Exception e) {
				Log.w(tag, "长连接断开: " + e);
			}

			public void reconnectingIn(int seconds) {
			}

			public void reconnectionFailed(Exception e) {
			}
		});
		String user = CommonsFun.getDnum(context);
		try {
			conn.login(user.length() > 0 ? user : "tv", "weixin", "weixin");
		} catch (Exception e) {
			conn.disconnect();
			throw e;
		}
		GetExtensionMsg.initPacketListener();
		GetUnbindMsg.initPacketListener();
		synchronized (this) {
			if (loginThread != Thread.currentThread()) {
				conn.disconnect();
				return;
			}
			connection = conn;
		}
		try {
			requestLogin(conn);
		} catch (RuntimeException e) {
			synchronized (this) {
				if (connection == conn) {
					connection = null;
				}
			}
			conn.disconnect();
			throw e;
		}
	}

	private void registerProviders() {
		ProviderManager pm = ProviderManager.getInstance();
		pm.addIQProvider("app", NAMESPACE, new WeiAppProvider());
		pm.addIQProvider("sysmsg", NAMESPACE, new WeiSysMsgProvider());
		pm.addIQProvider("extension", NAMESPACE, new GetExtensionMsgProvider());
		pm.addIQProvider("messageTip", NAMESPACE, new GetUnbindMsgProvider());
		for (String element : new String[] { "login", "notice", "usermsg", "unbind", "remotecontrol" }) {
			pm.addIQProvider(element, NAMESPACE, new WeiPushProvider());
		}
	}

	/** 向云端登记本机，取得 memberid、token 和绑定地址 */
	private void requestLogin(XMPPConnection conn) {
		IQ iq = new UserContentIQ("<login xmlns=\"" + NAMESPACE + "\"><dnum>"
				+ StringUtils.escapeForXML(CommonsFun.getDnum(context)) + "</dnum><mac>"
				+ StringUtils.escapeForXML(CommonsFun.getMAC2()) + "</mac><clienttype>"
				+ StringUtils.escapeForXML(CommonsFun.getClienttype(context)) + "</clienttype><version>"
				+ StringUtils.escapeForXML(CommonsFun.getVersionName(context, context.getPackageName()))
				+ "</version></login>");
		iq.setType(IQ.Type.GET);
		IQ result = sendAndWait(conn, iq);
		if (!(result instanceof WeiPushIQ) || !"0".equals(((WeiPushIQ) result).get("errorcode"))) {
			Log.w(tag, "登记失败: " + (result == null ? "无应答" : result.toXML()));
			throw new IllegalStateException("登记失败");
		}
		WeiPushIQ login = (WeiPushIQ) result;
		new DeviceDao(context).save(login.get("memberid"), login.get("qrurl"));
		qrurl = login.get("qrurl");
		token = login.get("token");
		memberid = login.get("memberid");
		Log.i(tag, "登录成功 memberid=" + memberid);
		context.sendBroadcast(new Intent(ACTION_LOGIN).setPackage(context.getPackageName()));
		// 登录后检查应用及其配套应用的升级
		context.startService(new Intent(context, UpdateService.class));
		// 有了 memberid(设备号)，启动 AirKiss 局域网分享
		context.startService(new Intent(context, HelloJniService.class));
		Runnable listener = loginListener;
		if (listener != null) {
			listener.run();
		}
	}

	/** 发送请求并等待同 id 的应答，超时返回 null */
	static IQ sendAndWait(XMPPConnection conn, IQ iq) {
		PacketCollector collector = conn.createPacketCollector(new PacketIDFilter(iq.getPacketID()));
		try {
			conn.sendPacket(iq);
			return (IQ) collector.nextResult(SmackConfiguration.getPacketReplyTimeout());
		} finally {
			collector.cancel();
		}
	}

	/** 云端推送：绑定通知、用户消息、应用推送、系统消息 */
	private PacketListener pushListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			try {
				if (packet instanceof WeiPushIQ) {
					WeiPushIQ push = (WeiPushIQ) packet;
					if ("notice".equals(push.getElement())) {
						handleNotice(push);
					} else if ("usermsg".equals(push.getElement())) {
						handleUserMsg(push);
					} else if ("remotecontrol".equals(push.getElement())) {
						WeiRemoteControl.handle(push);
					}
				} else if (packet instanceof WeiAppResultIQ) {
					WeiXinMsg msg = ((WeiAppResultIQ) packet).getWeiXinMsg();
					if (msg.getpackagename() != null && msg.getappname() != null) {
						new LocalAppDao(context).save(msg.getpackagename(), msg.getappname());
					}
					send(new Intent(ACTION_APP).putExtra("app", msg));
					if ("tvappinstall".equals(msg.getMsgtype()) && msg.getUrl() != null) {
						// 带安装包地址的安装推送：AppService 下载并安装(与 LowStorageReceiver 续传相同)
						context.startService(new Intent(context, AppService.class).putExtra("app", msg));
					}
				} else if (packet instanceof WeiSysMsgResultIQ) {
					WeiSysMsgResultIQ iq = (WeiSysMsgResultIQ) packet;
					if (iq.getSysMsg().getrid() == null) {
						iq.getSysMsg().setrid(iq.getPacketID());
					}
					send(new Intent(ACTION_SYSMSG).putExtra("sysMsg", iq.getSysMsg()));
				}
			} catch (Exception e) {
				Log.e(tag, "处理推送失败", e);
			}
		}
	};

	private void handleNotice(WeiPushIQ push) {
		WeiNotice notice = new WeiNotice();
		notice.setOpenid(push.get("openid"));
		notice.setType(push.get("type"));
		notice.setErrorcode("0");
		BinderUser user = new BinderUser();
		user.setOpenid(push.get("openid"));
		user.setNickname(push.get("nickname"));
		user.setHeadimgurl(push.get("headimgurl"));
		user.setNewsnum("0");
		String action = "remotebind".equals(notice.getType()) ? ACTION_REMOTE_BIND : ACTION_NOTICE;
		send(new Intent(action).putExtra("weiNotice", notice).putExtra("user", user));
	}

	private void handleUserMsg(WeiPushIQ push) {
		if ("barrage".equals(push.get("msgtype"))) {
			// 弹幕：显示在画面上并回应云端
			if (WeiConstant.SETUP_DANMU) {
				final String content = push.get("content");
				if (!DanmuService.isServiceRunning(context)) {
					context.startService(new Intent(context, DanmuService.class));
					// 服务启动一秒后先隐藏弹幕条(onStart)，弹幕在那之后发送才会显示
					new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
						public void run() {
							DanmuService.SendDanmu(content);
						}
					}, DANMU_START_DELAY);
				} else {
					DanmuService.SendDanmu(content);
				}
			}
			HashMap<String, String> values = new HashMap<String, String>();
			values.put("channelcode", push.get("channelcode"));
			new WeiXmppCommand(null, WeiXmppCommand.BARRAGE_REPLY, values).execute();
			return;
		}
		WeiXinMsg msg = new WeiXinMsg();
		msg.setOpenid(push.get("openid"));
		msg.setMsgtype(push.get("msgtype"));
		msg.setContent(push.get("content"));
		msg.setUrl(push.get("url"));
		msg.setThumbmediaid(push.get("thumburl"));
		msg.setFileTime(push.get("filetime"));
		msg.setofflinemsg(push.get("offlinemsg"));
		String createtime = push.get("createtime");
		msg.setCreatetime(createtime != null ? createtime
				: new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		send(new Intent(ACTION_MSG).putExtra("weiXinMsg", msg));
	}

	private void send(Intent intent) {
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}
}
