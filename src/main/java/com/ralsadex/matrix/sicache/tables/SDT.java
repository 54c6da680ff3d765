package com.ralsadex.matrix.sicache.tables;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.sections.api.Section;
import com.ralsadex.matrix.sections.util.TableUtil;
import com.ralsadex.matrix.sicache.descriptors.DescriptorGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Service Description Table (table_id 0x42 actual / 0x46 other, PID 0x0011) of one transport stream.
 */
public class SDT extends SiTable {
    public static class service {
        public int service_id;
        public int running_status;
        public boolean free_CA_mode;
        public DescriptorGroup descriptors;
    }

    private final service[] services;

    public SDT(Section[] sections) {
        super(sections);
        List<service> list = new ArrayList<service>();
        for (Section s : sections) {
            byte[] d = s.getData();
            int end = end(d);
            for (int i = 11; i + 5 <= end; ) {
                service sv = new service();
                sv.service_id = TableUtil.get2ByteInt(d, i);
                sv.running_status = (d[i + 3] >> 5) & 0x07;
                sv.free_CA_mode = (d[i + 3] & 0x10) != 0;
                int len = TableUtil.get2ByteInt(d, i + 3) & 0x0fff;
                sv.descriptors = new DescriptorGroup(PMT.copy(d, i + 5, Math.min(len, end - i - 5)));
                list.add(sv);
                i += 5 + len;
            }
        }
        services = list.toArray(new service[0]);
    }

    public int get_original_network_id() {
        return TableUtil.get2ByteInt(sections[0].getData(), 8);
    }

    public service[] getServices() {
        return services;
    }

    public static final Parcelable.Creator<SDT> CREATOR = new Parcelable.Creator<SDT>() {
        public SDT createFromParcel(Parcel in) {
            return new SDT(readSections(in));
        }

        public SDT[] newArray(int size) {
            return new SDT[size];
        }
    };
}
