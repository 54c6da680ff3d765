package com.ralsadex.tvservice.api.dtv.epg;

import java.util.Date;
import java.util.List;

public abstract class EPGManager {

    /**
     * Get EPG schedules by service id and tuning parameters.
     * 
     * @param onid , original net id
     * @param tsid , ts id
     * @param serviceid, service id
     * @param startTime , get schedule after this time
     * @param endTime, get schedule before this time
     */

    public abstract List<ProgramEvent> getEvents(int onid, int tsid, int serviceid, Date startTime,
            Date endTime);

    public abstract List<ProgramEvent> getEventsByType(int type, int channelId);

    /**
     * Each load method has a matching cancel method keyed by the same onid, tsid and serviceid, so
     * a cancel must pass the values used to load.
     */
    public abstract boolean loadSchedule(int onid, int tsid, int serviceid, int timeout);

    public abstract boolean loadPF(int onid, int tsid, int serviceid, int timeout);

    public abstract void cancelPF(int onid, int tsid, int serviceid);

    public abstract void cancelSchedule(int onid, int tsid, int serviceid);

    public abstract void cleanAll();

    public abstract void addListener(IEPGListener listener);

    public abstract void removeListener(IEPGListener listener);

}
