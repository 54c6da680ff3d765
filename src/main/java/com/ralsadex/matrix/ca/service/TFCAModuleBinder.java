/*
 * Publishes a TFCAModule to other processes through the IRemoteTFCAModule binder interface,
 * passing each call and its result straight through to the wrapped module. Client listeners are
 * kept in a RemoteCallbackList alongside a counter. The first registration attaches the private
 * _tfcaListener to the module, and the removal that brings the counter back to zero detaches it.
 * Module events flow through that listener, are wrapped in a CAEventBinder and are broadcast to
 * all registered clients, with per-client failures ignored.
 */
package com.ralsadex.matrix.ca.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.matrix.ca.api.CAEvent;
import com.ralsadex.matrix.ca.api.CAListener;
import com.ralsadex.matrix.ca.api.CAManager;
import com.ralsadex.matrix.ca.tf.api.IPPV;
import com.ralsadex.matrix.ca.tf.api.IPPVPrice;
import com.ralsadex.matrix.ca.tf.api.TFCAModule;
import com.ralsadex.matrix.ca.tf.api.TFChildInfo;
import com.ralsadex.matrix.ca.tf.api.TFEntitle;
import com.ralsadex.matrix.ca.tf.api.TFOperator;
import com.ralsadex.matrix.ca.tf.api.TFWallet;
import com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule;

public class TFCAModuleBinder extends IRemoteTFCAModule.Stub
{
	private final static String TAG = "TFCAModuleBinder";

    /**
     * Obtained once at class load; the event listener drops events while it is null.
     */
    private static final CAManager _caManager = CAManager.getInstance();

    /**
     * Assigned only in the constructor and used by every forwarding method.
     */
    private TFCAModule _tfca = null;

    private RemoteCallbackList<IRemoteCAListener> _remoteTfcblist = new RemoteCallbackList<IRemoteCAListener>();
    /**
     * Tracks how many clients register succeeded for, net of successful removals; zero means the
     * module listener should not be attached.
     */
    private int _remoteTFCbCounter = 0;

    public TFCAModuleBinder(TFCAModule  tfca) {
        this._tfca = tfca;
    }

    /**
     * Forwards the IPPVPrice object as received over binder; the returned code comes from the
     * module unchanged.
     */
    public int StopIPPVBuyDlg(int p, int type, String pin, IPPVPrice ipv) throws RemoteException {
        return this._tfca.StopIPPVBuyDlg(p, type, pin, ipv);
    }

    public boolean addCAListener(IRemoteCAListener listener) throws RemoteException {
        boolean result = false;

        // Attaching on the transition from zero clients means the module holds one listener for
        // this binder regardless of client count.
        if (_remoteTFCbCounter == 0)
        {
        	this._tfca.addCAListener(this._tfcaListener);
        }
        // Only a successful register increments the counter and yields true.
        if (_remoteTfcblist.register(listener)) {
        	_remoteTFCbCounter++;
            result = true;
        }

        return result;
    }

    public int changePin(String oldPin, String newPin) throws RemoteException {
        return this._tfca.changePin(oldPin, newPin);
    }

    public boolean delDetitle(int id, int type) throws RemoteException {
        return this._tfca.delDetitle(id, type);
    }

    public int[] getACList(int type) throws RemoteException {
        return this._tfca.getACList(type);
    }

    public int[] getDetitleIds(int time) throws RemoteException {
        return this._tfca.getDetitleIds(time);
    }

    public String getEndWorkTime() throws RemoteException {
        return this._tfca.getEndWorkTime();
    }

    public TFEntitle[] getEntitles(int mounth) throws RemoteException {
        return this._tfca.getEntitles(mounth);
    }

    public IPPV[] getIPPVPrograms(int type) throws RemoteException {
        return this._tfca.getIPPVPrograms(type);
    }

    public TFOperator[] getOperators() throws RemoteException {
        return this._tfca.getOperators();
    }

    public TFChildInfo getPairCardInfo(int childId) throws RemoteException {
        return this._tfca.getPairCardInfo(childId);
    }

    public String[] getPairedSTBs() throws RemoteException {
        return this._tfca.getPairedSTBs();
    }

    public int getPairedStatus() throws RemoteException {
        return this._tfca.getPairedStatus();
    }

    public int getRating() throws RemoteException {
        return this._tfca.getRating();
    }

    public String getStartWorkTime() throws RemoteException {
        return this._tfca.getStartWorkTime();
    }

    public String getTVID() throws RemoteException {
        return this._tfca.getTVID();
    }

    public String getVersion() throws RemoteException {
        return this._tfca.getVersion();
    }

    public TFWallet[] getWallets(int type) throws RemoteException {
        return this._tfca.getWallets(type);
    }

    public boolean removeCAListener(IRemoteCAListener listener) throws RemoteException {
        boolean result = false;

        // A listener that was never registered makes unregister return false, leaving the counter
        // and module untouched.
        if (_remoteTfcblist.unregister(listener)) {
        	_remoteTFCbCounter--;
            // Example: with one client left, removing it drops the counter from 1 to 0 and
            // detaches _tfcaListener from the module.
            if (_remoteTFCbCounter == 0)
            {
            	this._tfca.removeCAListener(this._tfcaListener);
            }
            result = true;
        }

        return result;
    }

    public int setParentPair(int code, boolean isstart) throws RemoteException {
        return this._tfca.setParentPair(code, isstart);
    }

    public int setRating(String pin, int rating) throws RemoteException {
        return this._tfca.setRating(pin, rating);
    }

    public int setWorkTime(String pin, String startTime, String endTime) throws RemoteException {
    	// Only the times are logged; the PIN is passed through without being written to the log.
    	Log.i(TAG, String.format("setWorkTime, startTime(%s), endTime(%s)", startTime, endTime));
        return this._tfca.setWorkTime(pin, startTime, endTime);
    }


    /**
     * Shared single listener whose reference must stay the same between addCAListener and
     * removeCAListener so the module can match it on removal.
     */
    private CAListener _tfcaListener =
            new CAListener()
            {
                public void onCAEvent(final CAEvent event)
                {
                    if (null != event)
                    {
                    	// A null manager ends handling here, so no client receives the event.
                    	if (null == _caManager) {
                    		Log.i(TAG, "the _caManager is null");
                    		return;
                    	} else {
                    		 Log.i(TAG, "TFCAModuleBinder CAEvent." + "type=" + event.getEvent());
                    	}
                       
                        // One wrapper is built per event and reused for every client call.
                        CAEventBinder eventBin = new CAEventBinder(event);
                        // The count is a snapshot taken at broadcast start; finishBroadcast must
                        // follow before another broadcast on this list can begin.
                        int callbacks_count = _remoteTfcblist.beginBroadcast();
                        for (int i = 0; i < callbacks_count; i++) {
                            // Exceptions from one client, including RemoteException from a dead
                            // process, are swallowed so delivery continues to the remaining
                            // clients.
                            try {
                            	IRemoteCAListener target = _remoteTfcblist.getBroadcastItem(i);
                            	if (null != target) {
                                    target.onCAEvent(eventBin);
                            	}
                            } catch (Exception e) {
                            }
                        }
                        // Closes the broadcast opened above, releasing the snapshot of callbacks.
                        _remoteTfcblist.finishBroadcast();
                    }
                }
            };
}
