/*
 * Service kinds listed as ATV, DTV, radio and data, followed by INVALID and MAX entries.
 */
package com.ralsadex.tvmanager.vo;

public enum EnTCLMemberServiceType {
	EN_TCL_ATV,
	EN_TCL_DTV,
	EN_TCL_RADIO,
	EN_TCL_DATA,
	EN_TCL_INVALID,
	EN_TCL_MAX
}
