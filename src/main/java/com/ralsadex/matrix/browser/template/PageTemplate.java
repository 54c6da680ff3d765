package com.ralsadex.matrix.browser.template;

import com.ralsadex.matrix.browser.webview.MWebView;

import org.jsoup.nodes.Document;

/**
 * Page Template
 */
public abstract class PageTemplate {
    /**
     * get name
     */
    public abstract String getName();

    /**
     * get template strategy
     */
    public abstract int getStrategy();

    /**
     * to convert page
     */
    public abstract org.jsoup.nodes.Document convert(MWebView view, org.jsoup.nodes.Document dom);

    /**
     * to revert page convert
     */
    public void revert(MWebView view) {

    }
}
