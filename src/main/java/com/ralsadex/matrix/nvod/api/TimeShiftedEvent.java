package com.ralsadex.matrix.nvod.api;

import android.os.Parcel;
import android.os.Parcelable;

/** One showing of a reference event on a time-shifted service (time_shifted_event_descriptor). */
public class TimeShiftedEvent implements Parcelable {
    private final int serviceId;
    private final int eventId;
    private final int referenceServiceId;
    private final int referenceEventId;
    private final long startTime;
    private final int duration;

    public TimeShiftedEvent(int serviceId, int eventId, int referenceServiceId, int referenceEventId, long startTime,
            int duration) {
        this.serviceId = serviceId;
        this.eventId = eventId;
        this.referenceServiceId = referenceServiceId;
        this.referenceEventId = referenceEventId;
        this.startTime = startTime;
        this.duration = duration;
    }

    /** The time-shifted service showing it. */
    public int getServiceId() {
        return serviceId;
    }

    public int getEventId() {
        return eventId;
    }

    public int getReferenceServiceId() {
        return referenceServiceId;
    }

    public int getReferenceEventId() {
        return referenceEventId;
    }

    /** In milliseconds since 1970 UTC. */
    public long getStartTime() {
        return startTime;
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
        dest.writeInt(referenceServiceId);
        dest.writeInt(referenceEventId);
        dest.writeLong(startTime);
        dest.writeInt(duration);
    }

    public static final Parcelable.Creator<TimeShiftedEvent> CREATOR = new Parcelable.Creator<TimeShiftedEvent>() {
        @Override
        public TimeShiftedEvent createFromParcel(Parcel in) {
            return new TimeShiftedEvent(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readLong(),
                    in.readInt());
        }

        @Override
        public TimeShiftedEvent[] newArray(int size) {
            return new TimeShiftedEvent[size];
        }
    };
}
