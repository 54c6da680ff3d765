/*
 * Holds one network entry: three identity strings fixed at construction, plus five optional
 * section objects that start null and are attached later through setters. ParseHandler creates the
 * entry from a NetWork element's attributes and then fills in the sections as their elements
 * appear. Each getter returns the stored reference, so callers see null for any section whose
 * element was absent.
 */
package com.mediatek.tvcommon;

import android.os.Parcel;
import android.os.Parcelable;

public class NetWork implements Parcelable {
    /**
     * Element name that ParseHandler matches, ignoring case, to start a new entry.
     */
    public static final String TAG_NAME = "NetWork";

    private String NetWorkID = null;
    private String NetWorkName = null;
    private String Operator = null;

    /**
     * Each section stays null until its setter is called, and a later call replaces the earlier
     * object.
     */
    private NITMainFreqInfo mNITMainFreqInfo = null;
    private SortInfo mSortInfo = null;
    private BouquetInfo mBouquetInfo = null;
    private ConfigInfo mConfigInfo = null;
    private FunctionInfo mFunctionInfo = null;


    public NetWork(String netWorkID, String netWorkName, String operator) {
        this.NetWorkID = netWorkID;
        this.NetWorkName = netWorkName;
        this.Operator = operator;
    }

    public String getNetWorkID() {
        return NetWorkID;
    }
    public String getNetWorkName() {
        return NetWorkName;
    }

    public String getOperator() {
        return Operator;
    }

    public NITMainFreqInfo getNITMainFreqInfo() {
        return mNITMainFreqInfo;
    }
    public void setNITMainFreqInfo(NITMainFreqInfo mNITMainFreqInfo) {
        this.mNITMainFreqInfo = mNITMainFreqInfo;
    }

    public SortInfo getSortInfo() {
        return mSortInfo;
    }
    public void setSortInfo(SortInfo mSortInfo) {
        this.mSortInfo = mSortInfo;
    }

    public BouquetInfo getBouquetInfo() {
        return mBouquetInfo;
    }
    public void setBouquetInfo(BouquetInfo mBouquetInfo) {
        this.mBouquetInfo = mBouquetInfo;
    }

    public ConfigInfo getConfigInfo() {
        return mConfigInfo;
    }
    public void setConfigInfo(ConfigInfo mConfigInfo) {
        this.mConfigInfo = mConfigInfo;
    }

    public FunctionInfo getFunctionInfo() {
        return mFunctionInfo;
    }
    public void setFunctionInfo(FunctionInfo mFunctionInfo) {
        this.mFunctionInfo = mFunctionInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }

}
