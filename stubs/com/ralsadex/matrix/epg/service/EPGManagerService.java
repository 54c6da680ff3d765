/*
 * Stand-in for the EPG manager service (event data kept from the SI cache). Its binder
 * interface has no member any caller uses, so it only hands out the binder.
 */
package com.ralsadex.matrix.epg.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class EPGManagerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new EPGManagerServiceBinder();
    }

    public static class EPGManagerServiceBinder extends IRemoteEPGManager.Stub {
    }
}
