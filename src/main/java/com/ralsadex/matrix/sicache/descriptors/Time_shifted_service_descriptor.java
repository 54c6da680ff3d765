package com.ralsadex.matrix.sicache.descriptors;

/**
 * time_shifted_service_descriptor (tag 0x4C).
 */
public class Time_shifted_service_descriptor extends Descriptor {
    public static final int DESCRIPTOR_TAG = 0x4C;

    public Time_shifted_service_descriptor(byte[] data) {
        super(data);
    }
}
