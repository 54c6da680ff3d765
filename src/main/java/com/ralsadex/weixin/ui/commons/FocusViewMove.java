/*
 * Builds, but does not start, a 350 ms animator that slides and resizes a focus button from its
 * current geometry to a target rectangle. The button is hidden while it moves; on end or cancel,
 * the destination view gets focus and the button reappears with a new background.
 */
package com.ralsadex.weixin.ui.commons;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.Button;

public class FocusViewMove {

	/**
	 * focus 位置与动画变化
	 * 
	 * @param mFocusView
	 * @param destView
	 *            移动停止以后，获得当前焦点的view
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @param endRes
	 *            平移放大以后的背景
	 * @return
	 */
	public ValueAnimator createAnimator(final Button mFocusView, final View destView,
			final float x, final float y, final int w, final int h, final int endRes) {
		ValueAnimator valueAnim = ValueAnimator.ofFloat(0, 1).setDuration(350);
		// The start geometry is read when the animator is built, not when it starts, so any move
		// between building and starting makes the animation begin from the older position.
		final float beginX = mFocusView.getX();
		final float beginY = mFocusView.getY();
		final int beginW = mFocusView.getWidth();
		final int beginH = mFocusView.getHeight();
		// 给ValueAnimator添加数值改变监听器
		valueAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float numX = (Float) animation.getAnimatedValue();
				// Linear blend of start and target: beginX 100 and x 300 at numX 0.5 give 200.
				mFocusView.setX(beginX * (1 - numX) + x * numX);
				mFocusView.setY(beginY * (1 - numX) + y * numX);
				mFocusView.setWidth((int) (beginW * (1 - numX) + w * numX));
				mFocusView.setHeight((int) (beginH * (1 - numX) + h * numX));
			}
		});
		// 给ValueAnimator添加动画状态监听器
		valueAnim.addListener(new Animator.AnimatorListener() {
			// 这个方法在Animator开始的时候调用
			@Override
			public void onAnimationStart(Animator animation) {
				mFocusView.setVisibility(View.GONE);
			}

			// 这个方法在Animator重复的时候调用
			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			// 这个方法在Animator结束的时候调用
			@Override
			public void onAnimationEnd(Animator animation) {
				destView.requestFocus();
				mFocusView.setBackgroundResource(endRes);
				mFocusView.setVisibility(View.VISIBLE);
			}

			// 这个方法在Animator取消的时候调用
			@Override
			public void onAnimationCancel(Animator animation) {
				// Cancel repeats the end steps, so focus and the button still reach the target
				// when the animation is cut short.
				destView.requestFocus();
				mFocusView.setBackgroundResource(endRes);
				mFocusView.setVisibility(View.VISIBLE);
			}
		});
		return valueAnim;
	}

}
