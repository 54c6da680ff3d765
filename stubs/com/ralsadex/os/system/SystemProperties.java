/*
 * Stand-in for TCL's framework class com.ralsadex.os.system.SystemProperties: reads the host's
 * system properties (android.os.SystemProperties), answering "" for a key that is not set.
 */
package com.ralsadex.os.system;

public class SystemProperties {
	public static String get(String key) {
		return android.os.SystemProperties.get(key, "");
	}
}
