package com.ralsadex.matrix.sicache.service;

interface IRemoteISysTimeListener {
    void onEvent(long utcTime);
}
