/*
 * Accumulates FunctionData entries in insertion order and keeps duplicates. getFunctionData
 * returns the same list instance, so outside edits alter it.
 */
package com.mediatek.tvcommon;

import java.util.ArrayList;

public class FunctionInfo {
	
	public static final String TAG_NAME = "FunctionInfo";

	private ArrayList<FunctionData> mFunctionData = null;

	public FunctionInfo() {
		 mFunctionData = new ArrayList<FunctionData>();
	}
	
	public void addFunctionData(FunctionData mFunctionData) {
		 this.mFunctionData.add(mFunctionData);
	 }
	 
    public ArrayList<FunctionData> getFunctionData() {
		return mFunctionData;
	}
}
