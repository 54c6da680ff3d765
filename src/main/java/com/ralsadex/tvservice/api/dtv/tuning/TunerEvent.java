package com.ralsadex.tvservice.api.dtv.tuning;

/**
 * The event of tuner
 */
public class TunerEvent {

	/*The Tuner has successfully locked on to the channel. Capture of stream data may be started */
	public final static int STATUS_LOCKED = 2;

	/* The Tuner is not locked on any channel. Capture of stream data must be stopped */
	public final static int STATUS_UNLOCKED = 1;

	/*The tuner status event */
	private int event = 0;

	/*The tuner occur a event */
	private Tuner source = null;

	/*The object requesting monitor */
	private Object requester = null;

	/**
	 * Nothing is checked. source and requester may be null, and event is stored even if it is
	 * neither STATUS_LOCKED nor STATUS_UNLOCKED.
	 */
	public TunerEvent(int event, Tuner source, Object requester) {
		this.event = event;
		this.source = source;
		this.requester = requester;
	}

	/**
	 * Get the event
	 *
	 * @return event
	 * @see TunerEvent#STATUS_LOCKED
	 * @see TunerEvent#STATUS_UNLOCKED
	 */
	public int getEvent() {
		return this.event;
	}

	/**
	 * Get the Tuner of occur a event
	 *
	 * @return tuner
	 * @see Tuner
	 */
	public Tuner getSource() {
		return this.source;
	}

	/**
	 * Get the requester, the token instance passed by the TunerManager's request Method.
	 *
	 * @return requester token
	 */
	public Object getRequester() {
		return this.requester;
	}
}
