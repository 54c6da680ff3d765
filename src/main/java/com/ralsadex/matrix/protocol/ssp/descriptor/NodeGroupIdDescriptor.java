/*
 * Wraps a node-group-ID descriptor; its parse logs the whole copied descriptor in hex and extracts
 * no fields.
 */
package com.ralsadex.matrix.protocol.ssp.descriptor;

import com.ralsadex.matrix.protocol.utils.BitOperation;

public class NodeGroupIdDescriptor extends Descriptor {
    private static final String TAG = "NodeGroupIdDescriptor";

    public NodeGroupIdDescriptor(byte[] data, int offset, int length) {
        super(data, offset, length);
        
        parse();
    }

    private int parse() {
        if (data == null) {
            return 0;
        }
        BitOperation.printHexByteArray(TAG, data, 0, data.length);
        return 0;
    }
}
