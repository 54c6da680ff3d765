package com.ralsadex.matrix.network.service;

interface IRemoteNetworkEvent {
    int getMsgType();
    int getErrorCode();
}
