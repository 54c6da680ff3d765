/*
 * Holds a message text and a priority number for display, and carries them across process
 * boundaries as a Parcelable. The text lives in the inherited context field.
 */
package com.ralsadex.matrix.ca.sm.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralsadex.matrix.ca.api.OSDMessage;

public class SMOSDMessage extends OSDMessage {

	private int priority = 1;

	/**
	 * Logs both values at info level on every construction, including each rebuild from a parcel
	 * by the creator below.
	 */
	public SMOSDMessage(int priority, String context) {

		this.priority = priority;
		this.context = context;

		Log.i("OSDMessage", String.format("msgPriority(%d), msg(%s)",
				this.priority, this.context));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public String getShowContext() {
		return context;
	}

	public int getShowPriority() {
		return priority;
	}

	/**
	 * Always reports style 0, because no style value is stored.
	 */
	public int getShowStyle() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// leading type tag; not read back by this class's creator
		int version = 2;
		dest.writeInt(version);
		dest.writeInt(priority);
		dest.writeString(context);
	}

	public static Parcelable.Creator<SMOSDMessage> CREATOR = new Parcelable.Creator<SMOSDMessage>() {

		@Override
		public SMOSDMessage createFromParcel(Parcel source) {

			// Reads the priority first and then the text, matching the order of the last two
			// writes in writeToParcel.
			int msgPriority = 0;
			String msg = null;

			msgPriority = source.readInt();
			msg = source.readString();

			SMOSDMessage osdMsg = new SMOSDMessage(msgPriority, msg);

			return osdMsg;
		}

		@Override
		public SMOSDMessage[] newArray(int size) {
			return new SMOSDMessage[size];
		}

	};
}
