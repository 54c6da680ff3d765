/*
 * Binder interface through which a scan event is read across processes: its event code,
 * transponder count, tuning parameters and the programs found. Each getter is its own blocking
 * transaction, so reading all four costs four round trips when the object is remote. Stub
 * unmarshals on the service side and Proxy marshals on the client side. Both depend on the shared
 * TRANSACTION_ codes and on matching reply layouts.
 */
package com.ralsadex.matrix.scan.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralsadex.matrix.scan.api.Program;
import com.ralsadex.tvservice.api.dtv.tuning.TuningParameters;

public interface IRemoteScanEvent extends IInterface {
	
    /**
     * scan event type
     * @return
     * @throws RemoteException
     */
    public int getEvent() throws RemoteException;
    
    /**
     * tp count
     * @return
     * @throws RemoteException
     */
    public int getTpCount() throws RemoteException;
    
    /**
     * tuning params
     * @return
     * @throws RemoteException
     */
    public TuningParameters getTuningParameters() throws RemoteException;
    
    /**
     * 搜索到的节目信息
     * @return
     * @throws RemoteException
     */
    public Program[] getPrograms() throws RemoteException;

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IRemoteScanEvent {
        /**
         * Token checked by enforceInterface on every incoming call; it must equal the one written
         * by the Proxy.
         */
        private static final String DESCRIPTOR = "com.ralsadex.matrix.scan.service.IRemoteScanEvent";

        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Lets asInterface find this stub through queryLocalInterface and return it without a
            // proxy in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an IRemoteScanEvent interface, generating a
         * proxy if needed.
         */
        public static IRemoteScanEvent asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // The local object is returned only when it really implements IRemoteScanEvent;
            // otherwise a Proxy wraps the binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IRemoteScanEvent))) {
                return ((IRemoteScanEvent) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getEvent();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getTpCount: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getTpCount();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_getTuningParameters: {
                    data.enforceInterface(DESCRIPTOR);
                    TuningParameters _result = this.getTuningParameters();
                    reply.writeNoException();
                    // A leading int flags presence, 1 followed by the object or 0 for null, and
                    // the Proxy reads the same flag before calling CREATOR.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // Flag 1 is PARCELABLE_WRITE_RETURN_VALUE, which marks the object as being
                        // written as a return value.
                        _result.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getPrograms: {
                    data.enforceInterface(DESCRIPTOR);
                    Program[] result = this.getPrograms();
                    reply.writeNoException();
                    // writeTypedArray writes the length, -1 for a null array, then a presence int
                    // and writeToParcel output for each element, so Program's field order sets the
                    // reply layout.
                    reply.writeTypedArray(result, 1);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IRemoteScanEvent {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public int getEvent() throws RemoteException {
                // Same pattern in every getter: write the token, transact, check for an exception,
                // then read the result; the parcels are always recycled in finally.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int result = 0;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getEvent, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public int getTpCount() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int result = 0;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getTpCount, _data, _reply, 0);
                    _reply.readException();
                    result = _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return result;
            }

            @Override
            public TuningParameters getTuningParameters() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                TuningParameters _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getTuningParameters, _data, _reply, 0);
                    _reply.readException();
                    // Mirrors the presence flag written by the stub; 0 gives a null result without
                    // touching CREATOR.
                    if ((0 != _reply.readInt())) {
                        _result = TuningParameters.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public Program[] getPrograms() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                Program[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getPrograms, _data, _reply, 0);
                    _reply.readException();
                    // Returns null when the stub sent a null array, and any null element comes
                    // back as null.
                    _result = _reply.createTypedArray(Program.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION and must match on both ends of the binder.
         */
        static final int TRANSACTION_getEvent = (IBinder.FIRST_CALL_TRANSACTION + 0);

        static final int TRANSACTION_getTpCount = (IBinder.FIRST_CALL_TRANSACTION + 1);

        static final int TRANSACTION_getTuningParameters = (IBinder.FIRST_CALL_TRANSACTION + 2);

        static final int TRANSACTION_getPrograms = (IBinder.FIRST_CALL_TRANSACTION + 3);
    }
}
