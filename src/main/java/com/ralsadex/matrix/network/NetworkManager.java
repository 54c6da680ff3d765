/*
 * Process-wide singleton that turns connect and disconnect requests into messages handled on its
 * own looper thread. On a connect message it reads the connection mode from the shared settings.
 * It reuses the current worker when the mode matches, or disconnects it and creates a new one, and
 * only "DHCP" yields a worker. Worker events come back through onNetworkEvent and are reposted to
 * the same thread. dispatchNotify then records the error code, moves routes after a connect
 * success and passes the event to each registered listener. setUserSettings must be called before
 * connect.
 */
package com.ralsadex.matrix.network;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.ralsadex.matrix.network.settings.INetworkSettings;

import java.util.ArrayList;
import java.util.List;

/* When connected already, changing to another mode will 
   cause disconnect and reconnect as the new settings */
public class NetworkManager implements INetworkListener {
    private static final String TAG = NetworkManager.class.getSimpleName();

    private static final int MSG_DO_CONNECT = 1;
    private static final int MSG_DO_DISCONNECT = 2;
    private static final int MSG_ON_WORKERMSG = 3;

    private static NetworkManager _instance = null;
    /**
     * Static, so the settings are shared by the single instance. Connect throws until
     * setUserSettings has stored a value.
     */
    private static INetworkSettings _userSettings = null;
    private Handler _handler = null;

    private List<INetworkListener> _listenerList = null;

    private String _connectionMode = null;
    private INetWorker _netWorker = null;
    private int _lastError = NetworkEvent.ERR_NO_ERROR;

    private NetworkManager() {
        _listenerList = new ArrayList<INetworkListener>();

        // The Handler is created after Looper.prepare() on this thread, so every message is
        // handled here rather than on the caller's thread.
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                {
                    Looper.prepare();

                    _handler = new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            NetworkManager.this.handleMessage(msg);
                        }

                    };

                    Looper.loop();

