/*
 * Shows a fixed grid of AppItem cells built from styled attributes and drives a shared focus frame
 * over it by touch and D-pad. The row and column counts are static, so they are shared by every
 * PageView, as are the focus-frame coordinate arrays filled lazily by initPixs. setList fills the
 * cells from a list of BinderUser, and mCurFocusPosition is the index used by every key handler. A
 * key press moves that index, animates mFocusView to the stored coordinates, and on animation end
 * hands real focus to the cell. Delete mode is a static flag that marks the focused cell.
 */
package com.ralsadex.weixin.homepage;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.widget.Button;

import com.ralsadex.weixin.R;
import com.ralsadex.weixin.commons.BinderUser;
import com.ralsadex.weixin.commons.Logger;
import com.ralsadex.weixin.ui.commons.FocusViewMove;
import com.ralsadex.weixin.ui.utils.MyAnimListener;
import com.ralsadex.weixin.ui.utils.MyAppItemOnclickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示数据的单元,里边为网格布局
 */
public class PageView extends ViewGroup {
    private static final String TAG = "PageView";
    
    /**
     * Read from styled attributes in the two-argument constructor; the other constructors leave
     * both at 0.
     */
    private int horizontalGap = 0; // 水平间隔
    private int verticalGap = 0; // 垂直间隔

    /**
     * Static, so the last constructed PageView or forceInitLineCol sets the grid shape for every
     * instance, while each instance's mCount stays as computed at its construction.
     */
    public static int mLineNum; // 行数
    public static int mColNum; // 列数
    public List<BinderUser> mData; // 显示的数据数据
    /**
     * -1 means no cell is focused; dispatchKeyEvent ignores navigation while this is outside
     * 0..mData.size()-1.
     */
    public int mCurFocusPosition = -1;// 当前焦点所在位置
    
    public MyAppItemOnclickListener listener;//作为OnItemclick监听器使用
    public ViewPropertyAnimator anim = null;

    /**
     * Static and shared: filled once by initPixs from the first PageView's cells, then reused by
     * every instance.
     */
    public static int x[]; // 焦点框动画用
    public static int y[];

    /**
     * True only between the start and the end of a focus-frame animation started from
     * dispatchKeyEvent.
     */
    public static boolean isMovingFocus = false;
    /** 是否是删除应用的状态 **/
    public static boolean isDelFlag = false;
    /**
     * Must be set from outside before a key or touch arrives, since the animator is taken from it
     * and the touch handler casts it to Button.
     */
    public static View mFocusView; // 焦点框,共用

    private Context mContext;
    private int mCount = 0;

    public int mCurPageIndex = 0;
    public boolean mIsCurData = false; // 是否是当前显示的pageview，真：是，假：否

    private ArrayList<String> mUrl = new ArrayList<String>();
    /**
     * Cached on the first measure pass; a non-zero value makes onMeasure skip child measurement.
     */
    int width = 0;
	private int m_id = -1;// 标记pageView id.;

    /**
     * Adds no AppItem children, so methods that read cells find none and initPixs returns false.
     */
    public PageView(Context context) {
        super(context);
        mContext = context;
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        System.out.println("PageView constructer");
        TypedArray typedValue = context.obtainStyledAttributes(attrs,
                R.styleable.tcl);// 样式设置
        horizontalGap = (int) typedValue.getDimension(1, 1);
        verticalGap = (int) typedValue.getDimension(2, 1);

        Log.i("wangwu", "horizontalGap=" + horizontalGap + ";verticalGap="
                + verticalGap);

        mLineNum = typedValue.getInt(3, 2);
        mColNum = typedValue.getInt(4, 4);
        typedValue.recycle();
        // With the defaults of 2 rows and 4 columns this creates 8 AppItems, indices 0 to 7, which
        // stay in place for the life of the view.
        mCount = mLineNum * mColNum;
        // 将DOM加入GridVIew中
        for (int index = 0; index < mCount; index++) {
            final AppItem item = new AppItem(context, index);
            setItemView(item);
            addView(item, index);
        }
    }

