// Stand-in for the MediaTek TVCommon framework's native service proxy (host part): the TV's input sources.
package com.mediatek.tvcommon;

import android.content.Context;
import android.os.RemoteException;

public class TVCommonNative {
    private static TVCommonNative instance;

    public static synchronized TVCommonNative getDefault(Context context) {
        if (instance == null) {
            instance = new TVCommonNative();
        }
        return instance;
    }

    public String[] getInputSourceArray() throws RemoteException {
        return TVCommonManager.INPUTS.clone();
    }
}
