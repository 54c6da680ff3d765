package com.ralsadex.weixin.ui.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 焦点框移动：宽高(int)与坐标(float)同时变化
 */
public class FocusAnimUtils {
	private static final int DURATION = 200;

	public static void moveFocus(View view, MyFocusAnimListener listener, FocusAnimAttr... attrs) {
		start(view, listener, attrs);
	}

	public static void moveFocus2(View view, MyFocusAnimListener listener, FocusAnimAttr... attrs) {
		start(view, listener, attrs);
	}

	private static void start(final View view, MyFocusAnimListener listener, FocusAnimAttr... attrs) {
		List<Animator> list = new ArrayList<Animator>();
		for (final FocusAnimAttr attr : attrs) {
			ValueAnimator anim = "int".equals(attr.type) ? ValueAnimator.ofInt(attr.from, attr.to)
					: ValueAnimator.ofFloat(attr.from, attr.to);
			anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					apply(view, attr.property, ((Number) animation.getAnimatedValue()).floatValue());
				}
			});
			list.add(anim);
		}
		AnimatorSet set = new AnimatorSet();
		set.playTogether(list);
		set.setDuration(DURATION);
		if (listener != null) {
			set.addListener(listener);
		}
		set.start();
	}

	private static void apply(View view, String property, float value) {
		if ("x".equals(property)) {
			view.setX(value);
		} else if ("y".equals(property)) {
			view.setY(value);
		} else if ("width".equals(property)) {
			if (view instanceof TextView) {
				((TextView) view).setWidth((int) value);
			} else {
				view.getLayoutParams().width = (int) value;
				view.requestLayout();
			}
		} else if ("height".equals(property)) {
			if (view instanceof TextView) {
				((TextView) view).setHeight((int) value);
			} else {
				view.getLayoutParams().height = (int) value;
				view.requestLayout();
			}
		}
	}
}
