package com.ralsadex.tvservice.api.dtv.cam;

/**
 * Abstract so that the enquiry source supplies answerEnq. Text, length and blind flag are fixed at
 * construction, since there are no setters.
 */
public abstract class CAMEnquiry {
    /** <b>DESCRIPTION</b> For {@link CAMContract#CAM_EVENT_ENQUIRY} event, UI should display this enquiry text to user<br> */
    private String text;
    /** <b>DESCRIPTION</b> For {@link CAMContract#CAM_EVENT_ENQUIRY} event, length of the answer for the enquiry<br> */
    private int len;
    /** <b>DESCRIPTION</b> For {@link CAMContract#CAM_EVENT_ENQUIRY} event, whether UI should hide the answer input from user<br> */
    private boolean isBlind;

    /**
     * There are no checks, so a null text or a negative len is stored as given.
     */
    public CAMEnquiry(String text, int len, boolean isBlind) {
        super();
        this.text = text;
        this.len = len;
        this.isBlind = isBlind;
    }

    /**
     * <b>DESCRIPTION</b>
     *
     * @return text
     */
    public String getText() {
        return text;
    }

    /**
     * <b>DESCRIPTION</b>
     *
     * @return len
     */
    public int getLen() {
        return len;
    }

    /**
     * <b>DESCRIPTION</b>
     *
     * @return isBlind
     */
    public boolean isBlind() {
        return isBlind;
    }

    /**
     * <b>DESCRIPTION</b>
     * Enquiry can also be answered directly without show enquiry UI by referencing this method<br>
     *
     * <b>RETURN</b>
     * <ul>
     * <li>true: success</li>
     * <li>false: fail</li>
     * </ul>
     *
     * @param ok true, enquiry would be answered to CICAM
     * @param answer the answer is expected to be sent to CI Resouce
     */
    public abstract boolean answerEnq(boolean ok, String answer);

}
