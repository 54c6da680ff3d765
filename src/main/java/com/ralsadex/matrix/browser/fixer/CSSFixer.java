/*
 * Forwards a named CSS injection rule to the web view by calling its injectJSOrCss method through
 * reflection, with the type "CSS" and an empty position string. Any failure is printed and
 * swallowed, so a call that fails has no visible effect.
 */
package com.ralsadex.matrix.browser.fixer;

import android.util.Log;

import com.ralsadex.matrix.matrixwebkit.WebView;

import java.lang.reflect.Method;
import java.util.List;

public class CSSFixer {
    private static final String TAG = CSSFixer.class.getSimpleName();
    private static final String type = "CSS";

    private WebView wv = null;

    public CSSFixer(WebView wv) {
        this.wv = wv;
    }

    /**
     * Null include or exclude lists throw a NullPointerException inside the try block, and it is
     * caught below like a failed lookup.
     */
    public void setInject(String name, String code, List<String> includes,
                          List<String> excludes, boolean enable) {
        try {
            Log.i(TAG, "set css inject " + name);
            // injectJSOrCss is looked up reflectively on the webview implementation
            Method method = ((Object) wv).getClass().getMethod("injectJSOrCss",
                    new Class[] {String.class, String.class, String.class, String[].class, String[].class, String.class, boolean.class});
            method.invoke(wv, new Object[] {
                    type, name, code,
                    includes.toArray(new String[]{}),
                    excludes.toArray(new String[]{}),
                    "", enable});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
