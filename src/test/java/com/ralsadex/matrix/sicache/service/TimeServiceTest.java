package com.ralsadex.matrix.sicache.service;

import static com.ralsadex.matrix.sicache.service.SiCacheServiceTest.DEMUX;
import static com.ralsadex.matrix.sicache.service.SiCacheServiceTest.bytes;
import static com.ralsadex.matrix.sicache.service.SiCacheServiceTest.cat;
import static com.ralsadex.matrix.sicache.service.SiCacheServiceTest.crc;
import static com.ralsadex.matrix.sicache.service.SiCacheServiceTest.utc;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TimeServiceTest {

    @Test
    public void broadcastTimeFromTotAndTdtReachesTheListener() throws Exception {
        TimeService service = Robolectric.setupService(TimeService.class);
        IRemoteSysTimeUtil time = IRemoteSysTimeUtil.Stub.asInterface(service.onBind(new Intent()));
        final List<Long> got = new ArrayList<Long>();
        IRemoteISysTimeListener listener = new IRemoteISysTimeListener.Stub() {
            public void onEvent(long utcTime) {
                got.add(utcTime);
            }
        };
        time.addListener(listener);

        long t = 1700000000000L;
        // TOT: UTC time and a local_time_offset_descriptor for CHN, +08:00
        byte[] lto = bytes(0x58, 13, 'C', 'H', 'N', 0x02, 0x08, 0x00, 0, 0, 0, 0, 0, 0x08, 0x00);
        byte[] body = cat(utc(t), bytes(0xF0, lto.length), lto);
        DEMUX.feedSection(0x14, crc(cat(bytes(0x73, 0x70, body.length + 4), body)));
        assertEquals(t, (long) got.get(0));
        assertEquals(t, time.getLastTimeUTC());
        assertEquals(t + 8 * 3600000L, time.getLastTimeLocal());

        DEMUX.feedSection(0x14, cat(bytes(0x70, 0x70, 5), utc(t + 5000)));
        assertEquals(2, got.size());
        assertEquals(t + 5000, (long) got.get(1));
        assertEquals(t + 5000 + 8 * 3600000L, time.getLastTimeLocal());

        time.removeListener(listener);
        DEMUX.feedSection(0x14, cat(bytes(0x70, 0x70, 5), utc(t + 10000)));
        assertEquals(2, got.size());
        assertEquals(t + 10000, time.getLastTimeUTC());
    }
}
