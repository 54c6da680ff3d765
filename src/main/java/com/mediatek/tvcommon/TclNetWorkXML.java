package com.mediatek.tvcommon;

import java.util.ArrayList;

public class TclNetWorkXML {
	private ArrayList<NetWork> mNetWorks = new ArrayList<NetWork>();

	public void addNetwork(NetWork mNetWork) {
		mNetWorks.add(mNetWork);
	}

	public ArrayList<NetWork> getNetworks() {
		return mNetWorks;
	}
}
