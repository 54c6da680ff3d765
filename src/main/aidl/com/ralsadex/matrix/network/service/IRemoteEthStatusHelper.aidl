package com.ralsadex.matrix.network.service;

interface IRemoteEthStatusHelper {
    String[] getDns(String ifname);
    String getGetWay(String ifname);
    String getIp(String ifname);
    String getMac(String ifname);
    String getMask(String ifname);
    boolean isExisted(String ifname);
    boolean isLinked(String ifname);
    boolean isPlugin(String ifname);
    int setDns(String ifname, String dns1, String dns2);
    int setGetWay(String ifname, String addr);
    int setIp(String ifname, String addr);
    int setMask(String ifname, String mask);
}
