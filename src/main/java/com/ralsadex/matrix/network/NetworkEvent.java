/*
 * Unchangeable pairing of a message type with an error code. Constants overlap in value:
 * MSG_CONNECT_FAILED and ERR_COMMON_ERR are both -1. DhcpWorker stores its native callback type in
 * the error code.
 */
package com.ralsadex.matrix.network;

public class NetworkEvent {
    public static final int ERR_NO_ERROR = 0;
    public static final int ERR_COMMON_ERR = -1;
    public static final int ERR_PARAM_ERR = -2;

    public static final int MSG_CONNECT_SUCCESS = 1;
    public static final int MSG_DISCONNECT_SUCCESS = 2;
    public static final int MSG_CONNECT_FAILED = -1;
    public static final int MSG_PARAM_ERROR = -2;

    private int mMsg = MSG_CONNECT_FAILED;
    private int mErrCode = ERR_NO_ERROR;

    NetworkEvent(int msg, int errCode) {
        mMsg = msg;
        mErrCode = errCode;
    }

    public int getErrorCode() {
        return mErrCode;
    }

    public int getMsgType() {
        return mMsg;
    }
}
