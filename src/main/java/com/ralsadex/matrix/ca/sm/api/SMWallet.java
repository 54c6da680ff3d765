/*
 * Pairs an operator id with a balance, kept in the inherited _balance field, and a remainder, and
 * parcels them as three ints.
 */
package com.ralsadex.matrix.ca.sm.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.api.Wallet;

public class SMWallet extends Wallet implements Parcelable {

	// Operator id
	private int _operatorid = 0;

	// Remainder part of current balance
	private int _remainder = 0;

	/**
	 * Arguments map in order to operator id, balance and remainder, the same order writeToParcel
	 * uses.
	 */
	public SMWallet(int param_id, int param_balance, int param_remainder) {

		this._operatorid = param_id;
		this._balance = param_balance;
		this._remainder = param_remainder;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int getBalance() {
		return _balance;
	}

	public int getId() {
		return _operatorid;
	}

	public int getRemainder() {
		return _remainder;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(_operatorid);
		dest.writeInt(_balance);
		dest.writeInt(_remainder);
	}

	public static Parcelable.Creator<SMWallet> CREATOR = new Parcelable.Creator<SMWallet>() {

		@Override
		public SMWallet createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the three reads fill id, balance and
			// remainder in the order they were written.
			return new SMWallet(source.readInt(), source.readInt(), source
					.readInt());
		}

		@Override
		public SMWallet[] newArray(int size) {
			return new SMWallet[size];
		}

	};

}
