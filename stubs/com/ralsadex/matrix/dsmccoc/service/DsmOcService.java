/*
 * Stand-in for the DSM-CC object carousel service (it reads carousels off the demux): the manager
 * creates one carousel session at a time and destroys it.
 */
package com.ralsadex.matrix.dsmccoc.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DsmOcService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new DsmOcManagerBinder();
    }

    public static class DsmOcManagerBinder extends IRemoteDsmOcManager.Stub {
        private IRemoteDsmOc oc;

        @Override
        public synchronized IRemoteDsmOc create() {
            if (oc == null) {
                oc = new IRemoteDsmOc.Stub() {
                };
            }
            return oc;
        }

        @Override
        public synchronized void destroy() {
            oc = null;
        }
    }
}
