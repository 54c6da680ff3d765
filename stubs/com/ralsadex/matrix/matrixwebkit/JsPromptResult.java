/*
 * Stand-in for the custom webkit engine's JS prompt result (com.ralsadex.matrix.matrixwebkit), over android.webkit.
 */
package com.ralsadex.matrix.matrixwebkit;

public class JsPromptResult extends JsResult {
	private final android.webkit.JsPromptResult result;

	public JsPromptResult(android.webkit.JsPromptResult result) {
		super(result);
		this.result = result;
	}

	public void confirm(String value) {
		result.confirm(value);
	}
}
