/*
 * Stand-in for the box's A/V control service (video output aspect ratio and full view),
 * over the A/V control stand-in com.ralsadex.matrix.avctrl.api.AVCtrl.
 */
package com.ralsadex.matrix.avctrl.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralsadex.matrix.avctrl.api.AVCtrl;

public class AVCtrlService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new AVCtrlServiceBinder();
    }

    public static class AVCtrlServiceBinder extends IRemoteAVCtrl.Stub {
        @Override
        public int getAspectRadio() {
            return AVCtrl.getInstance().getAspectRatio();
        }

        @Override
        public void setAspectRadio(int aspect) {
            AVCtrl.getInstance().setAspectRatio(aspect);
        }

        @Override
        public void setFullView(int fullView) {
            AVCtrl.getInstance().setFullView(fullView);
        }
    }
}
