/*
 * Names one source and collects its SourceDetail items in insertion order. The list is created
 * empty by the constructor, and VideoPlayInfor reads it directly.
 */
package com.ralsadex.all.dtv.getData;

import java.util.ArrayList;

public class SourceInfor {
	public String sourceName;
	public ArrayList<SourceDetail> sourceArry; 
	public SourceInfor(String sourceName_in){
		sourceName=sourceName_in;
		sourceArry = new ArrayList<SourceDetail>();
	}
	
	public void addSourceItem(SourceDetail item){
		this.sourceArry.add(item);
	}
	
	public String getSourceName(){
		return this.sourceName;
	}
}
