package com.ralsadex.controller;

import com.mediatek.tvcommon.TVChannel;

import java.util.ArrayList;
import java.util.List;

public class EPGChannelInfo {
	private TVChannel mTVChannel;
	private List<EPGProgramInfo> mTVProgramInfoList = new ArrayList<EPGProgramInfo>();
	// true for an analog channel (it has a TV system)
	private boolean mType;

	public EPGChannelInfo(TVChannel channel) {
		mTVChannel = channel;
	}

	public TVChannel getTVChannel() {
		return mTVChannel;
	}

	public List<EPGProgramInfo> getmTVProgramInfoList() {
		return mTVProgramInfoList;
	}

	public void setmTVProgramInfoList(List<EPGProgramInfo> list) {
		mTVProgramInfoList = list;
	}

	public boolean ismType() {
		return mType;
	}

	public void setmType(boolean type) {
		mType = type;
	}
}
