package com.ralsadex.tvmanager;

import android.content.Context;

import com.mediatek.tvcommon.TVCommonManager;
import com.ralsadex.tvmanager.vo.EnTCLInputSource;

public class TTvCommonManager {
    private static TTvCommonManager m_commonMan = null;
    private TVCommonManager mTVCommon = null;

    private TTvCommonManager(Context context) {
        mTVCommon = TVCommonManager.getInstance(context);
    }

    public static TTvCommonManager getInstance(Context context) {
        if (m_commonMan == null) {
            m_commonMan = new TTvCommonManager(context);
        }
        return m_commonMan;
    }

    // maps the middleware input name to the TCL input source; the two HDMI ports are swapped in the middleware
    public EnTCLInputSource getCurrentInputSource() {
        String source = mTVCommon.getCurrentInputSource();
        if (source == null) {
            return EnTCLInputSource.EN_TCL_NONE;
        } else if (source.equals("atv")) {
            return EnTCLInputSource.EN_TCL_ATV;
        } else if (source.equals("dtv")) {
            return EnTCLInputSource.EN_TCL_DTV;
        } else if (source.equals("av0")) {
            return EnTCLInputSource.EN_TCL_AV1;
        } else if (source.equals("av1")) {
            return EnTCLInputSource.EN_TCL_AV2;
        } else if (source.startsWith("component")) {
            return EnTCLInputSource.EN_TCL_YPBPR;
        } else if (source.startsWith("vga")) {
            return EnTCLInputSource.EN_TCL_VGA;
        } else if (source.equals("hdmi1")) {
            return EnTCLInputSource.EN_TCL_HDMI1;
        } else if (source.equals("hdmi0")) {
            return EnTCLInputSource.EN_TCL_HDMI2;
        } else if (source.equals("storage")) {
            return EnTCLInputSource.EN_TCL_STORAGE;
        }
        return EnTCLInputSource.EN_TCL_NONE;
    }
}
