package com.ralsadex.matrix.ca.tf.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An IPPV program recorded on a TF card.
 */
public class IPPV implements Parcelable {
	private int _productId;
	// Booking status of the program
	private int _bookedFlag;
	private boolean _canTape;
	private int _price;
	private long _expiredDate;
	private int _slotId;

	public IPPV(int productId, int bookedFlag, boolean canTape, int price, long expiredDate, int slotId) {
		this._productId = productId;
		this._bookedFlag = bookedFlag;
		this._canTape = canTape;
		this._price = price;
		this._expiredDate = expiredDate;
		this._slotId = slotId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_productId);
		dest.writeInt(_bookedFlag);
		dest.writeInt(_canTape ? 1 : 0);
		dest.writeInt(_price);
		dest.writeLong(_expiredDate);
		dest.writeInt(_slotId);
	}

	public static Parcelable.Creator<IPPV> CREATOR = new Parcelable.Creator<IPPV>() {
		@Override
		public IPPV createFromParcel(Parcel source) {
			return new IPPV(source.readInt(), source.readInt(), source.readInt() != 0,
					source.readInt(), source.readLong(), source.readInt());
		}

		@Override
		public IPPV[] newArray(int size) {
			return new IPPV[size];
		}
	};
}
