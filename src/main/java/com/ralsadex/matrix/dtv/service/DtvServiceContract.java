/*
 * Holds the intent action string constant for reaching the DTV service.
 */
package com.ralsadex.matrix.dtv.service;

/**
 * @ClassName: DtvServiceContract
 */

public class DtvServiceContract {
	public static final String DTV_SERVICE_ACTION	=	"com.ralsadex.matrix.action.mds_get_dtv";
}
