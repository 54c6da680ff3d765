/*
 * Stand-in for the demultiplexer's section-filter manager service. Its binder
 * interface has no member any caller uses, so it only hands out the binder.
 */
package com.ralsadex.matrix.sections.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SectionService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new FilterMangerBinder();
    }

    public static class FilterMangerBinder extends IRemoteFilterManager.Stub {
    }
}
