package com.ralsadex.matrix.sicache.api;

import android.util.Log;

import com.ralsadex.matrix.sicache.tables.TDT;
import com.ralsadex.matrix.sicache.tables.TOT;

import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The broadcast time: it watches the TDT and the TOT of the stream through its own {@link SiCache},
 * keeps the last UTC time they gave and the local time from it (with the TOT's local time offset, else
 * the box's time zone), and tells its listeners each new time.
 */
public class SysTimeUtil implements ISiListener {
    private static final String TAG = "SysTimeUtil";
    private static SysTimeUtil instance;

    private final SiCache siCache = new SiCache();
    private final List<ISysTimeListener> listeners = new CopyOnWriteArrayList<ISysTimeListener>();
    private long lastTimeUTC, lastTimeLocal;
    private Long localTimeOffset;

    public static synchronized SysTimeUtil getInstance() {
        if (instance == null) {
            instance = new SysTimeUtil();
        }
        return instance;
    }

    private SysTimeUtil() {
        siCache.setTag(TAG);
        siCache.addListener(this);
        siCache.init();
        siCache.monitorTDT(0, 0);
        siCache.monitorTOT(0, 0);
    }

    public void addListener(ISysTimeListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(ISysTimeListener l) {
        listeners.remove(l);
    }

    /** @return milliseconds since 1970 UTC, 0 while no TDT/TOT came. */
    public long getLastTimeUTC() {
        return lastTimeUTC;
    }

    /** @return the local time of the last TDT/TOT as milliseconds since 1970, 0 while none came. */
    public long getLastTimeLocal() {
        return lastTimeLocal;
    }

    @Override
    public void SiUpdate(SiEvent siEvent) {
        long utc;
        try {
            if (siEvent.getTableId() == SiCache.TABLE_ID_TOT) {
                TOT tot = new TOT(siEvent.getSections());
                utc = tot.getUTCTime();
                Long offset = tot.getLocalTimeOffset();
                if (offset != null) {
                    localTimeOffset = offset;
                }
            } else {
                utc = new TDT(siEvent.getSections()).getUTCTime();
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "bad time table", e);
            return;
        }
        lastTimeUTC = utc;
        lastTimeLocal = utc + (localTimeOffset != null ? localTimeOffset : TimeZone.getDefault().getOffset(utc));
        for (ISysTimeListener l : listeners) {
            l.onTimeUpdate(utc);
        }
    }
}
