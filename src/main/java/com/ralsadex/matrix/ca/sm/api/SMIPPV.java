package com.ralsadex.matrix.ca.sm.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An IPP program booked on an SM card.
 */
public class SMIPPV implements Parcelable {
	private int _operatorId;
	private int _ippId;
	// String type ipp product name
	private String _prodName;
	// IPP beginning time
	private int _startTime;
	// IPP duration
	private int _duration;
	// IPP booked price
	private int _bookedPrice;
	// IPP booked price type: 1. CA balance, 2. bounce point
	private int _bookedPriceType;

	public SMIPPV(int operatorId, int ippId, String prodName, int startTime, int duration,
			int bookedPrice, int bookedPriceType) {
		this._operatorId = operatorId;
		this._ippId = ippId;
		this._prodName = prodName;
		this._startTime = startTime;
		this._duration = duration;
		this._bookedPrice = bookedPrice;
		this._bookedPriceType = bookedPriceType;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_operatorId);
		dest.writeInt(_ippId);
		dest.writeString(_prodName);
		dest.writeInt(_startTime);
		dest.writeInt(_duration);
		dest.writeInt(_bookedPrice);
		dest.writeInt(_bookedPriceType);
	}

	public static Parcelable.Creator<SMIPPV> CREATOR = new Parcelable.Creator<SMIPPV>() {
		@Override
		public SMIPPV createFromParcel(Parcel source) {
			return new SMIPPV(source.readInt(), source.readInt(), source.readString(), source.readInt(),
					source.readInt(), source.readInt(), source.readInt());
		}

		@Override
		public SMIPPV[] newArray(int size) {
			return new SMIPPV[size];
		}
	};
}
