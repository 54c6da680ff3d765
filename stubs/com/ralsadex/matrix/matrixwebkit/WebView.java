/*
 * Stand-in for the box's custom webkit engine (com.ralsadex.matrix.matrixwebkit), a thin layer over
 * android.webkit: the matrix clients are bridged onto the android ones, and JS/CSS injected through
 * injectJSOrCss (the engine extra the browser's fixers call) runs in pages whose URL it matches; the paint
 * flag (canPaintNow/setCanPaintNow) is kept for the browser's page switch. Keys go to the WebViewClient
 * first, as the engine hands them.
 */
package com.ralsadex.matrix.matrixwebkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class WebView extends android.webkit.WebView {
	private final Map<String, Object[]> injects = new LinkedHashMap<String, Object[]>();
	private boolean canPaintNow = true;

	public WebView(Context context) {
		super(context);
	}

	public WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public WebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setWebViewClient(WebViewClient client) {
		super.setWebViewClient(client);
	}

	public void setWebChromeClient(WebChromeClient client) {
		super.setWebChromeClient(client);
	}

	/**
	 * A key the client overrides goes to the view's own key handling (onKeyDown/onKeyUp); any other goes to the
	 * page, where no script takes it here, so it comes back to the client as unhandled.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		android.webkit.WebViewClient client = getWebViewClient();
		if (client != null && client.shouldOverrideKeyEvent(this, event)) {
			return event.dispatch(this, getKeyDispatcherState(), this);
		}
		if (client != null) {
			client.onUnhandledKeyEvent(this, event);
		}
		return false;
	}

	public boolean canPaintNow() {
		return canPaintNow;
	}

	/** false keeps the previous page on screen while the next one loads. */
	public void setCanPaintNow(boolean flag) {
		canPaintNow = flag;
	}

	/** type "JS" or "CSS"; includes/excludes are URL patterns; position "top" runs at page start. */
	public void injectJSOrCss(String type, String name, String code, String[] includes, String[] excludes,
			String position, boolean enable) {
		if (enable) {
			injects.put(name, new Object[] { type, code, includes, excludes, "top".equals(position) });
		} else {
			injects.remove(name);
		}
	}

	void runInjects(String url, boolean top) {
		StringBuilder script = new StringBuilder();
		for (Object[] in : injects.values()) {
			if ((Boolean) in[4] == top && matches((String[]) in[2], url, true) && !matches((String[]) in[3], url, false)) {
				if ("CSS".equals(in[0])) {
					script.append("(function(){var s=document.createElement('style');s.textContent=")
							.append(JSONObject.quote((String) in[1])).append(";document.head.appendChild(s);})();\n");
				} else {
					script.append(in[1]).append('\n');
				}
			}
		}
		if (url != null && script.length() > 0) {
			evaluateJavascript(script.toString(), null);
		}
	}

	private static boolean matches(String[] patterns, String url, boolean whenEmpty) {
		if (patterns == null || patterns.length == 0) {
			return whenEmpty;
		}
		for (String p : patterns) {
			if (url != null && Pattern.compile(p).matcher(url).find()) {
				return true;
			}
		}
		return false;
	}
}
