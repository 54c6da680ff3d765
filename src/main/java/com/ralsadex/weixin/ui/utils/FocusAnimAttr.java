package com.ralsadex.weixin.ui.utils;

/**
 * 焦点框动画的一个属性：名称(width/height/x/y)、类型("int"|"float")、起止值
 */
public class FocusAnimAttr {
	public String property;
	public String type;
	public int from;
	public int to;

	public FocusAnimAttr(String property, String type, int from, int to) {
		this.property = property;
		this.type = type;
		this.from = from;
		this.to = to;
	}
}
