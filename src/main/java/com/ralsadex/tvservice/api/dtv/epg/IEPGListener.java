/*
 * Callback through which an EPG source reports changes as EPGEvent values.
 */
package com.ralsadex.tvservice.api.dtv.epg;

public interface IEPGListener {
    public void epgUpdate(EPGEvent event);
}
