/*
 * Stand-in for the hidden platform interface android.content.pm.IPackageInstallObserver (an AIDL callback of
 * PackageManager.installPackage on the TV's Android, gone from today's framework): the interface and the Binder
 * Stub that an install observer extends, carrying packageInstalled(packageName, returnCode) across processes.
 */
package android.content.pm;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPackageInstallObserver extends IInterface {
	void packageInstalled(String packageName, int returnCode) throws RemoteException;

	abstract class Stub extends Binder implements IPackageInstallObserver {
		private static final String DESCRIPTOR = "android.content.pm.IPackageInstallObserver";
		static final int TRANSACTION_packageInstalled = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code != TRANSACTION_packageInstalled) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			packageInstalled(data.readString(), data.readInt());
			return true;
		}
	}
}
