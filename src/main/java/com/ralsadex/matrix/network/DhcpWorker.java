/*
 * Runs a native DHCP client on one network interface and reports its results to a listener as
 * NetworkEvent objects. The interface name and DHCP options are loaded lazily from the settings,
 * and the name is taken only when EthStatusHelper finds that interface. Connect resets and
 * re-applies the options, then starts the native client under a fresh session number. The native
 * side calls back into onNativeCallback with that number, and callbacks carrying an older number
 * are dropped. Routes added through this worker are recorded as /24 networks, so syncRouter can
 * move them when the configured interface name changes.
 */
package com.ralsadex.matrix.network;

import android.util.Log;

import com.ralsadex.matrix.network.settings.INetworkSettings;

import java.util.LinkedList;
import java.util.List;

class DhcpWorker implements INetWorker {
    private static final String TAG = DhcpWorker.class.getSimpleName();

    private INetworkListener _networkListener = null;
    private INetworkSettings _userSettings = null;
    private String _ethName = null;

    /**
     * Networks of the routes this worker added, stored as ipStrToInt values with the fourth octet
     * cleared. The list is used to reject duplicates and to move the routes in syncRouter.
     */
    private List<Integer> _routeList = new LinkedList<>();

    private boolean _isConnectting = false;
    private boolean _isConnected = false;
    private List<INetworkSettings.DhcpOption> _optionList = null;

    /**
     * Static, so it is shared by every DhcpWorker instance. Connect and disconnect each increment
     * it, so callbacks from an earlier start or stop no longer match.
     */
    private static int _sessionId = 0;

    DhcpWorker(INetworkListener networkListener, INetworkSettings userSettings) {
        Log.i(TAG, "DhcpWorker constructor");

        _networkListener = networkListener;
        _userSettings = userSettings;
    }

    @Override
    public boolean addRouter(String ip) {
        boolean ret = false;

        /* Change route table */
        int gw = EthStatusHelper.ipStrToInt(ip);
        // ipStrToInt puts the fourth dotted part in the top byte, so this mask clears it: a.b.c.d
        // becomes the network a.b.c.0. The network is stored in the list before the native call,
        // whatever that call returns.
        gw &= 0x00FFFFFF; /* clear ip's last byte for gateway */
        int mask = EthStatusHelper.ipStrToInt("255.255.255.0"); /* for route mask */
        if (_routeList.contains(gw)) {
            ret = false;
        } else {
            _routeList.add(gw);
            ret = EthStatusHelper.addRouter(_ethName, gw, mask);
        }

        return ret;
    }

    /**
     * Public wrapper around the native option reset for any interface name. Connect performs the
     * same reset on its own interface.
     */
    public int cleanOptionSettings(String eth) {
        return cleanOptionSettingsNative(eth);
    }

    @Override
    public boolean connect() {
        boolean ret = false;

        Log.i(TAG, String.format("ENTER connect()"));
        // isParameterReady may load the interface name and option list from the settings as a side
        // effect.
        if (!isParameterReady()) {
            Log.e(TAG, String.format("Parameters NOT ready!"));
        } else {
            // A second connect while a start is pending or done returns false without touching the
            // native client.
            if (_isConnected || _isConnectting) {
                Log.w(TAG, "_isConnected || _isConnectting");
            } else {
                Log.v(TAG, String.format("connect ETH(%s), _isConnectting(%b)", _ethName, _isConnectting));
                _isConnected = false;
                _isConnectting = true;

                // The interface's options are reset before each entry of the current option list
                // is applied. A null list applies none.
                cleanOptionSettingsNative(_ethName);

                if (_optionList != null) {
                    for (INetworkSettings.DhcpOption option : _optionList) {
                        Log.i(TAG,
                                String.format("(%s), add option: cmd(%s), op(%s), value(%s)", _ethName,
                                        option.cmd, option.option, option.value));
                        setOptNative(_ethName, option.cmd, option.option, option.value);
                    }
                }

                // The new session number is passed to the native start and compared later in
                // onNativeCallback. A native result of 0 counts as success here, and connection
                // success or failure events are delivered through onNativeCallback.
                _sessionId++;
                Log.v(TAG, String.format("startNative begin(%d)", _sessionId));
                int result = startNative(_ethName, _sessionId);
                Log.v(TAG, String.format("startNative end(%d), ret(%d)", _sessionId, result));
                Log.i(TAG, String.format("EXIT connect(), ret(%d)", result));
                ret = (0 == result);
            }
        }

        return ret;
    }

    @Override
    public boolean disconnect() {
        boolean ret = false;

        Log.i(TAG, String.format("ENTER disconnect()"));
        // A stop is attempted only when a start is pending or done. The session number is bumped
        // first, so any late callback from the connect session is ignored.
        if (_isConnectting || _isConnected) {
            _isConnectting = false;
            _sessionId++;
            Log.v(TAG, "stopNative begin " + _sessionId);
            int result = stopNative(_ethName, _sessionId);
            ret = (0 == result);
            if (ret) {
                _isConnected = false;
            }
            Log.v(TAG, String.format("stopNative end, _isConnected(%b), ret(%d)", _isConnected, result));
        } else {
            Log.e(TAG, String.format("!_isConnectting(%b) && !_isConnected(%b)", _isConnectting, _isConnected));
        }

        return ret;
    }

