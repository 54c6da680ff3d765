/*
 * Reads RTSP-interleaved data from the RtspClient connection, one frame per call. A frame starting
 * with '$' is read by its 16-bit length and returned whole from index 0, so getOffset is always 0.
 * Any other leading text is gathered as an RTSP message, checked against known method and status
 * prefixes, and handed back through a DataFormatErrorException carrying its length. After a failed
 * or malformed read, needFindRtpHead makes the next call discard bytes until a '$' appears.
 */
package com.ralsadex.matrix.mp.inject;

import android.util.Log;

import com.ralsadex.matrix.protocol.rtsp.RtspClient;
import com.ralsadex.matrix.protocol.utils.BitOperation;

public class TcpTransport implements DataTransport {
    private static final String TAG = TcpTransport.class.getSimpleName();

    private static final int READ_STREAM_TIMEOUT = 500;
    private static final int RECEIVE_DIRTY_DATA_LENGTH = 10000;

    private RtspClient client = null;
    /**
     * Set after a failed or malformed frame so the next call resynchronizes on '$'. It is cleared
     * once a frame or a complete RTSP message has been read.
     */
    private boolean needFindRtpHead = false;

    public TcpTransport(RtspClient client) {
      this.client = client;
    }

    @Override
    public int connect() {
        if (client != null) {
            return 0;
        } else {
            return -1;
        }
    }

    @Override
    public int disConnect() {
        return 0;
    }

    @Override
    public int getOffset() {
        return 0;
    }

