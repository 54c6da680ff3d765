/*
 * Holds an entitlement's product ID, recording flag and begin and expiry dates, and passes them
 * through a Parcel, with writeToParcel and CREATOR using the same field order.
 */
package com.ralsadex.matrix.ca.tf.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.api.Entitle;

import java.util.Date;

public class TFEntitle extends Entitle implements Parcelable {
	/**
	 * Both dates stay null unless the constructor sets them, and writeToParcel needs both to be
	 * non-null.
	 */
	private Date _expiredTime = null;
	private Date _beginDate = null;

	public TFEntitle(int n_productId, boolean b_canTape, Date beginDate, Date n_expiredTime) {
		_productId = n_productId;
		_canTape = b_canTape;
		_beginDate = beginDate;
		_expiredTime = n_expiredTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(_productId);
		out.writeInt(_canTape ? 1 : 0);
		// Dates are written as GMT strings, which drops milliseconds, and CREATOR parses them back
		// with the Date(String) constructor.
		out.writeString(_beginDate.toGMTString());
		out.writeString(_expiredTime.toGMTString());
	}

	public static Parcelable.Creator<TFEntitle> CREATOR = new Parcelable.Creator<TFEntitle>() {
		public TFEntitle createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so the reads happen in the same order
			// writeToParcel wrote the fields.
			return new TFEntitle(in
					.readInt(), in.readInt() > 0 ? true : false, new Date(
							in.readString()), new Date(
							in.readString()));
		}

		public TFEntitle[] newArray(int size) {
			return new TFEntitle[size];
		}
	};

	@Override
	public boolean canTape() throws IllegalStateException {
		return _canTape;
	}

	@Override
	public int getProductId() throws IllegalStateException {
		return _productId;
	}

	public Date getExpiredTime() throws IllegalStateException {
		return _expiredTime;
	}

	public Date getBeginTime() throws IllegalStateException {
		return _beginDate;
	}
}
