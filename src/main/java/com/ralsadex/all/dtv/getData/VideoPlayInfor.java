/*
 * Holds the play sources of one program and builds a filtered, reordered view of them.
 */
package com.ralsadex.all.dtv.getData;

import android.util.Log;

import java.util.ArrayList;

public class VideoPlayInfor {
	public ArrayList<SourceInfor> sourceList;
	public final String TAG="VideoPlayInfor";
	
	public VideoPlayInfor( ){
		sourceList = new ArrayList<SourceInfor>();
	}
	
	public void addSource(SourceInfor sourceAdd){
		sourceList.add(sourceAdd);
	}
	

	
	/**
	 * get useful sources: sources with an html url are skipped, "tps" is put first
	 * @return sourceInforTemp ArrayList<SourceInfor>
	 */
	public ArrayList<SourceInfor> getAllUsefulUrlString( ){
		// Returns null when there are no sources, but an empty list when sources exist and every
		// one is filtered out.
		ArrayList<SourceInfor> sourceInforTemp = null;
		int length = sourceList.size();
		if(length>0){
			sourceInforTemp = new ArrayList<SourceInfor>();
			for(int i=0;i<length;i++){
				SourceInfor sourceTemp = sourceList.get(i);
				boolean bErrSource = false;
				for(int j=0;j<sourceTemp.sourceArry.size();j++){
					// One item whose URL ends in "html" discards its whole source, not only that
					// item.
					if(sourceTemp.sourceArry.get(j).url.endsWith("html")){
						bErrSource = true;
						break;
					}
				}
				if(!bErrSource){
					// Each "tps" source goes to the front. For sources [a, tps, b], where b holds
					// an html URL, the result is [tps, a].
					if(sourceTemp.sourceName.equals("tps"))
						sourceInforTemp.add(0, sourceTemp);
					else 
						sourceInforTemp.add(sourceTemp);
				}
			}
		}
		if(sourceInforTemp == null)
			Log.e(TAG,"getAllUsefulUrlString return null!!!!");
		return sourceInforTemp;
	
	}
}
