/*
 * Binds to WeiXmppService when the activity is created, turns the returned binder into an
 * IRemoteService proxy and registers a callback through it, so the service can hand back its
 * WeiConnection. The callback unwraps that connection as an XMPPConnection and logs whether it is
 * connected. On destroy the activity unregisters the callback itself before unbinding, because
 * Android does not call onServiceDisconnected for a normal unbind.
 */
package com.ralsadex.weixin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.weixin.xmpp.ICallback;
import com.ralsadex.weixin.xmpp.IRemoteService;
import com.ralsadex.weixin.xmpp.WeiConnection;
import com.ralsadex.weixin.xmpp.WeiXmppService;

import org.jivesoftware.smack.XMPPConnection;

public class TestActivity extends Activity {

	/**
	 * Stays null until onServiceConnected runs, and is set back to null after unregistering, which
	 * lets a later disconnect call skip the work.
	 */
	private IRemoteService iRemoteService = null;

	/**
	 * 绑定服务
	 */
	private ServiceConnection conn = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// 获取服务的操作对象
			iRemoteService = IRemoteService.Stub.asInterface(service);

			try {
				// The callback is registered as soon as the proxy exists; a RemoteException is
				// only printed, leaving the proxy set with no callback.
				iRemoteService.registerCallback(myCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			try {
				// Because of the null check, a second call, first from onDestroy and then from the
				// system, does nothing.
				if (iRemoteService != null) {
					iRemoteService.unregisterCallback();
					iRemoteService = null;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 告诉Xmpp 通信层，将连接对象注册到回调
	 */
	private ICallback.Stub myCallback = new ICallback.Stub() {
		@Override
		public void setConnection(WeiConnection weiConnection)
				throws RemoteException {
			// The object from getObject is cast to XMPPConnection; a null result skips the log.
			XMPPConnection conn = (XMPPConnection) weiConnection.getObject();
			if (conn != null) {
				Log.d("test", "当前长连接状态" + conn.isConnected());
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_up);

		startBindService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called directly with a null name, which the handler does not read, so the callback is
		// removed before the binding is dropped.
		conn.onServiceDisconnected(null); // 注销回调
		unbindService(conn);
	}

	/**
	 * 绑定服务
	 */
	private void startBindService() {
		Intent it = new Intent();
		it.setClass(getApplicationContext(), WeiXmppService.class);
		// BIND_AUTO_CREATE creates the service if it is not running; the proxy arrives later
		// through conn.
		bindService(it, conn, Context.BIND_AUTO_CREATE);// 启动服务
	}
}
