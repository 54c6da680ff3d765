/*
 * Binder interface for driving a scan service: clients register IRemoteScanListener callbacks,
 * start a scan with a type and a TuningParameters array, cancel it, save or clear results and
 * count services. Stub is the service side, whose onTransact checks the interface token,
 * unmarshals arguments, calls the abstract method and writes the reply. Proxy is the client side,
 * where each method writes the token and arguments, makes a blocking transact and reads back the
 * exception status and then any result. Both sides rely on the TRANSACTION_ codes and the order of
 * parcelled values matching exactly.
 */
package com.ralsadex.matrix.scan.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralsadex.tvservice.api.dtv.tuning.TuningParameters;

public interface IRemoteScanEngine extends IInterface {

	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements
			IRemoteScanEngine {

		/**
		 * Interface token that every Proxy call writes and onTransact checks with
		 * enforceInterface; both processes must use the same string.
		 */
		private static final String DESCRIPTOR = "com.ralsadex.matrix.scan.service.IRemoteScanEngine";

		/** Construct the stub and attach it to the interface. */
		public Stub() {
			// Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
			// can hand it back directly within the same process.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an IRemoteScanEngine interface, generating a
		 * proxy if needed.
		 */
		public static IRemoteScanEngine asInterface(IBinder obj) {
			// A null binder gives a null interface rather than a proxy.
			if (obj == null) {
				return null;
			}
			// In the same process the stub itself is returned and calls skip parceling; across
			// processes this is null and a Proxy wraps the binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IRemoteScanEngine))) {
				return ((IRemoteScanEngine) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply,
				int flags) throws RemoteException {
			
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}

			case TRANSACTION_addScanListener: {
				// enforceInterface throws SecurityException if the caller's token differs from
				// DESCRIPTOR, so the call never reaches the implementation.
				data.enforceInterface(DESCRIPTOR);
				// A null binder from the caller becomes a null listener, which is passed on to the
				// implementation as it is.
				IRemoteScanListener listener = IRemoteScanListener.Stub
						.asInterface(data.readStrongBinder());
				this.addScanListener(listener);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_removeScanListener: {
				data.enforceInterface(DESCRIPTOR);
				IRemoteScanListener listener = IRemoteScanListener.Stub
						.asInterface(data.readStrongBinder());
				this.removeScanListener(listener);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_cancel: {
				data.enforceInterface(DESCRIPTOR);
				this.cancel();
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_startScan: {
				data.enforceInterface(DESCRIPTOR);
				int scanType = data.readInt();
				// createTypedArray returns null when the caller wrote a null array, so startScan
				// can receive null.
				TuningParameters[] tps = data.createTypedArray(TuningParameters.CREATOR);
				this.startScan(scanType, tps);
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_saveResult: {
				data.enforceInterface(DESCRIPTOR);
				boolean ret = this.saveResult();
				reply.writeNoException();
				// The boolean goes out as an int after the no-exception marker, 1 for true, in the
				// order the Proxy reads it.
				reply.writeInt((ret) ? 1 : 0);
				return true;
			}

			case TRANSACTION_clearResult: {
				data.enforceInterface(DESCRIPTOR);
				this.clearResult();
				reply.writeNoException();
				return true;
			}

			case TRANSACTION_getServiceCount: {
				data.enforceInterface(DESCRIPTOR);
				int servicetype = data.readInt();
				int count = this.getServiceCount(servicetype);
				reply.writeNoException();
				reply.writeInt(count);
				return true;
			}

			}
			// Codes not handled above go to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IRemoteScanEngine {

			/**
			 * Remote binder that every call transacts on.
			 */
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
			public void addScanListener(IRemoteScanListener mRemoteScanListener)
					throws RemoteException {
				// Parcels come from the pool and are recycled in finally, so they are returned
				// even when transact or readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null listener is sent as a null binder.
					_data.writeStrongBinder((mRemoteScanListener != null) ? mRemoteScanListener
							.asBinder() : null);
					// Flags 0 makes this a two-way call that blocks until the stub has replied.
					mRemote.transact(TRANSACTION_addScanListener, _data,
							_reply, 0);
					// Rethrows an exception reported by the stub; otherwise it only consumes the
					// no-exception marker.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void removeScanListener(
					IRemoteScanListener mRemoteScanListener)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeStrongBinder((mRemoteScanListener != null) ? mRemoteScanListener
							.asBinder() : null);
					mRemote.transact(TRANSACTION_removeScanListener, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void cancel() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_cancel, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void startScan(int scantype, TuningParameters[] tas)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(scantype);
					// Writes the array length, -1 for a null array, then each element through its
					// own writeToParcel, the layout createTypedArray expects on the stub side.
					_data.writeTypedArray(tas, 0);
					mRemote.transact(TRANSACTION_startScan, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public boolean saveResult() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean ret = false;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_saveResult, _data,
							_reply, 0);
					_reply.readException();
					// Any nonzero int counts as true.
					ret = (0 != _reply.readInt());
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return ret;
			}

			@Override
			public void clearResult() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_clearResult, _data,
							_reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public int getServiceCount(int servicetype)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int ret = 0;
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(servicetype);
					mRemote.transact(TRANSACTION_getServiceCount, _data,
							_reply, 0);
					_reply.readException();
					ret = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return ret;
			}

		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION, and Stub and Proxy share them; both ends
		 * must be built with the same values or calls reach the wrong method.
		 */
		static final int TRANSACTION_addScanListener = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_removeScanListener = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_startScan = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_cancel = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_saveResult = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_clearResult = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_getServiceCount = (IBinder.FIRST_CALL_TRANSACTION + 6);
	}

	/**
	 * For remote callers these run on a binder thread of the service process, and any of them may
	 * throw RemoteException on the client side.
	 */
	void addScanListener(IRemoteScanListener listener) throws RemoteException;

	void removeScanListener(IRemoteScanListener listener) throws RemoteException;

	void startScan(int scanType, TuningParameters[] scanTasks)
			throws RemoteException;

	void cancel() throws RemoteException;

	boolean saveResult() throws RemoteException;

	void clearResult() throws RemoteException;

	int getServiceCount(int ServiceType) throws RemoteException;
}
