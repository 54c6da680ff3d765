package com.ralsadex.matrix.sicache.descriptors;

/**
 * time_shifted_event_descriptor (tag 0x4F).
 */
public class Time_Shifted_Event_Descriptor extends Descriptor {
    public static final int DESCRIPTOR_TAG = 0x4F;

    public Time_Shifted_Event_Descriptor(byte[] data) {
        super(data);
    }
}
