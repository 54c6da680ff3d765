/*
 * Stand-in for the custom webkit engine's chrome client (com.ralsadex.matrix.matrixwebkit): the android
 * callbacks (console, JS dialogs, progress) are handed to the matrix ones.
 */
package com.ralsadex.matrix.matrixwebkit;

public class WebChromeClient extends android.webkit.WebChromeClient {
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		return false;
	}

	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return false;
	}

	public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
		return false;
	}

	public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
		return false;
	}

	public void onProgressChanged(WebView view, int progress) {
	}

	@Override
	public final boolean onConsoleMessage(android.webkit.ConsoleMessage consoleMessage) {
		return onConsoleMessage(new ConsoleMessage(consoleMessage));
	}

	@Override
	public final boolean onJsAlert(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
		return view instanceof WebView && onJsAlert((WebView) view, url, message, new JsResult(result));
	}

	@Override
	public final boolean onJsConfirm(android.webkit.WebView view, String url, String message, android.webkit.JsResult result) {
		return view instanceof WebView && onJsConfirm((WebView) view, url, message, new JsResult(result));
	}

	@Override
	public final boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
			android.webkit.JsPromptResult result) {
		return view instanceof WebView && onJsPrompt((WebView) view, url, message, defaultValue, new JsPromptResult(result));
	}

	@Override
	public final void onProgressChanged(android.webkit.WebView view, int progress) {
		if (view instanceof WebView) {
			onProgressChanged((WebView) view, progress);
		}
	}
}
