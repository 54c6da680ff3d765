package com.ralsadex.matrix.play.service;

import com.ralsadex.matrix.play.api.BasePlayerParam;
import com.ralsadex.matrix.play.service.IRemoteDVBPlayerListener;

interface IRemoteDVBPlayer {
    void addListener(IRemoteDVBPlayerListener listener);
    void removeListener(IRemoteDVBPlayerListener listener);
    void play(in BasePlayerParam param);
    void stop();
    List getAudioPIDs();
    int getAudioPID();
    void changeAudioPid(int pid);
    int getAudioMode();
    void setAudioMode(int mode);
    void setRect(in int[] rect);
    int getScreenWidth();
    int getScreenHeight();
}
