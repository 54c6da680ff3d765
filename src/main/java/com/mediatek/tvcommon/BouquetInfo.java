/*
 * Collects BouquetData entries in insertion order and keeps duplicates. getBouquetData returns the
 * internal list itself, so a caller's edits change this holder.
 */
package com.mediatek.tvcommon;

import java.util.ArrayList;

public class BouquetInfo {
	public static final String TAG_NAME = "BouquetInfo";
	private ArrayList<BouquetData> mBouquetData = null;
	
	public BouquetInfo(){
		mBouquetData = new ArrayList<BouquetData>();
	}

	public void addBouquetData (BouquetData mBouquetData) {
		this.mBouquetData.add(mBouquetData);
    }
	
    public ArrayList<BouquetData> getBouquetData () {
    	return mBouquetData;
    }	
}
