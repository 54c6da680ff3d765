/*
 * Holds one sort-rule record read from a SortData XML element: ten string attributes set once,
 * either from the parser's attribute values or from a Parcel, and exposed through read-only
 * getters. writeToParcel and the Parcel constructor move all ten fields in one fixed order, and
 * CREATOR lets Android rebuild records from a Parcel.
 */
package com.mediatek.tvcommon;

import android.os.Parcel;
import android.os.Parcelable;

public class SortData implements Parcelable {

    /**
     * Element name that ParseHandler compares exactly, case included, when it creates records.
     */
    public static final String TAG_NAME = "SortData";

    /**
     * All bit positions and lengths stay as text; nothing here checks that they are numeric, and
     * any of them may be null when the attribute was missing.
     */
    private String sortMode = null;
    private String sortTable = null;
    private String desctag = null;
    private String loopBitStart = null;
    private String loopBitLen = null;
    private String lcnBitStart = null;
	private String lcnBitLen = null;
    private String svrIDBitStart = null;
    private String svrIDBitLen = null;
    private String mLCNable = null;

    public SortData(String _sortMode, String _sortTable, String _desctag,
        String _loopBitStart, String _loopBitLen, String _lcnBitStart,
		String _lcnBitLen, String _svrIDBitStart, String _svrIDBitLen,
		String _mLCNable) {
        this.sortMode = _sortMode;
        this.sortTable = _sortTable;
        this.desctag = _desctag;
        this.loopBitStart = _loopBitStart;
        this.loopBitLen = _loopBitLen;
        this.lcnBitStart = _lcnBitStart;
        this.lcnBitLen = _lcnBitLen;
        this.svrIDBitStart = _svrIDBitStart;
        this.svrIDBitLen = _svrIDBitLen;
        this.mLCNable = _mLCNable;
    }

    /**
     * The field order here must match writeToParcel exactly; inserting or reordering a field on
     * one side only shifts every later value into the wrong field.
     */
    public SortData(Parcel in) {
        this.sortMode = in.readString();
        this.sortTable = in.readString();
        this.desctag = in.readString();
        this.loopBitStart = in.readString();
        this.loopBitLen = in.readString();
        this.lcnBitStart = in.readString();
        this.lcnBitLen = in.readString();
        this.svrIDBitStart = in.readString();
        this.svrIDBitLen = in.readString();
        this.mLCNable = in.readString();
    }

    public String getSortMode() {
        return sortMode;
    }
    public String getSortTable() {
        return sortTable;
    }
    public String getDesctag() {
        return desctag;
    }
    public String getLoopBitStart() {
        return loopBitStart;
    }
    public String getLoopBitLen() {
        return loopBitLen;
    }
    public String getLcnBitStart() {
        return lcnBitStart;
    }
    public String getLcnBitLen() {
        return lcnBitLen;
    }
    public String getSvrIDBitStart() {
        return svrIDBitStart;
    }
    public String getSvrIDBitLen() {
        return svrIDBitLen;
    }
    public String getLCNable() {
        return mLCNable;
    }

    @Override
    public String toString() {
        // Returns only the sort mode, which is null if the element had no sortMode attribute.
        return this.getSortMode();
    }

    public static final Parcelable.Creator<SortData> CREATOR =
        new Parcelable.Creator<SortData>() {
        public SortData createFromParcel(Parcel in) {
            return new SortData(in);
        }
        public SortData[] newArray(int size) {
            return new SortData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null and readString gives it back as null, so missing
        // attributes survive the round trip.
        dest.writeString(sortMode);
        dest.writeString(sortTable);
        dest.writeString(desctag);
        dest.writeString(loopBitStart);
        dest.writeString(loopBitLen);
        dest.writeString(lcnBitStart);
        dest.writeString(lcnBitLen);
        dest.writeString(svrIDBitStart);
        dest.writeString(svrIDBitLen);
        dest.writeString(mLCNable);
    }
}
