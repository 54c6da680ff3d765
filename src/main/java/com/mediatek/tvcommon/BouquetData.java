/*
 * Holds a bouquet's ID and name as a fixed pair that can be passed between processes in an Android
 * Parcel. writeToParcel writes the ID and then the name. The Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.mediatek.tvcommon;

import android.os.Parcel;
import android.os.Parcelable;

public class BouquetData implements Parcelable {
	public static final String TAG_NAME = "BouquetData";
	
    public static final Parcelable.Creator<BouquetData> CREATOR
    = new Parcelable.Creator<BouquetData>() {
        public BouquetData createFromParcel(Parcel in) {
            return new BouquetData(in);
        }

        public BouquetData[] newArray(int size) {
            return new BouquetData[size];
        }
    };

	private String mBouquetID = null;
    private String mBouquetName = null;

    public BouquetData(Parcel in){
        mBouquetID = in.readString();
        mBouquetName = in.readString();
    }    
    public BouquetData (String _mBouquetID, String _mBouquetName) {
        mBouquetID = _mBouquetID;
        mBouquetName = _mBouquetName;
    }
    
    public String getBouquetID () {
        return mBouquetID;
    }
    
    public String getBouquetName () {
        return mBouquetName;
    }
    
    @Override
    public String toString () {
        // Only the ID is shown, so bouquets that share an ID print alike.
        return getBouquetID();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor, or the receiver gets ID and name swapped.
        dest.writeString(mBouquetID);
        dest.writeString(mBouquetName);

    }    
}
