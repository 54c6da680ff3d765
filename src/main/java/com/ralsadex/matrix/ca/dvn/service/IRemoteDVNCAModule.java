/*
 * Defines a Binder interface for a CA module together with the marshalling on both sides of each
 * call. A client gets an IRemoteDVNCAModule from asInterface, which returns the service's own
 * object when it lives in the same process and otherwise a Proxy. The Proxy packs each call into a
 * Parcel under a numeric transaction code. The service extends Stub, whose onTransact unpacks the
 * arguments in the same order, calls the matching abstract method and writes the result back.
 * Proxy and onTransact must agree on the descriptor, the codes, and the type and order of every
 * value.
 */
package com.ralsadex.matrix.ca.dvn.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralsadex.matrix.ca.dvn.api.DVNCAEntitle;
import com.ralsadex.matrix.ca.dvn.api.DVNCAIPPV;
import com.ralsadex.matrix.ca.dvn.api.DVNCATradeInfo;
import com.ralsadex.matrix.ca.service.IRemoteCAListener;

public interface IRemoteDVNCAModule extends IInterface {

	/**
	 * This is the service-side base class: a subclass supplies the fourteen interface methods, and
	 * Stub turns incoming transactions into calls on them.
	 */
	public abstract static class Stub extends Binder implements
			IRemoteDVNCAModule {
		/**
		 * Each Proxy call writes this as the interface token, and onTransact checks it with
		 * enforceInterface, so a parcel built for another interface is rejected before any
		 * argument is read.
		 */
		private static final String DESCRIPTOR = "com.ralsadex.matrix.ca.dvn.service.IRemoteDVNCAModule";
		/**
		 * There is one transaction code per method. Proxy sends these codes and onTransact
		 * switches on them, so both sides must use the same numbers or a call lands in a different
		 * method.
		 */
		static final int TRANSACTION_addCAListener = 1;
		static final int TRANSACTION_removeCAListener = 2;
		static final int TRANSACTION_getRating = 3;
		static final int TRANSACTION_setRating = 4;
		static final int TRANSACTION_changePin = 5;
		static final int TRANSACTION_getVersion = 6;
		static final int TRANSACTION_getCACardId = 7;
		static final int TRANSACTION_getUserAttribute = 8;
		static final int TRANSACTION_getPairedSTBStatus = 9;
		static final int TRANSACTION_getTokenValue = 10;
		static final int TRANSACTION_getEntitles = 11;
		static final int TRANSACTION_getTradeInfos = 12;
		static final int TRANSACTION_setPairingSTB = 13;
		static final int TRANSACTION_getIPPVs = 14;

		/**
		 * This is the client-side implementation: it forwards every call over mRemote and keeps no
		 * other state.
		 */
		private static class Proxy implements IRemoteDVNCAModule {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			/**
			 * Every Proxy method follows the same steps. It obtains request and reply parcels,
			 * writes the token and arguments, and transacts synchronously with flags 0. It then
			 * lets readException rethrow any exception the service reported, and reads the result.
			 * The finally block recycles both parcels even when transact or readException throws.
			 */
			public boolean addCAListener(IRemoteCAListener listener)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// This initial value is never returned on failure, because any exception skips the
				// return; only a successful reply replaces it.
				boolean _result = false;
				try {
					_data.writeInterfaceToken(IRemoteDVNCAModule.Stub.DESCRIPTOR);
					// A null listener is sent as a null binder instead of failing here.
					_data.writeStrongBinder((listener != null) ? listener
							.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_addCAListener, _data,
							_reply, 0);
					_reply.readException();
					// The service encodes the boolean as 1 or 0, and any nonzero int reads as
					// true.
					_result = (_reply.readInt() != 0);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public int changePin(String oldPin, String newPin)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(IRemoteDVNCAModule.Stub.DESCRIPTOR);
					// Order matters here: onTransact reads the first string as the old pin and the
					// second as the new one.
					_data.writeString(oldPin);
					_data.writeString(newPin);
					mRemote.transact(Stub.TRANSACTION_changePin, _data, _reply,
							0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public String getCACardId() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result = "";
				try {
					_data.writeInterfaceToken(IRemoteDVNCAModule.Stub.DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getCACardId, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public DVNCAEntitle[] getEntitles() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				DVNCAEntitle[] _result = null;
				try {
					_data.writeInterfaceToken(IRemoteDVNCAModule.Stub.DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getEntitles, _data, _reply, 0);
					_reply.readException();
					// createTypedArray reads the length written by writeTypedArray and rebuilds
					// each element with DVNCAEntitle.CREATOR. A null array sent by the service
					// comes back as null.
					_result = _reply.createTypedArray(DVNCAEntitle.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public DVNCAIPPV[] getIPPVs() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				DVNCAIPPV[] _result = null;
				try {
					_data.writeInterfaceToken(IRemoteDVNCAModule.Stub.DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getIPPVs, _data, _reply, 0);
					_reply.readException();
					// Elements are rebuilt with DVNCAIPPV.CREATOR, so its read order must match
					// what that class writes on the service side.
					_result = _reply.createTypedArray(DVNCAIPPV.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public int getPairedSTBStatus() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				// -1 is only a placeholder. The returned value is always the int the service
				// wrote, or the method throws.
				int _result = -1;
				try {
					_data.writeInterfaceToken(IRemoteDVNCAModule.Stub.DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getPairedSTBStatus, _data,
							_reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int getRating() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = -1;
				try {
					_data.writeInterfaceToken(IRemoteDVNCAModule.Stub.DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getRating, _data, _reply,
							0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public float getTokenValue() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				float _result = -1.0f;
				try {
					_data.writeInterfaceToken(IRemoteDVNCAModule.Stub.DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTokenValue, _data, _reply, 0);
					_reply.readException();
					// This is read as a float to match writeFloat in onTransact; reading it with
					// readInt would reinterpret the same four bytes as an integer.
					_result = _reply.readFloat();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public DVNCATradeInfo[] getTradeInfos() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				DVNCATradeInfo[] _result = null;
				try {
					_data.writeInterfaceToken(IRemoteDVNCAModule.Stub.DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getTradeInfos, _data, _reply, 0);
					_reply.readException();
					// Each element is rebuilt by DVNCATradeInfo.CREATOR, which reads the date
					// string, price and code in the order that class's writeToParcel wrote them.
					_result = _reply.createTypedArray(DVNCATradeInfo.CREATOR);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public String getUserAttribute() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result = "";
				try {
					_data.writeInterfaceToken(IRemoteDVNCAModule.Stub.DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getUserAttribute, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public String getVersion() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				String _result = "";
				try {
					_data.writeInterfaceToken(IRemoteDVNCAModule.Stub.DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_getVersion, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readString();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public boolean removeCAListener(IRemoteCAListener listener)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				boolean _result = false;
				try {
					_data.writeInterfaceToken(IRemoteDVNCAModule.Stub.DESCRIPTOR);
					// The same binder object must be passed here as was given to addCAListener,
					// since only the binder crosses the process boundary.
					_data.writeStrongBinder((listener != null) ? listener
							.asBinder() : null);
					mRemote.transact(Stub.TRANSACTION_removeCAListener, _data,
							_reply, 0);
					_reply.readException();
					_result = (_reply.readInt() != 0);
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setPairingSTB() throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = -1;
				try {
					_data.writeInterfaceToken(IRemoteDVNCAModule.Stub.DESCRIPTOR);
					mRemote.transact(Stub.TRANSACTION_setPairingSTB, _data, _reply, 0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}

			public int setRating(String pinkey, int rating)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				int _result = 0;
				try {
					_data.writeInterfaceToken(IRemoteDVNCAModule.Stub.DESCRIPTOR);
					// The string is written before the int, and onTransact reads them with
					// readString and readInt in that order.
					_data.writeString(pinkey);
					_data.writeInt(rating);
					mRemote.transact(Stub.TRANSACTION_setRating, _data, _reply,
							0);
					_reply.readException();
					_result = _reply.readInt();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
				return _result;
			}
		}

		/**
		 * attachInterface lets asInterface, when called in the service's own process, return this
		 * object directly instead of wrapping it in a Proxy.
		 */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Returns null for a null binder. It returns the local object when the binder belongs to
		 * this process and implements this interface, and a new Proxy otherwise. Calls on the
		 * local object skip parcelling entirely.
		 */
		public static IRemoteDVNCAModule asInterface(IBinder obj) {
			if (obj == null)
				return null;
			IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
			if ((localInterface != null)
					&& (localInterface instanceof IRemoteDVNCAModule))
				return ((IRemoteDVNCAModule) localInterface);
			return new Proxy(obj);
		}

		/**
		 * The stub is its own binder, so handing it to another process makes that process's
		 * transactions arrive at this object's onTransact.
		 */
		public IBinder asBinder() {
			return this;
		}

		/**
		 * Dispatches one incoming call. Each case checks the token, reads the arguments in the
		 * order the Proxy wrote them, and calls the subclass method. It then writes
		 * writeNoException before the result, which is the header readException expects on the
		 * client. Unknown codes go to Binder.onTransact, whose return value is passed back.
		 */
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			boolean result = true;
			switch (code) {
			default:
				result = super.onTransact(code, data, reply, flags);
				break;
			// Answers the framework's interface-descriptor query with DESCRIPTOR.
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				break;
			case TRANSACTION_addCAListener:
				data.enforceInterface(DESCRIPTOR);
				// The raw binder is wrapped back into an IRemoteCAListener, so the service can
				// call the client's listener in the client's process.
				boolean _arg0 = addCAListener(IRemoteCAListener.Stub
						.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				reply.writeInt(_arg0 ? 1 : 0);
				break;
			case TRANSACTION_removeCAListener:
				data.enforceInterface(DESCRIPTOR);
				boolean _arg00 = removeCAListener(IRemoteCAListener.Stub
						.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				reply.writeInt(_arg00 ? 1 : 0);
				break;
			case TRANSACTION_getRating:
				data.enforceInterface(DESCRIPTOR);
				int _result = getRating();
				reply.writeNoException();
				reply.writeInt(_result);
				break;
			case TRANSACTION_setRating:
				data.enforceInterface(DESCRIPTOR);
				// Java evaluates arguments left to right, so the pin string is read before the
				// rating int, matching the order the Proxy wrote them.
				int _result1 = setRating(data.readString(), data.readInt());
				reply.writeNoException();
				reply.writeInt(_result1);
				break;
			case TRANSACTION_changePin:
				data.enforceInterface(DESCRIPTOR);
				// Left-to-right evaluation reads the first string as the old pin and the second as
				// the new pin.
				int _result2 = changePin(data.readString(), data.readString());
				reply.writeNoException();
				reply.writeInt(_result2);
				break;
			case TRANSACTION_getVersion:
				data.enforceInterface(DESCRIPTOR);
				String string = getVersion();
				reply.writeNoException();
				reply.writeString(string);
				break;
			case TRANSACTION_getCACardId:
				data.enforceInterface(DESCRIPTOR);
				String cacardid = getCACardId();
				reply.writeNoException();
				reply.writeString(cacardid);
				break;
			case TRANSACTION_getUserAttribute:
				data.enforceInterface(DESCRIPTOR);
				String userattribute = getUserAttribute();
				reply.writeNoException();
				reply.writeString(userattribute);
				break;
			case TRANSACTION_getPairedSTBStatus:
				data.enforceInterface(DESCRIPTOR);
				int _result3 = getPairedSTBStatus();
				reply.writeNoException();
				reply.writeInt(_result3);
				break;
			case TRANSACTION_getTokenValue:
				data.enforceInterface(DESCRIPTOR);
				float _result4 = getTokenValue();
				reply.writeNoException();
				// writeFloat pairs with readFloat in the Proxy. Writing an int here would make the
				// client decode the wrong value.
				reply.writeFloat(_result4);
				break;
			case TRANSACTION_getEntitles:
				data.enforceInterface(DESCRIPTOR);
				DVNCAEntitle[] _result5 = getEntitles();
				reply.writeNoException();
				// Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE. writeTypedArray writes the
				// length, then a presence marker and each element's own writeToParcel output; a
				// null array is written as length -1.
				reply.writeTypedArray(_result5, 1);
				break;
			case TRANSACTION_getTradeInfos:
				data.enforceInterface(DESCRIPTOR);
				DVNCATradeInfo[] _result6 = getTradeInfos();
				reply.writeNoException();
				// Each DVNCATradeInfo writes a date string, price and code with no leading tag,
				// which is what its CREATOR reads back on the client.
				reply.writeTypedArray(_result6, 1);
				break;
			case TRANSACTION_setPairingSTB:
				data.enforceInterface(DESCRIPTOR);
				int _result7 = setPairingSTB();
				reply.writeNoException();
				reply.writeInt(_result7);
				break;
			case TRANSACTION_getIPPVs:
				data.enforceInterface(DESCRIPTOR);
				DVNCAIPPV[] _result8 = getIPPVs();
				reply.writeNoException();
				reply.writeTypedArray(_result8, 1);
				break;
			}
			return result;
		}
	}

	/**
	 * The result is sent back as an int, 1 or 0, and decoded on the client as nonzero for true.
	 */
	public boolean addCAListener(IRemoteCAListener listener)
			throws RemoteException;

	/**
	 * The int result passes through unchanged, so its meaning is defined entirely by the service
	 * implementation.
	 */
	public int changePin(String pinkey, String newpin) throws RemoteException;

	public String getCACardId() throws RemoteException;

	public DVNCAEntitle[] getEntitles() throws RemoteException;

	public DVNCAIPPV[] getIPPVs() throws RemoteException;

	public int getPairedSTBStatus() throws RemoteException;

	public int getRating() throws RemoteException;

	/**
	 * The value crosses the process boundary as a float, so no conversion happens on either side.
	 */
	public float getTokenValue() throws RemoteException;

	public DVNCATradeInfo[] getTradeInfos() throws RemoteException;

	public String getUserAttribute() throws RemoteException;

	public String getVersion() throws RemoteException;

	public boolean removeCAListener(IRemoteCAListener listener)
			throws RemoteException;

	/**
	 * This takes no arguments; the request parcel carries only the interface token.
	 */
	public int setPairingSTB() throws RemoteException;

	public int setRating(String pinkey, int rating) throws RemoteException;
}
