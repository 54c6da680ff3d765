/*
 * Exposes an SiCache to other processes through Android binder. A bound service hands out one
 * shared SiCacheServiceBinder, which passes each load, monitor, cancel and get call unchanged to
 * its own SiCache and returns the result. Events flow back the other way. Once init has registered
 * siListener with the cache, each non-null SiEvent is wrapped in an SiEventBinder and broadcast to
 * every client listener held in a RemoteCallbackList. Unbinding detaches siListener and discards
 * the binder, so the next bind starts with a fresh SiCache and an empty listener list.
 */
package com.ralsadex.matrix.sicache.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import com.ralsadex.matrix.sections.api.Section;
import com.ralsadex.matrix.sicache.api.ISiListener;
import com.ralsadex.matrix.sicache.api.SiCache;
import com.ralsadex.matrix.sicache.api.SiEvent;
import com.ralsadex.matrix.sicache.tables.BAT;
import com.ralsadex.matrix.sicache.tables.CAT;
import com.ralsadex.matrix.sicache.tables.EIT;
import com.ralsadex.matrix.sicache.tables.NIT;
import com.ralsadex.matrix.sicache.tables.PAT;
import com.ralsadex.matrix.sicache.tables.PMT;
import com.ralsadex.matrix.sicache.tables.SDT;
import com.ralsadex.matrix.sicache.tables.TDT;
import com.ralsadex.matrix.sicache.tables.TOT;

public class SiCacheService extends Service {

	private static final String TAG = "SiCacheService";
	
	public static final String ACTION = "com.ralsadex.matrix.action.sicache";
	
	/**
	 * Static, so every bind in the process gets the same binder, and with it the same SiCache and
	 * listener list, until onUnbind clears it.
	 */
	private static SiCacheServiceBinder siCacheServiceBinder;
	
	@Override
	public IBinder onBind(Intent intent) {
		Log.i(TAG, "onBind");
		// Created lazily on the first bind; later binds reuse it while it is non-null.
		if (siCacheServiceBinder == null) {
			siCacheServiceBinder = new SiCacheServiceBinder();
		}
		return siCacheServiceBinder;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(TAG, "onUnbind");
		// Detaches the relay listener from SiCache before the reference is dropped; remote
		// listeners registered on that binder are not unregistered here.
		if (siCacheServiceBinder != null) {
			siCacheServiceBinder.removeListener();
		}
		// Clearing the static reference makes the next onBind build a new binder with a new
		// SiCache, which needs init again.
		siCacheServiceBinder = null;
		return super.onUnbind(intent);
	}

	/**
	 * Binder stub whose methods mostly delegate one-to-one to siCache, passing arguments in the
	 * order received and returning SiCache's result as is. Listener handling, init and the getTag
	 * string conversion are the only extra logic.
	 */
	public static class SiCacheServiceBinder extends IRemoteSiCache.Stub {

		/**
		 * One cache per binder instance; it is replaced whenever onUnbind discards the binder.
		 */
		private SiCache siCache = new SiCache();
		/**
		 * Client callbacks; RemoteCallbackList keys them by binder and drops entries whose process
		 * dies, so crashed clients need no manual cleanup.
		 */
		private RemoteCallbackList<IRemoteSiListener> remoteListnerList = new RemoteCallbackList<IRemoteSiListener>();
		/**
		 * Kept as a field because inside the anonymous ISiListener below, this refers to the
		 * listener rather than the binder; the field supplies the event source.
		 */
		private SiCacheServiceBinder siCacheServiceBinder = this;

		/**
		 * Bridge from SiCache to remote clients; it is attached only by init and removed only by
		 * the private removeListener called from onUnbind.
		 */
		private final ISiListener siListener = new ISiListener() {
			@Override
			public void SiUpdate(SiEvent siEvent) {
				// Null events are ignored, so no broadcast is started for them.
				if (null != siEvent) {
					// One wrapper is built per event and shared by all recipients, so every client
					// reads the same tag, table ids, type and sections.
					SiEventBinder siEventBinder = new SiEventBinder(
							siCacheServiceBinder, siEvent);
					// beginBroadcast snapshots the registered callbacks and must be paired with
					// finishBroadcast below; N is 0 when no client is registered, which makes the
					// loop a no-op.
					int N = remoteListnerList.beginBroadcast();
					for (int i = 0; i < N; i++) {
						// A failing client only logs a stack trace and the loop continues, so one
						// dead listener does not stop delivery to the rest.
						try {
							remoteListnerList.getBroadcastItem(i).SiUpdate(
									siEventBinder);
						} catch (RemoteException e) {
							e.printStackTrace();
						}
					}
					// Ends the snapshot; without it the next beginBroadcast would throw
					// IllegalStateException.
					remoteListnerList.finishBroadcast();
				}
			}
		};

