package com.ralsadex.weixin.xmpp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.os.Looper;
import android.os.SystemProperties;

import com.ralsadex.weixin.cloud.WeChatCloudServer;

import com.ralsadex.weixin.ui.commons.BaseUIHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Starts the cloud stand-in on a free local port and points the hub at it; stops both afterwards. */
public class HubRule extends ExternalResource {
	public WeChatCloudServer cloud;
	private ServiceController<WeiXmppService> service;

	@Override
	protected void before() throws Throwable {
		cloud = new WeChatCloudServer(0);
		SystemProperties.set(WeiXmppManager.SERVER_KEY, "127.0.0.1:" + cloud.getPort());
	}

	/** Starts WeiXmppService as the launcher does and waits until the TV is logged in. */
	public void startService(Intent intent) throws Exception {
		service = Robolectric.buildService(WeiXmppService.class, intent).create().startCommand(0, 1);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return WeiXmppManager.getInstance().isConnected()
						&& WeiXmppManager.getInstance().getMemberid().length() > 0;
			}
		});
	}

	public void startService() throws Exception {
		startService(new Intent(RuntimeEnvironment.getApplication(), WeiXmppService.class).putExtra("startmode", "own"));
	}

	/** A UI handler that records the codes it gets, with the data given with each. */
	public static class Recorder extends BaseUIHandler<Object, Activity> {
		public final List<Integer> codes = new ArrayList<Integer>();
		public final List<Object> data = new ArrayList<Object>();

		@Override
		public void handleMessage(Message msg) {
			codes.add(msg.what);
			data.add(getData());
		}

		/** Waits for the code and returns the data that came with it. */
		public Object await(final int code) throws Exception {
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return codes.contains(code);
				}
			});
			return data.get(codes.indexOf(code));
		}
	}

	@Override
	protected void after() {
		if (service != null) {
			service.destroy();
		}
		cloud.stop();
	}

	/** Runs the main looper until the condition holds (at most 10 s). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
