/*
 * Binder interface for a filter event that a receiver queries field by field: a tag string, an
 * IRemoteFilter, an int type and a Section. Stub.onTransact runs where the event lives, computing
 * each result and writing it after writeNoException. Proxy sends only the interface token and
 * reads the result back. Interface-typed and Parcelable results are encoded so that null survives
 * the round trip.
 */
package com.ralsadex.matrix.sections.service;

import android.os.IBinder;

public interface IRemoteFilterEvent extends android.os.IInterface {
	/**
	* Local-side IPC implementation stub class. 
	*/
	public abstract class Stub extends android.os.Binder implements
			com.ralsadex.matrix.sections.service.IRemoteFilterEvent {
		/**
		 * Differs from IRemoteFilter's descriptor, so a filter binder is not accepted as an event.
		 */
		private static final java.lang.String DESCRIPTOR = "com.ralsadex.matrix.sections.service.IRemoteFilterEvent";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			this.attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * com.ralsadex.matrix.sections.service.IRemoteFilterEvent interface,
		 * generating a proxy if needed.
		 */
		public static com.ralsadex.matrix.sections.service.IRemoteFilterEvent asInterface(
				android.os.IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			android.os.IInterface iin = (android.os.IInterface) obj
					.queryLocalInterface(DESCRIPTOR);
			// Returns the local object within the same process, and otherwise a Proxy around the
			// binder.
			if (((iin != null) && (iin instanceof com.ralsadex.matrix.sections.service.IRemoteFilterEvent))) {
				return ((com.ralsadex.matrix.sections.service.IRemoteFilterEvent) iin);
			}
			return new com.ralsadex.matrix.sections.service.IRemoteFilterEvent.Stub.Proxy(
					obj);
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
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_getTag: {
				data.enforceInterface(DESCRIPTOR);
				java.lang.String _result = this.getTag();
				reply.writeNoException();
				// The result is written after the no-exception marker, and the proxy reads them in
				// the same order.
				reply.writeString(_result);
				return true;
			}
			case TRANSACTION_getSource: {
				data.enforceInterface(DESCRIPTOR);
				com.ralsadex.matrix.sections.service.IRemoteFilter _result = this
						.getSource();
				reply.writeNoException();
				// The filter is sent as a binder, so the receiver gets a live handle to it rather
				// than a copy.
				reply.writeStrongBinder((((_result != null)) ? (_result
						.asBinder()) : (null)));
				return true;
			}
			case TRANSACTION_getType: {
				data.enforceInterface(DESCRIPTOR);
				int _result = this.getType();
				reply.writeNoException();
				reply.writeInt(_result);
				return true;
			}
			case TRANSACTION_getSection: {
				data.enforceInterface(DESCRIPTOR);
				com.ralsadex.matrix.sections.api.Section _result = this.getSection();
				reply.writeNoException();
				// A leading 1 or 0 tells the proxy whether a Section follows, which lets a null
				// section pass.
				if ((_result != null)) {
					reply.writeInt(1);
					// Marks the write as a return value; Section.writeToParcel ignores flags and
					// writes the pid and bytes either way.
					_result.writeToParcel(reply,
							android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
				} else {
					reply.writeInt(0);
				}
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Stub and Proxy must agree on these codes, which are offsets from FIRST_CALL_TRANSACTION
		 * in declaration order.
		 */
		static final int TRANSACTION_getTag = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_getSource = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_getType = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_getSection = (IBinder.FIRST_CALL_TRANSACTION + 3);

		/**
		 * A proxy to assist in communication with the
		 * com.ralsadex.matrix.sections.service.IRemoteFilterEvent server side.
		 */
		private static class Proxy implements
				com.ralsadex.matrix.sections.service.IRemoteFilterEvent {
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
			public java.lang.String getTag() throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				java.lang.String _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					// Blocks until the side holding the event replies.
					mRemote.transact(Stub.TRANSACTION_getTag, data, reply, 0);
					reply.readException();
					_result = reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public com.ralsadex.matrix.sections.service.IRemoteFilter getSource()
					throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				com.ralsadex.matrix.sections.service.IRemoteFilter _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getSource, data, reply, 0);
					reply.readException();
					// asInterface turns the returned binder back into an IRemoteFilter: the local
					// object, a new Proxy, or null.
					_result = com.ralsadex.matrix.sections.service.IRemoteFilter.Stub
							.asInterface(reply.readStrongBinder());
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public int getType() throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				int _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getType, data, reply, 0);
					reply.readException();
					_result = reply.readInt();
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}

			@Override
			public com.ralsadex.matrix.sections.api.Section getSection()
					throws android.os.RemoteException {
				android.os.Parcel data = android.os.Parcel.obtain();
				android.os.Parcel reply = android.os.Parcel.obtain();
				com.ralsadex.matrix.sections.api.Section _result;
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getSection, data, reply,
							0);
					reply.readException();
					// Zero means the remote returned null; otherwise Section.CREATOR rebuilds the
					// section, and its constructor throws IllegalArgumentException for a negative
					// pid or a buffer under 4 bytes.
					if ((0 != reply.readInt())) {
						_result = com.ralsadex.matrix.sections.api.Section.CREATOR
								.createFromParcel(reply);
					} else {
						_result = null;
					}
				} finally {
					reply.recycle();
					data.recycle();
				}
				return _result;
			}
		}
	}

	public java.lang.String getTag() throws android.os.RemoteException;

	public com.ralsadex.matrix.sections.service.IRemoteFilter getSource()
			throws android.os.RemoteException;

	public int getType() throws android.os.RemoteException;

	public com.ralsadex.matrix.sections.api.Section getSection()
			throws android.os.RemoteException;
}
