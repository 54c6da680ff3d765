/*
 * Runs a bound service that hands clients the network manager binder. Remote calls are forwarded
 * to the singleton NetworkManager, while remote listeners are kept in a RemoteCallbackList. One
 * local listener, registered with the manager, rebroadcasts each network event to all remote
 * listeners as a NetworkEventBinder. Ethernet status calls go to static EthStatusHelper methods,
 * with addresses converted between int and string form.
 */
package com.ralsadex.matrix.network.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.matrix.network.EthStatusHelper;
import com.ralsadex.matrix.network.INetworkListener;
import com.ralsadex.matrix.network.NetworkEvent;
import com.ralsadex.matrix.network.NetworkManager;
import com.ralsadex.matrix.network.settings.BoxNetworkSettings;

public class NetworkManagerService extends Service
{
    private static final String TAG = NetworkManagerService.class.getSimpleName();
    /**
     * Created on first bind and cleared on unbind, so a later bind builds a new binder with an
     * empty listener list.
     */
    private NetworkManagerServiceBinder networkManager = null;

    @Override
    public IBinder onBind(Intent intent) {
        Log.i(TAG, "onBind");
        if(networkManager == null){
            networkManager = new NetworkManagerServiceBinder();
        }
        return networkManager;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        networkManager = null;
        Log.i(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Wraps one NetworkEvent so remote listeners can read its error code and message type across
     * processes.
     */
    public static class NetworkEventBinder extends IRemoteNetworkEvent.Stub{
        NetworkEvent networkEvent;

        public NetworkEventBinder(NetworkEvent networkEvent) {
            this.networkEvent = networkEvent;
        }

        @Override
        public int getErrorCode() throws RemoteException {
            return networkEvent.getErrorCode();
        }

        @Override
        public int getMsgType() throws RemoteException {
            return networkEvent.getMsgType();
        }
    }

    public static class EthStatusHelperBinder extends IRemoteEthStatusHelper.Stub{

        /**
         * Each byte is masked to 0-255 and written as two hex digits, for example byte -1 gives ff
         * and byte 10 gives a, padded to 0a; the result is uppercased.
         */
        private String byte2HexStr(byte[] b){
            StringBuilder stringBuilder = new StringBuilder("");
            for (int n = 0; n < b.length; n++) {
                String stmp = Integer.toHexString(b[n] & 0xFF);
                stringBuilder.append((stmp.length() == 1) ? "0" + stmp : stmp);
                // colon only after the first five bytes
                if (n < 5) {
                    stringBuilder.append(":");
                }
            }

            return stringBuilder.toString().toUpperCase().trim();
        }

        @Override
        public String[] getDns(String ifname) throws RemoteException {
            // Reads the first two entries of the returned array, so it needs at least two DNS
            // values.
            int[] dns = EthStatusHelper.getDns(ifname);
            return new String[]{String.format("%s", EthStatusHelper.ipIntToStr(dns[0])), String.format("%s", EthStatusHelper.ipIntToStr(dns[1]))};
        }

        @Override
        public String getGetWay(String ifname) throws RemoteException {
            return String.format("%s", EthStatusHelper.ipIntToStr(EthStatusHelper.getGetWay(ifname)));
        }

        @Override
        public String getIp(String ifname) throws RemoteException {
            return String.format("%s", EthStatusHelper.ipIntToStr(EthStatusHelper.getIp(ifname)));
        }

        @Override
        public String getMac(String ifname) throws RemoteException {
            // The MAC bytes are formatted as colon-separated uppercase hex, for example
            // AA:BB:CC:DD:EE:FF for six bytes.
            byte[] mac = EthStatusHelper.getMac(ifname);
            String newValue = byte2HexStr(mac);
            Log.i(TAG, "ssss-----getMack mac=" + newValue);
            return newValue;
        }

        @Override
        public String getMask(String ifname) throws RemoteException {
            return String.format("%s", EthStatusHelper.ipIntToStr(EthStatusHelper.getMask(ifname)));
        }

        @Override
        public boolean isExisted(String ifname) throws RemoteException {
            return EthStatusHelper.isExisted(ifname);
        }

        @Override
        public boolean isLinked(String ifname) throws RemoteException {
            return EthStatusHelper.isLinked(ifname);
        }

        @Override
        public boolean isPlugin(String ifname) throws RemoteException {
            return EthStatusHelper.isPlugin(ifname);
        }

        @Override
        public int setDns(String ifname, String dns1, String dns2) throws RemoteException {
            // Both DNS strings are converted to int form before reaching EthStatusHelper, whose
            // int result is returned unchanged.
            return EthStatusHelper.setDns(ifname, EthStatusHelper.ipStrToInt(dns1), EthStatusHelper.ipStrToInt(dns2));
        }

        @Override
        public int setGetWay(String ifname, String addr) throws RemoteException {
            return EthStatusHelper.setGetWay(ifname, EthStatusHelper.ipStrToInt(addr));
        }

        @Override
        public int setIp(String ifname, String addr) throws RemoteException {
            return EthStatusHelper.setIp(ifname, EthStatusHelper.ipStrToInt(addr));
        }

        @Override
        public int setMask(String ifname, String mask) throws RemoteException {
            return EthStatusHelper.setMask(ifname, EthStatusHelper.ipStrToInt(mask));
        }
    }

    public static class NetworkManagerServiceBinder extends IRemoteNetworkManager.Stub{
        /**
         * All binders share the one NetworkManager instance, so settings and listeners set here
         * affect the whole process.
         */
        private NetworkManager networkManager = NetworkManager.getInstance();

        /**
         * One NetworkEventBinder is built per event and passed to every remote listener.
         */
        private final INetworkListener networkListener = new INetworkListener() {
            @Override
            public void onNetworkEvent(NetworkEvent networkEvent) {
                if(networkEvent != null){
                    final NetworkEventBinder remoteEvent = new NetworkEventBinder(networkEvent);
                    try{
                        // beginBroadcast and finishBroadcast must be paired, which the inner
                        // finally ensures even when a listener throws.
                        final int n = remoteListnerList.beginBroadcast();
                        try{
                            for(int i = 0; i<n; ++i){
                                // An exception from one listener ends the loop, so listeners after
                                // it do not get this event.
                                remoteListnerList.getBroadcastItem(i).onNetworkEvent(remoteEvent);
                            }
                        }finally {
                            remoteListnerList.finishBroadcast();
                        }
                    }catch (Exception e){
                        Log.e(TAG, "onNetworkEvent error:"+e.getLocalizedMessage());
                    }
                }
            }
        };

        private RemoteCallbackList<IRemoteNetworkListener> remoteListnerList = new RemoteCallbackList<IRemoteNetworkListener>();

        public NetworkManagerServiceBinder() {
            // Each new binder installs a fresh BoxNetworkSettings on the shared manager.
            networkManager.setUserSettings(new BoxNetworkSettings());
        }

        @Override
        public void addListener(IRemoteNetworkListener listener) throws RemoteException {
            // A null listener is not registered, but the local listener is still added to the
            // manager.
            if(listener != null){
                remoteListnerList.register(listener);
            }
            networkManager.addListener(networkListener);
        }

        @Override
        public boolean addRouter(String gwIP) throws RemoteException {
            return networkManager.addRouter(gwIP);
        }

        @Override
        public boolean connect() throws RemoteException {
            return networkManager.connect();
        }

        @Override
        public boolean disconnect() throws RemoteException {
            return networkManager.disconnect();
        }

        @Override
        public IRemoteEthStatusHelper getEthStatusHelper() throws RemoteException {
            // A new helper is built on each call; it keeps no state, as every method goes to
            // static EthStatusHelper methods.
            return new EthStatusHelperBinder();
        }

        @Override
        public void removeListener(IRemoteNetworkListener listener) throws RemoteException {
            if(listener != null){
                remoteListnerList.unregister(listener);
            }
            // The local listener stays on the manager until no remote listener is left.
            if (remoteListnerList.getRegisteredCallbackCount() == 0)
                networkManager.removeListener(networkListener);
        }

        @Override
        public boolean removeRouter(String route) throws RemoteException {
            return networkManager.removeRouter(route);
        }
    }
}
