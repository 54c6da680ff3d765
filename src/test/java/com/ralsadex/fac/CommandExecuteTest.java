package com.ralsadex.fac;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mediatek.tv.common.ConfigType;
import com.mediatek.tvcommon.TVConfigurer;
import com.ralsadex.fac.function.CommandExecute;
import com.ralsadex.tvmanager.TTvCommonManager;
import com.ralsadex.tvmanager.vo.EnTCLInputSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommandExecuteTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        new CommandExecute(context);
        TVConfigurer.getInstance(context).resetUser();
    }

    @Test
    public void inputSourceCommandsSwitchTheInputAndReadItBack() {
        CommandExecute.setInputSource(1, 0);
        assertEquals("av0", CommandExecute.getCurrInputSource());
        assertEquals(EnTCLInputSource.EN_TCL_AV1, TTvCommonManager.getInstance(context).getCurrentInputSource());

        CommandExecute.setInputSource(EnTCLInputSource.EN_TCL_AV2);
        assertEquals(EnTCLInputSource.EN_TCL_AV2, TTvCommonManager.getInstance(context).getCurrentInputSource());
        // the UI's first HDMI port is the middleware's hdmi1
        CommandExecute.setInputSource(EnTCLInputSource.EN_TCL_HDMI1);
        assertEquals("hdmi1", CommandExecute.getCurrInputSource());
        assertEquals(EnTCLInputSource.EN_TCL_HDMI1, TTvCommonManager.getInstance(context).getCurrentInputSource());
        CommandExecute.setInputSource(EnTCLInputSource.EN_TCL_HDMI2);
        assertEquals("hdmi0", CommandExecute.getCurrInputSource());

        // remembering the last source before switching
        CommandExecute.setInputSource(EnTCLInputSource.EN_TCL_DTV, true);
        assertEquals("hdmi0", CommandExecute.m_lastSource);

        // an input this TV does not have leaves the source as it was
        CommandExecute.setInputSource("hdmi5");
        assertEquals("dtv", CommandExecute.getCurrInputSource());
    }

    @Test
    public void pictureModeAndVolumeAreSetAndReadBack() {
        CommandExecute.setPictureMode(3);
        assertEquals(3, CommandExecute.getPictureMode());
        // the factory's "mild" (2) is the framework's picture mode 1
        CommandExecute.setPictureMode(2);
        assertEquals(1, TVConfigurer.getInstance(context).getOption(ConfigType.CFG_PICTURE_MODE).get());
        assertEquals(2, CommandExecute.getPictureMode());

        CommandExecute.setVolValue(30);
        assertEquals(30, CommandExecute.getVolValue());
        assertEquals(30, CommandExecute.getVolumeValue());

        // P mode on: DBC off and the backlight full
        CommandExecute.setPmodeHotKeyStatus(1);
        assertEquals(1, CommandExecute.getPmodeHotKeyStatus());
        assertEquals(100, CommandExecute.getBackLightValue());
    }
}
