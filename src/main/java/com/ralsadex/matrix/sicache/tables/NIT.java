package com.ralsadex.matrix.sicache.tables;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.sections.api.Section;
import com.ralsadex.matrix.sections.util.TableUtil;
import com.ralsadex.matrix.sicache.descriptors.DescriptorGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Network Information Table (table_id 0x40 actual / 0x41 other, PID 0x0010), kept as its sections.
 */
public class NIT extends SiTable {
    public static class transport {
        public int transport_stream_id;
        public int original_network_id;
        public DescriptorGroup descriptors;
    }

    private final transport[] transports;

    public NIT(Section[] sections) {
        super(sections);
        List<transport> list = new ArrayList<transport>();
        for (Section s : sections) {
            byte[] d = s.getData();
            int end = end(d);
            // after the network descriptors and the transport_stream_loop_length
            for (int i = 12 + (TableUtil.get2ByteInt(d, 8) & 0x0fff); i + 6 <= end; ) {
                transport t = new transport();
                t.transport_stream_id = TableUtil.get2ByteInt(d, i);
                t.original_network_id = TableUtil.get2ByteInt(d, i + 2);
                int len = TableUtil.get2ByteInt(d, i + 4) & 0x0fff;
                t.descriptors = new DescriptorGroup(PMT.copy(d, i + 6, Math.min(len, end - i - 6)));
                list.add(t);
                i += 6 + len;
            }
        }
        transports = list.toArray(new transport[0]);
    }

    public transport[] getTransports() {
        return transports;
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
