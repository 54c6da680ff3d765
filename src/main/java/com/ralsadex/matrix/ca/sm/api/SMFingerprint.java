/*
 * Value object that holds a timeout and a finger value; its CREATOR rebuilds one from two ints
 * read in that order.
 */
package com.ralsadex.matrix.ca.sm.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.api.Fingerprint;

public class SMFingerprint extends Fingerprint
{
	/**
	 * Both values default to 0 and are set only by the constructor.
	 */
	private int _timeout = 0;
	private int _finger = 0;

	public static Parcelable.Creator<SMFingerprint> CREATOR = 
			new Creator<SMFingerprint>() {

		@Override
		public SMFingerprint[] newArray(int size) {
			return new SMFingerprint[size];
		}

		@Override
		public SMFingerprint createFromParcel(Parcel source) {
			int timeout = source.readInt();
			int finger = source.readInt();

			return new SMFingerprint(timeout, finger);
		}
	};

	public SMFingerprint(int timeout, int finger) {
		_timeout = timeout;
		_finger = finger;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getFinger() {
		return _finger;
	}

	public int getTimeout() {
		return _timeout;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int length = 2;

		dest.writeInt(length);
		dest.writeInt(_timeout);
		dest.writeInt(_finger);
	}

}
