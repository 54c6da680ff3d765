/*
 * Stand-in for the custom webkit engine's console message (com.ralsadex.matrix.matrixwebkit), over android.webkit.
 */
package com.ralsadex.matrix.matrixwebkit;

public class ConsoleMessage {
	private final android.webkit.ConsoleMessage message;

	public ConsoleMessage(android.webkit.ConsoleMessage message) {
		this.message = message;
	}

	public String message() {
		return message.message();
	}

	public String sourceId() {
		return message.sourceId();
	}

	public int lineNumber() {
		return message.lineNumber();
	}
}
