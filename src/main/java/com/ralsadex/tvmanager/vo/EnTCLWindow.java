/*
 * Video window selector with a single value, the main window.
 */
package com.ralsadex.tvmanager.vo;

public enum EnTCLWindow {

    EN_TCL_MAIN

}
