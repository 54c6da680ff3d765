package com.ralsadex.matrix.nvod.service;

import com.ralsadex.matrix.nvod.api.BaseService;

interface IRemoteNvodEvent {
    int getEvent();
    BaseService getService();
}
