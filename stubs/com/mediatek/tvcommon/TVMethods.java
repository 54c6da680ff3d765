// Stand-in for the MediaTek TVCommon framework's TV methods (host part): broadcast clock, OSD opacity, mute, TV mode.
package com.mediatek.tvcommon;

import android.content.Context;

public class TVMethods {
    private static TVMethods instance;
    private int opacity = 255;
    private boolean audioMute;
    private boolean inTV;

    public static synchronized TVMethods getInstance(Context context) {
        if (instance == null) {
            instance = new TVMethods();
        }
        return instance;
    }

    public long getBroadcastUTC() {
        return System.currentTimeMillis();
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public void setAudioMute(boolean mute) {
        audioMute = mute;
    }

    public void enterTV() {
        inTV = true;
    }

    public void leaveTV() {
        inTV = false;
    }
}
