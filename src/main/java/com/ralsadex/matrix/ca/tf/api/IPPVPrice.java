/*
 * Pairs a price code with a price and sends both through a Parcel as two ints, code first.
 */
package com.ralsadex.matrix.ca.tf.api;

import android.os.Parcel;
import android.os.Parcelable;

public class IPPVPrice implements Parcelable {
	/**
	 * These fields are package-private, so other classes in this package can read or change them
	 * without the getters.
	 */
	int priceCode = 0;
	int price = 0;

	public IPPVPrice(int nPriceCode, int nPrice) {
		priceCode = nPriceCode;
		price = nPrice;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getPrice() {
		return price;
	}

	public int getPriceCode() {
		return priceCode;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(priceCode);
		dest.writeInt(price);
	}

	public static Parcelable.Creator<IPPVPrice> CREATOR = new Parcelable.Creator<IPPVPrice>() {

		@Override
		public IPPVPrice createFromParcel(Parcel source) {
			// Reads the code before the price to match writeToParcel.
			int nPriceCode = source.readInt();
			int nPrice = source.readInt();

			return new IPPVPrice(nPriceCode, nPrice);
		}

		@Override
		public IPPVPrice[] newArray(int size) {
			return new IPPVPrice[size];
		}

	};

}
