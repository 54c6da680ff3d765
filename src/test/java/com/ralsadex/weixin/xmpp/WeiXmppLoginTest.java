package com.ralsadex.weixin.xmpp;

import static org.junit.Assert.assertEquals;

import com.ralsadex.weixin.db.DeviceDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeiXmppLoginTest {
	@Rule
	public HubRule hub = new HubRule();

	@Test
	public void logsInAtStart() throws Exception {
		hub.startService();
		String memberid = WeiXmppManager.getInstance().getMemberid();
		assertEquals(memberid, new DeviceDao(RuntimeEnvironment.getApplication()).find());
		System.out.println(new DeviceDao(RuntimeEnvironment.getApplication()).findQrUrl());
	}
}
