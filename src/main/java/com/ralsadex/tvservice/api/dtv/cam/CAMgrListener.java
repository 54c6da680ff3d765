package com.ralsadex.tvservice.api.dtv.cam;

/**
 * Receives every CAMEvent. The event code says which of the event's fields are meaningful.
 */
public interface CAMgrListener {
    /**
     * <p>
     * <b>DESCRIPTION</b>
     * <ul>
     * <li>Notify <i>CAMEvent</i> to Application</li>
     * </ul>
     * </p>
     *
     * @param camEvent
     */
    void onCAMEvent(CAMEvent camEvent);
}
