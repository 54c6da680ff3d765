package com.ralsadex.matrix.sicache.tables;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.sections.api.Section;
import com.ralsadex.matrix.sections.util.TableUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Program Association Table (table_id 0x00, PID 0x0000): programme number to PMT PID.
 */
public class PAT extends SiTable {
    public static class program {
        /** 0 names the network PID (NIT). */
        public int program_number;
        public int PID;
    }

    private final program[] programs;

    public PAT(Section[] sections) {
        super(sections);
        List<program> list = new ArrayList<program>();
        for (Section s : sections) {
            byte[] d = s.getData();
            for (int i = 8; i + 4 <= end(d); i += 4) {
                program p = new program();
                p.program_number = TableUtil.get2ByteInt(d, i);
                p.PID = TableUtil.get2ByteInt(d, i + 2) & 0x1fff;
                list.add(p);
            }
        }
        programs = list.toArray(new program[0]);
    }

    public int get_transport_stream_id() {
        return get_table_id_extension();
    }

    public program[] getPrograms() {
        return programs;
    }

    /** @return the PMT PID of the programme, or -1 when the PAT does not list it. */
    public int getPmtPid(int program_number) {
        for (program p : programs) {
            if (p.program_number == program_number && program_number != 0) {
                return p.PID;
            }
        }
        return -1;
    }

    public static final Parcelable.Creator<PAT> CREATOR = new Parcelable.Creator<PAT>() {
        public PAT createFromParcel(Parcel in) {
            return new PAT(readSections(in));
        }

        public PAT[] newArray(int size) {
            return new PAT[size];
        }
    };
}
