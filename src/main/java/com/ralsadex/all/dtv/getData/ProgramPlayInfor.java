/*
 * Pairs a cover and a wiki id with an ordered list of PlayDetailInfor entries. Both constructors
 * create the empty list, so the add methods and getPlayInforList never meet a null list. Cover and
 * wiki id stay null until set when the no-argument constructor is used.
 */
package com.ralsadex.all.dtv.getData;

import java.util.ArrayList;

public class ProgramPlayInfor {

	ProgramPlayInfor(final String cover,final String wiki_id) {
		this.cover=cover;
		this.wiki_id=wiki_id;
		playInforArrayList = new ArrayList<PlayDetailInfor>();
	}
	public ProgramPlayInfor() {
		playInforArrayList = new ArrayList<PlayDetailInfor>();
	}
	public void setCover(final String cover){
		this.cover = cover;
	}
	public void setWikiId(final String wiki_id){
		this.wiki_id = wiki_id;
	}
	public void addPlayInfor(final PlayDetailInfor playInfor){
		playInforArrayList.add(playInfor);
	}
	
	/**
	 * Shifts later entries up; index must lie between 0 and the current size, or ArrayList throws
	 * IndexOutOfBoundsException.
	 */
	public void addPlayInforAt(final int index,final PlayDetailInfor playInfor){
		playInforArrayList.add(index,playInfor);
	}
	public String getCover(){
		return this.cover;
	}
	public String getWikiId(){
		return this.wiki_id;
	}
	public ArrayList<PlayDetailInfor> getPlayInforList(){
		// Hands out the internal list itself, so caller changes show up in this object.
		return this.playInforArrayList;
	}
	private String cover;
	private String wiki_id;
	private ArrayList<PlayDetailInfor> playInforArrayList;
}
