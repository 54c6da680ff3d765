/*
 * Static helpers that read unsigned big-endian integers from a byte array and log a byte range as
 * hex.
 */
package com.ralsadex.matrix.protocol.utils;

import android.util.Log;

public class BitOperation {

	public static int getByte(byte[] data, int index) {
		// Masking maps the signed byte into 0 to 255, so -1 reads as 255.
		return data[index] & 0xFF;
	}
	
	public static int getWord(byte[] data, int index) {
		int buffer = 0;

		buffer = (data[index] & 0xFF) << 8;
		buffer |= data[index + 1] & 0xFF;

		return buffer;
	}

	public static int getDWord(byte[] data, int index) {
		int buffer = 0;
		
		// The first byte fills the sign bit, so bytes 80 00 00 00 give a negative int.
		buffer = (data[index] & 0xFF) << 24;
		buffer |= (data[index + 1] & 0xFF) << 16;
		buffer |= (data[index + 2] &0xFF) << 8;
		buffer |= (data[index + 3] & 0xFF);

		return buffer;
	}
	
	public static void printHexByteArray(String tag, byte[] data, int offset,
			int length) {

		String sHexPrint = "";

		
		for (int i = 0; i < length; i++) {
			// A newline comes before every run of 16 bytes, the first run included.
			if (i % 16 == 0) {
				sHexPrint = sHexPrint + "\n";
			}

			// Values up to 0x0F get a leading zero, so 0x0A prints as 0a.
			if ((0xFF & data[i + offset]) <= 0x0F) {
				sHexPrint = sHexPrint + "0"
						+ Integer.toHexString(0xFF & data[i + offset]) + " ";
			} else {
				sHexPrint = sHexPrint
						+ Integer.toHexString(0xFF & data[i + offset]) + " ";
			}
		}

		Log.i(tag, "data(" + length + ") : " + sHexPrint);
	}
}
