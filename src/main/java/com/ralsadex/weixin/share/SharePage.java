/*
 * Holds the share screen's views as protected fields for a page typed to ShareActivity;
 * ShareUIHandler reads mFlipper and mfocusImage from it after data loads.
 */
package com.ralsadex.weixin.share;

import android.tclwidget.TCLDLabel;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralsadex.weixin.ui.commons.BasePage;
import com.ralsadex.weixin.ui.commons.ViewFlipperHorizontal;

public class SharePage extends BasePage<ShareActivity> {

    // 左右滚动页面
    protected ViewFlipperHorizontal mFlipper;
    // 箭头
    protected ImageButton arrowhead_left;
    protected ImageButton arrowhead_right;
    // 选中图片
    protected Button mfocusImage;
    // 无文件提示
    protected TextView managerFileTips;

    // 等待对话框
    protected TCLDLabel mWaitingDialog;

    // 显示名称
    protected TextView userName;
}
