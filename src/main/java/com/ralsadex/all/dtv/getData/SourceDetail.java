/*
 * Plain record of one playable item of a source, with public fields set once by the constructor;
 * the id string is wrapped in a SourceId.
 */
package com.ralsadex.all.dtv.getData;

public class SourceDetail {
	public SourceId idInfor;
	public int index;
	public int size;
	public int length;
	public String format;
	public int rate;
	public int vip;
	public String url;
	public int live;
	
	public SourceDetail(String idIn,int indexIn,int sizeIn,int lengthIn,String formatIn,int rateIn,int vipIn,String urlIn,int liveIn){
		idInfor = new SourceId(idIn);
		index = indexIn;
		size =sizeIn;
		length =lengthIn;
		format =formatIn;
		rate = rateIn;
		vip = vipIn;
		url = urlIn;
		live = liveIn;
	}
}
