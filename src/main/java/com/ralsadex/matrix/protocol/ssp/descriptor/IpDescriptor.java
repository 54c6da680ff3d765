/*
 * Reads a port and an IPv4 address from a descriptor: a 16-bit port at index 2 and four address
 * bytes at index 4, after the two header bytes.
 */
package com.ralsadex.matrix.protocol.ssp.descriptor;

import android.util.Log;

import com.ralsadex.matrix.protocol.utils.BitOperation;

public class IpDescriptor extends Descriptor {
    private static final String TAG       = "IpDescriptor";
    private byte[]                   ip         = null;
    private int                      port       = 0;

    public IpDescriptor(byte[] data, int offset, int length) {
        super(data, offset, length);
        parse();
    }

    private int parse() {
        // Needs 8 bytes: 2 header, 2 port and 4 address; shorter input leaves ip null and port 0.
        if (data == null || data.length < 8) {
            Log.e(TAG, "error ip descriptor data!!");
            return 0;
        }
        port = BitOperation.getWord(data,2);
        ip = new byte[4];
        System.arraycopy(data, 4, ip, 0, 4);
        Log.i(TAG, "ip = " + BitOperation.getByte(ip, 0) + "."
                + BitOperation.getByte(ip, 1) + "."
                + BitOperation.getByte(ip, 2) + "."
                + BitOperation.getByte(ip, 3)+", port = "+port);

        return 8;
    }

    public byte[] getIp() {
        return ip;
    }
    
    public int getPort() {
        return port;
    }
}
