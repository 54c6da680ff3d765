package com.ralsadex.matrix.network.service;

import com.ralsadex.matrix.network.service.IRemoteNetworkEvent;

interface IRemoteNetworkListener {
    void onNetworkEvent(IRemoteNetworkEvent event);
}
