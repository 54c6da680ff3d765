package com.iflytek.showcome;

import android.os.Bundle;
import com.iflytek.showcome.IRemoteCallBack;

interface IRemoteInterface {
    void registerAsyncInvoke(int operatorId, IRemoteCallBack cb);
    void unregisterAsyncInvoke(int operatorId);
    void asyncInvokeRemoteFunction(int operatorId, int funcId, in Bundle params);
    String invokeRemoteFuncForResult(int funcId, in Bundle params);
}
