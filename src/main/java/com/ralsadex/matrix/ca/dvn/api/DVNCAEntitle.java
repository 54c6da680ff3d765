/*
 * Describes one DVN product entitlement: a product id plus the start and end of the entitled
 * period. It can be sent through an Android Parcel. writeToParcel and CREATOR must keep the same
 * field order, which is id, then begin time, then expiry. The dates travel as GMT text, so each is
 * rebuilt by parsing that string.
 */
package com.ralsadex.matrix.ca.dvn.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralsadex.matrix.ca.api.Entitle;

import java.util.Date;

public class DVNCAEntitle extends Entitle implements Parcelable {

	private Date			_beginTime		= null;
	private Date			_expiredTime	= null;

	/**
	 * The product id is stored in the field inherited from Entitle. Both dates are needed later by
	 * writeToParcel, which calls toGMTString on each of them.
	 */
	public DVNCAEntitle(int productId, Date beginTime, Date expiredTime){
		_productId		= productId;
		_beginTime		= beginTime;
		_expiredTime	= expiredTime;
	}

	@Override
	public boolean canTape() throws IllegalStateException {
		return _canTape;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public Date getBeginTime() throws IllegalStateException {
		return _beginTime;
	}

	public Date getExpiredTime() throws IllegalStateException {
		return _expiredTime;
	}


	@Override
	public int getProductId() throws IllegalStateException {
		return _productId;
	}

	@Override
	public void writeToParcel(Parcel outp, int flags) {
		outp.writeInt(_productId);
		outp.writeString(_beginTime.toGMTString());
		outp.writeString(_expiredTime.toGMTString());
	}

	public static Parcelable.Creator<DVNCAEntitle> CREATOR = new Parcelable.Creator<DVNCAEntitle>() {
		public DVNCAEntitle createFromParcel(Parcel inp) {
			// The Date(String) constructor parses the GMT text that writeToParcel produced.
			DVNCAEntitle entitle = new DVNCAEntitle(inp.readInt(), new Date(inp.readString()), new Date(inp.readString()));
			return entitle;
		}

		public DVNCAEntitle[] newArray(int size) {
			return new DVNCAEntitle[size];
		}
	};


}
