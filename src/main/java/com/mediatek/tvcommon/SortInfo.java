/*
 * Collects SortData entries, in the order they are added, in a list created by the constructor.
 */
package com.mediatek.tvcommon;

import java.util.ArrayList;

public class SortInfo {
    private ArrayList<SortData> mSortData      = null;
    public static final String  TAG_NAME       = "SortInfo";

    // //////////////////////////////////////////////////////////////////////////////////
    // public method
    // //////////////////////////////////////////////////////////////////////////////////
    public SortInfo() {
        mSortData = new ArrayList<SortData>();
    }

    public void addSortData(SortData data) {
        mSortData.add(data);
    }

    /**
     * Returns the internal list itself, so changes made by callers are seen by this object.
     */
    public ArrayList<SortData> getSortData() {
        return mSortData;
    }

}
