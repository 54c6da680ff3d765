package com.ralsadex.weixin.ui.commons;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Pages are stacked top to bottom, one child per screen. Paging assumes three children that are
 * reused in turn, so page n is shown by child n % 3.
 */
public class ScrollLayoutVertical extends ViewGroup {

	/** The Constant TAG. */
	private static final String TAG = "ScrollLayout";

	/** The m cur screen. */
	private int mCurScreen = 0;

	/** The m total screen. */
	public int mTotalScreen = -1;

	/** The m scroller. */
	public Scroller mScroller;

	/** The m touch slop. */
	private int mTouchSlop;

	/** The Constant SNAP_VELOCITY. */
	private static final int SNAP_VELOCITY = 600;

	/** The m touch state. */
	private int mTouchState = 0;

	/** The Constant TOUCH_STATE_REST. */
	private static final int TOUCH_STATE_REST = 0;

	/** The Constant TOUCH_STATE_SCROLLING. */
	private static final int TOUCH_STATE_SCROLLING = 1;

	/** The m last motion x. */
	private float mLastMotionX;

	/** The m last motion y. */
	private float mLastMotionY;

	/** The m velocity tracker. */
	private VelocityTracker mVelocityTracker;
	private String tag = TAG;

	/** The on screen change listener. */
	private OnScreenChangeListener onScreenChangeListener = null;

	private static final int TURN_PAGE_TIME = 500; // 翻页时间

	/** The child w. */
	private int[] childW = null;

	/** The child h. */
	private int[] childH = null;

	int width = 0;

	/**
	 * Instantiates a new scroll layout vertical.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 */

