/*
 * Parses an MPEG program resource value from its own copy of the bytes, starting at index zero.
 * The fields are read in order: service id, PMT PID, CA PID, a counted list of stream entries,
 * then a PCR word. Only the service id is kept; the other values are only logged.
 */
package com.ralsadex.matrix.protocol.dsmcc.descriptor;

import android.util.Log;

import com.ralsadex.matrix.protocol.utils.BitOperation;

public class MpegProgramDescriptor extends ResourceDescriptor {
	private static final String TAG = "MpegProgramDescriptor";

	private int serviceId = 0;
	
	public MpegProgramDescriptor(byte[] data, int offset, int fieldLen) {
		super(data, offset, fieldLen);
		parse();
	}
	
	private int parse(){
		int pos = 0;
		int resourceValueType = 0;
		int serviceIdLoopCount = 0;
		int pmtPidLoopCount = 0;
		int pmtPid = 0;
		int streamIdCount = 0;
		int pcr = 0;
		int caPid = 0;
		
		resourceValueType = BitOperation.getWord(data, pos);
		pos += 2;
	    
		// Value type 1 holds one word. Type 2 holds a count followed by that many words, and only
		// the last one survives: a count of 3 leaves the third word. With a count of 0, or any
		// other type, serviceId stays 0 and nothing past the type word is read.
		if(resourceValueType == 1){
			serviceId  = BitOperation.getWord(data, pos);
			pos += 2;
		}else if(resourceValueType == 2){
			serviceIdLoopCount = BitOperation.getWord(data, pos);
			pos += 2;
			for(int i = 0; i < serviceIdLoopCount; i++){
				serviceId = BitOperation.getWord(data, pos);
				pos += 2;
			}
		}
		
		
		resourceValueType = BitOperation.getWord(data, pos);
		pos += 2;
		if(resourceValueType == 1){
			pmtPid = BitOperation.getWord(data, pos);
			pos += 2;
		}else if(resourceValueType == 2){
			pmtPidLoopCount = BitOperation.getWord(data, pos);
			pos += 2;
			for(int i = 0; i < pmtPidLoopCount; i++){
				pmtPid = BitOperation.getWord(data, pos);
				pos += 2;
			}
		}
		
		caPid = BitOperation.getWord(data, pos);
		pos += 2; 
		Log.i(TAG, "serviceId = 0x" + Integer.toHexString(serviceId) + ", pmt pid = 0x" + Integer.toHexString( pmtPid) + ", ca pid = 0x" + Integer.toHexString(caPid));

		
		streamIdCount = BitOperation.getWord(data, pos);
		pos += 2;
		// Each stream entry takes 12 bytes: a skipped word, the PID, a word that is read and then
		// replaced by the unsigned first byte of the next word, a skipped word and the tag.
		for(int i = 0; i < streamIdCount; i++){
			// skipped field
			pos += 2;
			int pid = BitOperation.getWord(data, pos);
			pos += 2;
			int type = BitOperation.getWord(data, pos);
			pos += 2;
			type = data[pos] & 0xFF;
			pos += 2;
			// skipped field
			pos += 2;
			int dsmccTag = BitOperation.getWord(data, pos);
			pos += 2;
			Log.i(TAG, "stream type = " + type + ", pid = 0x" + Integer.toHexString(pid) + ", tag = 0x" + Integer.toHexString(dsmccTag));
		}
		
		// skipped field before the PCR
		pos += 2;
		pcr = BitOperation.getWord(data, pos);
		pos += 2;
		Log.i(TAG, "pcr = 0x" + Integer.toHexString(pcr));

		return pos;
	}

	public int getServiceId() {
		return serviceId;
	}

}
