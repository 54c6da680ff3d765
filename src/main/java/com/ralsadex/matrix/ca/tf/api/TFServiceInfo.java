package com.ralsadex.matrix.ca.tf.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.api.ServiceInfo;

public class TFServiceInfo extends ServiceInfo {
	private int frequence = 0;
	private int symbol = 0;
	private int modulation = 0;
	private int serviceId = 0;

	public TFServiceInfo(int frequence, int symbol, int modulation, int serviceId) {
		this.frequence = frequence;
		this.symbol = symbol;
		this.modulation = modulation;
		this.serviceId = serviceId;
	}

	public static Parcelable.Creator<TFServiceInfo> CREATOR = new Parcelable.Creator<TFServiceInfo>() {
		public TFServiceInfo createFromParcel(Parcel source) {
			return new TFServiceInfo(source.readInt(), source.readInt(), source.readInt(), source.readInt());
		}

		public TFServiceInfo[] newArray(int size) {
			return new TFServiceInfo[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(1);	// leading tag; CREATOR does not read it
		dest.writeInt(frequence);
		dest.writeInt(symbol);
		dest.writeInt(modulation);
		dest.writeInt(serviceId);
	}
}
