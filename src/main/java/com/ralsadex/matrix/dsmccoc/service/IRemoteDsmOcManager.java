/*
 * Defines a Binder interface with two calls: create, which returns another remote interface
 * (IRemoteDsmOc), and destroy. Stub is the receiving side: onTransact turns incoming transaction
 * codes back into calls on the implementation. Proxy is the calling side: it writes each call into
 * a Parcel and sends it through the remote IBinder. Each call writes the interface token first,
 * and the receiver checks that token before it reads anything else.
 */
package com.ralsadex.matrix.dsmccoc.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * @ClassName: IRemoteDsmOcManager
 */
public interface IRemoteDsmOcManager extends IInterface {
	IRemoteDsmOc create() throws RemoteException;
	void destroy() throws RemoteException;

	/**
	 * Subclasses implement create and destroy. The constructor registers the object under
	 * DESCRIPTOR so that callers in the same process get it directly.
	 */
	public abstract static class Stub extends Binder implements IRemoteDsmOcManager {
		private static final String DESCRIPTOR = "com.ralsadex.matrix.dsmccoc.service.IRemoteDsmOcManager";
		/**
		 * Both Stub and Proxy use these codes, so the two sides must agree on them for each
		 * method.
		 */
		static final int TRANSACTION_create = 1;
		static final int TRANSACTION_destroy = 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. A binder in the same process yields the local object
		 * without marshalling; any other binder is wrapped in a Proxy.
		 */
		public static IRemoteDsmOcManager asInterface(IBinder iBinder) {
			if (iBinder == null)
				return null;
			IInterface iInterface = iBinder.queryLocalInterface(DESCRIPTOR);
			if (iInterface != null && iInterface instanceof IRemoteDsmOcManager)
				return (IRemoteDsmOcManager) iInterface;
			return new Proxy(iBinder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int i, Parcel parcel, Parcel parcel1, int i1) throws RemoteException {
			switch (i) {
			case TRANSACTION_create:
				// Checks the token that Proxy wrote with writeInterfaceToken; a mismatch throws
				// SecurityException before create runs.
				parcel.enforceInterface(DESCRIPTOR);
				IRemoteDsmOc obj = create();
				parcel1.writeNoException();
				// If create returns null, a null binder is written, so the caller reads back a
				// null binder.
				parcel1.writeStrongBinder(obj != null ? obj.asBinder() : null);
				return true;

			case TRANSACTION_destroy:
				parcel.enforceInterface(DESCRIPTOR);
				this.destroy();
				parcel1.writeNoException();
				return true;

			// Answers descriptor queries made against this binder by writing DESCRIPTOR into the
			// reply.
			case INTERFACE_TRANSACTION:
				parcel1.writeString(DESCRIPTOR);
				return true;
			}
			// Codes not handled here fall through to Binder's default handling.
			return super.onTransact(i, parcel, parcel1, i1);
		}

		private static class Proxy implements IRemoteDsmOcManager {
			private IBinder mRemote;

			Proxy(IBinder iBinder) {
				mRemote = iBinder;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public IRemoteDsmOc create() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_create, parcel, parcel1, 0);
					// Rethrows any exception the remote side wrote in place of writeNoException,
					// so it must run before the result is read.
					parcel1.readException();
					return IRemoteDsmOc.Stub.asInterface(parcel1.readStrongBinder());
				} finally {
					// Runs in finally so that both parcels are returned to the pool even if
					// transact throws.
					parcel1.recycle();
					parcel.recycle();
				}
			}

			@Override
			public void destroy() throws RemoteException {
				Parcel parcel = Parcel.obtain();
				Parcel parcel1 = Parcel.obtain();
				try {
					parcel.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(TRANSACTION_destroy, parcel, parcel1, 0);
					parcel1.readException();
				} finally {
					parcel1.recycle();
					parcel.recycle();
				}
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

		}

	}

}
