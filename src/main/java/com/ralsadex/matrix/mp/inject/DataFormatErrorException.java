/*
 * Transport error that can carry a byte count, which IPDataInjector reads as the length of an RTSP
 * message at the start of its read buffer.
 */
package com.ralsadex.matrix.mp.inject;

public class DataFormatErrorException extends DataTransportException {
	private static final long serialVersionUID = 1L;

	private int dataLength = 0;

	public DataFormatErrorException() {
	}

	public DataFormatErrorException(int length) {
		dataLength = length;
	}

	public DataFormatErrorException(String message) {
		super(message);
	}

	public int getDataLength() {
		return dataLength;
	}
}
