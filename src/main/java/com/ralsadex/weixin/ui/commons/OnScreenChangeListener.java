/*
 * Callback that receives the new screen index; ScrollLayoutHorizontal stores one through
 * setOnScreenChangeListener.
 */
package com.ralsadex.weixin.ui.commons;

/** 监听翻页View状态接口 */
public interface OnScreenChangeListener {
    void onScreenChange(int currentIndex);
}
