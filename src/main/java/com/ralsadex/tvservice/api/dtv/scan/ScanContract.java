package com.ralsadex.tvservice.api.dtv.scan;

/**
 * Scanner contract for scanner controller.
 */
public class ScanContract {

	/**
	 * The log label scan mode.
	 */
	public static final String LOG_SCAN = "dtv.scan";

	/**
	 * Scan type codes passed to ScanEngine.startScan as its type argument.
	 */
	public static final int SCAN_TYPE_LIST = 1;

	public static final int SCAN_TYPE_NIT = 2;

	public static final int SCAN_TYPE_NITSDT = 3;

}
