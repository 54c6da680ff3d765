/*
 * Holds a message text with a display style and a show count, and passes them across Binder calls
 * as an OSDMessage subclass.
 */
package com.ralsadex.matrix.ca.dvn.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralsadex.matrix.ca.api.OSDMessage;

public class DVNOSDMessage extends OSDMessage {

	/**
	 * The default of 1 is replaced by the constructor, which every instance goes through.
	 */
	private int type = 1;
	private int showTimes = 1;

	/**
	 * Logs the type and text on every construction, including each one CREATOR makes when a parcel
	 * is read. context is a field inherited from OSDMessage.
	 */
	public DVNOSDMessage(int type, int times, String msg) {
		this.type = type;
		this.showTimes = times;
		this.context = msg;
		Log.i("DVNOSDMessage", String.format("type(%d), msg(%s)", type,
				context));
	}

	public static Parcelable.Creator<DVNOSDMessage> CREATOR = new Parcelable.Creator<DVNOSDMessage>() {
		public DVNOSDMessage createFromParcel(Parcel source) {
			int type = source.readInt();
			int times = source.readInt();
			String msg = source.readString();
			return new DVNOSDMessage(type, times, msg);
		}

		public DVNOSDMessage[] newArray(int size) {
			return new DVNOSDMessage[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public String getShowContext() {
		return context;
	}

	/**
	 * The style is the raw type value given to the constructor.
	 */
	public int getShowStyle() {
		return type;
	}

	public int getShowTimes() {
		return showTimes;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(3);	// leading tag; CREATOR does not read it
		dest.writeInt(type);
		dest.writeInt(showTimes);
		dest.writeString(context);
	}
}
