package com.ralsadex.tvservice.api.dtv.tuning;

/**
 * Receives tuner state changes as a TunerEvent whose code is STATUS_LOCKED or STATUS_UNLOCKED.
 */
public interface ITunerListener {

	/**
	 * A Tuner service Listener listen callback listener can listen to the service state.
	 * report the tuner state by this listener.
	 * @param  event Callback Reported tuner state parameters
	 * @see TunerEvent
	 */
	void onEvent(TunerEvent event);
}