		/**
		 * Not part of the remote interface; only the service's onUnbind calls it.
		 */
		private void removeListener() {
			siCache.removeListener(siListener);
		}

		@Override
		public void addListener(IRemoteSiListener remoteSiListener)
				throws RemoteException {
			// Registration is independent of init, but a client receives events only after init
			// has connected siListener to the cache.
			remoteListnerList.register(remoteSiListener);
		}

		/**
		 * The cancelLoad methods forward their ids unchanged; any effect, including for ids with
		 * nothing pending, is decided by SiCache.
		 */
		@Override
		public void cancelLoadBAT(int tableIdExt) throws RemoteException {
			siCache.cancelLoadBAT(tableIdExt);
		}

		@Override
		public void cancelLoadCAT() throws RemoteException {
			siCache.cancelLoadCAT();
		}

		@Override
		public void cancelLoadEITActualPF(int tableIdExt)
				throws RemoteException {
			siCache.cancelLoadEITActualPF(tableIdExt);
		}

		@Override
		public void cancelLoadEITActualSchedule(int tableIdExt)
				throws RemoteException {
			siCache.cancelLoadEITActualSchedule(tableIdExt);
		}

		@Override
		public void cancelLoadEITOtherPF(int tableIdExt, int tableId)
				throws RemoteException {
			siCache.cancelLoadEITOtherPF(tableIdExt, tableId);
		}

		@Override
		public void cancelLoadEITOtherSchedule(int tableIdExt, int tableId)
				throws RemoteException {
			siCache.cancelLoadEITOtherSchedule(tableIdExt, tableId);
		}

		@Override
		public void cancelLoadNIT() throws RemoteException {
			siCache.cancelLoadNIT();
		}

		@Override
		public void cancelLoadPAT() throws RemoteException {
			siCache.cancelLoadPAT();
		}

		@Override
		public void cancelLoadPMT(int tableIdExt) throws RemoteException {
			siCache.cancelLoadPMT(tableIdExt);
		}

		@Override
		public void cancelLoadSDTActual() throws RemoteException {
			siCache.cancelLoadSDTActual();
		}

		@Override
		public void cancelLoadSDTOther(int tableId) throws RemoteException {
			siCache.cancelLoadSDTOther(tableId);
		}

		@Override
		public void cancelLoadTDT() throws RemoteException {
			siCache.cancelLoadTDT();
		}

		@Override
		public void cancelLoadTOT() throws RemoteException {
			siCache.cancelLoadTOT();
		}

		/**
		 * The cancelMonitor methods likewise pass their ids straight to SiCache's matching method.
		 */
		@Override
		public void cancelMonitorBAT(int tableIdExt) throws RemoteException {
			siCache.cancelMonitorBAT(tableIdExt);
		}

		@Override
		public void cancelMonitorCAT() throws RemoteException {
			siCache.cancelMonitorCAT();
		}

		@Override
		public void cancelMonitorEITActualPF(int tableIdExt)
				throws RemoteException {
			siCache.cancelMonitorEITActualPF(tableIdExt);
		}

		@Override
		public void cancelMonitorEITActualSchedule(int tableIdExt)
				throws RemoteException {
			siCache.cancelMonitorEITActualSchedule(tableIdExt);
		}

		@Override
		public void cancelMonitorEITOtherPF(int tableIdExt, int tableId)
				throws RemoteException {
			siCache.cancelMonitorEITOtherPF(tableIdExt, tableId);
		}

		@Override
		public void cancelMonitorEITOtherSchedule(int tableIdExt, int tableId)
				throws RemoteException {
			siCache.cancelMonitorEITOtherSchedule(tableIdExt, tableId);
		}

		@Override
		public void cancelMonitorNIT() throws RemoteException {
			siCache.cancelMonitorNIT();
		}

		@Override
		public void cancelMonitorPAT() throws RemoteException {
			siCache.cancelMonitorPAT();
		}

		@Override
		public void cancelMonitorPMT(int tableIdExt) throws RemoteException {
			siCache.cancelMonitorPMT(tableIdExt);
		}

		@Override
		public void cancelMonitorSDTActual() throws RemoteException {
			siCache.cancelMonitorSDTActual();
		}

		@Override
		public void cancelMonitorSDTOther(int tableId) throws RemoteException {
			siCache.cancelMonitorSDTOther(tableId);
		}

