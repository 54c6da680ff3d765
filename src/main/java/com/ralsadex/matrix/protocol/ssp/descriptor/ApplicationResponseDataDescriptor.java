/*
 * Keeps the value bytes of a tag-length-value descriptor, meaning everything after its two header
 * bytes.
 */
package com.ralsadex.matrix.protocol.ssp.descriptor;

import android.util.Log;

import com.ralsadex.matrix.protocol.utils.BitOperation;

public class ApplicationResponseDataDescriptor extends Descriptor {
    private static final String TAG       = "ApplicationResponseDataDescriptor";
    private byte[]              responseData = null;
    
    public ApplicationResponseDataDescriptor(byte[] data, int offset, int length) {
        super(data, offset, length);
        
        parse();
    }
    
    private int parse() {
        // data is null when the base constructor rejected its bounds.
        if (data == null || data.length < 2) {
            Log.e(TAG, "error response data descriptor!!");
            return 0;
        }
        // Value bytes start at index 2 of the copy, so a length of 6 gives a 4-byte response.
        responseData = new byte[length-2];
        System.arraycopy(data, 2, responseData, 0, length-2);
        
        int offset = length+2;

        Log.i(TAG, "response data: ");
        BitOperation.printHexByteArray(TAG, responseData, 0, responseData.length);
        
        return offset;
    }
    
    public byte[] getResponseData() {
        return responseData;
    }
}
