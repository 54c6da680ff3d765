/*
 * Shared constants for scanning: an intent action string, a log tag and three scan-type codes
 * numbered 1 to 3.
 */
package com.ralsadex.matrix.scan.api;

public class ScanContract {
	
	public static final String ACTION = "com.ralsadex.matrix.action.mds_get_scan";
	
	public static final String LOG_SCAN = "dtv.scan";
    
    public static final int SCAN_TYPE_LIST = 1;
    
    public static final int SCAN_TYPE_NIT = 2;
    
    public static final int SCAN_TYPE_NITSDT = 3;
	
}