                    Log.v(TAG, "EXIT LOOP!");
                }
            }
        };
        thread.start();

        try {
            // Spins until the looper thread has assigned _handler, since clearAllMsg and the send
            // methods use it right away. If the sleep is interrupted, the loop ends early.
            while (_handler == null) {
                Thread.sleep(1);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Drops every pending request and worker event, so only the newest connect or disconnect is
     * acted on. Worker events that are queued but not yet handled are lost.
     */
    private void clearAllMsg() {
        _handler.removeMessages(MSG_DO_CONNECT);
        _handler.removeMessages(MSG_DO_DISCONNECT);
        _handler.removeMessages(MSG_ON_WORKERMSG);
    }

    private synchronized void dispatchNotify(NetworkEvent event) {
        Log.v(TAG,
                String.format("ENTER dispatchNotify, MsgType(%d), ErrorCode(%d)", event.getMsgType(),
                        event.getErrorCode()));

        // For DHCP events the error code is the native callback type, so a failure callback of 7
        // leaves getLastError returning 7.
        _lastError = event.getErrorCode();
        // After a successful connect the worker re-reads the interface name and moves its recorded
        // routes before listeners hear of the success.
        if ((event.getMsgType() == NetworkEvent.MSG_CONNECT_SUCCESS) && (_netWorker != null)) {
            syncRouter();
        }

        for (INetworkListener listener : _listenerList) {
            listener.onNetworkEvent(event);
        }
        
        Log.v(TAG, String.format("EXIT dispatchNotify"));
    }

    public synchronized static NetworkManager getInstance() {
        if (_instance == null) {
            _instance = new NetworkManager();
        }

        return _instance;
    }

    /**
     * Runs on the looper thread and holds the manager's lock throughout, including the worker's
     * native start. The public synchronized methods wait meanwhile.
     */
    private synchronized void handleMessage(Message msg) {
        Log.v(TAG, "handleMessage " + msg.what);
        switch (msg.what) {
            case MSG_DO_CONNECT:
                _connectionMode = _userSettings.getConnectMode();
                if (_connectionMode == null) {
                    dispatchNotify(new NetworkEvent(NetworkEvent.MSG_PARAM_ERROR, NetworkEvent.ERR_PARAM_ERR));
                    break;
                }

                if (_netWorker != null) {
                    // A changed mode disconnects and drops the old worker. The same mode
                    // reconnects the existing worker without checking the result, so this path
                    // sends no failure event.
                    if (!_connectionMode.equals(_netWorker.getMode())) {
                        Log.v(TAG, String.format("mConnectionMode(%s) changed.", _netWorker.getMode()));
                        _netWorker.disconnect();
                        _netWorker = null;
                    } else {
                        Log.v(TAG, String.format("Same mConnectionMode(%s).", _netWorker.getMode()));
                        _netWorker.connect();
                        break;
                    }
                }

                assert (_netWorker == null);
                // Only the "DHCP" mode creates a worker. Any other mode reports a parameter error
                // and leaves _netWorker null.
                if ("DHCP".equals(_connectionMode))
                    _netWorker = new DhcpWorker(this, _userSettings);
                else
                    dispatchNotify(new NetworkEvent(NetworkEvent.MSG_PARAM_ERROR, NetworkEvent.ERR_PARAM_ERR));

                if (_netWorker != null) {
                    Log.v(TAG, String.format("New NetWorker(%s) created.", _netWorker.toString()));

                    // A worker whose interface is not found reports a parameter error. A start the
                    // native side rejects reports MSG_CONNECT_FAILED with ERR_COMMON_ERR.
                    if (_netWorker.isParameterReady()) {
                        if (!_netWorker.connect())
                            dispatchNotify(new NetworkEvent(NetworkEvent.MSG_CONNECT_FAILED,
                                    NetworkEvent.ERR_COMMON_ERR));
                    } else {
                        dispatchNotify(new NetworkEvent(NetworkEvent.MSG_PARAM_ERROR, NetworkEvent.ERR_PARAM_ERR));
                    }
                }
                break;
            case MSG_DO_DISCONNECT:
                if (_netWorker != null)
                    _netWorker.disconnect();
                break;
            case MSG_ON_WORKERMSG:
                dispatchNotify((NetworkEvent) msg.obj);
                break;
        }
    }

    private synchronized void syncRouter() {
        _netWorker.syncRouter();
    }

    /**
     * Duplicate registrations are ignored. Listeners are called in registration order on the
     * looper thread.
     */
    public synchronized void addListener(INetworkListener listener) {
        Log.v(TAG, "addListener " + listener);

        if (_listenerList.contains(listener)) {
            Log.w(TAG, "listener " + listener + " already added");
        } else {
            _listenerList.add(listener);
            Log.v(TAG, "addListener end");
        }
    }

    public synchronized boolean addRouter(String ip) {
        // Returns false before the first connect message has created a worker, or for a null or
        // empty address.
        if ((_netWorker == null) || (ip == null) || (ip.equals(""))) {
            Log.e(TAG, "_netWorker == null || addRouter ip == null || ip.equals()");
            return false;
        } else
            return _netWorker.addRouter(ip);
    }

    public synchronized boolean connect() throws IllegalStateException {
        Log.v(TAG, "connect");

        if (_userSettings == null)
            throw new IllegalStateException("Configuration not set!");

        clearAllMsg();
        // The result only tells whether the message was queued. The connection outcome reaches
        // listeners as NetworkEvent objects.
        boolean ret = _handler.sendEmptyMessage(MSG_DO_CONNECT);

        return ret;
    }

    public synchronized boolean disconnect() {
        Log.v(TAG, "disconnect");

        clearAllMsg();
        boolean ret = _handler.sendEmptyMessage(MSG_DO_DISCONNECT);

        return ret;
    }

    public synchronized int getLastError() {
        return _lastError;
    }

    @Override
    public synchronized void onNetworkEvent(NetworkEvent msg) {
        Log.i(TAG, String.format("onNetworkEvent, MsgType(%d), ErrorCode(%d)", msg.getMsgType(), msg.getErrorCode()));
        // Reposting to the handler moves dispatch onto the looper thread, whichever thread the
        // worker calls from, in the order events arrive.
        Message message = _handler.obtainMessage(MSG_ON_WORKERMSG, msg);
        _handler.sendMessage(message);
    }

    public synchronized void removeListener(INetworkListener listener) {
        Log.v(TAG, "removeListener " + listener);

        if (!_listenerList.contains(listener)) {
            Log.w(TAG, "listener " + listener + " not added");
        } else {
            _listenerList.remove(listener);
            Log.v(TAG, "removeListener end");
        }
    }

    public synchronized boolean removeRouter(String ip) {
        if ((_netWorker == null) || (ip == null) || (ip.equals(""))) {
            Log.e(TAG, "_netWorker == null || addRouter ip == null || ip.equals()");
            return false;
        } else
            return _netWorker.removeRouter(ip);
    }

    /**
     * The value is read only when a connect message is handled, so settings replaced after
     * connect() but before handling take effect.
     */
    public synchronized void setUserSettings(INetworkSettings userSettings) throws IllegalArgumentException {
        if (userSettings == null)
            throw new IllegalArgumentException("userSetting == null");

        _userSettings = userSettings;
    }
}
