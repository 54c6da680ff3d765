/*
 * Wraps a ScrollLayoutHorizontal and a page-number TextView, inflated from share_view_flipper, in
 * a LinearLayout and drives paging over them. Callers add page views with addFlipperView, set the
 * page count with setmTotalPage, which also copies it into sLayout.mTotalScreen, and then step
 * with showNext or showPrevious. Each step keeps mCurPage in range and asks sLayout to snap to
 * that page. The page label is updated separately through setCurPage or setPageNum.
 */
package com.ralsadex.weixin.ui.commons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralsadex.weixin.R;

public class ViewFlipperHorizontal extends LinearLayout {

	/**
	 * Static, so every instance shares the values read by the latest constructor that had
	 * attributes; the defaults are 2 and 5.
	 */
	public static int mLineNum; //行数
	public static int mColNum; //列数
	
	
	private int mFlag = -1;
	public ScrollLayoutHorizontal sLayout  = null;
	private Context  mContext = null;
	public TextView mPageNum = null;
	private int mCurPage = 0;
	private int mTotalPage = -1;
	private boolean mIsInitData = false;
		
	public ViewFlipperHorizontal(Context context) {
		super(context);

		init(context);
		
		}
		
	public ViewFlipperHorizontal(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		System.out.println("MyViewFlipper2 constructer");
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.tcl);
		
		//获取自定义属性
		mLineNum = a.getInt(3, 2);
		mColNum = a.getInt(4, 5);
		
		a.recycle();
			
		init(context);
		
	}
	
	public ViewFlipperHorizontal(Context context, boolean flag) {
		super(context);

		mIsInitData = flag;
		System.out.println("MyViewFlipper2 constructer");
		init(context);
		
	}
		
	
	public int getmTotalPage() {
		return mTotalPage;
	}
	/*
	 *  设置总的页数
	 */
	public void setmTotalPage(int mTotalPage) {
		this.mTotalPage = mTotalPage;
        // Keeps the scroll layout's page bound in step with this one; the label is hidden for zero
        // and for the initial -1.
        sLayout.mTotalScreen = mTotalPage;
        /*没有页时底部不显示*/
        mPageNum.setVisibility(mTotalPage > 0? View.VISIBLE : View.GONE);
		
	}

	/**
	 * 是否初始化过数据
	 * @return
	 */
	public boolean ismIsInitData() {
		return mIsInitData;
	}
	
	public void setmIsInitData(boolean mIsInit) {
		this.mIsInitData = mIsInit;
		// Clearing the flag sends navigation back to page 0; setting it keeps the current page.
		if(!mIsInitData)
			mCurPage = 0;
	}
		
  private void init(Context context) {
        mContext = context;
        // Fills sLayout and mPageNum, which every later method dereferences.
        View view = setupViews(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
        addView(view, params);

}

private View setupViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        context.getClass().getName();
        // Inflated without a parent, so the XML root's own layout params are dropped; init
        // supplies fill-parent params instead.
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.share_view_flipper, null);
         // 更新为模块内的一个控件ScrollLayout 
        sLayout=(ScrollLayoutHorizontal)layout.findViewById(R.id.scroll_Layout);
        mPageNum = (TextView) layout.findViewById(R.id.tv_page_num);
        return layout;
}

/**
 * Indexes this LinearLayout's own children, not sLayout's, wrapping past the last one to 0.
 */
public View getNextView() {
        int index = mCurPage;
        index++;
        if(index  >= getChildCount())
                index = 0;
        return  getChildAt(index);
}

public View getPriviousView() {
        int index = mCurPage;
        index--;
        if(index  < 0)
                index = getChildCount()-1;
        return  getChildAt(index);
}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
	}
	public void setTotalPage(int mTotalPage) {
	}
	public void setCurPage(int page, final int totalPage) {
		// Shows a 1-based page: page 0 of 5 gives "1/5".
		setPageNum((page + 1) + "/" + totalPage);
	}


	/**
	 * 取得对应的页数.
	 * 由于页码都是从零便开始的，所以实际页码要加一
	 * @return
	 */
	public static int getPageByIndex(int numPerPage, int index) {
			// Ceiling division of the 1-based position: with 8 per page, index 7 gives 15/8 = 1
			// and index 8 gives 16/8 = 2.
			return (index + 1 +(numPerPage-1))/numPerPage ;
	}
	
	/**
	 *  上一页.
	 */
	public void showPrevious() {
		 if(mCurPage >= 1) {
			mCurPage--;
			sLayout.snapToScreen(mCurPage);
		 }
	}
	
	/**
	 * 下一页.
	 */
	public void showNext() {
		// Cannot advance while mTotalPage is still -1 or 0, so setmTotalPage has to be called
		// first.
		if(mCurPage + 1 < mTotalPage) {
			mCurPage++;
			sLayout.snapToScreen(mCurPage);
		}
	}
	
	/* 三个子View循环使用，当前页对应第 mCurPage%3 个 */
	public View getFlipperCurrentView() {
		
		// Three child views are reused in rotation, so sLayout needs at least mCurPage % 3 + 1
		// children, or getChildAt returns null.
		return sLayout.getChildAt(mCurPage%3);
	}
	
	public void addFlipperView(View view) {
		sLayout.addView(view);
	}
	
	public void addFlipperView(View view, int location) {
		sLayout.addView(view, location);
	}
	
	public int getFlipperChildCount()
	{
		
		return sLayout.getChildCount();
	}

	public View getFlipperChildAt(int index)
	{
		
		return sLayout.getChildAt(index);
	}
	

	public void  setPageNum(String str) {
		mPageNum.setText(str);
	}
	
}
