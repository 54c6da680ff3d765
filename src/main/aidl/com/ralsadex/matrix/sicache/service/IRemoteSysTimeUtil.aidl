package com.ralsadex.matrix.sicache.service;

import com.ralsadex.matrix.sicache.service.IRemoteISysTimeListener;

interface IRemoteSysTimeUtil {
    void addListener(IRemoteISysTimeListener listener);
    void removeListener(IRemoteISysTimeListener listener);
    long getLastTimeLocal();
    long getLastTimeUTC();
}
