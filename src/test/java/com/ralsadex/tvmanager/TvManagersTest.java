package com.ralsadex.tvmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.mediatek.tvcommon.TVChannel;
import com.mediatek.tvcommon.TVCommonManager;
import com.mediatek.tvcommon.TVConfigurer;
import com.mediatek.tvcommon.TVEvent;
import com.mediatek.tvcommon.TVEventManager;
import com.ralsadex.tv.util.Util;
import com.ralsadex.tvmanager.vo.EnTCLEpgDescriptionType;
import com.ralsadex.tvmanager.vo.EnTCLInputSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TvManagersTest {
    private Context context;
    private TVCommonManager tv;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        tv = TVCommonManager.getInstance(context);
        tv.clearAllChannels();
        TVConfigurer.getInstance(context).resetUser();
    }

    @Test
    public void currentInputAndChannelAreReported() {
        assertNull(TTvChannelManager.getInstance(context).getCurrentProgramInfo());
        TVChannel cctv5 = new TVChannel(5, "CCTV-5", 714000, false);
        tv.addChannel(new TVChannel(1, "CCTV-1", 698000, false));
        tv.addChannel(cctv5);
        tv.changeInputSource("main", "dtv");
        tv.select(cctv5);

        assertEquals(EnTCLInputSource.EN_TCL_DTV, TTvCommonManager.getInstance(context).getCurrentInputSource());
        assertEquals("CCTV-5", TTvChannelManager.getInstance(context).getCurrentProgramInfo().programName);
        tv.changeInputSource("main", "storage");
        assertEquals(EnTCLInputSource.EN_TCL_STORAGE, TTvCommonManager.getInstance(context).getCurrentInputSource());
        tv.changeInputSource("main", "vga0");
        assertEquals(EnTCLInputSource.EN_TCL_VGA, TTvCommonManager.getInstance(context).getCurrentInputSource());
    }

    @Test
    public void soundModeVolumeAndSceneAreSetAndReadBack() {
        TTvSoundManager sound = TTvSoundManager.getInstance(context);
        sound.setSoundMode(3);
        assertEquals(3, sound.getSoundMode());
        // modes 4 and 5 share the framework's equalizer 2
        sound.setSoundMode(5);
        assertEquals(4, sound.getSoundMode());
        TTvSoundManager.setVolume(42);
        assertEquals(42, TTvSoundManager.getVolume());
        TTvSoundManager.setSoundSence(0);
        assertEquals(0, sound.getSoundSence());
        assertFalse(TTvPipPopManager.getInstance(context).isPipModeEnabled());
    }

    @Test
    public void presentEventOfThePlayedChannelIsItsProgrammeName() {
        TVChannel channel = new TVChannel(1, "CCTV-1", 698000, false);
        tv.addChannel(channel);
        tv.select(channel);
        long now = System.currentTimeMillis();
        TVEventManager.getInstance(context).addEvent(channel, new TVEvent(now - 600000, 1800000, "新闻联播", ""));
        TVEventManager.getInstance(context).addEvent(channel, new TVEvent(now + 1200000, 1800000, "焦点访谈", ""));

        assertEquals("新闻联播", TTvEpgManager.getInstance((Activity) null)
                .getPresentFollowingEventInfo(0, true, EnTCLEpgDescriptionType.EN_TCL_SHORT).pro_name);
    }

    @Test
    public void theTvShownOnTheMainOutputIsFullHd() {
        Util.enterTV(context);
        assertTrue(Util.isOutputFHD(context));
    }
}
