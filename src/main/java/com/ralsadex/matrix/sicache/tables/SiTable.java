package com.ralsadex.matrix.sicache.tables;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.sections.api.Section;

/**
 * A PSI/SI table: the sections of one sub-table (one table_id, table_id_extension and version), in
 * section order. It travels as its sections and is parsed again from them.
 */
public abstract class SiTable implements Parcelable {
    protected final Section[] sections;

    protected SiTable(Section[] sections) {
        this.sections = sections;
    }

    public Section[] getSections() {
        return sections;
    }

    public int get_table_id() {
        return sections[0].get_table_id() & 0xff;
    }

    /** Only for tables with section_syntax_indicator 1. */
    public int get_table_id_extension() {
        return sections[0].get_table_id_extension();
    }

    /** Only for tables with section_syntax_indicator 1. */
    public int get_version_number() {
        return sections[0].get_version_number();
    }

    /** Offset of the CRC_32 (the end of the payload) of a section. */
    protected static int end(byte[] d) {
        return 3 + (((d[1] & 0x0f) << 8) | (d[2] & 0xff)) - 4;
    }

    protected static Section[] readSections(Parcel in) {
        return in.createTypedArray(Section.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(sections, flags);
    }
}
