// Stand-in for the MediaTek TVCommon framework's channel state (host part): nothing is scrambled here.
package com.mediatek.tvcommon;

import android.content.Context;

public class TVChannelState {
    private static TVChannelState instance;

    public static synchronized TVChannelState getInstance(Context context) {
        if (instance == null) {
            instance = new TVChannelState();
        }
        return instance;
    }

    public String getScrambleState() {
        return "commonVideo";
    }
}
