// Stand-in for the MediaTek TVCommon framework's EPG manager (host part): the events the broadcast carried, per channel,
// in memory; present/following of the channel being played at broadcast time.
package com.mediatek.tvcommon;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TVEventManager {
    public interface EventListener {
    }

    private static TVEventManager instance;
    private final Map<TVChannel, List<TVEvent>> events = new HashMap<TVChannel, List<TVEvent>>();
    private final Context context;
    private final TVSchedEventMonitor monitor = new TVSchedEventMonitor(this);

    private TVEventManager(Context context) {
        this.context = context;
    }

    public static synchronized TVEventManager getInstance(Context context) {
        if (instance == null) {
            instance = new TVEventManager(context);
        }
        return instance;
    }

    /** Host side: an event received for the channel. */
    public synchronized void addEvent(TVChannel channel, TVEvent event) {
        if (!events.containsKey(channel)) {
            events.put(channel, new ArrayList<TVEvent>());
        }
        events.get(channel).add(event);
    }

    synchronized List<TVEvent> eventsOf(TVChannel channel) {
        List<TVEvent> list = events.get(channel);
        return list == null ? new ArrayList<TVEvent>() : new ArrayList<TVEvent>(list);
    }

    public TVSchedEventMonitor getSchedMonitor() {
        return monitor;
    }

    /** The present and the following event of the channel being played, null where there is none. */
    public TVEvent[] getPFEvent() {
        TVEvent[] pf = new TVEvent[2];
        long now = TVMethods.getInstance(context).getBroadcastUTC();
        for (TVEvent e : eventsOf(TVCommonManager.getInstance(context).getCurrentChannel())) {
            if (e.getStartTime() <= now && now < e.getStartTime() + e.getDuration()) {
                pf[0] = e;
            } else if (e.getStartTime() > now && (pf[1] == null || e.getStartTime() < pf[1].getStartTime())) {
                pf[1] = e;
            }
        }
        return pf;
    }
}
