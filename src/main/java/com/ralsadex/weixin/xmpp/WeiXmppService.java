package com.ralsadex.weixin.xmpp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

/**
 * 微信长连接服务：启动即登录云端；绑定者可取得连接对象
 */
public class WeiXmppService extends Service {
	private String tag = "WeiXmppService";
	private ICallback callback;

	private final IRemoteService.Stub binder = new IRemoteService.Stub() {
		@Override
		public void registerCallback(ICallback cb) throws RemoteException {
			callback = cb;
			giveConnection();
		}

		@Override
		public void unregisterCallback() throws RemoteException {
			callback = null;
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		WeiRemoteControl.init(this);
		WeiXmppManager.getInstance().setLoginListener(new Runnable() {
			@Override
			public void run() {
				giveConnection();
			}
		});
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(tag, "startmode=" + (intent == null ? null : intent.getStringExtra("startmode")));
		WeiXmppManager.getInstance().start(this);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		WeiXmppManager.getInstance().start(this);
		return binder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		WeiXmppManager.getInstance().setLoginListener(null);
		WeiXmppManager.getInstance().stop();
	}

	private void giveConnection() {
		ICallback cb = callback;
		if (cb != null && WeiXmppManager.getInstance().isConnected()) {
			try {
				cb.setConnection(new WeiConnection(WeiXmppManager.getInstance().getConnection()));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
