package com.ralsadex.tvservice.api.dtv.tuning;

/**
 * Tuner component. It is used to get some info about the tuning such as the bit error rate, the signal quality, the signal strength, current frequency tuned to.
 */
public abstract class Tuner {

	/**
	 * CABLE
	 */
	public final static int DELIVERY_SYSTEM_CABLE = 1;
	/**
	 * SATTELLITE
	 */
	public final static int DELIVERY_SYSTEM_SATELLITE = 2;
	/**
	 * ANALOG terrestrial
	 */
	public final static int DELIVERY_SYSTEM_TERRESTRIAL = 4;
	/**
	 * DTMB
	 */
	public final static int DELIVERY_SYSTEM_DTMB = 8;

	/**
	 * Get the delivery system of current tuning.
	 * @return Returns an instance of the integer type constant for delivery system for the tuning of current tuner.
	 * @see TuningParameters
	 */
	public abstract int getDeliverySystemType();

	/**
	 * Get the bit error rate. The value can be the percentage ratio.
	 * @return Returns an Number 0~100 for the bit error rate.
	 */
	public abstract int getBitErrorRate();

	/**
	 *  Get the signal quality.
	 * @return Returns an Number 0~100 for the signal quality.
	 */
	public abstract int getSignalQuality();

	/**
	 *  Get the signal strength.
	 * @return Returns an Number 0~100 for the signal strength.
	 */
	public abstract int getSignalStrength();

	/**
	 * Get the current tuning parameters.
	 * @return TuningParameters object for the specific realization that describes the tuning information according to delivery system.
	 * @see TuningParameters
	 */
	public abstract TuningParameters getCurrentTuningParamer();

	/**
	 * Add listener to listen the tuner state.
	 * @param listener a ITunerListener
	 * @see ITunerListener
	 */
	public abstract void addListener(ITunerListener listener) throws IllegalArgumentException;

	/**
	 * Remove listener.
	 * @param listener a ITunerListener
	 */
	public abstract void removeListener(ITunerListener listener) throws IllegalArgumentException;
}
