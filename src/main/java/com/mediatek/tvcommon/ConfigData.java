package com.mediatek.tvcommon;

public class ConfigData {
	public static final String TAG_NAME = "ConfigData";
	private String mConfigType = null;
	private String mConfigValue = null;

	public ConfigData(String configType, String configValue) {
		mConfigType = configType;
		mConfigValue = configValue;
	}

	public String getConfigTypeValue() {
		return mConfigType;
	}

	public String getConfigValueValue() {
		return mConfigValue;
	}
}
