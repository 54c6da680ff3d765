/*
 * Row of a programme schedule list. It is either a normal entry with date, name, channel, start
 * and end time and weekday, or a date header made by the two-argument constructor; getisDateTag
 * tells the two apart.
 */
package com.ralsadex.all.dtv.getData;

public class PlayDetailInfor {
	String date;
	String name;
	String channel_name;
	String time;
    String end_time;
	String week;
	String[] tags;
	boolean isDateTag;
	PlayDetailInfor(String dateIn,String nameIn,String channelNameIn,String timeIn,String endTimeIn,String weekIn,String tagsIn){
		date = dateIn;
		name = nameIn;
		channel_name = channelNameIn;
		time = timeIn;
		end_time = endTimeIn;
		week = weekIn;
		tags = tagsIn.split("/");
		isDateTag = false;
	}
    
	// Date header entry
	public	PlayDetailInfor(String dateIn,String weekIn){
		date = dateIn;
		name = "";
		channel_name = "";
		time = "";
		end_time = "";
		week = weekIn;
		// Blank texts and one empty tag make the getters return "" rather than null on header
		// rows.
		tags = new String[]{""};
		isDateTag = true;
	}	
    
	/**
	 * Takes weekIn before endTimeIn, the reverse of the package-private constructor, so check
	 * argument order when switching between them. tags stay null and isDateTag keeps its default
	 * false.
	 */
	public	PlayDetailInfor(String dateIn,String nameIn,String channelNameIn,String timeIn,String weekIn,String endTimeIn){
		date = dateIn;
		name = nameIn;
		channel_name = channelNameIn;
		time = timeIn;
		end_time = endTimeIn;
		week = weekIn;
		tags = null;
	}
	
	public	String getDate(){
		return date;
	}
    
    public	Boolean getisDateTag(){
		return isDateTag;
	}
	
	public  String getName(){
		return name;
	}
	
	public  String getChannelName(){
		return channel_name;
	}
	
	public  String getTime(){
		return time;
	}
	
	public  String getEndTime(){
		return end_time;
	}
	
	public  String getWeek(){
		return week;
	}
}
