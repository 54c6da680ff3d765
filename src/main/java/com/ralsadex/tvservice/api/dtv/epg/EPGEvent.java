/*
 * Immutable value handed to IEPGListener.epgUpdate. It carries an event code plus the original
 * network, transport stream and service ids of the service it concerns.
 */
package com.ralsadex.tvservice.api.dtv.epg;

public class EPGEvent {

    private int event;
    private int onid;
    private int tsid;
    private int serviceid;

    public EPGEvent(int event, int onid, int tsid, int serviceid) {
        this.event = event;
        this.onid = onid;
        this.tsid = tsid;
        this.serviceid = serviceid;
    }

    public int getEvent() {
        return event;
    }

    public int getOnid() {
        return onid;
    }

    public int getTsid() {
        return tsid;
    }

    public int getServiceid() {
        return serviceid;
    }

}
