package com.ralsadex.matrix.ca.tf.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.api.Operator;

public class TFOperator extends Operator implements Parcelable {

	public TFOperator(int id, String info) {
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

	public static Parcelable.Creator<TFOperator> CREATOR = new Parcelable.Creator<TFOperator>() {
		@Override
		public TFOperator createFromParcel(Parcel source) {
			return new TFOperator(source.readInt(), source.readString());
		}

		@Override
		public TFOperator[] newArray(int size) {
			return new TFOperator[size];
		}
	};
}
