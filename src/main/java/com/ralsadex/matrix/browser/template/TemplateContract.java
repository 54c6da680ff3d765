package com.ralsadex.matrix.browser.template;

/**
 * Template Contract
 */
public class TemplateContract {

    /**
     * Don't convert
     */
    public static final int STRATEGY_NO_CONVERT = 0;

    /**
     * Convert key
     */
    public static final int STRATEGY_CONVERT_KEY = 0x01;

    /**
     * Convert whole content
     */
    public static final int STRATEGY_CONVERT_CONTENT = 0x02;

    /**
     * Convert JS
     */
    public static final int STRATEGY_CONVERT_JS = 0x04;

    /**
     * transparent bgcolor
     */
    public static final int STRATEGY_BGCOLOR_TRANSPARENT = 0x08;
}
