/*
 * Lazily builds and caches one TunerImp per tuner that a remote tuner manager reports. getTuners
 * drives the work: it calls getIRemoteTunerManager, which fetches the manager proxy from the
 * DtvMgr singleton and then runs initTuners. initTuners fills _tunerArray only while that field is
 * still null. Both fields persist across calls, so a failed proxy lookup is retried on the next
 * getTuners, while a built array is never rebuilt.
 */
package com.ralsadex.tvservice.imp.dtv.tuning;

import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.matrix.tuning.service.IRemoteTuner;
import com.ralsadex.matrix.tuning.service.IRemoteTunerManager;
import com.ralsadex.tvservice.api.dtv.mgr.DtvMgr;
import com.ralsadex.tvservice.api.dtv.tuning.Tuner;
import com.ralsadex.tvservice.api.dtv.tuning.TunerController;
import com.ralsadex.tvservice.api.dtv.tuning.TunerManager;
import com.ralsadex.tvservice.imp.dtv.mgr.DtvMgrImp;

public class TunerManagerImp extends TunerManager {
	private Tuner[] _tunerArray = null;
	private String TAG = TunerManagerImp.class.getSimpleName();
	private IRemoteTunerManager _tunerManager = null;
	@Override
	public Tuner[] getTuners() {
		// This call is made for its side effect of filling _tunerArray. The result is null while
		// the manager proxy cannot be obtained.
		getIRemoteTunerManager();
		return _tunerArray;
	}

	@Override
	public TunerController requestTunerController(Tuner t, int priority,
			String requester) throws IllegalArgumentException {
		return null;
	}

	@Override
	public void releaseTunerController(TunerController tc)
			throws IllegalArgumentException {
	}
	
	private IRemoteTunerManager getIRemoteTunerManager() {
		try {
			if (_tunerManager == null) {
				// The cast requires DtvMgr.getInstance to return a DtvMgrImp. Any exception thrown
				// here is caught below, and initTuners is then skipped for this call.
				DtvMgrImp dtv = (DtvMgrImp) DtvMgr.getInstance(null);
				_tunerManager = dtv.getDtv().getIRemoteTunerManager();
			}
			initTuners();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return _tunerManager;
	}
	
	private void initTuners() {
		if (_tunerArray == null) {
			int tunerNum = 0;
			try {
				if (_tunerManager == null) {
					Log.i(TAG,"_tunerManager is null");
					return;
				}
				tunerNum = _tunerManager.getTunerNumbers();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			// If getTunerNumbers threw, tunerNum is still 0 and an empty array is cached for good.
			// A failed getTunerByIndex leaves that slot null.
			_tunerArray = new Tuner[tunerNum];
			for (int i = 0; i < tunerNum; i++) {
				try {
					IRemoteTuner it = _tunerManager.getTunerByIndex(i);
					_tunerArray[i] = new TunerImp(it);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}
		} 
	}

}
