/*
 * Reads a count byte at offset, then that many tag-length-value descriptors, building a typed
 * Descriptor for each known tag and storing it by tag. Parsing runs in the constructor, and
 * getDescriptor returns null for a tag that was not read.
 */
package com.ralsadex.matrix.protocol.ssp.descriptor;

import android.util.Log;
import android.util.SparseArray;

public class DescriptorGroup {
    private static final String    TAG            = DescriptorGroup.class.getSimpleName();
    private byte[]                 data           = null;
    private int                    offset         = 0;
    private int                    descriptorCount= 0;
    /**
     * Keyed by tag, so when a tag repeats, only the last descriptor with it is kept.
     */
    private SparseArray<Descriptor> maps           = null;

    public DescriptorGroup(byte[] data, int offset) {
        this.data = data;
        this.offset = offset;
        maps = new SparseArray<Descriptor>();
        parse();
    }

    private int parse() {
        int off = offset;

        if (data == null || off < 0 || off >= data.length) {
            Log.e(TAG, "error descriptor data offset = " + off);
            return off;
        }

        // The count is an unsigned byte, from 0 to 255.
        descriptorCount = data[off++] & 0xFF;
        Log.i(TAG, "descriptor count = " + descriptorCount);

        for (int i = 0; i < descriptorCount; i++) {
            // Needs two bytes left for the tag and length; otherwise parsing stops and keeps the
            // descriptors read so far.
            if (off > data.length - 2) {
                Log.e(TAG, "descriptor header out of range, off = " + off);
                break;
            }
            int tag = data[off++] & 0xFF;
            int len = data[off++] & 0xFF;
            Log.i(TAG, "tag = 0x" + Integer.toHexString(tag) + ",len = "+len);
            // Stops when the value would run past the buffer end.
            if (len > data.length - off) {
                Log.e(TAG, "descriptor length out of range, len = " + len);
                break;
            }
            switch (tag) {
            case Descriptor.TAG_ASSET_ID:
                // Passes the header start (off - 2) and the full size (len + 2) so that each
                // descriptor sees its own tag and length bytes.
                maps.put(tag, new AssetIdDescriptor(data, off - 2, len + 2));
                break;

            case Descriptor.TAG_NODE_GROUP_ID:
                maps.put(tag, new NodeGroupIdDescriptor(data, off - 2, len + 2));
                break;

            case Descriptor.TAG_IP:
                maps.put(tag, new IpDescriptor(data, off - 2, len + 2));
                break;

            case Descriptor.TAG_STREAM_HANDLE:
                maps.put(tag, new StreamHandleDescriptor(data, off - 2, len + 2));
                break;

            case Descriptor.TAG_APPLICATION_RESPONSE_DATA:
                maps.put(tag, new ApplicationResponseDataDescriptor(data, off - 2, len + 2));
                break;

            default:
                maps.put(tag, new Descriptor(data, off - 2, len + 2));
                break;
            }
            // For example, at off 1 with tag 0x04 and len 4, off is 3 after the header and 7 after
            // the value.
            off += len;
        }
        return off;
    }

    public Descriptor getDescriptor(int tag) {
        return maps.get(tag);
    }
}
