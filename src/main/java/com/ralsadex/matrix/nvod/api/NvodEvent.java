package com.ralsadex.matrix.nvod.api;

public class NvodEvent {
    /** The services and events of a reference service were (re)read; getService() names it. */
    public static final int EVENT_SERVICE_UPDATED = 1;
    /** A scan ended; getService() is null. */
    public static final int EVENT_SCAN_FINISHED = 2;

    private final int event;
    private final BaseService service;

    public NvodEvent(int event, BaseService service) {
        this.event = event;
        this.service = service;
    }

    public int getEvent() {
        return event;
    }

    public BaseService getService() {
        return service;
    }
}
