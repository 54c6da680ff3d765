package com.ralsadex.matrix.play.service;

import com.ralsadex.matrix.play.service.IRemoteDVBPlayerEvent;

interface IRemoteDVBPlayerListener {
    void DVBPlayerUpdate(IRemoteDVBPlayerEvent evt);
}
