/*
 * Holds one CA mail message as a Parcelable so it can be passed between processes. The constructor
 * fills fields inherited from CAMail, the getters return them, and getContent also marks the mail
 * read. writeToParcel and CREATOR define the parcel layout, with both dates carried as GMT text
 * and parsed back into Date objects.
 */
package com.ralsadex.matrix.ca.sm.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralsadex.matrix.ca.api.CAMail;

import java.util.Date;

public class SMCAMail extends CAMail {
	
	/**
	 * Stores the given values directly; the two dates must not be null if the mail will later be
	 * parceled.
	 */
	public SMCAMail(int id, boolean hasRead, int type, String title, String senderName, String content, Date expiredTime, Date arrivalTime) {

		_id = id;
        _hasRead = hasRead;
        _type = type;
        _title = title;
        _senderName = senderName;
        _content = content;
		_expiredTime = expiredTime;
		_arrivalTime = arrivalTime;

	}

	
	/**
	 * Constants
	 */
	public static final int MAX_EMAIL_NUM = 50;
	private static final String TAG = "SMCAMail";


	public static int CURRENT_MAIL_NUM = 0;
	public static Parcelable.Creator<SMCAMail> CREATOR =
			new Parcelable.Creator<SMCAMail>() {
				@Override
				public SMCAMail createFromParcel(Parcel source) {
					int _id = source.readInt();
					// Decodes the 1 or 0 written for _hasRead; any positive value counts as read.
					boolean _hasRead = (source.readInt() > 0) ? true : false;
					int _type = source.readInt();
					String _title = source.readString();
					String _senderName = source.readString();
					String _content = source.readString();
					// Date(String) parses the toGMTString text written by writeToParcel; that
					// format has whole-second resolution, so milliseconds are lost on the round
					// trip.
					Date _expiredTime = new Date(source.readString());
					Date _arrivalTime = new Date(source.readString());
					Log.i(TAG, "Parcelable.Creator<SMCAMail>");
					return new SMCAMail(_id, _hasRead, _type, _title, _senderName, _content, _expiredTime, _arrivalTime);
				}

				@Override
				public SMCAMail[] newArray(int size) {
					return new SMCAMail[size];
				}
			};
	@Override
	public int getId(){
		return _id;
	}

     @Override
	public int describeContents(){
         // No file descriptors are written, so no content flags are reported.
         return 0;
     }

     @Override
	public boolean hasRead() throws IllegalStateException {
        return _hasRead;
    }

    @Override
	public int getMailType() throws IllegalStateException {
        return _type;
    }

    @Override
	public String getTitle() throws IllegalStateException {
        return _title;
    }

    @Override
	public String getSenderName() throws IllegalStateException {
        return _senderName;
    }

    @Override
	public Date getArrivalTime() throws IllegalStateException {
        return _arrivalTime;
    }

    @Override
	public Date getExpiredTime() throws IllegalStateException {
        return _expiredTime;
    }

    @Override
	public String getContent() {
		if(_content == null){
			Log.i(TAG,"getEmailContent is null");
		}
		// Fetching the content marks the mail as read, even when the content is null, and the next
		// writeToParcel carries that flag.
		_hasRead = true;
		Log.i(TAG,"getEmailContent = " + _content);
		return _content;
	}

    @Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(2);
             
		dest.writeInt(_id);
		// Booleans are encoded as 1 or 0 ints to match the decoding in CREATOR.
		dest.writeInt((_hasRead) ? 1 : 0);
		dest.writeInt(_type);
		dest.writeString(_title);
		dest.writeString(_senderName);
		dest.writeString(_content);
		// toGMTString is called directly on both dates, so a null date throws NullPointerException
		// here.
		dest.writeString(_expiredTime.toGMTString());
		dest.writeString(_arrivalTime.toGMTString());
	}


}
