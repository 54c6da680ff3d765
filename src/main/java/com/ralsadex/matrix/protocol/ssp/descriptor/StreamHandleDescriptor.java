/*
 * Extracts a 32-bit stream handle from the four bytes that follow a descriptor's tag and length.
 */
package com.ralsadex.matrix.protocol.ssp.descriptor;

import android.util.Log;

import com.ralsadex.matrix.protocol.utils.BitOperation;

public class StreamHandleDescriptor extends Descriptor {
    private static final String TAG = "StreamHandleDescriptor";
    private int streamHandle = 0;

    public StreamHandleDescriptor(byte[] data, int offset, int length) {
        super(data, offset, length);
        
        parse();
    }

    private int parse() {
        // Needs 6 bytes, 2 header plus 4 handle; otherwise the handle stays 0.
        if (data == null || data.length < 6) {
            Log.e(TAG, "error stream handle descriptor data!!");
            return 0;
        }
        streamHandle = BitOperation.getDWord(data, 2);
        Log.i(TAG, "streamHandle = 0x"+Integer.toHexString(streamHandle));
        return 6;
    }
    
    public int getStreamHandle() {
        return streamHandle;
    }
}
