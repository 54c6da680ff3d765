/*
 * Wraps an asset-ID descriptor; its parse only logs the whole copied descriptor in hex, header
 * included.
 */
package com.ralsadex.matrix.protocol.ssp.descriptor;

import com.ralsadex.matrix.protocol.utils.BitOperation;

public class AssetIdDescriptor extends Descriptor {
    private static final String TAG = "AssetIdDescriptor";

    public AssetIdDescriptor(byte[] data, int offset, int length) {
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
