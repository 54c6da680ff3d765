/*
 * Android service that exposes the process-wide CAManager to bound clients through one shared
 * binder. The binder forwards mail, card and version queries straight to CAManager and relays
 * manager and CA events to remote callbacks. It also hands out a vendor-specific module binder,
 * chosen by the runtime type of the active CA module. The active module and its binder are static
 * state shared by every binder instance; they are rebuilt when the manager reports event 0 and
 * cleared when the service is unbound.
 */
package com.ralsadex.matrix.ca.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.matrix.ca.api.CAEvent;
import com.ralsadex.matrix.ca.api.CAListener;
import com.ralsadex.matrix.ca.api.CAMail;
import com.ralsadex.matrix.ca.api.CAManager;
import com.ralsadex.matrix.ca.api.CAManagerListener;
import com.ralsadex.matrix.ca.api.CAModule;
import com.ralsadex.matrix.ca.dvn.api.DVNCAModule;
import com.ralsadex.matrix.ca.dvn.service.IRemoteDVNCAModule;
import com.ralsadex.matrix.ca.sm.api.SMCAModule;
import com.ralsadex.matrix.ca.sm.service.IRemoteSMCAModule;
import com.ralsadex.matrix.ca.tf.api.TFCAModule;
import com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule;

import java.util.List;

public class CAService extends Service {
	private static final String TAG = CAService.class.getSimpleName();
	private static final CAManager _caManager = CAManager.getInstance();
	/**
	 * Created on the first bind and reused for later binds; onUnbind drops it, so the next bind
	 * builds a new one.
	 */
	private static CAManagerBinder _caManagerBinder = null;
	private static IRemoteTFCAModule _remoteTFCAModule = null;
	private static IRemoteSMCAModule _remoteSMCAModule = null;
	private static IRemoteDVNCAModule _remoteDVNCAModule = null;
	/**
	 * Active module cached for the binder; each vendor binder field is built only from an instance
	 * of the matching module type.
	 */
	private static CAModule _caModule = null;
	
	@Override
	public IBinder onBind(Intent intent) {
		if (_caManagerBinder == null) {
			_caManagerBinder = new CAManagerBinder();
		}
		return _caManagerBinder;
	}
	@Override
	public boolean onUnbind(Intent intent) {
		// Clearing the static module state here makes the next bind look up the active module
		// again instead of reusing one from an earlier session.
		_caModule = null;
		_remoteTFCAModule = null;
		_remoteSMCAModule = null;
		_remoteDVNCAModule = null;
		_caManagerBinder = null;
		return super.onUnbind(intent);
	}

	public static class CAManagerBinder extends IRemoteCAManager.Stub {
		private RemoteCallbackList<IRemoteCAManagerListener> _remoteCAManagerListenerList = 
				new RemoteCallbackList<IRemoteCAManagerListener>();
		private RemoteCallbackList<IRemoteCAListener> _remoteCAListenerList = 
				new RemoteCallbackList<IRemoteCAListener>();
		
		/**
		 * Counts of remote callbacks successfully registered in each list; a count of 0 marks
		 * where the matching local listener is attached to or detached from CAManager.
		 */
		private int _rlCAMCounter = 0;
		private int _rlCACounter = 0;
		
		private CAManagerListener _camListener = new CAManagerListener() {

			public void onCAManagerEvent(int caEvent) {
				// event 0: the active CA module has changed
				if (caEvent == 0) {
					// All vendor references are cleared before the lookup, so a previous vendor's
					// binder is not left set beside the new module; if the new module is none of
					// the three types, all three binders stay null.
					_caModule = null;
					_remoteTFCAModule = null;
					_remoteSMCAModule = null;
					_remoteDVNCAModule = null;
					_caModule = _caManager.getActiveCAModule();
					if (_caModule instanceof TFCAModule) {
						_remoteTFCAModule = new TFCAModuleBinder((TFCAModule)_caModule);
	                } else if (_caModule instanceof SMCAModule) {
						_remoteSMCAModule = new SMCAModuleBinder((SMCAModule)_caModule);
	                } else if (_caModule instanceof DVNCAModule) { 
	                	_remoteDVNCAModule = new DVNCAModuleBinder((DVNCAModule)_caModule);
	                } else {
	                	Log.e(TAG, "Not support this kind of CA vendor yet!");
	                }
				}
				
				// just notify others
				int n = _remoteCAManagerListenerList.beginBroadcast();
				for (int i = 0; i < n; ++i) {
					try {
						_remoteCAManagerListenerList.getBroadcastItem(i).onCAManagerEvent(caEvent);
					} catch (RemoteException e) {
					}
				}
				_remoteCAManagerListenerList.finishBroadcast();
				
			}
		};
		
		private CAListener _caListener = new CAListener() {
			
			public void onCAEvent(CAEvent caEvent) {
				// One event binder is built per event, and that same instance goes to every remote
				// listener.
				CAEventBinder caEventBinder = new CAEventBinder(caEvent);
				int n = _remoteCAListenerList.beginBroadcast();
				Log.i("CAService", "test tester N = "+ n);
				for (int i = 0; i < n; i++) {
					try {
					    IRemoteCAListener rl = _remoteCAListenerList.getBroadcastItem(i);
					    if (rl != null)
					    {
					    	Log.i("CAService", "test tester send message");
					    	rl.onCAEvent(caEventBinder);
					    }
					}catch (Exception e)
					{
						
					}
				}
				_remoteCAListenerList.finishBroadcast();
			}
		};
		
