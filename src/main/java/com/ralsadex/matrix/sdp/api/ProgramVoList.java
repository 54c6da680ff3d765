package com.ralsadex.matrix.sdp.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/** A channel's programmes (times in seconds since 1970) from the SDP server. */
public class ProgramVoList implements Parcelable {
    public static class ProgramVo {
        public int id;
        public String name;
        public int startTime;
        public int endTime;
    }

    private final List<ProgramVo> programs = new ArrayList<ProgramVo>();

    public List<ProgramVo> getPrograms() {
        return programs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(programs.size());
        for (ProgramVo p : programs) {
            dest.writeInt(p.id);
            dest.writeString(p.name);
            dest.writeInt(p.startTime);
            dest.writeInt(p.endTime);
        }
    }

    public static final Parcelable.Creator<ProgramVoList> CREATOR = new Parcelable.Creator<ProgramVoList>() {
        @Override
        public ProgramVoList createFromParcel(Parcel in) {
            ProgramVoList list = new ProgramVoList();
            for (int n = in.readInt(); n > 0; n--) {
                ProgramVo p = new ProgramVo();
                p.id = in.readInt();
                p.name = in.readString();
                p.startTime = in.readInt();
                p.endTime = in.readInt();
                list.programs.add(p);
            }
            return list;
        }

        @Override
        public ProgramVoList[] newArray(int size) {
            return new ProgramVoList[size];
        }
    };
}
