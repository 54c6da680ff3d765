/*
 * Builds the outgoing session release request as one byte array. It uses the same 10-byte header
 * as the other client messages, with type byte 0x20 and a big-endian transaction id. The optional
 * adaptation header follows, then the message length, the 10-byte session id, the 2-byte reason
 * code and the caller's user data. Session id and user data must be set before getData, which
 * sizes and writes the buffer from the fields.
 */
package com.ralsadex.matrix.protocol.dsmcc.message;

import android.util.Log;

import com.ralsadex.matrix.protocol.utils.BitOperation;

/**
 * 此消息由Dsmcc client发送给Dsmcc server，用于通知要结束一个服务
 *
 */
public class ClientSessionReleaseRequest {
    private static final String TAG = ClientSessionReleaseRequest.class.getSimpleName();
    private byte[] data = null;

    private byte[] adaptationHeader = null;

    private byte[] sessionId = null;

    private int reasonCode = 0;

    private byte[] userData = null;

    private int transactionId = 0;

    private static final int RELEASE_REQUEST_MSG_LENGTH = 2048; //release消息最大长度

    public ClientSessionReleaseRequest() {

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
        //mss req 头
        // 1 message len    2bytes
        // 1 session id     10bytes
        // 1 reason code    2bytes
        // n user data
        int messageBodyLength = 14 + userData.length;

        return adaptationHeaderLength + headerLength + messageBodyLength;
    }

    public byte[] getData() {
        Log.i(TAG, "getClientSessionReleaseRequestData ");
        data = null;
        // With no adaptation header and 6 bytes of user data the buffer is 10 + 14 + 6 = 30 bytes.
        data = new byte[generalDataLength()];

        //控制tag
        data[0] = (byte) 0x11;

        //是否包含卫星扩展
        data[1] = (byte) 0x02;

        //遵循dsmcc
        data[2] = (byte) 0x40;

        //消息类型
        data[3] = (byte) 0x20;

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
        data[9] = (byte) adaptationHeaderLength;
        if (adaptationHeader != null) {
            System.arraycopy(adaptationHeader, 0, data, 10, adaptationHeaderLength);
        }
        int requestIndex = 10 + adaptationHeaderLength;

        //消息长度
        int msgLen = 10 + 2 + userData.length;
        //check length
        int length = adaptationHeaderLength + msgLen + 9;
        if (length > RELEASE_REQUEST_MSG_LENGTH) {
            Log.e(TAG, "release request data error!!!");
            return null;
        }

        //dsmcc指令头
        data[requestIndex++] = (byte) ((msgLen >> 8) & 0xFF);
        data[requestIndex++] = (byte) (msgLen & 0xFF);

        //消息体
        System.arraycopy(sessionId, 0, data, requestIndex, sessionId.length);
        // The index moves by the fixed 10-byte slot, so a shorter session id leaves zero bytes and
        // the reason code still lands at offset 22 when there is no adaptation header.
        requestIndex += 10;

        // The reason code is written big-endian in two bytes; only its low 16 bits are kept.
        data[requestIndex++] = (byte) ((reasonCode >> 8) & 0xFF);
        data[requestIndex++] = (byte) (reasonCode & 0xFF);

        System.arraycopy(userData, 0, data, requestIndex, userData.length);
        requestIndex += userData.length;
        BitOperation.printHexByteArray(TAG, data, 0, requestIndex);

        return data;
    }

    public void setAdaptationHeader(byte[] atHeader) {
        this.adaptationHeader = atHeader;
    }

    public void setReasonCode(int reason) {
        this.reasonCode = reason;
    }

    public void setSessionId(byte[] id) {
        this.sessionId = id;
    }

    public void setTransactionId(int id) {
        transactionId = id;
    }

    public void setUserData(byte[] userData) {
        this.userData = userData;
    }

}
