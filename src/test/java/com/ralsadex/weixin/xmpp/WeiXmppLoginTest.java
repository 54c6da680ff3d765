package com.ralsadex.weixin.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.ralsadex.weixin.StartUpActivity;

import com.ralsadex.weixin.broadcast.GetWeiXinNoticeReceiver;
import com.ralsadex.weixin.commons.WeiNotice;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.db.DeviceDao;
import com.ralsadex.weixin.db.WeiRecordDao;
import com.ralsadex.weixin.db.WeiUserDao;
import com.ralsadex.weixin.guide.HelpActivity;
import com.tencent.wechat.HelloJniService;

import java.util.HashMap;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Login at start, a phone binding and unbinding, the TV unbinding a user. */
@RunWith(RobolectricTestRunner.class)
public class WeiXmppLoginTest {
	@Rule
	public HubRule hub = new HubRule();
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void logsInAtStartAndKeepsTheBindAddress() throws Exception {
		Robolectric.buildActivity(StartUpActivity.class).setup();
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals("own", started.getStringExtra("startmode"));
		hub.startService(started);
		// logged in: the start screen moves on to the first-run guide
		HubRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
				return next != null && next.getComponent().getClassName().equals(HelpActivity.class.getName());
			}
		});
		String memberid = WeiXmppManager.getInstance().getMemberid();
		assertEquals(memberid, new DeviceDao(context).find());
		assertTrue(new DeviceDao(context).findQrUrl().contains(memberid));
		assertTrue(hub.cloud.awaitStanza("<login xmlns=\"tcl:hc:wechat\">", 0) != null);
		// the device id known, AirKiss sharing on the home network starts
		HubRule.waitFor(() -> {
			for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices()) {
				if (i.getComponent() != null && HelloJniService.class.getName().equals(i.getComponent().getClassName())) return true;
			}
			return false;
		});
	}

	@Test
	public void phoneBindsThenUnbindsAndHisSharesGo() throws Exception {
		HubRule.Recorder ui = new HubRule.Recorder();
		GetWeiXinNoticeReceiver.setHandler(ui);
		hub.startService();
		hub.cloud.handleLine("bind openid=o1 nickname=Ann headimgurl=http://127.0.0.1/a.png");
		ui.await(109);
		final WeiUserDao users = new WeiUserDao(context);
		assertEquals("Ann", users.find("o1").get(0).getNickname());

		final WeiRecordDao records = new WeiRecordDao(context);
		WeiXinMsg msg = new WeiXinMsg();
		msg.setOpenid("o1");
		msg.setMsgtype("image");
		records.save(msg);
		hub.cloud.handleLine("unbind o1");
		assertEquals("o1", ((WeiNotice) ui.await(110)).getOpenid());
		HubRule.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return users.find("o1").isEmpty() && records.find("o1").isEmpty();
			}
		});
	}

	@Test
	public void tvUnbindsUserAndAFailedUnbindTellsSo() throws Exception {
		GetWeiXinNoticeReceiver.setHandler(null);
		hub.startService();
		hub.cloud.handleLine("bind o2");
		HashMap<String, String> values = new HashMap<String, String>();
		values.put("openid", "o2");
		HubRule.Recorder ui = new HubRule.Recorder();
		new WeiXmppCommand(ui, 105, values).execute();
		assertEquals("o2", ((WeiNotice) ui.await(105)).getOpenid());
		assertTrue(hub.cloud.awaitStanza("<unbind xmlns=\"tcl:hc:wechat\"><openid>o2</openid>", 0) != null);

		// the cloud no longer has o2 bound: the second unbind fails
		HubRule.Recorder again = new HubRule.Recorder();
		new WeiXmppCommand(again, 105, values).execute();
		again.await(125);
	}

	@Test
	public void aBoundClientIsHandedTheConnection() throws Exception {
		hub.startService();
		final Object[] given = new Object[1];
		IRemoteService remote = IRemoteService.Stub.asInterface(
				Robolectric.buildService(WeiXmppService.class).create().get().onBind(new Intent()));
		remote.registerCallback(new ICallback.Stub() {
			public void setConnection(WeiConnection c) {
				given[0] = c.getObject();
			}
		});
		assertTrue(given[0] == WeiXmppManager.getInstance().getConnection());
	}
}
