/*
 * Parses a twelve-byte downstream bandwidth value from its copied field: a value-type word, a
 * four-byte bandwidth, a word that is not logged and a four-byte TS id. Nothing is stored, so
 * after construction only getData exposes these bytes.
 */
package com.ralsadex.matrix.protocol.dsmcc.descriptor;

import android.util.Log;

import com.ralsadex.matrix.protocol.utils.BitOperation;

public class TsDownstreamBandwidthDescriptor extends ResourceDescriptor {
	private static final String TAG = "TsDownstreamBandwidthDescriptor";
	public TsDownstreamBandwidthDescriptor(byte[] data, int offset,int fieldLen) {
		super(data, offset, fieldLen);
		parse();
	}
	
	private int parse(){
		int pos = 0;
		int bandWidth = 0;
		int resourceValueType = 0;
		int tsId = 0;
		
		resourceValueType = BitOperation.getWord(data, pos);
		pos += 2;
		Log.i(TAG, "resource value type = " + resourceValueType);
	   
		bandWidth  = BitOperation.getDWord(data, pos);
		pos += 4;
		
		int type  = BitOperation.getWord(data, pos);
		pos += 2;
		
		tsId = BitOperation.getDWord(data, pos);
		pos += 4;
		Log.i(TAG, "bandwidth = " + bandWidth + ",tsid = " + tsId);

		return pos;
	}


}
