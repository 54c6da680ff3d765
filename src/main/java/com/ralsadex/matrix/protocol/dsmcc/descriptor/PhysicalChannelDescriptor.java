/*
 * Reads an eight-byte physical channel value from its copied field. The four-byte channel id is
 * stored and returned by getChannelId, while the value-type word before it and the direction word
 * after it are only logged.
 */
package com.ralsadex.matrix.protocol.dsmcc.descriptor;

import android.util.Log;

import com.ralsadex.matrix.protocol.utils.BitOperation;

public class PhysicalChannelDescriptor extends ResourceDescriptor {
	private static final String TAG = "PhysicalChannelDescriptor";

	private int channelId = 0;
	

	public PhysicalChannelDescriptor(byte[] data, int offset, int fieldLen) {
		super(data, offset, fieldLen);
		parse();
	}
	
	private int parse(){
		int pos = 0;
		int resourceValueType = 0;
		
		resourceValueType = BitOperation.getWord(data, pos);
		pos += 2;
	    
		channelId  = BitOperation.getDWord(data, pos);
		pos += 4;
		
		int channelType = BitOperation.getWord(data, pos);
		pos += 2;
		Log.i(TAG, "resource value type = " + resourceValueType + ", channel id = 0x" + Integer.toHexString( channelId) + ", direction = " + channelType);
		return pos;
	}

	public int getChannelId() {
		return channelId;
	}

}
