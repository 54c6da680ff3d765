package com.ralsadex.matrix.sicache.tables;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.sections.api.Section;
import com.ralsadex.matrix.sicache.descriptors.DescriptorGroup;

/**
 * Conditional Access Table (table_id 0x01, PID 0x0001): CA descriptors naming the EMM PIDs.
 */
public class CAT extends SiTable {
    private final DescriptorGroup descriptors;

    public CAT(Section[] sections) {
        super(sections);
        byte[] d = sections[0].getData();
        descriptors = new DescriptorGroup(PMT.copy(d, 8, end(d) - 8));
    }

    /** @return the raw section. */
    public byte[] getData() {
        return sections[0].getData();
    }

    public DescriptorGroup get_descriptor() {
        return descriptors;
    }

    public static final Parcelable.Creator<CAT> CREATOR = new Parcelable.Creator<CAT>() {
        public CAT createFromParcel(Parcel in) {
            return new CAT(readSections(in));
        }

        public CAT[] newArray(int size) {
            return new CAT[size];
        }
    };
}
