// Stand-in for the MediaTek TVCommon framework's input control (host part).
package com.mediatek.tvcommon;

import android.content.Context;

public class TVInputCommon {
    private static TVInputCommon instance;

    public static synchronized TVInputCommon getInstance(Context context) {
        if (instance == null) {
            instance = new TVInputCommon();
        }
        return instance;
    }

    public void stopDesignateOutput(String output, boolean sync) {
        TVOutputCommon.getInstance(null).disconnect(output);
    }
}
