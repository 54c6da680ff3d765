/*
 * Receives RTP over UDP on sockets supplied by the caller and keeps a path to the server open by
 * sending a fixed-format poke datagram. connect builds the poke from the session and local
 * addresses and sends it to the server's RTP port and the port after it, up to eight times until a
 * reply arrives. Each getPackages call may resend the poke and poll the RTCP socket. It then reads
 * one RTP datagram, strips the header with parseRtp, and returns the payload length with its start
 * in offset. An RTCP BYE sets a flag in mStatus that getRtcpStatus reports.
 */
package com.ralsadex.matrix.mp.inject;

import android.util.Log;

import com.ralsadex.matrix.protocol.utils.BitOperation;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class UdpRtpTransport implements DataTransport {
    private static final String TAG = UdpRtpTransport.class.getSimpleName();

    private static int POKE_BUFFER_LEN = 84;

    private static final int RTP_VERSION = 2;


    /**
     * Static, so every instance shares it and each constructor clears it; RTCP_DISCONNECTING is
     * the only bit set here.
     */
    private static int mStatus = 0;
    private static final int RTCP_DISCONNECTING = 0x1;


    /**
     * An 84-byte poke: a fixed eight-byte marker filled once here, then per-connection fields
     * written by getPokeBuffer.
     */
    private byte[] pokeBuffer = new byte[POKE_BUFFER_LEN];
    {
        pokeBuffer[0] = (byte)'Z';
        pokeBuffer[1] = (byte)'X';
        pokeBuffer[2] = (byte)'V';
        pokeBuffer[3] = (byte)'1';
        pokeBuffer[4] = (byte)'0';
        pokeBuffer[5] = (byte)'S';
        pokeBuffer[6] = (byte)'T';
        pokeBuffer[7] = (byte)'B';
    }

    private int servicePort = 0;
    private String localIp = null;
    private int localPort = 0;
    private int rtspLocalPort = 0;
    private long lastSendPokeTimeMills = 0;
    private int keepLiveTimeoutMills = 5000;
    private long lastReceiveRtcpTimeMills = 0;
    private DatagramSocket rtpSocket = null;
    private DatagramSocket rtcpSocket = null;
    private DatagramPacket sendRtpPacket = null;
    private DatagramPacket sendRtcpPacket = null;
    private DatagramPacket receivePacket = null;
    /**
     * Holds only the reply to a feedback poke; only its length is read.
     */
    private byte[] receiveBuffer = new byte[256];
    private String session = null;
    private InetAddress serverIp = null;
    private int offset = 0;
    private int Sequence = -1;
    private int misCompareTimes =0;

    public UdpRtpTransport(String remoteip, int serviceport, String localip, int localport,
            DatagramSocket rtpport, DatagramSocket rtcpport,
            String sess, int rtsplocalport) {
        session = sess;
        mStatus = 0;
        servicePort = serviceport;
        localIp = localip;
        localPort = localport;
        rtpSocket = rtpport;
        rtcpSocket = rtcpport;
        rtspLocalPort = rtsplocalport;
        receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
        try {
            // An unknown host is only printed, and serverIp then stays null.
            serverIp = InetAddress.getByName(remoteip);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "ia = " + serverIp);
    }

    private byte[] getPokeBuffer() {
        Log.i(TAG, "session 1 = " + session);
        // The session must be a decimal int; otherwise parseInt throws and connect returns -1.
        int ses = Integer.parseInt(session);
        Log.i(TAG, "session 2 = " + ses);
        // Bytes 8 to 11 hold the session, 12 to 15 the four dotted parts of localIp, 16 and 17
        // localPort, and 18 and 19 rtspLocalPort, all high byte first. A session of 258 gives 00
        // 00 01 02.
        pokeBuffer[8] = (byte) ((ses >>> 24) & 0xFF);
        pokeBuffer[8 + 1] = (byte) ((ses >>> 16) & 0xFF);
        pokeBuffer[8 + 2] = (byte) ((ses >>> 8) & 0xFF);
        pokeBuffer[8 + 3] = (byte) (ses & 0xFF);
        // localIp needs at least four dot-separated decimal parts, or the exception makes connect
        // return -1.
        String[] ips = localIp.split("\\.");
        for (int i = 0; i < 4; i++) {
            pokeBuffer[8 + 4 + i] = (byte) (Integer.parseInt(ips[i]) & 0xFF);
        }
        pokeBuffer[8 + 4 + 4] = (byte) ((localPort >>> 8) & 0xFF);
        pokeBuffer[8 + 4 + 4 + 1] = (byte) (localPort & 0xFF);

        pokeBuffer[8 + 4 + 4 + 2] = (byte) ((rtspLocalPort >>> 8) & 0xFF);
        pokeBuffer[8 + 4 + 4 + 3] = (byte) (rtspLocalPort & 0xFF);

        // Bytes 20 to 23 are never written and stay 0; this loop clears 24 to 83.
        for (int i = 8 + 16; i<POKE_BUFFER_LEN; i++) {
            pokeBuffer[i] = 0;
        }
        return pokeBuffer;
    }

    private int parseRtp(byte buf[], int len) {
        int seq;
        int payloadOffset = -1;
        seq = BitOperation.getWord(buf, 2);
        // Accepts a number 1 to 4 above Sequence, or any number when none is held or the last was
        // 65535. Other numbers return -2 for four mismatches, and the fifth becomes the new
        // Sequence.
        if(Sequence == -1 || Sequence == 65535) 
            Sequence = seq;
        else
        {
            if(  seq > Sequence && (seq - Sequence) < 5)
            {
                Sequence = seq;
                misCompareTimes = 0;
            }
            else
            {
                if(misCompareTimes > 3)
                {
                    Sequence = seq;
                    misCompareTimes = 0;
                    Log.i(TAG, "set Sequence = " + Sequence);
                }
                else{
                    misCompareTimes++;
                    Log.i(TAG, "parseRtp error seq = " + seq + ", Sequence = " + Sequence);
                    return -2;
                }				
            }			
        }
        
        if (len < 12) {
            Log.e(TAG, "parseRtp error len = " + len);
            return -1;
        }
        /* rtp version */
        int Version = (buf[0] >> 6) & 3;
        if (Version != RTP_VERSION) {
            Log.e(TAG, "parseRtp error data[0] = " + buf[0] + " version = " + Version);
            return -1;
        }
        /* process the padding */
        if ((buf[0] & 0x20) != 0) {
            int paddingLen = buf[len - 1] & 0xff;
            if ((paddingLen + 12) > len) {
                Log.e(TAG, "parseRtp error padding length = " + paddingLen + ", len = " + len);
                return -1;
            }
            len -= paddingLen;
        }

        /* rtp payload offset*/
        payloadOffset = (buf[0] & 0xf) * 4 + 12;
        if (len < payloadOffset) {
            Log.e(TAG, "parseRtp error payloadOffset = " + payloadOffset + ", len = " + len);
            return -1;
        }

        /* rtp extension*/
        if ((buf[0] & 0x10) != 0) {
            if (len < (payloadOffset + 4)) {
                Log.e(TAG, "parseRtp error 1 payloadOffset = " + payloadOffset + ", len = " + len);
                return -1;
            }
            // The extension length counts 32-bit words after the extension's own four-byte header.
            int extLen = ((buf[payloadOffset + 2] & 0xff) << 8 | (buf[payloadOffset + 3] & 0xff)) * 4;
            if (len < (payloadOffset + 4 + extLen)) {
                Log.e(TAG, "parseRtp error 2 payloadOffset = " + payloadOffset + ", len = " + len + ", exLen = " + extLen);
                return -1;
            }
            payloadOffset += (4 + extLen);
        }
        return payloadOffset;
    }

    private boolean pokeHole(boolean needFeedBack){
        boolean ret = false;
        Log.i(TAG, "pokeHole " + needFeedBack);

        try {
            // The same poke goes to the RTP port and, through sendRtcpPacket, to the next port.
            // connect must build both packets before this runs.
            rtpSocket.send(sendRtpPacket);
            rtcpSocket.send(sendRtcpPacket);
            ret = true;
            if (needFeedBack) {
                try {
                    // The 20 ms timeout stays on rtpSocket after this returns, and getPackages
                    // sets none of its own, so its later receives keep that bound.
                    rtpSocket.setSoTimeout(20);
                    rtpSocket.receive(receivePacket);
                    int len = receivePacket.getLength();
                    // Any datagram counts as a reply; its contents are not checked.
                    if (len > 0)
                        ret = true;
                    else
                        ret = false;
                } catch (Exception e) {
                    Log.i(TAG, "rtp socket receive " + e.getMessage());
                    ret = false;
                }
            }
            if (ret) {
                Log.i(TAG, "rtp send success");
                lastSendPokeTimeMills = System.currentTimeMillis();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private int parseBYE(byte buf[], int off, int len) {
        int i;
        // The source count comes from the low six bits of the first byte. A BYE naming one source
        // needs at least 8 bytes.
        i = buf[off] & 0x3f;
        if (i == 0 || len < 4 + 4 * i)
            return -1;
        return 0;
    }

    private int parseRtcp(byte data[], int offset, int len) {
        int tmp=0;
        int headerLen;
        int err = 0;
        // Walks a compound RTCP datagram packet by packet. A malformed packet ends the walk with
        // -1, which receiveRtcp ignores.
        while (len > 0) {
            if (len < 8) {
                Log.e(TAG, "parseRtcp error 1");
                return -1;
            }
            /* rtcp version */
            tmp = (data[offset] >>> 6) & 3;
            if (tmp != RTP_VERSION) {
                Log.e(TAG, "parseRtcp error 2 version = " + tmp);
                return -1;
            }
            /* process the padding */
            if ((data[offset] & 0x20) != 0) {
                // The padding length is read from the last byte of what remains of the datagram.
                int paddingLen = data[offset + len - 1] & 0xff;
                if ((paddingLen + 12) > len) {
                    Log.e(TAG, "parseRtcp error 3");
                    return -1;
                }
                len -= paddingLen;
            }

            // The length word counts 32-bit words minus one, so a value of 1 gives an 8-byte
            // packet.
            headerLen = 4 * (1 + BitOperation.getWord(data, offset+2));
            if (headerLen < 4 || len < headerLen) {
                Log.e(TAG, "parseRtcp error 4 len=" + len + " headerLen=" + headerLen);
                return -1;
            }

            tmp = data[offset + 1];
            Log.i(TAG, "parseRtcp tmp = " + tmp);
            switch (tmp & 0xff) {
            case 203: // RTCP_Bye
                err = parseBYE(data, offset, headerLen);
                Log.i(TAG, "parseRtcp byte end ret = " + err);
                if (err == 0) {
                    // A well-formed BYE is the only thing recorded from RTCP.
                    mStatus |= RTCP_DISCONNECTING;
                }
                break;
            default:
                break;
            }

            offset += headerLen;
            len -= headerLen;
        }

        return 0;
    }

    private void receiveRtcp() {
        byte[] receiveBuffer = new byte[1500];
        DatagramPacket receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
        try {
            // Waits only 5 ms, so a poll with nothing queued returns quickly; the timeout itself
            // is ignored.
            rtcpSocket.setSoTimeout(5);
            rtcpSocket.receive(receivePacket);
            int len = receivePacket.getLength();
            if (len > 0) {
                parseRtcp(receiveBuffer, 0, len);
            }
        } catch (SocketTimeoutException e) {
            // ignore for not receive data
        } catch (Exception e) {
            Log.w(TAG, "receive rtcp excp " + e.getLocalizedMessage());
        }
    }


    @Override
    public int connect() {
        try {
            byte[] pokeData = getPokeBuffer();
            sendRtpPacket = new DatagramPacket(pokeData, pokeData.length, serverIp, servicePort);
            sendRtcpPacket = new DatagramPacket(pokeData, pokeData.length, serverIp, servicePort + 1);
            boolean success = false;
            // Stops at the first reply. connect returns 0 even if no attempt got one, and -1 comes
            // only from an exception while building the poke or packets.
            for (int i = 0; (i < 8) && (!success); i++) {
                success = pokeHole(true); 
            }
            Log.i(TAG, "connect sucess");
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int disConnect() {
        Log.i(TAG, "disconnect!");
        // Closes neither socket.
        return 0;
    }

    @Override
    public int getOffset() {
        return offset;
    }

    @Override
    public int getPackages(byte[] buffer, int maxSize, int timeout) throws DataFormatErrorException, DataTimeoutException, DataReceiveErrorException {
        int ret = 0;
        // Cleared first, so getOffset reads 0 after a failed call; a sequence drop leaves -2.
        offset = 0;
        try {
            long now = System.currentTimeMillis();
            // Keep-alive pokes go out without waiting for a reply, at most once per
            // keepLiveTimeoutMills. The clock moves even when the send fails.
            if (now - lastSendPokeTimeMills >= keepLiveTimeoutMills) {
                pokeHole(false);
                lastSendPokeTimeMills = now;
            }
            // RTCP is polled at most once per five seconds. lastReceiveRtcpTimeMills starts at 0,
            // so the first call polls at once.
            if (now - lastReceiveRtcpTimeMills >= 5000) {
                receiveRtcp();
                lastReceiveRtcpTimeMills = now;
            }
            DatagramPacket datagramPacket = new DatagramPacket(buffer, maxSize);
            // The timeout argument is unused, and the wait is whatever timeout the socket already
            // has. A SocketTimeoutException falls into the IOException branch, so a timeout
            // returns 0 instead of throwing DataTimeoutException.
            rtpSocket.receive(datagramPacket);
            int len = datagramPacket.getLength();
            offset = parseRtp(buffer, len);
            if (offset == -1)
                throw new DataReceiveErrorException();
            else if (offset == -2)
                ret = 0;
            else
                ret = len - offset;
        } catch (SocketException e) {
            Log.w(TAG, "SocketException " + e.getLocalizedMessage());
            ret = 0;
        } catch (IOException e) {
            // no data received
            ret = 0;
        }

        return ret;
    }
    /**
     * Returns the shared flag bits. They are nonzero once any instance has parsed a well-formed
     * RTCP BYE since the last constructor ran.
     */
    public int getRtcpStatus() {
        return mStatus;
    }
}
