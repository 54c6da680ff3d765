/*
 * Handles the player's message 100 on the main thread: when getStatus() returns "0" it dismisses
 * the waiting label and shows the helper's current image; other messages are ignored.
 */
package com.ralsadex.weixin.image;

import android.os.Message;

import com.ralsadex.weixin.ui.commons.BaseUIHandler;

public class ImagePlayerUIHandler extends BaseUIHandler<Object, ImagePlayerActivity> {


    public ImagePlayerUIHandler(ImagePlayerActivity activity) {
        super(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                if (getStatus().equals("0")) {
                    getActivity().getHelp().dissmissWaitDialog();
                    getActivity().getHelp().setImageDisplay();
                }
                break;
            default:
                break;
        }
    }
}
