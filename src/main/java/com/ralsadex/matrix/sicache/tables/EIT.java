package com.ralsadex.matrix.sicache.tables;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.sections.api.Section;
import com.ralsadex.matrix.sections.util.TableUtil;
import com.ralsadex.matrix.sicache.descriptors.DescriptorGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Event Information Table (PID 0x0012) of one service: present/following (table_id 0x4E actual,
 * 0x4F other; section 0 holds the present event, section 1 the following one) or schedule
 * (0x50-0x5F actual, 0x60-0x6F other). Events come in section order.
 */
public class EIT extends SiTable {
    public static class event {
        public int section_number;
        public int event_id;
        /** Start, in milliseconds since 1970 UTC. */
        public long start_time;
        /** In seconds. */
        public int duration;
        public int running_status;
        public boolean free_CA_mode;
        public DescriptorGroup descriptors;
    }

    private final event[] events;

    public EIT(Section[] sections) {
        super(sections);
        List<event> list = new ArrayList<event>();
        for (Section s : sections) {
            byte[] d = s.getData();
            int end = end(d);
            for (int i = 14; i + 12 <= end; ) {
                event e = new event();
                e.section_number = s.get_section_number();
                e.event_id = TableUtil.get2ByteInt(d, i);
                e.start_time = TableUtil.getUTCTime(d, i + 2);
                e.duration = TableUtil.getBCDSeconds(d, i + 7);
                e.running_status = (d[i + 10] >> 5) & 0x07;
                e.free_CA_mode = (d[i + 10] & 0x10) != 0;
                int len = TableUtil.get2ByteInt(d, i + 10) & 0x0fff;
                e.descriptors = new DescriptorGroup(PMT.copy(d, i + 12, Math.min(len, end - i - 12)));
                list.add(e);
                i += 12 + len;
            }
        }
        events = list.toArray(new event[0]);
    }

    public int get_service_id() {
        return get_table_id_extension();
    }

    public int get_transport_stream_id() {
        return TableUtil.get2ByteInt(sections[0].getData(), 8);
    }

    public int get_original_network_id() {
        return TableUtil.get2ByteInt(sections[0].getData(), 10);
    }

    public event[] getEvents() {
        return events;
    }

    public static final Parcelable.Creator<EIT> CREATOR = new Parcelable.Creator<EIT>() {
        public EIT createFromParcel(Parcel in) {
            return new EIT(readSections(in));
        }

        public EIT[] newArray(int size) {
            return new EIT[size];
        }
    };
}
