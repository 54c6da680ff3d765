/*
 * Holds the child-card values passed to its constructor (child flag, feed period, last feed time,
 * parent card SN and feedable flag), returns them through the ChildInfo getters, and writes them
 * into a Parcel that CREATOR reads back in the same order.
 */
package com.ralsadex.matrix.ca.tf.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.api.ChildInfo;

import java.util.Date;

public class TFChildInfo extends ChildInfo implements Parcelable {

	public TFChildInfo(boolean isChild, int n_feedPeri,Date date, String parentSN,
			boolean b_canBeFeed) {
		child = isChild;
		feedPeri = n_feedPeri;
		lastFeedTime = date;
		parentCardSN = parentSN;
		canBeFeed = b_canBeFeed;
	}

	@Override
	public boolean isChild() {
		return child;
	}

	@Override
	public int getFeedPeri() {
		return feedPeri;
	}

	@Override
	public Date getLastFeedTime() {
		return lastFeedTime;
	}

	@Override
	public String getParentCardSN() {
		return parentCardSN;
	}

	@Override
	public boolean isCanBeFeed() {
		return canBeFeed;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flag) {
		// Booleans are written as 1 or 0 and read back as true when greater than 0.
		out.writeInt(child ? 1 : 0);
		out.writeInt(feedPeri);
		// lastFeedTime must be non-null here; it is written as its GMT string, which has
		// whole-second precision, so milliseconds are lost on the round trip.
		out.writeString(lastFeedTime.toGMTString());
		out.writeString(parentCardSN);
		out.writeInt(canBeFeed ? 1 : 0);
	}

	public static Parcelable.Creator<TFChildInfo> CREATOR = new Parcelable.Creator<TFChildInfo>() {
		@Override
		public TFChildInfo createFromParcel(Parcel in) {
			// Reads must follow the order in writeToParcel exactly: int, int, string, string, int.
			boolean ischild = in.readInt() > 0 ? true : false;
			int feedPeri = in.readInt();
			Date lastFeedTime = new Date(in.readString());
			String parentCardSN = in.readString();
			boolean canBeFeed = in.readInt() > 0 ? true : false;
			return new TFChildInfo(ischild, feedPeri, lastFeedTime,parentCardSN, canBeFeed);
		}

		@Override
		public TFChildInfo[] newArray(int size) {
			return new TFChildInfo[size];
		}
	};
}
