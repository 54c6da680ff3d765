package com.ralsadex.tvservice.api.dtv.tuning;

/**
 * Tuner Controller component.It owns the tune right of the Tuner.
 */
public abstract class TunerController {

	/**
	 * Initiate a tune operation on the specified channel using the parameters supplied.
	 * The source returned by this ITunerController controls only the channel requested in the
	 * source returned.
	 * @param tuningParams A TuningParametersparameters object that encapsulates the transport specific tune parameters.
	 * @throws IllegalArgumentException , if null is not tuning parameters.
	 * @see TuningParameters
	 *
	 */
	public abstract void tune(TuningParameters tuningParams) throws IllegalArgumentException;
}
