package com.ralsadex.tvservice.api.dtv.tuning;

import android.os.Parcel;

/**
 * Parameters to initiate tuning for a channel using a cable source.
 */
public class CableTuningParameters extends TuningParameters {

	/**
	 * QAM16
	 */
	public final static int MODE_QAM16 = 0x01;
	/**
	 * QAM32
	 */
	public final static int MODE_QAM32 = 0x02;
	/**
	 * QAM64
	 */
	public final static int MODE_QAM64 = 0x03;

	/**
	 * QAM128
	 */
	public final static int MODE_QAM128 = 0x04;

	/**
	 * QAM256
	 */
	public final static int MODE_QAM256 = 0x05;

	/**
	 * AUTO
	 */
	public final static int MODE_AUTO = 0x08;

	/**
	 * Held as int, so a frequency above Integer.MAX_VALUE, about 2.147 GHz, cannot be represented.
	 */
	private int _frequencyInHz;
	private int _sRateInSPerSec;
	private int _modulationMode;

	/**
	 * Construct with cable specific Tuning Parameters.
	 * @param frequencyInHz The frequency of the transmitter on the cable, in hertz.
	 * @param sRateInSPerSec The symbol rate, in symbols per second;measured as 1000000 * Mbaud.
	 * @param modulationMode The modulation mode is a constant that represents the QAM of the channel.
	 */
	public CableTuningParameters(int frequencyInHz,int sRateInSPerSec, int modulationMode ) {
		_frequencyInHz = frequencyInHz;
		_sRateInSPerSec = sRateInSPerSec;
		_modulationMode = modulationMode;
	}

	/**
	 * Get the modulation mode.
	 * @return The modulation mode is an enumerated type.
	 */
	public int getQamModulationMode() {
		return _modulationMode;
	}

	/**
	 * Get the symbol rate of the channel.
	 * @return The symbol rate, in symbols per second.
	 */
	public int getSymbolRateInSymbolPerSecond() {
		return _sRateInSPerSec;
	}

	/**
	 * Get the frequency of the channel.
	 * @return The frequency of the transmitter on the cable, in hertz.
	 */
	public int getFrequenceInHz() {
		return _frequencyInHz;
	}

	@Override
	public int getDeliverySystemType() {
		return Tuner.DELIVERY_SYSTEM_CABLE;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The leading 1 is the DELIVERY_SYSTEM_CABLE tag that TuningParameters.CREATOR reads first
		// to pick the subclass. The three values must follow in the order it reads them.
		dest.writeInt(1);
		dest.writeInt(_frequencyInHz);
		dest.writeInt(_sRateInSPerSec);
		dest.writeInt(_modulationMode);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// An exact class match, so an instance of a subclass never equals a CableTuningParameters.
		if (getClass() != obj.getClass())
			return false;
		CableTuningParameters param = (CableTuningParameters) obj;
		if (_frequencyInHz != param.getFrequenceInHz() || _sRateInSPerSec != param.getSymbolRateInSymbolPerSecond() || _modulationMode != param.getQamModulationMode())
			return false;
		return true;
	}

	@Override
	public String toString() {
		// Starts from Object.toString, the class name and identity hash, then appends the three
		// fields.
		String retStr = super.toString();
		retStr += ",_frequencyInHz = "+_frequencyInHz;
		retStr += ",_sRateInSPerSec = "+_sRateInSPerSec;
		retStr += ",_modulationMode = "+_modulationMode;

		return retStr;
	}

}