		@Override
		public void cleanAllEPG() throws RemoteException {
			siCache.cleanAllEPG();
		}

		/**
		 * Getters return SiCache's array as is, which is then marshalled to the caller; the binder
		 * does no filtering of its own.
		 */
		@Override
		public BAT[] getBAT(int tableIdExt) throws RemoteException {
			return siCache.getBAT(tableIdExt);
		}

		@Override
		public CAT[] getCAT() throws RemoteException {
			return siCache.getCAT();
		}

		@Override
		public EIT[] getEITActualPF(int tableIdExt) throws RemoteException {
			return siCache.getEITActualPF(tableIdExt);
		}

		@Override
		public EIT[] getEITActualSchedule(int tableIdExt)
				throws RemoteException {
			return siCache.getEITActualSchedule(tableIdExt);
		}

		@Override
		public EIT[] getEITOtherPF(int tableIdExt, int tableId)
				throws RemoteException {
			return siCache.getEITOtherPF(tableIdExt, tableId);
		}

		@Override
		public EIT[] getEITOtherSchedule(int tableIdExt, int tableId)
				throws RemoteException {
			return siCache.getEITOtherSchedule(tableIdExt, tableId);
		}

		@Override
		public NIT[] getNIT() throws RemoteException {
			return siCache.getNIT();
		}

		@Override
		public PAT[] getPAT() throws RemoteException {
			return siCache.getPAT();
		}

		@Override
		public PMT[] getPMT(int tableIdExt) throws RemoteException {
			return siCache.getPMT(tableIdExt);
		}

		@Override
		public SDT[] getSDTActual() throws RemoteException {
			return siCache.getSDTActual();
		}

		@Override
		public SDT[] getSDTOther(int tableId) throws RemoteException {
			return siCache.getSDTOther(tableId);
		}

		@Override
		public TDT[] getTDT() throws RemoteException {
			return siCache.getTDT();
		}

		@Override
		public TOT[] getTOT() throws RemoteException {
			return siCache.getTOT();
		}

		@Override
		public String getTag() throws RemoteException {
			// Converts SiCache's tag to a String for the binder interface; setTag accepts a String
			// in the other direction.
			return siCache.getTag().toString();
		}

		@Override
		public boolean init() throws RemoteException {
			// The relay listener is attached before init runs, so events raised during
			// initialisation already reach remote clients.
			siCache.addListener(siListener);
			return siCache.init();
		}

		/**
		 * Load calls return SiCache's boolean unchanged. The int tag is forwarded as given and is
		 * separate from the String tag handled by setTag and getTag.
		 */
		@Override
		public boolean loadBAT(int tableIdExt, int tag)
				throws RemoteException {
			return siCache.loadBAT(tableIdExt, tag);
		}

		@Override
		public boolean loadCAT(int tag) throws RemoteException {
			return siCache.loadCAT(tag);
		}

		@Override
		public boolean loadEITActualPF(int tableIdExt, int tag)
				throws RemoteException {
			return siCache.loadEITActualPF(tableIdExt, tag);
		}

		@Override
		public boolean loadEITActualSchedule(int tableIdExt,
				int tag) throws RemoteException {
			return siCache.loadEITActualSchedule(tableIdExt, tag);
		}

		@Override
		public boolean loadEITOtherPF(int tableIdExt, int tableId,
				int tag) throws RemoteException {
			return siCache.loadEITOtherPF(tableIdExt, tableId, tag);
		}

		@Override
		public boolean loadEITOtherSchedule(int tableIdExt, int tableId,
				int tag) throws RemoteException {
			return siCache.loadEITOtherSchedule(tableIdExt, tableId, tag);
		}

		@Override
		public boolean loadNIT(int tag) throws RemoteException {
			return siCache.loadNIT(tag);
		}

		@Override
		public boolean loadPAT(int tag) throws RemoteException {
			return siCache.loadPAT(tag);
		}

		@Override
		public boolean loadPMT(int tableIdExt, int tag)
				throws RemoteException {
			return siCache.loadPMT(tableIdExt, tag);
		}

		@Override
		public boolean loadSDTActual(int tag) throws RemoteException {
			return siCache.loadSDTActual(tag);
		}

		@Override
		public boolean loadSDTOther(int tableId, int tag)
				throws RemoteException {
			return siCache.loadSDTOther(tableId, tag);
		}

		@Override
		public boolean loadTDT(int tag) throws RemoteException {
			return siCache.loadTDT(tag);
		}

