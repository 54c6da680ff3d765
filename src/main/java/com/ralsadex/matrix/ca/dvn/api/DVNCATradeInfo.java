/*
 * Holds one trade record (a time, an integer price and a confirmation code) and carries it across
 * Binder calls as a Parcelable built from those three values.
 */
package com.ralsadex.matrix.ca.dvn.api;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class DVNCATradeInfo implements Parcelable {

	private String confirmCode;
	private int price;
	private Date tradeTime;

	public DVNCATradeInfo(Date tradeTime, int price, String confirmCode) {
		this.tradeTime = tradeTime;
		this.price = price;
		this.confirmCode = confirmCode;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them: the time as a string, then the
	 * price, then the code. The time string is parsed back with the Date(String) constructor.
	 */
	public static Parcelable.Creator<DVNCATradeInfo> CREATOR = new Parcelable.Creator<DVNCATradeInfo>() {
		public DVNCATradeInfo createFromParcel(final Parcel source) {
			Date tradeTime = new Date(source.readString());
			int price = source.readInt();
			String confirmCode = source.readString();
			return new DVNCATradeInfo(tradeTime, price, confirmCode);
		}

		public DVNCATradeInfo[] newArray(int size) {
			return new DVNCATradeInfo[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// tradeTime must be non-null here, since toGMTString is called on it.
		dest.writeString(tradeTime.toGMTString());
		dest.writeInt(price);
		dest.writeString(confirmCode);
	}

	public String getConfirmCode() {
		return confirmCode;
	}

	public int getPrice() {
		return price;
	}

	public Date getTradeTime() {
		return tradeTime;
	}
}
