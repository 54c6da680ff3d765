package com.ralsadex.matrix.sdp.service;

import com.ralsadex.matrix.sdp.service.IRemoteSDPEvent;

interface IRemoteSDPListener {
    void sdpUpdate(IRemoteSDPEvent event);
}
