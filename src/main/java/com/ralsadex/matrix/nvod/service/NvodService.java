/*
 * Exposes an NVOD manager to bound clients over Binder and relays the manager's update events to
 * remote listeners. While a binder is held, each onBind returns that same NvodServiceBinder, and
 * its query and control calls are passed straight to the NvodManager instance. The binder hooks
 * its own INvodListener into the manager. That listener wraps each NvodEvent in an NvodEventBinder
 * and broadcasts it through a RemoteCallbackList. A count of registered remote listeners decides
 * when the internal listener is attached to or detached from the manager, and one lock object
 * guards the list, the count and each broadcast.
 */
package com.ralsadex.matrix.nvod.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.matrix.nvod.api.BaseService;
import com.ralsadex.matrix.nvod.api.INvodListener;
import com.ralsadex.matrix.nvod.api.NvodEvent;
import com.ralsadex.matrix.nvod.api.ReferenceEvent;
import com.ralsadex.matrix.nvod.api.ReferenceService;
import com.ralsadex.matrix.nvod.api.TimeShiftedEvent;
import com.ralsadex.matrix.nvod.api.TimeShiftedService;
import com.ralsadex.matrix.nvod.impl.NvodManager;

import java.util.List;

public class NvodService extends Service
{
    private static final String TAG = NvodService.class
                                            .getSimpleName();

    /**
     * Created lazily by onBind and dropped in onUnbind, so a bind after an unbind gets a fresh
     * binder with an empty listener list.
     */
    private NvodServiceBinder _nvodServiceBinder = null;

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.i(TAG, "NvodService onBind");

