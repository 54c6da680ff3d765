package com.ralsadex.matrix.nvod.api;

import android.os.Parcel;
import android.os.Parcelable;

/** An event of an NVOD reference service: what is shown, with no start time of its own. */
public class ReferenceEvent implements Parcelable {
    private final int serviceId;
    private final int eventId;
    private final String name;
    private final int duration;

    public ReferenceEvent(int serviceId, int eventId, String name, int duration) {
        this.serviceId = serviceId;
        this.eventId = eventId;
        this.name = name;
        this.duration = duration;
    }

    public int getServiceId() {
        return serviceId;
    }

    public int getEventId() {
        return eventId;
    }

    public String getName() {
        return name;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceId);
        dest.writeInt(eventId);
        dest.writeString(name);
        dest.writeInt(duration);
    }

    public static final Parcelable.Creator<ReferenceEvent> CREATOR = new Parcelable.Creator<ReferenceEvent>() {
        @Override
        public ReferenceEvent createFromParcel(Parcel in) {
            return new ReferenceEvent(in.readInt(), in.readInt(), in.readString(), in.readInt());
        }

        @Override
        public ReferenceEvent[] newArray(int size) {
            return new ReferenceEvent[size];
        }
    };
}
