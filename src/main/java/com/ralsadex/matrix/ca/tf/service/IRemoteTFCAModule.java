/*
 * Declares a Binder IPC contract for a remote module, together with the Stub and Proxy pair that
 * carry each call across processes. The contract covers rating, work-time, pairing, PIN, operator,
 * entitlement, wallet and IPPV calls, plus listener registration. A client turns an IBinder into
 * this interface with Stub.asInterface. In the same process it gets the service object itself;
 * otherwise it gets a Proxy that writes the interface token and arguments into a Parcel, sends it
 * under a numeric transaction code, then reads an exception header and the result. On the service
 * side, Stub.onTransact checks the token, reads the arguments in the same order, calls the method
 * a subclass implements, and writes the reply. The two sides agree only through the descriptor
 * string, the transaction codes and the field order of each call, so a change to any of these must
 * be made on both sides.
 */
package com.ralsadex.matrix.ca.tf.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.ralsadex.matrix.ca.service.IRemoteCAListener;
import com.ralsadex.matrix.ca.tf.api.IPPV;
import com.ralsadex.matrix.ca.tf.api.IPPVPrice;
import com.ralsadex.matrix.ca.tf.api.TFChildInfo;
import com.ralsadex.matrix.ca.tf.api.TFEntitle;
import com.ralsadex.matrix.ca.tf.api.TFOperator;
import com.ralsadex.matrix.ca.tf.api.TFWallet;

/**
 * Every method declares RemoteException because, through a Proxy, the call is a blocking binder
 * transaction that can fail in transport or carry back an exception from the service.
 */
public interface IRemoteTFCAModule extends IInterface
{
    /**
     * The price may be null: it travels as a presence int followed, only when that int is 1, by
     * the parcelled IPPVPrice, and the service receives null when the int is 0.
     */
    int StopIPPVBuyDlg(int protectRet, int flag, String type, IPPVPrice price) throws RemoteException;

    /**
     * The listener crosses processes as a binder handle, and the boolean answer travels as an int,
     * 1 or 0.
     */
    boolean addCAListener(IRemoteCAListener listener) throws RemoteException;

    int changePin(String oldPin, String newPin) throws RemoteException;

    boolean delDetitle(int entityId, int detitleId) throws RemoteException;

    int[] getACList(int entityId) throws RemoteException;

    int[] getDetitleIds(int entityId) throws RemoteException;

    String getEndWorkTime() throws RemoteException;

    TFEntitle[] getEntitles(int entityId) throws RemoteException;

    IPPV[] getIPPVPrograms(int flag) throws RemoteException;

    TFOperator[] getOperators() throws RemoteException;

    /**
     * May return null; the reply then holds only a 0 marker, and the Proxy turns it back into
     * null.
     */
    TFChildInfo getPairCardInfo(int cardid) throws RemoteException;

    String[] getPairedSTBs() throws RemoteException;

    int getPairedStatus() throws RemoteException;

    int getRating() throws RemoteException;

    String getStartWorkTime() throws RemoteException;

    String getTVID() throws RemoteException;

    String getVersion() throws RemoteException;

    TFWallet[] getWallets(int entityId) throws RemoteException;

    boolean removeCAListener(IRemoteCAListener listener) throws RemoteException;

    /**
     * The boolean travels as an int, 1 for true and 0 for false, and the service maps any nonzero
     * value back to true.
     */
    int setParentPair(int parentCardId, boolean isInParent) throws RemoteException;

    int setRating(String rating, int lvl) throws RemoteException;

    int setWorkTime(String start, String end, String password) throws RemoteException;

    /**
     * Service-side base class: a subclass implements the interface methods, and Binder hands each
     * incoming parcel to onTransact, which picks the method by code.
     */
    public static abstract class Stub extends Binder implements IRemoteTFCAModule
    {
        private static final String DESCRIPTOR = "com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule";
        /**
         * Each constant is the code that onTransact switches on. The Proxy methods pass these same
         * numbers as integer literals, except StopIPPVBuyDlg, which uses its constant, so
         * renumbering a constant means changing the matching literal too or calls land on the
         * wrong case.
         */
        static final int TRANSACTION_StopIPPVBuyDlg = 22;
        static final int TRANSACTION_addCAListener = 1;
        static final int TRANSACTION_changePin = 12;
        static final int TRANSACTION_delDetitle = 16;
        static final int TRANSACTION_getACList = 15;
        static final int TRANSACTION_getDetitleIds = 14;
        static final int TRANSACTION_getEndWorkTime = 8;
        static final int TRANSACTION_getEntitles = 19;
        static final int TRANSACTION_getIPPVPrograms = 21;
        static final int TRANSACTION_getOperators = 13;
        static final int TRANSACTION_getPairCardInfo = 17;
        static final int TRANSACTION_getPairedSTBs = 11;
        static final int TRANSACTION_getPairedStatus = 10;
        static final int TRANSACTION_getRating = 3;
        static final int TRANSACTION_getStartWorkTime = 7;
        static final int TRANSACTION_getTVID = 6;
        static final int TRANSACTION_getVersion = 5;
        static final int TRANSACTION_getWallets = 20;
        static final int TRANSACTION_removeCAListener = 2;
        static final int TRANSACTION_setParentPair = 18;
        static final int TRANSACTION_setRating = 4;
        static final int TRANSACTION_setWorkTime = 9;

