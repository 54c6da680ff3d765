/*
 * Wraps a single fingerprint string as a Fingerprint subclass so it can be passed across Binder
 * calls.
 */
package com.ralsadex.matrix.ca.dvn.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.api.Fingerprint;

public class DVNFingerprint extends Fingerprint {

	public DVNFingerprint(String finger) {
		_finger = finger;
	}

	/**
	 * May be null, because writeString and readString carry a null string through the parcel as
	 * null.
	 */
	private String _finger = null;

	public static Parcelable.Creator<DVNFingerprint> CREATOR = new Parcelable.Creator<DVNFingerprint>() {
		public DVNFingerprint createFromParcel(Parcel source) {
			String finger = source.readString();
			return new DVNFingerprint(finger);
		}

		public DVNFingerprint[] newArray(int size) {
			return new DVNFingerprint[size];
		}
	};

	public int describeContents() {
		return 0;
	}
	
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(3);	// leading tag; CREATOR does not read it
		dest.writeString(_finger);
	}

	/**
	 * Returns the string exactly as the constructor or CREATOR received it.
	 */
	public String getFinger() {
		return _finger;
	}
}