    @Override
    public String getEth() {
        if (!isParameterReady()) {
            getSetttings();
        }

        Log.i(TAG, "getEth " + _ethName);
        return _ethName;
    }

    @Override
    public String getMode() {
        Log.i(TAG, "getMode DHCP");
        return "DHCP";
    }

    @Override
    public boolean isParameterReady() {
        boolean ret = false;

        // When no interface name is known yet, the settings are read again. Readiness then depends
        // on getSetttings having found the interface.
        if (_ethName == null || _ethName == "") {
            getSetttings();
            if (_ethName != null && _ethName != "") {
                ret = true;
            } else {
                ret = false;
                Log.i(TAG, "isParameterReady = false, usersettings errors! ");
            }
        } else {
            ret = true;
        }

        if (ret) {
            Log.i(TAG, "isParameterReady " + ret);
        }
        return ret;
    }

    /**
     * Entry point for the native client. Callback type 2 or 5 becomes a connect success, 7 a
     * connect failure and 9 a disconnect success; other types raise no event. The callback type
     * itself is stored as the event's error code, so NetworkManager.getLastError later returns it.
     */
    public void onNativeCallback(final int callbackType, final int sessionID,
            final int ip, final int mask, final int gw, final int dns) {
        Log.i(TAG,
                String.format("ENTER onNativeCallback, this(%d), callback(%d), event(%d)", _sessionId,
                        sessionID, callbackType));

        // Callbacks from any session other than the latest one are logged and discarded.
        if (sessionID != _sessionId) {
            Log.i(TAG, String.format("old session, this(%d), callback(%d), event(%d)", _sessionId, sessionID,
                    callbackType));
        } else {
            NetworkEvent event = null;
            // event codes reported by the native DHCP client
            switch (callbackType) {
                case 2:
                case 5:
                    event = new NetworkEvent(NetworkEvent.MSG_CONNECT_SUCCESS, callbackType);
                    Log.i(TAG,
                            String.format("ip(%s), mask(%s), gw(%s), dns(%s)", EthStatusHelper.ipIntToStr(ip),
                                    EthStatusHelper.ipIntToStr(mask), EthStatusHelper.ipIntToStr(gw),
                                    EthStatusHelper.ipIntToStr(dns)));
                    Log.i(TAG, String.format("ipStringToInt Test: int(%d), string(%s), int(%d), ", ip,
                            EthStatusHelper.ipIntToStr(ip), EthStatusHelper.ipStrToInt(EthStatusHelper.ipIntToStr(ip))));
                    break;
                case 7:
                    event = new NetworkEvent(NetworkEvent.MSG_CONNECT_FAILED, callbackType);
                    break;
                case 9:
                    event = new NetworkEvent(NetworkEvent.MSG_DISCONNECT_SUCCESS, callbackType);
                    break;
            }

            if (event != null) {
                _networkListener.onNetworkEvent(event);
            }

            Log.i(TAG,
                    String.format("EXIT onNativeCallback, this(%d), callback(%d), event(%d)", _sessionId,
                            sessionID, callbackType));
        }
    }

    @Override
    public boolean removeRouter(String ip) {
        boolean ret = false;

        /* Change route table */
        int gw = EthStatusHelper.ipStrToInt(ip);
        gw &= 0x00FFFFFF; /* clear ip's last byte for gateway */
        int mask = EthStatusHelper.ipStrToInt("255.255.255.0"); /* for route mask */
        if (!_routeList.contains(gw)) {
            ret = false;
        } else {
            // Boxing selects List.remove(Object); passing the int would remove by index instead.
            _routeList.remove(Integer.valueOf(gw));
            ret = EthStatusHelper.removeRouter(_ethName, gw, mask);
        }
        return ret;
    }

    @Override
    public void syncRouter() {
        boolean ret = true;

        String ethName = _userSettings.getEthName();
        // Routes move only when the settings name is non-empty and differs from the current one.
        // Each recorded network is removed from the old interface and added to the new one, and
        // failures are logged without stopping the loop. The new name is adopted afterwards, with
        // no check that the interface exists.
        if (ethName != null && !ethName.equals("") && !ethName.equals(_ethName)) {
            int mask = EthStatusHelper.ipStrToInt("255.255.255.0");
            for (int i : _routeList) {
                ret = EthStatusHelper.removeRouter(_ethName, i, mask);
                if (!ret) {
                    Log.i(TAG, "syncRouter : remove router failed!");
                }

                ret = EthStatusHelper.addRouter(ethName, i, mask);
                if (!ret) {
                    Log.i(TAG, "syncRouter : add router failed!");
                }
            }
            _ethName = ethName;
        }
    }

    /**
     * The name is assigned only when EthStatusHelper lists the interface, otherwise any earlier
     * name is kept. The option list is replaced on every call.
     */
    private void getSetttings() {
        String ethName = _userSettings.getEthName();
        Log.i(TAG, String.format("getSetttings ethName(%s)", ethName));

        if (EthStatusHelper.isExisted(ethName)) {
            _ethName = ethName;
        }

        _optionList = _userSettings.getDhcpOptions();
    }

    /**
     * Start and stop results are compared against 0 by connect and disconnect; the results of the
     * option calls are not used.
     */
    private native int setOptNative(String eth, String cmd, String option, String value);

    private native int cleanOptionSettingsNative(String eth);

    private native int startNative(String eth, int sessionID);

    private native int stopNative(String eth, int sessionID);
}
