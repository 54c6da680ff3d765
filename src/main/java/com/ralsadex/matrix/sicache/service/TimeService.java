/*
 * Serves time from the SysTimeUtil singleton to other processes through a bound service whose
 * static binder is created on first bind and dropped on unbind. The binder relays SysTimeUtil's
 * updates to registered remote listeners. It attaches its single local listener when the counter
 * of successful registrations is 0 at an add, and detaches it when a remove leaves that counter at
 * 0.
 */
package com.ralsadex.matrix.sicache.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.matrix.sicache.api.ISysTimeListener;
import com.ralsadex.matrix.sicache.api.SysTimeUtil;

public class TimeService extends Service {

    private static final String TAG = TimeService.class.getSimpleName();

    /**
     * Static, so all binds share one binder until onUnbind clears it; a later bind creates a new
     * one that still wraps the same SysTimeUtil singleton.
     */
    private static SysTimeUtilBinder timeServiceBinder;

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "onBind");
		if (timeServiceBinder == null) {
			timeServiceBinder = new SysTimeUtilBinder();
		}
		return timeServiceBinder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(TAG, "onUnbind");
		if (timeServiceBinder != null) {
			timeServiceBinder = null;
		}
		return super.onUnbind(intent);
	}
	
    public static class SysTimeUtilBinder extends IRemoteSysTimeUtil.Stub {

        private SysTimeUtil timeUtil;
        private RemoteCallbackList<IRemoteISysTimeListener> _remoteListenerList;
        /**
         * Decides when _listener is attached or detached. For example, two successful adds take it
         * 0→1→2 with the attach on the first, and two successful removes take it back to 0, which
         * detaches.
         */
        private int _listenerCounter;
        private final ISysTimeListener _listener = new ISysTimeListener() {
            @Override
            public void onTimeUpdate(long utcTime) {
                int N = _remoteListenerList.beginBroadcast();
                for (int i = 0; i < N; i++) {
                    try {
                        // Failures are swallowed so the remaining listeners still receive the
                        // time.
                        _remoteListenerList.getBroadcastItem(i).onEvent(utcTime);
                    } catch (RemoteException ex) {
                        //Remote listener expired
                    }
                }
                _remoteListenerList.finishBroadcast();
            }
        };

        public SysTimeUtilBinder() {
            timeUtil = SysTimeUtil.getInstance();

            _listenerCounter = 0;
            _remoteListenerList = new RemoteCallbackList<IRemoteISysTimeListener>();
        }

        @Override
        public void addListener(IRemoteISysTimeListener listener) throws RemoteException {
            // Checked before registering, so the attach happens even if this registration then
            // fails.
            if (_listenerCounter == 0) {
                timeUtil.addListener(_listener);
            }

            boolean ret = _remoteListenerList.register(listener);
            if (ret) {
            	_listenerCounter++;
            }

            Log.i(TAG, "Remote register Listener ret = " + ret);
        }

        @Override
        public long getLastTimeLocal() throws RemoteException {
            return (timeUtil.getLastTimeLocal() != 0) ? timeUtil.getLastTimeLocal() : 0;
        }

        @Override
        public long getLastTimeUTC() throws RemoteException {
            return (timeUtil.getLastTimeUTC() != 0) ? timeUtil.getLastTimeUTC() : 0;
        }

        @Override
        public void removeListener(IRemoteISysTimeListener listener) throws RemoteException {
            boolean ret = _remoteListenerList.unregister(listener);
            if (ret) {
            	_listenerCounter--;
            }
            // Runs even when unregister failed, so at a count of 0 any removeListener call
            // detaches _listener.
            if (_listenerCounter == 0) {
                timeUtil.removeListener(_listener);
            }

            Log.i(TAG, "Remote unregister Listener ret = " + ret);
        }
    }
}