		@Override
		public boolean loadTOT(int tag) throws RemoteException {
			return siCache.loadTOT(tag);
		}

		/**
		 * Monitor calls add a repeatLimit and forward every value in declared order to SiCache.
		 */
		@Override
		public boolean monitorBAT(int tableIdExt, int tag,
				int repeatLimit) throws RemoteException {
			return siCache.monitorBAT(tableIdExt, tag, repeatLimit);
		}

		@Override
		public boolean monitorCAT(int tag, int repeatLimit)
				throws RemoteException {
			return siCache.monitorCAT(tag, repeatLimit);
		}

		@Override
		public boolean monitorEITActualPF(int tableIdExt, int tag, int repeatLimit)
				throws RemoteException {
			return siCache.monitorEITActualPF(tableIdExt, tag, repeatLimit);
		}

		@Override
		public boolean monitorEITActualSchedule(int tableIdExt, int tag,
				int repeatLimit) throws RemoteException {
			return siCache.monitorEITActualSchedule(tableIdExt, tag, repeatLimit);
		}

		@Override
		public boolean monitorEITOtherPF(int tableIdExt, int tableId, int tag,
				int repeatLimit) throws RemoteException {
			return siCache.monitorEITOtherPF(tableIdExt, tableId, tag, repeatLimit);
		}

		@Override
		public boolean monitorEITOtherSchedule(int tableIdExt, int tableId,
				int tag, int repeatLimit) throws RemoteException {
			return siCache.monitorEITOtherSchedule(tableIdExt, tableId, tag, repeatLimit);
		}

		@Override
		public boolean monitorNIT(int tag, int repeatLimit)
				throws RemoteException {
			return siCache.monitorNIT(tag, repeatLimit);
		}

		@Override
		public boolean monitorPAT(int tag, int repeatLimit)
				throws RemoteException {
			return siCache.monitorPAT(tag, repeatLimit);
		}

		@Override
		public boolean monitorPMT(int tableIdExt, int tag,
				int repeatLimit) throws RemoteException {
			return siCache.monitorPMT(tableIdExt, tag, repeatLimit);
		}

		/**
		 * Unlike the other monitor methods, tag comes before tableId here; SiCache receives them
		 * in that same order.
		 */
		@Override
		public boolean monitorSDTActual(int tag, int tableId, int repeatLimit)
				throws RemoteException {
			return siCache.monitorSDTActual(tag, tableId, repeatLimit);
		}

		@Override
		public boolean monitorSDTOther(int tableId, int tag,
				int repeatLimit) throws RemoteException {
			return siCache.monitorSDTOther(tableId, tag, repeatLimit);
		}

		/**
		 * Unregistering a client leaves siListener attached to SiCache; later broadcasts simply
		 * find fewer callbacks.
		 */
		@Override
		public void removeListener(IRemoteSiListener remoteSiListener)
				throws RemoteException {
			remoteListnerList.unregister(remoteSiListener);
		}

		@Override
		public void setTag(String tag) throws RemoteException {
			siCache.setTag(tag);
		}

		/**
		 * Leaves siListener attached; it is removed only through onUnbind.
		 */
		@Override
		public void uninit() throws RemoteException {
			siCache.uninit();
		}
		
	}
	
	/**
	 * Per-event binder handed to clients. It keeps the SiEvent and the originating service binder,
	 * and each getter reads from them when called.
	 */
	public static class SiEventBinder extends IRemoteSiEvent.Stub {

		private SiCacheServiceBinder siCacheServiceBinder = null;
		private SiEvent siEvent = null;
		
		public SiEventBinder(SiCacheServiceBinder siCacheServiceBinder, SiEvent siEvent) {
			this.siCacheServiceBinder = siCacheServiceBinder;
			this.siEvent = siEvent;
		}
		
		@Override
		public Section[] getSections() throws RemoteException {
			return siEvent.getSections();
		}

		/**
		 * Returns the binder that broadcast the event, giving the client a handle to the same
		 * cache without binding again.
		 */
		@Override
		public IRemoteSiCache getSource() throws RemoteException {
			return siCacheServiceBinder;
		}

		@Override
		public int getTableId() throws RemoteException {
			return siEvent.getTableId();
		}

		@Override
		public int getTableIdExt() throws RemoteException {
			return siEvent.getTableIdExt();
		}

		/**
		 * The event's tag object is converted with toString to fit the String return type.
		 */
		@Override
		public String getTag() throws RemoteException {
			return siEvent.getTag().toString();
		}

		@Override
		public int getType() throws RemoteException {
			return siEvent.getType();
		}
		
	}
	
}
