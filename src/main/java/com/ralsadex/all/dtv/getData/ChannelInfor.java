package com.ralsadex.all.dtv.getData;

public class ChannelInfor {
	private String channelCode;
	private String channelId;
	private String channelName;
	private String channelLogo;

	public ChannelInfor(String channelCode, String channelId, String channelName, String channelLogo) {
		this.channelCode = channelCode;
		this.channelId = channelId;
		this.channelName = channelName;
		this.channelLogo = channelLogo;
	}

}
