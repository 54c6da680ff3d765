package com.ralsadex.weixin.xmpp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemProperties;

import com.ralsadex.weixin.cloud.WeChatCloudServer;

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

	/** Sends a phone user's action and lets the TV handle the push. */
	public void phone(final String line) throws Exception {
		cloud.handleLine(line);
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
