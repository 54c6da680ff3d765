/*
 * Stand-in for the custom webkit engine's page-load client (com.ralsadex.matrix.matrixwebkit): the android
 * callbacks are handed to the matrix ones; a page's start/finish is also reported as its frame's.
 */
package com.ralsadex.matrix.matrixwebkit;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.KeyEvent;

public class WebViewClient extends android.webkit.WebViewClient {
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return false;
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	public void onPageFinished(WebView view, String url) {
	}

	public void onFrameStarted(WebView view, String url) {
	}

	public void onFrameFinished(WebView view, String url) {
	}

	public void onLoadResource(WebView view, String url) {
	}

	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
	}

	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		handler.cancel();
	}

	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return false;
	}

	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
	}

	@Override
	public final boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
		return view instanceof WebView && shouldOverrideUrlLoading((WebView) view, url);
	}

	@Override
	public final void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
		if (view instanceof WebView) {
			((WebView) view).runInjects(url, true);
			onPageStarted((WebView) view, url, favicon);
			onFrameStarted((WebView) view, url);
		}
	}

	@Override
	public final void onPageFinished(android.webkit.WebView view, String url) {
		if (view instanceof WebView) {
			((WebView) view).runInjects(url, false);
			onPageFinished((WebView) view, url);
			onFrameFinished((WebView) view, url);
		}
	}

	@Override
	public final void onLoadResource(android.webkit.WebView view, String url) {
		if (view instanceof WebView) {
			onLoadResource((WebView) view, url);
		}
	}

	@Override
	public final void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
		if (view instanceof WebView) {
			onReceivedError((WebView) view, errorCode, description, failingUrl);
		}
	}

	@Override
	public final void onReceivedSslError(android.webkit.WebView view, android.webkit.SslErrorHandler handler, SslError error) {
		if (view instanceof WebView) {
			onReceivedSslError((WebView) view, new SslErrorHandler(handler), error);
		} else {
			handler.cancel();
		}
	}

	@Override
	public final boolean shouldOverrideKeyEvent(android.webkit.WebView view, KeyEvent event) {
		return view instanceof WebView && shouldOverrideKeyEvent((WebView) view, event);
	}

	@Override
	public final void onUnhandledKeyEvent(android.webkit.WebView view, KeyEvent event) {
		if (view instanceof WebView) {
			onUnhandledKeyEvent((WebView) view, event);
		}
	}
}
