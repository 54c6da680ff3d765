/*
 * Integer picture mode constants numbered 1 to 4: standard, mild, vivid and user.
 */
package com.ralsadex.tvmanager.vo;

public class EnTCLPictureMode {
    public static final int EN_TCL_STANDARD = 1;
    public static final int EN_TCL_MILD = 2;
    public static final int EN_TCL_VIVID = 3;
    public static final int EN_TCL_USER = 4;

}
