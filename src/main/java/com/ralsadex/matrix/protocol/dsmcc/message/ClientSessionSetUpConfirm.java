/*
 * Parses a received session setup confirm. setData clears the earlier results and rejects null,
 * empty or oversize input; parse then walks the bytes. It reads the response code, builds a
 * resource descriptor group, skips a length-prefixed descriptive block and copies the private
 * data. Each later section is read only if enough bytes remain, so the getters can return a
 * response with null resources or null private data.
 */
package com.ralsadex.matrix.protocol.dsmcc.message;

import android.util.Log;

import com.ralsadex.matrix.protocol.dsmcc.descriptor.ResourceDescriptorGroup;
import com.ralsadex.matrix.protocol.utils.BitOperation;

/**
 * 收到此消息，表示Dsmcc server允许一个setup服务，
 * 用户结合setup服务的回复结果，可以判断是否可以一个session id
 *
 */
public class ClientSessionSetUpConfirm {
    private static final String TAG = "ClientSessionSetUpConfirm";
    private byte[] data = null;
    private int length = 0;

    private static final int MAX_MESSAGE_LENGTH = 2048;   //消息最大长度

    //response
    private int response = -1;

    //return avialable resource list
    private ResourceDescriptorGroup resources = null;

    private byte[] privateData = null;

    public ClientSessionSetUpConfirm(byte[] data, int length) {
        setData(data, length);
    }

    public void setData(byte[] data, int length) {
        this.data = data;
        this.length = length;

        resources = null;
        response = -1;
        privateData = null;
        if (data == null || length <= 0 || length > MAX_MESSAGE_LENGTH) {
            Log.e(TAG, "session setup confirm data error!!");
            return;
        }

        parse();
    }

    private int parse() {
        Log.i(TAG, "clientSessionSetUpConfirm parse!");
        BitOperation.printHexByteArray(TAG, data, 0, length);

        //消息检查
        if (data.length > MAX_MESSAGE_LENGTH) {
            Log.e(TAG, "session setup confirm data error!!");
            return -1;
        }

        // 0x4011 at offset 2 marks a setup confirm; any other value leaves the response at -1.
        int messageId = BitOperation.getWord(data, 2);
        if (messageId != 0x4011) {
            //不是 response
            Log.i(TAG, "not setup response! messageId = 0x" + Integer.toHexString(messageId));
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

        //response
        //决议
        response = BitOperation.getWord(data, index);
        index += 2;
        Log.i(TAG, "response is 0x" + Integer.toHexString(response));

        //session头信息 20bytes
        index += 20;
        if (length - index <= 2) {
            Log.e(TAG, "1confirm data length error!!" + length);
            return response;
        }

        //可用资源
        resources = new ResourceDescriptorGroup(data, index);
        // The index moves on by the length the group reports, so the descriptive block is read
        // right after the resources.
        index += resources.getResourcesLength();
        if (length - index <= 2) {
            Log.e(TAG, "2confirm data length error!!" + length);
            return response;
        }

        //返回描述信息
        //描述长度
        int len = 0;
        len = BitOperation.getWord(data, index);
        index += 2;
        index += len;
        if (length - index <= 2) {
            Log.e(TAG, "3confirm data length error!!" + length);
            return response;
        }

        //私有数据
        //私有数据长度
        len = BitOperation.getWord(data, index);
        index += 2;
        // Private data is copied only when all len declared bytes are present; otherwise
        // privateData stays null while the response is still returned.
        if (length - index < len) {
            Log.e(TAG, "4confirm data length error!!" + length);
            return response;
        }

        Log.i(TAG, "private data length = 0x" + Integer.toHexString(len));
        privateData = new byte[len];
        System.arraycopy(data, index, privateData, 0, len);
        return response;
    }

    public byte[] getPrivateData() {
        return privateData;
    }

    public ResourceDescriptorGroup getResources() {
        return resources;
    }

    public int getResponse() {
        return response;
    }

}
