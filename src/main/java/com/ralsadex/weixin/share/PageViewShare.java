/*
 * A ViewGroup that lays out a fixed grid of ShareItem cells and moves a separate, shared focus
 * frame across them with property animations when D-pad keys are pressed. setList binds a message
 * list to the first cells and hides the rest. dispatchKeyEvent keeps mCurFocusPosition inside the
 * bound data, animates mFocusView to screen coordinates cached by initPixs, and when the animation
 * ends hands real focus to the target cell. MENU turns on a delete mode in which the focused cell
 * shows a delete state. The grid size, coordinate arrays, focus frame and delete flag are static,
 * so they are shared by every instance; mFocusView has to be set before any key-down, because
 * dispatchKeyEvent animates it.
 */
package com.ralsadex.weixin.share;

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
import com.ralsadex.weixin.commons.Logger;
import com.ralsadex.weixin.commons.WeiXinMsg;
import com.ralsadex.weixin.ui.commons.FocusViewMove;
import com.ralsadex.weixin.ui.utils.MyAnimListener;
import com.ralsadex.weixin.ui.utils.MyAppItemOnclickListener;

import java.util.ArrayList;
import java.util.List;

public class PageViewShare extends ViewGroup {
    private static final String TAG = "PageViewShare";
    /**
     * True from the start to the end of each focus animation; it is static so other code can tell
     * when focus is in motion.
     */
    public static boolean isMovingFocus = false;
	public static boolean isDelFlag=false;
	private int horizontalGap = 0;
	private int verticalGap = 0;
	/**
	 * Every constructor that takes attributes overwrites these, and forceInitLineCol can change
	 * them later. mCount, by contrast, is set only in the constructor.
	 */
	public static int mLineNum;
	public static int mColNum;
	/**
	 * -1 means no cell has focus. While it is negative or past the end of the data,
	 * dispatchKeyEvent consumes every key-down.
	 */
	public int mCurFocusPosition = -1;
	static public View mFocusView;// 该全局变量在PageView和activity中关联用，不容忽视滴。
	public ViewPropertyAnimator anim = null;
	private int mCount = 0;
	public int mCurPageIndex = 0;
	/**
	 * Filled once by initPixs and guarded by a null check, so every instance uses the coordinates
	 * from the first computation.
	 */
	public static int[] x;// 记录每一个View的x
	public static int[] y;// 记录每一个View的y
	public List<WeiXinMsg> mData;
	public boolean mIsCurData = false;

	private ArrayList<String> mUrl = new ArrayList<String>();
	int width = 0;
	private int m_id = -1;
	private Context mContext;

	public PageViewShare(Context context) {
		super(context);
		mContext = context;
	}

