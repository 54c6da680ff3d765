/*
 * Holds four ints (frequence, symbol, modulation and service id) and passes them across Binder
 * calls as a Parcelable ServiceInfo subclass. No units or ranges are checked.
 */
package com.ralsadex.matrix.ca.dvn.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.api.ServiceInfo;

public class DVNServiceInfo extends ServiceInfo {

	/**
	 * These are set only by the constructor, so the zero defaults are always replaced.
	 */
	private int frequence = 0;
	private int symbol = 0;
	private int modulation = 0;
	private int serviceId = 0;

	public DVNServiceInfo(int frequence, int symbol, int modulation, int serviceId) {
		this.frequence = frequence;
		this.symbol = symbol;
		this.modulation = modulation;
		this.serviceId = serviceId;
	}

	public static Parcelable.Creator<DVNServiceInfo> CREATOR = new Parcelable.Creator<DVNServiceInfo>() {
		public DVNServiceInfo createFromParcel(final Parcel source) {
			int frequence = source.readInt();
			int symbol = source.readInt();
			int modulation = source.readInt();
			int serviceId = source.readInt();
			return new DVNServiceInfo(frequence, symbol, modulation, serviceId);
		}

		public DVNServiceInfo[] newArray(int size) {
			return new DVNServiceInfo[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(3);	// leading tag; CREATOR does not read it
		// The values are written in the same order as the constructor parameters and as CREATOR
		// reads them, so reordering any one line shifts every later value into the wrong field.
		dest.writeInt(frequence);
		dest.writeInt(symbol);
		dest.writeInt(modulation);
		dest.writeInt(serviceId);
	}

	public int getFrequence() {
		return frequence;
	}

	public int getModulation() {
		return modulation;
	}

	public int getServiceId() {
		return serviceId;
	}

	public int getSymbol() {
		return symbol;
	}
}
