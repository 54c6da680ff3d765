/*
 * Wraps an operator id and an info string held in inherited fields, and flattens them to a Parcel
 * as an int followed by a string, which the creator reads back in the same order.
 */
package com.ralsadex.matrix.ca.sm.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralsadex.matrix.ca.api.Operator;

public class SMOperator extends Operator implements Parcelable {
	private static final String TAG = SMOperator.class.getSimpleName();

	public SMOperator(int id, String info) {
		// The log runs before the assignments below, so it prints the fields as they stood before
		// this constructor set them.
		Log.i(TAG, "_id = " + _id + "_info = " + _info);
		this._id = id;
		this._info = info;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int getId() {
		return _id;
	}

	@Override
	public String getInfo() throws IllegalStateException {
		return _info;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(_id);
		dest.writeString(_info);

	}

	public static Parcelable.Creator<SMOperator> CREATOR = new Parcelable.Creator<SMOperator>() {

		@Override
		public SMOperator createFromParcel(Parcel source) {
			return new SMOperator(source.readInt(), source.readString());
		}

		@Override
		public SMOperator[] newArray(int size) {
			return new SMOperator[size];
		}

	};

}
