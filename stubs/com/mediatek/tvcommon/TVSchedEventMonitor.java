// Stand-in for the MediaTek TVCommon framework's schedule reader (host part): the events of the set channels that
// overlap the set time window, ordered by start.
package com.mediatek.tvcommon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TVSchedEventMonitor {
    private final TVEventManager manager;
    private TVChannel[] channels = new TVChannel[0];
    private long start;
    private long duration;
    private TVEventManager.EventListener listener;
    private final Map<TVChannel, TVEvent[]> read = new HashMap<TVChannel, TVEvent[]>();

    TVSchedEventMonitor(TVEventManager manager) {
        this.manager = manager;
    }

    public void setListener(TVEventManager.EventListener listener) {
        this.listener = listener;
    }

    public void setChannels(TVChannel[] channels) {
        this.channels = channels;
    }

    public void setTime(long start, long duration) {
        this.start = start;
        this.duration = duration;
    }

    public synchronized void syncRead() {
        read.clear();
        for (TVChannel ch : channels) {
            List<TVEvent> found = new ArrayList<TVEvent>();
            for (TVEvent e : manager.eventsOf(ch)) {
                if (e.getStartTime() < start + duration && e.getStartTime() + e.getDuration() > start) {
                    found.add(e);
                }
            }
            Collections.sort(found, new Comparator<TVEvent>() {
                public int compare(TVEvent a, TVEvent b) {
                    return Long.compare(a.getStartTime(), b.getStartTime());
                }
            });
            read.put(ch, found.toArray(new TVEvent[found.size()]));
        }
    }

    public synchronized TVEvent[] getEvents(TVChannel channel) {
        return read.get(channel);
    }
}
