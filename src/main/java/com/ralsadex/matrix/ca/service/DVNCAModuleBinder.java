/*
 * Binder that exposes one DVNCAModule to remote clients, with most methods forwarding straight to
 * the wrapped module and returning its result unchanged. addCAListener and removeCAListener keep a
 * callback list: the first entry attaches an internal listener to the module, and the last removal
 * detaches it. Events from the module are wrapped in a CAEventBinder and broadcast to every
 * registered client.
 */
package com.ralsadex.matrix.ca.service;

import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.matrix.ca.api.CAEvent;
import com.ralsadex.matrix.ca.api.CAListener;
import com.ralsadex.matrix.ca.api.CAManager;
import com.ralsadex.matrix.ca.dvn.api.DVNCAEntitle;
import com.ralsadex.matrix.ca.dvn.api.DVNCAIPPV;
import com.ralsadex.matrix.ca.dvn.api.DVNCAModule;
import com.ralsadex.matrix.ca.dvn.api.DVNCATradeInfo;
import com.ralsadex.matrix.ca.dvn.service.IRemoteDVNCAModule;

public class DVNCAModuleBinder extends IRemoteDVNCAModule.Stub {
    
	private static final String TAG= DVNCAModuleBinder.class.getSimpleName();
	private static final CAManager _caManager = CAManager.getInstance();
	
	private DVNCAModule _dvnca = null;
	private RemoteCallbackList<IRemoteCAListener> _remoteDVNcblist = 
			new RemoteCallbackList<IRemoteCAListener>();
	/**
	 * Number of callbacks successfully registered; it decides when _dvncaListener is attached to
	 * or removed from the wrapped module.
	 */
	private int _remoteDVNCbCounter = 0;

	private CAListener _dvncaListener = new CAListener() {
		
		public void onCAEvent(CAEvent event) {
			// Null events are dropped. Otherwise one CAEventBinder is shared by all clients, and
			// an exception from one client is ignored so the loop still reaches the rest.
			if (event != null) {
			if(_caManager == null){
				Log.i(TAG,"the _caManager is null");
			}else{
				Log.i(TAG, "DVNCAModuleBinder CAEvent.type=" + event.getEvent());
				CAEventBinder caEventBinder = new CAEventBinder(event);
				int n = _remoteDVNcblist.beginBroadcast();
				for (int i=0; i<n; i++) {
					try{
						IRemoteCAListener rl = _remoteDVNcblist.getBroadcastItem(i);
						if (rl != null) rl.onCAEvent(caEventBinder); 
					}catch(Exception e)
					{}
				}
				_remoteDVNcblist.finishBroadcast();
			}
			}
		}
	};
	
	public DVNCAModuleBinder(DVNCAModule dvnca) {
		// The module must be non-null, since every forwarding method and listener change
		// dereferences it without a check.
		_dvnca = dvnca;
	}
	
	public boolean addCAListener(IRemoteCAListener listener)
			throws RemoteException {
			boolean ret = true;
			
			// Only the first registration attaches _dvncaListener to the module; later ones just
			// join the callback list, and the count rises only when register succeeds.
			if(_remoteDVNCbCounter == 0){
				_dvnca.addCAListener(_dvncaListener);
			}
			
			ret = _remoteDVNcblist.register(listener);
			if(ret){
				++_remoteDVNCbCounter;
			}else{
				ret = false;
			}
			
			return ret;

	}

	public int changePin(String oldPin, String newPin) throws RemoteException {
		return _dvnca.changePin(oldPin, newPin);
	}

	public String getCACardId() throws RemoteException {
		return _dvnca.getCACardId();
	}

	public DVNCAEntitle[] getEntitles() throws RemoteException {
		return _dvnca.getEntitles();
	}

	public DVNCAIPPV[] getIPPVs() throws RemoteException {
		return _dvnca.getIPPVs();
	}

	public int getPairedSTBStatus() throws RemoteException {
		return _dvnca.getPairedSTBStatus();
	}

	public int getRating() throws RemoteException {
		return _dvnca.getRating();
	}

	public float getTokenValue() throws RemoteException {
		return _dvnca.getTokenValue();
	}

	public DVNCATradeInfo[] getTradeInfos() throws RemoteException {
		return _dvnca.getTradeInfos();
	}

	public String getUserAttribute() throws RemoteException {
		return _dvnca.getUserAttribute();
	}

	public String getVersion() throws RemoteException {
		return _dvnca.getVersion();
	}

	public boolean removeCAListener(IRemoteCAListener listener)
			throws RemoteException {
		boolean ret = true;
			// A callback not in the list leaves the count unchanged; the removal that brings it to
			// 0 detaches _dvncaListener from the module.
			ret = _remoteDVNcblist.unregister(listener);
			if (ret) {
				--_remoteDVNCbCounter;
				if(_remoteDVNCbCounter == 0){
					_dvnca.removeCAListener(_dvncaListener);
				}
			}else {
				ret = false;
			}
			return ret;
	}

	public int setPairingSTB() throws RemoteException {
		return _dvnca.setPairingSTB();
	}

	public int setRating(String password, int rating) throws RemoteException {
		return _dvnca.setRating(password, rating);
	}


}
