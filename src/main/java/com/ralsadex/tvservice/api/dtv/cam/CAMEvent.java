package com.ralsadex.tvservice.api.dtv.cam;

import com.ralsadex.tvservice.api.dtv.play.BasePlayerParam;

/**
 * <p>
 * <b>DESCRIPTION</b>
 * <ul>
 * <li>Class to represent a CAMEvent  which has below properties:</li>
 * <ul>
 * <li><i>event</i>: event type, one of the {@link CAMContract} values</li>
 * <li><i>name</i>: name of CICAM device to user</li>
 * <li><i>menu</i>: menu from CICAM device for use to manage device</li>
 * <li><i>enquiry</i>: inquiry for user to make certain answer such as pin code</li>
 * <li><i>playParam</i>: player parameters attached to the event</li>
 * <li><i>delay</i>: delay attached to the event</li>
 * </ul>
 * </ul>
 * </p>
 *
 */
@SuppressWarnings("ALL")
public class CAMEvent {
    /**
     * Holds a CAMContract code. No check rejects other ints.
     */
    private int event;
    private String name;
    private CAMMenu menu;
    private CAMEnquiry enquiry;
    private BasePlayerParam playParam;
    private int delay;


    /**
     * Every argument is stored as given, including nulls. Readers should check only the field that
     * matches the event code, such as menu for CAM_EVENT_MENU and enquiry for CAM_EVENT_ENQUIRY.
     */
    public CAMEvent(int event, String name, CAMMenu menu, CAMEnquiry enquiry, BasePlayerParam playParam, int delay) {
        super();
        this.event = event;
        this.name = name;
        this.menu = menu;
        this.enquiry = enquiry;
        this.playParam = playParam;
        this.delay = delay;
    }

    /**
     * <b>DESCRIPTION</b>
     *
     * @return CAMEventType
     */
    public int getEvent() {
        return event;
    }

    /**
     * <b>DESCRIPTION</b>
     *
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * <b>DESCRIPTION</b>
     *
     * @return CAMMenu
     */
    public CAMMenu getMenu() {
        return menu;
    }

    /**
     * <b>DESCRIPTION</b>
     *
     * @return CAMEnquiry
     */
    public CAMEnquiry getEnquiry() {
        return enquiry;
    }

    /**
     * <b>DESCRIPTION</b>
     *
     * @return PlayParam
     */
    public BasePlayerParam getPlayParam() {
        return playParam;
    }

    /**
     * <b>DESCRIPTION</b>
     *
     * @return delay
     */
    public int getDelay() {
        return delay;
    }
}
