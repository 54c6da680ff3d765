package com.ralsadex.weixin.ui.commons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 页码拖动条
 */
public class MySeekBar extends SeekBar {
	public MySeekBar(Context context) {
		super(context);
	}

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
