package com.ralsadex.matrix.sdp.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** The channel list the SDP server gives the logged-in user. */
public class ChannelInfo implements Parcelable {
    public static class Channel {
        public int id;
        public String name;
        public String url;
    }

    private final List<Channel> channels = new ArrayList<Channel>();

    public List<Channel> getChannels() {
        return channels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(channels.size());
        for (Channel c : channels) {
            dest.writeInt(c.id);
            dest.writeString(c.name);
            dest.writeString(c.url);
        }
    }

    public static final Parcelable.Creator<ChannelInfo> CREATOR = new Parcelable.Creator<ChannelInfo>() {
        @Override
        public ChannelInfo createFromParcel(Parcel in) {
            ChannelInfo info = new ChannelInfo();
            for (int n = in.readInt(); n > 0; n--) {
                Channel c = new Channel();
                c.id = in.readInt();
                c.name = in.readString();
                c.url = in.readString();
                info.channels.add(c);
            }
            return info;
        }

        @Override
        public ChannelInfo[] newArray(int size) {
            return new ChannelInfo[size];
        }
    };
}
