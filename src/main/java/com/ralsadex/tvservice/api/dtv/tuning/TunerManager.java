package com.ralsadex.tvservice.api.dtv.tuning;

/**
 * Tuner manager component. It hands out the tune right of the Tuners.
 */
public abstract class TunerManager {
	/**
	 * Landed manager context priority
	 */
	public static final int PRIORITY_LOW = 500;

	/**
	 * Mainland platform monitoring priority level
	 */
	public static final int PRIORITY_MIDDLE = 1000;

	/**
	 * Full-screen play mode, the controller used to change the play context
	 */
	public static final int PRIORITY_HIGH = 2000;

	/**
	 * Gets the entire Tuner list registered to TVService.
	 *
	 * @return Tuner [] array
	 * @see Tuner
	 */
	public abstract Tuner[] getTuners();

	/**
	 * Gets the appropriate Tuner by request access to the Tuner parameters condition. If the request can not be met, or the tuner order of priority.
	 *
	 * @return TunerController
	 * @throws IllegalArgumentException
	 *             if requestID is NULL, the type of RuntimeException is thrown
	 */
	public abstract TunerController requestTunerController(Tuner tuner, int owner, String requestID) throws IllegalArgumentException;

	/**
	 * Release of access to the Tuner.
	 *
	 * @param tunerController
	 *            the controller to release, if no one is registered by the "controller", no action is taken
	 */
	public abstract void releaseTunerController(TunerController tunerController) throws IllegalArgumentException;

}
