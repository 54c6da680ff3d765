/*
 * Selects which EPG event description to use: the detailed text or the short text.
 */
package com.ralsadex.tvmanager.vo;

public enum EnTCLEpgDescriptionType {
	EN_TCL_DETAIL,
	EN_TCL_SHORT,
}
