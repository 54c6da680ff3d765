package com.ralsadex.tvservice.api.dtv.cam;

/**
 * Codes carried in CAMEvent.getEvent(). They run from 1 to 9 with no zero, so a default int of 0
 * matches no event.
 */
public class CAMContract {
    /** <b>DESCRIPTION</b> CICAM device inserted */
    public final static int CAM_EVENT_CARD_INSERT = 1;
    /** <b>DESCRIPTION</b> CICAM device removed */
    public final static int CAM_EVENT_CARD_REMOVED = 2;
    /** <b>DESCRIPTION</b> CICAM enquiry*/
    public final static int CAM_EVENT_ENQUIRY = 3;
    /** <b>DESCRIPTION</b> CICAM menu*/
    public final static int CAM_EVENT_MENU = 4;
    /** <b>DESCRIPTION</b> CICAM menu close*/
    public final static int CAM_EVENT_MENU_CLOSED = 5;
    /** <b>DESCRIPTION</b> CICAM host control tune*/
    public final static int CAM_EVENT_HC_TUNE = 6;
    /** <b>DESCRIPTION</b> CICAM host control replace*/
    public final static int CAM_EVENT_HC_REPLACE = 7;
    /** <b>DESCRIPTION</b> CICAM host control clear replace*/
    public final static int CAM_EVENT_HC_CLEAR_REPLACE = 8;
    /** <b>DESCRIPTION</b> Update name to UI after CAM init succeed */
    public static final int CAM_EVENT_NAME_UPDATE = 9;
}
