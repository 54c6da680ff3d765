package com.ralsadex.matrix.nvod.service;

import com.ralsadex.matrix.nvod.service.IRemoteNvodEvent;

interface IRemoteNvodListener {
    void NvodUpdate(IRemoteNvodEvent event);
}
