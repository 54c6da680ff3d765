package com.ralsadex.matrix.play.service;

interface IRemoteDVBPlayerEvent {
    int getEvent();
}