		public CAManagerBinder() {
			
			// Registered at construction, so module-change events reach this binder before any
			// remote manager listener is added.
			_caManager.addCAManagerListener(_camListener);
	        
	        if (_caModule == null) {
	        	_caModule = _caManager.getActiveCAModule();

	        	if (_caModule instanceof TFCAModule) {
					_remoteTFCAModule = new TFCAModuleBinder((TFCAModule)_caModule);
                } else if (_caModule instanceof SMCAModule) {
					_remoteSMCAModule = new SMCAModuleBinder((SMCAModule)_caModule);
                } else if (_caModule instanceof DVNCAModule) {
                	_remoteDVNCAModule = new DVNCAModuleBinder((DVNCAModule)_caModule);
                } else {
                	Log.e(TAG, "Not support this kind of CA vendor yet!");
                }
	        }

		}
		
		public boolean addCAListener(IRemoteCAListener listener) {
			boolean ret = true;
				
			// The first remote listener attaches _caListener to CAManager; later ones only join
			// the callback list.
			if (_rlCACounter == 0) {
				_caManager.addCAListener(_caListener);
			}

			// register returns false when the callback is already in the list or the list has been
			// killed, and the counter is then left unchanged.
			ret = _remoteCAListenerList.register(listener);
			Log.i("CAService", "test tester add listener _rlCACounter = "+_rlCACounter + " ret = " + ret);
			if (ret) {
				++_rlCACounter;			
			}else {
				ret = false;
			}
			return ret;
		}

		public boolean addCAManagerListener(IRemoteCAManagerListener listener)
				throws RemoteException {

			boolean ret = true;
			if (_rlCAMCounter == 0){
				_caManager.addCAManagerListener(_camListener);
			}

			ret = _remoteCAManagerListenerList.register(listener);

			if (ret) {
				++_rlCAMCounter;
			}else {
				ret = false;
			}
			return ret;
		}

		public boolean deleteCAMail(int mailId)
				throws RemoteException {
			return _caManager.deleteCAMail(mailId);
		}

		public int getCAMailRestSpace() throws RemoteException {
			return _caManager.getCAMailRestSpace();
		}

		public List<CAMail> getCAMails() throws RemoteException {
			Log.i(TAG, "CAService getCAMails enter");
			return _caManager.getCAMails();
		}

		public int getCAVersionType() throws RemoteException {
			return _caManager.getCAVersionType();
		}

		public String getCaCardId() throws RemoteException {
			return _caManager.getCaCardId();
		}

		// vendor codes: 1 TF, 2 SM, 3 DVN, 10 none or unknown
		public int getCurrentCAVendor() throws RemoteException {
			// The module is fetched from CAManager only when none is cached. Example: with an
			// SMCAModule active this returns 2; with no active module, or one of another type, it
			// returns 10.
			int vendor = 10;
			if (_caModule == null) {
				_caModule = _caManager.getActiveCAModule();
			}
			
			if (_caModule != null) {
				if (_caModule instanceof TFCAModule) {
					vendor = 1;
				} else if (_caModule instanceof SMCAModule) {
					vendor = 2;
				} else if (_caModule instanceof DVNCAModule) {
					vendor = 3;
				}
			}
			
			return vendor;
		}

		
		public IRemoteDVNCAModule getDVNCAModule() throws RemoteException {
			Log.i(TAG, "getDVNCAModule");
			// Builds the DVN binder on first request when the cached module is a DVNCAModule;
			// otherwise it returns what is stored, which is null while another vendor is active.
			if ( (_remoteDVNCAModule == null) && (_caModule != null) && (_caModule instanceof DVNCAModule)) {
				_remoteDVNCAModule = new DVNCAModuleBinder((DVNCAModule) _caModule);
			}
			return _remoteDVNCAModule;	
		}

		@Override
		public String getEmailContent(int mailId) throws RemoteException {
			return _caManager.getEmailContent(mailId);
		}
		

		public IRemoteSMCAModule getSMCAModule() throws RemoteException {
			if ( (_remoteSMCAModule == null) && (_caModule != null) && (_caModule instanceof SMCAModule)) {
				_remoteSMCAModule = new SMCAModuleBinder((SMCAModule) _caModule);
			}
			return _remoteSMCAModule;	
		}

		public IRemoteTFCAModule getTFCAModule() throws RemoteException {
			if ( (_remoteTFCAModule == null) && (_caModule != null) && (_caModule instanceof TFCAModule)) {
				_remoteTFCAModule = new TFCAModuleBinder((TFCAModule) _caModule);
			}
			
			return _remoteTFCAModule;
		}

		public boolean isCAActive() throws RemoteException {
			return _caManager.isCAActive();
		}
		
		@Override
		public boolean notifyEmailRead(int mailId) throws RemoteException {
			return _caManager.notifyEmailRead(mailId);
		}
		
		public boolean removeCAListener(
				IRemoteCAListener listener) {
			boolean ret = true;
			// The counter drops only for a callback that was actually registered, and reaching 0
			// detaches _caListener from CAManager.
			ret = _remoteCAListenerList.unregister(listener);
			if (ret) {
				--_rlCACounter;
				if (_rlCACounter == 0) {
					_caManager.removeCAListener(_caListener);
				}
			}else {
				ret = false;
			}
			return ret;
		}

		public boolean removeCAManagerListener(
				IRemoteCAManagerListener listener) throws RemoteException {
			boolean ret = true;
			ret = _remoteCAManagerListenerList.unregister(listener);
			if (ret) {
				--_rlCAMCounter;
				if (_rlCAMCounter == 0) {
					_caManager.removeCAManagerListener(_camListener);
				}
			}else {
				ret = false;
			}
			return ret;
		}

		public void setDefaultCA(int caType) throws RemoteException {
			// The cached module is not touched here; it is replaced only if CAManager later
			// reports event 0 to _camListener.
			_caManager.setDefaultCA(caType);
			Log.i(TAG, "setDefaultCA caType = "+ caType);
		}

	}
}
