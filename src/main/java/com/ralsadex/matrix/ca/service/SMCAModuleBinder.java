/*
 * Exposes a SMCAModule to other processes through the IRemoteSMCAModule binder interface,
 * forwarding each remote call to the wrapped module and returning its result unchanged. Remote
 * clients subscribe through addCAListener and removeCAListener, which keep them in a
 * RemoteCallbackList together with a counter. The counter ensures that one shared local listener
 * is attached to the module while clients are registered. When the module raises an event, that
 * listener wraps it in a CAEventBinder and broadcasts it to every registered client.
 */
package com.ralsadex.matrix.ca.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.matrix.ca.api.CAEvent;
import com.ralsadex.matrix.ca.api.CAListener;
import com.ralsadex.matrix.ca.api.CAManager;
import com.ralsadex.matrix.ca.sm.api.SMCAModule;
import com.ralsadex.matrix.ca.sm.api.SMEntitle;
import com.ralsadex.matrix.ca.sm.api.SMIPPV;
import com.ralsadex.matrix.ca.sm.api.SMOperator;
import com.ralsadex.matrix.ca.sm.api.SMViewedIpp;
import com.ralsadex.matrix.ca.sm.api.SMWallet;
import com.ralsadex.matrix.ca.sm.service.IRemoteSMCAModule;

public class SMCAModuleBinder extends IRemoteSMCAModule.Stub
{
    private final static String TAG = "SMCAModuleBinder";

    /**
     * Fetched once when the class loads; event delivery below checks it and drops every event when
     * it is null.
     */
    private static final CAManager _caManager = CAManager.getInstance();

    /**
     * Set only by the constructor; every forwarding method dereferences it, so a null module makes
     * each remote call throw NullPointerException.
     */
    private SMCAModule _smca = null;

    /**
     * Holds the binder callbacks of remote clients; RemoteCallbackList keys them by binder and
     * drops entries whose hosting process dies.
     */
    private RemoteCallbackList<IRemoteCAListener> _remoteSmcblist = new RemoteCallbackList<IRemoteCAListener>();
    /**
     * Counts successful registrations minus successful removals; reaching zero is what decides
     * whether the shared module listener is attached or detached.
     */
    private int _remoteSMCbCounter = 0;

    public SMCAModuleBinder(SMCAModule  smca) {
        this._smca = smca;
    }

    public boolean addCAListener(IRemoteCAListener listener) throws RemoteException {
        boolean result = false;

        // The first subscriber attaches the shared module listener before registering, so events
        // raised from then on can reach it; e.g. with no clients the counter is 0, the listener is
        // added, and after registering the counter becomes 1.
        if (_remoteSMCbCounter == 0)
        {
            this._smca.addCAListener(this._smcaListener);
        }
        // The counter only rises when register reports success, and the returned value mirrors
        // that outcome.
        if (_remoteSmcblist.register(listener)) {
            _remoteSMCbCounter++;
            result = true;
        }

        return result;
    }

    /**
     * Like the other pass-through methods, arguments and return codes go to and from the module
     * unchanged; the meaning of the int result is defined by SMCAModule.
     */
    public int bookIpp(int ippId, int startPlayTime, int endPlayTime) throws RemoteException {
        return this._smca.bookIpp(ippId, startPlayTime, endPlayTime);
    }

    public int changePin(String oldPin, String newPin) throws RemoteException {
        return this._smca.changePin(oldPin, newPin);
    }

    public int getAreaId() throws RemoteException {
        return this._smca.getAreaId();
    }

    public int getAreaLockStatus() throws RemoteException {
        return this._smca.getAreaLockStatus();
    }

    public SMIPPV[] getBookIpps() throws RemoteException {
        return this._smca.getBookIpps();
    }

    public String getCASManu() throws RemoteException {
        return this._smca.getCASManu();
    }

    public int getCOSVersion() throws RemoteException {
        return this._smca.getCOSVersion();
    }

    public String getEndWorkTime() throws RemoteException {
        return this._smca.getEndWorkTime();
    }

    public SMEntitle[] getEntitles(final int type) throws RemoteException {
        return this._smca.getEntitles(type);
    }

    public int getInsideCardId() throws RemoteException {
        return this._smca.getInsideCardId();
    }

    public int getMotherCardId() throws RemoteException {
        return this._smca.getMotherCardId();
    }

