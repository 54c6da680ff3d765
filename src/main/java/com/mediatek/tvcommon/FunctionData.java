package com.mediatek.tvcommon;

public class FunctionData {
	public static final String TAG_NAME = "FunctionData";
	private String mSupport = null;
	private String mProtoclContent = null;

	public FunctionData(String support, String protoclContent) {
		mSupport = support;
		mProtoclContent = protoclContent;
	}

	public String getSupport() {
		return mSupport;
	}

	public String getProtoclContent() {
		return mProtoclContent;
	}
}
