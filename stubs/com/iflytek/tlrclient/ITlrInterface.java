// Stand-in for iFlytek's TV-logo recognition client SDK (vendor part). There is no recogniser here: the client never
// gets connected, its current result names no channel, and each recognition asked of TlrService reports no result.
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

    private static ITlrEventCallBack callBack;

    public void registerTlrSlave(Context context, ITlrEventCallBack callBack) {
        this.callBack = callBack;
        callBack.onTlrConnectionEvent(false);
    }

    public void unregisterTlrSlave(Context context) {
        callBack = null;
    }

    /** TlrService's answer to a recognition request: no result (retCode 1). */
    static void reportNoResult(String userData) {
        ITlrEventCallBack cb = callBack;
        if (cb != null) {
            cb.onTlrChannelRecognized(1, null, 0, userData);
        }
    }

    public ITlrCurrentResult getCurrentTlrResult() {
        return new ITlrCurrentResult();
    }
}
