package com.ralsadex.tvservice.api.dtv.play;

/**
 * Codes overlap across kinds: EVENT_PLAYED, REASON_SIGNAL_LOST and VIDEO_STATE_NO_SIGNAL are all
 * 0x01. A value means nothing without knowing which field it came from.
 */
public class DVBPlayerContract {

    /**
     * video resource or audio resource is lost
     */
    public static final int REASON_SIGNAL_LOST = 0x01;
    /**
     * video resource or audio resource is scrambled
     */
    public static final int REASON_SCRAMBLED = 0x02;
    /**
     * not support
     */
    public static final int REASON_NOT_SUPPORT = 0x03;
    /**
     * other reason
     */
    public static final int REASON_OTHER = 0xFF;
    /**
     * start to play video resource
     */
    public static final int EVENT_PLAYED = 0x01;
    /**
     * stop to playing video resource
     */
    public static final int EVENT_STOPPED = 0x02;
    /**
     * there is no video signal
     */
    public static final int VIDEO_STATE_NO_SIGNAL = 0x01;
    /**
     * normal event
     */
    public static final int EVENT_VIDOE_NO_ERROR = 0x03;
    /**
     * error event
     */
    public static final int EVENT_VIDOE_ERROR = 0x04;
    /**
     * audio no error event
     */
    public static final int EVNET_AUDIO_NO_ERROR = 0x05;
    /**
     * audio error event
     */
    public static final int EVENT_AUDIO_ERROR = 0x06;

}
