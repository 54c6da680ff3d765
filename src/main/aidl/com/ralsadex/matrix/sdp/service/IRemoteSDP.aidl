package com.ralsadex.matrix.sdp.service;

import com.ralsadex.matrix.sdp.api.ChannelInfo;
import com.ralsadex.matrix.sdp.api.ProgramVoList;
import com.ralsadex.matrix.sdp.service.IRemoteSDPListener;

interface IRemoteSDP {
    boolean addListener(IRemoteSDPListener listener);
    boolean removeListener(IRemoteSDPListener listener);
    void setLoginKeys(String appKey, String appSecret);
    boolean setServer(String serverUrl);
    boolean login(int userId);
    boolean logout();
    int getLoginStatus();
    int getToken();
    int getUserId();
    int getZoneCode();
    boolean scanZoneCode();
    ChannelInfo getChannels();
    ProgramVoList getTVProgram(int channelID, int startTime, int endTime, int length);
    String getParameterInfo(String channelUrl);
    boolean isSupportPlayback(int channelID, int startTime, int endTime);
    String getTimeShiftUrlByChnlId(int channelID, int programId, int beginTime, String recordId, int endTime);
}
