package com.ralsadex.matrix.sicache.descriptors;

/**
 * content_descriptor (tag 0x54).
 */
public class Content_Descriptor extends Descriptor {
    public static final int DESCRIPTOR_TAG = 0x54;

    public Content_Descriptor(byte[] data) {
        super(data);
    }
}
