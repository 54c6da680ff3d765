package com.ralsadex.matrix.sicache.tables;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.sections.api.Section;
import com.ralsadex.matrix.sections.util.TableUtil;

/**
 * Time and Date Table (table_id 0x70, PID 0x0014): the broadcast UTC time.
 */
public class TDT extends SiTable {

    public TDT(Section[] sections) {
        super(sections);
    }

    /** @return the UTC_time, in milliseconds since 1970 UTC. */
    public long getUTCTime() {
        return TableUtil.getUTCTime(sections[0].getData(), 3);
    }

    public static final Parcelable.Creator<TDT> CREATOR = new Parcelable.Creator<TDT>() {
        public TDT createFromParcel(Parcel in) {
            return new TDT(readSections(in));
        }

        public TDT[] newArray(int size) {
            return new TDT[size];
        }
    };
}
