/*
 * Receive failure from the transport; IPDataInjector logs it only while playing.
 */
package com.ralsadex.matrix.mp.inject;

public class DataReceiveErrorException extends DataTransportException {
	private static final long serialVersionUID = 1L;

	public DataReceiveErrorException() {
	}

	public DataReceiveErrorException(String message) {
		super(message);
	}
}
