package com.ralsadex.matrix.nvod.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An NVOD service of the SDT: a reference service or one of its time-shifted services. It goes on a
 * parcel after a tag naming its kind, so that it comes back as the same kind.
 */
public class BaseService implements Parcelable {
    protected static final int TAG_REFERENCE = 1;
    protected static final int TAG_TIME_SHIFTED = 2;

    protected int originalNetworkId;
    protected int transportStreamId;
    protected int serviceId;
    protected String name;

    protected BaseService(int originalNetworkId, int transportStreamId, int serviceId, String name) {
        this.originalNetworkId = originalNetworkId;
        this.transportStreamId = transportStreamId;
        this.serviceId = serviceId;
        this.name = name;
    }

    public int getOriginalNetworkId() {
        return originalNetworkId;
    }

    public int getTransportStreamId() {
        return transportStreamId;
    }

    public int getServiceId() {
        return serviceId;
    }

    public String getName() {
        return name;
    }

    protected int tag() {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tag());
        dest.writeInt(originalNetworkId);
        dest.writeInt(transportStreamId);
        dest.writeInt(serviceId);
        dest.writeString(name);
        if (this instanceof TimeShiftedService) {
            dest.writeInt(((TimeShiftedService) this).getReferenceServiceId());
        }
    }

    public static final Parcelable.Creator<BaseService> CREATOR = new Parcelable.Creator<BaseService>() {
        @Override
        public BaseService createFromParcel(Parcel in) {
            int tag = in.readInt();
            int onId = in.readInt(), tsId = in.readInt(), serviceId = in.readInt();
            String name = in.readString();
            if (tag == TAG_REFERENCE) {
                return new ReferenceService(onId, tsId, serviceId, name);
            } else if (tag == TAG_TIME_SHIFTED) {
                return new TimeShiftedService(onId, tsId, serviceId, name, in.readInt());
            }
            return new BaseService(onId, tsId, serviceId, name);
        }

        @Override
        public BaseService[] newArray(int size) {
            return new BaseService[size];
        }
    };
}
