package com.ralsadex.matrix.ca.tf.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.api.OSDMessage;

public class TFOSDMessage extends OSDMessage {

	private int type = 1;

	public TFOSDMessage(int type, String msg) {
		this.type = type;
		this.context = msg;
	}

	public static Parcelable.Creator<TFOSDMessage> CREATOR = new Parcelable.Creator<TFOSDMessage>() {
		public TFOSDMessage createFromParcel(Parcel source) {
			int type = source.readInt();
			String msg = source.readString();
			return new TFOSDMessage(type, msg);
		}

		public TFOSDMessage[] newArray(int size) {
			return new TFOSDMessage[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public String getShowContext() {
		return context;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(1);	// leading tag; CREATOR does not read it
		dest.writeInt(type);
		dest.writeString(context);
	}
}
