/*
 * Stand-in for the box's DVB player service (tuner, demux and A/V decoder): it keeps what it is
 * asked to play, the audio PID and mode and the video window, tunes the programme's frequency through
 * the tuner stand-in and tells its listeners the player went to playing, or unlocked (no signal) when
 * nothing is received, or stopped. No picture or sound comes out.
 */
package com.ralsadex.matrix.play.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.ralsadex.matrix.play.api.BasePlayerParam;
import com.ralsadex.matrix.play.api.DVBPlayerContract;
import com.ralsadex.matrix.tuning.service.TuningService;

import java.util.ArrayList;
import java.util.List;

public class DVBPlayerService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new DVBPlayerServiceBinder();
    }

    public static class DVBPlayerServiceBinder extends IRemoteDVBPlayer.Stub {
        private final RemoteCallbackList<IRemoteDVBPlayerListener> listeners =
                new RemoteCallbackList<IRemoteDVBPlayerListener>();
        private BasePlayerParam param;
        private int audioPid = -1;
        private int audioMode = DVBPlayerContract.AUDIO_MODE_STEREO;
        private int[] rect;

        @Override
        public void addListener(IRemoteDVBPlayerListener listener) {
            listeners.register(listener);
        }

        @Override
        public void removeListener(IRemoteDVBPlayerListener listener) {
            listeners.unregister(listener);
        }

        @Override
        public synchronized void play(BasePlayerParam p) {
            param = p;
            audioPid = p.getAudioPID();
            report(TuningService.tune(p.getTuningParameters()) == null ? DVBPlayerContract.EVENT_UNLOCKED
                    : DVBPlayerContract.EVENT_PLAYING);
        }

        @Override
        public synchronized void stop() {
            if (param != null) {
                param = null;
                report(DVBPlayerContract.EVENT_STOPPED);
            }
        }

        @Override
        public synchronized List getAudioPIDs() {
            List<Integer> pids = new ArrayList<Integer>();
            if (param != null) {
                pids.add(param.getAudioPID());
            }
            return pids;
        }

        @Override
        public synchronized int getAudioPID() {
            return audioPid;
        }

        @Override
        public synchronized void changeAudioPid(int pid) {
            audioPid = pid;
        }

        @Override
        public synchronized int getAudioMode() {
            return audioMode;
        }

        @Override
        public synchronized void setAudioMode(int mode) {
            audioMode = mode;
        }

        @Override
        public synchronized void setRect(int[] r) {
            rect = r;
        }

        @Override
        public int getScreenWidth() {
            return Resources.getSystem().getDisplayMetrics().widthPixels;
        }

        @Override
        public int getScreenHeight() {
            return Resources.getSystem().getDisplayMetrics().heightPixels;
        }

        private void report(final int event) {
            IRemoteDVBPlayerEvent evt = new IRemoteDVBPlayerEvent.Stub() {
                @Override
                public int getEvent() {
                    return event;
                }
            };
            int n = listeners.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    listeners.getBroadcastItem(i).DVBPlayerUpdate(evt);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            listeners.finishBroadcast();
        }
    }
}
