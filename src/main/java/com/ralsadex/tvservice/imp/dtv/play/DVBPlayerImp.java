/*
 * Adapts the local DVBPlayer API onto a remote DVB player service obtained through DtvMgrImp.
 * prepare() must run first: it binds the remote player and registers the player, CA and SAU
 * listeners, and release() undoes this. play() copies the local playing and cable tuning
 * parameters into the remote types and starts playback, while stop() and several query and setter
 * calls forward to the remote player when it is bound. Remote player callbacks set hasSignal and
 * CA callbacks set authority. checkAndDispatchEvent turns those two flags into a pair of video and
 * audio events for every registered listener. play() and stop() also reset both flags to true and
 * start or stop the SAU controller.
 */
package com.ralsadex.tvservice.imp.dtv.play;

import android.os.RemoteException;
import android.util.Log;

import com.mediatek.tvcommon.TCLMatrixChannel;
import com.ralsadex.matrix.ca.service.IRemoteCAEvent;
import com.ralsadex.matrix.ca.service.IRemoteCAListener;
import com.ralsadex.matrix.ca.service.IRemoteCAManager;
import com.ralsadex.matrix.play.service.IRemoteDVBPlayer;
import com.ralsadex.matrix.play.service.IRemoteDVBPlayerEvent;
import com.ralsadex.matrix.play.service.IRemoteDVBPlayerListener;
import com.ralsadex.matrix.smds.localservice.sau.IRemoteSauCtrl;
import com.ralsadex.matrix.smds.localservice.sau.IRemoteSauEvent;
import com.ralsadex.matrix.smds.localservice.sau.IRemoteSauListener;
import com.ralsadex.tvservice.api.dtv.mgr.DtvMgr;
import com.ralsadex.tvservice.api.dtv.play.BasePlayerParam;
import com.ralsadex.tvservice.api.dtv.play.DVBPlayer;
import com.ralsadex.tvservice.api.dtv.play.DVBPlayerEvent;
import com.ralsadex.tvservice.api.dtv.play.DVBPlayerListener;
import com.ralsadex.tvservice.api.dtv.tuning.CableTuningParameters;
import com.ralsadex.tvservice.imp.dtv.mgr.DtvMgrImp;

import java.util.ArrayList;
import java.util.List;

public class DVBPlayerImp extends DVBPlayer {
    private static final String TAG = DVBPlayerImp.class.getSimpleName();


	/**
	 * SAU callback: event code 1 stores "true" under sys_key_is_ver_changed as a system value,
	 * using the context held by DtvMgrImp; any other code is only logged. It is registered in
	 * prepare() and removed in release().
	 */
	private IRemoteSauListener sauLis=new IRemoteSauListener.Stub () {
		@Override
		public void onSauEvent(IRemoteSauEvent eventPara)
				throws RemoteException {
			Log.w(TAG,"on sau event ---- "+eventPara.getEvent());
			if(eventPara.getEvent()==1)
			  {
			    TCLMatrixChannel.addSystemValue(DtvMgrImp.getContext(), "sys_key_is_ver_changed", "true");
			  }
		}
		
	};
	
    /**
     * Remote event listener
     */
    private IRemoteDVBPlayerListener _remoteListener = new IRemoteDVBPlayerListener.Stub() {

        // Each handled code re-dispatches the full video/audio pair even when the flag already had
        // that value, so listeners can receive the same pair more than once.
        @Override
        public void DVBPlayerUpdate(IRemoteDVBPlayerEvent evt) throws RemoteException {
            int eventType = evt.getEvent();
            Log.i(TAG, "DVBPlayerUpdate evt = " + eventType);
            switch (eventType) {
            // signal lost
            case 13:
                hasSignal = false;
                checkAndDispatchEvent();
                break;
            // signal back
            case 14:
                hasSignal = true;
                checkAndDispatchEvent();
                break;
            default:
                break;
            }
        }

    };