        public Stub()
        {
            // Registers this object under the descriptor, so that queryLocalInterface in
            // asInterface finds it when the caller is in the same process.
            this.attachInterface(this, "com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
        }

        /**
         * Returns null for a null binder, the service object itself for a binder in this process,
         * and otherwise a new Proxy that forwards every call through transact.
         */
        public static IRemoteTFCAModule asInterface(IBinder binder)
        {
            IRemoteTFCAModule module;
            if (binder == null)
                module = null;
            else {
                // This is non-null only when the binder is a local Binder that called
                // attachInterface with this exact descriptor; a binder from another process yields
                // null here.
                IInterface localInterface = binder.queryLocalInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                // The instanceof test also sends a local object registered under this descriptor
                // but of another type to a Proxy, instead of failing the cast below.
                if ((localInterface == null) || (!(localInterface instanceof IRemoteTFCAModule)))
                    module = new Proxy(binder);
                else
                    module = (IRemoteTFCAModule)localInterface;
            }
            return module;
        }

        public IBinder asBinder()
        {
            // Handing the stub itself out as the binder lets writeStrongBinder send this object,
            // which the receiving side unwraps again through asInterface.
            return this;
        }

        /**
         * Returns true for every code this interface handles, including INTERFACE_TRANSACTION; any
         * other code gets the answer from Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException
        {
            boolean result = true;
            // Each case follows the same steps: check the token, read the arguments in the order
            // the Proxy wrote them, call the implementation, write the no-exception header, then
            // write the result. An exception from the implementation leaves onTransact before
            // writeNoException is reached.
            switch (code) {
            case TRANSACTION_addCAListener:
                // enforceInterface throws SecurityException when the parcel's leading token is not
                // this descriptor, which rejects parcels written for another interface that happen
                // to use the same code.
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                // A null binder from the client comes out of IRemoteCAListener.Stub.asInterface as
                // null, so the implementation must accept a null listener.
                boolean added = addCAListener(IRemoteCAListener.Stub.asInterface(data.readStrongBinder()));
                // The header must come before the result, because the Proxy calls readException
                // before reading any value; swapping them would make the Proxy misread the reply.
                reply.writeNoException();
                // Booleans go out as int 1 or 0; with addCAListener true, the reply body is the
                // int 1.
                int addedValue = 0;
                if (added)
                    addedValue = 1;
                reply.writeInt(addedValue);

                break;
            case TRANSACTION_removeCAListener:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                boolean removed = removeCAListener(IRemoteCAListener.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                int removedValue = 0;
                if (removed)
                    removedValue = 1;
                reply.writeInt(removedValue);

                break;
            case TRANSACTION_getRating:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                int rating = getRating();
                reply.writeNoException();
                reply.writeInt(rating);

                break;
            case TRANSACTION_setRating:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                // Java evaluates arguments left to right, so readString runs before readInt,
                // matching the Proxy, which writes the rating string and then lvl.
                int setRatingResult = setRating(data.readString(), data.readInt());
                reply.writeNoException();
                reply.writeInt(setRatingResult);

                break;
            case TRANSACTION_getVersion:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                String version = getVersion();
                reply.writeNoException();
                reply.writeString(version);

                break;
            case TRANSACTION_getTVID:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                String tvid = getTVID();
                reply.writeNoException();
                reply.writeString(tvid);

                break;
            case TRANSACTION_getStartWorkTime:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                String startWorkTime = getStartWorkTime();
                reply.writeNoException();
                reply.writeString(startWorkTime);

                break;
            case TRANSACTION_getEndWorkTime:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                String endWorkTime = getEndWorkTime();
                reply.writeNoException();
                reply.writeString(endWorkTime);

                break;
            case TRANSACTION_setWorkTime:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                // The three strings are read as start, end and password, the order in which the
                // Proxy setWorkTime writes them.
                int setWorkTimeResult = setWorkTime(data.readString(), data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(setWorkTimeResult);

                break;
            case TRANSACTION_getPairedStatus:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                int pairedStatus = getPairedStatus();
                reply.writeNoException();
                reply.writeInt(pairedStatus);

                break;
            case TRANSACTION_getPairedSTBs:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                String[] pairedSTBs = getPairedSTBs();
                reply.writeNoException();
                // A null array is written as length -1, which createStringArray on the Proxy side
                // turns back into null.
                reply.writeStringArray(pairedSTBs);

                break;
            case TRANSACTION_changePin:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                int changePinResult = changePin(data.readString(), data.readString());
                reply.writeNoException();
                reply.writeInt(changePinResult);

                break;
            case TRANSACTION_getOperators:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                TFOperator[] operators = getOperators();
                reply.writeNoException();
                // The flag marks the elements as a return value. A null array goes out as length
                // -1 and is read back as null by createTypedArray in the Proxy.
                reply.writeTypedArray(operators, TFOperator.PARCELABLE_WRITE_RETURN_VALUE);

                break;
            case TRANSACTION_getDetitleIds:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                // The single int argument is the entityId the Proxy wrote after the token.
                int[] detitleIds = getDetitleIds(data.readInt());
                reply.writeNoException();
                reply.writeIntArray(detitleIds);

                break;
            case TRANSACTION_getACList:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                int[] acList = getACList(data.readInt());
                reply.writeNoException();
                reply.writeIntArray(acList);

                break;
            case TRANSACTION_delDetitle:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                // The two ints are read into locals first so that entityId is taken before
                // detitleId, matching the write order in the Proxy delDetitle.
                int entityId = data.readInt();
                int detitleId = data.readInt();
                boolean deleted = delDetitle(entityId, detitleId);
                reply.writeNoException();
                int deletedValue = 0;
                if (deleted)
                    deletedValue = 1;
                reply.writeInt(deletedValue);

                break;
            case TRANSACTION_getPairCardInfo:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                TFChildInfo childInfo = getPairCardInfo(data.readInt());
                reply.writeNoException();

                // A presence marker precedes the object: 1 followed by the parcelled TFChildInfo,
                // or 0 alone for null, which the Proxy reads back in the same way.
                if (childInfo != null) {
                    reply.writeInt(1);
                    // The flag value 1 matches PARCELABLE_WRITE_RETURN_VALUE, the flag used for
                    // the other returned objects.
                    childInfo.writeToParcel(reply, 1);
                }
                else
                {
                    reply.writeInt(0);
                }

                break;
            case TRANSACTION_setParentPair:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                int parentCardId = data.readInt();
                boolean isInParent;
                // Only the default case changes result, so it is still true here; any nonzero int,
                // not only 1, gives isInParent true.
                if (data.readInt() != 0)
                    isInParent = result;
                else
                    isInParent = false;

                int setParentPairResult = setParentPair(parentCardId, isInParent);
                reply.writeNoException();
                reply.writeInt(setParentPairResult);

                break;
            case TRANSACTION_getEntitles:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                TFEntitle[] entitles = getEntitles(data.readInt());
                reply.writeNoException();
                reply.writeTypedArray(entitles, TFEntitle.PARCELABLE_WRITE_RETURN_VALUE);

                break;
            case TRANSACTION_getWallets:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                TFWallet[] wallets = getWallets(data.readInt());
                reply.writeNoException();
                reply.writeTypedArray(wallets, TFWallet.PARCELABLE_WRITE_RETURN_VALUE);

                break;
            case TRANSACTION_getIPPVPrograms:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                IPPV[] ippvPrograms = getIPPVPrograms(data.readInt());
                reply.writeNoException();
                reply.writeTypedArray(ippvPrograms, IPPV.PARCELABLE_WRITE_RETURN_VALUE);

                break;
            case TRANSACTION_StopIPPVBuyDlg:
                data.enforceInterface("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                int protectRet = data.readInt();
                int flag = data.readInt();
                String type = data.readString();
                IPPVPrice ippvPrice;
                // The price object is built from the same data parcel right after its marker, so
                // the marker must be read before createFromParcel and after the type string.
                if (data.readInt() != 0)
                    ippvPrice = IPPVPrice.CREATOR.createFromParcel(data);
                else
                    ippvPrice = null;

                int stopResult = StopIPPVBuyDlg(protectRet, flag, type, ippvPrice);
                reply.writeNoException();
                reply.writeInt(stopResult);

                break;
            // Answers the framework's descriptor query with no token check, since a caller that
            // does not yet know the interface can use this code to learn its name.
            case IBinder.INTERFACE_TRANSACTION:
                reply.writeString("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");

                break;
            default:
                // Unknown codes go to Binder.onTransact, which handles framework-defined codes and
                // returns false for the rest, telling the caller the code was not understood.
                result = super.onTransact(code, data, reply, flags);
            }

            return result;
        }

        private static class Proxy
            implements IRemoteTFCAModule
        {
            /**
             * The binder of the service object in the other process; every method sends its
             * transaction through it.
             */
            private IBinder mRemote;

            Proxy(IBinder remote)
            {
                this.mRemote = remote;
            }

            public boolean addCAListener(IRemoteCAListener listener) throws RemoteException
            {
                // Starts as true and is cleared only when the reply int is 0, so any nonzero reply
                // reads as true, the same as in removeCAListener and delDetitle.
                boolean result = true;
                // Parcels come from a shared pool and must be handed back with recycle, which the
                // finally block does on every path.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    // A null listener is sent as a null binder, which the Stub turns back into a
                    // null argument.
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    // Flags 0 makes this a two-way call: the thread blocks until the service has
                    // filled reply.
                    this.mRemote.transact(1, data, reply, 0);
                    // Rethrows any exception the service side wrote in the reply, so a failed
                    // remote call never reaches the result read below.
                    reply.readException();
                    if (reply.readInt() == 0)
                        result = false;

                    return result;
                }
                finally
                {
                    // Both parcels are recycled even when transact or readException throws; the
                    // boolean was already read from reply before this runs.
                    reply.recycle();
                    data.recycle();
                }

            }

