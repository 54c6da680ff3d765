/*
 * Carries an IPPV notice (message type, product id, price, and start and end times) as a
 * Parcelable IPPVNotify subclass that can cross Binder calls.
 */
package com.ralsadex.matrix.ca.dvn.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.api.IPPVNotify;

import java.util.Date;

public class DVNIPPVNotify extends IPPVNotify {

	public DVNIPPVNotify(int messageType, int productId, int price, Date startTime,
			Date endTime) {
		this.messageType = messageType;
		this.productId = productId;
		this.price = price;
		this.startTime = startTime;
		this.endTime = endTime;
	}

	/**
	 * The constructor is the only way to set these fields, and it overwrites these defaults on
	 * every instance.
	 */
	private int messageType = 0;
	private int productId = 0;
	private int price = 0;
	private Date startTime = null;
	private Date endTime = null;

	public static Parcelable.Creator<DVNIPPVNotify> CREATOR = new Parcelable.Creator<DVNIPPVNotify>() {
		public DVNIPPVNotify createFromParcel(Parcel source) {
			int messageType = source.readInt();
			int productId = source.readInt();
			int price = source.readInt();
			// Dates travel as the GMT strings produced by toGMTString and are parsed back with the
			// Date(String) constructor. The start time is read before the end time, matching the
			// write order.
			Date startTime = new Date(source.readString());
			Date endTime = new Date(source.readString());
			return new DVNIPPVNotify(messageType, productId, price, startTime,
					endTime);
		}

		public DVNIPPVNotify[] newArray(int size) {
			return new DVNIPPVNotify[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(3);	// leading tag; CREATOR does not read it
		dest.writeInt(messageType);
		dest.writeInt(productId);
		dest.writeInt(price);
		// startTime and endTime must be non-null when this runs, since toGMTString is called on
		// each.
		dest.writeString(startTime.toGMTString());
		dest.writeString(endTime.toGMTString());
	}

	public Date getEndTime() {
		return endTime;
	}

	public int getMessageType() {
		return messageType;
	}

	public int getPrice() {
		return price;
	}

	public int getProductId() {
		return productId;
	}

	public Date getStartTime() {
		return startTime;
	}
}