    private IRemoteCAListener caListener = new IRemoteCAListener.Stub() {

        // A playStatus other than 0 or 1 leaves authority unchanged and dispatches nothing; the CA
        // event type is only logged.
        @Override
        public void onCAEvent(IRemoteCAEvent evt) throws RemoteException {
            int eventType = evt.getEvent();
            int playStatus = evt.getPlayStatus();
            Log.i(TAG, "receive ca event = " + eventType + "  playStatus = " + playStatus+", ok = 0");
            // 0: play allowed, 1: play refused
            if (playStatus == 0) {
                authority = true;
                checkAndDispatchEvent();
            } else if (playStatus == 1) {
                authority = false;
                checkAndDispatchEvent();
            }
        }

    };

    /**
     * Guards prepare() and release() so repeated calls do nothing; it is set only after all
     * registrations have run without an exception.
     */
    private boolean isPrepared = false;

    /**
     * Null until prepare() binds it and null again after release(); every forwarding method checks
     * it before calling.
     */
    private IRemoteDVBPlayer _remoteDvbPlayer = null;
    /**
     * Kept in insertion order with duplicates rejected; dispatchEvent walks it from the end.
     */
    private List<DVBPlayerListener> listeners = null;
    /**
     * Together with authority, this decides which event pair checkAndDispatchEvent sends. A
     * missing signal takes priority over a refused authorization.
     */
    private boolean hasSignal = true;
    private boolean authority = true;
    /**
     * videoOut and audioOut are only read for the log line in checkAndDispatchEvent.
     */
    private boolean videoOut = true;
    private boolean audioOut = true;

    public DVBPlayerImp() {
        listeners = new ArrayList<DVBPlayerListener>();
    }