	public ScrollLayoutVertical(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Instantiates a new scroll layout vertical.
	 * 
	 * @param context
	 *            the context
	 * @param attrs
	 *            the attrs
	 * @param defStyle
	 *            the def style
	 */
	public ScrollLayoutVertical(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		System.out.println("ScrollLayout constructer");
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Log.e(TAG, "onLayout -- changed =" + changed);
		// Layout is only redone when the bounds change. snapToScreen also reads childW/childH, so
		// layout must have run before any paging.
		if (changed) {
			int childLeft = 0;
			int childTop = 0;
			final int childCount = getChildCount();
			childW = new int[childCount];
			childH = new int[childCount];
			for (int i = 0; i < childCount; i++) {

				final View childView = getChildAt(i);

				childW[i] = childView.getMeasuredWidth();
				childH[i] = childView.getMeasuredHeight();

				System.out.println("onLayout childW = " + childW[i] + "childH= "
						+ childH[i]);

				// GONE children still get size entries but take no vertical space, so the children
				// after them move up.
				if (childView.getVisibility() != View.GONE) {
					childView.layout(childLeft, childTop, (childLeft + childW[i]),
							(childTop + childH[i]));

					// Each visible child starts where the previous one ended. With 800 px
					// children, child 2 spans 1600 to 2400.
					childTop += childH[i];

				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children are measured only on the first pass, each forced to exactly the parent's size
		// so one child fills one screen. Later passes keep those sizes even if the parent is
		// resized.
		if (width == 0) {
			Log.i(tag, "scroller--> onMeasure ");
			width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			int nChilds = getChildCount();
			for (int i = 0; i < nChilds; i++) {
				View child = (View) getChildAt(i);
				child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			}
			setMeasuredDimension(width, height);
			Log.i(tag, "scroller--> onMeasure " + " width=" + width
					+ "height=" + height);
		}
	}

	public void snapToDestination() {
		Log.e(TAG, "snapToDestination --");
		final int screenHeight = getHeight();
		// Rounds to the nearest screen. With height 800 and scrollY 500, (500 + 400) / 800 = 1. A
		// height of 0 throws ArithmeticException.
		final int destScreen = (getScrollY() + screenHeight / 2) / screenHeight;
		snapToScreen(destScreen);
	}

	public void snapToScreen(int whichScreen) {
		Log.e(TAG, "snapToScreen -- 当前页数" + (whichScreen + 1));
		int temp = Math.max(0, Math.min(whichScreen, 2));
		int yMove = temp * getHeight() - getScrollX();
		
		// 如果当前页小于新的页面，从下往上翻
		if (mCurScreen < whichScreen) {
			Log.i(tag, "0000childW[0]=" + childW[0]);
			
			
			// Page 1 is reached from page 0 using the initial order 0, 1, 2, so no relayout is
			// needed. Only whichScreen changes when it is at or past mTotalScreen; nothing
			// scrolls.
			if (whichScreen == 1)
				mScroller.startScroll(0,0, 0, childH[0], TURN_PAGE_TIME);
			else if (whichScreen >= mTotalScreen)
				whichScreen = mTotalScreen-1;
			else if (whichScreen == mTotalScreen-1) {
				// The last page keeps the current arrangement and scrolls from the middle slot to
				// the bottom slot.
				mScroller.startScroll(0, childH[0], 0, childH[0], TURN_PAGE_TIME);
			}
			else {
				// The previous page goes on top, the target in the middle and the next page at the
				// bottom, then the scroll runs from top to middle. For page 4 that is child 0,
				// child 1, child 2. All slots use child 0's size, so the children must be the same
				// size.
				getChildAt((whichScreen +2) % 3).layout(0, 0, childW[0], childH[0] * 1);
				getChildAt(whichScreen % 3).layout(0, childH[0] * 1, childW[0],
						childH[0] * 2);
				getChildAt((whichScreen + 1) % 3).layout(0, childH[0] * 2,
						childW[0], childH[0] * 3);
				mScroller.startScroll(0, 0, 0, childH[0], TURN_PAGE_TIME);
			}
		}

		// 如果当前页大于或等于新的页面，从上往下翻
		else {
			// Page 0 is reached by scrolling from the middle slot back to the top.
			if (whichScreen == 0)
				mScroller.startScroll(0,  childH[0], 0,-childH[0], TURN_PAGE_TIME);
			else if (whichScreen == mTotalScreen-2)
				mScroller.startScroll(0, childH[0]*2, 0, -childH[0], TURN_PAGE_TIME);
			else if (whichScreen < 0)
				whichScreen = 0;
			else {
				// The same three-slot arrangement is used here. The scroll starts at the bottom
				// slot, which holds the page being left, and ends at the middle one.
				getChildAt((whichScreen +2) % 3).layout(0, 0, childW[0], childH[0] * 1);
				getChildAt(whichScreen % 3).layout(0, childH[0] * 1, childW[0],
						childH[0] * 2);
				getChildAt((whichScreen + 1) % 3).layout(0, childH[0] * 2,
						childW[0], childH[0] * 3);
				mScroller.startScroll(0, childH[0] * 2, 0, -childH[0], TURN_PAGE_TIME);
			}
		}
		// This stores the adjusted index even in the clamped branches, where nothing scrolled.
		mCurScreen = whichScreen;
		invalidate(); // 重绘
	}

	public void setToScreen(int whichScreen) {
		Log.e(TAG, "setToScreen --");
		// Clamps to the child count, so with three reused children this cannot go beyond screen 2.
		// It jumps there without animation.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		mCurScreen = whichScreen;
		scrollTo(0, whichScreen * getHeight());
	}

	/**
	 * Gets the cur screen.
	 * 
	 * @return the cur screen
	 */
	public int getCurScreen() {
		return mCurScreen;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#computeScroll()
	 */
	@Override
	public void computeScroll() {
		Log.e(TAG, "computeScroll --x=" + mScroller.getCurrX() + ";y="
				+ mScroller.getCurrY());

		// Each frame moves to the scroller's current position. postInvalidate triggers the next
		// frame until the scroll finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	/**
	 * Sets the on screen change listener.
	 * 
	 * @param onScreenChangeListener
	 *            the new on screen change listener
	 */
	public void setOnScreenChangeListener(
			OnScreenChangeListener onScreenChangeListener) {
		this.onScreenChangeListener = onScreenChangeListener;
	}

	/**
	 * 将前三个子View依次纵向重新布局，并复位滚动。
	 */
	public void initLocation() {
		// Needs at least three children and uses child 0's size for all of them.
		int w = getChildAt(0).getMeasuredWidth();
		int h = getChildAt(0).getMeasuredHeight();

		getChildAt(0).layout(0, 0, w, h * 1);
		getChildAt(1).layout(0, h * 1, w, h * 2);
		getChildAt(2).layout(0, h * 2, w, h * 3);
		// The zero-length scroll makes the next computeScroll jump straight to (0,0). No redraw is
		// requested here.
		mScroller.startScroll(0, 0, 0, 0, 0);


	}


}
