package com.ralsadex.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mediatek.tvcommon.TVChannel;
import com.mediatek.tvcommon.TVCommonManager;
import com.mediatek.tvcommon.TVEvent;
import com.mediatek.tvcommon.TVEventManager;
import com.ralsadex.tv.util.TclDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DataReaderTest {
    private static final long HOUR = 3600000L;

    @Test
    public void readsTheChannelsAndADaysProgrammes() {
        Context context = RuntimeEnvironment.getApplication();
        TVCommonManager tv = TVCommonManager.getInstance(context);
        tv.clearAllChannels();
        TVChannel atv = new TVChannel(900, "ATV 1", 49750, true);
        TVChannel dtv = new TVChannel(1, "CCTV-1", 698000, false);
        TVChannel skipped = new TVChannel(2, "CCTV-2", 706000, false);
        skipped.setSkip(true);
        tv.addChannel(atv);
        tv.addChannel(dtv);
        tv.addChannel(skipped);
        tv.select(dtv);

        DataReader reader = DataReader.getInstance(context);
        List<EPGChannelInfo> channels = reader.getChannelList();
        assertEquals(3, channels.size());
        assertTrue(channels.get(0).ismType());
        assertFalse(channels.get(1).ismType());
        assertEquals(2, reader.getChannelList(true).size());
        assertEquals(1, reader.getCurrentPlayChannelPosition());

        long today = TclDateFormat.SetDate(System.currentTimeMillis(), 0, 0);
        TVEventManager events = TVEventManager.getInstance(context);
        events.addEvent(dtv, new TVEvent(today - HOUR, 2 * HOUR, "Late film", ""));
        events.addEvent(dtv, new TVEvent(today + 19 * HOUR, HOUR, "News", ""));
        events.addEvent(dtv, new TVEvent(today + 20 * HOUR, 2 * HOUR, "Drama", ""));
        events.addEvent(dtv, new TVEvent(today + 25 * HOUR, HOUR, "Tomorrow", ""));

        // 19:00 for two hours
        EPGChannelInfo evening = reader.readChannelProgramInfoByTime(channels.get(1), 0, 19, 2);
        assertEquals(2, evening.getmTVProgramInfoList().size());
        assertEquals("News", evening.getmTVProgramInfoList().get(0).getmTitle());

        // the whole day, read in overlapping windows: each of today's programmes once, none of another day
        List<EPGProgramInfo> day = reader.getChannelProgramInfoByDay(channels.get(1), 0, 0, 24).getmTVProgramInfoList();
        assertEquals(2, day.size());
        assertEquals("News", day.get(0).getmTitle());
        assertEquals("Drama", day.get(1).getmTitle());
    }
}