    @Override
    public int getPackages(byte[] package_buff, int max_size, int timeout) throws DataFormatErrorException, DataTimeoutException, DataReceiveErrorException {
        int rtpLength = 0;

        int i = 0;

        int dirty_data_length = 0;
        while (true) {
            // The first byte uses the short fixed wait, and the caller's timeout applies only to
            // later bytes. A zero-byte read counts as a timeout.
            int read = client.receiveDataWithNoSync(package_buff, 0, 1, READ_STREAM_TIMEOUT);
            if(read == 0) {
                throw new DataTimeoutException();
            } else if(read != 1) {
                throw new DataReceiveErrorException();
            }

            // when resynchronizing, skip bytes until the '$' interleaved marker
            if(!needFindRtpHead || package_buff[0] == '$') {
                i = 1;
                break;
            }

            // Because of the post-increment, resynchronization gives up on the 10002nd non-'$'
            // byte. i then stays 0 and the call returns 0.
            if(dirty_data_length++ > RECEIVE_DIRTY_DATA_LENGTH) {
                Log.e(TAG, "dirty data out!!");
                break;
            }
        }

        if(i == 1 && package_buff[0] == '$') {
            // begin read rtp
            int read = client.receiveDataWithNoSync(package_buff, i, 3, timeout);
            if(read == 0) {
                needFindRtpHead = true;
                throw new DataTimeoutException();
            } else if(read != 3) {
                needFindRtpHead = true;
                throw new DataReceiveErrorException();
            }
            int val = BitOperation.getWord(package_buff, i+1);
            // The length must be positive, fit the whole array rather than max_size, and be a
            // multiple of 188. For example, 1316 passes as 7 × 188 and 1300 fails.
            if(val > package_buff.length || val <= 0 || (val % 188) != 0) {
                Log.e(TAG, "rtp len is error!!!" + val);
                BitOperation.printHexByteArray(TAG, package_buff, i, 3);
                needFindRtpHead = true;
                throw new DataReceiveErrorException();
            } else {
                // The frame body overwrites the four header bytes, so the caller's data always
                // starts at index 0.
                read = client.receiveDataWithNoSync(package_buff, 0, val, timeout);
                if(read == 0)  {
                    needFindRtpHead = true;
                    throw new DataTimeoutException();
                } else if(read != val) {
                    Log.w(TAG, "read rtp data error " + val + "," + read);
                    needFindRtpHead = true;
                    throw new DataReceiveErrorException();
                }
            }
            rtpLength = val;
            needFindRtpHead = false;
        } else if(i > 0) {
            // not start with $, it maybe RTSP response package, read a string.
            Log.v(TAG, "start receive response");
            // Only reached when not resynchronizing, because in that mode the loop above exits
            // either on '$' or with i at 0. Bytes are appended one at a time from index 1 until a
            // blank line ends the message.
            int rtsp_length = 0;

            needFindRtpHead = false;

            while(true) {
                // Buffer full: the length stays at i, so the check after the loop throws
                // DataReceiveErrorException.
                if(i >= max_size) {
                    needFindRtpHead = true;
                    rtsp_length = i;
                    break;
                }
                rtsp_length = i + 1;
                int read = client.receiveDataWithNoSync(package_buff, i, 1, timeout);
                // A short read discards the message; the call then returns 0 and the next call
                // resynchronizes.
                if(read != 1) {
                    Log.e(TAG, "read error " + rtsp_length);
                    Log.e(TAG, "\n\n\n");
                    Log.e(TAG, "2error data = \n" + new String(package_buff, 0, i));
                    Log.e(TAG, "\n\n\n");
                    needFindRtpHead = true;
                    rtsp_length = 0;
                    break;
                }
                if(rtsp_length >= 4
                        && package_buff[rtsp_length - 4] == '\r'
                        && package_buff[rtsp_length - 3] == '\n'
                        && package_buff[rtsp_length - 2] == '\r'
                        && package_buff[rtsp_length - 1] == '\n') {
                    // rtsp response end.
                    break;
                }
                // Prefix checks run only while the text is at most 13 characters, the length of
                // the longest name. After that, bytes are taken until the terminator or max_size.
                if(rtsp_length > "GET_PARAMETER".length()) {
                    i = rtsp_length;
                    continue;
                }

                boolean find_it = false;
                String rcv = new String(package_buff, 0, rtsp_length);

                // Each check compares only as many characters as have arrived. After "GE" the two
                // bytes match the start of GET_PARAMETER, while "GX" matches no name and is
                // rejected.
                if(rcv.regionMatches(0, "ANNOUNCE", 0,
                        rtsp_length > "ANNOUNCE".length() ? "ANNOUNCE".length() : rtsp_length)) {
                    find_it = true;
                }

                if(find_it == false
                        && rcv.regionMatches(0, "GET_PARAMETER", 0,
                        rtsp_length > "GET_PARAMETER".length()
                        ? "GET_PARAMETER".length() : rtsp_length)) {
                    find_it = true;
                }

                if(find_it == false
                        && rcv.regionMatches(0, "OPTIONS", 0,
                        rtsp_length > "OPTIONS".length()
                        ? "OPTIONS".length() : rtsp_length)) {
                    find_it = true;
                }

                if(find_it == false
                        && rcv.regionMatches(0, "REDIRECT", 0,
                        rtsp_length > "REDIRECT".length()
                        ? "REDIRECT".length() : rtsp_length)) {
                    find_it = true;
                }

                if(find_it == false
                        && rcv.regionMatches(0, "RTSP/1.0", 0,
                        rtsp_length > "RTSP/1.0".length()
                        ? "RTSP/1.0".length() : rtsp_length)) {
                    find_it = true;
                }

                if(find_it == false
                        && rcv.regionMatches(0, "SET_PARAMETER", 0,
                        rtsp_length > "SET_PARAMETER".length()
                        ? "SET_PARAMETER".length() : rtsp_length)) {
                    find_it = true;
                }

                if(find_it) {
                    i = rtsp_length;
                    continue;
                }

                Log.e(TAG, "not rtsp message!!! " + rcv);
                BitOperation.printHexByteArray(TAG, package_buff, 0, rtsp_length);
                needFindRtpHead = true;
                rtsp_length = 0;
                break;
            }

            // A message that reaches max_size bytes is an error even when its terminator lands in
            // the last byte.
            if(rtsp_length >= max_size) {
                Log.e(TAG, "\n\n\n");
                Log.e(TAG, "2read buffer error!!\n" + new String(package_buff));
                Log.e(TAG, "\n\n\n");
                needFindRtpHead = true;
                throw new DataReceiveErrorException();
            }

            if(rtsp_length > 0) {
                needFindRtpHead = false;
                // Complete message: its length travels in the exception, and its text sits in
                // package_buff from index 0.
                throw new DataFormatErrorException(rtsp_length);
            }
        }
        // This is 0 when resynchronization gave up or an RTSP read was discarded.
        return rtpLength;
    }
}
