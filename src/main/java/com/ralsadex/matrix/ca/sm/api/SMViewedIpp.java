/*
 * Value object for one viewed IPP record: operator id, product name, timing, price and its type,
 * interval, extra info and credited units. It implements Parcelable directly. writeToParcel writes
 * the nine fields in declaration order with no leading tag, and the creator reads them back in
 * that exact order, so adding or reordering a field needs the same change in both places.
 */
package com.ralsadex.matrix.ca.sm.api;

import android.os.Parcel;
import android.os.Parcelable;

public class SMViewedIpp implements Parcelable {

	private int _operatorId;

	// String type ipp product name
	private String _prodName;

	// TSTV beginning time
	private int _startTime;

	// TSTV duration
	private int _duration;

	// IPP budget
	private int _bookedPrice;

	// IPP Budget type:
	// 1. CA balance
	// 2. bounce point
	private int _bookedPriceType;

	// P: Preview
	// B: Bookable
	// W: Watchable
	private int _bookedInterval;

	// For some special ipp, which need user interaction
	private String _otherInfo;

	// How much credit a user has gained when he has booked an ipp successfully
	private int _unit;

	/**
	 * Stores every argument as given, without validation; null strings are kept and survive a
	 * round trip, since Parcel string writes and reads allow null.
	 */
	public SMViewedIpp(int operatorId, String prodName, int startTime, int duration,
			int bookedPrice, int bookedPriceType, int bookedInterval,
			String otherInfo, int unit) {
		this._operatorId = operatorId;
		this._prodName = prodName;
		this._startTime = startTime;
		this._duration = duration;
		this._bookedPrice = bookedPrice;
		this._bookedPriceType = bookedPriceType;
		this._bookedInterval = bookedInterval;
		this._otherInfo = otherInfo;
		this._unit = unit;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getBookedInterval() {
		return _bookedInterval;
	}

	public int getBookedPrice() {
		return _bookedPrice;
	}

	public int getBookedPriceType() {
		return _bookedPriceType;
	}

	public int getDuration() {
		return _duration;
	}

	public int getOperatorId() {
		return _operatorId;
	}

	public String getOtherInfo() {
		return _otherInfo;
	}

	public String getProdName() {
		return _prodName;
	}

	public int getStartTime() {
		return _startTime;
	}

	public int getUnit() {
		return _unit;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// Two strings sit at positions 2 and 8 among the ints, so the creator must call readString
		// at exactly those positions or every later value shifts.
		dest.writeInt(_operatorId);
		dest.writeString(_prodName);
		dest.writeInt(_startTime);
		dest.writeInt(_duration);
		dest.writeInt(_bookedPrice);
		dest.writeInt(_bookedPriceType);
		dest.writeInt(_bookedInterval);
		dest.writeString(_otherInfo);
		dest.writeInt(_unit);
	}

	public static Parcelable.Creator<SMViewedIpp> CREATOR = new Parcelable.Creator<SMViewedIpp>() {

		@Override
		public SMViewedIpp createFromParcel(Parcel source) {

			// These initial values (-1 for the id and times, 0 or null elsewhere) are overwritten
			// by the reads below and never reach the constructor.
			int operatorId = -1;
			String prodName = null;
			int startTime = -1;
			int duration = -1;
			int bookedPrice = 0;
			int bookedPriceType = 0;
			int bookedInterval = 0;
			String otherInfo = null;
			int unit = 0;

			operatorId = source.readInt();
			prodName = source.readString();
			startTime = source.readInt();
			duration = source.readInt();
			bookedPrice = source.readInt();
			bookedPriceType = source.readInt();
			bookedInterval = source.readInt();
			otherInfo = source.readString();
			unit = source.readInt();

			SMViewedIpp sMViewedIpp = new SMViewedIpp(operatorId, prodName,
					startTime, duration, bookedPrice, bookedPriceType,
					bookedInterval, otherInfo, unit);

			return sMViewedIpp;
		}

		@Override
		public SMViewedIpp[] newArray(int size) {
			return new SMViewedIpp[size];
		}

	};

}
