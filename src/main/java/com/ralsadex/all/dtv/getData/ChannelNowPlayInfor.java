/*
 * Value holder for what a channel is playing now: heat value, programme name, time, channel name,
 * logo, status and wiki id, all strings set once in the constructor. Only getTime reshapes its
 * value.
 */
package com.ralsadex.all.dtv.getData;

public class ChannelNowPlayInfor {
    /* channelhot 当前频道热度值 */
private	String channelhot;
	private String name;
	private String time;
	private String channel_name;
    private	String channel_logo;
    private	String status;
    private String wiki_id;

public	ChannelNowPlayInfor(String hotIn,String nameIn,String timeIn,String channelNameIn,String channelLogoIn,
		String statusIn,String wikiIdIn){
	channelhot = hotIn;
	name = nameIn;
	time = timeIn;
	channel_name = channelNameIn;
    channel_logo = channelLogoIn;
    status = statusIn;
	wiki_id = wikiIdIn;
}

public	String getName(){
	return name;
}

// Returns the part after the first space (e.g. the time of a date-time string)
public	String getTime(){
	String returnTime;
	int index = time.indexOf(" ");  
	  
	// With no space the whole string is returned, so "20:30" stays "20:30", while "Mon 20:30"
	// gives "20:30"; time must not be null.
	if(index == -1){
	    returnTime = time;
	}else{
    returnTime = time.substring(index + 1, time.length());
	}
	
	return returnTime;
}

public	String getChannelName(){
	return channel_name;
}

public	String getChannelLogo(){
	return channel_logo;
}

public	String getStatus(){
	return status;
}

public	String getWikiId(){
	return wiki_id;
}

public	String getChannelHot(){
		return channelhot;
	}
}
