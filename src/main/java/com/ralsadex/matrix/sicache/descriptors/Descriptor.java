package com.ralsadex.matrix.sicache.descriptors;

/**
 * A DVB/MPEG descriptor: descriptor_tag 8, descriptor_length 8, then descriptor_length bytes.
 */
public class Descriptor {
    private byte[] data;

    /**
     * @param data the whole descriptor, tag and length bytes included.
     */
    public Descriptor(byte[] data) {
        this.data = data;
    }

    public byte get_descriptor_tag() {
        return data[0];
    }

    public int get_descriptor_length() {
        return data[1] & 0xff;
    }

    /**
     * @return the whole descriptor, tag and length bytes included.
     */
    public byte[] getData() {
        return data;
    }
}
