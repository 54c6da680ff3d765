/*
 * Adapts a remote tuner proxy, given once at construction, to the local Tuner API. Each signal and
 * delivery-system getter forwards its call to the proxy. If the proxy is null, the getter logs an
 * error and returns 0. If the remote call throws RemoteException, the getter prints the stack
 * trace and returns 0. A caller therefore cannot tell a real zero reading from a failure.
 */
package com.ralsadex.tvservice.imp.dtv.tuning;

import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.matrix.tuning.service.IRemoteTuner;
import com.ralsadex.tvservice.api.dtv.tuning.ITunerListener;
import com.ralsadex.tvservice.api.dtv.tuning.Tuner;
import com.ralsadex.tvservice.api.dtv.tuning.TuningParameters;

public class TunerImp extends Tuner {

	private static final String TAG = TunerImp.class.getSimpleName();
	
	/**
	 * Null is accepted here, and every forwarding getter checks for it before calling.
	 */
	private IRemoteTuner _remoteTuner = null;

	public TunerImp(IRemoteTuner tuner) {
		Log.i(TAG, "remote tuner Imp constructor");
		_remoteTuner = tuner;
	}

	
	@Override
	public void addListener(ITunerListener listener)
			throws IllegalArgumentException {
	}

	@Override
	public void removeListener(ITunerListener listener)
			throws IllegalArgumentException {
	}

	@Override
	public int getDeliverySystemType() {
		// The result stays 0 unless the remote call succeeds. The trailing digit in each
		// null-proxy log message tells the four getters apart.
		int type = 0;
		try {
			if (_remoteTuner == null) {
				Log.e(TAG,"_remoteTuner is null 0");
			} else {
				type = _remoteTuner.getDeliverySystemType();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return type;
	}

	@Override
	public int getSignalQuality() {
		int quality = 0;
		try {
			if (_remoteTuner == null) {
				Log.e(TAG,"_remoteTuner is null 1");
			} else {
				quality = _remoteTuner.getSignalQuality();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return quality;
	}

	@Override
	public int getSignalStrength() {
		Log.i(TAG,"remote tuner Imp getSignalStrength");
		int strength = 0;
		try {
			if (_remoteTuner == null) {
				Log.e(TAG,"_remoteTuner is null 2");
			} else {
				strength = _remoteTuner.getSignalStrength();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return strength;
	}

	@Override
	public int getBitErrorRate() {
		int rate = 0;
		try {
			if (_remoteTuner == null) {
				Log.e(TAG,"_remoteTuner is null 3");
			} else {
				rate = _remoteTuner.getBitErrorRate();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return rate;
	}

	@Override
	public TuningParameters getCurrentTuningParamer() {
		return null;
	}



}
