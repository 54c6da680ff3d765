/*
 * Represents one CA mail whose id, read flag, type, title, sender, content and arrival and expiry
 * dates are held in inherited fields. Reading the content marks the mail as read, so hasRead
 * changes after the first getContent call. For parceling, the dates travel as GMT strings and the
 * creator parses them back into Date objects.
 */
package com.ralsadex.matrix.ca.tf.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralsadex.matrix.ca.api.CAMail;

import java.util.Date;

public class TFCAMail extends CAMail {

	private static final String TAG = "TFCAMail";

	// The maximum amount of saving emails is 100;
	public static final int MAX_EMAIL_NUM = 100;

	public static int CURRENT_MAIL_NUM = 0;

	/**
	 * The parameter order puts arrivalTime before expiredTime, while the parcel stores the expiry
	 * date first.
	 */
	public TFCAMail(int id, boolean hasRead, int type, String title,
			String senderName, String content, Date arrivalTime,
			Date expiredTime) {
		this._id = id;
		this._hasRead = hasRead;
		this._type = type;
		this._title = title;
		this._senderName = senderName;
		this._content = content;
		this._expiredTime = expiredTime;
		this._arrivalTime = arrivalTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public Date getArrivalTime() throws IllegalStateException {
		return _arrivalTime;
	}

	@Override
	public String getContent() {
		
		if (_content == null) {
			Log.i(TAG, "getEmailContent is null");
			Log.i(TAG, "getEmailContent is " + "_content = " + _content);
		}
		// Any content read flips the read flag to true, even when the content is null.
		this._hasRead = true;
		
		Log.i(TAG, "getEmailContent = " + _content);

		return _content;
	}

	@Override
	public Date getExpiredTime() throws IllegalStateException {
		return _expiredTime;
	}

	@Override
	public int getId() {
		return _id;
	}

	@Override
	public int getMailType() throws IllegalStateException {
		return _type;
	}

	@Override
	public String getSenderName() throws IllegalStateException {
		return _senderName;
	}

	@Override
	public String getTitle() throws IllegalStateException {
		return _title;
	}

	@Override
	public boolean hasRead() throws IllegalStateException {
		return _hasRead;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// leading type tag; not read back by this class's creator
		int version = 1;
		dest.writeInt(version);
		dest.writeInt(_id);
		// The boolean travels as 1 or 0, and the creator treats any positive value as read.
		dest.writeInt(_hasRead ? 1 : 0);
		dest.writeInt(_type);
		dest.writeString(_title);
		dest.writeString(_senderName);
		dest.writeString(_content);

		// Both dates must be non-null here, since toGMTString is called on them; the resulting
		// text is what new Date(String) parses in the creator.
		dest.writeString(_expiredTime.toGMTString());
		dest.writeString(_arrivalTime.toGMTString());
	}

	public static Parcelable.Creator<TFCAMail> CREATOR = new Parcelable.Creator<TFCAMail>() {
		@Override
		public TFCAMail createFromParcel(Parcel source) {
			int id = 0;
			boolean hasRead = false;
			int type = 0;
			String title = null;
			String senderName = null;
			String content = null;
			Date expiredTime = null;
			Date arrivalTime = null;

			id = source.readInt();
			hasRead = source.readInt() > 0;
			type = source.readInt();
			title = source.readString();
			senderName = source.readString();
			content = source.readString();

			expiredTime = new Date(source.readString());
			arrivalTime = new Date(source.readString());
			Log.i(TAG, "Parcelable.Creator<TFCAMail>");
			// Swaps the two dates back into constructor order: arrivalTime, then expiredTime.
			return new TFCAMail(id, hasRead, type, title, senderName, content,
					arrivalTime, expiredTime);
		}

		@Override
		public TFCAMail[] newArray(int size) {
			return new TFCAMail[size];
		}

	};

}
