package com.ralsadex.matrix.sdp.api;

public class SDPEvent {
    public static final int EVENT_LOGIN_SUCCESS = 1;
    public static final int EVENT_LOGIN_FAILED = 2;
    public static final int EVENT_LOGOUT = 3;

    private final int event;

    public SDPEvent(int event) {
        this.event = event;
    }

    public int getEvent() {
        return event;
    }
}
