/*
 * Shared constants for the DVB player: the intent action used to reach it, player event codes,
 * audio channel modes, channel-switch styles and video output states.
 */
package com.ralsadex.matrix.play.api;

public class DVBPlayerContract {
    public static final String ACTION = "com.ralsadex.matrix.action.mds_get_dvbPlayer";
    // 播放状态
    public static final int EVENT_PLAYING = 1;
    /** 解码器没有启动，停止状态 */
    public static final int EVENT_STOPPED = 0;

    /**
     * Event codes are distinct from one another, but their values overlap with the audio mode,
     * switch type and video status groups, so a value only has meaning within the group it came
     * from.
     */
    public static final int EVENT_PAUSED = 4;
    public static final int EVENT_NOT_SUPPORT = 10;
    public static final int EVENT_NO_DATA = 11;

    public static final int EVENT_NO_PAT_PMT = 12;

    public static final int EVENT_UNLOCKED = 13;

    public static final int EVENT_LOCKED = 14;

    public static final int EVENT_PREPARE_PLAY = 15;

    public static final int EVENT_SERVICE_LOCK = 20;

    // play音轨
    public static final int AUDIO_MODE_STEREO = 0;

    public static final int AUDIO_MODE_LEFT_MONO = 1;
    public static final int AUDIO_MODE_RIGHT_MONO = 2;
    public static final int AUDIO_MODE_MIX_MONO = 3;
    /** pmt 改变 */
    public static final int EVENT_PMT_CHANGED = 21;
    // 切台方式
    public static final int SWITCH_TYPE_BLACK = 1;

    public static final int SWITCH_TYPE_DEFAULT = 0;

    public static final int SWITCH_TYPE_IFRAME = 2;

    public static final int SWITCH_TYPE_FADE_IN_OUT = 3;

        // 视频输出状态
        public static final int VIDEO_STATUS_UNKNOWN = 0;

        public static final int VIDEO_STATUS_OUTPUT = 1;
        public static final int VIDEO_STATUS_NOOUTPUT = 2;
}
