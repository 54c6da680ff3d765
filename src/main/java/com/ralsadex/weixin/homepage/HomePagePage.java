/*
 * Holds the home screen's views: flipper, submenu, set button, empty-state image and tips, QR
 * image, focus image and waiting label. The activity, handler and helper read and toggle these
 * fields.
 */
package com.ralsadex.weixin.homepage;

import android.tclwidget.TCLDLabel;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.weixin.ui.commons.BasePage;
import com.ralsadex.weixin.ui.commons.ViewFlipperVertical;

public class HomePagePage extends BasePage {
	protected ViewFlipperVertical mFlipper;
	protected SubMenu mSubMenu;
	
	protected Button setButton;
	protected ImageView noaccountimage;
	protected ImageView qr_phone;
	protected TextView noaccounttips;
	protected TextView managerUserTips;
	protected ImageView qrImageView;
	protected Button mfocusImage;
	protected TCLDLabel mWaitingDialog;
}
