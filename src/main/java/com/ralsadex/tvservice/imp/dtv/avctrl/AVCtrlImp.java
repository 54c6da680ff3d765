/*
 * Implements AVCtrl by sending aspect-ratio and full-view changes to the remote AV control
 * service, and audio-channel changes to the remote DVB player. Both remotes are reached through
 * the DtvMgrImp singleton. Aspect ratio and full view are also stored as system values, and
 * getFullView reads its answer back from that store. Each method that needs dtvMgr calls
 * getIRemoteAVCtrl first so that the dtvMgr field gets refreshed.
 */
package com.ralsadex.tvservice.imp.dtv.avctrl;

import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.matrix.avctrl.service.IRemoteAVCtrl;
import com.ralsadex.matrix.play.service.IRemoteDVBPlayer;
import com.ralsadex.tvservice.api.dtv.avctrl.AVCtrl;
import com.ralsadex.tvservice.api.dtv.mgr.DtvMgr;
import com.ralsadex.tvservice.imp.dtv.mgr.DtvMgrImp;

public class AVCtrlImp extends AVCtrl{
	private String TAG = AVCtrlImp.class.getSimpleName();
	/**
	 * Reassigned by every getIRemoteAVCtrl call, and null until the first one succeeds.
	 */
	private DtvMgrImp dtvMgr = null;

	@Override
	public boolean isUserMute() {
		return false;
	}

	@Override
	public void setUserMute(boolean isMuted) {

	}

	@Override
	public boolean getVideoVisable() {
		return false;
	}

	@Override
	public void setVideoVisable(boolean isVisible) {

	}

	@Override
	public int getVolume() {
		return 0;
	}

	@Override
	public void setVolume(int volume) {

	}

	@Override
	public int getAspectRadio() {
		// Stays 0 when the remote is unavailable or the call throws.
		int ret = 0;
		IRemoteAVCtrl mAVCtrl = getIRemoteAVCtrl();
		if(mAVCtrl != null){
			try {
				ret = mAVCtrl.getAspectRadio();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.i(TAG, "getAspectRadio = " + ret);
		return ret;
	}

	@Override
	public void setAspectRadio(int ratio) {
		Log.i(TAG, "setAspectRadio = "+ratio);
		IRemoteAVCtrl mAVCtrl = getIRemoteAVCtrl();
		if(mAVCtrl != null){
			try {
				mAVCtrl.setAspectRadio(ratio);
				// Saved only after the remote call returns, because an exception skips this line.
				// The value is stored as a decimal string, so a ratio of 3 becomes "3".
				dtvMgr.addSystemValue(
						"sys_video_scale",
						Integer.toString(ratio));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public int getVideoAlpha() {
		return 0;
	}

	@Override
	public void setVideoAlpha(int alpha) {
	}

	@Override
	public int getCurrentAudioChannel() {
		// Returned unchanged when dtvMgr or the player is null, or when a RemoteException occurs.
		int audioChannel = 1;
		IRemoteDVBPlayer iremoteDvbplayer;
		// refreshes dtvMgr
		getIRemoteAVCtrl();
		if (dtvMgr == null) {
			Log.i(TAG, "getCurrentAudioChannel dtvMgr is null");
			return audioChannel;
		}
		try {
				iremoteDvbplayer = dtvMgr.getDtv().getIRemoteDVBPlayer();

			if(iremoteDvbplayer == null){
				Log.i(TAG,"iremote dvb player is null,in get");
			}
			else{
				Log.i(TAG,"iremoteDvbplayer.getAudioMode()="
						+ iremoteDvbplayer.getAudioMode());
				// getAudioMode is called a second time here, and this call supplies the returned
				// value, not the one that was logged.
				audioChannel = iremoteDvbplayer.getAudioMode();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return audioChannel;
	}

	@Override
	public int setAudioChannel(int audioChannel) {
		IRemoteDVBPlayer iremoteDvbplayer;
		// refreshes dtvMgr
		getIRemoteAVCtrl();
		// Never reassigned, so this method returns 0 on every path.
		int ret = 0;
		if (dtvMgr == null) {
			Log.i(TAG, "setAudioChannel dtvMgr is null");
			return ret;
		}
		try {
			iremoteDvbplayer = dtvMgr.getDtv().getIRemoteDVBPlayer();

			if (iremoteDvbplayer == null) {
				Log.i(TAG, "iremote dvb player is null,in set");
			} else {
				Log.i(TAG, "audioChannel=" + audioChannel);
				iremoteDvbplayer.setAudioMode(audioChannel);
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return ret;
	}

	@Override
	public void getVideoDisplayArea(int[] point, int[] size) {

	}

	@Override
	public void setVideoDisplayArea(int[] point, int[] size) {

	}

	@Override
	public int getFullView() {
		int ret = 0;
		Log.i(TAG, "getFullView ");
		// refreshes dtvMgr
		getIRemoteAVCtrl();
		if (dtvMgr == null) {
			Log.i(TAG, "getFullView dtvMgr is null");
		} else {
			String strView = dtvMgr.getSystemValue(
					"sys_full_view", 0);
			if (strView == null) {
				Log.i(TAG, "no data fullview in sys db");
			} else {
				// The stored string is parsed back to an int, so "2" gives 2. A non-numeric value
				// would throw NumberFormatException, which this method does not catch.
				ret = Integer.valueOf(strView);
			}
		}
		return ret;
	}

	@Override
	public void setFullView(int viewval) {
		Log.i(TAG, "setFullView = " + viewval);
		IRemoteAVCtrl mAVCtrl = getIRemoteAVCtrl();
		if (mAVCtrl != null) {
			try {
				mAVCtrl.setFullView(viewval);
				// Stored only when setFullView did not throw; getFullView later reads this key.
				dtvMgr.addSystemValue(
						"sys_full_view",
						Integer.toString(viewval));

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Returns null if getting the singleton or its remote throws, so every caller null-checks the
	 * result. If the throw happens before the assignment, dtvMgr keeps its previous value.
	 */
	private IRemoteAVCtrl getIRemoteAVCtrl(){
		IRemoteAVCtrl mAVCtrl = null;
		try {
			dtvMgr = (DtvMgrImp) DtvMgr.getInstance(null);
			mAVCtrl = dtvMgr.getDtv().getIRemoteAVCtrl();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mAVCtrl;
	}
}
