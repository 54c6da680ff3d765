/*
 * Lets a client in another process reach fifteen DTV service managers through one Binder entry
 * point: each getter returns another remote interface rather than plain data. A client turns a raw
 * IBinder into this interface with Stub.asInterface. That call hands back the local Stub itself
 * when the binder lives in the same process, and otherwise wraps the binder in a Proxy. For each
 * call, Proxy writes the descriptor token, sends a numeric transaction code and decodes the binder
 * in the reply. On the other side, Stub.onTransact checks the token, runs the matching getter and
 * writes that manager's binder back, so codes and descriptor must agree on both sides.
 */
package com.ralsadex.matrix.dtv.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralsadex.matrix.avctrl.service.IRemoteAVCtrl;
import com.ralsadex.matrix.ca.service.IRemoteCAManager;
import com.ralsadex.matrix.dsmccoc.service.IRemoteDsmOcManager;
import com.ralsadex.matrix.epg.service.IRemoteEPGManager;
import com.ralsadex.matrix.network.service.IRemoteNetworkManager;
import com.ralsadex.matrix.nvod.service.IRemoteNvodManager;
import com.ralsadex.matrix.play.service.IRemoteDVBPlayer;
import com.ralsadex.matrix.scan.service.IRemoteScanEngine;
import com.ralsadex.matrix.schedule.service.IRemoteSchedule;
import com.ralsadex.matrix.sdp.service.IRemoteSDP;
import com.ralsadex.matrix.sections.service.IRemoteFilterManager;
import com.ralsadex.matrix.sicache.service.IRemoteSiCache;
import com.ralsadex.matrix.sicache.service.IRemoteSysTimeUtil;
import com.ralsadex.matrix.sysinfo.service.IRemoteMatrixSysInfo;
import com.ralsadex.matrix.tuning.service.IRemoteTunerManager;

/**
 * Contract shared by the service-side Stub subclass and the client-side Proxy; every getter
 * declares RemoteException because through Proxy it is a blocking cross-process call.
 */
