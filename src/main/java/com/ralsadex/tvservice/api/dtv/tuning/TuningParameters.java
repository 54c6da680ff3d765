package com.ralsadex.tvservice.api.dtv.tuning;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class contains information required for delivery system. given type (i.e. satellite, cable or terrestrial), one instance of expected related subclass
 * will be provided; the returned result is related to the supported parameters of the transport delivery system. If the delivery system is other type, the
 * result will be null.
 */
public abstract class TuningParameters implements Parcelable {

	public static Parcelable.Creator<TuningParameters> CREATOR = new Parcelable.Creator<TuningParameters>() {

		@Override
		public TuningParameters createFromParcel(Parcel source) {
			// The first int is the delivery-system tag written by the subclass. Only
			// DELIVERY_SYSTEM_CABLE is recognised.
			int deliverySystem = source.readInt();
			TuningParameters param = null;
			if (deliverySystem == Tuner.DELIVERY_SYSTEM_CABLE) {
				int frequenceInHz = source.readInt();
				int sRateInSPerSec = source.readInt();
				int modulationMode = source.readInt();
				param = new CableTuningParameters(frequenceInHz, sRateInSPerSec, modulationMode);
			}
			// For any other tag this returns null after reading only the tag, leaving the parcel
			// just past it.
			return param;
		}

		@Override
		public TuningParameters[] newArray(int size) {
			return new TuningParameters[size];
		}

	};

	/**
	 * Gets the delivery system represented by this transport specific parameter. One of the static member of the Tuner interface.
	 *
	 * @return the delivery system type
	 * @see Tuner
	 */
	public abstract int getDeliverySystemType();
}
