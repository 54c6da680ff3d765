/*
 * Describes one entitlement (product id and name, recording flag, and authorization, begin and
 * expiry times stored as seconds since the epoch) and carries it through an Android Parcel. The
 * time getters turn those seconds into Date objects.
 */
package com.ralsadex.matrix.ca.sm.api;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ralsadex.matrix.ca.api.Entitle;

import java.util.Date;

public class SMEntitle extends Entitle implements Parcelable
{
	private int _entitleTime = 0;
	private int _beginTime = 0;
	private int _expiredTime = 0;
	private String _productName = null;

	public static Parcelable.Creator<SMEntitle> CREATOR = new Creator<SMEntitle>() {

		@Override
		public SMEntitle[] newArray(int size) {
			return new SMEntitle[size];
		}

		// Java evaluates arguments left to right, so the reads take values in the order
		// writeToParcel wrote them: product id, tape flag (positive means true), the three times,
		// then the name.
		@Override
		public SMEntitle createFromParcel(Parcel source) {

			return new SMEntitle(source.readInt(), source.readInt() > 0, source.readInt(),
					source.readInt(), source.readInt(), source.readString());
		}
	};

	public SMEntitle(int pId, boolean cTape, int entitleTime, int beginTime, 
			int expiredTime, String pName) 
	{
		_productId = pId;
		_canTape = cTape;
		_entitleTime = entitleTime;
		_beginTime = beginTime;
		_expiredTime = expiredTime;
		_productName = pName;
	}

	@Override
	public boolean canTape() throws IllegalStateException
	{
		return _canTape;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * The int is cast to long before multiplying by 1000. For example, 2,000,000,000 seconds would
	 * overflow an int product but gives 2,000,000,000,000 ms as a long.
	 */
	public Date getAuthorizationTime() throws IllegalStateException
	{
		long times = (long)_entitleTime * 1000;
		Log.i("SMEntitle", "getAuthorizationTime = " + _entitleTime);
		Date date = new Date(times);
		return date;
	}

	/**
	 * Same seconds-to-milliseconds conversion as getAuthorizationTime.
	 */
	public Date getBeginTime() throws IllegalStateException
	{
		long times = (long)_beginTime * 1000;
		Log.i("SMEntitle", "getBeginTime = " + _beginTime);
		Date date = new Date(times);
		return date;
	}

	/**
	 * Same seconds-to-milliseconds conversion as getAuthorizationTime.
	 */
	public Date getExpiredTime() throws IllegalStateException
	{
		long times = (long)_expiredTime * 1000;
		Log.i("SMEntitle", "getExpiredTime = " + _expiredTime);
		Date date = new Date(times);
		return date;
	}

	@Override
	public int getProductId() throws IllegalStateException
	{
		return _productId;
	}

	public String getProductName() throws IllegalStateException
	{
		return _productName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(_productId);
		dest.writeInt(_canTape == true ? 1 : 0);
		dest.writeInt(_entitleTime);
		dest.writeInt(_beginTime);
		dest.writeInt(_expiredTime);
		dest.writeString(_productName);
	}
}
