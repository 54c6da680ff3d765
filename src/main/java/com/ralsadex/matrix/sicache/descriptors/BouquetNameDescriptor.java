package com.ralsadex.matrix.sicache.descriptors;

/**
 * bouquet_name_descriptor (tag 0x47).
 */
public class BouquetNameDescriptor extends Descriptor {
    public static final int DESCRIPTOR_TAG = 0x47;

    public BouquetNameDescriptor(byte[] data) {
        super(data);
    }
}
