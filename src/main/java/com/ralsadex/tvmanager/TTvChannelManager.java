package com.ralsadex.tvmanager;

import android.content.Context;

import com.mediatek.tvcommon.TVChannel;
import com.mediatek.tvcommon.TVCommonManager;
import com.ralsadex.tvmanager.vo.ProgramInfo;

public class TTvChannelManager {
    private static TTvChannelManager m_channelMan = null;
    private TVCommonManager mTVCommon = null;

    private TTvChannelManager(Context context) {
        mTVCommon = TVCommonManager.getInstance(context);
    }

    public static TTvChannelManager getInstance(Context context) {
        if (m_channelMan == null) {
            m_channelMan = new TTvChannelManager(context);
        }
        return m_channelMan;
    }

    // the channel being played, or null when there is none
    public ProgramInfo getCurrentProgramInfo() {
        TVChannel channel = mTVCommon.getCurrentChannel();
        if (channel == null) {
            return null;
        }
        ProgramInfo info = new ProgramInfo();
        info.number = channel.getChannelNum();
        info.programName = channel.getChannelName();
        return info;
    }
}
