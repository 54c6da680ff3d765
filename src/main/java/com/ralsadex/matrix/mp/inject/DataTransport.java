/*
 * Packet source for IPDataInjector; connect must return 0 for play to start, and data is read from
 * getOffset.
 */
package com.ralsadex.matrix.mp.inject;

public interface DataTransport {
	public int connect();

	public int disConnect();

	public int getOffset();

	public int getPackages(byte[] data, int length, int timeOut) throws DataFormatErrorException, DataTimeoutException,
			DataReceiveErrorException;
}
