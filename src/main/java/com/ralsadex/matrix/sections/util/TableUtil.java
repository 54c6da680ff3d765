package com.ralsadex.matrix.sections.util;

import com.ralsadex.matrix.sicache.descriptors.NoEntitleSrvInfoDescriptor;

/**
 * Field readers for PSI/SI sections and descriptors.
 */
public class TableUtil {

    public static int get1ByteInt(byte[] data, int offset) {
        return data[offset] & 0xff;
    }

    /** Big-endian 16-bit value. */
    public static int get2ByteInt(byte[] data, int offset) {
        return ((data[offset] & 0xff) << 8) | (data[offset + 1] & 0xff);
    }

    /**
     * DVB text (EN 300 468 annex A): a first byte below 0x20 selects the character table.
     */
    public static String getBCTextContent(byte[] data, int begin, int len) {
        return NoEntitleSrvInfoDescriptor.getTextContent(data, begin, len);
    }

    private static int bcd(int b) {
        return ((b >> 4) & 0x0f) * 10 + (b & 0x0f);
    }

    /** A BCD hhmmss duration of 3 bytes, in seconds. */
    public static int getBCDSeconds(byte[] data, int offset) {
        return bcd(data[offset] & 0xff) * 3600 + bcd(data[offset + 1] & 0xff) * 60 + bcd(data[offset + 2] & 0xff);
    }

    /** A 40-bit UTC_time (16-bit MJD then BCD hhmmss), in milliseconds since 1970 UTC. */
    public static long getUTCTime(byte[] data, int offset) {
        long days = get2ByteInt(data, offset) - 40587L; // MJD of 1970-01-01
        return (days * 86400L + getBCDSeconds(data, offset + 2)) * 1000L;
    }
}