            public IBinder asBinder()
            {
                // Returns the remote binder rather than the proxy itself, so passing this object
                // into another call sends the service's own binder.
                return this.mRemote;
            }

            public int changePin(String oldPin, String newPin) throws RemoteException
            {
                int result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    // The old PIN is written before the new one; the Stub reads them in that order
                    // into changePin's first and second parameters.
                    data.writeString(oldPin);
                    data.writeString(newPin);
                    this.mRemote.transact(12, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public boolean delDetitle(int entityId, int detitleId) throws RemoteException
            {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    data.writeInt(entityId);
                    data.writeInt(detitleId);
                    this.mRemote.transact(16, data, reply, 0);
                    reply.readException();
                    // Only a nonzero reply int sets true; a reply of 0 leaves the default false.
                    if (reply.readInt() != 0)
                        result = true;

                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public int[] getACList(int entityId) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    data.writeInt(entityId);
                    this.mRemote.transact(15, data, reply, 0);
                    reply.readException();
                    // Returns null when the service returned a null array, since the array was
                    // written as length -1.
                    int[] result = reply.createIntArray();
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

            }

            public int[] getDetitleIds(int entityId) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    data.writeInt(entityId);
                    this.mRemote.transact(14, data, reply, 0);
                    reply.readException();
                    // The reply holds only the no-exception header and the int array, with no
                    // marker of its own before the array.
                    int[] result = reply.createIntArray();
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

            }

            public String getEndWorkTime() throws RemoteException
            {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    this.mRemote.transact(8, data, reply, 0);
                    reply.readException();
                    // readString returns null when the service returned null, so callers must
                    // allow a null end time.
                    result = reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public TFEntitle[] getEntitles(int entityId) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    data.writeInt(entityId);
                    this.mRemote.transact(19, data, reply, 0);
                    reply.readException();
                    // Each element is rebuilt through TFEntitle.CREATOR; a null array comes back
                    // as null rather than empty.
                    TFEntitle[] entitles = reply.createTypedArray(TFEntitle.CREATOR);
                    return entitles;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

            }

            public IPPV[] getIPPVPrograms(int flag) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    data.writeInt(flag);
                    this.mRemote.transact(21, data, reply, 0);
                    reply.readException();
                    // The flag is passed through unchanged as the single int argument of code 21.
                    IPPV[] programs = reply.createTypedArray(IPPV.CREATOR);
                    return programs;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

            }

