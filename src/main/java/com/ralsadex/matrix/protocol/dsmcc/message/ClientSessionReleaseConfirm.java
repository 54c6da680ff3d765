/*
 * Parses a received session release confirm. setData clears the earlier results and rejects null,
 * empty or oversize input; otherwise parse walks the bytes for the response code and the private
 * data. When parsing stops early, the response stays -1 and the private data stays null.
 */
package com.ralsadex.matrix.protocol.dsmcc.message;

import android.util.Log;

import com.ralsadex.matrix.protocol.utils.BitOperation;

/**
 * 收到此消息，release session已经结束
 * 不需要用户自定义信息
 *
 */
public class ClientSessionReleaseConfirm {
    private static final String TAG = ClientSessionReleaseConfirm.class.getSimpleName();
    private byte[] data = null;
    private int length = 0;

    private static final int MAX_MESSAGE_LENGTH = 2048;   //消息最大长度

    //response
    private int response = -1;

    private byte[] privateData = null;

    public ClientSessionReleaseConfirm(byte[] data, int length) {
        setData(data, length);
    }

    public void setData(byte[] data, int length) {
        this.data = data;
        this.length = length;

        response = -1;
        privateData = null;
        if (data == null || length <= 0 || length > MAX_MESSAGE_LENGTH) {
            Log.e(TAG, "session release confirm data error!!");
            return;
        }

        parse();
    }

    private int parse() {
        BitOperation.printHexByteArray(TAG, data, 0, length);

        //消息检查
        if (length > MAX_MESSAGE_LENGTH) {
            Log.e(TAG, "data error!!");
            return -1;
        }

        // The word at offset 2 covers the protocol byte and the message type; 0x4021 marks a
        // release confirm, and any other value leaves the results unset.
        int messageId = BitOperation.getWord(data, 2);
        if (messageId != 0x4021) {
            Log.i(TAG, "not release response!, 0x" + Integer.toHexString(messageId));
            return -1;
        }

        //adaptation header
        int index = 9;
        int adaptationHeaderLength = data[index++] & 0xFF;
        index += adaptationHeaderLength;

        //message length 2bytes
        index += 2;

        //session id 10bytes
        index += 10;

        //决议
        response = BitOperation.getWord(data, index);
        index += 2;
        Log.i(TAG, "response is 0x" + Integer.toHexString(response));

        //跳过带长度前缀的数据块
        int len = BitOperation.getWord(data, index);
        index += 2;
        index += len;

        //私有数据长度
        len = BitOperation.getWord(data, index);
        privateData = new byte[len];
        index += 2;

        //私有数据
        System.arraycopy(data, index, privateData, 0, len);

        return response;
    }

    public byte[] getPrivateData() {
        return privateData;
    }

    public int getResponse() {
        return response;
    }

}
