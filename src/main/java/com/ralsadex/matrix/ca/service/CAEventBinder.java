/*
 * Wraps one CA event for delivery across a Binder interface. The constructor copies the event's
 * code, parameter, play status and payload once, then turns the payload's runtime type into a
 * numeric code. A remote caller can ask getDataType first and then call the matching typed getter.
 */
package com.ralsadex.matrix.ca.service;

import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.matrix.ca.api.CAEvent;
import com.ralsadex.matrix.ca.api.Fingerprint;
import com.ralsadex.matrix.ca.api.IPPVNotify;
import com.ralsadex.matrix.ca.api.OSDMessage;
import com.ralsadex.matrix.ca.api.ServiceInfo;

public class CAEventBinder extends IRemoteCAEvent.Stub {
	private static final String TAG = "CAEventBinder";
	private int _eventCode = 0;
	/**
	 * The payload is kept as its original object. Each typed getter checks it with instanceof and
	 * returns null when the type differs, or -1 in the case of the int getter.
	 */
	private Object _eventData = null;
	private int _dataType = 0;
	private int _eventParm = 0;
	/**
	 * Starts at 2, but the constructor always overwrites it with the event's own play status.
	 */
	private int _playStatus = 2;
	CAEventBinder(CAEvent caEvent) {
		_eventCode = caEvent.getEvent();
		_eventData = caEvent.getData();
		_eventParm = caEvent.getParm();
		_playStatus = caEvent.getPlayStatus();
		// data type codes: 0 default, 1 int, 2 OSD message, 3 IPPV notify, 4 service info
		if (_eventData != null) {
			if(_eventData instanceof Integer) {
				_dataType = 1;
			}else if(_eventData instanceof OSDMessage) {
				_dataType = 2;
			}else if(_eventData instanceof IPPVNotify) {
				_dataType = 3;
			}else if(_eventData instanceof ServiceInfo) {
				_dataType = 4;
			}else {
				_dataType = 0;
			}
		}else {
			Log.i(TAG, "CAEventBinder data object is null.");
			_dataType = 0;
		}
	}

	public int getDataType() throws RemoteException {
		return _dataType;
	}

	public int getEvent() throws RemoteException {
		return _eventCode;
	}

	public Fingerprint getFingerprint() throws RemoteException {
		Fingerprint fp = null;
		// getDataType reports 0 for a Fingerprint payload, so a caller can only find one by trying
		// this getter.
		if (_eventData instanceof Fingerprint) {
			fp = (Fingerprint)_eventData;
		}
		return fp;
	}

	public IPPVNotify getIPPVNotify() throws RemoteException {
		IPPVNotify ippvNotify = null;
		if (_eventData instanceof IPPVNotify) {
			ippvNotify = (IPPVNotify)_eventData;
		}
		return ippvNotify;
	}

	public int getIntData() throws RemoteException {
		// -1 is also the result for a missing or non-Integer payload, so an Integer payload of -1
		// can only be told apart by checking getDataType.
		int data = -1;
		if (_eventData instanceof Integer) {
			data = (Integer)_eventData;
		}
		return data;
	}

	public OSDMessage getOSDMessageData() throws RemoteException {
		OSDMessage message = null;
		if (_eventData instanceof OSDMessage) {
			message = (OSDMessage)_eventData;
		}
		return message;
	}

	public int getParm() throws RemoteException {
		return _eventParm;
	}

	public int getPlayStatus() throws RemoteException {
		return _playStatus;
	}

	public ServiceInfo getServiceInfo() throws RemoteException {
		ServiceInfo serviceInfo = null;
		if (_eventData instanceof ServiceInfo) {
			serviceInfo = (ServiceInfo)_eventData;
		}
		return serviceInfo;
	}

}
