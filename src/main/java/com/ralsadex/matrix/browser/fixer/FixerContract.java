/*
 * String constants naming the injection positions, top and bottom.
 */
package com.ralsadex.matrix.browser.fixer;

public class FixerContract {
    public static final String Inject_Position_Top = "top";
    public static final String Inject_Position_Bottom = "bottom";

}
