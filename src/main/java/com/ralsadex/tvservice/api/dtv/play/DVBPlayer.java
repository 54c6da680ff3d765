package com.ralsadex.tvservice.api.dtv.play;

import java.util.List;

/**
 * Abstract player; getStatus() returns STATUS_INIT or STATUS_PLAYING.
 */
public abstract class DVBPlayer {
    /**
     * indicate current player is during init status
     */
    public static final int STATUS_INIT = 0;
    /**
     * indicate current player is playing
     */
    public static final int STATUS_PLAYING = 1;
    /**
     * play the given service
     * 
     * @param idvbplayerparam service info
     * @return true if play available
     */
    public abstract boolean play(BasePlayerParam idvbplayerparam);

    /**
     * Unlike stopSync(), this does not wait for playback to stop.
     */
    public abstract boolean stop();

    /*
     * wait stop playing when it call
     */
    public abstract boolean stopSync();

    /**
     * get screen width
     * 
     * @return width
     */
    public abstract int getScreenWidth();

    /**
     * get screen height
     * 
     * @return height
     */
    public abstract int getScreenHeight();

    /**
     * set video rectangle
     * 
     * @param rect:left,top,right,bottom
     */
    public abstract void setRect(int[] rect);

    /**
     * get current video display rectangle
     * 
     * @return:left,top,right,bottom
     */
    public abstract int[] getRect();

    /**
     * get current player status
     * 
     * @return STATUS_INIT or STATUS_PLAYING
     */
    public abstract int getStatus();

    /**
     * remove listener
     * 
     * @param evtListener
     */
    public abstract void removeListener(DVBPlayerListener evtListener);

    /**
     * add listener
     * 
     * @param evtListener
     */
    public abstract void addListener(DVBPlayerListener evtListener);

    /**
     * BasePlayerParam.equals() is loose. Comparing this result with a param that has only a
     * service id set matches whatever stream PIDs that service is playing with.
     */
    public abstract BasePlayerParam getPlayingParam();

    public abstract int getVideoStatus();

    public abstract List<Integer> getAudioPIDs();

    public abstract int getAudioPID();

    public abstract boolean changeAudioPid(int audioPid);

    public abstract int getStreamTypeByAudioPID(int audioPID);
}
