/*
 * Integer codes for audio channel mode, aspect ratio, full-view mode and video mute reason.
 */
package com.ralsadex.tvservice.api.dtv.avctrl;

public class AVCtrlContract {
    /**
     * Audio modes are stereo, left-only mono, right-only mono and mixed mono, numbered 0 to 3.
     */
    public static final int AUDIO_MODE_STEREO = 0;
    public static final int AUDIO_MODE_LEFT_MONO = 1;
    public static final int AUDIO_MODE_RIGHT_MONO = 2;
    public static final int AUDIO_MODE_MIX_MONO = 3;

    //auto aspect ratio
    public static final int ASPECT_RADIO_AUTO = 0;
    public static final int ASPECT_RADIO_16_9 = 1;
    public static final int ASPECT_RADIO_4_3 =2;

    // automatically full view
    public static final int VIDEO_FULLVIEW_AUTO = 2;
    public static final int VIDEO_FULLVIEW_ENABLE = 1;
    public static final int VIDEO_FULLVIEW_DISABLE = 0;
    /**
     * OTHER FOR REASON OF VIDEO MUTE
     */
    public static final int REASON_USER = 1;
    public static final int REASON_PLAY_SWITCH = 2;
    public static final int REASON_NOSIGNAL = 3;
    public static final int REASON_CA = 4;
    /**
     * User-defined mute reasons start at 16, which leaves 5 to 15 unassigned.
     */
    public static final int REASON_USER_DEFINED_1 = 16;
    public static final int REASON_USER_DEFINED_2 = 17;
    public static final int REASON_USER_DEFINED_3 = 18;
}