public interface IRemoteDtv
  extends IInterface
{
  /**
   * Sent as transaction code 11; the Stub writes a null binder when the implementation returns
   * null, so callers should be ready for a null manager.
   */
  public abstract IRemoteAVCtrl getIRemoteAVCtrl()
    throws RemoteException;
  
  /**
   * Sent as transaction code 1.
   */
  public abstract IRemoteCAManager getIRemoteCAManager()
    throws RemoteException;
  
  /**
   * Sent as transaction code 3.
   */
  public abstract IRemoteDVBPlayer getIRemoteDVBPlayer()
    throws RemoteException;
  
  /**
   * Sent as transaction code 14.
   */
  public abstract IRemoteDsmOcManager getIRemoteDsmOcManager()
    throws RemoteException;
  
  /**
   * Sent as transaction code 2.
   */
  public abstract IRemoteEPGManager getIRemoteEPGManager()
    throws RemoteException;
  
  /**
   * Sent as transaction code 6.
   */
  public abstract IRemoteFilterManager getIRemoteFilterManager()
    throws RemoteException;
  
  /**
   * Sent as transaction code 8.
   */
  public abstract IRemoteMatrixSysInfo getIRemoteMatrixSysInfo()
    throws RemoteException;
  
  /**
   * Sent as transaction code 10.
   */
  public abstract IRemoteNetworkManager getIRemoteNetworkManager()
    throws RemoteException;
  
  /**
   * Sent as transaction code 13; the getter name differs from the returned type's name, which
   * matters when matching Stub cases to Proxy methods.
   */
  public abstract IRemoteNvodManager getIRemoteNvod()
    throws RemoteException;
  
  /**
   * Sent as transaction code 5.
   */
  public abstract IRemoteSDP getIRemoteSDP()
    throws RemoteException;
  
  /**
   * Sent as transaction code 4.
   */
  public abstract IRemoteScanEngine getIRemoteScanEngine()
    throws RemoteException;
  
  /**
   * Sent as transaction code 15, the highest code in use.
   */
  public abstract IRemoteSchedule getIRemoteSchedule()
    throws RemoteException;
  
  /**
   * Sent as transaction code 7.
   */
  public abstract IRemoteSiCache getIRemoteSiCache()
    throws RemoteException;
  
  /**
   * Sent as transaction code 12; the getter name differs from the returned type
   * IRemoteSysTimeUtil.
   */
  public abstract IRemoteSysTimeUtil getIRemoteSysTime()
    throws RemoteException;
  
  /**
   * Sent as transaction code 9.
   */
  public abstract IRemoteTunerManager getIRemoteTunerManager()
    throws RemoteException;
  
  /**
   * The service extends this class and implements the fifteen getters; the class supplies the
   * Binder plumbing that decodes incoming calls and routes them to those getters.
   */
  public static abstract class Stub
    extends Binder
    implements IRemoteDtv
  {
    /**
     * Identifies the interface on the wire; every literal copy of this string below, in
     * attachInterface, queryLocalInterface, enforceInterface, writeInterfaceToken and
     * getInterfaceDescriptor, must stay identical to it or calls are rejected.
     */
    private static final String DESCRIPTOR = "com.ralsadex.matrix.dtv.service.IRemoteDtv";
    /**
     * These constants record the code-to-method mapping; the switch in onTransact and the Proxy
     * methods use the same numbers as literals, so a renumbering must change all three places
     * together.
     */
    static final int TRANSACTION_getIRemoteAVCtrl = 11;
    static final int TRANSACTION_getIRemoteCAManager = 1;
    static final int TRANSACTION_getIRemoteDVBPlayer = 3;
    static final int TRANSACTION_getIRemoteDsmOcManager = 14;
    static final int TRANSACTION_getIRemoteEPGManager = 2;
    static final int TRANSACTION_getIRemoteFilterManager = 6;
    static final int TRANSACTION_getIRemoteMatrixSysInfo = 8;
    static final int TRANSACTION_getIRemoteNetworkManager = 10;
    static final int TRANSACTION_getIRemoteNvod = 13;
    static final int TRANSACTION_getIRemoteSDP = 5;
    static final int TRANSACTION_getIRemoteScanEngine = 4;
    static final int TRANSACTION_getIRemoteSchedule = 15;
    static final int TRANSACTION_getIRemoteSiCache = 7;
    static final int TRANSACTION_getIRemoteSysTime = 12;
    static final int TRANSACTION_getIRemoteTunerManager = 9;
    
    /**
     * Registering this object under the descriptor is what lets queryLocalInterface in asInterface
     * find it when client and service share a process.
     */
    public Stub()
    {
      attachInterface(this, "com.ralsadex.matrix.dtv.service.IRemoteDtv");
    }
    
    /**
     * Returns null for a null binder, the Stub itself for an in-process binder, and a new Proxy
     * otherwise, so a caller gets an IRemoteDtv in each non-null case.
     */
    public static IRemoteDtv asInterface(IBinder obj)
    {
      if (obj == null) {
        return null;
      }
      // Returns non-null only when the binder is a local object attached under the same
      // descriptor.
      IInterface iin = obj.queryLocalInterface("com.ralsadex.matrix.dtv.service.IRemoteDtv");
      // The instanceof check guards the cast in case a different interface was attached under this
      // descriptor; in-process calls then skip parceling entirely.
      if ((iin != null) && ((iin instanceof IRemoteDtv))) {
        return (IRemoteDtv)iin;
      }
      // A remote binder, or a local one that failed the checks above, gets wrapped so that each
      // getter call becomes a transact round trip.
      return new Proxy(obj);
    }
    
    /**
     * On the service side the Stub is its own binder; Proxy instead returns the remote binder it
     * wraps.
     */
    public IBinder asBinder()
    {
      return this;
    }
    
    /**
     * Runs on the service side for each incoming call; returns true once a reply has been written
     * and defers any unknown code to Binder.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      // Codes outside the handled set fall through to Binder's own handling, which decides the
      // return value.
      default:
        return super.onTransact(code, data, reply, flags);
      // Answers a descriptor query by writing the descriptor string, with no token check and no
      // exception marker.
      case 1598968902: 
        reply.writeString("com.ralsadex.matrix.dtv.service.IRemoteDtv");
        return true;
      // Each handled case follows the same order: check the token, call the getter, write the
      // no-exception marker, then write the binder; Proxy reads the reply in that same order.
      case 1: 
        // Rejects the call with an exception if the caller's token does not match this descriptor,
        // before any getter runs.
        data.enforceInterface("com.ralsadex.matrix.dtv.service.IRemoteDtv");
        IRemoteCAManager caManager = getIRemoteCAManager();
        // Written only after the getter has returned, so a getter that throws leaves no success
        // marker in the reply.
        reply.writeNoException();
        IBinder caManagerBinder;
        // A null manager is sent as a null binder instead of calling asBinder on null.
        if (caManager != null) {
          caManagerBinder = caManager.asBinder();
        } else {
          caManagerBinder = null;
        }
        // The manager crosses the process boundary as a binder reference, not a copy; the client
        // reconstructs it with the matching Stub.asInterface.
        reply.writeStrongBinder(caManagerBinder);
        return true;
      // EPG manager, code 2; same sequence as the CA case.
      case 2: 
        data.enforceInterface("com.ralsadex.matrix.dtv.service.IRemoteDtv");
        IRemoteEPGManager epgManager = getIRemoteEPGManager();
        reply.writeNoException();
        IBinder epgManagerBinder;
        if (epgManager != null) {
          epgManagerBinder = epgManager.asBinder();
        } else {
          epgManagerBinder = null;
        }
        reply.writeStrongBinder(epgManagerBinder);
        return true;
      // DVB player, code 3.
      case 3: 
        data.enforceInterface("com.ralsadex.matrix.dtv.service.IRemoteDtv");
        IRemoteDVBPlayer dvbPlayer = getIRemoteDVBPlayer();
        reply.writeNoException();
        IBinder dvbPlayerBinder;
        if (dvbPlayer != null) {
          dvbPlayerBinder = dvbPlayer.asBinder();
        } else {
          dvbPlayerBinder = null;
        }
        reply.writeStrongBinder(dvbPlayerBinder);
        return true;
      // Scan engine, code 4.
      case 4: 
        data.enforceInterface("com.ralsadex.matrix.dtv.service.IRemoteDtv");
        IRemoteScanEngine scanEngine = getIRemoteScanEngine();
        reply.writeNoException();
        IBinder scanEngineBinder;
        if (scanEngine != null) {
          scanEngineBinder = scanEngine.asBinder();
        } else {
          scanEngineBinder = null;
        }
        reply.writeStrongBinder(scanEngineBinder);
        return true;
      // SDP, code 5.
      case 5: 
        data.enforceInterface("com.ralsadex.matrix.dtv.service.IRemoteDtv");
        IRemoteSDP sdp = getIRemoteSDP();
        reply.writeNoException();
        IBinder sdpBinder;
        if (sdp != null) {
          sdpBinder = sdp.asBinder();
        } else {
          sdpBinder = null;
        }
        reply.writeStrongBinder(sdpBinder);
        return true;
      // Filter manager, code 6.
      case 6: 
        data.enforceInterface("com.ralsadex.matrix.dtv.service.IRemoteDtv");
        IRemoteFilterManager filterManager = getIRemoteFilterManager();
        reply.writeNoException();
        IBinder filterManagerBinder;
        if (filterManager != null) {
          filterManagerBinder = filterManager.asBinder();
        } else {
          filterManagerBinder = null;
        }
        reply.writeStrongBinder(filterManagerBinder);
        return true;
      // SI cache, code 7.
      case 7: 
        data.enforceInterface("com.ralsadex.matrix.dtv.service.IRemoteDtv");
        IRemoteSiCache siCache = getIRemoteSiCache();
        reply.writeNoException();
        IBinder siCacheBinder;
        if (siCache != null) {
          siCacheBinder = siCache.asBinder();
        } else {
          siCacheBinder = null;
        }
        reply.writeStrongBinder(siCacheBinder);
        return true;
      // System info, code 8.
      case 8: 
        data.enforceInterface("com.ralsadex.matrix.dtv.service.IRemoteDtv");
        IRemoteMatrixSysInfo sysInfo = getIRemoteMatrixSysInfo();
        reply.writeNoException();
        IBinder sysInfoBinder;
        if (sysInfo != null) {
          sysInfoBinder = sysInfo.asBinder();
        } else {
          sysInfoBinder = null;
        }
        reply.writeStrongBinder(sysInfoBinder);
        return true;
      // Tuner manager, code 9.
      case 9: 
        data.enforceInterface("com.ralsadex.matrix.dtv.service.IRemoteDtv");
        IRemoteTunerManager tunerManager = getIRemoteTunerManager();
        reply.writeNoException();
        IBinder tunerManagerBinder;
        if (tunerManager != null) {
          tunerManagerBinder = tunerManager.asBinder();
        } else {
          tunerManagerBinder = null;
        }
        reply.writeStrongBinder(tunerManagerBinder);
        return true;
      // Network manager, code 10.
      case 10: 
        data.enforceInterface("com.ralsadex.matrix.dtv.service.IRemoteDtv");
        IRemoteNetworkManager networkManager = getIRemoteNetworkManager();
        reply.writeNoException();
        IBinder networkManagerBinder;
        if (networkManager != null) {
          networkManagerBinder = networkManager.asBinder();
        } else {
          networkManagerBinder = null;
        }
        reply.writeStrongBinder(networkManagerBinder);
        return true;
      // AV control, code 11; this matches TRANSACTION_getIRemoteAVCtrl even though that constant
      // is declared first.
      case 11: 
        data.enforceInterface("com.ralsadex.matrix.dtv.service.IRemoteDtv");
        IRemoteAVCtrl avCtrl = getIRemoteAVCtrl();
        reply.writeNoException();
        IBinder avCtrlBinder;
        if (avCtrl != null) {
          avCtrlBinder = avCtrl.asBinder();
        } else {
          avCtrlBinder = null;
        }
        reply.writeStrongBinder(avCtrlBinder);
        return true;
      // Code 12 dispatches to getIRemoteSysTime, whose type is IRemoteSysTimeUtil.
      case 12: 
        data.enforceInterface("com.ralsadex.matrix.dtv.service.IRemoteDtv");
        IRemoteSysTimeUtil sysTime = getIRemoteSysTime();
        reply.writeNoException();
        IBinder sysTimeBinder;
        if (sysTime != null) {
          sysTimeBinder = sysTime.asBinder();
        } else {
          sysTimeBinder = null;
        }
        reply.writeStrongBinder(sysTimeBinder);
        return true;
      // Code 13 dispatches to getIRemoteNvod, whose type is IRemoteNvodManager.
      case 13: 
        data.enforceInterface("com.ralsadex.matrix.dtv.service.IRemoteDtv");
        IRemoteNvodManager nvodManager = getIRemoteNvod();
        reply.writeNoException();
        IBinder nvodManagerBinder;
        if (nvodManager != null) {
          nvodManagerBinder = nvodManager.asBinder();
        } else {
          nvodManagerBinder = null;
        }
        reply.writeStrongBinder(nvodManagerBinder);
        return true;
      // DSM-CC object carousel manager, code 14.
      case 14: 
        data.enforceInterface("com.ralsadex.matrix.dtv.service.IRemoteDtv");
        IRemoteDsmOcManager dsmOcManager = getIRemoteDsmOcManager();
        reply.writeNoException();
        IBinder dsmOcManagerBinder;
        if (dsmOcManager != null) {
          dsmOcManagerBinder = dsmOcManager.asBinder();
        } else {
          dsmOcManagerBinder = null;
        }
        reply.writeStrongBinder(dsmOcManagerBinder);
        return true;
      // Schedule, code 15; any new getter needs a new code here, a matching constant and a
      // matching Proxy literal.
      case 15: 
        data.enforceInterface("com.ralsadex.matrix.dtv.service.IRemoteDtv");
        IRemoteSchedule schedule = getIRemoteSchedule();
        reply.writeNoException();
        IBinder scheduleBinder;
        if (schedule != null) {
          scheduleBinder = schedule.asBinder();
        } else {
          scheduleBinder = null;
        }
        reply.writeStrongBinder(scheduleBinder);
        return true;
      }
    }
    
    /**
     * Client-side implementation used when the service binder is in another process; each getter
     * marshals an empty request carrying only the token, and unmarshals one binder.
     */
    private static class Proxy
      implements IRemoteDtv
    {
      /**
       * The binder returned by the service connection; each call goes through it, and asBinder
       * returns it unchanged.
       */
      private IBinder mRemote;
      
      /**
       * Only created by Stub.asInterface, which has already ruled out a null binder.
       */
      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }
      
      public IBinder asBinder()
      {
        return this.mRemote;
      }
      
      /**
       * Each Proxy getter follows the same pattern, differing only in transaction code and in
       * which nested Stub.asInterface decodes the result.
       */
      public IRemoteAVCtrl getIRemoteAVCtrl()
        throws RemoteException
      {
        // Both parcels come from the platform pool and are handed back in the finally block.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          // Must be the first thing written, because the Stub's enforceInterface reads the token
          // before anything else.
          data.writeInterfaceToken("com.ralsadex.matrix.dtv.service.IRemoteDtv");
          // Code 11 must match case 11 in onTransact; flags 0 makes this a blocking call that
          // waits for the reply.
          this.mRemote.transact(11, data, reply, 0);
          // Rethrows an exception the service wrote into the reply; on success it consumes the
          // marker written by writeNoException.
          reply.readException();
          // Converts the returned binder back into a typed interface; a null binder from the
          // service is passed through to the nested asInterface.
          IRemoteAVCtrl result = IRemoteAVCtrl.Stub.asInterface(reply.readStrongBinder());
          return result;
        }
        finally
        {
          // Runs even when transact or readException throws, so the pooled parcels are always
          // returned; neither parcel is touched after this.
          reply.recycle();
          data.recycle();
        }
      }
      
      public IRemoteCAManager getIRemoteCAManager()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.dtv.service.IRemoteDtv");
          // Code 1 must match case 1 in onTransact.
          this.mRemote.transact(1, data, reply, 0);
          reply.readException();
          IRemoteCAManager result = IRemoteCAManager.Stub.asInterface(reply.readStrongBinder());
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IRemoteDVBPlayer getIRemoteDVBPlayer()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.dtv.service.IRemoteDtv");
          // Code 3 must match case 3.
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          IRemoteDVBPlayer result = IRemoteDVBPlayer.Stub.asInterface(reply.readStrongBinder());
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IRemoteDsmOcManager getIRemoteDsmOcManager()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.dtv.service.IRemoteDtv");
          // Code 14 must match case 14.
          this.mRemote.transact(14, data, reply, 0);
          reply.readException();
          IRemoteDsmOcManager result = IRemoteDsmOcManager.Stub.asInterface(reply.readStrongBinder());
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IRemoteEPGManager getIRemoteEPGManager()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.dtv.service.IRemoteDtv");
          // Code 2 must match case 2.
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
          IRemoteEPGManager result = IRemoteEPGManager.Stub.asInterface(reply.readStrongBinder());
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IRemoteFilterManager getIRemoteFilterManager()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.dtv.service.IRemoteDtv");
          // Code 6 must match case 6.
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          IRemoteFilterManager result = IRemoteFilterManager.Stub.asInterface(reply.readStrongBinder());
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IRemoteMatrixSysInfo getIRemoteMatrixSysInfo()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.dtv.service.IRemoteDtv");
          // Code 8 must match case 8.
          this.mRemote.transact(8, data, reply, 0);
          reply.readException();
          IRemoteMatrixSysInfo result = IRemoteMatrixSysInfo.Stub.asInterface(reply.readStrongBinder());
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IRemoteNetworkManager getIRemoteNetworkManager()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.dtv.service.IRemoteDtv");
          // Code 10 must match case 10.
          this.mRemote.transact(10, data, reply, 0);
          reply.readException();
          IRemoteNetworkManager result = IRemoteNetworkManager.Stub.asInterface(reply.readStrongBinder());
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IRemoteNvodManager getIRemoteNvod()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.dtv.service.IRemoteDtv");
          // Code 13 must match case 13.
          this.mRemote.transact(13, data, reply, 0);
          reply.readException();
          IRemoteNvodManager result = IRemoteNvodManager.Stub.asInterface(reply.readStrongBinder());
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IRemoteSDP getIRemoteSDP()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.dtv.service.IRemoteDtv");
          // Code 5 must match case 5.
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          IRemoteSDP result = IRemoteSDP.Stub.asInterface(reply.readStrongBinder());
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IRemoteScanEngine getIRemoteScanEngine()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.dtv.service.IRemoteDtv");
          // Code 4 must match case 4.
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          IRemoteScanEngine result = IRemoteScanEngine.Stub.asInterface(reply.readStrongBinder());
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IRemoteSchedule getIRemoteSchedule()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.dtv.service.IRemoteDtv");
          // Code 15 must match case 15.
          this.mRemote.transact(15, data, reply, 0);
          reply.readException();
          IRemoteSchedule result = IRemoteSchedule.Stub.asInterface(reply.readStrongBinder());
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IRemoteSiCache getIRemoteSiCache()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.dtv.service.IRemoteDtv");
          // Code 7 must match case 7.
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          IRemoteSiCache result = IRemoteSiCache.Stub.asInterface(reply.readStrongBinder());
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IRemoteSysTimeUtil getIRemoteSysTime()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.dtv.service.IRemoteDtv");
          // Code 12 must match case 12.
          this.mRemote.transact(12, data, reply, 0);
          reply.readException();
          IRemoteSysTimeUtil result = IRemoteSysTimeUtil.Stub.asInterface(reply.readStrongBinder());
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      public IRemoteTunerManager getIRemoteTunerManager()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.dtv.service.IRemoteDtv");
          // Code 9 must match case 9.
          this.mRemote.transact(9, data, reply, 0);
          reply.readException();
          IRemoteTunerManager result = IRemoteTunerManager.Stub.asInterface(reply.readStrongBinder());
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
      
      /**
       * Returns the same descriptor the Stub attaches and checks, so the two sides agree on
       * interface identity.
       */
      public String getInterfaceDescriptor()
      {
        return "com.ralsadex.matrix.dtv.service.IRemoteDtv";
      }
    }
  }
}
