/*
 * Wraps a single int fingerprint value as a Fingerprint and writes it into a Parcel for CREATOR to
 * rebuild.
 */
package com.ralsadex.matrix.ca.tf.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.api.Fingerprint;

public class TFFingerprint extends Fingerprint {
	private int _finger = 0;

	public TFFingerprint(int _finger) {
		this._finger = _finger;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getFinger() {
		return _finger;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// Writes a constant 1 ahead of the value.
		out.writeInt(1);
		out.writeInt(_finger);
	}

	public static Parcelable.Creator<TFFingerprint> CREATOR = new Parcelable.Creator<TFFingerprint>() {
		public TFFingerprint createFromParcel(Parcel in) {
			// CREATOR reads a single int and uses it as the value.
			int finger = in.readInt();
			return new TFFingerprint(finger);
		}

		public TFFingerprint[] newArray(int size) {
			return new TFFingerprint[size];
		}
	};

}
