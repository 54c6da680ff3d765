package com.ralsadex.matrix.sicache.tables;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.sections.api.Section;
import com.ralsadex.matrix.sections.util.TableUtil;
import com.ralsadex.matrix.sicache.descriptors.Descriptor;
import com.ralsadex.matrix.sicache.descriptors.DescriptorGroup;

/**
 * Time Offset Table (table_id 0x73, PID 0x0014): the broadcast UTC time and the local time offset
 * descriptors (tag 0x58).
 */
public class TOT extends SiTable {
    public static final int LOCAL_TIME_OFFSET_DESCRIPTOR_TAG = 0x58;

    private final DescriptorGroup descriptors;

    public TOT(Section[] sections) {
        super(sections);
        byte[] d = sections[0].getData();
        descriptors = new DescriptorGroup(PMT.copy(d, 10, TableUtil.get2ByteInt(d, 8) & 0x0fff));
    }

    /** @return the UTC_time, in milliseconds since 1970 UTC. */
    public long getUTCTime() {
        return TableUtil.getUTCTime(sections[0].getData(), 3);
    }

    public DescriptorGroup getDescriptors() {
        return descriptors;
    }

    /**
     * @return the first local_time_offset of the table, in milliseconds (signed by its polarity),
     * or null when the table has none.
     */
    public Long getLocalTimeOffset() {
        Descriptor[] des = descriptors.findDescriptorByTag(LOCAL_TIME_OFFSET_DESCRIPTOR_TAG);
        if (des == null || des[0].get_descriptor_length() < 13) {
            return null;
        }
        byte[] d = des[0].getData();
        long offset = TableUtil.getBCDSeconds(new byte[] { d[6], d[7], 0 }, 0) * 1000L;
        return (d[5] & 0x01) != 0 ? -offset : offset;
    }

    public static final Parcelable.Creator<TOT> CREATOR = new Parcelable.Creator<TOT>() {
        public TOT createFromParcel(Parcel in) {
            return new TOT(readSections(in));
        }

        public TOT[] newArray(int size) {
            return new TOT[size];
        }
    };
}
