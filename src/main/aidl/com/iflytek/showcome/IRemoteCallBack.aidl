package com.iflytek.showcome;

interface IRemoteCallBack {
    void onInvokeCallBack(int funcID, boolean bSuccess, String message, int userData);
}
