/*
 * Stand-in for the middleware system-information service. Its binder
 * interface has no member any caller uses, so it only hands out the binder.
 */
package com.ralsadex.matrix.sysinfo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MatrixSysInfoService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new MatrixSettingsServiceBinder();
    }

    public static class MatrixSettingsServiceBinder extends IRemoteMatrixSysInfo.Stub {
    }
}
