/*
 * Defines the cross-process contract for a network manager: registering listeners, connecting and
 * disconnecting, adding and removing a router given as a string, and handing out a second remote
 * object for Ethernet status. A caller turns a binder into this interface with Stub.asInterface,
 * which yields either the local object or a Proxy. The Proxy writes the interface token and
 * arguments into a Parcel, sends it under a numeric code and reads the reply. On the serving side
 * Stub.onTransact checks the token, calls the matching abstract method and writes the reply in the
 * order the Proxy reads it.
 */
package com.ralsadex.matrix.network.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract interface IRemoteNetworkManager extends IInterface
{
  public abstract void addListener(IRemoteNetworkListener listener)
    throws RemoteException;

  public abstract boolean addRouter(String router)
    throws RemoteException;

  public abstract boolean connect()
    throws RemoteException;

  public abstract boolean disconnect()
    throws RemoteException;

  public abstract IRemoteEthStatusHelper getEthStatusHelper()
    throws RemoteException;

  public abstract void removeListener(IRemoteNetworkListener listener)
    throws RemoteException;

  public abstract boolean removeRouter(String router)
    throws RemoteException;

  /**
   * Serving-side base class; a subclass supplies the seven methods and this class turns incoming
   * transactions into calls on them.
   */
  public static abstract class Stub extends Binder
    implements IRemoteNetworkManager
  {
    private static final String DESCRIPTOR = "com.ralsadex.matrix.network.service.IRemoteNetworkManager";
    /**
     * Proxy and onTransact use these numbers as literals rather than through the constants, so a
     * code changed here must also be changed in both places or calls reach the wrong method.
     */
    static final int TRANSACTION_addListener = 1;
    static final int TRANSACTION_addRouter = 5;
    static final int TRANSACTION_connect = 3;
    static final int TRANSACTION_disconnect = 4;
    static final int TRANSACTION_getEthStatusHelper = 7;
    static final int TRANSACTION_removeListener = 2;
    static final int TRANSACTION_removeRouter = 6;

    public Stub()
    {
      // Registering this object under the descriptor is what lets queryLocalInterface in
      // asInterface find it when the caller is in the same process.
      attachInterface(this, "com.ralsadex.matrix.network.service.IRemoteNetworkManager");
    }

    /**
     * A null binder gives null; a local Stub is returned as is, so calls skip parceling; any other
     * binder is wrapped in a new Proxy on each call.
     */
    public static IRemoteNetworkManager asInterface(IBinder binder)
    {
      if (binder == null)
        return null;
      IInterface localInterface = binder.queryLocalInterface("com.ralsadex.matrix.network.service.IRemoteNetworkManager");
      if ((localInterface != null) && ((localInterface instanceof IRemoteNetworkManager)))
        return (IRemoteNetworkManager)localInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder()
    {
      return this;
    }

    /**
     * Each handled case reads arguments in the order the Proxy wrote them and returns true;
     * unknown codes go to Binder's default handling.
     */
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException
    {
      switch (code)
      {
      default:
        return super.onTransact(code, data, reply, flags);
      // Answers this code with the descriptor alone, without checking an interface token.
      case 1598968902:
        reply.writeString("com.ralsadex.matrix.network.service.IRemoteNetworkManager");
        return true;
      case 1:
        // Throws if the caller's token does not match the descriptor, so a Parcel built for
        // another interface never reaches the method.
        data.enforceInterface("com.ralsadex.matrix.network.service.IRemoteNetworkManager");
        addListener(IRemoteNetworkListener.Stub.asInterface(data.readStrongBinder()));
        // The no-exception marker must come before any result, because the Proxy calls
        // readException before readInt.
        reply.writeNoException();
        return true;
      case 2:
        data.enforceInterface("com.ralsadex.matrix.network.service.IRemoteNetworkManager");
        removeListener(IRemoteNetworkListener.Stub.asInterface(data.readStrongBinder()));
        reply.writeNoException();
        return true;
      case 3:
        data.enforceInterface("com.ralsadex.matrix.network.service.IRemoteNetworkManager");
        boolean connected = connect();
        reply.writeNoException();
        // A boolean crosses as an int, true as 1 and false as 0; the Proxy treats any nonzero
        // value as true.
        int connectedValue = 0;
        if (connected)
          connectedValue = 1;
        reply.writeInt(connectedValue);
        return true;
      case 4:
        data.enforceInterface("com.ralsadex.matrix.network.service.IRemoteNetworkManager");
        boolean disconnected = disconnect();
        reply.writeNoException();
        int disconnectedValue = 0;
        if (disconnected)
          disconnectedValue = 1;
        reply.writeInt(disconnectedValue);
        return true;
      case 5:
        data.enforceInterface("com.ralsadex.matrix.network.service.IRemoteNetworkManager");
        boolean added = addRouter(data.readString());
        reply.writeNoException();
        int addedValue = 0;
        if (added)
          addedValue = 1;
        reply.writeInt(addedValue);
        return true;
      case 6:
        data.enforceInterface("com.ralsadex.matrix.network.service.IRemoteNetworkManager");
        boolean removed = removeRouter(data.readString());
        reply.writeNoException();
        reply.writeInt(removed ? 1 : 0);
        return true;
      // Code 7 has no statements inside the switch, so control leaves it and runs the helper
      // lookup below; every other code returns inside the switch.
      case 7:
      }
      data.enforceInterface("com.ralsadex.matrix.network.service.IRemoteNetworkManager");
      IRemoteEthStatusHelper ethStatusHelper = getEthStatusHelper();
      reply.writeNoException();
      // A null helper is sent as a null binder, which the Proxy's asInterface turns back into a
      // null result.
      Object helperBinder = null;
      if (ethStatusHelper != null)
        helperBinder = ethStatusHelper.asBinder();
      reply.writeStrongBinder((IBinder)helperBinder);
      return true;
    }

    private static class Proxy
      implements IRemoteNetworkManager
    {
      private IBinder mRemote;

      Proxy(IBinder remote)
      {
        this.mRemote = remote;
      }

      public void addListener(IRemoteNetworkListener listener)
        throws RemoteException
      {
        // Both parcels come from a pool, so the finally block must recycle them on success and on
        // exception alike.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.network.service.IRemoteNetworkManager");
          IBinder listenerBinder = listener != null ? listener.asBinder() : null;
          data.writeStrongBinder(listenerBinder);
          // Flags 0 makes the call wait for the reply, so the reply parcel is filled when transact
          // returns.
          this.mRemote.transact(1, data, reply, 0);
          // Rethrows an exception that the serving side wrote into the reply instead of the
          // no-exception marker.
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean addRouter(String router)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.network.service.IRemoteNetworkManager");
          data.writeString(router);
          this.mRemote.transact(5, data, reply, 0);
          reply.readException();
          // For example, a reply int of 1 gives true, and 0 gives false.
          int value = reply.readInt();
          boolean result = false;
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public IBinder asBinder()
      {
        return this.mRemote;
      }

      public boolean connect()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.network.service.IRemoteNetworkManager");
          this.mRemote.transact(3, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          boolean result = false;
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean disconnect()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.network.service.IRemoteNetworkManager");
          this.mRemote.transact(4, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          boolean result = false;
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public IRemoteEthStatusHelper getEthStatusHelper()
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.network.service.IRemoteNetworkManager");
          this.mRemote.transact(7, data, reply, 0);
          reply.readException();
          // The returned helper is itself a remote object whose calls go across the binder again.
          IRemoteEthStatusHelper ethStatusHelper = IRemoteEthStatusHelper.Stub.asInterface(reply.readStrongBinder());
          return ethStatusHelper;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      /**
       * Returns the same descriptor that every call writes as its interface token.
       */
      public String getInterfaceDescriptor()
      {
        return "com.ralsadex.matrix.network.service.IRemoteNetworkManager";
      }

      public void removeListener(IRemoteNetworkListener listener)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.network.service.IRemoteNetworkManager");
          IBinder listenerBinder = listener != null ? listener.asBinder() : null;
          data.writeStrongBinder(listenerBinder);
          this.mRemote.transact(2, data, reply, 0);
          reply.readException();
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }

      public boolean removeRouter(String router)
        throws RemoteException
      {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try
        {
          data.writeInterfaceToken("com.ralsadex.matrix.network.service.IRemoteNetworkManager");
          data.writeString(router);
          this.mRemote.transact(6, data, reply, 0);
          reply.readException();
          int value = reply.readInt();
          boolean result = false;
          if (value != 0)
            result = true;
          return result;
        }
        finally
        {
          reply.recycle();
          data.recycle();
        }
      }
    }
  }
}