    public PageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    private void setItemView(final AppItem item) {
        item.setClickable(true);
        item.setFocusable(true);
        item.setFocusableInTouchMode(true);
        item.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("NewApi")
			@Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) { // 鼠标按下动作
                    // listener must be set before the first touch.
                    listener.onItemClick(item.mIndex);

                    mCurFocusPosition = item.mIndex;

                    // 让焦点框到当前点击处
                    FocusViewMove moveFocus = new FocusViewMove();
                    int[] xy = new int[2];
                    v.getLocationInWindow(xy); // 读取控件左上角的坐标
                    
                    // The frame is 28 pixels larger than the icon on each side, matching the -28
                    // offset applied to the item's window position.
                    int w = (int)getContext().getResources().getDimension(R.dimen.app_icon_w) + 2 * 28;
                    int h = (int)getContext().getResources().getDimension(R.dimen.app_icon_h) + 2 * 28;
                    moveFocus.createAnimator((Button)mFocusView, v, xy[0] - 28, xy[1] - 28,
                    		w, h,R.drawable.mainuifocus).start();
                }

                // Returning false lets the item's normal click and focus handling still run after
                // the frame moves.
                return false;
            }
        });

    }

    /**
     * 依次测量自视图的长宽
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Logger.i("pageview--> onMeasure cur page num=" + mCurPageIndex);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Later passes skip this block and keep only what super.onMeasure set.
        if (width == 0) {
            // Step1:遍历所有子视图
            width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);

            int nChilds = getChildCount();
            for (int i = 0; i < nChilds; i++) {
                View child = getChildAt(i);
                child.measure(width, height);
            }

            // Step2:计算自身视图的大小
            setMeasuredDimension(width, height);
            Logger.i("pageview--> onMeasure cur page width=" + width + "height="
                    + height);
        }
    }

    /**
     * 布局每个子项
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Logger.i("pageview onLayout--left=" + l);
        int count = getChildCount();
        int x = 0, y = 0;
        int width = (int) getResources().getDimension(R.dimen.app_item_w);
        int height = (int) getResources().getDimension(R.dimen.app_item_h);
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int row = i / mColNum;// 行号

            System.out.println("i==" + i + "width " + width + "height" + height
                    + "row" + row);

            // Worked example with item width W and gap G: column 0 gets x = W+G and spans G..W+G;
            // column 1 gets x = 2W+2G and spans W+2G..2W+2G, so each column starts at G +
            // col*(W+G).
            if ((i % mColNum) == 0) {
                // 换行,从第一列开始
                x = width + horizontalGap;
            } else {// 不换行
                x += horizontalGap + width;
            }

            // Row 0 ends at height and starts at 0; row 1 spans height+verticalGap to
            // 2*height+verticalGap, so the first row sits flush at the top.
            y = (row + 1) * (height + verticalGap) - verticalGap;
            child.layout(x - width, y - height, x, y);
        }
    }

    /**
     * App列表按键处理，方向键移动焦点框，确认键触发点击
     */
    @SuppressLint("NewApi")
	@Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        Logger.i("pageview dispatchKeyEvent");
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Fills the shared coordinate arrays on the first key press, after layout has placed
            // the cells on screen.
            initPixs();
            if (anim == null) {
                anim = mFocusView.animate();
            }

            // The listener is replaced on every key press; when the animation ends it moves real
            // focus to the new cell and clears isMovingFocus.
            anim.setListener(new MyAnimListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    isMovingFocus = true;
                    mFocusView.requestFocus();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    requestGridviewFocus(); // 设置焦点
                    isMovingFocus = false;
                }
            });

            // The key is consumed even when there is nothing to move over.
            if (mData == null || mCurFocusPosition < 0
                    || mCurFocusPosition >= mData.size()) {
                return true;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) { // 左

                // In delete mode the old cell loses its delete mark before focus moves;
                // requestGridviewFocus marks the new one when the animation ends.
                if(isDelFlag){
                    AppItem curSelItem = ((AppItem) (this
                            .getChildAt(mCurFocusPosition)));
                    curSelItem.changeDelStatus(false);
                }
                if(isLeftColFocused()){
                	return true;
                }
                cancelAnim();
                mCurFocusPosition--;
                anim.x(x[mCurFocusPosition]).y(y[mCurFocusPosition]).start();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {// 右

                if(isDelFlag){
                    AppItem curSelItem = ((AppItem) (this
                            .getChildAt(mCurFocusPosition)));
                    curSelItem.changeDelStatus(false);
                }

                // Stops at the last column and also at the last data item, which may sit before
                // the last column of a partly filled row.
                if (isRightColFocused()
                        // 最后一个图标未占满最后一行的column
                        || mCurFocusPosition + 1 >= mData.size()) {
                    return true;
                }
                cancelAnim();
                mCurFocusPosition++;

                anim.x(x[mCurFocusPosition]).y(y[mCurFocusPosition]).start();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) { // 上

                if(isDelFlag){
                    AppItem curSelItem = ((AppItem) (this
                            .getChildAt(mCurFocusPosition)));
                    curSelItem.changeDelStatus(false);
                }
                
                if ((mCurFocusPosition <= mColNum - 1)) {
                    return true;
                }

                cancelAnim();
                mCurFocusPosition -= mColNum;

                anim.x(x[mCurFocusPosition]).y(y[mCurFocusPosition]).start();
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {// 下
            	Logger.d("cur id = " + m_id);
                if(isDelFlag){
                    AppItem curSelItem = ((AppItem) (this
                            .getChildAt(mCurFocusPosition)));
                    curSelItem.changeDelStatus(false);
                }
                
                // Example with 4 columns and 6 items: from position 5, row 1 equals (6-1)/4 = 1,
                // so the key is ignored.
                if (mCurFocusPosition / mColNum == (mData.size() - 1) / mColNum) {
                    return true;
                }
                // Same example from position 2 or 3: 2 or 3 is at least 6-4 = 2, so focus jumps to
                // the last item at 5; from position 1 it moves straight down to 5.
                if (mCurFocusPosition >= mData.size() - mColNum) {
                    // 当前是最后一行
                	cancelAnim();
                    mCurFocusPosition = mData.size() - 1;
                    anim.x(x[mCurFocusPosition]).y(y[mCurFocusPosition]).start();

                    
                } else { // 当前不是最后一行
                    cancelAnim();
                    mCurFocusPosition += mColNum;

                    anim.x(x[mCurFocusPosition]).y(y[mCurFocusPosition]).start();
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                    || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                Logger.d("listener = " + listener);
                listener.onItemClick(mCurFocusPosition);
            }
        }
        System.out.println("cur focus location = " + mCurFocusPosition);
        // Navigation and confirm keys are consumed for both down and up actions, so child cells
        // never see them.
        if (isHandledKey(event.getKeyCode())) {
            return true;
        }
        return super.dispatchKeyEvent(event);

    }

    private boolean isHandledKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                || keyCode == KeyEvent.KEYCODE_DPAD_UP
                || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER;
    }

    /**
     * Clears the delete mark of the focused cell, without changing isDelFlag.
     */
    public void cancelcur_delstatus(){
        if(isDelFlag){
            AppItem curSelItem = ((AppItem) (this
                    .getChildAt(mCurFocusPosition)));
            curSelItem.changeDelStatus(false);
        }
    }
    
    @SuppressLint("NewApi")
	private void cancelAnim() {
        // Cancelling stops a running move so the new target starts from the frame's current place;
        // without an animator one is created.
        if (anim != null) {
        	Logger.d("anim not null & cancel");
            anim.cancel();
        } else {
            anim = mFocusView.animate();
        }
    }

    /**
     * 判断焦点是否在首行
     * 
     * @return
     */
    public boolean isFirstLineFocused() {
        return mCurFocusPosition < mColNum;
    }

    /**
     * 判断焦点是否在末行
     * 
     * @return
     */
    public boolean isLastLineFocused() {
        boolean result = false;

        // Example with 2 rows and 4 columns: 4 cells per row times 1 row = 4, so positions 4 to 7
        // count as the last line.
        if (mCurFocusPosition + 1 > mColNum * (mLineNum - 1)) {
            result = true;
        }

        // With 8 cells and 2 rows, 8 - 8 % 2 = 8, so this holds only from position 8 on.
        if (mCurFocusPosition + 1 > mCount - mCount % mLineNum) {
            result = true;
        }

        return result;
    }

    /**
     * 判断焦点是否在右列
     * 
     * @return
     */
    public boolean isRightColFocused() {
        Log.i("wangwu", "mCurFocusPosition=" + mCurFocusPosition + ";mCount="
                + mCount);
        // A position is treated as the right column when it is in the last column or is the last
        // data item.
        return ((mCurFocusPosition % mColNum == mColNum - 1)||(mCurFocusPosition+1 == mData.size()) );
    }

    /**
     * 判断焦点是否在左列
     * 
     * @return
     */
    public boolean isLeftColFocused() {
        return mCurFocusPosition % mColNum == 0;
    }

    /**
     * 根据项所在列表的索引位置得到所在行
     * 
     * @param colNum
     * 
     * @param index
     * @return
     */
    private int getLineNumByIndex(int colNum, int index) {
        // Gives a 1-based row: index 5 with 4 columns is (5+4)/4 = 2.
        return (index + 1 + (colNum - 1)) / colNum;
    }
    
    /**
     * 首次需要初始化每个项的坐标
     * @return
     */
    public boolean initPixs() {
        Logger.i("pageview initPixs");
        // 无数据时避免空指针异常
        if (x == null) {
        	// Returns false when the grid has no cells, leaving the arrays null.
        	if (getChildAt(0) == null) {
        		return false;
        	}
            x = new int[mCount];
            y = new int[mCount];

            int location[] = new int[2];
            for (int i = 0; i < mCount; i++) {
                getChildAt(i).getLocationOnScreen(location); // 读取控件左上角的坐标
                // Stores the screen position shifted 28 pixels up and left, where the focus frame
                // is placed for that cell.
                x[i] = location[0] - 28;
                y[i] = location[1] - 28;
                System.out.println("x[i]=" + x[i] + "y[i]=" + y[i]);
            }
        }

        return true;
    }

    /**
     * 设置数据
     * 
     * @param chList
     */
    public void setList(List<BinderUser> chList) {
        Logger.i("pageview setList");
        mData = chList;
        mUrl.clear();
        // 更新UI数据展示
        for (int i = 0; i < mColNum * mLineNum; i++) {
            if (i < mData.size()) {
                ((AppItem) (this.getChildAt(i))).setVisibility(View.VISIBLE);
                ((AppItem) (this.getChildAt(i))).isCLearData = false;
                ((AppItem) (this.getChildAt(i))).setData(mData.get(i), i);
            } else { // 空白页显示
                ((AppItem) (this.getChildAt(i))).setVisibility(View.INVISIBLE);
                ((AppItem) (this.getChildAt(i))).isCLearData = true;
                ((AppItem) (this.getChildAt(i))).setData(null, 0);
            }
        }
    }

    /**
     * 将焦点设置到当前焦点位置的项
     * 
     * @return
     */
    public boolean requestGridviewFocus() {
        Logger.i("pageview requestGridviewFocus--mCurFocusPosition="
                + mCurFocusPosition);

        // getChildAt returns null for an index outside the children, so -1 or a too-large position
        // yields false.
        if (getChildAt(mCurFocusPosition) == null) {
            return false;
        } else {
        	// In delete mode the newly focused cell gets its delete mark here, after a key-driven
        	// move ends.
        	if (isDelFlag) {
        		((AppItem) (this.getChildAt(mCurFocusPosition))).changeDelStatus(true);
			}
            return getChildAt(mCurFocusPosition).requestFocus();

        }
    }

    /**
     * 将焦点设置到指定位置的项
     * 
     * @return
     */
    public boolean requestGridviewFocus(int position) {
        Logger.i("pageview requestGridviewFocus position=" + position);
        // Stores the position even when no cell exists there.
        this.mCurFocusPosition = position;
        if (getChildAt(mCurFocusPosition) == null) {
            return false;
        } else {
            return getChildAt(mCurFocusPosition).requestFocus();

        }
    }

    /**
     * PageViewz中是否有焦点
     * 
     * @return
     */
    public boolean isPageViewFocused() {
        // Accepts positions from 0 up to and including rows*columns.
        return mCurFocusPosition >= 0 && mCurFocusPosition <= mColNum*mLineNum;
    }

    /**
     * 获取指定位置x坐标
     * 
     * @param i
     * @return
     */
    public int getX(int i) {
        // Reads the shared array, so initPixs must have succeeded first.
        return x[i];
    }

    /**
     * 获取指定位置y坐标
     * 
     * @param i
     * @return
     */
    public int getY(int i) {
        return y[i];
    }

    /**
     * 下载图标（目前仅记录日志）
     */
    public void downloadIcon() {
        Logger.i("pageview downloadIcon");
    }
    
    public void setMyId(int id){
    	m_id = id;
    }
    
    @Override
    public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
    	return super.invalidateChildInParent(location, dirty);
    }
    
    /**
     * 取出当前页面的AppItem数量
     * @return
     */
    public int getCurPageAppItemCount() {
    	int appItemCount = 0;
    	if (mData == null) {
    		return 0;
    	} else {
    		appItemCount = mData.size();
    		return appItemCount;
    	}
    }
    
    /**
     * 强制初始化行列
     * @param activity
     */
    public static void forceInitLineCol(Activity activity) {
        // getName returns the fully qualified class name, so only HomePageActivity gets 2 rows;
        // every other activity gets 3 rows and 4 columns.
        String currentClassSimpleName = activity.getClass().getName();

        if (currentClassSimpleName.equals("com.ralsadex.weixin.homepage.HomePageActivity")) {
        	mLineNum = 2;
        	mColNum = 4;
        } else {
        	mLineNum = 3;
        	mColNum = 4;
        }
    }
    
    /**
     * 设置当前焦点个图标背景为可删除状态
     * @param delStatus
     */
    public void changeDel(boolean delStatus) {
    	// Sets the static flag for every PageView, but marks only this view's focused cell.
    	isDelFlag = delStatus;
        if(getChildAt(mCurFocusPosition) != null){
            ((AppItem) (this.getChildAt(mCurFocusPosition)))
                    .changeDelStatus(delStatus);
        }
    	Log.i("wangwu", "@@@@@@@@@@@@mCurFocusPosition=" + mCurFocusPosition);
    }
    
    /**
     * 如果删除中“点击删除”按钮，设置焦点应用背景干净
     */
    public void changeDelCurPosition(boolean isDelFlag) {
    	// The parameter hides the static field; only a false value changes the cell, clearing its
    	// mark.
    	if (!isDelFlag) {
        	 ((AppItem) (this.getChildAt(mCurFocusPosition)))
             .changeDelStatus(false);
		}
    }
    
    /**
     * 处理由其它Pageview传入的坐标,处理成焦点坐标
     * @param location
     * @return
     */
    public int getFocusLoc(int[] location) {
    	int no = 0, no1 = 0;
    	initPixs();
    	// The first x match is in row 0, so no is the column index; the first y match is at the
    	// start of its row, so no1 is row*columns.
    	for (;no < mLineNum*mColNum && !(x[no] == location[0]); no++) {
    	}
    	
    	for (;no1 < mLineNum*mColNum && !(y[no1] == location[1]); no1++) {
    	}
    	
    	// With no y match no1 ends at rows*columns, which exceeds (rows-1)*columns, so -1 is
    	// returned.
    	if (no1 > (mLineNum - 1) * mColNum) {
			return -1;
		}
    	
    	// Example with 2 rows and 4 columns, column 2 and row 1: no = 2, no1 = 4, and 2 + 4/4*4 =
    	// 6.
    	no += no1/mColNum * mColNum;
    	return no;
    }        
}
