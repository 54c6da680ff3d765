package com.ralsadex.tvservice.api.dtv.scan;

import com.ralsadex.tvservice.api.dtv.tuning.TuningParameters;

/**
 * References are stored as given. getPrograms returns the very array passed in, so later changes
 * by either side are visible to the other. tp and programs may be null.
 */
public class ScanEvent {

	private int event = 0;

	private TuningParameters tp = null;

	private Program[] programs = null;

	private int tpCnt = 0;

	public ScanEvent(int event, TuningParameters tp, Program[] programs, int tpCnt) {
		this.event = event;
		this.tp = tp;
		this.programs = programs;
		this.tpCnt = tpCnt;
	}

	/**
	 * Get the event.
	 * 
	 * @return event
	 * @see ScanEvent
	 * @see ScanEventContract
	 */
	public int getEvent() {
		return this.event;
	}

	/**
	 * Get the tuning parameters of current scanned frequency.
	 * 
	 * @return tuning parameters
	 * @see ScanEvent
	 * @see ScanEventContract
	 * @see TuningParameters
	 */
	public TuningParameters getTuningParameters() {
		return this.tp;
	}

	/**
	 * Get the program parameters of current scanned program.
	 * 
	 * @return program parameters
	 * @see ScanEvent
	 * @see ScanEventContract
	 * @see Program
	 */
	public Program[] getPrograms() {
		return this.programs;
	}

	/**
	 * Get the TP count of the notification.
	 * 
	 * @return The tp count.
	 */
	public int getTpCount(){
		return tpCnt;
	}

}
