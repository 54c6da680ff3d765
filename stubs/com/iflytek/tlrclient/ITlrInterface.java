// Stand-in for iFlytek's TV-logo recognition client SDK (vendor part). There is no recogniser here: the client never
// gets connected and its current result names no channel.
package com.iflytek.tlrclient;

import android.content.Context;

public class ITlrInterface {
    public interface ITlrEventCallBack {
        void onTlrConnectionEvent(boolean bReady);

        void onTlrChannelRecognized(int retCode, String channelName, int credibility, String userData);
    }

    public static class ITlrCurrentResult {
        public String channelName;
    }

    private ITlrEventCallBack callBack;

    public void registerTlrSlave(Context context, ITlrEventCallBack callBack) {
        this.callBack = callBack;
        callBack.onTlrConnectionEvent(false);
    }

    public void unregisterTlrSlave(Context context) {
        callBack = null;
    }

    public ITlrCurrentResult getCurrentTlrResult() {
        return new ITlrCurrentResult();
    }
}
