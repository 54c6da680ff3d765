/*
 * Gathers ConfigData entries in the order they were added. getConfigData hands back the backing
 * list itself rather than a copy.
 */
package com.mediatek.tvcommon;

import java.util.ArrayList;

public class ConfigInfo {

	public static final String TAG_NAME = "ConfigInfo";

	private ArrayList<ConfigData> mConfigData = null;

	public ConfigInfo() {
		 mConfigData = new ArrayList<ConfigData>();
	}
	
	public void addConfigData(ConfigData mConfigData) {
		 this.mConfigData.add(mConfigData);
	 }
	 
    public ArrayList<ConfigData> getConfigData() {
		return mConfigData;
	}
}
