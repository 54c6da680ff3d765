/*
 * Stand-in for the box's native DHCP client behind DhcpWorker's natives: it keeps the options it is given,
 * asks the LAN's DHCP server (EthernetPort) for a lease on the port from its own thread and reports to the
 * worker's onNativeCallback as the library does: 2 bound (ip, mask, gateway, dns), 7 failed (no cable),
 * 9 released. Robolectric runs it in their place (robolectric.properties).
 */
package com.ralsadex.matrix.network;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.HashMap;
import java.util.Map;

@Implements(DhcpWorker.class)
public class DhcpClient {
	@RealObject
	private DhcpWorker worker;
	private final Map<String, String> options = new HashMap<String, String>();

	@Implementation
	protected synchronized int cleanOptionSettingsNative(String eth) {
		options.clear();
		return 0;
	}

	@Implementation
	protected synchronized int setOptNative(String eth, String cmd, String option, String value) {
		options.put(option, value);
		return 0;
	}

	@Implementation
	protected synchronized int startNative(final String eth, final int sessionId) {
		if (!EthernetPort.NAME.equals(eth)) {
			return -1;
		}
		final String requested = options.get("50");
		new Thread(() -> {
			int[] lease = EthernetPort.lease(requested);
			if (lease == null) {
				worker.onNativeCallback(7, sessionId, 0, 0, 0, 0);
			} else {
				worker.onNativeCallback(2, sessionId, lease[0], lease[1], lease[2], lease[3]);
			}
		}).start();
		return 0;
	}

	@Implementation
	protected int stopNative(String eth, final int sessionId) {
		if (!EthernetPort.NAME.equals(eth)) {
			return -1;
		}
		EthernetPort.release();
		new Thread(() -> worker.onNativeCallback(9, sessionId, 0, 0, 0, 0)).start();
		return 0;
	}
}
