/*
 * Holds the player screen's view references, the main image, thumbnail gallery and its layout,
 * waiting label and sender reminder, which the helper fills in initViews and reads elsewhere.
 */
package com.ralsadex.weixin.image;

import android.tclwidget.TCLDLabel;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.weixin.ui.commons.BasePage;

public class ImagePlayerPage extends BasePage {
    protected ImageView switchView;
    protected Gallery gallery;
    protected RelativeLayout galleryLayout;
    protected TCLDLabel mWaitingDialog;
    protected ImageView weiShareHead;
    protected TextView weiSharename;
    protected TextView weiShare;
    protected RelativeLayout weiReminderLayout;
}
