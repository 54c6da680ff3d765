/*
 * Stand-in for the box's Ethernet driver behind EthStatusHelper's natives: one port, eth0, with its cable
 * plugged in (setPlugged takes it out), its hardware MAC, the address, mask, gateway and DNS set on it (by
 * DHCP, DhcpClient, or by hand) and its static routes. Robolectric runs it in their place (robolectric.properties).
 * The LAN it is plugged into has a DHCP server for 192.168.1.0/24 (gateway and DNS 192.168.1.1) that grants
 * the address a client asks for (DHCP option 50) when it is in its range, else the first of its pool.
 */
package com.ralsadex.matrix.network;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Set;

@Implements(EthStatusHelper.class)
public class EthernetPort {
	public static final String NAME = "eth0";
	private static final byte[] MAC = { 0x02, 0x1c, 0x72, 0x00, 0x00, 0x01 };
	private static boolean plugged = true;
	private static int ip, mask, gateway, dns1, dns2;
	private static final Set<String> routes = new HashSet<String>();

	public static synchronized void setPlugged(boolean in) {
		plugged = in;
	}

	/** A DHCP lease on the port: {ip, mask, gateway, dns}, or null with no cable. */
	static synchronized int[] lease(String requested) {
		if (!plugged) {
			return null;
		}
		boolean inRange = requested != null && requested.matches("192\\.168\\.1\\.([2-9]|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-4])");
		ip = EthStatusHelper.ipStrToInt(inRange ? requested : "192.168.1.100");
		mask = EthStatusHelper.ipStrToInt("255.255.255.0");
		gateway = dns1 = EthStatusHelper.ipStrToInt("192.168.1.1");
		dns2 = 0;
		return new int[] { ip, mask, gateway, dns1 };
	}

	static synchronized void release() {
		ip = mask = gateway = dns1 = dns2 = 0;
	}

	@Implementation
	protected static String[] getAllEthNative() {
		return new String[] { NAME };
	}

	@Implementation
	protected static synchronized boolean isPluginNative(String eth) {
		return NAME.equals(eth) && plugged;
	}

	@Implementation
	protected static synchronized boolean isLinkedNative(String eth) {
		return NAME.equals(eth) && plugged && ip != 0;
	}

	@Implementation
	protected static byte[] getMacNative(String eth) {
		return NAME.equals(eth) ? MAC.clone() : new byte[0];
	}

	@Implementation
	protected static synchronized int getIpNative(String eth) {
		return NAME.equals(eth) ? ip : 0;
	}

	@Implementation
	protected static synchronized int getMaskNative(String eth) {
		return NAME.equals(eth) ? mask : 0;
	}

	@Implementation
	protected static synchronized int getGetWayNative(String eth) {
		return NAME.equals(eth) ? gateway : 0;
	}

	@Implementation
	protected static synchronized int getDns1Native(String eth) {
		return NAME.equals(eth) ? dns1 : 0;
	}

	@Implementation
	protected static synchronized int getDns2Native(String eth) {
		return NAME.equals(eth) ? dns2 : 0;
	}

	@Implementation
	protected static synchronized int setIpNative(String eth, int value) {
		if (!NAME.equals(eth)) {
			return -1;
		}
		ip = value;
		return 0;
	}

	@Implementation
	protected static synchronized int setMaskNative(String eth, int value) {
		if (!NAME.equals(eth)) {
			return -1;
		}
		mask = value;
		return 0;
	}

	@Implementation
	protected static synchronized int setGetWayNative(String eth, int value) {
		if (!NAME.equals(eth)) {
			return -1;
		}
		gateway = value;
		return 0;
	}

	@Implementation
	protected static synchronized int setDnsNative(String eth, int first, int second) {
		if (!NAME.equals(eth)) {
			return -1;
		}
		dns1 = first;
		dns2 = second;
		return 0;
	}

	@Implementation
	protected static synchronized boolean addRouterNative(String eth, int gw, int routeMask) {
		return NAME.equals(eth) && routes.add(gw + "/" + routeMask);
	}

	@Implementation
	protected static synchronized boolean removeRouterNative(String eth, int gw, int routeMask) {
		return NAME.equals(eth) && routes.remove(gw + "/" + routeMask);
	}
}
