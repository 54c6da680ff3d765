package com.ralsadex.matrix.sdp.api;

public interface ISDPListener {
    void sdpUpdate(SDPEvent event);
}
