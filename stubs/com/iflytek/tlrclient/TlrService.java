// Stand-in for iFlytek's TV-logo recognition service (action com.iflytek.tlrclient.MAINSERVICE). There is no
// recogniser here: a recognition request (extra action=1, userdata) is answered "no result" to the registered client.
package com.iflytek.tlrclient;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class TlrService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("action", 0) == 1) {
            ITlrInterface.reportNoResult(intent.getStringExtra("userdata"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
