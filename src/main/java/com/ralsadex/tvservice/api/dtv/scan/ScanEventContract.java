package com.ralsadex.tvservice.api.dtv.scan;

public class ScanEventContract {

	/**
	 * Event codes are offsets from 32: EVENT_SCAN_START is 32 and EVENT_SCAN_NIT_DONE is 36.
	 */
	private final static int MSG_MAGIC_NUM = 32;

	/**
	 * message: Scan started.
	 */
	public static final int EVENT_SCAN_START = MSG_MAGIC_NUM + 0;

	/**
	 * message: Scan finished.
	 */
	public static final int EVENT_SCAN_END = MSG_MAGIC_NUM + 1;

	/**
	 * message: Scan frequency started.
	 */
	public static final int EVENT_SCAN_FREQUENCE_START = MSG_MAGIC_NUM + 2;

	/**
	 * message: Scan frequency ended.
	 */
	public static final int EVENT_SCAN_FREQUENCE_END = MSG_MAGIC_NUM + 3;

	public static final int EVENT_SCAN_NIT_DONE = MSG_MAGIC_NUM + 4;
}
