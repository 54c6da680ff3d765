/*
 * Wraps any object so it can pass through an Android Parcel. Writing uses Parcel.writeValue and
 * reading uses readValue, so the object must be a type that Parcel supports.
 */
package com.ralsadex.weixin.xmpp;

import android.os.Parcel;
import android.os.Parcelable;

public class WeiConnection implements Parcelable {
	private Object object;

	public Object getObject() {
		return object;
	}

	public static final Parcelable.Creator<WeiConnection> CREATOR = new Parcelable.Creator<WeiConnection>() {

		@Override
		public WeiConnection createFromParcel(Parcel source) {

			return new WeiConnection(source);
		}

		@Override
		public WeiConnection[] newArray(int size) {
			return null;
		}
	};

	@Override
	public int describeContents() {

		return 0;
	}

	public WeiConnection(Object object) {
		this.object=object;
	}

	public WeiConnection(Parcel in) {
		// Reads the single value that writeToParcel writes, with the same call pairing.
		object = in.readValue(Object.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeValue(object);

	}

}
