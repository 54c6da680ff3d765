/*
 * Receive timeout; repeated ones make IPDataInjector request a socket rebuild.
 */
package com.ralsadex.matrix.mp.inject;

public class DataTimeoutException extends DataTransportException {
	private static final long serialVersionUID = 1L;

	public DataTimeoutException() {
	}

	public DataTimeoutException(String message) {
		super(message);
	}

}
