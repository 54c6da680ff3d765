package com.ralsadex.matrix.nvod.api;

import android.os.Parcel;
import android.os.Parcelable;

/** An NVOD reference service: the service whose events the time-shifted services repeat. */
public class ReferenceService extends BaseService {
    public ReferenceService(int originalNetworkId, int transportStreamId, int serviceId, String name) {
        super(originalNetworkId, transportStreamId, serviceId, name);
    }

    @Override
    protected int tag() {
        return TAG_REFERENCE;
    }

    public static final Parcelable.Creator<ReferenceService> CREATOR = new Parcelable.Creator<ReferenceService>() {
        @Override
        public ReferenceService createFromParcel(Parcel in) {
            return (ReferenceService) BaseService.CREATOR.createFromParcel(in);
        }

        @Override
        public ReferenceService[] newArray(int size) {
            return new ReferenceService[size];
        }
    };
}
