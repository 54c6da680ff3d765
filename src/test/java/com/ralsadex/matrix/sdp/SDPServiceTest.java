package com.ralsadex.matrix.sdp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemProperties;

import com.ralsadex.matrix.sdp.api.ChannelInfo;
import com.ralsadex.matrix.sdp.api.ProgramVoList;
import com.ralsadex.matrix.sdp.api.SDP;
import com.ralsadex.matrix.sdp.api.SDPEvent;
import com.ralsadex.matrix.sdp.server.SDPPlatformServer;
import com.ralsadex.matrix.sdp.service.IRemoteSDP;
import com.ralsadex.matrix.sdp.service.IRemoteSDPEvent;
import com.ralsadex.matrix.sdp.service.IRemoteSDPListener;
import com.ralsadex.matrix.sdp.service.SDPService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDPServiceTest {
    private SDPPlatformServer server;
    private IRemoteSDP sdp;
    private final List<Integer> events = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception {
        server = new SDPPlatformServer(571);
        SystemProperties.set(SDP.KEY_SERVER, server.start());
        server.addAccount("tv-key", "tv-secret");
        server.addChannel(1, "CCTV-1");
        server.addChannel(2, "News");
        server.addProgram(1, 10, "Morning", 1000, 2000);
        server.addProgram(1, 11, "Noon", 2000, 3000);
        server.addProgram(1, 12, "Evening", 3000, 4000);
        server.addProgram(2, 20, "Headlines", 1000, 2000);
        Intent intent = new Intent(SDPService.ACTION);
        sdp = IRemoteSDP.Stub.asInterface(
                Robolectric.buildService(SDPService.class, intent).create().get().onBind(intent));
        sdp.addListener(new IRemoteSDPListener.Stub() {
            @Override
            public void sdpUpdate(IRemoteSDPEvent event) throws android.os.RemoteException {
                events.add(event.getEvent());
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        sdp.logout();
        server.stop();
    }

    @Test
    public void logsInAndListsChannelsAndProgrammes() throws Exception {
        sdp.setLoginKeys("tv-key", "tv-secret");
        assertTrue(sdp.login(42));
        assertEquals(SDP.LOGIN_STATUS_LOGIN, sdp.getLoginStatus());
        assertEquals(42, sdp.getUserId());
        assertEquals(571, sdp.getZoneCode());
        assertEquals(SDPEvent.EVENT_LOGIN_SUCCESS, (int) events.get(0));

        ChannelInfo channels = sdp.getChannels();
        assertEquals(2, channels.getChannels().size());
        assertEquals("News", channels.getChannels().get(1).name);

        // programmes of channel 1 overlapping [1500, 3500), at most 2
        ProgramVoList programs = sdp.getTVProgram(1, 1500, 3500, 2);
        assertEquals(2, programs.getPrograms().size());
        assertEquals("Morning", programs.getPrograms().get(0).name);
        assertEquals(3000, programs.getPrograms().get(1).endTime);

        String url = sdp.getTimeShiftUrlByChnlId(1, 11, 2000, "", 3000);
        assertEquals(channels.getChannels().get(0).url + "?programId=11&begin=2000&end=3000", url);
    }

    @Test
    public void refusedLoginIsReportedAndLeavesNoSession() throws Exception {
        sdp.setLoginKeys("tv-key", "wrong");
        assertFalse(sdp.login(42));
        assertEquals(SDP.LOGIN_STATUS_FAILED, sdp.getLoginStatus());
        assertEquals(SDPEvent.EVENT_LOGIN_FAILED, (int) events.get(0));
        assertNull(sdp.getChannels());
    }
}
