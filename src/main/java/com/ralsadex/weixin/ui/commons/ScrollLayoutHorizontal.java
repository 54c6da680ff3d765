/*
 * Horizontal pager that shows any number of pages with three child views. Children are measured to
 * the full size of the layout and placed side by side. snapToScreen lays them out again so the
 * target page's child sits in the middle slot, then makes a zero-duration Scroller jump that
 * computeScroll applies. The logical page is kept in mCurScreen; snapping needs mTotalScreen set
 * and one layout pass done, since it reads child sizes saved by onLayout.
 */
package com.ralsadex.weixin.ui.commons;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ScrollLayoutHorizontal extends ViewGroup {
    private static final String TAG = "ScrollLayout";
    private VelocityTracker mVelocityTracker;

    /**
     * Logical page index, which can exceed the child count; snapToScreen compares it with the
     * target to choose a direction.
     */
    private int mCurScreen = 0;// 当前页

    /**
     * Page count set by the caller; snapToScreen uses it to detect the last and second-to-last
     * pages.
     */
    public int mTotalScreen = -1;

    private int mTouchState = TOUCH_STATE_REST;

    private int mTouchSlop;

    private float mLastMotionX;

    private float mLastMotionY;
    public Scroller mScroller;
    private static final int TOUCH_STATE_REST = 0;

    private static final int TOUCH_STATE_SCROLLING = 1;

    private static final int SNAP_VELOCITY = 600;

    private static final int TURN_PAGE_TIME = 0;

    private String tag = "ScrollLayout";

    public ScrollLayoutHorizontal(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollLayoutHorizontal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        System.out.println("ScrollLayout constructer");
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        Log.e(TAG, "onLayout -- changed =" + changed);

        // Positions are recomputed only when the bounds change, and the size arrays are rebuilt to
        // match the current child count.
        if (changed) {
            int childLeft = 0;
            final int childCount = getChildCount();
            childW = new int[childCount];
            childH = new int[childCount];
            // 设置孩子的位置
            for (int i = 0; i < childCount; i++) {
                final View childView = getChildAt(i);

                childW[i] = childView.getMeasuredWidth();
                childH[i] = childView.getMeasuredHeight();
                System.out.println("onLayout childW = " + childW[i] + "childH= " + childH[i]);
                // 若子View不为GONE.. 则对其进行位置设置
                if (childView.getVisibility() != View.GONE) {
                    final int childWidth = childW[i];
                    childView.layout(childLeft, 0, childLeft + childWidth, childH[i]);
                    childLeft += childWidth;
                }
            }
        }
    }

    int width = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured only on the first pass, while width is still 0. Later passes keep
        // the earlier child sizes, so a later size change does not reach them.
        if (width == 0) {
            Log.i(tag, "scroller--> onMeasure ");

            width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int nChilds = getChildCount();

            for (int i = 0; i < nChilds; i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                              MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));

            }
            setMeasuredDimension(width, height);

            Log.i(tag, "scroller--> onMeasure " + " width=" + width + "height=" + height);
        }
    }

    public void snapToDestination() {
        Log.e(TAG, "snapToDestination --");
        final int screenWidth = getWidth();

        // Rounds the scroll offset to the nearest page: scrollX 1900 with width 1280 gives (1900 +
        // 640) / 1280 = 1.
        final int destScreen = (getScrollX() + screenWidth / 2) / screenWidth;
        snapToScreen(destScreen);
    }

    public void snapToScreen(int whichScreen) {
        Log.e(TAG, "snapToScreen -- 当前页数" + (whichScreen + 1));

        final int delta = Math.max(0, Math.min(whichScreen, 2)) * getHeight() - getScrollX();
        // Moving forward. Every startScroll below has zero duration, so the jump lands on the next
        // computeScroll.
        if (mCurScreen < whichScreen) {

            Log.i(tag, "0000childW[0]=" + childW[0]);

            // 第一页
            if (whichScreen == 1) {

                Log.i(tag, "111childW[0]=" + childW[0]);
                mScroller.startScroll(0, 0, childW[0], 0, 0);
            } else if (whichScreen >= mTotalScreen) {
                // 最后一页
                whichScreen = mTotalScreen - 1;
            } else if (whichScreen == mTotalScreen - 1) {
                // On the last page the view moves from the middle slot to the right slot; a target
                // past the end is only clamped, with no scroll.
                mScroller.startScroll(childW[0], 0, childW[0], 0, 0);
            } else {

                // 指向下一页
                getChildAt((whichScreen + 2) % 3)
                        .layout(0, 0, childW[0], childH[0] * 1);
                getChildAt(whichScreen % 3).layout(childW[0],
                                                   0,
                                                   childW[0] * 2,
                                                   childH[0]);
                getChildAt((whichScreen + 1) % 3).layout(childW[0] * 2,
                                                         0,
                                                         childW[0] * 3,
                                                         childH[0]);

                // With the previous page's child on the left, the target's in the middle and the
                // next page's on the right (page 4 uses children 0, 1 and 2), this jumps from the
                // left slot to the middle.
                mScroller.startScroll(0, 0, childW[0], 0, 0);
            }
        } else {

            // Also reached when the target equals the current page. Page 0 moves from the middle
            // slot to the left slot.
            if (whichScreen == 0) {

                mScroller.startScroll(childW[0], 0, -childW[0], 0, 0);
            } else if (whichScreen == mTotalScreen - 2) {
                // Coming back from the last page moves from the right slot to the middle.
                mScroller.startScroll(childW[0] * 2, 0, -childW[0], 0, 0);
            } else if (whichScreen < 0) {
                // 第一页
                whichScreen = 0;
            } else {
                // 指向上一页
                getChildAt((whichScreen + 2) % 3)
                        .layout(0, 0, childW[0], childH[0] * 1);
                getChildAt(whichScreen % 3).layout(childW[0] * 1,
                                                   0,
                                                   childW[0] * 2,
                                                   childH[0]);
                getChildAt((whichScreen + 1) % 3).layout(childW[0] * 2,
                                                         0,
                                                         childW[0] * 3,
                                                         childH[0]);
                // Same three-child layout as moving forward, but the jump starts from the right
                // slot, where the next page sat.
                mScroller.startScroll(childW[0] * 2, 0, -childW[0], 0, 0);
            }
        }
        mCurScreen = whichScreen;
        invalidate(); // Redraw the layout

    }

    public void setToScreen(int whichScreen) {
        Log.e(TAG, "setToScreen --");
        // Clamps to a child index rather than a page, then scrolls there at once: index 5 with
        // three children scrolls to 2 * width.
        whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
        mCurScreen = whichScreen;
        scrollTo(whichScreen * getWidth(), 0);
    }

    public int getCurScreen() {
        return mCurScreen;
    }

    @Override
    public void computeScroll() {
        Log.e(TAG, "computeScroll --x=" + mScroller.getCurrX() + ";y=" + mScroller.getCurrY());

        // Each step applies the scroller's position and asks for another frame until the scroller
        // finishes.
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());

            postInvalidate();
        }
    }

    private OnScreenChangeListener onScreenChangeListener = null;

    public void setOnScreenChangeListener(OnScreenChangeListener onScreenChangeListener) {
        this.onScreenChangeListener = onScreenChangeListener;
    }

    /**
     * Filled by onLayout; snapToScreen reads index 0, so it needs a layout pass first.
     */
    private int[] childW = null;

    private int[] childH = null;

    // Lay out the three pages side by side
    public void initLocation() {

        int width = getChildAt(0).getMeasuredWidth();
        int height = getChildAt(0).getMeasuredHeight();
        getChildAt(0).layout(0, 0, width, height * 1);
        getChildAt(1).layout(width * 1, 0, width * 2, height * 1);
        getChildAt(2).layout(width * 2, 0, width * 3, height * 1);
        // Needs three measured children; the zero-length scroll makes the next computeScroll move
        // the view to x 0.
        mScroller.startScroll(0, 0, 0, 0, 0);
    }
}
