package com.ralsadex.matrix.sicache.tables;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.sections.api.Section;

/**
 * Bouquet Association Table (table_id 0x4A, PID 0x0011), kept as its sections.
 */
public class BAT extends SiTable {

    public BAT(Section[] sections) {
        super(sections);
    }

    public static final Parcelable.Creator<BAT> CREATOR = new Parcelable.Creator<BAT>() {
        public BAT createFromParcel(Parcel in) {
            return new BAT(readSections(in));
        }

        public BAT[] newArray(int size) {
            return new BAT[size];
        }
    };
}
