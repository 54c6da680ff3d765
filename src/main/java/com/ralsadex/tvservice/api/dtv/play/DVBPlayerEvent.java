/*
 * Immutable notification delivered to DVBPlayerListener: an event code, a reason code and the
 * BasePlayerParam it concerns.
 */
package com.ralsadex.tvservice.api.dtv.play;

public class DVBPlayerEvent {
    private int event;
    private int reason;
    private BasePlayerParam playParam;

    public DVBPlayerEvent(int event, int reason, BasePlayerParam param) {
        this.event = event;
        this.reason = reason;
        this.playParam = param;
    }

    public int getEvent() {
        return event;
    }

    public int getReason() {
        return reason;
    }

    public BasePlayerParam getPlayParam() {
        return playParam;
    }
}
