/*
 * Runs an Android bound service that gives every bound client one DtvBinder. The DtvBinder acts as
 * a directory of subsystem binders: each getter creates its binder the first time it is called and
 * returns the cached instance after that. The cache lives only as long as the DtvBinder. onUnbind
 * discards the DtvBinder, so the next bind starts with an empty set of subsystem binders.
 */
package com.ralsadex.matrix.dtv.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.matrix.avctrl.service.AVCtrlService;
import com.ralsadex.matrix.avctrl.service.IRemoteAVCtrl;
import com.ralsadex.matrix.ca.service.CAService;
import com.ralsadex.matrix.ca.service.IRemoteCAManager;
import com.ralsadex.matrix.dsmccoc.service.DsmOcService;
import com.ralsadex.matrix.dsmccoc.service.IRemoteDsmOcManager;
import com.ralsadex.matrix.epg.service.EPGManagerService;
import com.ralsadex.matrix.epg.service.IRemoteEPGManager;
import com.ralsadex.matrix.network.service.IRemoteNetworkManager;
import com.ralsadex.matrix.network.service.NetworkManagerService;
import com.ralsadex.matrix.nvod.service.IRemoteNvodManager;
import com.ralsadex.matrix.nvod.service.NvodService;
import com.ralsadex.matrix.play.service.DVBPlayerService;
import com.ralsadex.matrix.play.service.IRemoteDVBPlayer;
import com.ralsadex.matrix.scan.service.IRemoteScanEngine;
import com.ralsadex.matrix.scan.service.ScanEngineService;
import com.ralsadex.matrix.schedule.service.IRemoteSchedule;
import com.ralsadex.matrix.schedule.service.ScheduleService;
import com.ralsadex.matrix.sdp.service.IRemoteSDP;
import com.ralsadex.matrix.sdp.service.SDPService;
import com.ralsadex.matrix.sections.service.IRemoteFilterManager;
import com.ralsadex.matrix.sections.service.SectionService;
import com.ralsadex.matrix.sicache.service.IRemoteSiCache;
import com.ralsadex.matrix.sicache.service.IRemoteSysTimeUtil;
import com.ralsadex.matrix.sicache.service.SiCacheService;
import com.ralsadex.matrix.sicache.service.TimeService;
import com.ralsadex.matrix.sysinfo.service.IRemoteMatrixSysInfo;
import com.ralsadex.matrix.sysinfo.service.MatrixSysInfoService;
import com.ralsadex.matrix.tuning.service.IRemoteTunerManager;
import com.ralsadex.matrix.tuning.service.TuningService;

/**
 * @ClassName: DtvService
 */

public class DtvService extends Service {
	private static final String TAG = DtvService.class.getSimpleName();

	/**
	 * Null until the first onBind. onUnbind sets it back to null.
	 */
	private DtvBinder dtvBinder = null;

	public class DtvBinder extends IRemoteDtv.Stub {

		/**
		 * Each field below stays null until its getter is first called. It then holds that
		 * instance for the rest of this DtvBinder's life.
		 */
		private IRemoteCAManager caBinder = null;
		private IRemoteEPGManager epgManager = null;
		private IRemoteDVBPlayer dvbPlayer = null;
		private IRemoteScanEngine scanEngin = null;
		private IRemoteSDP sdp = null;
		private IRemoteFilterManager filterManager = null;
		private IRemoteSiCache siCache = null;
		private IRemoteMatrixSysInfo sysInfo = null;
		private IRemoteTunerManager tunerManager = null;
		private IRemoteNetworkManager networkManager = null;
		private IRemoteAVCtrl avctrl = null;
		private IRemoteSysTimeUtil time = null;
		private IRemoteNvodManager nvod = null;
		private IRemoteDsmOcManager dsmocManager = null;
		private IRemoteSchedule schedule = null;

		@Override
		public IRemoteAVCtrl getIRemoteAVCtrl() throws RemoteException {
			if (avctrl == null)
				avctrl = new AVCtrlService.AVCtrlServiceBinder();
			return avctrl;
		}

