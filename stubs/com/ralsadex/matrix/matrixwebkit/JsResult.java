/*
 * Stand-in for the custom webkit engine's JS dialog result (com.ralsadex.matrix.matrixwebkit), over android.webkit.
 */
package com.ralsadex.matrix.matrixwebkit;

public class JsResult {
	private final android.webkit.JsResult result;

	public JsResult(android.webkit.JsResult result) {
		this.result = result;
	}

	public void confirm() {
		result.confirm();
	}

	public void cancel() {
		result.cancel();
	}
}
