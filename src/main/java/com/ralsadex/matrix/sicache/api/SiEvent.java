package com.ralsadex.matrix.sicache.api;

import com.ralsadex.matrix.sections.api.Section;

/**
 * A table a {@link SiCache} has completed: the sections of one sub-table and the tag of the request.
 */
public class SiEvent {
    /** A table asked for with a load* call is complete (the load ends when none is left half-read). */
    public static final int EVENT_TABLE_LOADED = 0;
    /** A table watched with a monitor* call is complete for the first time or has changed. */
    public static final int EVENT_TABLE_UPDATED = 1;

    private final int type, tableId, tableIdExt;
    private final Object tag;
    private final Section[] sections;

    public SiEvent(int type, int tableId, int tableIdExt, Object tag, Section[] sections) {
        this.type = type;
        this.tableId = tableId;
        this.tableIdExt = tableIdExt;
        this.tag = tag;
        this.sections = sections;
    }

    public int getType() {
        return type;
    }

    public int getTableId() {
        return tableId;
    }

    /** -1 for tables without section syntax (TDT, TOT). */
    public int getTableIdExt() {
        return tableIdExt;
    }

    public Object getTag() {
        return tag;
    }

    public Section[] getSections() {
        return sections;
    }
}
