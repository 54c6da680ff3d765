/*
 * Common base for the exceptions that getPackages declares.
 */
package com.ralsadex.matrix.mp.inject;

public class DataTransportException extends Exception {
	private static final long serialVersionUID = 1L;

	public DataTransportException() {
	}

	public DataTransportException(String message) {
		super(message);
	}
}
