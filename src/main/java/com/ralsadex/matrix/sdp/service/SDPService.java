/*
 * Exposes the SDP object to other processes through a binder. onBind hands out one shared
 * SDPServiceBinder, and each of its methods forwards the call to SDP. Its constructor subscribes
 * to SDP events, and each event is wrapped in an SDPEventBinder and broadcast to every client
 * listener registered through addListener. onUnbind detaches the binder's SDP listener and clears
 * the shared reference, so the next bind builds a fresh binder with an empty client list.
 */
package com.ralsadex.matrix.sdp.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.matrix.sdp.api.ChannelInfo;
import com.ralsadex.matrix.sdp.api.ISDPListener;
import com.ralsadex.matrix.sdp.api.ProgramVoList;
import com.ralsadex.matrix.sdp.api.SDP;
import com.ralsadex.matrix.sdp.api.SDPEvent;

public class SDPService extends Service {

    public static final String ACTION = "com.ralsadex.matrix.action.sdp";

    /**
     * Static, so every bind in the process gets the same binder and the same client listener list
     * until onUnbind clears it.
     */
    private static SDPServiceBinder sdpServiceBinder;

    private static final String TAG = "SDPService";

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");

        if (sdpServiceBinder == null) {
            // Built lazily on the first bind, from the application context rather than from the
            // service itself.
            sdpServiceBinder = new SDPServiceBinder(this.getApplicationContext());
        }
        return sdpServiceBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (sdpServiceBinder != null) {
            // Undoes the addListener call made in the binder's constructor before the reference is
            // dropped.
            sdpServiceBinder.removeListener();
        }
        sdpServiceBinder = null;

        Log.i(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    public static class SDPServiceBinder extends IRemoteSDP.Stub {

        /**
         * The single SDP instance from SDP.getInstance that every forwarding method below
         * delegates to.
         */
        private SDP sdp;

        /**
         * RemoteCallbackList keys entries by each listener's binder and drops a client when its
         * process dies.
         */
        private RemoteCallbackList<IRemoteSDPListener> remoteListnerList;

        public SDPServiceBinder(Context c) {
            sdp = SDP.getInstance(c);
            remoteListnerList = new RemoteCallbackList<IRemoteSDPListener>();
            // sdpListener is already set here, because instance field initializers run before the
            // constructor body even though the field is declared further down.
            sdp.addListener(sdpListener);
        }

        private void removeListener() {
            sdp.removeListener(sdpListener);

        }

        @Override
        public boolean addListener(IRemoteSDPListener listener) throws RemoteException {
            // Returns false when registration fails, for example when the client's process has
            // already died.
            return remoteListnerList.register(listener);
        }

        @Override
        public ChannelInfo getChannels() throws RemoteException {
            return sdp.getChannels();
        }

        @Override
        public int getLoginStatus() throws RemoteException {
            return sdp.getLoginStatus();
        }

        @Override
        public String getParameterInfo(String channelUrl) throws RemoteException {
            return sdp.getParameterInfo(channelUrl);
        }

        @Override
        public ProgramVoList getTVProgram(int channelID, int startTime, int endTime, int length) throws RemoteException {
            return sdp.getTVProgram(channelID, startTime, endTime, length);
        }

        @Override
        public String getTimeShiftUrlByChnlId(int channelID, int programId, int beginTime,
                                              String recordId, int endTime) throws RemoteException {
            return sdp.getTimeShiftUrlByChannelId(channelID, programId, beginTime, recordId, endTime);
        }

        @Override
        public int getToken() throws RemoteException {
            return sdp.getToken();
        }

        @Override
        public int getUserId() throws RemoteException {
            return sdp.getUserId();
        }

        @Override
        public int getZoneCode() throws RemoteException {
            return sdp.getZoneCode();
        }

        @Override
        public boolean isSupportPlayback(int channelID, int startTime, int endTime) throws RemoteException {
            return sdp.isSupportPlayback(channelID, startTime, endTime);
        }

        @Override
        public boolean login(int userId) throws RemoteException {
            return sdp.login(userId);
        }

        @Override
        public boolean logout() throws RemoteException {
            return sdp.logout();
        }

        @Override
        public boolean removeListener(IRemoteSDPListener listener) throws RemoteException {
            return remoteListnerList.unregister(listener);
        }

        @Override
        public boolean scanZoneCode() throws RemoteException {
            return sdp.scanZoneCode();
        }

        @Override
        public void setLoginKeys(String appKey, String appSecret) throws RemoteException {
            // Calls the static SDP method, so the keys are set on the class rather than on the
            // instance held in sdp.
            SDP.setLoginKeys(appKey, appSecret);
        }

        @Override
        public boolean setServer(String serverUrl) throws RemoteException {
            return sdp.setServer(serverUrl);
        }

        private ISDPListener sdpListener = new ISDPListener() {
            @Override
            public void sdpUpdate(SDPEvent event) {
                // Null events are dropped without notifying anyone.
                if (event != null) {
                    // One event binder is built per event and shared by all clients.
                    SDPEventBinder eventBinder = new SDPEventBinder(event);
                    // beginBroadcast takes a snapshot of the registered clients, and it must be
                    // paired with finishBroadcast before another broadcast can begin.
                    int size = remoteListnerList.beginBroadcast();
                    for (int i = 0; i < size; i++) {
                        try {
                            remoteListnerList.getBroadcastItem(i).sdpUpdate(eventBinder);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    remoteListnerList.finishBroadcast();
                }
            }
        };

    }

    /**
     * Binder wrapper that lets clients read one SDPEvent's code across processes; the held event
     * must be non-null because getEvent dereferences it.
     */
    public static class SDPEventBinder extends IRemoteSDPEvent.Stub {
        private SDPEvent sdpEvent;

        public SDPEventBinder(SDPEvent event) {
            sdpEvent = event;
        }

        @Override
        public int getEvent() throws RemoteException {
            return sdpEvent.getEvent();
        }
    }

}