	public PageViewShare(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		System.out.println("PageView constructer");
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.tcl);
		// Styleable indices 1 to 4 hold the gaps (default 1 px), the rows (default 2) and the
		// columns (default 5), so the default grid has 10 cells.
		horizontalGap = (int) typedArray.getDimension(1, 1f);
		verticalGap = (int) typedArray.getDimension(2, 1f);
		Log.i("liyulin", "horizontalGap=" + horizontalGap + ";"
				+ "verticalGap=" + verticalGap);
		mLineNum = typedArray.getInt(3, 2);
		mColNum = typedArray.getInt(4, 5);
		typedArray.recycle();
		mCount = mLineNum * mColNum;
		// One cell is created for each grid position, carrying its index; setList later changes
		// only the cells' visibility and data and never adds or removes children.
		for (int i = 0; i < mCount; i++) {
			ShareItem item = new ShareItem(context, i);
			setItemView(item);
			this.addView(item, i);
		}
	}

	private void setItemView(final ShareItem item) {

    item.setClickable(true);
		item.setFocusable(true);
		item.setFocusableInTouchMode(true);
		item.setOnTouchListener(new OnTouchListener() {
			
			@Override
			@SuppressLint("NewApi")
			public boolean onTouch(View view, MotionEvent event) {
				// On touch down the item is reported as clicked and takes the focus index. The
				// frame is then drawn 21 px outside the item on every side and 42 px larger. For
				// example, a 180×120 item at (100,200) gets a 222×162 frame at (79,179). The
				// method returns false, so the item's own touch handling still runs.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					Log.i(TAG, "ontouch");
					listener.onItemClick(item.mIndex);
					mCurFocusPosition = item.mIndex;
					
					int [] location = new int[2];
					view.getLocationInWindow(location);
					
					int width = (int) getContext().getResources().getDimension(R.dimen.file_item_w)+42;
					int height = (int) getContext().getResources().getDimension(R.dimen.file_item_h)+42;
					new FocusViewMove().createAnimator((Button)PageViewShare.mFocusView, view, location[0]-21, location[1]-21, width, height, R.drawable.filefocus).start();
				}
				return false;
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Logger.i("pageview--> onMeasure cur page num="
				+ mCurPageIndex);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Children are measured and the size is set only on the first pass; later passes keep
		// whatever super.onMeasure produced.
		if (width == 0) {
			width = MeasureSpec.getSize(widthMeasureSpec);
			int height = MeasureSpec.getSize(heightMeasureSpec);
			int nChilds = this.getChildCount();
			for (int i = 0; i < nChilds; i++) {
				View child = getChildAt(i);
				child.measure(width, height);
			}
			this.setMeasuredDimension(width, height);
			Logger.i("pageview--> onMeasure cur page width=" + width
					+ "height=" + height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int botom) {
		Logger.i("pageview onLayout--left=" + left);
		int count = getChildCount();
		int x = 0;
		int y = 0;
		int width = (int) getResources().getDimension(R.dimen.file_item_w);
		int height = (int) getResources().getDimension(R.dimen.file_item_h);
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			int row = i / mColNum;
			System.out.println("i==" + i + "width " + width + "height" + height
					+ "row" + row);
			// x is the right edge of the current cell and y its bottom edge. For example, with
			// width 200, gap 10, height 100 and vertical gap 20, index 1 gets x=420 (left 220),
			// and the first cell of row 1 gets y=2*120-20=220 (top 120).
			if (i % mColNum == 0) {
				x = width + horizontalGap;
			} else {
				x += horizontalGap + width;
			}
			y = (row + 1) * (verticalGap + height) - verticalGap;
			child.layout(x - width, // 左上角x1点坐标
					y - height, // 左上角y1点坐标
					x, // 右下角x2点坐标
					y); // 右下角y2点坐标
		}
	}

	@SuppressLint("NewApi")
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Logger.i("pageview dispatchKeyEvent");
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// Coordinates must exist before any move reads x or y.
			initPixs(); // 初始化各点的位置
			// The animator is created once from the frame, but its listener is replaced on every
			// key-down.
			if (anim == null) {
				anim = mFocusView.animate();
			}
			anim.setListener(new MyAnimListener() {
				@Override
				public void onAnimationStart(Animator animation) {
					// Focus stays on the frame while it moves. At the end requestGridviewFocus
					// gives focus to the target cell and, in delete mode, marks that cell as
					// deletable.
					isMovingFocus = true;
                    mFocusView.requestFocus();// 避免被别人抢焦点走了。
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					requestGridviewFocus();
					isMovingFocus = false;
				}
			});
			
			// 清空pageview没有child时
			if (mData == null || mCurFocusPosition < 0
					|| mCurFocusPosition >= mData.size()) {
				// Consumes the key, back included, so nothing reaches the default dispatch.
				return true;
			} else {
				// menu键启动删除
				if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {
					changeDel(true);
					return true;
				}else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
					// In delete mode on page 0, left at index 0 or 5 is consumed and the delete
					// state stays. Otherwise the current cell's delete state is cleared before it
					// moves.
					if(isDelFlag){
                     if(mCurPageIndex==0 && (mCurFocusPosition==0 || mCurFocusPosition == 5))	return true;
						((ShareItem) getChildAt(mCurFocusPosition)).changeDelStatus(false);
					}
					if (isLeftColFocused()) {
						return true;
					} else {
						cancelAnim();
						mCurFocusPosition--;
						anim.x(x[mCurFocusPosition]).y(y[mCurFocusPosition])
								.start();
					}
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if(isDelFlag) {
						// In delete mode with fewer than 10 items, right at the last item is
						// consumed and the delete state is kept.
						if(mData.size()<10){
				     	  if (mCurFocusPosition == mData.size() - 1) {
						     return true;
					      }				
						}
						((ShareItem) getChildAt(mCurFocusPosition)).changeDelStatus(false);
					}
					
					// Stops at the right column or at the last bound item. For example, with 5
					// columns and 7 items, focus at 6 gives 6+1>=7, so the key is consumed.
					if (isRightColFocused()
							|| mCurFocusPosition + 1 >= mData.size()) {
						return true;
					} else {
						cancelAnim();
						mCurFocusPosition++;
						anim.x(x[mCurFocusPosition]).y(y[mCurFocusPosition])
								.start();
					}
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
					if(isDelFlag) ((ShareItem) getChildAt(mCurFocusPosition)).changeDelStatus(false);
					if (mCurFocusPosition <= mColNum - 1) {  //第一行
						return true;
					} else {
						cancelAnim();
						mCurFocusPosition -= mColNum;
						anim.x(x[mCurFocusPosition]).y(y[mCurFocusPosition])
								.start();
					}
				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
					if(isDelFlag) ((ShareItem) getChildAt(mCurFocusPosition)).changeDelStatus(false);
					Logger.d("cur id = " + m_id);

					// Moves down one row only if that row still holds a bound item at the same
					// column; otherwise it jumps to the last item. With 5 columns and 7 items, 0
					// goes to 5, but 1 goes to 6, and 6 re-animates onto itself.
					if (mCurFocusPosition < mData.size() - mColNum) {
						cancelAnim();
						mCurFocusPosition += mColNum;
						anim.x(x[mCurFocusPosition]).y(y[mCurFocusPosition])
								.start();

					} else {
						cancelAnim();
						mCurFocusPosition = mData.size() - 1;
						anim.x(x[mCurFocusPosition]).y(y[mCurFocusPosition])
								.start();
					}

				} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					// Center or enter reports a click, then falls through to the default dispatch.
					listener.onItemClick(mCurFocusPosition);
				}
			}
		}
		 System.out.println("cur focus location = "+ mCurFocusPosition);
		// Moves that were handled above are not consumed here; they also reach the default
		// dispatch.
		return super.dispatchKeyEvent(event);
	}

	@SuppressLint("NewApi")
	private void cancelAnim() {
		if (anim != null) {
			Logger.d("anim not null & cancel");
			anim.cancel();
		} else {
			anim = mFocusView.animate();
		}
	}
	
	public void cancelcur_delstatus(){
		if(isDelFlag){
			((ShareItem) getChildAt(mCurFocusPosition)).changeDelStatus(false);
		}
		
	}
	public boolean isFirstLineFocused() {
		if (mCurFocusPosition < mColNum) {
			return true;
		}
		return false;
	}

	public boolean isLastLineFocused() {
		boolean ret = false;
		// With 2 rows of 5 the first test is true for positions 5 to 9; the second test uses
		// mCount minus mCount modulo the row count.
		if (mCurFocusPosition + 1 > mColNum * (mLineNum - 1)) {
			ret = true;
		}

		if (mCurFocusPosition + 1 > (mCount - (mCount % mLineNum))) {
			ret = true;
		}
		return ret;
	}

	/**
	 * 
	 * @return 当前item是否在右侧最后一列
	 */
	public boolean isRightColFocused() {
		// "Last" here means the last grid cell (mCount), not the last bound item; callers check
		// the data size themselves.
		if (mCurFocusPosition % mColNum == mColNum - 1// 在最后一列
				||
				// 是最后一个
				mCurFocusPosition + 1 == mCount) {
			return true;
		}
		return false;
	}

	/**
	 * 
	 * @return 当前item是否在左侧第一列
	 */
	public boolean isLeftColFocused() {
		if (mCurFocusPosition % mColNum == 0) {
			return true;
		}
		return false;
	}

	/** 获取某一个View所在行数，从1开始 */
	private int getLineNumByIndex(int numPerLine, int index) {
		// Ceiling of (index+1)/numPerLine. With 5 per line, index 4 gives 9/5=1 and index 5 gives
		// 10/5=2.
		return (index + 1 + numPerLine - 1) / (numPerLine);
	}

	/** 计算每个子View的屏幕坐标；没有子View时返回false */
	public boolean initPixs() {
		Logger.i("pageview initPixs");
		// Computed only once. If there are no children it returns false and leaves the arrays
		// null. Each screen position is shifted by 21 px to match the frame border used on touch.
		if (x == null) {
			if (getChildAt(0) == null) {
				return false;
			}
			x = new int[mCount];
			y = new int[mCount];
			// 计算当前屏幕下，每一个widget的x，y。
			int[] location = new int[2];
			for (int i = 0; i < mCount; i++) {
				getChildAt(i).getLocationOnScreen(location);
				x[i] = location[0] - 21;
				y[i] = location[1] - 21;
				System.out.println("x[i]="+x[i]+"y[i]="+y[i]);
			}
		}
		return true;
	}

	public void setList(List<WeiXinMsg> list) {
		Logger.i( "pageview setList.size=" + list.size());

		mData = list;
		mUrl.clear();
		// Cells below the data size are shown and bound to their data and index; the rest are made
		// INVISIBLE and flagged with isCLearData. With 7 items in a 2×5 grid, cells 0 to 6 are
		// shown and 7 to 9 hidden. Items past the cell count are never shown.
		for (int i = 0; i < mColNum * mLineNum; i++) {
			Logger.i( "pageview mData.size=" + mData.size());
			if (i < mData.size()) {
				Logger.i("0000i=" + i + ";" + mData.size());
				((ShareItem) getChildAt(i)).setVisibility(VISIBLE);
				((ShareItem) getChildAt(i)).isCLearData = false;
				((ShareItem) getChildAt(i)).setData(mData.get(i),i);
			} else {
				Logger.i("1111i=" + i + ";" + mData.size());
				((ShareItem) getChildAt(i)).setVisibility(INVISIBLE);
				((ShareItem) getChildAt(i)).isCLearData = true;
			}

		}
	}

	public boolean requestGridviewFocus() {
		Logger.i( "pageview requestGridviewFocus");
		// getChildAt returns null for an index out of range, including -1, so this returns false
		// when there is no focus.
		if (getChildAt(mCurFocusPosition) == null) {
			return false;
		}
		if(isDelFlag){
		((ShareItem) getChildAt(mCurFocusPosition)).changeDelStatus(true);
		}
		return getChildAt(mCurFocusPosition).requestFocus();
	}

	/**
	 * Unlike the version without arguments, this sets the index directly and never applies the
	 * delete state.
	 */
	public boolean requestGridviewFocus(int position) {
		Logger.i( "pageview requestGridviewFocus position="
				+ position);
		this.mCurFocusPosition = position;
		if (getChildAt(mCurFocusPosition) == null) {
			return false;
		}
		return getChildAt(mCurFocusPosition).requestFocus();
	}

	public boolean isPageViewFocused() {
		// Any index from 0 up to and including the cell count counts as focused.
		return mCurFocusPosition >= 0 && mCurFocusPosition <= mColNum * mLineNum;
	}

	public int getX(int i) {
		return x[i];
	}

	public int getY(int i) {
		return y[i];
	}

	public void downloadIcon() {
		Logger.i( "pageview downloadIcon");
	}

	public void setMyId(int id) {
		m_id = id;
	}
	@Override
	public ViewParent invalidateChildInParent(int[] location, Rect dirty) {
		return super.invalidateChildInParent(location, dirty);
	}

	public int getCurPageAppItemCount() {
		return mData==null?0:mData.size();
	}

	public MyAppItemOnclickListener listener;

	/**
	 * Picks the static grid size from the activity's class name: the two named classes get 4
	 * columns by 2 rows, and any other activity gets 3 columns by 4 rows. It does not rebuild the
	 * children or change mCount.
	 */
	public static void forceInitLineCol(Activity activity) {
		String className = activity.getClass().getName();
		if (className.equals("com.ralsadex.horizontalUI.ui.myfamily.MyFamilyActivity")) {
			mColNum = 4;
			mLineNum = 2;
		} else if (className.equals("com.ralsadex.horizontalUI.ui.myApp.MyAppActivity")) {
			mColNum = 4;
			mLineNum = 2;
		} else {
			mColNum = 3;
			mLineNum = 4;
		}
	}
    
    /**
     * Sets the static delete flag for all instances and marks the focused cell. MENU calls this
     * with true.
     */
    public void changeDel(boolean delStatus){
    	this.isDelFlag=delStatus;
    	((ShareItem) getChildAt(mCurFocusPosition)).changeDelStatus(delStatus);	
    }
    
    
    /**
     * The parameter hides the field of the same name. Only false has an effect, and it clears the
     * focused cell's state without touching isDelFlag.
     */
    public void changeDelCurPosition(boolean isDelFlag){
    	if(!isDelFlag){
    		((ShareItem) getChildAt(mCurFocusPosition)).changeDelStatus(false);	
    	}
    }
    /**
     * Finds the first cell whose cached x equals local[0] (i) and the first whose y equals
     * local[1] (j). It returns j's row start plus i, or -1 when j is past the start of the last
     * row. In a 2×5 grid, with i=2 and j=5, 5 is not greater than 5, so the result is 5+2=7. With
     * no y match, j=10 and the result is -1.
     */
    public int getFocusLoc(int[] local) {
		int i,j;
    	int ret=0;
		i=0;
		j=0;
		initPixs(); 
		 while (i < mLineNum * mColNum) {
			if (x[i] == local[0]) {
				break;
			}
			i++;
		}

		while (j < mLineNum * mColNum) {
			if (y[j] == local[1]) {
				break;
			}
			j++;
		}
		if(j>(mLineNum-1)*mColNum){
			ret=-1;
		}
		else{
	    ret=(j/mColNum)*mColNum+i;
		}
		return ret;
		
	}
    
}
