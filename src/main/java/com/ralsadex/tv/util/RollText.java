/*
 * Text view that always reports itself as focused, so any TextView behaviour gated on focus acts
 * as if this view held it.
 */
package com.ralsadex.tv.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RollText extends TextView {

    public RollText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RollText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RollText(Context context) {
        super(context);
    }

    /**
     * 获取是否具有焦点属性
     */
    @Override
    public boolean isFocused() {
        // Returns true whatever the real focus state is, so several RollText views can act focused
        // at once.
        return true;
    }

    /**
     * <p>
     * 功　　能：重写父类方法以实现获取焦点
     * </p>
     * 返回值说明：true：获得焦点
     */
    @Override
    public boolean hasFocus() {
        return true;
    }
}
