/*
 * Binder interface for controlling a remote section filter: CRC checking, a tag, a timeout, adding
 * and removing listeners, and starting or stopping filtering. The service side extends Stub, whose
 * onTransact decodes each call from a Parcel and invokes the matching abstract method. Clients
 * obtain a Proxy through asInterface, which writes the same arguments in the same order under the
 * same transaction code. Every call waits for the reply, and readException rethrows on the client
 * any exception the service reports.
 */
package com.ralsadex.matrix.sections.service;

import android.os.IBinder;

public interface IRemoteFilter extends android.os.IInterface {
	/**
	*  Local-side IPC implementation stub class. 
	*/
	public abstract class Stub extends android.os.Binder implements
			com.ralsadex.matrix.sections.service.IRemoteFilter {
		/**
		 * Written first in every request and checked by enforceInterface, so a parcel meant for
		 * another interface is refused.
		 */
		private static final java.lang.String DESCRIPTOR = "com.ralsadex.matrix.sections.service.IRemoteFilter";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			// Registers this object under DESCRIPTOR so that asInterface in the same process finds
			// it directly.
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		* Cast an IBinder object into an com.ralsadex.matrix.sections.service.IRemoteFilter interface,
		* generating a proxy if needed.
		*/
		public static com.ralsadex.matrix.sections.service.IRemoteFilter asInterface(
				android.os.IBinder obj) {
			// A null binder maps to a null interface rather than to a proxy.
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			// Same-process callers get the real object with no marshalling; only a foreign binder
			// is wrapped in a Proxy.
			if (((iin != null) && (iin instanceof com.ralsadex.matrix.sections.service.IRemoteFilter))) {
				return ((com.ralsadex.matrix.sections.service.IRemoteFilter) iin);
			}
			return new com.ralsadex.matrix.sections.service.IRemoteFilter.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data,
				android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			switch (code) {
			// Answers the framework's descriptor query.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_setCRC: {
				data.enforceInterface(DESCRIPTOR);
				boolean checkCRC;
				// Booleans travel as ints: nonzero means true, matching the 1 or 0 the proxy
				// writes.
				checkCRC = (0 != data.readInt());
				this.setCRC(checkCRC);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setTag: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String tag;
				tag = data.readString();
				this.setTag(tag);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_setTimeOut: {
				data.enforceInterface(DESCRIPTOR);
				long timeout;
				timeout = data.readLong();
				this.setTimeOut(timeout);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_addSectionFilterListener: {
				data.enforceInterface(DESCRIPTOR);
				com.ralsadex.matrix.sections.service.IRemoteFilterListener listener;
				// A null binder becomes a null listener, so the implementation can receive null
				// here.
				listener = com.ralsadex.matrix.sections.service.IRemoteFilterListener.Stub
						.asInterface(data.readStrongBinder());
				this.addSectionFilterListener(listener);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_removeSectionFilterListener: {
				data.enforceInterface(DESCRIPTOR);
				com.ralsadex.matrix.sections.service.IRemoteFilterListener listener;
				listener = com.ralsadex.matrix.sections.service.IRemoteFilterListener.Stub
						.asInterface(data.readStrongBinder());
				this.removeSectionFilterListener(listener);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_startFilter: {
				data.enforceInterface(DESCRIPTOR);
				int pid;
				// The read order pid, value, mask, mode mirrors the proxy's writes, and a null
				// array written by the proxy comes back as null.
				pid = data.readInt();
				byte[] value;
				value = data.createByteArray();
				byte[] mask;
				mask = data.createByteArray();
				byte[] mode;
				mode = data.createByteArray();
				this.startFilter(pid, value, mask, mode);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stopFilter: {
				data.enforceInterface(DESCRIPTOR);
				this.stopFilter();
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall through to Binder, which handles framework-defined codes and
			// returns false for the rest.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * These codes are the wire protocol: Stub and Proxy must use the same offsets, so
		 * reordering or inserting entries breaks any client using different numbering.
		 */
		static final int TRANSACTION_setCRC = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_setTag = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_setTimeOut = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_addSectionFilterListener = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_removeSectionFilterListener = (IBinder.FIRST_CALL_TRANSACTION + 4);
		static final int TRANSACTION_startFilter = (IBinder.FIRST_CALL_TRANSACTION + 5);
		static final int TRANSACTION_stopFilter = (IBinder.FIRST_CALL_TRANSACTION + 6);

		/**
		* A proxy to assist in communication with the com.ralsadex.matrix.sections.service.IRemoteFilter
		* server side.
		*/
		private static class Proxy implements
				com.ralsadex.matrix.sections.service.IRemoteFilter {
			/**
			 * The remote binder that every call is sent through; asBinder returns it so the proxy
			 * can itself be placed in a parcel.
			 */
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public java.lang.String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void setCRC(boolean checkCRC)
					throws android.os.RemoteException {
				// Parcels come from a pool and are returned in finally, even when transact or
				// readException throws.
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(((checkCRC) ? (1) : (0)));
					mRemote.transact(Stub.TRANSACTION_setCRC, data, reply, 0);
					// Rethrows any exception the service wrote in place of writeNoException.
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setTag(java.lang.String tag)
					throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(tag);
					mRemote.transact(Stub.TRANSACTION_setTag, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void setTimeOut(long timeout)
					throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeLong(timeout);
					mRemote.transact(Stub.TRANSACTION_setTimeOut, data, reply,
							0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void addSectionFilterListener(
					com.ralsadex.matrix.sections.service.IRemoteFilterListener listener)
					throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Sends the listener's binder, or null, so the service receives a handle to
					// the client-side object for callbacks.
					data.writeStrongBinder((((listener != null)) ? (listener
							.asBinder()) : (null)));
					mRemote.transact(Stub.TRANSACTION_addSectionFilterListener,
							data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void removeSectionFilterListener(
					com.ralsadex.matrix.sections.service.IRemoteFilterListener listener)
					throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder((((listener != null)) ? (listener
							.asBinder()) : (null)));
					mRemote.transact(
							Stub.TRANSACTION_removeSectionFilterListener, data,
							reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void startFilter(int pid, byte[] value, byte[] mask,
					byte[] mode) throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeInt(pid);
					// Each array is written with its own length, so value, mask and mode can
					// differ in size.
					data.writeByteArray(value);
					data.writeByteArray(mask);
					data.writeByteArray(mode);
					mRemote.transact(Stub.TRANSACTION_startFilter, data, reply,
							0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void stopFilter() throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				try {
					// Only the interface token is sent, because stopFilter has no arguments and no
					// result.
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_stopFilter, data, reply,
							0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}

	public void setCRC(boolean checkCRC) throws android.os.RemoteException;

	public void setTag(java.lang.String tag) throws android.os.RemoteException;

	public void setTimeOut(long timeout) throws android.os.RemoteException;

	public void addSectionFilterListener(
			com.ralsadex.matrix.sections.service.IRemoteFilterListener listener)
			throws android.os.RemoteException;

	public void removeSectionFilterListener(
			com.ralsadex.matrix.sections.service.IRemoteFilterListener listener)
			throws android.os.RemoteException;

	public void startFilter(int pid, byte[] value, byte[] mask, byte[] mode)
			throws android.os.RemoteException;

	public void stopFilter() throws android.os.RemoteException;
}
