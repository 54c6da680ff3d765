/*
 * Holds a card's child data (child flag, feed period, last feed time, parent card serial, whether
 * it can be fed) and carries it through an Android Parcel. The inherited fields are set only by
 * the constructor and read through the overridden getters.
 */
package com.ralsadex.matrix.ca.sm.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.api.ChildInfo;

import java.util.Date;

public class SMChildInfo extends ChildInfo implements Parcelable
{
	public static Creator<SMChildInfo> CREATOR = new Creator<SMChildInfo>()
	{
		@Override
		public SMChildInfo[] newArray(int size)
		{
			return new SMChildInfo[size];
		}

		// Reads fields in the same order writeToParcel writes them; booleans travel as ints where
		// any positive value means true, and the date travels as text that the Date(String)
		// constructor parses.
		@Override
		public SMChildInfo createFromParcel(Parcel source)
		{
			boolean child = source.readInt() > 0;
			int feedPeri = source.readInt();
			Date lastTime = new Date(source.readString());
			String parentSN = source.readString();
			boolean canBeFeed = source.readInt() > 0;
			return new SMChildInfo(child, feedPeri, lastTime, parentSN, canBeFeed);
		}
	};
	
	public SMChildInfo(boolean isChild, int feedPeriod, Date lastFeedTime, String parentCardNum, boolean canBeFeed)
	{
		this.child = isChild;
		this.feedPeri = feedPeriod;
		this.lastFeedTime = lastFeedTime;
		this.parentCardSN = parentCardNum;
		this.canBeFeed = canBeFeed;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public int getFeedPeri()
	{
		return feedPeri;
	}

	@Override
	public Date getLastFeedTime()
	{
		return lastFeedTime;
	}

	@Override
	public String getParentCardSN()
	{
		return parentCardSN;
	}

	@Override
	public boolean isCanBeFeed()
	{
		return canBeFeed;
	}

	@Override
	public boolean isChild()
	{
		return child;
	}

	/**
	 * lastFeedTime must not be null, because its GMT text is written; any change to the write
	 * order needs the same change in CREATOR.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(child ? 1 : 0);
		dest.writeInt(feedPeri);
		dest.writeString(lastFeedTime.toGMTString());
		dest.writeString(parentCardSN);
		dest.writeInt(canBeFeed == true ? 1 : 0);
	}
}
