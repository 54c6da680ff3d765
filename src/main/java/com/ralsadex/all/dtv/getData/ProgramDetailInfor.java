/*
 * Holds one program's descriptive record, built from flat strings in which list-valued fields are
 * packed with separators. It also holds an optional VideoPlayInfor, attached later through
 * setVideoPlayInfor. getVideoUrlStrList passes on that object's filtered sources, so it yields
 * null until one is set.
 */
package com.ralsadex.all.dtv.getData;

import android.util.Log;

import java.util.ArrayList;

public class ProgramDetailInfor {
	private final String TAG = "ProgramDetailInfor";
	//WIKI ID
	String wikiId;
	//节目的别名，一个节目有多个名称
	String[] alias;
	//节目简介
	String content;
	//节目所属国家
	String country;
	//创建时间
	String created_at;
	//节目缓存
	String html_cache;
	//节目标签，搜索标签，将搜索结果分类
	String[] tags;
	//节目名称
	String title;
	//节目封面URL
	String coverurl;
	//节目信息更新时间
	String updated_at;
	//导演
	String[] director;
	//编剧
	String[] writer;
	//主演
	String[] starring;
	//节目剧照URL
	String[] stillUrls;
	//节目播放地址
	VideoPlayInfor videoPlayInfor;
	
	/**
	 * Each multi-valued argument is split on "/", so every one of those arguments must be
	 * non-null. For example "A/B" gives {"A","B"}, "A/B/" also gives {"A","B"} because split drops
	 * trailing empty parts, and "" gives a one-element array holding "".
	 */
	public ProgramDetailInfor(String idIn,String alias_in,String content_in,String country_in,
			String created_at_In,String html_cache_in,String tagsIn,String title_in,
			String coverurlIn,String updated_atIn,String directorIn,String writerIn,
			String starringIn,String stillUrlsIn){
		super();
		this.wikiId=idIn;
		this.alias=alias_in.split("/");
		this.content=content_in;
		this.country=country_in;
		this.created_at=created_at_In;
		this.html_cache=html_cache_in;
		this.tags=tagsIn.split("/");
		this.title=title_in;
		this.coverurl=coverurlIn;
		this.updated_at=updated_atIn;
		this.director=directorIn.split("/");
		this.writer=writerIn.split("/");
		this.starring=starringIn.split("/");
		// The three-slash separator keeps single slashes inside each URL intact:
		// "x/a.jpg///x/b.jpg" becomes {"x/a.jpg","x/b.jpg"}.
		this.stillUrls=stillUrlsIn.split("///");		
		// Starts without play data until setVideoPlayInfor is called.
		this.videoPlayInfor = null;
	}
	
	public String[] getAlias(){
		return this.alias;
	}
	
	public String getwikiId(){
		return this.wikiId;
	}
	
	public String getContent(){
		return this.content;
	}
	
	public String getCountry(){
		return this.country;
	}
	
	public String getCreatedAt(){
		return this.created_at;
	}
	
	public String getHtmlCache(){
		return this.html_cache;
	}
	
	public String[] getTags(){
		return this.tags;
	}
	
	public String getTitle(){
		return this.title;
	}
	
	public String getCoverUrl(){
		return this.coverurl;
	}
	
	public String getUpdateAt(){
		return this.updated_at;
	}
	
	public String[] getDirector(){
		return this.director;
	}
	
	public String[] getWriter(){
		return this.writer;
	}
	
	public String[] getStarring(){
		return this.starring;
	}
	
	public String[] getStillUrls(){
		return this.stillUrls;
	}
	
	/**
	 * getter for all useful  urls
	 * we will not return all sources,html sources will be removed
	 * @return urlsTemp ArrayList<SourceInfor>
	 */
	public ArrayList<SourceInfor>getVideoUrlStrList( ){
		// Returns null when no VideoPlayInfor is attached, and also when the attached one has no
		// sources.
		ArrayList<SourceInfor> urlsTemp = null;
		if(videoPlayInfor == null){
			Log.e(TAG,"getVideoUrlStrList videoPlayInfor is null!!!");
		}else{
			urlsTemp = videoPlayInfor.getAllUsefulUrlString();
		}
		return urlsTemp;
	}
	
	/**
	 * setter for videoPlayInfor
	 */
	public void setVideoPlayInfor(VideoPlayInfor videoInfor){
		this.videoPlayInfor = videoInfor;
	
	}
}
