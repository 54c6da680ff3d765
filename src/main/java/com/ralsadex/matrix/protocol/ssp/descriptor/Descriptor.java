/*
 * Holds one tag-length-value descriptor. The constructor copies length bytes from offset, reads
 * the tag from byte 0, and checks that byte 1 equals length minus 2. Subclasses read their fields
 * from this copy.
 */
package com.ralsadex.matrix.protocol.ssp.descriptor;

import android.util.Log;

public class Descriptor {
    private static final String TAG                        = "SspDescriptor";
    /**
     * These are tag values in byte 0; DescriptorGroup picks a subclass by them, and 0x05 has no
     * case of its own, so it gets a plain Descriptor.
     */
    public static final int     TAG_ASSET_ID               = 0x01;
    public static final int     TAG_NODE_GROUP_ID          = 0x02;
    public static final int     TAG_IP                     = 0x03;
    public static final int     TAG_STREAM_HANDLE          = 0x04;
    public static final int     TAG_APPLICATION_REQUEST_DATA  = 0x05;
    public static final int     TAG_APPLICATION_RESPONSE_DATA = 0x06;

    protected int               tag                        = 0;
    protected int               length                     = 0;
    protected byte[]            data;

    public Descriptor(byte[] data, int offset, int length) {
        // On bad bounds, data stays null and tag and length stay 0, and the subclass parsers check
        // data for null.
        if (data == null || length < 2 || offset < 0 || offset > data.length - length) {
            Log.e(TAG, "error ssp descriptor!!");
            return;
        }

        this.data = new byte[length];
        System.arraycopy(data, offset, this.data, 0, length);

        this.length = length;
        this.tag = this.data[0] & 0xFF;
        // A mismatch is only logged and the object is still built; for example, a length of 8
        // expects byte 1 to be 6.
        if ((this.data[1] & 0xFF) != length - 2) {
            Log.e(TAG, "error ssp descriptor data!!" + length+ "," + this.data[1]);
        }
    }

    public byte[] getData() {
        return data;
    }

    public int getLength() {
        return length;
    }

    public int getTag() {
        return tag;
    }
}
