/*
 * Rebuilds a vendor-specific on-screen message from a Parcel: CREATOR reads the leading vendor tag
 * and passes the rest to the TF, SM or DVN creator, returning null without logging for any other
 * tag.
 */
package com.ralsadex.matrix.ca.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.dvn.api.DVNOSDMessage;
import com.ralsadex.matrix.ca.sm.api.SMOSDMessage;
import com.ralsadex.matrix.ca.tf.api.TFOSDMessage;

public abstract class OSDMessage implements Parcelable {
    /**
     * Starts as an empty string rather than null; subclasses give the shown text through
     * getShowContext.
     */
    protected String context = "";
    public static Parcelable.Creator<OSDMessage> CREATOR = new Creator<OSDMessage>() {
        @Override
        public OSDMessage[] newArray(int size) {
            return null;
        }

        @Override
        public OSDMessage createFromParcel(Parcel source) {
            // The first int selects the CA vendor: 1 TF, 2 SM, 3 DVN
            int vendor = source.readInt();
            if(vendor == 1){
                return TFOSDMessage.CREATOR.createFromParcel(source);
            }else if (vendor == 2){
                return SMOSDMessage.CREATOR.createFromParcel(source);
            }else if (vendor == 3){
                return DVNOSDMessage.CREATOR.createFromParcel(source);
            }else{
                return null;
            }
        }
    };
    public abstract String getShowContext();
}
