package com.ralsadex.matrix.sections.service;

import com.ralsadex.matrix.sections.service.IRemoteFilterEvent;

interface IRemoteFilterListener {
    void FilterUpdate(IRemoteFilterEvent event);
}
