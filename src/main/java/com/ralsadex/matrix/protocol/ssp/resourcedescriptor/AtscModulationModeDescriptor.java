/*
 * Parses an ATSC modulation-mode descriptor from its raw bytes during construction, keeping the
 * modulation byte and a symbol rate divided by 1000.
 */
package com.ralsadex.matrix.protocol.ssp.resourcedescriptor;

import android.util.Log;

import com.ralsadex.matrix.protocol.utils.BitOperation;

public class AtscModulationModeDescriptor extends SspResourceDescriptor{
	private int modulation = 0;
	private int symbolRate = 6875;
	private final static String TAG = "AtscModulationModeDescriptor";

	public int getModulation() {
		return modulation;
	}

	public int getSymbolRate() {
		return symbolRate;
	}

	public AtscModulationModeDescriptor(byte[] data, int start, int length) {
		super(data, start, length);
		parse();
	}
	
	private int parse() {
		// Fields start at byte 3 of the inherited data array: one unsigned modulation byte, then a
		// big-endian four-byte rate.
		int startIndex = 3;
		
		modulation = BitOperation.getByte(data, startIndex);
		startIndex += 1;
		
		symbolRate = BitOperation.getDWord(data, startIndex);
		
		// A raw 5000000 becomes 6875000, which the division below turns into 6875, the same as the
		// field default.
		if (symbolRate == 5000000) {
			symbolRate = 6875000;
		}
		
		symbolRate = symbolRate / 1000;
		
		Log.i(TAG, "modu = " + modulation + ", symb = " + symbolRate);
		
		return 12;
	}
}