		@Override
		public IRemoteCAManager getIRemoteCAManager() throws RemoteException {
			if (caBinder == null)
				caBinder = new CAService.CAManagerBinder();
			return caBinder;
		}

		@Override
		public IRemoteDVBPlayer getIRemoteDVBPlayer() throws RemoteException {
			if (dvbPlayer == null)
				dvbPlayer = new DVBPlayerService.DVBPlayerServiceBinder();
			return dvbPlayer;
		}

		@Override
		public IRemoteDsmOcManager getIRemoteDsmOcManager() throws RemoteException {
			// On the first call this builds a DsmOcManagerBinder. Repeat calls return the same
			// object, so all clients of this DtvBinder share one manager.
			if (dsmocManager == null)
				dsmocManager = new DsmOcService.DsmOcManagerBinder();
			return dsmocManager;
		}

		@Override
		public IRemoteEPGManager getIRemoteEPGManager() throws RemoteException {
			if (epgManager == null)
				epgManager = new EPGManagerService.EPGManagerServiceBinder();
			return epgManager;
		}

		@Override
		public IRemoteFilterManager getIRemoteFilterManager() throws RemoteException {
			if (filterManager == null)
				filterManager = new SectionService.FilterMangerBinder();
			return filterManager;
		}

		@Override
		public IRemoteMatrixSysInfo getIRemoteMatrixSysInfo() throws RemoteException {
			if (sysInfo == null)
				sysInfo = new MatrixSysInfoService.MatrixSettingsServiceBinder();
			return sysInfo;
		}

		@Override
		public IRemoteNetworkManager getIRemoteNetworkManager() throws RemoteException {
			if (networkManager == null)
				networkManager = new NetworkManagerService.NetworkManagerServiceBinder();
			return networkManager;
		}

		@Override
		public IRemoteNvodManager getIRemoteNvod() throws RemoteException {
			if (nvod == null)
				nvod = new NvodService.NvodServiceBinder();
			return nvod;
		}

		@Override
		public IRemoteSDP getIRemoteSDP() throws RemoteException {
			// getApplicationContext resolves against the enclosing DtvService. The SDP binder
			// therefore receives the application context rather than the service itself.
			if (sdp == null)
				sdp = new SDPService.SDPServiceBinder(getApplicationContext());
			return sdp;
		}

		@Override
		public IRemoteScanEngine getIRemoteScanEngine() throws RemoteException {
			if (scanEngin == null)
				scanEngin = new ScanEngineService.ScanEngineServiceBinder();
			return scanEngin;
		}

		@Override
		public IRemoteSchedule getIRemoteSchedule() throws RemoteException {
			// Like the SDP binder, the schedule binder receives the application context.
			if (schedule == null)
				schedule = new ScheduleService.ScheduleCtrlBinder(getApplicationContext());
			return schedule;
		}

		@Override
		public IRemoteSiCache getIRemoteSiCache() throws RemoteException {
			if (siCache == null)
				siCache = new SiCacheService.SiCacheServiceBinder();
			return siCache;
		}

		@Override
		public IRemoteSysTimeUtil getIRemoteSysTime() throws RemoteException {
			if (time == null)
				time = new TimeService.SysTimeUtilBinder();
			return time;
		}

		@Override
		public IRemoteTunerManager getIRemoteTunerManager() throws RemoteException {
			if (tunerManager == null)
				tunerManager = new TuningService.TunerManagerBinder();
			return tunerManager;
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "dtv service bind");
		// The check reuses an existing DtvBinder, so a repeated onBind before onUnbind returns the
		// same binder and keeps its cached subsystem binders.
		if (dtvBinder == null)
			dtvBinder = new DtvBinder();
		return dtvBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		// Dropping the binder also drops every cached subsystem binder it holds, so a later bind
		// creates new ones. The inherited onUnbind returns false, which means onRebind will not be
		// requested.
		dtvBinder = null;

		return super.onUnbind(intent);
	}
}