    @Override
    public void addListener(DVBPlayerListener listener) {
        // contains() compares with equals(), so a listener equal to one already present is
        // ignored.
        if (listeners.contains(listener) == false) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(DVBPlayerListener listener) {
        if (listeners.contains(listener) == true) {
            listeners.remove(listener);
        }
    }

    @Override
    public boolean play(BasePlayerParam param) {
        if (_remoteDvbPlayer != null) {
            try {
				// A new service starts as if signal and authorization were present; no event is
				// dispatched here, so listeners only learn of a change from the next remote
				// callback.
				hasSignal = true;
				authority = true;

			    //start program to try sau
			    startSau();
                // The local parameters are copied field by field into the remote service's own
                // parameter type.
                com.ralsadex.matrix.play.api.BasePlayerParam basePlayerParam = new com.ralsadex.matrix.play.api.BasePlayerParam();
                basePlayerParam.setAudioCodec(param.getAudioCodec());
                basePlayerParam.setAudioPID(param.getAudioPID());
                basePlayerParam.setAudioStreamType(param.getAudioStreamType());
                basePlayerParam.setOnId(param.getOnid());
                basePlayerParam.setPcrPID(param.getPcrPID());
                basePlayerParam.setPMTPID(param.getPMTPID());
                basePlayerParam.setServiceId(param.getServiceId());
                basePlayerParam.setTsId(param.getTsid());
                basePlayerParam.setVideoCodec(param.getVideoCodec());
                basePlayerParam.setVideoPID(param.getVideoPID());
                basePlayerParam.setVideoStreamType(param.getVideoStreamType());

                //tuning paramerter
                CableTuningParameters ctp = (CableTuningParameters) param.getTuningParameters();
                // The cast assumes cable tuning. A different tuning type, or a null one, throws
                // inside the try, is only printed, and the remote play() is never reached.
                com.ralsadex.matrix.tuning.api.CableTuningParameters tp = new com.ralsadex.matrix.tuning.api.CableTuningParameters(
                        ctp.getFrequenceInHz(), ctp.getSymbolRateInSymbolPerSecond(),
                        ctp.getQamModulationMode());
                basePlayerParam.setTuningParameters(tp);

                _remoteDvbPlayer.play(basePlayerParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "_remoteDvbPlayer = null");
        }
        // Returns true even when the player is unbound or the call failed, so callers cannot
        // detect failure from the result.
        return true;
    }

	/**
	 * Looks up the DtvMgrImp singleton and starts its SAU controller when one exists. Any failure,
	 * such as a null getMds() result, is printed and ignored.
	 */
	private void startSau(){
		Log.i(TAG,"start sau in playImp");
		try{
			DtvMgrImp dtvMgr = (DtvMgrImp) DtvMgr.getInstance(null);
			IRemoteSauCtrl sauCtrl = dtvMgr.getMds().getIRemoteSauCtrl();
			if(sauCtrl!=null){
				sauCtrl.start();
				}
			}catch(Exception e){
				e.printStackTrace();
				}
	}

	/**
	 * Mirror of startSau(): it stops the SAU controller if present, with the same lookup and error
	 * handling.
	 */
	private void stopSau(){
		Log.i(TAG,"stop sau in playImp");
		try{
			DtvMgrImp dtvMgr = (DtvMgrImp) DtvMgr.getInstance(null);
			IRemoteSauCtrl sauCtrl = dtvMgr.getMds().getIRemoteSauCtrl();
			if(sauCtrl!=null){
				sauCtrl.stop();
				}
			}catch(Exception e){
				e.printStackTrace();
				}
	}

    @Override
    public boolean stop() {
        if (_remoteDvbPlayer != null) {
            try {
                hasSignal = true;
				authority = true;
				
                // SAU is stopped before the remote player so it does not keep running against a
                // stopped service.
                stopSau();
                _remoteDvbPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns true whether or not a player was bound or the stop succeeded.
        return true;
    }

    @Override
    public boolean stopSync() {
        // Always reports false.
        return false;
    }

    @Override
    public int getStatus() {
        // Always 0, whatever the remote player is doing.
        return 0;
    }

    @Override
    public List<Integer> getAudioPIDs() {
        List<Integer> lst = new ArrayList<Integer>();
        List<Integer> lpids;
        IRemoteDVBPlayer player = _remoteDvbPlayer;
        try {
            if (player != null) {
                lpids = _remoteDvbPlayer.getAudioPIDs();
                // The PIDs are copied into a fresh list that the caller owns. If the remote call
                // fails or returns null, the exception is caught and an empty list is returned.
                for (int i = 0; i < lpids.size(); i++) {
                    Log.i(TAG, "getaudisoPids (" + i + ")=" + lpids.get(i));
                    lst.add(lpids.get(i));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lst;
    }

    @Override
    public boolean changeAudioPid(int pid) {
        // Becomes true only if the remote call returned without throwing.
        boolean result = false;
        if (_remoteDvbPlayer != null) {
            try {
                Log.i(TAG, "changeAudioPid pid=" + pid);
                _remoteDvbPlayer.changeAudioPid(pid);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return result;
    }

    @Override
    public int getAudioPID() {
        // 0 is returned both when no player is bound and when the remote call fails.
        int pid = 0;
        if (_remoteDvbPlayer == null) {
            Log.i(TAG, "getAudioPID player is null");
        } else {
            try {
                pid = _remoteDvbPlayer.getAudioPID();
                Log.i(TAG, "getAudioPIDplayer=" + pid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return pid;
    }

    @Override
    public int getStreamTypeByAudioPID(int aPID) {
        // Returns 0 for any PID.
        return 0;
    }

    @Override
    public int[] getRect() {
        // Always null; the current rectangle is not queried from the remote player.
        return null;
    }

    @Override
    public void setRect(int[] rect) {
        // Without a bound player the rectangle is dropped silently.
        if (_remoteDvbPlayer != null) {
            try {
                _remoteDvbPlayer.setRect(rect);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getScreenWidth() {
        if (_remoteDvbPlayer != null) {
            try {
                return _remoteDvbPlayer.getScreenWidth();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Falls back to 1920 when unbound or when the remote call throws.
        return 1920;
    }

    @Override
    public int getScreenHeight() {
        if (_remoteDvbPlayer != null) {
            try {
                return _remoteDvbPlayer.getScreenHeight();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Falls back to 1080 when unbound or when the remote call throws.
        return 1080;
    }

    @Override
    public BasePlayerParam getPlayingParam() {
        // Always null; the parameters passed to play() are not kept.
        return null;
    }

    /**
     * Depends only on hasSignal, so a refused authorization still reports 0.
     */
    @Override
    public int getVideoStatus() {
        // 0: normal, 1: no signal
        return hasSignal ? 0 : 1;
    }

    /**
     * If the manager or its DTV object is null, isPrepared stays false and a later call retries.
     * If registration throws after the player was bound, the retry skips rebinding because
     * _remoteDvbPlayer is already set.
     */
    public void prepare() {
        Log.i(TAG, "prepare " + isPrepared);
        if (!isPrepared) {
            try {
                DtvMgrImp dtvMgr = (DtvMgrImp) DtvMgr.getInstance(null);
                if (dtvMgr != null && dtvMgr.getDtv() != null) {
                    // The player is fetched and its listener added only once, while the field is
                    // null.
                    if (_remoteDvbPlayer == null) {
                        _remoteDvbPlayer = dtvMgr.getDtv().getIRemoteDVBPlayer();
                        _remoteDvbPlayer.addListener(_remoteListener);
                    }
                    IRemoteCAManager caManager = dtvMgr.getDtv().getIRemoteCAManager();
                    caManager.addCAListener(caListener);

					IRemoteSauCtrl sauCtrl = dtvMgr.getMds().getIRemoteSauCtrl();
					if(sauCtrl!=null)
						sauCtrl.addSauListener(sauLis);
                    isPrepared = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reverses prepare(): it removes the player listener, unbinds the player and removes the CA
     * and SAU listeners.
     */
    public void release() {
        Log.i(TAG, "release " + isPrepared);
        if (isPrepared) {
            try {
                DtvMgrImp dtvMgr = (DtvMgrImp) DtvMgr.getInstance(null);
                if (dtvMgr != null && dtvMgr.getDtv() != null) {
                    if (_remoteDvbPlayer != null) {
                        _remoteDvbPlayer.removeListener(_remoteListener);
                    }
                    // Cleared even if the player was already null, so later forwarding calls
                    // become no-ops.
                    _remoteDvbPlayer = null;

                    IRemoteCAManager caManager = dtvMgr.getDtv().getIRemoteCAManager();
                    caManager.removeCAListener(caListener);

					IRemoteSauCtrl sauCtrl = dtvMgr.getMds().getIRemoteSauCtrl();
					if(sauCtrl!=null)
					 sauCtrl.removeSauListener(sauLis);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even after an exception or a null manager, so the next prepare() registers
            // everything again.
            isPrepared = false;
        }
    }

    /**
     * Trace: hasSignal=false sends (4,1) then (6,1) whatever authority is; hasSignal=true with
     * authority=false sends (4,2) then (6,2); both true sends (3,0) then (5,0). The video event
     * always precedes the audio event.
     */
    private void checkAndDispatchEvent() {
        Log.i(TAG, "checkAndDispatchEvent hasSignal = " + hasSignal + ", authority = " + authority
                + ", videoOut = " + videoOut + ", audioOut = " + audioOut);
        int eventType = 0;
        int reason = 0;
        if (!hasSignal) {
            // video and audio off, reason 1: no signal
            eventType = 4;
            reason = 1;
            dispatchEvent(new DVBPlayerEvent(eventType, reason, null));

            eventType = 6;
            reason = 1;
            dispatchEvent(new DVBPlayerEvent(eventType, reason, null));
        } else {
            if (!authority) {
                // video and audio off, reason 2: no authorization
                eventType = 4;
                reason = 2;
                dispatchEvent(new DVBPlayerEvent(eventType, reason, null));

                eventType = 6;
                reason = 2;
                dispatchEvent(new DVBPlayerEvent(eventType, reason, null));
            } else {
                // video and audio on
                eventType = 3;
                reason = 0;
                dispatchEvent(new DVBPlayerEvent(eventType, reason, null));

                eventType = 5;
                reason = 0;
                dispatchEvent(new DVBPlayerEvent(eventType, reason, null));
            }
        }
    }

    /**
     * Walking backwards means a listener that removes itself during its callback does not cause
     * the next one to be skipped. A listener added during dispatch is not called for this event.
     */
    private void dispatchEvent(DVBPlayerEvent evt) {
        int listenerCount = listeners.size();
        for (int i = listenerCount - 1; i >= 0; i--) {
            DVBPlayerListener listener = listeners.get(i);
            listener.DVBPlayerUpdate(evt);
        }
    }
}
