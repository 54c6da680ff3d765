package com.ralsadex.matrix.sicache.tables;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.sections.api.Section;

/**
 * Network Information Table (table_id 0x40 actual / 0x41 other, PID 0x0010), kept as its sections.
 */
public class NIT extends SiTable {

    public NIT(Section[] sections) {
        super(sections);
    }

    public static final Parcelable.Creator<NIT> CREATOR = new Parcelable.Creator<NIT>() {
        public NIT createFromParcel(Parcel in) {
            return new NIT(readSections(in));
        }

        public NIT[] newArray(int size) {
            return new NIT[size];
        }
    };
}
