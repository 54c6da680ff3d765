// Stand-in for the MediaTek TVCommon framework's CI module manager (host part): no CAM is inserted.
package com.mediatek.tvcommon;

import android.content.Context;

public class TVCAMManager {
    private static TVCAMManager instance;

    public static synchronized TVCAMManager getInstance(Context context) {
        if (instance == null) {
            instance = new TVCAMManager();
        }
        return instance;
    }

    public boolean isSlotActive() {
        return false;
    }
}
