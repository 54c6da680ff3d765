/*
 * Builds the outgoing in-progress message as one byte array. It starts with a 10-byte header: tag,
 * protocol and type bytes, a big-endian transaction id and the adaptation header length. The
 * optional adaptation header comes next, then a body of message length, session count and a
 * 10-byte session id. Callers set these fields through the setters before calling getData, which
 * sizes the buffer from them and fills it in order.
 */
package com.ralsadex.matrix.protocol.dsmcc.message;

import android.util.Log;

import com.ralsadex.matrix.protocol.utils.BitOperation;

/**
 * 周期发送此消息是一直到收到SessionSetupConfirm
 *
 */
public class ClientSessionInProgress {
    private static final String TAG = ClientSessionInProgress.class.getSimpleName();
    private byte[] data = null;

    private int transactionId = 0;
    private byte[] adaptationHeader = null;

    private byte[] sessionId = null;
    private int sessionCount = 0;

    private static final int IN_PROGRESS_MSG_LENGTH = 2048; //inprogress消息最大长度

    public ClientSessionInProgress() {

    }

    /**
     * 通用的消息头长度
     *
     * @return
     */
    private int generalDataLength() {
        int adaptationHeaderLength = 0;
        if (adaptationHeader != null) {
            adaptationHeaderLength = adaptationHeader.length;
        }

        //header前部分: 10
        int headerLength = 10;

        //dsmcc msg消息部分
        //msg部分
        // message len          2bytes
        // 1 session count      2bytes
        // 1 sessionId0         10bytes
        int messageBodyLength = 14;

        // With no adaptation header the buffer is 24 bytes; a 4-byte adaptation header makes it
        // 28.
        return adaptationHeaderLength + headerLength + messageBodyLength;
    }

    public byte[] getData() {
        Log.i(TAG, "get data ");
        data = null;
        // Each call replaces the data field with a fresh zero-filled array, so an array returned
        // earlier is not written again.
        data = new byte[generalDataLength()];

        //控制tag
        data[0] = (byte) 0x11;

        //是否包含卫星扩展
        data[1] = (byte) 0x02;

        //遵循dsmcc
        data[2] = (byte) 0x40;

        //消息类型
        data[3] = (byte) 0xB0;

        //事务id
        data[4] = (byte) ((transactionId >> 24) & 0xFF);
        data[5] = (byte) ((transactionId >> 16) & 0xFF);
        data[6] = (byte) ((transactionId >> 8) & 0xFF);
        data[7] = (byte) (transactionId & 0xFF);

        //pad and profile
        data[8] = (byte) 0xFF;

        //adaptation header length
        int adaptationHeaderLength = 0;
        if (adaptationHeader != null) {
            adaptationHeaderLength = adaptationHeader.length;
        }
        // Byte 9 tells the receiver where the body starts; the adaptation header bytes themselves
        // begin at offset 10.
        data[9] = (byte) adaptationHeaderLength;
        if (adaptationHeader != null) {
            System.arraycopy(adaptationHeader, 0, data, 10, adaptationHeaderLength);
        }
        int requestIndex = 10 + adaptationHeaderLength;

        // msgLen counts the bytes after the length field: 2 for the session count plus 10 per
        // session, so a count of 1 gives 12.
        int msgLen = 2 + sessionCount * 10;
        //check length
        int length = adaptationHeaderLength + msgLen + 9;
        if (length > IN_PROGRESS_MSG_LENGTH) {
            Log.e(TAG, "in progress request data error!!!");
            return null;
        }

        //mpeg消息头部
        data[requestIndex++] = (byte) ((msgLen >> 8) & 0xFF);
        data[requestIndex++] = (byte) (msgLen & 0xFF);

        //消息体
        //1 session count 2bytes
        data[requestIndex++] = (byte) ((sessionCount >> 8) & 0xFF);
        data[requestIndex++] = (byte) (sessionCount & 0xFF);

        // sessionId must be set and at most 10 bytes; a shorter id leaves its trailing bytes zero.
        System.arraycopy(sessionId, 0, data, requestIndex, sessionId.length);

        // The index moves by the fixed 10-byte slot, so the hex dump spans the whole buffer.
        requestIndex += 10;
        BitOperation.printHexByteArray(TAG, data, 0, requestIndex);

        return data;
    }

    public void setAdaptationHeader(byte[] atHeader) {
        this.adaptationHeader = atHeader;
    }

    public void setSessionCount(int count) {
        this.sessionCount = 1;
    }

    public void setSessionId(int index, byte[] id) {
        this.sessionId = id;
    }

    public void setTransactionId(int id) {
        transactionId = id;
    }

}
