package com.ralsadex.common.mediaplayer.aidl;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the TV media player app's MediaBean: one playlist entry (name and path) handed to the
 * player in an intent extra.
 */
public class MediaBean implements Parcelable {
	public String mName;
	public String mPath;

	public MediaBean() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mName);
		dest.writeString(mPath);
	}

	public static final Parcelable.Creator<MediaBean> CREATOR = new Parcelable.Creator<MediaBean>() {
		@Override
		public MediaBean createFromParcel(Parcel in) {
			MediaBean bean = new MediaBean();
			bean.mName = in.readString();
			bean.mPath = in.readString();
			return bean;
		}

		@Override
		public MediaBean[] newArray(int size) {
			return new MediaBean[size];
		}
	};
}
