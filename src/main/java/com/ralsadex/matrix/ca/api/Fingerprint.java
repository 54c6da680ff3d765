/*
 * Rebuilds a vendor-specific fingerprint from a Parcel. CREATOR reads the leading vendor tag and
 * passes the same parcel to the TF, SM or DVN creator, so that creator reads only the fields after
 * the tag; any other tag is logged and gives null.
 */
package com.ralsadex.matrix.ca.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralsadex.matrix.ca.dvn.api.DVNFingerprint;
import com.ralsadex.matrix.ca.sm.api.SMFingerprint;
import com.ralsadex.matrix.ca.tf.api.TFFingerprint;

/**
 * This abstract class is used to record the fingerprint of CA
 */
public abstract class Fingerprint implements Parcelable {
    private static final String TAG = Fingerprint.class.getSimpleName();
    public static Parcelable.Creator<Fingerprint> CREATOR = new Creator<Fingerprint>() {
        @Override
        public Fingerprint[] newArray(int size) {
            Log.e(TAG,"Not support newArray yet!");
            return null;
        }

        @Override
        public Fingerprint createFromParcel(Parcel source) {
            // The first int selects the CA vendor: 1 TF, 2 SM, 3 DVN
            int vendor = source.readInt();
            Log.i(TAG, "vemdor = " + vendor);
            if(vendor == 1){
                // The parcel has already moved past the tag, so the writer must put the vendor int
                // first, with the vendor fields right after it.
                return TFFingerprint.CREATOR.createFromParcel(source);
            }else if(vendor == 2){
                return SMFingerprint.CREATOR.createFromParcel(source);
            }else if (vendor == 3){
                return DVNFingerprint.CREATOR.createFromParcel(source);
            }else{
                Log.e(TAG,"Not support this kind of mail");
                return null;
            }
        }
    };
}
