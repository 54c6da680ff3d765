/*
 * Represents a DVN mail that carries only text content. Every other mail property returns a fixed
 * placeholder: null, 0 or false. Instances come from native code through DVNCAModule.getCAMails
 * and can be sent through an Android Parcel.
 */
package com.ralsadex.matrix.ca.dvn.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralsadex.matrix.ca.api.CAMail;

import java.util.Date;

public class DVNCAMail extends CAMail {
	private static final String TAG = "DVNCAMail";

    /**
     * Stores the content in the field inherited from CAMail. getContent returns that field.
     */
    public DVNCAMail(String _content) {
        this._content = _content;
    }

    public int describeContents() {
		return 0;
	}

	public Date getArrivalTime() throws IllegalStateException {
		return null;
	}

	public String getContent() {
		return _content;
	}

	public Date getExpiredTime() throws IllegalStateException {
		return null;
	}

	public int getId() {
		return 0;
	}

	public int getMailType() throws IllegalStateException {
		return 0;
	}

	public String getSenderName() throws IllegalStateException {
		return null;
	}

	public String getTitle() throws IllegalStateException {
		return null;
	}

	public boolean hasRead() throws IllegalStateException {
		return false;
	}

	public void writeToParcel(Parcel outp, int flags) {
		outp.writeInt(3);
		outp.writeString(_content);
	}

	public static Parcelable.Creator<DVNCAMail> CREATOR = new Parcelable.Creator<DVNCAMail>() {
		// Rebuilds a mail from a single string read from the parcel and logs each time it does so.
		public DVNCAMail createFromParcel(Parcel inp) {
			String content = inp.readString();
			Log.i(TAG, "Parcelable.Creator<DVNCAMail>");
			return new DVNCAMail(content);
		}

		public DVNCAMail[] newArray(int size) {
			return new DVNCAMail[size];
		}
	};
}
