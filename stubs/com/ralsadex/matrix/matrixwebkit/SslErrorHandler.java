/*
 * Stand-in for the custom webkit engine's SSL error handler (com.ralsadex.matrix.matrixwebkit), over android.webkit.
 */
package com.ralsadex.matrix.matrixwebkit;

public class SslErrorHandler {
	private final android.webkit.SslErrorHandler handler;

	public SslErrorHandler(android.webkit.SslErrorHandler handler) {
		this.handler = handler;
	}

	public void proceed() {
		handler.proceed();
	}

	public void cancel() {
		handler.cancel();
	}
}
