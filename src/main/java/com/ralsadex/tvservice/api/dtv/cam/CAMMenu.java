package com.ralsadex.tvservice.api.dtv.cam;

/**
 * Abstract so that the menu source supplies answerMenu and close. Title, subtitle, items and
 * bottom are fixed after construction.
 */
public abstract class CAMMenu {
    /** <b>DESCRIPTION</b> For {@link CAMContract#CAM_EVENT_MENU} event, UI should display this title on menu window<br> **/
    private String title;
    /** <b>DESCRIPTION</b> For {@link CAMContract#CAM_EVENT_MENU} event, UI should display this subtitle on menu window under title<br> **/
    private String subtitle;
    /** <b>DESCRIPTION</b> For {@link CAMContract#CAM_EVENT_MENU} event, UI should display this items each row of menu window<br> **/
    private String[] items;
    /** <b>DESCRIPTION</b> For {@link CAMContract#CAM_EVENT_MENU} event, UI should display this string on the menu bottom<br> **/
    private String bottom;

    public CAMMenu(String title, String subtitle, String[] items,
            String bottom) {
        super();
        this.title = title;
        this.subtitle = subtitle;
        // The items array is stored by reference, and getItems returns that same array. Any change
        // a caller makes to it shows up in this menu.
        this.items = items;
        this.bottom = bottom;
    }

    /**
     * <b>DESCRIPTION</b>
     *
     * @return the menu title
     */
    public String getTitle() {
        return title;
    }

    /**
     * <b>DESCRIPTION</b>
     *
     * @return the menu subtitle
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * <b>DESCRIPTION</b>
     *
     * @return the menu items
     */
    public String[] getItems() {
        return items;
    }

    /**
     * <b>DESCRIPTION</b>
     *
     * @return the menu bottom
     */
    public String getBottom() {
        return bottom;
    }

    /**
     * <b>DESCRIPTION</b>
     * Menu can also be selected directly without show menu UI by referencing this method
     * <b>RETURN</b>
     * <ul>
     * <li>true: success</li>
     * <li>false: fail</li>
     * </ul>
     *
     * @param item the menu selected menu item
     * @return status whether answer is valid or not
     */
    public abstract boolean answerMenu(int item);

    /**
     * <b>DESCRIPTION</b>
     * After receive CAM_EVENT_MENU_CLOSED, the menu should be closed
     *
     * <b>RETURN</b>
     * <ul>
     * <li>true: success</li>
     * <li>false: fail</li>
     * </ul>
     *
     * @return status whether answer is valid or not
     */
    public abstract boolean close();
}
