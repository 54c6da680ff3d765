/*
 * Stand-in for the set-top box's IPTV porting interface (com.ralsadex.matrix.iptvporting.api), which the box
 * integrator implements: the host hands it to MPlayerConfig; "IPAdd" is the box's local IP address.
 */
package com.ralsadex.matrix.iptvporting.api;

public interface IPTVPortingInterface {
	String getString(String key);
}
