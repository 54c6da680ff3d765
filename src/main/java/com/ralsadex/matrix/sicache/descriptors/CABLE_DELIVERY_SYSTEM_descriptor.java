package com.ralsadex.matrix.sicache.descriptors;

/**
 * cable_delivery_system_descriptor (tag 0x44).
 */
public class CABLE_DELIVERY_SYSTEM_descriptor extends Descriptor {
    public static final int DESCRIPTOR_TAG = 0x44;

    public CABLE_DELIVERY_SYSTEM_descriptor(byte[] data) {
        super(data);
    }
}