            public String getInterfaceDescriptor()
            {
                // Returns the same descriptor that the Stub writes back for INTERFACE_TRANSACTION.
                return "com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule";
            }

            public TFOperator[] getOperators() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    this.mRemote.transact(13, data, reply, 0);
                    reply.readException();
                    // No argument follows the token; the reply body is just the typed array of
                    // operators.
                    TFOperator[] result = reply.createTypedArray(TFOperator.CREATOR);
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

            }

            public TFChildInfo getPairCardInfo(int cardid) throws RemoteException
            {
                TFChildInfo childInfo;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    data.writeInt(cardid);
                    this.mRemote.transact(17, data, reply, 0);
                    reply.readException();
                    // A marker of 0 means the service returned null, and nothing further is read
                    // from the reply.
                    if (reply.readInt() != 0) {
                        // The object is rebuilt before the finally block recycles reply, so the
                        // returned instance no longer depends on that parcel.
                        childInfo = TFChildInfo.CREATOR.createFromParcel(reply);
                    }
                    else {
                        childInfo = null;
                    }

                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

                return childInfo;
            }

            public String[] getPairedSTBs() throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    this.mRemote.transact(11, data, reply, 0);
                    reply.readException();
                    // A null array from the service comes back as null rather than as an empty
                    // array.
                    String[] result = reply.createStringArray();
                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

            }

            public int getPairedStatus() throws RemoteException
            {
                int result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    this.mRemote.transact(10, data, reply, 0);
                    reply.readException();
                    // The int is passed through unchanged; the Stub puts no meaning on its values.
                    result = reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public int getRating() throws RemoteException
            {
                int result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    // A plain int round trip: the Stub writes the int from getRating after the
                    // no-exception header, and this reads it.
                    result = reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public String getStartWorkTime() throws RemoteException
            {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                    // readString can give null, mirroring a null return on the service side.
                    result = reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public String getTVID() throws RemoteException
            {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    // Same string round trip as getVersion and the work-time getters, only under
                    // code 6.
                    result = reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public String getVersion() throws RemoteException
            {
                String result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    // Code 5 maps to the getVersion case in onTransact; the reply is a single
                    // string.
                    result = reply.readString();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public TFWallet[] getWallets(int entityId) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    data.writeInt(entityId);
                    this.mRemote.transact(20, data, reply, 0);
                    reply.readException();
                    // The array is created through TFWallet.CREATOR before the finally block
                    // recycles reply.
                    TFWallet[] wallets = reply.createTypedArray(TFWallet.CREATOR);
                    return wallets;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

            }

            public boolean removeCAListener(IRemoteCAListener listener)
                throws RemoteException
            {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    // As in addCAListener, any nonzero reply counts as true, although the default
                    // here starts false.
                    if (reply.readInt() != 0)
                        result = true;

                    return result;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

            }

            public int setParentPair(int parentCardId, boolean isInParent) throws RemoteException
            {
                int result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    data.writeInt(parentCardId);
                    // The boolean becomes an int, because the Stub reads it with readInt and
                    // treats nonzero as true.
                    data.writeInt(isInParent ? 1 : 0);
                    this.mRemote.transact(18, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public int setRating(String rating, int lvl) throws RemoteException
            {
                int result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    // The string must precede lvl, because the Stub reads readString first and
                    // then readInt.
                    data.writeString(rating);
                    data.writeInt(lvl);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public int setWorkTime(String start, String end, String password) throws RemoteException
            {
                int result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    // A password is carried as a plain string in the parcel, in third position
                    // after the start and end values.
                    data.writeString(start);
                    data.writeString(end);
                    data.writeString(password);
                    this.mRemote.transact(9, data, reply, 0);
                    reply.readException();
                    result = reply.readInt();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            public int StopIPPVBuyDlg(int protectRet, int flag, String type, IPPVPrice price) throws RemoteException{
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.ralsadex.matrix.ca.tf.service.IRemoteTFCAModule");
                    data.writeInt(protectRet);
                    data.writeInt(flag);
                    data.writeString(type);
                    // Writes 1 and the object, or 0 alone for null; the Stub reads this marker to
                    // decide whether to call createFromParcel.
                    if (price != null) {
                        data.writeInt(1);
                        // Flag 0 is used because the price is an argument, not a return value.
                        price.writeToParcel(data, 0);
                    }
                    else {
                        data.writeInt(0);
                    }

                    // Code 22 is the constant TRANSACTION_StopIPPVBuyDlg, the only Proxy call here
                    // that names its constant instead of a literal.
                    mRemote.transact(Stub.TRANSACTION_StopIPPVBuyDlg, data, reply, 0);
                    reply.readException();
                    // The int is read before the finally block runs, so recycling reply afterwards
                    // does not affect the returned value.
                    return reply.readInt();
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
