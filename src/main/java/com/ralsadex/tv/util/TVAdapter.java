/*
 * List adapter whose items are ready-made Views kept in insertion order; getView returns the
 * stored view and ignores convertView, and each item id is its position. getNextFocusViewIndex and
 * getPreFocusViewIndex walk forward or back from a position, skipping null or unfocusable views,
 * and return the first focusable index found or the start position when there is none.
 */
package com.ralsadex.tv.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class TVAdapter extends BaseAdapter {
	protected ArrayList<View> mList = null;

	public TVAdapter() {
		mList = new ArrayList<View>();
	}

	public void addElement(View view) {
		mList.add(view);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public View getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mList.get(position);
	}

	public int getNextFocusViewIndex(int position) {
		int pIdx = position;
		int i = position + 1;
		// At the last index there is nothing after it, so the start position is returned.
		if (i <= getCount() - 1) {
			View preFocusView = getItem(i);
			if (preFocusView == null || !preFocusView.isFocusable()) {
				TVLog.i("Focus", "ready to start  getNextFocusViewIndex  position =="
						+ i);
				// an unfocusable last item keeps the current position
				if (i != getCount() - 1) {
					// The recursive call returns i when nothing past i is focusable; for focusable
					// flags [yes, no, no, yes], calling from 0 recurses through 1 and 2 and
					// returns 3, while for [yes, no, no] it returns 0.
					int next = getNextFocusViewIndex(i);
					if (next != i) {
						pIdx = next;
					}
				}
			} else {
				TVLog.i("Focus", "in getNextFocusViewIndex  001  position ==" + i);
				pIdx = i;
			}
		}

		return pIdx;
	}

	public int getPreFocusViewIndex(int position) {
		int pIdx = position;
		int i = position - 1;
		if (i >= 0) {

			View preFocusView = getItem(i);

			if (preFocusView == null || !preFocusView.isFocusable()) {
				TVLog.i("Focus", "ready to start  getPreFocusViewIndex  position =="
						+ i);
				// Recursion stops once it reaches index 0, where i becomes -1 and the position is
				// kept; each skipped view adds one call to the stack.
				int pre = getPreFocusViewIndex(i);
				if (pre != i) {
					pIdx = pre;
				}
			} else {
				TVLog.i("Focus", "in getPreFocusViewIndex  001  position ==" + i);
				pIdx = i;
			}
		}
		return pIdx;
	}
}