    public SMOperator[] getOperators(final int cat) throws RemoteException {
        return this._smca.getOperators(cat);
    }

    public boolean getPairCardInfo() throws RemoteException {
        return this._smca.getPairCardInfo();
    }

    public int getRating() throws RemoteException {
        return this._smca.getRating();
    }

    public String getRecvAreaTSTime() throws RemoteException {
        return this._smca.getRecvAreaTSTime();
    }

    public String getStartWorkTime() throws RemoteException {
        return this._smca.getStartWorkTime();
    }
    
    public String getVersion() throws RemoteException {
        return this._smca.getVersion();
    }

    public SMViewedIpp[] getViewedIpps() throws RemoteException {
        return this._smca.getViewedIpps();
    }

    public SMWallet getWallets(final int type) throws RemoteException {
        return this._smca.getWallets(type);
    }

    public int isPinLocked() throws RemoteException {
        return this._smca.isPinLocked();
    }

    public void notifyBookIppOver(int ippId) throws RemoteException {
        this._smca.notifyBookIppOver(ippId);
    }

    public boolean removeCAListener(IRemoteCAListener listener) throws RemoteException {
        boolean result = false;

        // Only a successful unregister decrements the counter; removing a listener that is not in
        // the list returns false and changes nothing.
        if (_remoteSmcblist.unregister(listener)) {
            _remoteSMCbCounter--;
            // Detaching happens when the last client leaves: with two clients, the first removal
            // leaves 1 and keeps the module listener, and the second brings it to 0 and removes
            // it.
            if (_remoteSMCbCounter == 0)
            {
                this._smca.removeCAListener(this._smcaListener);
            }
            result = true;
        }

        return result;
    }

    public boolean setParentPair() throws RemoteException {
        return this._smca.setParentPair();
    }

    public int setRating(String pin, int rating) throws RemoteException {
        return this._smca.setRating(pin, rating);
    }

    public int setWorkTime(String pin, String startTime, String endTime) throws RemoteException {
    	// Logs the requested time window but not the PIN, then forwards all three values.
    	Log.i(TAG, String.format("setWorkTime, startTime(%s), endTime(%s)", startTime, endTime));
        return this._smca.setWorkTime(pin, startTime, endTime);
    }

    public void showOSDOver(int ippId) throws RemoteException {
        this._smca.showOSDOver(ippId);
    }

    public void switchChannelOver(int channelId) throws RemoteException {
        this._smca.switchChannelOver(channelId);
    }

    public void switchPrint(boolean param) throws RemoteException {
        this._smca.switchPrint(param);
    }

    public int verifyPin(String pin, int pinType) throws RemoteException {
        return this._smca.verifyPin(pin, pinType);
    }

    /**
     * One listener instance serves all clients, so the module sees a single subscriber however
     * many remote listeners exist; add and remove pass this same reference so detaching matches
     * attaching.
     */
    private CAListener _smcaListener =
            new CAListener()
            {
                public void onCAEvent(final CAEvent event)
                {
                    if (null != event)
                    {
                    	// Without the manager the event is logged and dropped, and no client is
                    	// notified.
                    	if (null == _caManager) {
                    		Log.i(TAG, "the _caManager is null");
                    		return;
                    	} else {
                            Log.i(TAG, "SMCAModuleBinder CAEvent." + "type=" + event.getEvent());
                    	}
						
                        // The event is wrapped once and the same binder object is sent to each
                        // client.
                        CAEventBinder eventBin = new CAEventBinder(event);
                        // beginBroadcast returns a snapshot count of registered callbacks and must
                        // be paired with finishBroadcast below; calling it again before that
                        // throws IllegalStateException.
                        int callbacks_count = _remoteSmcblist.beginBroadcast();
                        for (int i = 0; i < callbacks_count; i++) {
                            // Each delivery is guarded separately, so a client whose call throws,
                            // such as a dead process raising RemoteException, is skipped and the
                            // loop goes on to the rest.
                            try {
                            	IRemoteCAListener target = _remoteSmcblist.getBroadcastItem(i);
                            	if (null != target) {
                                    target.onCAEvent(eventBin);
                            	}
                            } catch (Exception e) {
                            }
                        }
                        // Ends the broadcast and releases the snapshot so the next event can begin
                        // its own.
                        _remoteSmcblist.finishBroadcast();
                    }
                }
            };
}
