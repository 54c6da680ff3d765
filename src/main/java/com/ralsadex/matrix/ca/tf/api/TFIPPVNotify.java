package com.ralsadex.matrix.ca.tf.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.api.IPPVNotify;

public class TFIPPVNotify extends IPPVNotify {
	private int messageType = 0;
	private int ecmPid = 0;
	private int productId = 0;
	private int tvsId = 0;
	private int slotId = 0;
	private IPPVPrice[] prices = new IPPVPrice[0];

	public TFIPPVNotify(int messageType, int ecmPid, int productId, int tvsId, int slotId,
			IPPVPrice[] prices) {
		this.messageType = messageType;
		this.ecmPid = ecmPid;
		this.productId = productId;
		this.tvsId = tvsId;
		this.slotId = slotId;
		this.prices = prices;
	}

	public static Parcelable.Creator<TFIPPVNotify> CREATOR = new Parcelable.Creator<TFIPPVNotify>() {
		public TFIPPVNotify createFromParcel(Parcel source) {
			return new TFIPPVNotify(source.readInt(), source.readInt(), source.readInt(),
					source.readInt(), source.readInt(), source.createTypedArray(IPPVPrice.CREATOR));
		}

		public TFIPPVNotify[] newArray(int size) {
			return new TFIPPVNotify[size];
		}
	};

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(1);	// leading tag; CREATOR does not read it
		dest.writeInt(messageType);
		dest.writeInt(ecmPid);
		dest.writeInt(productId);
		dest.writeInt(tvsId);
		dest.writeInt(slotId);
		dest.writeTypedArray(prices, flags);
	}
}
