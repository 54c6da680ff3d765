/*
 * Two-value service kind limited to ATV and DTV.
 */
package com.ralsadex.tvmanager.vo;

public enum MEnTCLMemberServiceType {
    EN_TCL_ATV,
    EN_TCL_DTV

}
