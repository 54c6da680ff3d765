// Stand-in for iFlytek's TV-logo recognition service (action com.iflytek.tlrclient.MAINSERVICE). A recognition
// request (extra action=1, userdata) recognises the channel the TV plays (the TV framework's current channel) and
// reports it to the registered client; no result when the TV plays no channel.
package com.iflytek.tlrclient;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.mediatek.tvcommon.TVChannel;
import com.mediatek.tvcommon.TVCommonManager;

public class TlrService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.getIntExtra("action", 0) == 1) {
            TVChannel shown = TVCommonManager.getInstance(this).getCurrentChannel();
            ITlrInterface.report(shown == null ? null : shown.getChannelName(), intent.getStringExtra("userdata"));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
