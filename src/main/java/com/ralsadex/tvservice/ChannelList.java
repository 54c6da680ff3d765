/*
 * Channel number and name that can be passed between processes as a Parcelable. writeToParcel and
 * the Parcel constructor must keep the same field order, number first and then name, or the fields
 * are read back mismatched.
 */
package com.ralsadex.tvservice;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelList implements Parcelable {
    String channelName;
    int channelNum;

    public ChannelList() {
    }

    public ChannelList(Parcel parcel) {
        channelNum = parcel.readInt();
        channelName = parcel.readString();
    }


    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.channelNum);
        dest.writeString(this.channelName);
    }

    /**
     * Required by Parcelable for unpacking: createFromParcel rebuilds the object through the
     * Parcel constructor, and newArray makes an empty typed array.
     */
    public static final Creator<ChannelList> CREATOR = new Creator<ChannelList>() {
        @Override
        public ChannelList[] newArray(int size) {
            return new ChannelList[size];
        }

        @Override
        public ChannelList createFromParcel(Parcel source) {
            return new ChannelList(source);
        }
    };
}
