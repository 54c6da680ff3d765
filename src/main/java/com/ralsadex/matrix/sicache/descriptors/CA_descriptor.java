package com.ralsadex.matrix.sicache.descriptors;

/**
 * CA_descriptor (tag 0x09): CA_system_ID 16, reserved 3, CA_PID 13, private_data.
 * In a PMT the PID carries the ECMs, in the CAT the EMMs.
 */
public class CA_descriptor extends Descriptor {
    public static final int DESCRIPTOR_TAG = 0x09;

    public CA_descriptor(byte[] data) {
        super(data);
    }

    public int get_CA_Syetem_ID() {
        byte[] d = getData();
        return ((d[2] & 0xff) << 8) | (d[3] & 0xff);
    }

    public int get_CA_PID() {
        byte[] d = getData();
        return ((d[4] & 0x1f) << 8) | (d[5] & 0xff);
    }
}
