package com.ralsadex.matrix.sicache.descriptors;

/**
 * cable_delivery_system_descriptor (tag 0x44).
 */
public class CABLE_DELIVERY_SYSTEM_descriptor extends Descriptor {
    public static final int DESCRIPTOR_TAG = 0x44;

    public CABLE_DELIVERY_SYSTEM_descriptor(byte[] data) {
        super(data);
    }

    /** @return the frequency in Hz (8 BCD digits of 100 Hz). */
    public int getFrequency() {
        return bcd(2, 8) * 100;
    }

    /** @return the modulation: 1 16-QAM, 2 32-QAM, 3 64-QAM, 4 128-QAM, 5 256-QAM. */
    public int getModulation() {
        return getData()[8] & 0xff;
    }

    /** @return the symbol rate in symbols per second (7 BCD digits of 100 symbol/s). */
    public int getSymbolRate() {
        return bcd(9, 7) * 100;
    }

    private int bcd(int offset, int digits) {
        int v = 0;
        for (int i = 0; i < digits; i++) {
            v = v * 10 + ((getData()[offset + i / 2] >> (i % 2 == 0 ? 4 : 0)) & 0x0f);
        }
        return v;
    }
}
