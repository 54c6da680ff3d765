/*
 * Record of one play-history entry with seven string fields and no setters, filled from a database
 * row by UIGetDataInterface.getPlayRecordInfo. Times and the vod flag are kept as the strings
 * passed in, without parsing.
 */
package com.ralsadex.all.dtv.getData;

public class VedioPlayRecordInfor {

	public VedioPlayRecordInfor(final String programname,final String wiki_id,final String cover,final String cplayaddr,final String breaktime,final String totaltime,final String isvod) {
		this.programname=programname;
		this.wiki_id=wiki_id;
		this.cover=cover;
		this.playaddr=cplayaddr;
		this.breaktime=breaktime;
		this.totaltime=totaltime;
		this.isvod=isvod;
	}
	public String getProgramName(){
		return this.programname;
	}
	public String getId(){
		return this.wiki_id;
	}
	public String getCover(){
		return this.cover;
	}
	public String getAddress(){
		return this.playaddr;
	}
	public String getBreakT(){
		return this.breaktime;
	}
	public String getTotalT(){
		return this.totaltime;
	}
	public String getisVod(){
		return this.isvod;		
	}
	private String programname;
	private String wiki_id;
	private String cover;
	private String playaddr;
	private String breaktime;
	private String totaltime;
	private String isvod;
}
