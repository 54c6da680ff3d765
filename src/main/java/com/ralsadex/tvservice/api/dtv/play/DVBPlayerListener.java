package com.ralsadex.tvservice.api.dtv.play;

/**
 * Single-method interface, so it can be implemented as a lambda.
 */
public interface DVBPlayerListener {
    /**
     * player update event when stop or play event occur
     * 
     * @param event: reason and param associated with update event
     */
    void DVBPlayerUpdate(DVBPlayerEvent event);
}
