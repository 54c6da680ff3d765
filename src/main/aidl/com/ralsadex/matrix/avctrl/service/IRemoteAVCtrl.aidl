package com.ralsadex.matrix.avctrl.service;

interface IRemoteAVCtrl {
    int getAspectRadio();
    void setAspectRadio(int aspect);
    void setFullView(int fullView);
}
