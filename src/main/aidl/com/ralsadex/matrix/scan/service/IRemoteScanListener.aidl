package com.ralsadex.matrix.scan.service;

import com.ralsadex.matrix.scan.service.IRemoteScanEvent;

interface IRemoteScanListener {
    void ScanUpdate(IRemoteScanEvent event);
}
