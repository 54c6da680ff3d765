/*
 * Shows an overlay view above other windows and keeps it in step with the TV picture position.
 * setTvViewPosition converts screen fractions into pixels for the overlay and forwards the same
 * fractions to TVOutputCommon for the main output. setMute toggles muting on the first screen
 * output through the TV input service.
 */
package com.mediatek.tvcommon;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.mediatek.tv.TVManager;
import com.mediatek.tv.model.InputExchangeOutputMute;
import com.mediatek.tv.service.InputService;

public class PipView extends ImageView{

    private WindowManager windowManager;
    private WindowManager.LayoutParams wmParams;
    private int mScreenWidth, mScreenHeight;
    private TVOutputCommon mTVOC;

    static final String TAG = "PIP";
    private boolean flagShow = true;

    public PipView(Context context) {
        super(context);
        // The real display size is the basis for every pixel value computed in setTvViewPosition.
        windowManager = (WindowManager) context.getApplicationContext().getSystemService("window");
        Point size = new Point();
        windowManager.getDefaultDisplay().getRealSize(size);
        mScreenWidth = size.x;
        mScreenHeight = size.y;
        wmParams = new WindowManager.LayoutParams();
        wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        // The overlay neither takes focus nor receives touches, so input passes to the windows
        // beneath it.
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;
        wmParams.format = 512;
        windowManager.addView(this, wmParams);
        this.setBackgroundColor(80000000);
        mTVOC = TVOutputCommon.getInstance(mContext);
     }

    public void setTvViewPosition(float x, float y, float width, float height) {
        // Width and height are read as the right and bottom edges, not as sizes. On a 1920x1080
        // screen, x=0.25, y=0.25, width=0.75 and height=0.75 give a 960x540 window at (480, 270).
        wmParams.width = (int)(mScreenWidth*width - mScreenWidth*x);
        wmParams.height = (int)(mScreenHeight*height - mScreenHeight*y);
        wmParams.x = (int)(mScreenWidth*x);
        wmParams.y = (int)(mScreenHeight*y);
        Log.i(TAG, "~~~~~~~~mScrrenWidth:" + mScreenWidth + "~~mScreenHeight:" + mScreenHeight);
        Log.i(TAG, "~~wmParams.width: " + wmParams.width + "~~wmParams.height: " + wmParams.height + "~~wmParams.x: " + wmParams.x + "~~wmParams.y:" + wmParams.y + "~~");
        windowManager.updateViewLayout(this, wmParams);
        mTVOC.setScreenPosition("main", x, y, width, height);
    }

    public void show() {
        // flagShow starts true, so show() has no effect until hide() has run once; the flag keeps
        // repeated calls from changing visibility again.
        if(!flagShow) {
            this.setVisibility(View.VISIBLE);
            flagShow = true;
        }
    }

    public void hide() {
        if(flagShow) {
            this.setVisibility(View.GONE);
            flagShow = false;
        }
    }

    public void setMute(boolean mute) {
        // set mute
        Log.e("  tcl   ", "  mute = " + mute);
        InputService ins = (InputService) TVManager.getInstance()
                     .getService(InputService.InputServiceName);
        // Only the first screen output is muted; an empty array would throw
        // ArrayIndexOutOfBoundsException here.
        String[] outPuts = ins.getScreenOutputs();
        InputExchangeOutputMute inputExchangeOutputMute = new InputExchangeOutputMute();
        inputExchangeOutputMute.setDoMute(mute);
        ins.setOutputProperty(outPuts[0], 501, inputExchangeOutputMute);
    }
}
