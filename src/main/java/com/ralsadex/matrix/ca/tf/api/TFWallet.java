package com.ralsadex.matrix.ca.tf.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.api.Wallet;

public class TFWallet extends Wallet implements Parcelable {
	// Slot id of the wallet
	private int _slotId = 0;
	// Credit limit of the wallet
	private int _creditLimit = 0;

	public TFWallet(int slotId, int creditLimit, int balance) {
		this._slotId = slotId;
		this._creditLimit = creditLimit;
		this._balance = balance;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int getBalance() {
		return _balance;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(_slotId);
		dest.writeInt(_creditLimit);
		dest.writeInt(_balance);
	}

	public static Parcelable.Creator<TFWallet> CREATOR = new Parcelable.Creator<TFWallet>() {
		@Override
		public TFWallet createFromParcel(Parcel source) {
			return new TFWallet(source.readInt(), source.readInt(), source.readInt());
		}

		@Override
		public TFWallet[] newArray(int size) {
			return new TFWallet[size];
		}
	};
}
