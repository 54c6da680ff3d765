package com.ralsadex.matrix.sicache.service;

import com.ralsadex.matrix.sicache.service.IRemoteSiEvent;

interface IRemoteSiListener {
    void SiUpdate(IRemoteSiEvent event);
}
