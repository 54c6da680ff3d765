package com.ralsadex.tvservice.api.dtv.avctrl;

/**
 * Abstract audio and video control, with each operation supplied by a subclass. The value meanings
 * for audio channel, aspect and full view are the constants in AVCtrlContract.
 */
public abstract class AVCtrl {


    /**
     * get the window position of video
     *
     * @param pos
     * @param size
     */
    abstract public void getVideoDisplayArea(int[] pos, int[] size);

    /**
     * set video window to a position and fit to size
     *
     * @param pos
     * @param size
     */
    abstract public void setVideoDisplayArea(int[] pos, int[] size);

    /**
     * visibility of video window
     */
    abstract public boolean getVideoVisable();

    /**
     * set visibility of video window
     *
     * @param onOff
     */
    abstract public void setVideoVisable(boolean onOff);

    /**
     * get volume
     */
    abstract public int getVolume();

    /**
     * set volume
     *
     * @param vol
     */
    abstract public void setVolume(int vol);

    /**
     * get user mute status
     */
    abstract public boolean isUserMute();

    /**
     * set user mute
     */
    abstract public void setUserMute(boolean mute);

    /**
     * get video alpha
     */
    abstract public int getVideoAlpha();

    /**
     * set video alpha
     *
     * @param value
     */
    abstract public void setVideoAlpha(int value);

    /**
     * set audio channel
     *
     * @param channel
     */
    abstract public int setAudioChannel(int channel);

    /**
     * get current audio channel
     */
    abstract public int getCurrentAudioChannel();

    /**
     * get current aspect radio
     */
    abstract public int getAspectRadio();

    /**
     * set aspect radio
     *
     * @param value
     */
    abstract public void setAspectRadio(int value);

    /**
     * Full view is an int rather than a boolean. AVCtrlContract defines the three full view values
     * 0, 1 and 2.
     */
    abstract public int getFullView();

    /**
     * @param isFullView
     */
    abstract public void setFullView(int isFullView);

}
