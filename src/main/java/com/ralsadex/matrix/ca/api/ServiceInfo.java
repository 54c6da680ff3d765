/*
 * Rebuilds vendor-specific service information from a Parcel: CREATOR reads the leading vendor
 * tag, then lets the TF, SM or DVN creator read the remaining fields, and any other tag returns
 * null with no log.
 */
package com.ralsadex.matrix.ca.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.dvn.api.DVNServiceInfo;
import com.ralsadex.matrix.ca.sm.api.SMServiceInfo;
import com.ralsadex.matrix.ca.tf.api.TFServiceInfo;

/**
 * This class is used to record the service information.
 */
public abstract class ServiceInfo implements Parcelable {
    public static Parcelable.Creator<ServiceInfo> CREATOR = new Creator<ServiceInfo>() {
        @Override
        public ServiceInfo[] newArray(int size) {
            return null;
        }

        @Override
        public ServiceInfo createFromParcel(Parcel source) {
            // The first int selects the CA vendor: 1 TF, 2 SM, 3 DVN
            int vendor = source.readInt();
            // Each vendor creator continues from the parcel position just after the tag, so the
            // tag and the fields must be written in that order.
            if (vendor == 1) {
                return TFServiceInfo.CREATOR.createFromParcel(source);
            } else if (vendor == 2) {
                return SMServiceInfo.CREATOR.createFromParcel(source);
            } else if (vendor == 3) {
                return DVNServiceInfo.CREATOR.createFromParcel(source);
            } else {
                return null;
            }
        }
    };
}
