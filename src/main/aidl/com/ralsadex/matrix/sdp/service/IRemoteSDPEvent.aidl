package com.ralsadex.matrix.sdp.service;

interface IRemoteSDPEvent {
    int getEvent();
}
