/*
 * Immutable record of one programme entry: start and end times, a duration, a name and a
 * description. As a Parcelable it can be sent between processes. writeToParcel and
 * CREATOR.createFromParcel form a pair that must keep the same field order.
 */
package com.ralsadex.tvservice.api.dtv.epg;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ProgramEvent implements Parcelable {
    private Date startTime;
    private Date endTime;
    /**
     * Stored as given and not computed from endTime minus startTime, so the two may disagree.
     */
    private long duration;
    private String name;
    private String description;

    public ProgramEvent(Date startTime, Date endTime, long duration, String name, String description) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.duration = duration;
        this.name = name;
        this.description = description;
    }

    public Date getStartTime() {
        return startTime;
    }
    public Date getEndTime() {
        return endTime;
    }
    public String getName() {
        return name;
    }
    public String getDescription() {
        return description;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Dates are written as epoch milliseconds, so startTime and endTime must be non-null here.
        // Name and description may be null, since writeString accepts null and readString returns
        // it.
        dest.writeLong(startTime.getTime());
        dest.writeLong(endTime.getTime());
        dest.writeLong(duration);
        dest.writeString(name);
        dest.writeString(description);
    }

    public static final Parcelable.Creator<ProgramEvent> CREATOR = new Parcelable.Creator<ProgramEvent>() {

        @Override
        public ProgramEvent createFromParcel(Parcel source) {
            Date startTime = new Date(source.readLong());
            Date endTime = new Date(source.readLong());
            long duration = source.readLong();
            String name = source.readString();
            String desc = source.readString();

            return new ProgramEvent(startTime, endTime, duration, name, desc);
        }

        @Override
        public ProgramEvent[] newArray(int size) {
            throw new InternalError("Not support");
        }
    };
}
