// Stand-in for iFlytek's TV-logo recognition client SDK (vendor part). The client is connected to the recogniser
// (TlrService); its current result is the channel last recognised, and each recognition asked of TlrService is
// reported to the registered client: the channel recognised, or no result.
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
    private static String recognised;

    public void registerTlrSlave(Context context, ITlrEventCallBack callBack) {
        this.callBack = callBack;
        callBack.onTlrConnectionEvent(true);
    }

    public void unregisterTlrSlave(Context context) {
        callBack = null;
    }

    /** TlrService's answer to a recognition request: the channel (retCode 0), or no result (retCode 1) for null. */
    static void report(String channelName, String userData) {
        recognised = channelName;
        ITlrEventCallBack cb = callBack;
        if (cb != null) {
            cb.onTlrChannelRecognized(channelName == null ? 1 : 0, channelName, channelName == null ? 0 : 100, userData);
        }
    }

    public ITlrCurrentResult getCurrentTlrResult() {
        ITlrCurrentResult result = new ITlrCurrentResult();
        result.channelName = recognised;
        return result;
    }
}
