package com.ralsadex.matrix;

import java.io.ByteArrayOutputStream;

/** Builds DVB PSI/SI sections (long form, with their CRC_32) and descriptors for tests. */
public class Sections {
    public static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    public static byte[] cat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) {
            out.write(p, 0, p.length);
        }
        return out.toByteArray();
    }

    public static byte[] section(int tid, int ext, int version, byte[] body) {
        int len = 5 + body.length + 4;
        byte[] s = cat(bytes(tid, 0xb0 | len >> 8, len, ext >> 8, ext, 0xc1 | version << 1, 0, 0), body, new byte[4]);
        int crc = 0xffffffff;
        for (int i = 0; i < s.length - 4; i++) {
            crc ^= (s[i] & 0xff) << 24;
            for (int k = 0; k < 8; k++) {
                crc = crc < 0 ? (crc << 1) ^ 0x04c11db7 : crc << 1;
            }
        }
        for (int i = 0; i < 4; i++) {
            s[s.length - 4 + i] = (byte) (crc >>> (24 - 8 * i));
        }
        return s;
    }

    public static byte[] descriptor(int tag, byte[] payload) {
        return cat(bytes(tag, payload.length), payload);
    }

    /** A descriptor loop, its 12-bit length ORed with the given high flag bits. */
    public static byte[] loop(int flags, byte[]... descriptors) {
        byte[] d = cat(descriptors);
        return cat(bytes(flags | d.length >> 8, d.length), d);
    }

    public static byte[] text(String s) {
        byte[] b = s.getBytes();
        return cat(bytes(b.length), b);
    }

    /** The sections as the 188-byte transport packets of one PID, each section starting a packet. */
    public static byte[] ts(int pid, byte[]... sections) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] s : sections) {
            for (int off = 0, cc = 0; off < s.length; cc++) {
                byte[] p = new byte[188];
                java.util.Arrays.fill(p, (byte) 0xff);
                int start = off == 0 ? 5 : 4, n = Math.min(188 - start, s.length - off);
                System.arraycopy(bytes(0x47, (off == 0 ? 0x40 : 0) | pid >> 8, pid, 0x10 | cc & 0xf, 0), 0, p, 0, start);
                System.arraycopy(s, off, p, start, n);
                off += n;
                out.write(p, 0, 188);
            }
        }
        return out.toByteArray();
    }
}
