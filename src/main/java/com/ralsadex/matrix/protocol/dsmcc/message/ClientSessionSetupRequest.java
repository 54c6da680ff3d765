/*
 * Builds the outgoing session setup request as one byte array. It has the 10-byte header with type
 * byte 0x10 and a big-endian transaction id, then the optional adaptation header. The body holds
 * the message length, the 10-byte session id, a 2-byte field fixed to 0xFFFF, 20-byte client and
 * server ids and the caller's user data. getData sizes the buffer from the adaptation header and
 * user data set beforehand and writes each field at a fixed offset. Unlike the release and
 * in-progress builders, it logs no hex dump of the result.
 */
package com.ralsadex.matrix.protocol.dsmcc.message;

import android.util.Log;

/**
 * 此消息由Dsmcc client发送给Dsmcc server，用于通知要新建一个服务
 *
 */
public class ClientSessionSetupRequest {
    private static final String TAG = ClientSessionSetupRequest.class.getSimpleName();
    private byte[] data = null;

    private byte[] adaptationHeader = null;

    private byte[] sessionId = null;
    private byte[] clientId = null;
    private byte[] serverId = null;

    private byte[] userData = null;

    private int transactionId = 0;

    private static final int SETUP_REQUEST_MSG_LENGTH = 2048; //setup请求消息的最大长度

    public ClientSessionSetupRequest() {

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
        // 1 msg len    = 2
        // 1 session id = 10;
        // 1 resource   = 2
        // 1 client_id0 = 20
        // 1 server_id0 = 20
        // n private data;
        int messageBodyLength = 54 + userData.length;

        return adaptationHeaderLength + headerLength + messageBodyLength;
    }

    public byte[] getData() {
        Log.i(TAG, "getClientSessionSetUpRequestData ");
        data = null;
        // With no adaptation header and 8 bytes of user data the buffer is 10 + 54 + 8 = 72 bytes.
        data = new byte[generalDataLength()];

        //控制tag
        data[0] = (byte) 0x11;

        //是否包含卫星扩展
        data[1] = (byte) 0x02;

        //遵循dsmcc
        data[2] = (byte) 0x40;

        //消息类型
        data[3] = (byte) 0x10;

        //事务id
        data[4] = (byte) ((transactionId >> 24) & 0xFF);
        data[5] = (byte) ((transactionId >> 16) & 0xFF);
        data[6] = (byte) ((transactionId >> 8) & 0xFF);
        data[7] = (byte) (transactionId  & 0xFF);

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
        int msgLen = 10 + 2 + 20 + 20 + userData.length;
        //check length
        int length = adaptationHeaderLength + msgLen + 9;
        if (length > SETUP_REQUEST_MSG_LENGTH) {
            Log.e(TAG, "set up request data error!!!");
            return null;
        }

        //dsmcc指令头
        data[requestIndex++] = (byte) ((msgLen >> 8) & 0xFF);
        data[requestIndex++] = (byte) (msgLen & 0xFF);

        //消息体
        System.arraycopy(sessionId, 0, data, requestIndex, sessionId.length);
        // Each id slot advances by its fixed width, so shorter ids are padded with the array's
        // zero bytes. With no adaptation header the client id starts at 24, the server id at 44
        // and the user data at 64.
        requestIndex += 10;

        //mss请求头
        //决议: 2 bytes
        data[requestIndex++] = (byte) 0xFF;
        data[requestIndex++] = (byte) 0xFF;

        System.arraycopy(clientId, 0, data, requestIndex, clientId.length);
        requestIndex += 20;

        System.arraycopy(serverId, 0, data, requestIndex, serverId.length);
        requestIndex += 20;

        //用户数据:当做私有数据传入
        System.arraycopy(userData, 0, data, requestIndex, userData.length);
        requestIndex += userData.length;

        return data;
    }

    public void setAdaptationHeader(byte[] atHeader) {
        this.adaptationHeader = atHeader;
    }

    public void setClientId(byte[] id) {
        this.clientId = id;
    }

    public void setServerId(byte[] id) {
        this.serverId = id;
    }

    public void setSessionId(byte[] id) {
        this.sessionId = id;
    }

    public void setTransactionId(int id) {
        transactionId = id;
    }

    public void setUserData(byte[] data) {
        this.userData = data;
    }

}
