package com.ralsadex.weixin.utils;

import android.os.SystemProperties;

public class MSystemProperties {
	private static final MSystemProperties INSTANCE = new MSystemProperties();

	public static MSystemProperties getInstance() {
		return INSTANCE;
	}

	public String get(String key, String def) {
		return SystemProperties.get(key, def);
	}
}
