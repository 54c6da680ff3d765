/*
 * Holds four integers (onid, tsid, serid, duration) and passes them through a Parcel.
 * writeToParcel emits a tag int and then the four values, and the creator reads four ints into the
 * constructor in the same order.
 */
package com.ralsadex.matrix.ca.sm.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.api.ServiceInfo;

public class SMServiceInfo extends ServiceInfo {

	/**
	 * All four fields default to 0, but the only constructor overwrites each one.
	 */
	private int onid = 0;
	private int tsid = 0;
	private int serid = 0;
	private int duration = 0;

	public SMServiceInfo(int Onid, int Tsid, int Serid, int Duration) {

		onid = Onid;
		tsid = Tsid;
		serid = Serid;
		duration = Duration;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public int getDuration() {
		return duration;
	}

	public int getOnid() {
		return onid;
	}

	public int getSerid() {
		return serid;
	}

	public int getTsid() {
		return tsid;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// leading type tag; not read back by this class's creator
		int version = 2;
		dest.writeInt(version);

		dest.writeInt(onid);
		dest.writeInt(tsid);
		dest.writeInt(serid);
		dest.writeInt(duration);

	}

	public static Parcelable.Creator<SMServiceInfo> CREATOR = new Parcelable.Creator<SMServiceInfo>() {

		@Override
		public SMServiceInfo createFromParcel(Parcel source) {
			int onid = 0;
			int tsid = 0;
			int serid = 0;
			int duration = 0;
			// The field order here must stay onid, tsid, serid, duration, to mirror the writes
			// that follow the tag.
			onid = source.readInt();
			tsid = source.readInt();
			serid = source.readInt();
			duration = source.readInt();

			return new SMServiceInfo(onid, tsid, serid, duration);
		}

		@Override
		public SMServiceInfo[] newArray(int size) {
			return new SMServiceInfo[size];
		}

	};

}