        // Reuses the binder already held; a new one is built only after onUnbind has cleared the
        // field.
        if (_nvodServiceBinder == null) {
            _nvodServiceBinder = new NvodServiceBinder();
        }
        return _nvodServiceBinder;
    }

    @Override
    public boolean onUnbind(Intent intent)
    {
        Log.i(TAG, "NvodService onUnbind");

        // Clearing the field means the next onBind builds a new NvodServiceBinder, whose
        // constructor registers another internal listener with the manager.
        _nvodServiceBinder = null;

        return super.onUnbind(intent);
    }

    /**
     * Wraps a local NvodEvent in a Binder object so that remote listeners can read its event code
     * and service across processes; each call reads straight from the wrapped event.
     */
    public static class NvodEventBinder extends IRemoteNvodEvent.Stub
    {
        NvodEvent event;

        public NvodEventBinder(NvodEvent event)
        {
            super();
            this.event = event;
        }

        @Override
        public int getEvent() throws RemoteException
        {
            return event.getEvent();
        }

        @Override
        public BaseService getService() throws RemoteException
        {
            return event.getService();
        }
    }

    /**
     * Data and scan calls go through to NvodManager as they are. Listener calls update the
     * RemoteCallbackList and _listenerCounter together under listenerLockObject.
     */
    public static class NvodServiceBinder extends IRemoteNvodManager.Stub
    {

        private static final String TAG =
                                                "NvodServiceBinder";
        private RemoteCallbackList<IRemoteNvodListener> _remoteListenerList =
                                                            null;

        /**
         * Number of successful register calls not yet undone; at 0, addListener attaches
         * _nvodListener to the manager and removeListener detaches it.
         */
        private int _listenerCounter = 0;
        private NvodManager _nvod = null;

        /**
         * Serializes listener add and remove with broadcasts, so only one
         * beginBroadcast/finishBroadcast pair runs at a time, as RemoteCallbackList requires, and
         * the counter changes in step with the list.
         */
        private Object listenerLockObject = new Object();

        // Forwards every NVOD update to all registered remote listeners
        private INvodListener _nvodListener = new INvodListener()
        {
            @Override
            public void nvodUpdate(NvodEvent event)
            {
                if (event != null)
                {
                    synchronized (listenerLockObject)
                    {
                        try
                        {
                            // One wrapper is built per event and handed to every listener, so all
                            // listeners receive the same Binder object for that update.
                            NvodEventBinder nvodEventBinder = new NvodEventBinder(event);
                            // beginBroadcast takes a snapshot and returns its size; items are then
                            // read by index 0 to N-1 with getBroadcastItem.
                            int N = _remoteListenerList.beginBroadcast();
                            try
                            {
                            for (int i = 0 ; i<N ; i++)
                            {
                                if (_remoteListenerList == null)
                                {
                                    Log.e(TAG,
                                            "remoteListenerList == null");
                                }
                                ((IRemoteNvodListener) _remoteListenerList.getBroadcastItem(i))
                                        .NvodUpdate(nvodEventBinder);
                            }
                            }
                            finally
                            {
                                // finishBroadcast must follow every beginBroadcast, even when a
                                // listener call throws, or the next beginBroadcast on this list
                                // fails.
                                _remoteListenerList.finishBroadcast();
                            }
                        }
                        catch (Exception e)
                        {
                            // An exception from any listener call leaves the loop, so listeners
                            // after it in the snapshot are not called for this event; the
                            // exception is only printed and is not passed back to the manager.
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        public NvodServiceBinder()
        {
            super();
            // All later calls on this binder act on the NvodManager instance returned here.
            _nvod = NvodManager.getInstance();
            _remoteListenerList = new RemoteCallbackList<IRemoteNvodListener>();
            // The internal listener is attached at construction, before any remote listener has
            // registered.
            _nvod.addListener(_nvodListener);
        }

        @Override
        public void addListener(IRemoteNvodListener listener)
                throws RemoteException
        {
            synchronized (listenerLockObject)
            {
                // Attaches the internal listener when the first remote listener arrives, including
                // after removeListener detached it at a count of 0.
                if (_listenerCounter == 0)
                {
                    _nvod.addListener(_nvodListener);
                }
                boolean ret = _remoteListenerList.register(listener);
                if (ret)
                {
                    // The counter grows only when register reports success, so a failed
                    // registration does not keep the internal listener attached.
                    ++_listenerCounter;
                }
                Log.i(TAG, "Remote register Listener ret = " + ret);
            }
        }

        @Override
        public void clear() throws RemoteException
        {
            _nvod.clear();
        }

        @Override
        public List<ReferenceEvent> getReferenceEvents(ReferenceService
                service) throws RemoteException
        {
            return _nvod.getReferenceEvents(service);
        }

        @Override
        public List<ReferenceEvent> getReferenceEventsByName(String name)
                                                    throws RemoteException {
            return null;
        }

        @Override
        public List<ReferenceService> getReferenceServices()
                throws RemoteException
        {
            return _nvod.getReferenceServices();
        }

        @Override
        public List<TimeShiftedEvent> getTimeShiftedEvents(ReferenceService
                service, ReferenceEvent event) throws RemoteException {
            return _nvod.getTimeShiftedEvents(service, event);
        }

        @Override
        public TimeShiftedService getTimeShiftedService(TimeShiftedEvent event)
                throws RemoteException
        {
            return _nvod.getTimeShiftedService(event);
        }

        @Override
        public void reload(BaseService service) throws RemoteException
        {
            _nvod.reload(service);
        }

        @Override
        public void removeListener(IRemoteNvodListener listener)
                throws RemoteException
        {
            synchronized (listenerLockObject)
            {
                // A null listener fails with NullPointerException before the list or the counter
                // is touched.
                if (listener == null)
                {
                    throw new NullPointerException("listener == null");
                }

                // unregister returns false for a listener that is not in the list, and the counter
                // is then left unchanged.
                boolean ret = _remoteListenerList.unregister(listener);
                if (ret)
                {
                    --_listenerCounter;
                }
                // Checked even when unregister failed, so a removeListener call while no remote
                // listener is registered still detaches the internal listener from the manager.
                if (_listenerCounter == 0)
                {
                    _nvod.removeListener(_nvodListener);
                }
                Log.i(TAG, "Remote unregister Listener ret = " + ret);
            }
        }

        @Override
        public void startScan() throws RemoteException
        {
            _nvod.startScan();

        }

        @Override
        public void stopScan() throws RemoteException
        {
            _nvod.stopScan();

        }
    }
}
