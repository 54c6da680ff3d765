package com.ralsadex.matrix.ca.dvn.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An IPPV program recorded on a DVN card.
 */
public class DVNCAIPPV implements Parcelable {
	private int productId = 0;
	private int price = 0;
	private String startTime = null;
	private String endTime = null;

	public DVNCAIPPV(int productId, int price, String startTime, String endTime) {
		this.productId = productId;
		this.price = price;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	public static Parcelable.Creator<DVNCAIPPV> CREATOR = new Parcelable.Creator<DVNCAIPPV>() {
		public DVNCAIPPV createFromParcel(Parcel source) {
			return new DVNCAIPPV(source.readInt(), source.readInt(), source.readString(), source.readString());
		}

		public DVNCAIPPV[] newArray(int size) {
			return new DVNCAIPPV[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(productId);
		dest.writeInt(price);
		dest.writeString(startTime);
		dest.writeString(endTime);
	}
}
