/*
 * Interpolator that eases in and out along a half cosine.
 */
package com.ralsadex.weixin.ui.commons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

public class MyAccelerateDecelerateInterpolator implements Interpolator {

    public MyAccelerateDecelerateInterpolator() {
    }

    public MyAccelerateDecelerateInterpolator(Context context, AttributeSet attrs)
    {
    }

    @Override
    public float getInterpolation(float input)
    {
        // (1 - cos(πt)) / 2 maps 0, 0.5 and 1 to 0, 0.5 and 1, with zero slope at both ends.
        return (float)(1.0 - Math.cos(input * Math.PI)) / 2.0f;
    }
}
