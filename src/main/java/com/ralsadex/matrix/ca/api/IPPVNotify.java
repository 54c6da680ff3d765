/*
 * Rebuilds a vendor-specific IPPV notification from a Parcel: CREATOR reads the leading vendor tag
 * and hands the remaining data to the TF or DVN creator. Tag 2 has no branch here, so, like any
 * other unmatched tag, it is logged and returns null.
 */
package com.ralsadex.matrix.ca.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralsadex.matrix.ca.dvn.api.DVNIPPVNotify;
import com.ralsadex.matrix.ca.tf.api.TFIPPVNotify;

/**
 * This abstract class is used to store the IPPV notification
 * information
 */
public abstract class IPPVNotify implements Parcelable {
    private static final String TAG = IPPVNotify.class.getSimpleName();
    public static Parcelable.Creator<IPPVNotify> CREATOR = new Creator<IPPVNotify>() {
        @Override
        public IPPVNotify[] newArray(int size) {
            // Unlike createFromParcel, this builds a real array of the requested size, filled with
            // nulls.
            return new IPPVNotify[size];
        }

        @Override
        public IPPVNotify createFromParcel(Parcel source) {
            // The first int selects the CA vendor: 1 TF, 3 DVN
            int vendor = source.readInt();
            Log.i(TAG,"vemdor = " + vendor);
            if(vendor == 1){
                return TFIPPVNotify.CREATOR.createFromParcel(source);
            }else if (vendor == 3){
                return DVNIPPVNotify.CREATOR.createFromParcel(source);
            }else{
                Log.e(TAG,"Not support this kind of mail");
                return null;
            }
        }
    };
}
