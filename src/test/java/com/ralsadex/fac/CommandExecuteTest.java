package com.ralsadex.fac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mediatek.tv.common.ConfigType;
import com.mediatek.tvcommon.TVChannel;
import com.mediatek.tvcommon.TVCommonManager;
import com.mediatek.tvcommon.TVConfigurer;
import com.mediatek.tvcommon.TclTvCustomHelp;
import com.mediatek.tvcommon.TvChDBHelper;
import com.mediatek.tvcommon.TvConfigDBHelper;
import com.mediatek.tvcommon.TvDTMBChDBHelper;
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

    @Test
    public void theEepromKeepsEachAddress() {
        CommandExecute.writeNvmData(100, 5);
        CommandExecute.writeNvmData(200, 7);
        assertEquals(5, CommandExecute.getNvmData(100));
        assertEquals(7, CommandExecute.getNvmData(200));

        CommandExecute.writeNvmData(3377, 0);
        CommandExecute.writeMacAddrr(new short[] { 0x02, 0xfc, 0, 0, 0, 1 });
        assertEquals(1, CommandExecute.pollingDeviceIdAndMacStatus()[0]);
        CommandExecute.writeDeviceId(new short[] { '1', '0', '0', '1' });
        assertEquals(3, CommandExecute.pollingDeviceIdAndMacStatus()[0]);
    }

    @Test
    public void channelUpAndDownStayOnTheCurrentInput() {
        TVCommonManager tv = TVCommonManager.getInstance(context);
        tv.clearAllChannels();
        TVChannel cctv1 = new TVChannel(1, "CCTV-1", 698000, false);
        TVChannel atv = new TVChannel(900, "ATV 1", 49750, true);
        TVChannel cctv7 = new TVChannel(7, "CCTV-7", 746000, false);
        tv.addChannel(cctv1);
        tv.addChannel(atv);
        tv.addChannel(cctv7);
        CommandExecute.setInputSource(EnTCLInputSource.EN_TCL_DTV);
        tv.select(cctv7);

        CommandExecute.changeChannelUP();
        assertEquals(cctv1, tv.getCurrentChannel());
        CommandExecute.changeChannelDown();
        assertEquals(cctv7, tv.getCurrentChannel());
        CommandExecute.setInputSource(EnTCLInputSource.EN_TCL_ATV);
        CommandExecute.changeChannelUP();
        assertEquals(atv, tv.getCurrentChannel());
    }

    @Test
    public void aCitysNetworkFillsTheMiddlewareDatabasesAndClearingEmptiesThem() {
        TclTvCustomHelp help = TclTvCustomHelp.getInstance(context);
        help.parseTvConfigXMl();
        assertEquals("深圳天威", help.getNetWork().get(1).getNetWorkName());
        help.updateDB(TclTvCustomHelp.UPDB_TYPE_FACTORY, 1);
        TvConfigDBHelper config = TvConfigDBHelper.getInstance(context);
        assertEquals("深圳天威", config.getNetWorkNameValue());
        assertTrue(config.hasLockMainFreq());
        assertEquals(259000, TvChDBHelper.getInstance(context).getCenterFreqValue());
        help.updateDB(TclTvCustomHelp.UPDB_TYPE_SCAN, 0);
        assertFalse(config.hasLockMainFreq());

        TvDTMBChDBHelper.getInstance(context).addNITMainFreqInfoItem(259000, 6875, 64, 3);
        CommandExecute.cleanChannelList();
        assertFalse(config.hasOperaterTableData());
        assertFalse(TvDTMBChDBHelper.getInstance(context).hasNitTableData());
    }
}
