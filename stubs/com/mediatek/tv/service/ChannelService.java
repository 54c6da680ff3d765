// Stand-in for the MediaTek TV framework's channel service (host part); the channels themselves are in TVCommonManager.
package com.mediatek.tv.service;

public class ChannelService {
    public static final String ChannelServiceName = "ChannelService";
}
