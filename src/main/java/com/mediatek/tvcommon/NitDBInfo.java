/*
 * Carries a NIT version number and a centre frequency across a Parcel, writing and reading them as
 * two ints in the same order.
 */
package com.mediatek.tvcommon;

import android.os.Parcel;
import android.os.Parcelable;

public class NitDBInfo implements  Parcelable{
    int mNitVersion;
    int mCentreFreq;
    /**
     * Rebuilds instances through the Parcel constructor, so unparcelling mirrors writeToParcel.
     */
    public static final Parcelable.Creator<NitDBInfo> CREATOR =
            new Parcelable.Creator<NitDBInfo>() {
                public NitDBInfo[] newArray(int size) {
                    return new NitDBInfo[size];
                }

                public NitDBInfo createFromParcel(Parcel source) {
                    return new NitDBInfo(source);
                }
            };

    public NitDBInfo(){}
    /**
     * Reads the centre frequency first and then the version; this must match the write order in
     * writeToParcel, or the two values swap.
     */
    public NitDBInfo(Parcel parcel) {
        mCentreFreq = parcel.readInt();
        mNitVersion = parcel.readInt();
    }

    public int getNitVersion(){
        return mNitVersion;
    }

    public void setNitVersion(int num){
        mNitVersion = num;
    }
    public int getCentreFreq(){
        return mCentreFreq;
    }
    public void setCntreFreq(int num){
        mCentreFreq = num;
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mCentreFreq);
        dest.writeInt(mNitVersion);
    }
}
