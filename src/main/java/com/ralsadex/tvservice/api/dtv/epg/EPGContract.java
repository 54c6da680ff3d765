/*
 * Integer codes for EPG notifications: one timeout and two update kinds.
 */
package com.ralsadex.tvservice.api.dtv.epg;

public class EPGContract {
    public static final int EVENT_EPG_TIMEOUT = 0x00;
    public static final int EVENT_PF_UPDATE = 0x01;
    public static final int EVENT_SCHEDULE_UPDATE = 0x03;
}
