package com.ralsadex.weixin.ui.commons;

/**
 * 页面控件容器基类
 */
public class BasePage<A> {
}
