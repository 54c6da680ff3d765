package com.ralsadex.matrix.sicache.tables;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.sections.api.Section;
import com.ralsadex.matrix.sections.util.TableUtil;
import com.ralsadex.matrix.sicache.descriptors.DescriptorGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Program Map Table (table_id 0x02): the programme's descriptors (CA descriptors among them) and its
 * elementary streams, each with its own descriptor loop.
 */
public class PMT extends SiTable {
    public static class elementaryStream {
        public int stream_type;
        public int elementary_PID;
        public DescriptorGroup ES_info_descriptors;
    }

    private int PCR_PID;
    private DescriptorGroup programDescriptors;
    private final elementaryStream[] streams;

    public PMT(Section[] sections) {
        super(sections);
        List<elementaryStream> list = new ArrayList<elementaryStream>();
        for (Section s : sections) {
            byte[] d = s.getData();
            int end = end(d);
            PCR_PID = TableUtil.get2ByteInt(d, 8) & 0x1fff;
            int infoLen = TableUtil.get2ByteInt(d, 10) & 0x0fff;
            programDescriptors = new DescriptorGroup(copy(d, 12, infoLen));
            for (int i = 12 + infoLen; i + 5 <= end; ) {
                elementaryStream es = new elementaryStream();
                es.stream_type = d[i] & 0xff;
                es.elementary_PID = TableUtil.get2ByteInt(d, i + 1) & 0x1fff;
                int esLen = TableUtil.get2ByteInt(d, i + 3) & 0x0fff;
                es.ES_info_descriptors = new DescriptorGroup(copy(d, i + 5, Math.min(esLen, end - i - 5)));
                list.add(es);
                i += 5 + esLen;
            }
        }
        streams = list.toArray(new elementaryStream[0]);
    }

    static byte[] copy(byte[] d, int from, int len) {
        byte[] b = new byte[Math.max(0, Math.min(len, d.length - from))];
        System.arraycopy(d, from, b, 0, b.length);
        return b;
    }

    public int get_program_number() {
        return get_table_id_extension();
    }

    public int get_PCR_PID() {
        return PCR_PID;
    }

    public DescriptorGroup getProgramDescriptors() {
        return programDescriptors;
    }

    public elementaryStream[] getStreams() {
        return streams;
    }

    public static final Parcelable.Creator<PMT> CREATOR = new Parcelable.Creator<PMT>() {
        public PMT createFromParcel(Parcel in) {
            return new PMT(readSections(in));
        }

        public PMT[] newArray(int size) {
            return new PMT[size];
        }
    };
}
