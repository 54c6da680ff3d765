package com.ralsadex.matrix.nvod.api;

import android.os.Parcel;
import android.os.Parcelable;

/** A time-shifted service of an NVOD reference service (time_shifted_service_descriptor). */
public class TimeShiftedService extends BaseService {
    private final int referenceServiceId;

    public TimeShiftedService(int originalNetworkId, int transportStreamId, int serviceId, String name,
            int referenceServiceId) {
        super(originalNetworkId, transportStreamId, serviceId, name);
        this.referenceServiceId = referenceServiceId;
    }

    public int getReferenceServiceId() {
        return referenceServiceId;
    }

    @Override
    protected int tag() {
        return TAG_TIME_SHIFTED;
    }

    public static final Parcelable.Creator<TimeShiftedService> CREATOR = new Parcelable.Creator<TimeShiftedService>() {
        @Override
        public TimeShiftedService createFromParcel(Parcel in) {
            return (TimeShiftedService) BaseService.CREATOR.createFromParcel(in);
        }

        @Override
        public TimeShiftedService[] newArray(int size) {
            return new TimeShiftedService[size];
        }
    };
}
